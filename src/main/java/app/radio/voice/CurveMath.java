/*
 * Multiplies a point by a scalar through Bouncy Castle's ECPoint.multiply.
 */
package app.radio.voice;

import java.math.BigInteger;

/**
 * Curve arithmetic handed on to Bouncy Castle.
 */
public class CurveMath {
    public static CurvePoint multiply(CurvePoint point, BigInteger scalar) {
        return new CurvePoint(point.point.multiply(scalar));
    }
}
