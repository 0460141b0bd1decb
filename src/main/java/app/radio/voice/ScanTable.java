/*
 * A JTable over a DefaultTableModel subclass that takes editability from a fixed flag and can show
 * computed row numbers in column 0. Columns and rows are added through the table. An EditControl
 * flag is kept alongside, for windows that must tell their own loading apart from user edits.
 */
package app.radio.voice;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * A table of scan list rows. With row numbering on, column 0 shows each row's 1-based number,
 * whatever value the row was added with, so the numbers stay in order after a delete.
 */
public class ScanTable extends JTable {
    private final boolean editable;
    private boolean rowNumbering;
    private final EditControl editControl = new EditControl();

    /**
     * @param editable whether the cells other than the row numbers can be edited
     */
    public ScanTable(boolean editable) {
        this.editable = editable;
        setModel(new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // With editable false, no cell can be edited; with numbering on, column 0 is
                // read-only either way.
                return ScanTable.this.editable && !(rowNumbering && column == 0);
            }

            @Override
            public Object getValueAt(int row, int column) {
                // The value stored in column 0 is kept but not shown: the third row shows 3
                // whatever it holds.
                return rowNumbering && column == 0 ? row + 1 : super.getValueAt(row, column);
            }
        });
    }

    /**
     * Replaces the column set, and JTable then rebuilds its columns from the model.
     */
    public void setColumnNames(String[] columnNames) {
        ((DefaultTableModel) getModel()).setColumnIdentifiers(columnNames);
    }

    public void setRowNumbering(boolean rowNumbering) {
        this.rowNumbering = rowNumbering;
        // The switch fires no model event, so the repaint is what makes the shown numbers change.
        repaint();
    }

    public void addRow(Object[] row) {
        ((DefaultTableModel) getModel()).addRow(row);
    }

    public EditControl getEditControl() {
        return editControl;
    }

    public void addRowSelectionListener(ListSelectionListener listener) {
        getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Whether a change to the table's cells counts as the user's edit; off while a window loads
     * its rows.
     */
    public static class EditControl {
        private boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
