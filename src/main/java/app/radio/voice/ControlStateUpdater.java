/*
 * Copies stored radio values into Swing controls. taggedControls walks a container's component
 * tree for controls tagged with Category and Type client properties. refreshControls asks RES for
 * each tagged control's value and sets it according to the control's kind, and ControlStyler
 * reuses the same walk. refresh rebuilds the scan list table from RES's list of entries.
 */
package app.radio.voice;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import classes.RES;

/**
 * Shows the radio's stored values in the windows' controls and tables.
 */
public class ControlStateUpdater {
    /**
     * Every tagged control under container shows its setting's value; a conventional setting is
     * read from the current system.
     */
    public static void refreshControls(Container container, RES radio) {
        for (JComponent control : taggedControls(container)) {
            Object value = radio.getValue((ClientKeys.Category) control.getClientProperty("Category"),
                    (ClientKeys.Type) control.getClientProperty("Type"));
            // A combo selects by equals, so the value must equal one of its items, such as the
            // same enum constant or an equal String. Tagged controls of any other kind are left as
            // they are.
            if (control instanceof JComboBox) {
                ((JComboBox<?>) control).setSelectedItem(value);
            } else if (control instanceof JCheckBox) {
                ((JCheckBox) control).setSelected((Boolean) value);
            } else if (control instanceof JTextComponent) {
                ((JTextComponent) control).setText(String.valueOf(value));
            }
        }
    }

    /**
     * Empties the scan list window's table, then adds a row for each entry of the current
     * system's list. An edit in progress is dropped first, so it is not stored into another row.
     */
    public static void refresh(RES radio, FssList.FssListKind kind) {
        FssListDialog dialog = radio.getFssListDialog();
        // Only the first of the dialog's tables is rebuilt.
        ScanTable table = dialog.getTables()[0];
        // cancelCellEditing is used rather than stopCellEditing, which would commit the typed
        // text.
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        ((DefaultTableModel) table.getModel()).setRowCount(0);
        for (FssList.FssListEntry entry : radio.getFssList()) {
            dialog.addEntryRow(entry);
        }
    }

    /**
     * The controls under container, at any depth, that carry a Category and a setting Type.
     */
    static List<JComponent> taggedControls(Container container) {
        List<JComponent> found = new ArrayList<>();
        // A tagged control ends the descent, so controls inside it are never found. An untagged
        // container, such as a panel, is searched at every depth.
        for (Component child : container.getComponents()) {
            if (child instanceof JComponent && ((JComponent) child).getClientProperty("Category") != null
                    && ((JComponent) child).getClientProperty("Type") instanceof ClientKeys.Type) {
                found.add((JComponent) child);
            } else if (child instanceof Container) {
                found.addAll(taggedControls((Container) child));
            }
        }
        return found;
    }
}
