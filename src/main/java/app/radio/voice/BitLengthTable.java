/*
 * Precomputes the bit length of every value below 2^14, once, when the class loads.
 */
package app.radio.voice;

/**
 * bitLengths[r] is the number of bits of r, for every r below 2^14: the digits that
 * WindowedMultiplier looks up at its widest window of 16.
 */
class BitLengthTable {
    static final byte[] bitLengths = new byte[1 << 14];

    static {
        // r starts at 1, so bitLengths[0] keeps 0; r = 5 gives 32 - 29 = 3.
        for (int r = 1; r < bitLengths.length; r++) {
            bitLengths[r] = (byte) (32 - Integer.numberOfLeadingZeros(r));
        }
    }
}
