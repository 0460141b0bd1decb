/*
 * Holds two arrays of precomputed points and returns them as given. Index i of preComp holds (2i +
 * 1) times the point, so index 2 is 5P.
 */
package app.radio.voice;

/**
 * The odd multiples P, 3P, 5P, ... of a point, and their negatives at the same indexes.
 */
public class PreCompInfo {
    private final CurvePoint[] preComp;
    private final CurvePoint[] preCompNeg;

    public PreCompInfo(CurvePoint[] preComp, CurvePoint[] preCompNeg) {
        this.preComp = preComp;
        this.preCompNeg = preCompNeg;
    }

    /**
     * The array itself is returned, so a change made by the caller shows in later calls.
     */
    public CurvePoint[] getPreComp() {
        return preComp;
    }

    /**
     * Null unless the negatives were asked for.
     */
    public CurvePoint[] getPreCompNeg() {
        return preCompNeg;
    }
}
