/*
 * Holds which feature each radio button or key is programmed to, and moves those assignments to
 * and from a byte form. ParameterId lists the buttons and FeatureSetting the features, and the
 * declaration order of both enums is the wire numbering. decodeParameter picks a button by index
 * and a feature from the first data byte, and encodeParameters writes each button's ordinal with
 * its feature's ordinal. A new instance starts with every button at its default, and
 * decodeParameter overwrites only entries whose input passes its checks.
 */
package app.radio.voice;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;

public class RadioParameters2 {

    /**
     * Ordinals here are the parameter indices on the wire, so inserting or reordering constants
     * changes which button each index decodes to and encodes as. The 31 constants take indices 0
     * to 30.
     */
    public enum ParameterId {
        LEFT_TOGGLE   (1, FeatureSetting.UNPROGRAMMED,   "Left Toggle"),
        RIGHT_TOGGLE  (1, FeatureSetting.UNPROGRAMMED,   "Right Toggle"),
        COLLAR_SWITCH (1, FeatureSetting.TX_SECURE,      "Collar Switch"),
        ORANGE_BUTTON (1, FeatureSetting.EMERGENCY,      "Orange Button"),
        TOP_SIDE      (1, FeatureSetting.UNPROGRAMMED,   "Top Side"),
        BOTTOM_SIDE   (1, FeatureSetting.UNPROGRAMMED,   "Bottom Side"),
        DIAMOND       (1, FeatureSetting.UNPROGRAMMED,   "Diamond"),
        UP_ARROW      (1, FeatureSetting.UNPROGRAMMED,   "Up Arrow"),
        DOWN_ARROW    (1, FeatureSetting.UNPROGRAMMED,   "Down Arrow"),
        SQUARE        (1, FeatureSetting.UNPROGRAMMED,   "Square"),
        MIDDLE_SIDE   (1, FeatureSetting.UNPROGRAMMED,   "Middle Side"),
        HOME_BUTTON   (1, FeatureSetting.UNPROGRAMMED,   "Home Button"),
        HHCH_TOP_RIGHT(1, FeatureSetting.TX_SECURE,      "HHCH Top Right"),
        ZERO          (1, FeatureSetting.UNPROGRAMMED,   "Zero"),
        ONE           (1, FeatureSetting.UNPROGRAMMED,   "One"),
        TWO           (1, FeatureSetting.UNPROGRAMMED,   "Two"),
        THREE         (1, FeatureSetting.UNPROGRAMMED,   "Three"),
        FOUR          (1, FeatureSetting.UNPROGRAMMED,   "Four"),
        FIVE          (1, FeatureSetting.UNPROGRAMMED,   "Five"),
        SIX           (1, FeatureSetting.UNPROGRAMMED,   "Six"),
        SEVEN         (1, FeatureSetting.UNPROGRAMMED,   "Seven"),
        EIGHT         (1, FeatureSetting.UNPROGRAMMED,   "Eight"),
        NINE          (1, FeatureSetting.UNPROGRAMMED,   "Nine"),
        POUND         (1, FeatureSetting.UNPROGRAMMED,   "Pound"),
        STAR          (1, FeatureSetting.UNPROGRAMMED,   "Star"),
        RSM_TOP_LEFT_BUTTON (1, FeatureSetting.UNPROGRAMMED, "RSM Top Left"),
        RSM_TOP_ORANGE_BUTTON(1, FeatureSetting.EMERGENCY, "RSM Top Orange"),
        UNUSED_OPTION (1, FeatureSetting.UNPROGRAMMED,   "-"),
        CHANNEL_COLLAR(1, FeatureSetting.ZONE_SELECT, "Channel Collar"),
        RSM_UP_BUTTON(1, FeatureSetting.VOLUME_UP, "RSM Up"),
        RSM_DOWN_BUTTON  (1, FeatureSetting.VOLUME_DOWN, "RSM Down"),
        ;

        /**
         * Byte count of the value data. It is 1 for every constant, and encodeParameters writes it
         * as the two-byte length field.
         */
        public final int length;
        public final FeatureSetting defaultValue;
        public final String string;

        ParameterId(int length, FeatureSetting defaultval, String string) {
            this.length = length;
            this.defaultValue = defaultval;
            this.string = string;
        }

        public boolean isDefault(FeatureSetting value) {
            return value == defaultValue;
        }

        public boolean hasValidLength(byte[] data) {
            return length == data.length;
        }

        public boolean hasValidValue(byte[] data) {
            // Reads data[0], so it needs a non-empty array, and decodeParameter calls it only
            // after hasValidLength. The unsigned byte must index an existing FeatureSetting: with
            // 65 settings, 0x40 (64) is accepted and 0x41 (65) or 0xFF (255) is rejected.
            return Byte.toUnsignedInt(data[0]) < FeatureSetting.values().length;
        }

        public boolean isFeatureSetting(Object value) {
            return value instanceof FeatureSetting;
        }
    }

