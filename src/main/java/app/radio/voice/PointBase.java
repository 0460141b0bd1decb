/*
 * Base for keys made of curve points, holding a private flag and the CurveParameters of the
 * point's curve, both fixed at construction.
 */
package app.radio.voice;

/**
 * A key made of a curve point: whether it is private, and the curve it lies on.
 */
public abstract class PointBase implements CurvePublicKey {
    protected final boolean privateKey;
    protected final CurveParameters parameters;

    protected PointBase(boolean privateKey, CurveParameters parameters) {
        this.privateKey = privateKey;
        this.parameters = parameters;
    }
}
