/*
 * Holds the Curve that keys built on PointBase refer to; nothing else is stored.
 */
package app.radio.voice;

/**
 * The curve that keys and points belong to.
 */
public class CurveParameters {
    private final Curve curve;

    public CurveParameters(Curve curve) {
        this.curve = curve;
    }

    public Curve getCurve() {
        return curve;
    }
}
