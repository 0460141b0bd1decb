/*
 * Keeps a static list of content panes and shows or hides all their glass panes together, so one
 * setBlocked call covers every registered window.
 */
package app.radio.voice;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Blocks mouse input to registered windows while the radio link is busy, through each window's
 * glass pane, so the controls keep their own enabled states.
 */
public class UiBlocker {
    private static final List<Container> containers = new ArrayList<>();

    /**
     * Registers a window's content pane; it must already be in its window.
     */
    public static void applyTo(Container content) {
        // Null when content is not yet inside a window, and the next line then throws
        // NullPointerException.
        JRootPane root = SwingUtilities.getRootPane(content);
        // A visible glass pane with a mouse listener takes every mouse event over the window.
        root.getGlassPane().addMouseListener(new MouseAdapter() {
        });
        root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The same pane registered twice is listed twice, and setBlocked then sets it twice.
        containers.add(content);
    }

    /**
     * Call on the Swing event thread.
     */
    static void setBlocked(boolean blocked) {
        for (Container content : containers) {
            SwingUtilities.getRootPane(content).getGlassPane().setVisible(blocked);
        }
    }
}
