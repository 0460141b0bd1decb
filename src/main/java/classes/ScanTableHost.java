/*
 * Declares what RES asks of a per-system window: update to reload, plus default methods that
 * return empty arrays or null and ignore entry calls, so a window without tables implements only
 * update.
 */
package classes;

import javax.swing.JPanel;

import app.radio.voice.ScanTable;
import app.radio.voice.TableMouseHandler;

/**
 * A window of the editor that shows one system's settings and reloads them when the current
 * system changes. The defaults fit a window without that part: no tables, no sections.
 */
public interface ScanTableHost {
    /**
     * Shows the current system's values.
     */
    void update();

    /**
     * Records the system shown, so the next update() reloads only when another one is current.
     */
    default void setCurrentSystem(int system) {
    }

    default void setSystem(int system) {
    }

    default JPanel[] getSectionPanels() {
        // Empty arrays rather than null, so callers can loop over the result unchecked.
        return new JPanel[0];
    }

    default JPanel getMainPanel() {
        // Null by default; a caller must check before using the panel.
        return null;
    }

    default JPanel getContentPanel() {
        return null;
    }

    default ScanTable[] getTables() {
        return new ScanTable[0];
    }

    default TableMouseHandler getMouseHandler() {
        return null;
    }

    /**
     * Adds a table row showing entry.
     */
    default void addEntryRow(Object entry) {
    }

    /**
     * The entry a new row starts with.
     */
    default Object newEntry() {
        // RES's Add casts this result to a scan list entry and appends it, so a scan list window
        // overrides it.
        return null;
    }

    /**
     * The entry the table's row at index holds, or null when the row is not valid.
     */
    default Object readEntry(int index) {
        return null;
    }
}
