/*
 * Adapts Bouncy Castle's window NAF routines to CurvePoint: points are unwrapped for
 * precomputation, the resulting tables wrapped back, and digit lists shifted to the doubling
 * counts WindowedMultiplier consumes.
 */
package app.radio.voice;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.WNafPreCompInfo;

/**
 * Window NAF helpers for WindowedMultiplier, handed on to Bouncy Castle's WNafUtil.
 */
public class WNafUtil {
    public static int getWindowSize(int bits) {
        return org.bouncycastle.math.ec.WNafUtil.getWindowSize(bits);
    }

    /**
     * The table holds at least 2^(width - 2) odd multiples.
     */
    public static PreCompInfo precompute(CurvePoint p, int width, boolean includeNegated) {
        WNafPreCompInfo info = org.bouncycastle.math.ec.WNafUtil.precompute(p.point, width, includeNegated);
        // The negated table is wrapped only when asked for; otherwise PreCompInfo gets null in its
        // place.
        return new PreCompInfo(wrap(info.getPreComp()), includeNegated ? wrap(info.getPreCompNeg()) : null);
    }

    /**
     * Entries are (digit << 16) | n, lowest digit first, where n is the number of doublings that
     * follow adding the digit. Bouncy Castle counts the zeros between digits, one fewer than that
     * for every entry but the lowest, so one is added to those.
     */
    public static int[] generateWindowNaf(int width, BigInteger k) {
        int[] wnaf = org.bouncycastle.math.ec.WNafUtil.generateCompactWindowNaf(width, k);
        // The count sits in the low 16 bits, so adding 1 leaves the digit above it unchanged: an
        // entry 0x00030002 becomes 0x00030003.
        for (int i = 1; i < wnaf.length; i++) {
            wnaf[i] += 1;
        }
        return wnaf;
    }

    private static CurvePoint[] wrap(ECPoint[] points) {
        CurvePoint[] result = new CurvePoint[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = new CurvePoint(points[i]);
        }
        return result;
    }
}
