/*
 * Describes the bands a radio can be programmed for, each with its MHz range and two lists of
 * power level labels. It also ties the radio's band setting to the first band RES offers.
 * ControlStyler reads the level lists to fill the power combo, and BandUtil checks frequencies
 * against the ranges.
 */
package app.radio.voice;

import classes.RES;

/**
 * The frequency bands a radio can be programmed for.
 */
public class BandInfo {
    /**
     * Each band with its range in MHz, edges included, and the power levels it offers, first
     * level the default.
     */
    public enum ProgrammableBand {
        VHF("VHF", 136, 174, new String[]{"6 W", "5 W", "4 W"}, new String[]{"2 W", "1 W"}),
        UHF("UHF", 380, 520, new String[]{"5 W", "4 W", "3 W"}, new String[]{"2 W", "1 W"}),
        BAND_700_800("700/800", 763, 870, new String[]{"3 W", "2.5 W"}, new String[]{"1 W", "0.5 W"});

        private final String string;
        private final double lowMhz;
        private final double highMhz;
        private final String[] highLevels;
        private final String[] lowLevels;

        ProgrammableBand(String string, double lowMhz, double highMhz, String[] highLevels, String[] lowLevels) {
            this.string = string;
            this.lowMhz = lowMhz;
            this.highMhz = highMhz;
            this.highLevels = highLevels;
            this.lowLevels = lowLevels;
        }

        /**
         * Both edges count: on VHF, 136 and 174 are inside, while 174.0001 is not.
         */
        public boolean contains(double mhz) {
            return mhz >= lowMhz && mhz <= highMhz;
        }

        public double getLowMhz() {
            return lowMhz;
        }

        /**
         * The high power levels when high is true, otherwise the low ones.
         */
        public String[] getLevels(boolean high) {
            // A copy is handed out, so a caller that changes the array cannot alter the band's own
            // levels.
            return (high ? highLevels : lowLevels).clone();
        }

        @Override
        public String toString() {
            return string;
        }
    }

    public enum SettingType implements ClientKeys.Type {
        /**
         * The radio's band: the first of its programmable bands.
         */
        BAND;

        @Override
        public Object getDefault() {
            // Read on every call, so the default follows whatever list RES.getProgrammableBands()
            // gives at that moment.
            return RES.getProgrammableBands().get(0);
        }

        @Override
        public Object[] getChoices() {
            // With no choices, ControlStyler.initializeControls leaves a combo tagged with BAND as
            // it is.
            return null;
        }
    }
}
