/*
 * Multiplies a curve point by a scalar with a windowed NAF. A width is chosen from the scalar's
 * bit length, tables of precomputed points and their negations are built, and the packed digits
 * are walked from most to least significant. For each digit, the matching table entry is added and
 * the result is doubled once for each zero that follows.
 */
package app.radio.voice;

import java.math.BigInteger;

/**
 * Class implementing the WNAF (Window Non-Adjacent Form) multiplication algorithm.
 */
public class WindowedMultiplier extends ScalarMultiplier {
    protected int getWindowSize(int bits) {
        return WNafUtil.getWindowSize(bits);
    }

    @Override
    protected CurvePoint multiply(CurvePoint p, BigInteger k) {
        // Clamps the width to 2..16, so a suggested width of 1 becomes 2 and 20 becomes 16.
        int widthInBits = Math.max(2, Math.min(16, getWindowSize(k.bitLength())));

        PreCompInfo preCompInfo = WNafUtil.precompute(p, widthInBits, true);
        CurvePoint[] preComp = preCompInfo.getPreComp();
        CurvePoint[] preCompNeg = preCompInfo.getPreCompNeg();

        int[] wnaf = WNafUtil.generateWindowNaf(widthInBits, k);

        CurvePoint q = p.getCurve().getInfinity();

        int i = wnaf.length;

        // The top digit seeds q directly; with one digit or none, the loop below starts from
        // infinity.
        if (i > 1) {
            int digit = wnaf[--i];
            // Each entry packs a signed digit in the high 16 bits, where the arithmetic shift
            // keeps the sign, and a doubling count in the low 16 bits.
            int n = digit >> 16;
            int zeroes = digit & 0xFFFF;

            int r = Math.abs(n);

            CurvePoint[] table = n < 0 ? preCompNeg : preComp;
            CurvePoint addP;
            // Small digits are built from two table entries and fewer trailing doublings
            if (r << 2 < (1 << widthInBits)) {
                byte bitLength = BitLengthTable.bitLengths[r];
                int scale = widthInBits - bitLength;
                int sIdx = ((1 << (widthInBits - 1)) - 1) >>> 1;
                // With widthInBits 4 and r = 3, taking bitLengths[3] as 2: scale is 2, sIdx is 3,
                // and lowIdx is ((1 << 2) + 1) >>> 1 = 2, so entries 3 and 2 are combined and two
                // doublings are dropped.
                int lowIdx = ((((r ^ (1 << (bitLength - 1))) << scale) + 1) >>> 1);
                addP = table[sIdx].combine(table[lowIdx]);
                zeroes -= scale;
            } else
                addP = table[r >>> 1];

            q = addP.timesPow2(zeroes);
        }

        while (i > 0) {
            int digit = wnaf[--i];
            int n = digit >> 16;
            int zeroes = digit & 0xFFFF;

            int r = Math.abs(n);

            CurvePoint[] table = n < 0 ? preCompNeg : preComp;
            CurvePoint addP = table[r >>> 1];
            q = q.add(addP);
            q = q.timesPow2(zeroes);
        }

        return q;
    }
}
