/*
 * Describes a JavaFX window that a Swing window can open. Radio responses reach it through public
 * onChunk methods that RadioConnection finds by name, since the interface itself declares none.
 */
package app.radio.voice;

import javafx.scene.Scene;
import javafx.stage.Stage;

import javax.swing.JFrame;

/**
 * A JavaFX window that talks to the radio and that a Swing window can open: set the Swing frame,
 * mark it initialized, then build its scene on the FX thread and show the stage.
 */
public interface RadioResponseListener {
    String getTitle();

    /**
     * True when another program opened the window, so closing it must not end the program.
     */
    void setInitialized(boolean init);

    Stage getPrimaryStage();

    Scene createScene(Stage stage) throws Exception;

    /**
     * The frame that dialogs are placed over when the window has no stage.
     */
    void setSwingFrame(JFrame frame);
}
