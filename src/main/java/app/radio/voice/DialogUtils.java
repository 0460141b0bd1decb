/*
 * JavaFX helpers: centerDialog leaves a dialog where it is unless it is not wholly on one screen,
 * the two isWithin methods supply that containment test, and autoScrollToBottom keeps a table
 * showing its last row after each change to its items.
 */
package app.radio.voice;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.Rectangle2D;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableView;
import javafx.stage.Screen;

public class DialogUtils
{
    public static void centerDialog(DialogPane pane)
    {
        // Reading the bounds and any recentering both run later on the FX application thread, so
        // the pane is measured after work already queued there.
        Platform.runLater(() -> {
            Bounds bounds = pane.getBoundsInLocal();
            Bounds screenBounds = pane.localToScreen(bounds);

            ObservableList<Screen> screens = Screen.getScreensForRectangle(
                    screenBounds.getMinX(), screenBounds.getMinY(),
                    screenBounds.getWidth(), screenBounds.getHeight()
            );

            // Only the first screen the dialog touches is tested. A dialog straddling two
            // monitors, or lying on none, is moved to the centre; one fully inside a screen keeps
            // its place.
            if (screens.isEmpty() || !isWithin(screens.get(0).getBounds(), screenBounds)) {
                pane.getScene().getWindow().centerOnScreen();
            }

            pane.toFront();
        });
    }

    public static boolean isWithin(Rectangle2D parent, Bounds child) {
        // Edges are inclusive, so a child exactly matching the parent counts as within.
        return
                child.getMinX() >= parent.getMinX() &&
                        child.getMaxX() <= parent.getMaxX() &&
                        child.getMinY() >= parent.getMinY() &&
                        child.getMaxY() <= parent.getMaxY()
                ;
    }

    public static boolean isWithin(Bounds parent, Bounds child) {
        return
                child.getMinX() >= parent.getMinX() &&
                        child.getMaxX() <= parent.getMaxX() &&
                        child.getMinY() >= parent.getMinY() &&
                        child.getMaxY() <= parent.getMaxY()
                ;
    }

    public static <S> void autoScrollToBottom(TableView<S> view) {
        if (view == null) {
            throw new NullPointerException();
        }

        view.getItems().addListener((ListChangeListener<S>) c -> {
            // Only the first change is advanced to. The size is read from the list and captured
            // here, so the scroll targets the last row as of this change.
            c.next();
            int size = view.getItems().size();
            if(size > 0) {
                // This listener runs before the table's own, so the scroll waits until the table
                // has taken the change, and lays the new rows out first: a table that has not measured
                // them leaves the last row partly below its edge.
                Platform.runLater(() -> {
                    view.layout();
                    view.scrollTo(size - 1);
                });
            }
        });
    }
}