    /**
     * Ordinals are the setting bytes on the wire. Removing or moving a constant, including the
     * deprecated one, shifts the byte value of every later setting.
     */
    public enum FeatureSetting {
        UNPROGRAMMED("Unprogrammed", true),
        MENU("Menu"),
        BACKLIGHT("Backlight", true),
        CONTRAST("Contrast", EnumSet.of(RadioModel.PORTABLE_KNG, RadioModel.BKR5000, RadioModel.BKR9000)),
        EMERGENCY("Emergency"),
        CONTROL_LOCK("Control Lock", true),
        SURVEILLANCE_MODE("Surveillance Mode", true),
        TX_POWER("Tx Power", true),
        TX_SECURE("Tx Secure", true),
        UNIT_CALL("Unit Call"),
        VERSION("Version", false, false),
        ZEROIZE_KEYS("Zeroize Keys"),
        ZONE_SELECT("Zone Select", true),
        CALL_ALERT("Call Alert"),
        CHANNEL_SELECT("Channel Select"),
        SITE_DISPLAY("Site Display"),
        SITE_LOCK("Site Lock"),
        SITE_SEARCH("Site Search"),
        DUAL_MODE_SCAN("Dual Mode Scan", true),
        RADIO_INFO("Radio Info"),
        REKEY_REQUEST("Rekey Request"),
        SCAN("Priority Scan", true),
        KEYSET_SELECT("Keyset Select"),
        SYSTEM_TEST("System Test"),
        AUXILIARY_1("Aux-1", RadioModel.allModels()),
        AUXILIARY_2("Aux-2", RadioModel.allModels()),
        AUXILIARY_3("Aux-3", RadioModel.allModels()),
        HOME_CHANNEL("Home Channel"),
        PRIORITY_SCAN_LIST_EDIT("Priority Scan List Edit"),
        NUISANCE_DELETE("Nuisance Delete"),
        DUAL_MODE_SCAN_LIST_EDIT("DMS List Edit"),
        POWER_DOWN("Power Down"),
        CHANNEL_ADD_DELETE("Channel Add/Delete"),
        VOICE_MUTE("Voice Mute", true),
        STATUS_UPDATE("Status Update"),
        QUICK_STATUS_UPDATE_1("Quick Status Update-1"),
        QUICK_STATUS_UPDATE_2("Quick Status Update-2"),
        QUICK_STATUS_UPDATE_3("Quick Status Update-3"),
        QUICK_STATUS_UPDATE_4("Quick Status Update-4"),
        MESSAGE_UPDATE("Message Update"),
        DATE_AND_TIME("Date & Time"),
        ACCESSORY_IO_ENABLE("Accessory I/O Enable", RadioModel.allModels()),
        TX_INHIBIT("Tx Inhibit", false, false),
        GPS("GPS"),
        RADIO_ACCOUNTABILITY_TONE("Radio Accountability Tone"),
        @Deprecated BATTERY_LIFE_DEPRECATED("Battery Life", false, false),
        MINIMUM_VOLUME("Minimum Volume"),
        SEND_ALERT_TONE("Send Alert Tone"),
        TEXT_MESSAGE("Text Message"),
        BLUETOOTH("Bluetooth", EnumSet.of(RadioModel.PORTABLE_KNG2, RadioModel.BKR5000, RadioModel.BKR9000)),
        INTERCONNECT("Interconnect"),
        MSAT("MSAT", RadioModel.allModels()),
        EXTERNAL_RADIO("External Radio", RadioModel.allModels()),
        PUBLIC_ADDRESS("Public Address", RadioModel.allModels()),
        CHANGE_STATUS("Change Status"),
        CANCEL_TEXT_MESSAGE_TONE("Cancel Text Message Tone"),
        KEYPAD_MUTE("Keypad Mute", true),
        VOICE_ANNUNCIATION_MUTE("Voice Annunciation Mute", true),
        RSM_LEDS("RSM LEDs", EnumSet.of(RadioModel.BKR5000, RadioModel.BKR9000), true, true),
        RSM_SPEAKER_ATTENUATION("Speaker Attenuation", EnumSet.of(RadioModel.BKR5000, RadioModel.BKR9000), true, true),
        FLIP_TOP_DISPLAY("Flip Top Display", EnumSet.of(RadioModel.BKR5000, RadioModel.BKR9000), true, true),
        VOLUME_UP("Volume Up", EnumSet.of(RadioModel.BKR5000, RadioModel.BKR9000)),
        VOLUME_DOWN("Volume Down", EnumSet.of(RadioModel.BKR5000, RadioModel.BKR9000)),
        MAXIMUM_VOLUME("Maximum Volume"),
        INTERNAL_MIC_SELECT("Internal Mic Select", EnumSet.of(RadioModel.BKR5000, RadioModel.BKR9000))
        ;

        public final String string;
        private boolean programmable;
        public final boolean ableToToggle;

        /**
         * An empty set means no model restriction, and isSupportedBy then returns true for any
         * model. Only constructors given a model set replace it.
         */
        private EnumSet<RadioModel> radioModels = EnumSet.noneOf(RadioModel.class);

        FeatureSetting(String string) {
            this(string, true, false);
        }

