/*
 * Keeps a radio's setting values in a map keyed by setting type, falling back to each type's
 * default. It also defines the enums whose constants are the values of the combo-box settings.
 * Each SettingType carries its default and, for a combo, the array of choices that ControlStyler
 * loads. The port of the local radio link is read from a system property on every getPort call.
 */
package app.radio.voice;

import java.util.HashMap;
import java.util.Map;

/**
 * A radio's values by setting type; a setting never changed reads as its default. Also the radio
 * link's port.
 */
public class RadioSettings {
    /**
     * The port used when the system property radio.port is not set; the radio stand-in listens on
     * it too.
     */
    public static final int DEFAULT_PORT = 47123;

    public enum AlertToneDuration {
        /**
         * toString gives the label a combo box shows for each constant.
         */
        SHORT("1 s"), MEDIUM("3 s"), LONG("5 s");

        private final String string;

        AlertToneDuration(String string) {
            this.string = string;
        }

        @Override
        public String toString() {
            return string;
        }
    }

    public enum MaximumVolume {
        MEDIUM("Medium"), HIGH("High"), FULL("Full");

        private final String string;

        MaximumVolume(String string) {
            this.string = string;
        }

        @Override
        public String toString() {
            return string;
        }
    }

    public enum MinimumVolume {
        MUTE("Mute"), LOW("Low"), MEDIUM("Medium");

        private final String string;

        MinimumVolume(String string) {
            this.string = string;
        }

        @Override
        public String toString() {
            return string;
        }
    }

    public enum ToneVolume {
        LOW("Low"), MEDIUM("Medium"), HIGH("High"), FOLLOW_VOLUME("Follow Volume Knob");

        private final String string;

        ToneVolume(String string) {
            this.string = string;
        }

        @Override
        public String toString() {
            return string;
        }
    }

    /**
     * Which internal microphone transmits. BOTH_MICS_MIC_SELECT is offered on the BKR9000 only.
     */
    public enum MicSelect {
        DISPLAY_SIDE_MIC_SELECT("Display Side Mic"),
        NOISE_CANCEL_MIC_SELECT("Noise Cancel Mic"),
        USER_SELECT_MIC_SELECT("User Select"),
        BOTH_MICS_MIC_SELECT("Both Mics");

        private final String string;

        MicSelect(String string) {
            this.string = string;
        }

        @Override
        public String toString() {
            return string;
        }
    }

    public enum SettingType implements ClientKeys.Type {
        /**
         * A Boolean default with no choices marks a check box setting, whose control ControlStyler
         * leaves alone.
         */
        DUAL_SPEAKER_OUTPUTS(false),
        DISABLE_UNPROGRAMMED_KEY_ERROR_TONE(false),
        STANDARD_MIC_SUPPORT(false),
        DISABLE_LOW_BATTERY_BEEP(false),
        /**
         * Enum choices come from values(), so they appear in declaration order and a new constant
         * joins the combo.
         */
        MINIMUM_VOLUME_THRESHOLD(MinimumVolume.LOW, MinimumVolume.values()),
        ANALOG_VOLUME_ADJUST_TONE(true),
        DIGITAL_VOLUME_ADJUST_TONE(true),
        SEND_ALERT_TONE_DURATION(AlertToneDuration.MEDIUM, AlertToneDuration.values()),
        TONE_VOLUME_SETTING(ToneVolume.MEDIUM, ToneVolume.values()),
        /**
         * String values select by equals, so the default must be spelled as in the choices: "0 dB"
         * matches the third entry.
         */
        VOICE_ANNOUNCEMENT_GAIN("0 dB", new String[]{"-6 dB", "-3 dB", "0 dB", "+3 dB", "+6 dB"}),
        VOICE_ANNOUNCEMENT_PRIORITY("Normal", new String[]{"Low", "Normal", "High"}),
        INTERNAL_MIC_GAIN("0 dB", new String[]{"-6 dB", "-3 dB", "0 dB", "+3 dB", "+6 dB"}),
        EXTERNAL_MIC_GAIN("0 dB", new String[]{"-6 dB", "-3 dB", "0 dB", "+3 dB", "+6 dB"}),
        BLUETOOTH_MIC_GAIN("0 dB", new String[]{"-6 dB", "-3 dB", "0 dB", "+3 dB", "+6 dB"}),
        MAXIMUM_VOLUME_THRESHOLD(MaximumVolume.FULL, MaximumVolume.values()),
        INTERNAL_MIC_SELECT(MicSelect.DISPLAY_SIDE_MIC_SELECT, MicSelect.values()),
        AGC_ENABLE(false),
        AGC_GAIN("Medium", new String[]{"Low", "Medium", "High"}),
        ENABLE_ACC_CABLE_TX_OVERRIDE(false);

        private final Object defaultValue;
        /**
         * getChoices returns this array itself, and enum constants are single objects, so a change
         * to the array would reach every caller.
         */
        private final Object[] choices;

        SettingType(Object defaultValue) {
            this(defaultValue, null);
        }

        SettingType(Object defaultValue, Object[] choices) {
            this.defaultValue = defaultValue;
            this.choices = choices;
        }

        @Override
        public Object getDefault() {
            return defaultValue;
        }

        @Override
        public Object[] getChoices() {
            return choices;
        }
    }

    /**
     * Keys from this SettingType and from BandInfo.SettingType can sit here together, since each
     * enum constant is a distinct key.
     */
    private final Map<ClientKeys.Type, Object> values = new HashMap<>();

    public Object getSetting(ClientKeys.Type type) {
        // containsKey is used rather than a null check, so a setting stored as null reads back as
        // null, not as its default.
        return values.containsKey(type) ? values.get(type) : type.getDefault();
    }

    public void setSetting(ClientKeys.Type type, Object value) {
        values.put(type, value);
    }

    /**
     * The radio's TCP port on this machine: the system property radio.port, else DEFAULT_PORT.
     */
    public static int getPort() {
        // Integer.getInteger falls back to DEFAULT_PORT when the property is unset or does not
        // parse as an integer; with -Dradio.port=5000 the port is 5000.
        return Integer.getInteger("radio.port", DEFAULT_PORT);
    }
}
