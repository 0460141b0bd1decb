/*
 * Gives indexed access to a counted set of curve points.
 */
package app.radio.voice;

public interface PointTable {
    int getSize();

    CurvePoint getPoint(int i);
}
