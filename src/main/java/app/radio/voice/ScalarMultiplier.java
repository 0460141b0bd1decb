/*
 * Base for the ways of multiplying a curve point by a BigInteger scalar.
 */
package app.radio.voice;

import java.math.BigInteger;

/**
 * A way of computing scalar * point on an elliptic curve.
 */
public abstract class ScalarMultiplier {
    protected abstract CurvePoint multiply(CurvePoint point, BigInteger scalar);
}
