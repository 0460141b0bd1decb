/*
 * Keeps the function assigned to each programmable radio control and converts those assignments to
 * and from bytes. ParameterId lists the controls and ParameterValue lists the functions they can
 * take. The map starts with every control at its default. parseParameter checks an incoming
 * control index and payload before it stores the decoded function. toBytes writes every control
 * back out as fixed five-byte records. Both directions use enum ordinals as wire values, so
 * reordering, inserting or removing constants in either enum changes the byte format.
 */
package app.radio.voice;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;

public class RadioParameters {
    /**
     * Each constant's ordinal is the byte value used on the wire: parseParameter looks up values()
     * by that byte, and toBytes writes ordinal(). Deprecated constants keep their slots so that
     * later ordinals do not shift. There are 86 constants, so the values that decode are 0 through
     * 85.
     */
    public enum ParameterValue {
        UNPROGRAMMED("Unprogrammed", true),
        MENU("Menu"),
        BACKLIGHT("Backlight", true),
        CHANNEL_SCAN("Channel Scan", true),
        CHANNEL_SCAN_LIST("Channel Scan List"),
        CLONING("Cloning"),
        CONTRAST("Contrast", EnumSet.of(RadioModel.PORTABLE_KNG, RadioModel.BKR5000, RadioModel.BKR9000)),
        EMERGENCY("Emergency"),
        CONTROL_LOCK("Control Lock", true),
        MONITOR("Monitor"),
        PICKLIST_RX_CXCSS("Rx CxCSS Picklist"),
        PICKLIST_TX_CXCSS("Tx CxCSS Picklist"),
        PICKLIST_KEY("Key Picklist"),
        KEYSET_SELECT("Keyset Select"),
        PICKLIST_RX_NAC("Rx NAC Picklist"),
        PICKLIST_TX_NAC("Tx NAC Picklist"),
        PICKLIST_TGID("TGID Picklist"),
        PRIORITY_CHANNEL_SELECT("Priority Channel Select"),
        PRIORITY_SCAN("Priority Scan", true),
        REKEY_REQUEST("Rekey Request"),
        REPEATER_TALKAROUND("Repeater Talkaround", true),
        SURVEILLANCE_MODE("Surveillance Mode", true),
        SYSTEM_TEST("System Test"),
        SQUELCH_ADJUST("Squelch Adjust"),
        /**
         * Not programmable, so isAvailableFor returns false for every model even though the empty
         * model set makes it supported by all of them.
         */
        TACTICAL_OTAR("Tactical OTAR", false, false),
        TX_DIGITAL("Tx Digital", true),
        TX_POWER("Tx Power", true),
        TX_SECURE("Tx Secure", true),
        UNIT_CALL("Unit Call"),
        VERSION("Version", false, false),
        ZEROIZE_KEYS("Zeroize Keys"),
        ZONE_SCAN("Zone Scan", true),
        ZONE_SCAN_LIST("Zone Scan List"),
        ZONE_SELECT("Zone Select", true),
        NUISANCE_CHANNEL_DELETE("Nuisance Channel Delete"),
        CHANNEL_SELECT("Channel Select"),
        VOICE_MUTE("Voice Mute", true),
        RADIO_INFO("Radio Info"),
        DUAL_MODE_SCAN("Dual Mode Scan", true),
        STATUS_UPDATE("Status Update"),
        TEXT_MESSAGE("Text Message"),
        INHIBIT("Inhibit"),
        UNINHIBIT("Uninhibit"),
        DMS_LIST_EDIT("DMS List Edit"),
        CHANNEL_ADD_DELETE("Channel Add/Delete"),
        GPS("GPS"),
        CALL_ALERT("Call Alert"),
        RADIO_CHECK("Radio Check"),
        AUXILIARY_1("Aux-1", RadioModel.allModels()),
        AUXILIARY_2("Aux-2", RadioModel.allModels()),
        AUXILIARY_3("Aux-3", RadioModel.allModels()),
        HOME_CHANNEL("Home Channel"),
        POWER_DOWN("Power Down"),
        TWO_TONE_SELECT("Two Tone Select"),
        ENHANCED_SCAN("Enhanced Scan", true),
        TALKBACK("Talkback"),
        SEND_SIGNAL("Send Signal"),
        DATE_AND_TIME("Date & Time"),
        ACCESSORY_IO_ENABLE("Acessory I/O Enable", RadioModel.allModels()),
        TX_INHIBIT("Tx Inhibit", false, false),
        RADIO_ACCOUNTABILITY_TONE("Radio Accountability Tone"),
        @Deprecated BATTERY_LIFE_DEPRECATED("Battery Life", false, false),
        PHONE("Phone"),
        HANG_UP("Hang Up"),
        MINIMUM_VOLUME("Minimum Volume"),
        SEND_ALERT_TONE("Send Alert Tone"),
        BLUETOOTH("Bluetooth", EnumSet.of(RadioModel.PORTABLE_KNG2, RadioModel.BKR5000, RadioModel.BKR9000)),
        MSAT("MSAT", RadioModel.allModels()),
        EXTERNAL_RADIO("External Radio", RadioModel.allModels()),
        PUBLIC_ADDRESS("Public Address", RadioModel.allModels()),
        VOTE_SCAN("Vote Scan", true),
        @Deprecated EVACUATION_TONE_DEPRECATED("Evacuation Tones", false, false),
        QUICK_STATUS_UPDATE_1("Quick Status Update-1"),
        QUICK_STATUS_UPDATE_2("Quick Status Update-2"),
        QUICK_STATUS_UPDATE_3("Quick Status Update-3"),
        QUICK_STATUS_UPDATE_4("Quick Status Update-4"),
        KEYPAD_MUTE("Keypad Mute", true),
        VOICE_ANNUNCIATION_MUTE("Voice Annunciation Mute", true),
        /**
         * Uses the four-argument constructor: programmable, able to toggle, and limited to two
         * models.
         */
        RSM_LEDS("RSM LEDs", EnumSet.of(RadioModel.BKR5000, RadioModel.BKR9000), true, true),
        RSM_SPEAKER_ATTENUATION("Speaker Attenuation", EnumSet.of(RadioModel.BKR5000, RadioModel.BKR9000), true, true),
        FLIP_TOP_DISPLAY("Flip Top Display", EnumSet.of(RadioModel.BKR5000, RadioModel.BKR9000), true, true),
        SCAN_LIST("Scan List"),
        VOLUME_UP("Volume Up", EnumSet.of(RadioModel.BKR5000, RadioModel.BKR9000)),
        VOLUME_DOWN("Volume Down", EnumSet.of(RadioModel.BKR5000, RadioModel.BKR9000)),
        MAXIMUM_VOLUME("Maximum Volume", EnumSet.of(RadioModel.BKR5000, RadioModel.BKR9000)),
        INTERNAL_MIC_SELECT("Internal Mic Select", EnumSet.of(RadioModel.BKR5000, RadioModel.BKR9000));

