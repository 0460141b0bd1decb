/*
 * Fills combo boxes with their items. Tagged controls get their setting's choices through the same
 * component walk as ControlStateUpdater, and a power combo gets a band's level labels. The values
 * that ControlStateUpdater.refreshControls sets can only select items already added here.
 */
package app.radio.voice;

import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Fills the combo boxes of the settings windows with their settings' choices.
 */
public class ControlStyler {
    /**
     * Every tagged combo box under container gets its setting's choices, replacing any items.
     */
    @SuppressWarnings("unchecked")
    public static void initializeControls(Container container) {
        for (JComponent control : ControlStateUpdater.taggedControls(container)) {
            // The cast holds because taggedControls returns only controls whose Type is a
            // ClientKeys.Type.
            Object[] choices = ((ClientKeys.Type) control.getClientProperty("Type")).getChoices();
            // Check boxes, text fields and combos whose setting has null choices, such as
            // BandInfo's BAND, keep their items.
            if (control instanceof JComboBox && choices != null) {
                JComboBox<Object> combo = (JComboBox<Object>) control;
                // Emptying first keeps a second call from listing each choice twice.
                combo.removeAllItems();
                for (Object choice : choices) {
                    combo.addItem(choice);
                }
            }
        }
    }

    /**
     * Fills combo with the band's high levels when high is true, otherwise its low ones. The
     * levels are the same on a multiband radio, whose windows disable this combo instead.
     */
    public static void populatePowerLevels(JComboBox<String> combo, BandInfo.ProgrammableBand band, boolean high,
                                           boolean multiband) {
        combo.removeAllItems();
        // getLevels hands over a copy, so the combo's items do not depend on the band's own array.
        for (String level : band.getLevels(high)) {
            combo.addItem(level);
        }
    }
}