        /**
         * The boolean here is ableToToggle, and programmable stays true. Only VERSION, TX_INHIBIT
         * and BATTERY_LIFE_DEPRECATED pass programmable as false, through the three-argument
         * constructor.
         */
        FeatureSetting(String string, boolean ableToToggle) {
            this(string, true, ableToToggle);
        }
        
        FeatureSetting(String string, boolean isProgrammable, boolean ableToToggle) {
            this.string = string;
            this.ableToToggle = ableToToggle;
            this.programmable = isProgrammable;
        }

        FeatureSetting(String string, EnumSet<RadioModel> radioModels, boolean isProgrammable, boolean ableToToggle) {
            this.string = string;
            this.ableToToggle = ableToToggle;
            this.radioModels = radioModels;
            this.programmable = isProgrammable;
        }

        FeatureSetting(String string, EnumSet<RadioModel> radioModels) {
            this(string, radioModels, true, false);
        }

        public boolean isSupportedBy(RadioModel radioModel) {
            return radioModels.isEmpty() || radioModels.contains(radioModel);
        }

        public boolean isProgrammable() {
            return programmable;
        }

        /**
         * Example: FLIP_TOP_DISPLAY is available for BKR5000 but not for a model outside its set.
         * VERSION is supported by every model yet never available, because it is not programmable.
         */
        public boolean isAvailableFor(RadioModel radioModel) {
            return isSupportedBy(radioModel) && isProgrammable();
        }
    }

    /**
     * The constructor fills this with every ParameterId's default, so getParameter returns a value
     * for each key unless one has been set to null.
     */
    EnumMap<ParameterId, FeatureSetting> parameterValues = new EnumMap<>(ParameterId.class);

    private static final Log log = new Log(RadioParameters2.class);


    public RadioParameters2() {
        for (ParameterId parm : ParameterId.values()) {
            parameterValues.put(parm, parm.defaultValue);
        }
    }

    /**
     * The value should be non-null, because encodeParameters calls ordinal() on each stored
     * setting.
     */
    public void setParameter(ParameterId parameter, FeatureSetting value) {
        parameterValues.put(parameter, value);
    }

    public void resetParameter(ParameterId parameter) {
        parameterValues.put(parameter, parameter.defaultValue);
    }

    public FeatureSetting getParameter(ParameterId parameter) {
        return parameterValues.get(parameter);
    }

    /**
     * Checks run in the order index, length, value. Any failure is logged and returns without
     * touching the stored setting, so a bad record leaves the earlier value in place.
     */
    public void decodeParameter(int parameter, byte[] data) {
        if (!isValidIndex(parameter)) {
            log.warn("Invalid Parameter Type({})", String.valueOf(parameter));
            return;
        }
        
        ParameterId parm = ParameterId.values()[parameter];

        // This check must come before the value check, which reads data[0]. With a length of 1
        // guaranteed, that element exists.
        if (!parm.hasValidLength(data)) {
            log.warn("Invalid Parameter({}) Length({}) Expected({})", parm.string, String.valueOf(data.length), parm.length);
            return;
        }
        
        if (!parm.hasValidValue(data)) {
            log.warn("Invalid Parameter({}) Value({})", parm.string, Arrays.toString(data));
            return;
        }

        // Example: parameter 2 with data {0x08} selects COLLAR_SWITCH and stores TX_SECURE, which
        // is also its default.
        FeatureSetting value = FeatureSetting.values()[Byte.toUnsignedInt(data[0])];
        
        parameterValues.put(parm, value);

        // The value is stored either way. With DebugConfig.stripDefaults set, a value equal to the
        // button's default only adds this log line here.
        if (parm.isDefault(value) && DebugConfig.stripDefaults) {
            log.info("Stripping default parameter ({} = {})", parm.string, value.string);
        }
    }
    
    /**
     * Writes all 31 buttons in ParameterId order, 5 bytes each, 155 bytes in total, including
     * buttons still at their defaults. ByteArrayOutputStream.write keeps only the low 8 bits of
     * each int, and every ordinal here fits in that.
     */
    public byte[] encodeParameters() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // each record: category, parameter index, 16-bit length, setting index
        for (ParameterId parm : ParameterId.values()) {
            out.write(ClientKeys.Category.GLOBAL_TRUNKING_PROGRAMMABLE_BUTTONS.ordinal());
            out.write(parm.ordinal());
            // The shift binds tighter than &, so this writes the high byte. For a length of 1 the
            // pair written is 0x00, 0x01.
            out.write(parm.length >> 8 & 0xFF);
            out.write(parm.length & 0xFF);
            // For COLLAR_SWITCH at its default, the record ends 0x02, 0x00, 0x01, 0x08.
            out.write(getParameter(parm).ordinal());
        }
        
        return out.toByteArray();
    }
    
    private boolean isValidIndex(int parameter) {
        // Rejects negatives and values past the last constant, either of which would make
        // values()[parameter] throw ArrayIndexOutOfBoundsException.
        return parameter >= 0 && parameter < ParameterId.values().length;
    }
}
