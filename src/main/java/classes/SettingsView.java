/*
 * A radio-wide settings window: update reloads its values and getPanel gives its content.
 */
package classes;

import javax.swing.JPanel;

/**
 * A window of the editor that shows radio-wide settings.
 */
public interface SettingsView {
    /**
     * Shows the radio's values.
     */
    void update();

    JPanel getPanel();
}
