/*
 * Wraps a Bouncy Castle ECPoint. Every operation returns a new wrapper and leaves this one
 * unchanged, and the package-visible point field lets CurveMath reach the ECPoint.
 */
package app.radio.voice;

import org.bouncycastle.math.ec.ECPoint;

/**
 * A point on an elliptic curve; the arithmetic is Bouncy Castle's.
 */
public class CurvePoint {
    final ECPoint point;

    public CurvePoint(ECPoint point) {
        this.point = point;
    }

    public CurvePoint add(CurvePoint other) {
        return new CurvePoint(point.add(other.point));
    }

    /**
     * The same as add.
     */
    public CurvePoint combine(CurvePoint other) {
        return add(other);
    }

    /**
     * Doubles the point e times.
     */
    public CurvePoint timesPow2(int e) {
        // e = 3 gives 8 times the point.
        return new CurvePoint(point.timesPow2(e));
    }

    public CurvePoint normalize() {
        return new CurvePoint(point.normalize());
    }

    public Curve getCurve() {
        // A new Curve around the same ECCurve on each call, so two calls give distinct wrappers.
        return new Curve(point.getCurve());
    }
}
