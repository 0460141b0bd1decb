/*
 * Checks whether the radio is listening, and switches input to the windows on or off.
 */
package app.radio.voice;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.swing.SwingUtilities;

/**
 * The state of the link to the radio, shared by the windows.
 */
public class RadioLink {
    /**
     * True when a radio accepts a connection on this machine at RadioSettings.getPort().
     */
    public static boolean isRadioConnected() {
        try (Socket socket = new Socket()) {
            // Connects and closes again at once. The wait is at most 2000 ms, so the caller blocks
            // for up to two seconds.
            socket.connect(new InetSocketAddress("localhost", RadioSettings.getPort()), 2000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * False blocks input to the windows registered with UiBlocker, true lifts it. Any thread may
     * call it.
     */
    public static void setControlsEnabled(boolean enabled) {
        // Queued onto the Swing event thread, so the change happens after this method returns.
        SwingUtilities.invokeLater(() -> UiBlocker.setBlocked(!enabled));
    }
}
