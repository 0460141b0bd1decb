/*
 * Holds the option enums and setting keys of a conventional system. The small enums give each
 * value the label shown for it through toString. Each SettingType key carries a default and, for a
 * selector, a choice list. The power keys build both on demand from a band's power levels, so
 * their values follow the bands RES holds when they are read.
 */
package app.radio.voice;

import classes.RES;

/**
 * The settings that a conventional system keeps for itself.
 */
public class SystemSettings {
    public enum BusyChannelLockout {
        OFF("Off"), CARRIER("Carrier"), NAC("NAC / Tone");

        private final String string;

        BusyChannelLockout(String string) {
            this.string = string;
        }

        /**
         * A JComboBox shows this label, so CARRIER appears as "Carrier" rather than as the
         * constant's name.
         */
        @Override
        public String toString() {
            return string;
        }
    }

    /**
     * The transmit power of a mobile radio.
     */
    public enum PowerSetting {
        HIGH("High"), LOW("Low");

        private final String string;

        PowerSetting(String string) {
            this.string = string;
        }

        @Override
        public String toString() {
            return string;
        }
    }

    public enum ModulationType {
        C4FM("C4FM"), LSM("LSM (Simulcast)");

        private final String string;

        ModulationType(String string) {
            this.string = string;
        }

        @Override
        public String toString() {
            return string;
        }
    }

    /**
     * The power settings take their levels from a band: HIGH_POWER and LOW_POWER from the radio's
     * band, the others from the band in their name.
     */
    public enum SettingType implements ClientKeys.Type {
        /**
         * Keys made with one argument have no choice list, so getChoices returns null for them.
         */
        BEEP_ON_PRIORITY(false),
        DISABLE_PRIORITY_CHANNEL_SELECTION(false),
        RINGBACK_ENABLED(false),
        EMERGENCY_ALARM_ACK_MASTER(false),
        TX_TIMEOUT_PERIOD("60", new String[]{"Infinite", "15", "30", "45", "60", "90", "120", "180", "300"}),
        SCAN_HOLD_TIME("3", new String[]{"0", "1", "2", "3", "4", "5", "10", "15", "30"}),
        BUSY_CHANNEL_LOCKOUT(BusyChannelLockout.OFF, BusyChannelLockout.values()),
        HIGH_POWER(null, true),
        LOW_POWER(null, false),
        HIGH_POWER_VHF(BandInfo.ProgrammableBand.VHF, true),
        LOW_POWER_VHF(BandInfo.ProgrammableBand.VHF, false),
        HIGH_POWER_UHF(BandInfo.ProgrammableBand.UHF, true),
        LOW_POWER_UHF(BandInfo.ProgrammableBand.UHF, false),
        HIGH_POWER_700_800(BandInfo.ProgrammableBand.BAND_700_800, true),
        LOW_POWER_700_800(BandInfo.ProgrammableBand.BAND_700_800, false),
        POWER_SETTING(PowerSetting.HIGH, PowerSetting.values()),
        ANI_DISABLE_TIME("0", new String[]{"0", "1", "2", "5", "10", "15", "30", "60"}),
        DIGITAL_RX_MODULATION_TYPE(ModulationType.C4FM, ModulationType.values()),
        RADIO_ACCOUNTABILITY_ID("");

        private final Object defaultValue;
        private final Object[] choices;
        /**
         * True only for keys built from a band; it sends getDefault and getChoices to that band's
         * levels instead of the two fields above.
         */
        private final boolean power;
        /**
         * Null for HIGH_POWER and LOW_POWER, which use the radio's first programmable band.
         */
        private final BandInfo.ProgrammableBand band;
        private final boolean high;

        SettingType(Object defaultValue) {
            this(defaultValue, null);
        }

        SettingType(Object defaultValue, Object[] choices) {
            this.defaultValue = defaultValue;
            this.choices = choices;
            this.power = false;
            this.band = null;
            this.high = false;
        }

        SettingType(BandInfo.ProgrammableBand band, boolean high) {
            this.defaultValue = null;
            this.choices = null;
            this.power = true;
            this.band = band;
            this.high = high;
        }

        @Override
        public Object getDefault() {
            // A power key defaults to the first entry of its level list, so LOW_POWER_UHF starts
            // at UHF's first low level.
            return power ? getChoices()[0] : defaultValue;
        }

        @Override
        public Object[] getChoices() {
            if (!power) {
                return choices;
            }
            // For HIGH_POWER and LOW_POWER the bands list from RES must hold at least one band, or
            // get(0) throws IndexOutOfBoundsException; it is read on every call, so the result
            // follows the bands of the last RES built.
            return (band != null ? band : RES.getProgrammableBands().get(0)).getLevels(high);
        }
    }
}
