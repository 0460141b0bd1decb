/*
 * Implements the ScalarMultiplier multiply hook by passing the point and scalar directly to
 * CurveMath.multiply.
 */
package app.radio.voice;

import java.math.BigInteger;

public class DefaultScalarMultiplier extends ScalarMultiplier {

    @Override
    protected CurvePoint multiply(CurvePoint point, BigInteger scalar) {
        return CurveMath.multiply(point, scalar);
    }
}
