/*
 * Runs a length-framed binary exchange with the radio over a local TCP socket. Call connect and
 * then start, which launches a daemon thread that reads each framed response, splits off its code
 * byte and passes the rest by reflection to the listener's matching method. write may be called
 * from any thread meanwhile. close sets a flag before closing the socket, so the reader's
 * resulting failure ends its loop without being logged.
 */
package app.radio.voice;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Arrays;

/**
 * One TCP connection to the radio on this machine. Each message is a 2-byte big-endian length
 * and then its bytes. A response is a code byte and its data; the data goes to the listener's
 * callback named onChunk and the code in three digits, on the connection's own thread. A code
 * with no such callback is dropped.
 */
public class RadioConnection {
    private static final Log log = new Log(RadioConnection.class);

    private final RadioResponseListener listener;
    private final int port;
    private Socket socket;
    private DataOutputStream out;
    /**
     * volatile because close() sets it on a different thread from the reader that tests it.
     */
    private volatile boolean closed;
    /**
     * Guarded by this object's monitor, which isStarted and the reader thread both take.
     */
    private boolean started;

    public RadioConnection(RadioResponseListener listener, int port) {
        this.listener = listener;
        this.port = port;
    }

    public boolean connect() {
        try {
            // Blocks until the connection is made or refused. On failure the warning is logged and
            // false returned.
            socket = new Socket("localhost", port);
            out = new DataOutputStream(socket.getOutputStream());
            return true;
        } catch (IOException e) {
            log.warn("No radio at port {}: {}", port, e.getMessage());
            return false;
        }
    }

    /**
     * Starts the thread that reads the responses. Its first act is to mark this connection started
     * and notify whoever waits on it.
     */
    public void start() {
        Thread reader = new Thread(() -> {
            // Inside the lambda this is the RadioConnection, so the lock and notifyAll use the
            // monitor that isStarted takes and that a caller can wait on.
            synchronized (this) {
                started = true;
                notifyAll();
            }
            readResponses();
        }, "radio-connection");
        // A daemon thread does not keep the JVM running once the other threads end.
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * True once the reader thread started by start() is running.
     */
    public synchronized boolean isStarted() {
        return started;
    }

    /**
     * Synchronized so that writes from two threads cannot interleave one message's length with
     * another's bytes. The length goes out in two bytes, so a message must be at most 65535 bytes.
     */
    public synchronized void write(byte[] message) {
        try {
            out.writeShort(message.length);
            out.write(message);
            out.flush();
        } catch (IOException e) {
            log.warn("Write to radio failed: {}", e.getMessage());
        }
    }

    public void close() {
        // The flag is set before the socket closes, so the reader's IOException from the closed
        // socket is not logged as a lost connection.
        closed = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            log.warn("Close failed: {}", e.getMessage());
        }
    }

    private void readResponses() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (!closed) {
                // readUnsignedShort gives 0 to 65535, and readFully blocks until that many bytes
                // arrive. End of stream raises an IOException, which ends the loop.
                byte[] message = new byte[in.readUnsignedShort()];
                in.readFully(message);
                // An empty message has no code byte and is skipped.
                if (message.length > 0) {
                    // Masking makes the code 0 to 255: a first byte of 0xC8 gives 200, and bytes
                    // 05 AA BB give code 5 with data AA BB.
                    dispatch(message[0] & 0xFF, Arrays.copyOfRange(message, 1, message.length));
                }
            }
        } catch (IOException e) {
            if (!closed) {
                log.warn("Radio connection lost: {}", e.getMessage());
            }
        }
    }

    private void dispatch(int code, byte[] data) {
        Method callback;
        try {
            // getMethod finds only public methods, inherited ones included, that take one byte[].
            // Code 7 looks for onChunk007.
            callback = listener.getClass().getMethod(String.format("onChunk%03d", code), byte[].class);
        } catch (NoSuchMethodException e) {
            log.warn("No callback for response code {}", code);
            return;
        }
        try {
            // The callback runs on the reader thread, so the next message is not read until it
            // returns.
            callback.invoke(listener, (Object) data);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // For a callback that threw, getCause is that exception. The failure is logged and
            // reading goes on.
            log.warn("Callback for code {} failed: {}", code, String.valueOf(e.getCause()));
        }
    }
}
