/*
 * Checks frequencies in MHz against a list of bands and picks where a new entry starts.
 */
package app.radio.voice;

import java.util.List;

public class BandUtil {
    /**
     * True when any band holds mhz, edges included; an empty list gives false.
     */
    public static boolean isInBands(double mhz, List<BandInfo.ProgrammableBand> bands) {
        for (BandInfo.ProgrammableBand band : bands) {
            if (band.contains(mhz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The lower edge of the first band, where a new entry starts.
     */
    public static double defaultFrequency(List<BandInfo.ProgrammableBand> bands) {
        // An empty list throws IndexOutOfBoundsException here.
        return bands.get(0).getLowMhz();
    }
}