        /**
         * Display text, also used in log messages.
         */
        public final String string;
        final private boolean programmable;
        final public boolean ableToToggle;

        /**
         * An empty set means no model restriction. Constructors that take no model set leave this
         * empty, so the function is supported by every model.
         */
        private EnumSet<RadioModel> radioModels = EnumSet.noneOf(RadioModel.class);

        ParameterValue(String string, boolean isProgrammable, boolean ableToToggle) {
            this.string = string;
            this.ableToToggle = ableToToggle;
            this.programmable = isProgrammable;
        }

        /**
         * Programmable, not toggleable, and unrestricted by model.
         */
        ParameterValue(String string) {
            this(string, true, false);
        }

        ParameterValue(String string, boolean ableToToggle) {
            this(string, true, ableToToggle);
        }

        /**
         * Chains to the three-argument constructor first, then replaces the empty default with the
         * given set. The reference is stored as passed, without a copy.
         */
        ParameterValue(String string, EnumSet<RadioModel> radioModels, boolean isProgrammable, boolean ableToToggle) {
            this(string, isProgrammable, ableToToggle);
            this.radioModels = radioModels;
        }

        ParameterValue(String string, EnumSet<RadioModel> radioModels) {
            this(string, radioModels, true, false);
        }

        /**
         * For example, CONTRAST returns true for BKR9000 and false for any model outside its
         * three-member set, while MENU returns true for any model.
         */
        public boolean isSupportedBy(RadioModel radioModel) {
            return radioModels.isEmpty() || radioModels.contains(radioModel);
        }

