/*
 * Keeps a curve point, normalized at construction, alongside curve parameters passed to PointBase.
 */
package app.radio.voice;

public class PointHolder extends PointBase {
    CurvePoint point;

    public PointHolder(CurvePoint point, CurveParameters curveParameters) {
        super(false, curveParameters);
        this.point = point.normalize();
    }

    public CurvePoint getPoint() {
        return point;
    }
}
