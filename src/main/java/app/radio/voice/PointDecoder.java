/*
 * Decodes one curve point from a stream into a CurvePublicKey.
 */
package app.radio.voice;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one encoded curve point from a stream.
 */
public interface PointDecoder {
    CurvePublicKey decodePoint(InputStream stream) throws IOException;
}