        public boolean isProgrammable() {
            return programmable;
        }

        /**
         * Requires both model support and programmability. VERSION therefore fails for every model
         * because it is built with isProgrammable false.
         */
        public boolean isAvailableFor(RadioModel radioModel) {
            return isSupportedBy(radioModel) && isProgrammable();
        }
    }

    /**
     * The ordinal of each control is the index that parseParameter accepts and that toBytes
     * writes. With 31 constants, the valid indexes are 0 through 30. length is the expected
     * payload size in bytes, and it is 1 for every control here.
     */
    public enum ParameterId {
        LEFT_TOGGLE          (1, ParameterValue.CHANNEL_SCAN, "Left Toggle"),
        RIGHT_TOGGLE         (1, ParameterValue.PRIORITY_SCAN, "Right Toggle"),
        COLLAR_SWITCH        (1, ParameterValue.TX_SECURE, "Collar Switch"),
        ORANGE_BUTTON        (1, ParameterValue.EMERGENCY, "Orange Button"),
        TOP_SIDE             (1, ParameterValue.MONITOR, "Top Side"),
        BOTTOM_SIDE          (1, ParameterValue.UNPROGRAMMED, "Bottom Side"),
        DIAMOND              (1, ParameterValue.UNPROGRAMMED, "Diamond"),
        UP_ARROW             (1, ParameterValue.UNPROGRAMMED, "Up Arrow"),
        DOWN_ARROW           (1, ParameterValue.UNPROGRAMMED, "Down Arrow"),
        SQUARE               (1, ParameterValue.UNPROGRAMMED, "Square"),
        MIDDLE_SIDE          (1, ParameterValue.UNPROGRAMMED, "Middle Side"),
        HOME_BUTTON          (1, ParameterValue.UNPROGRAMMED, "Home Button"),
        HHCH_TOP_RIGHT       (1, ParameterValue.TX_SECURE, "HHCH Top Right"),
        ZERO                 (1, ParameterValue.UNPROGRAMMED, "Zero"),
        ONE                  (1, ParameterValue.UNPROGRAMMED, "One"),
        TWO                  (1, ParameterValue.UNPROGRAMMED, "Two"),
        THREE                (1, ParameterValue.UNPROGRAMMED, "Three"),
        FOUR                 (1, ParameterValue.UNPROGRAMMED, "Four"),
        FIVE                 (1, ParameterValue.UNPROGRAMMED, "Five"),
        SIX                  (1, ParameterValue.UNPROGRAMMED, "Six"),
        SEVEN                (1, ParameterValue.UNPROGRAMMED, "Seven"),
        EIGHT                (1, ParameterValue.UNPROGRAMMED, "Eight"),
        NINE                 (1, ParameterValue.UNPROGRAMMED, "Nine"),
        POUND                (1, ParameterValue.UNPROGRAMMED, "Pound"),
        STAR                 (1, ParameterValue.UNPROGRAMMED, "Star"),
        RSM_TOP_LEFT_BUTTON  (1, ParameterValue.UNPROGRAMMED, "RSM Top Left"),
        RSM_TOP_ORANGE_BUTTON(1, ParameterValue.EMERGENCY, "RSM Top Orange"),
        /**
         * Still takes an index and is written by toBytes like every other control.
         */
        UNUSED_OPTION         (1, ParameterValue.UNPROGRAMMED, "-"),
        CHANNEL_COLLAR       (1, ParameterValue.ZONE_SELECT, "Channel Collar"),
        RSM_UP_BUTTON        (1, ParameterValue.VOLUME_UP, "RSM Up"),
        RSM_DOWN_BUTTON      (1, ParameterValue.VOLUME_DOWN, "RSM Down");

        final public int length;
        final public ParameterValue defaultValue;
        final public String string;

        ParameterId(int length, ParameterValue def, String string) {
            this.length = length;
            this.defaultValue = def;
            this.string = string;
        }

        /**
         * Identity comparison is enough because enum constants are singletons.
         */
        public boolean isDefault(ParameterValue parameterValue) {
            return parameterValue == this.defaultValue;
        }

        /**
         * Requires an exact match. A null array would throw NullPointerException here.
         */
        public boolean isValidLength(byte[] bytes) {
            return this.length == bytes.length;
        }

