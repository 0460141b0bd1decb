/*
 * Selects the table row under a right-click before any row action runs; clicks below every row,
 * and other buttons, leave the selection as it was.
 */
package app.radio.voice;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import classes.RES;

/**
 * Mouse handling of a scan table: a right-click selects the row under the pointer, so the row
 * actions apply to it.
 */
public class TableMouseHandler extends MouseAdapter {
    private final ScanTable table;

    public TableMouseHandler(RES radio, ScanTable table, ClientKeys.Category category, Object kind) {
        this.table = table;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // rowAtPoint gives -1 outside every row, which the check skips.
        int row = table.rowAtPoint(e.getPoint());
        if (SwingUtilities.isRightMouseButton(e) && row >= 0) {
            table.setRowSelectionInterval(row, row);
        }
    }
}
