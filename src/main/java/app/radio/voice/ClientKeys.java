/*
 * Holds the keys that tag a Swing control with the setting it edits: a Category for where the
 * value lives, and a Type for which setting it is.
 */
package app.radio.voice;

/**
 * Values of the "Category" and "Type" client properties that tie a control to its setting.
 */
public class ClientKeys {
    /**
     * The ordinal is written as the category byte of the programmable button records.
     */
    public enum Category {
        /**
         * Reordering or inserting constants changes the category byte written for every constant
         * after the change.
         */
        GLOBAL,
        CONV_SYSTEM,
        TRUNKING_SYSTEM,
        GLOBAL_CONV_PROGRAMMABLE_BUTTONS,
        GLOBAL_TRUNKING_PROGRAMMABLE_BUTTONS
    }

    /**
     * A setting that a tagged control edits: its value before any change, and the items of its
     * combo box (null for a check box or text field).
     */
    public interface Type {
        Object getDefault();

        Object[] getChoices();
    }
}
