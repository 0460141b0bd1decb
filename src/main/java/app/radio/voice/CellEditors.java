/*
 * Builds table cell editors on Swing's DefaultCellEditor.
 */
package app.radio.voice;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

public class CellEditors {
    /**
     * A cell editor that offers the combo's items; the chosen item becomes the cell's value.
     */
    public static TableCellEditor createComboEditor(JComboBox<?> combo) {
        // The editor keeps the given combo, so one combo passed twice is shared by both editors.
        return new DefaultCellEditor(combo);
    }
}
