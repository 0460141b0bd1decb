/*
 * Reads from a stream until a byte range is filled, looping because one read may return fewer
 * bytes than asked.
 */
package app.radio.voice;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    /**
     * Reads exactly len bytes into buf from off; a stream that ends first throws EOFException.
     */
    public static void readFully(InputStream stream, byte[] buf, int off, int len) throws IOException {
        // A len of zero reads nothing and returns at once.
        while (len > 0) {
            int n = stream.read(buf, off, len);
            if (n < 0) {
                throw new EOFException("Stream ended " + len + " bytes early");
            }
            off += n;
            len -= n;
        }
    }
}