        /**
         * Reads only the first byte, treated as unsigned, so 0xFF becomes 255 rather than -1 and
         * is rejected because 255 is not below 86. The caller checks the length first, so bytes[0]
         * always exists when this runs from parseParameter.
         */
        public boolean isValidValue(byte[] bytes) {
            return Byte.toUnsignedInt(bytes[0]) < ParameterValue.values().length;
        }

        /**
         * Returns false for null and for any type other than ParameterValue.
         */
        public boolean isValueInstance(Object o) {
            return o instanceof ParameterValue;
        }
    }
    /**
     * After construction, this holds one entry per ParameterId, kept in ordinal order by the
     * EnumMap.
     */
    EnumMap<ParameterId, ParameterValue> parameterValues;

    private static final Log log = new Log(RadioParameters.class);

    /**
     * Seeds every control with its default so that getParameter and toBytes find a value for each
     * one.
     */
    public RadioParameters() {
        parameterValues = new EnumMap<>(ParameterId.class);
        for (ParameterId parm: ParameterId.values()) {
            parameterValues.put(parm, parm.defaultValue);
        }
    }

    public void setParameter(ParameterId parameter, ParameterValue value) {
        parameterValues.put(parameter, value);
    }

    /**
     * Restores the per-control default and discards any parsed or set value.
     */
    public void resetParameter(ParameterId parameter) {
        parameterValues.put(parameter, parameter.defaultValue);
     }

    public ParameterValue getParameter(ParameterId parameter) {
        return parameterValues.get(parameter);
    }

    /**
     * Checks run in this order: index range, then payload length, then value byte. Each failure
     * logs a warning and returns with the map unchanged. The length check must come before the
     * value check, which reads data[0]. A null data array is not handled and would throw at the
     * length check.
     */
    public void parseParameter(int parameter, byte[] data) {
        if (!isValidIndex(parameter)) {
            log.warn("Invalid Parameter Type({})", String.valueOf(parameter));
            return;
        }

        // Safe to index because isValidIndex has already bounded parameter to 0 through 30.
        ParameterId parm = ParameterId.values()[parameter];
        if (!parm.isValidLength(data)) {
            log.warn("Invalid Parameter({}) Length({}) Expected({})", parm.string, String.valueOf(data.length), parm.length);
            return;
        }

        if (!parm.isValidValue(data)) {
            log.warn("Invalid Parameter({}) Value({})", parm.string, Arrays.toString(data));
            return;
        }

        // For example, parameter 3 (ORANGE_BUTTON) with data {0x07} decodes ordinal 7, which is
        // EMERGENCY.
        ParameterValue value = ParameterValue.values()[Byte.toUnsignedInt(data[0])];
        parameterValues.put(parm, value);
        // In the example above, EMERGENCY is ORANGE_BUTTON's default, so when stripDefaults is on,
        // this logs a line. The value has already been stored, and this branch does not remove it.
        if (parm.isDefault(value) && DebugConfig.stripDefaults) {
            log.info("Stripping default parameter ({} = {})", parm.string, value.string);
        }
    }

    /**
     * Emits five bytes for each control in ordinal order, 155 bytes in all for 31 controls. Each
     * record holds the category ordinal, the control ordinal, the length as two big-endian bytes,
     * and the value ordinal. For example, LEFT_TOGGLE at its default CHANNEL_SCAN gives the
     * category byte followed by 0x00 0x00 0x01 0x03. write(int) keeps only the low 8 bits, and
     * every ordinal here is below 256.
     */
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (ParameterId parm: ParameterId.values()) {
            out.write(ClientKeys.Category.GLOBAL_CONV_PROGRAMMABLE_BUTTONS.ordinal());
            out.write(parm.ordinal());
            // The high byte comes first. A length of 1 gives 0x00 here and 0x01 on the next line.
            out.write((parm.length >> 8) & 0xFF);
            out.write((parm.length     ) & 0xFF);
            // Writes a single value byte, which matches the length of 1 that every control
            // declares.
            out.write(getParameter(parm).ordinal());
        }
        return out.toByteArray();
    }

    /**
     * Rejects negative indexes and any index of 31 or more before parseParameter indexes values().
     */
    private boolean isValidIndex(int parameter) {
        return parameter >= 0 && parameter < ParameterId.values().length;
    }
}
