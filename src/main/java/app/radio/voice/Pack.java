/*
 * Reads and writes 32-bit ints as four bytes, low byte first.
 */
package app.radio.voice;

/**
 * 32-bit words in little-endian byte order, as ChaCha's state words are.
 */
class Pack {
    static int decodeInt(byte[] bs, int off) {
        // The top byte needs no mask, because its sign-extended bits are shifted out. Bytes 01 02
        // 03 04 give 0x04030201.
        return (bs[off] & 0xFF)
                | (bs[off + 1] & 0xFF) << 8
                | (bs[off + 2] & 0xFF) << 16
                | bs[off + 3] << 24;
    }

    static void encodeInt(int n, byte[] bs, int off) {
        bs[off] = (byte) n;
        bs[off + 1] = (byte) (n >>> 8);
        bs[off + 2] = (byte) (n >>> 16);
        bs[off + 3] = (byte) (n >>> 24);
    }
}
