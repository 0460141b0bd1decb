/*
 * Shows a JavaFX alert with the given texts and type. The work is queued onto the FX thread so
 * callers on any thread may use it, and the alert is placed over the given bounds.
 */
package app.radio.voice;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.shape.Rectangle;

/**
 * Shows messages as JavaFX alerts from any thread.
 */
public class DialogPresenter {
    /**
     * Shows the alert on the FX thread without waiting for it to close, centred over bounds, or
     * on the screen when that leaves it off screen.
     */
    public static void showDialog(String contentText, String headerText, String title, Rectangle bounds,
                                  Alert.AlertType type) {
        // runLater returns at once; the alert is built and shown later on the FX thread.
        Platform.runLater(() -> {
            Alert alert = new Alert(type);
            alert.setTitle(title);
            alert.setHeaderText(headerText);
            alert.setContentText(contentText);
            alert.show();
            // Set after show(), when the alert's width and height are known. With bounds at x 100
            // and width 800, and an alert 400 wide, x becomes 300.
            alert.setX(bounds.getX() + (bounds.getWidth() - alert.getWidth()) / 2);
            alert.setY(bounds.getY() + (bounds.getHeight() - alert.getHeight()) / 2);
            DialogUtils.centerDialog(alert.getDialogPane());
        });
    }
}
