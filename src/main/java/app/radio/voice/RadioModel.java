/*
 * Lists the radio models the editor can program, each flagged as mobile or not.
 */
package app.radio.voice;

import java.util.EnumSet;

/**
 * The radio models the editor programs. Only the mobile flag changes what the settings windows
 * offer.
 */
public enum RadioModel {
    PORTABLE_KNG(false),
    PORTABLE_KNG2(false),
    BKR5000(false),
    BKR9000(false),
    MOBILE_KNG(true);

    private final boolean mobile;

    RadioModel(boolean mobile) {
        this.mobile = mobile;
    }

    /**
     * A new set on each call, so a caller may change it.
     */
    public static EnumSet<RadioModel> allModels() {
        // Iterates in declaration order, PORTABLE_KNG first.
        return EnumSet.allOf(RadioModel.class);
    }

    public boolean isMobile() {
        return mobile;
    }
}
