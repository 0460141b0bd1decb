/*
 * Wraps a Bouncy Castle ECCurve, handing each call on to it and wrapping any point it returns in a
 * CurvePoint.
 */
package app.radio.voice;

import org.bouncycastle.math.ec.ECCurve;

/**
 * An elliptic curve; the arithmetic is Bouncy Castle's.
 */
public class Curve {
    private final ECCurve curve;

    public Curve(ECCurve curve) {
        this.curve = curve;
    }

    public CurvePoint getInfinity() {
        // A new wrapper on each call, around the curve's point at infinity, which is the identity
        // for add.
        return new CurvePoint(curve.getInfinity());
    }

    public int getFieldSize() {
        return curve.getFieldSize();
    }

    /**
     * Takes the full encoding, prefix byte included; a point not on the curve throws
     * IllegalArgumentException.
     */
    public CurvePoint decodePoint(byte[] encoded) {
        return new CurvePoint(curve.decodePoint(encoded));
    }
}
