/*
 * Opens the RES window for a radio model and a set of bands, then drives the settings windows it
 * opens through their own controls. Everything runs on the Swing event thread through edt. A test
 * presses a RES button by its text and finds the window that opened among all visible windows. It
 * changes controls, switches the system selected in RES, and reopens the window to see what was
 * stored. Controls are found by a Type client property holding a setting type. That way the tests
 * depend on which setting a control edits, not on layout. The scan list tests also read RES's
 * stored list directly, to compare the table with the values kept in Hz.
 */
package classes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.radio.voice.BandInfo.ProgrammableBand;
import app.radio.voice.ConventionalSettingsFrame;
import app.radio.voice.FssList;
import app.radio.voice.FssListDialog;
import app.radio.voice.RadioModel;
import app.radio.voice.RadioSettings;
import app.radio.voice.ScanTable;
import app.radio.voice.SystemSettings;
import app.radio.voice.VoicePreferencesFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The settings windows as RES opens them, driven through their controls.
 */
class ResTest {
    /**
     * The RES window under test, replaced by each call to start.
     */
    private RES res;

    /**
     * Disposes every window. start also calls this, so open only ever finds windows of the current
     * RES.
     */
    @AfterEach
    void closeWindows() throws Exception {
        edt(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
            return null;
        });
    }

    /**
     * invokeAndWait blocks until the task has run on the event thread. future.get then rethrows
     * any failure from the task, wrapped in ExecutionException.
     */
    private static <T> T edt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        EventQueue.invokeAndWait(future);
        return future.get();
    }

    private void start(RadioModel model, ProgrammableBand... bands) throws Exception {
        closeWindows();
        res = edt(() -> {
            RES window = new RES(model, Arrays.asList(bands));
            window.setVisible(true);
            return window;
        });
    }

    /**
     * Presses the RES button and returns the window it opened, once its queued tasks have run.
     */
    private <T extends JFrame> T open(String button, Class<T> type) throws Exception {
        // The click and the search run as two separate event-thread tasks. Anything the click
        // queued with invokeLater has run by the time the second task starts.
        edt(() -> {
            // The button is matched by its exact text. If no button matches, find returns null and
            // the click fails with a NullPointerException.
            find(res.getContentPane(), AbstractButton.class, b -> b.getText().equals(button)).doClick();
            return null;
        });
        return edt(() -> {
            for (Window window : Window.getWindows()) {
                // The first visible window of the wanted class is taken, in the order
                // Window.getWindows returns them.
                if (type.isInstance(window) && window.isVisible()) {
                    return type.cast(window);
                }
            }
            throw new AssertionError(button + " opened no window");
        });
    }

    private void selectSystem(int index) throws Exception {
        edt(() -> {
            // The first combo box in a depth-first search of RES's content is taken as the system
            // selector.
            find(res.getContentPane(), JComboBox.class, c -> true).setSelectedIndex(index);
            return null;
        });
    }

    /**
     * Searches depth-first, checking each child before its descendants, and returns the first
     * match, or null if none matches.
     */
    private static <T extends Component> T find(Container root, Class<T> type, java.util.function.Predicate<T> match) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && match.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The control tagged with a setting type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends JComponent> T control(JFrame window, Object type) {
        // The Type property is compared by identity, which works for enum constants such as the
        // setting types.
        T control = (T) find(window.getContentPane(), JComponent.class, c -> c.getClientProperty("Type") == type);
        assertNotNull(control, "no control for " + type);
        return control;
    }

    private static List<Object> items(JComboBox<?> combo) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i));
        }
        return items;
    }

    @Test
    void conventionalSettingsAreStoredPerSystemAndShownAgain() throws Exception {
        start(RadioModel.PORTABLE_KNG, ProgrammableBand.VHF);
        ConventionalSettingsFrame frame = open("Conventional System Settings", ConventionalSettingsFrame.class);
        edt(() -> {
            ((JComboBox<?>) control(frame, SystemSettings.SettingType.TX_TIMEOUT_PERIOD)).setSelectedItem("120");
            ((AbstractButton) control(frame, SystemSettings.SettingType.BEEP_ON_PRIORITY)).doClick();
            ((JTextField) control(frame, SystemSettings.SettingType.RADIO_ACCOUNTABILITY_ID)).setText("A7");
            return null;
        });

        // Another system shows the defaults, 60, not selected and empty, so these settings are
        // kept for each system.
        selectSystem(1);
        edt(() -> {
            assertEquals("60", ((JComboBox<?>) control(frame, SystemSettings.SettingType.TX_TIMEOUT_PERIOD)).getSelectedItem());
            assertFalse(((AbstractButton) control(frame, SystemSettings.SettingType.BEEP_ON_PRIORITY)).isSelected());
            assertEquals("", ((JTextField) control(frame, SystemSettings.SettingType.RADIO_ACCOUNTABILITY_ID)).getText());
            // The frame is disposed, not just hidden, so the reopened frame must show values that
            // RES stored.
            frame.dispose();
            return null;
        });
        selectSystem(0);

        ConventionalSettingsFrame reopened = open("Conventional System Settings", ConventionalSettingsFrame.class);
        edt(() -> {
            assertEquals("120", ((JComboBox<?>) control(reopened, SystemSettings.SettingType.TX_TIMEOUT_PERIOD)).getSelectedItem());
            assertTrue(((AbstractButton) control(reopened, SystemSettings.SettingType.BEEP_ON_PRIORITY)).isSelected());
            assertEquals("A7", ((JTextField) control(reopened, SystemSettings.SettingType.RADIO_ACCOUNTABILITY_ID)).getText());
            return null;
        });
    }

    /**
     * control asserts that a control exists, so every setting type with POWER in its name needs a
     * tagged control in this frame. The result lists the enabled ones in enum order.
     */
    private List<SystemSettings.SettingType> enabledPowerControls(RadioModel model, ProgrammableBand... bands)
            throws Exception {
        start(model, bands);
        ConventionalSettingsFrame frame = open("Conventional System Settings", ConventionalSettingsFrame.class);
        return edt(() -> {
            List<SystemSettings.SettingType> enabled = new ArrayList<>();
            for (SystemSettings.SettingType type : SystemSettings.SettingType.values()) {
                if (type.name().contains("POWER") && control(frame, type).isEnabled()) {
                    enabled.add(type);
                }
            }
            frame.dispose();
            return enabled;
        });
    }

    @Test
    void powerControlsFollowTheModelAndBands() throws Exception {
        // A mobile KNG with VHF enables only the single power setting.
        assertEquals(List.of(SystemSettings.SettingType.POWER_SETTING),
                enabledPowerControls(RadioModel.MOBILE_KNG, ProgrammableBand.VHF));
        // A BKR5000 with UHF enables one high and one low power control.
        assertEquals(List.of(SystemSettings.SettingType.HIGH_POWER, SystemSettings.SettingType.LOW_POWER),
                enabledPowerControls(RadioModel.BKR5000, ProgrammableBand.UHF));
        // A portable KNG enables the per-band high and low pair for each of the three bands listed
        // here.
        assertEquals(List.of(SystemSettings.SettingType.HIGH_POWER_VHF, SystemSettings.SettingType.LOW_POWER_VHF,
                        SystemSettings.SettingType.HIGH_POWER_UHF, SystemSettings.SettingType.LOW_POWER_UHF,
                        SystemSettings.SettingType.HIGH_POWER_700_800, SystemSettings.SettingType.LOW_POWER_700_800),
                enabledPowerControls(RadioModel.PORTABLE_KNG, ProgrammableBand.VHF, ProgrammableBand.BAND_700_800));

        start(RadioModel.PORTABLE_KNG, ProgrammableBand.UHF);
        ConventionalSettingsFrame frame = open("Conventional System Settings", ConventionalSettingsFrame.class);
        edt(() -> {
            // The high power choices are the band's levels for true, and the low power choices are
            // its levels for false.
            assertEquals(Arrays.asList(ProgrammableBand.UHF.getLevels(true)),
                    items(control(frame, SystemSettings.SettingType.HIGH_POWER)));
            assertEquals(Arrays.asList(ProgrammableBand.UHF.getLevels(false)),
                    items(control(frame, SystemSettings.SettingType.LOW_POWER)));
            return null;
        });
    }

    @Test
    void voicePreferencesAreStoredAndShownAgain() throws Exception {
        start(RadioModel.BKR9000, ProgrammableBand.VHF);
        VoicePreferencesFrame frame = open("Voice / Mic Preferences", VoicePreferencesFrame.class);
        edt(() -> {
            ((AbstractButton) control(frame, RadioSettings.SettingType.DUAL_SPEAKER_OUTPUTS)).doClick();
            ((JComboBox<?>) control(frame, RadioSettings.SettingType.TONE_VOLUME_SETTING))
                    .setSelectedItem(RadioSettings.ToneVolume.HIGH);
            // The frame is only hidden. Reopening must still show the stored values after the
            // system has changed.
            frame.setVisible(false);
            return null;
        });
        // Unlike the conventional settings, these preferences are expected to stay the same when
        // another system is selected.
        selectSystem(2);

        VoicePreferencesFrame reopened = open("Voice / Mic Preferences", VoicePreferencesFrame.class);
        edt(() -> {
            assertTrue(((AbstractButton) control(reopened, RadioSettings.SettingType.DUAL_SPEAKER_OUTPUTS)).isSelected());
            assertEquals(RadioSettings.ToneVolume.HIGH,
                    ((JComboBox<?>) control(reopened, RadioSettings.SettingType.TONE_VOLUME_SETTING)).getSelectedItem());
            return null;
        });
    }

    @Test
    void micAndAgcControlsFollowTheModelAndMic() throws Exception {
        start(RadioModel.PORTABLE_KNG, ProgrammableBand.VHF);
        VoicePreferencesFrame portable = open("Voice / Mic Preferences", VoicePreferencesFrame.class);
        edt(() -> {
            // A portable KNG hides both the internal mic selector and the AGC gain control.
            assertFalse(control(portable, RadioSettings.SettingType.INTERNAL_MIC_SELECT).isVisible());
            assertFalse(control(portable, RadioSettings.SettingType.AGC_GAIN).isVisible());
            return null;
        });

        start(RadioModel.BKR9000, ProgrammableBand.VHF);
        VoicePreferencesFrame bkr9000 = open("Voice / Mic Preferences", VoicePreferencesFrame.class);
        edt(() -> {
            // A BKR9000 offers every mic choice and shows the accessory cable override.
            assertEquals(Arrays.asList(RadioSettings.MicSelect.values()),
                    items(control(bkr9000, RadioSettings.SettingType.INTERNAL_MIC_SELECT)));
            assertTrue(control(bkr9000, RadioSettings.SettingType.ENABLE_ACC_CABLE_TX_OVERRIDE).isVisible());
            return null;
        });

        start(RadioModel.BKR5000, ProgrammableBand.VHF);
        VoicePreferencesFrame bkr5000 = open("Voice / Mic Preferences", VoicePreferencesFrame.class);
        edt(() -> {
            JComboBox<?> mic = control(bkr5000, RadioSettings.SettingType.INTERNAL_MIC_SELECT);
            assertTrue(mic.isVisible());
            assertEquals(List.of(RadioSettings.MicSelect.DISPLAY_SIDE_MIC_SELECT,
                    RadioSettings.MicSelect.NOISE_CANCEL_MIC_SELECT, RadioSettings.MicSelect.USER_SELECT_MIC_SELECT),
                    items(mic));
            assertFalse(control(bkr5000, RadioSettings.SettingType.ENABLE_ACC_CABLE_TX_OVERRIDE).isVisible());
            // With the BKR5000's default mic, AGC cannot be switched on. Choosing the noise-cancel
            // mic enables both AGC controls, and choosing the display-side mic disables the gain
            // again.
            assertFalse(control(bkr5000, RadioSettings.SettingType.AGC_ENABLE).isEnabled());
            mic.setSelectedItem(RadioSettings.MicSelect.NOISE_CANCEL_MIC_SELECT);
            assertTrue(control(bkr5000, RadioSettings.SettingType.AGC_ENABLE).isEnabled());
            assertTrue(control(bkr5000, RadioSettings.SettingType.AGC_GAIN).isEnabled());
            mic.setSelectedItem(RadioSettings.MicSelect.DISPLAY_SIDE_MIC_SELECT);
            assertFalse(control(bkr5000, RadioSettings.SettingType.AGC_GAIN).isEnabled());
            // Selecting the user-select mic before hiding the frame checks that reopening sets the
            // AGC controls from the stored mic choice.
            mic.setSelectedItem(RadioSettings.MicSelect.USER_SELECT_MIC_SELECT);
            bkr5000.setVisible(false);
            return null;
        });
        VoicePreferencesFrame reopened = open("Voice / Mic Preferences", VoicePreferencesFrame.class);
        edt(() -> {
            assertTrue(control(reopened, RadioSettings.SettingType.AGC_ENABLE).isEnabled());
            assertTrue(control(reopened, RadioSettings.SettingType.AGC_GAIN).isEnabled());
            return null;
        });
    }

    private static ScanTable table(FssListDialog dialog) {
        return dialog.getTables()[0];
    }

    private static void press(FssListDialog dialog, String text) {
        find(dialog.getContentPane(), AbstractButton.class, b -> b.getText().equals(text)).doClick();
    }

    /**
     * Edits one cell as a user does: the column's editor takes the text, then the edit commits.
     */
    private static void edit(ScanTable table, int row, int column, String text) {
        table.editCellAt(row, column);
        Component editor = table.getEditorComponent();
        // Frequency cells edit through a text field. Any other editor is taken to be a combo box.
        if (editor instanceof JTextField) {
            ((JTextField) editor).setText(text);
        } else {
            ((JComboBox<?>) editor).setSelectedItem(text);
        }
        // A combo editor commits as soon as an item is chosen.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    private static List<String> rows(ScanTable table) {
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Each row becomes its four columns joined by spaces: row number, start, stop and
            // spacing.
            rows.add(table.getValueAt(row, 0) + " " + table.getValueAt(row, 1) + " " + table.getValueAt(row, 2)
                    + " " + table.getValueAt(row, 3));
        }
        return rows;
    }

    private static String mhz(String text) {
        // Both the text entered and the text expected go through RES.localize, so they take the
        // same form as the table's own text.
        return RES.localize(text);
    }

    @Test
    void scanListRowsAreAddedEditedDeletedAndKeptPerSystem() throws Exception {
        start(RadioModel.PORTABLE_KNG, ProgrammableBand.VHF, ProgrammableBand.UHF);
        FssListDialog dialog = open("Full Spectrum Scan List", FssListDialog.class);
        // Three rows are added, the middle one is edited, and the first is deleted. The two rows
        // left are renumbered 1 and 2, and the untouched row keeps the defaults of 136.00000 at a
        // spacing of 2.5.
        List<String> expected = List.of("1 " + mhz("150.00000") + " " + mhz("160.50000") + " " + RES.localize(12.5),
                "2 " + mhz("136.00000") + " " + mhz("136.00000") + " " + RES.localize(2.5));
        edt(() -> {
            press(dialog, "Add Row");
            press(dialog, "Add Row");
            press(dialog, "Add Row");
            edit(table(dialog), 1, 1, mhz("150.00000"));
            edit(table(dialog), 1, 2, mhz("160.50000"));
            edit(table(dialog), 1, 3, RES.localize(12.5));
            table(dialog).setRowSelectionInterval(0, 0);
            press(dialog, "Delete Row");
            assertEquals(expected, rows(table(dialog)));
            return null;
        });

        // System 3 starts with an empty list. The row added there must not appear in system 0's
        // list.
        selectSystem(3);
        edt(() -> {
            assertEquals(List.of(), rows(table(dialog)));
            press(dialog, "Add Row");
            dialog.dispose();
            return null;
        });
        selectSystem(0);

        FssListDialog reopened = open("Full Spectrum Scan List", FssListDialog.class);
        edt(() -> {
            assertEquals(expected, rows(table(reopened)));
            // Frequencies are stored in Hz: 150.00000 MHz is 150,000,000 and a spacing of 12.5 is
            // 12,500.
            assertEquals(150_000_000, res.getFssList().get(0).getStartFreq());
            assertEquals(12_500, res.getFssList().get(0).getSpacing());
            return null;
        });
    }

    @Test
    void deleteRowInAReopenedScanListRemovesOnlyRowsSelectedThere() throws Exception {
        start(RadioModel.PORTABLE_KNG, ProgrammableBand.VHF);
        FssListDialog dialog = open("Full Spectrum Scan List", FssListDialog.class);
        edt(() -> {
            press(dialog, "Add Row");
            press(dialog, "Add Row");
            // The selection is made in a dialog that is then disposed. The reopened dialog's table
            // has no selection, so Delete Row removes nothing.
            table(dialog).setRowSelectionInterval(1, 1);
            dialog.dispose();
            return null;
        });
        FssListDialog reopened = open("Full Spectrum Scan List", FssListDialog.class);
        edt(() -> {
            press(reopened, "Delete Row");
            assertEquals(2, table(reopened).getRowCount());
            assertEquals(2, res.getFssList().size());
            return null;
        });
    }

    @Test
    void windowsOpenOnTheScreenBesideTheSystemSelector() throws Exception {
        start(RadioModel.BKR9000, ProgrammableBand.VHF, ProgrammableBand.UHF);
        // The usable screen area, without taskbars, which each window must fit inside.
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // The three windows are opened one after another and all stay open, so each is placed
        // while the others are shown.
        for (JFrame window : List.of(open("Voice / Mic Preferences", VoicePreferencesFrame.class),
                open("Conventional System Settings", ConventionalSettingsFrame.class),
                open("Full Spectrum Scan List", FssListDialog.class))) {
            edt(() -> {
                assertTrue(screen.contains(window.getBounds()), window.getTitle() + " at " + window.getBounds());
                Component selector = find(res.getContentPane(), JComboBox.class, c -> true);
                // The selector's bounds are taken in screen coordinates, the same space as the
                // top-level windows' bounds.
                Rectangle selectorBounds = new Rectangle(selector.getLocationOnScreen(), selector.getSize());
                assertFalse(window.getBounds().intersects(selectorBounds), window.getTitle() + " covers the selector");
                return null;
            });
        }
    }

    @Test
    void scanListRefusesUnparsableRowsAndFrequenciesOutsideEveryBand() throws Exception {
        start(RadioModel.PORTABLE_KNG, ProgrammableBand.UHF);
        FssListDialog dialog = open("Full Spectrum Scan List", FssListDialog.class);
        edt(() -> {
            press(dialog, "Add Row");
            // Both cells get frequencies in the UHF band, the only band given.
            edit(table(dialog), 0, 1, mhz("520.00000"));
            edit(table(dialog), 0, 2, mhz("521.00000"));
            return null;
        });
        // The start cell's mask refuses such text, so it reaches the table model directly, as a
        // committed edit's value does.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            edt(() -> {
                // Text that cannot be parsed as a frequency, set on the table model directly.
                table(dialog).setValueAt(mhz("45 .5    "), 0, 1);
                return null;
            });
        } finally {
            System.setErr(err);
        }
        // Both the general entry message and the row-specific refusal must appear in the captured
        // output.
        assertTrue(log.toString().contains("Invalid Entry or entries") && log.toString().contains("Scan list row 1 refused"),
                log.toString());
        FssList.FssListEntry stored = res.getFssList().get(0);
        assertArrayEquals(new int[]{520_000_000, 380_000_000}, new int[]{stored.getStartFreq(), stored.getStopFreq()});
    }

    @Test
    void reloadingTheScanListStoresNothing() throws Exception {
        start(RadioModel.PORTABLE_KNG, ProgrammableBand.VHF);
        FssListDialog dialog = open("Full Spectrum Scan List", FssListDialog.class);
        edt(() -> {
            press(dialog, "Add Row");
            // The start cell is left in edit with 140.00000 typed but not committed when the
            // system changes.
            table(dialog).editCellAt(0, 1);
            ((JTextField) table(dialog).getEditorComponent()).setText(mhz("140.00000"));
            return null;
        });
        selectSystem(1);
        edt(() -> {
            press(dialog, "Add Row");
            // The user then presses Enter, as if the edit were still open.
            if (table(dialog).isEditing()) {
                table(dialog).getCellEditor().stopCellEditing();
            }
            // After the system change, the first row still has the default start of 136 MHz. The
            // 140.00000 typed in the open editor was not stored.
            assertEquals(136_000_000, res.getFssList().get(0).getStartFreq());
            return null;
        });
        selectSystem(0);
        edt(() -> {
            // Back on system 0, the stored list and the table both show only the row with its
            // defaults, not the uncommitted text.
            assertEquals(136_000_000, res.getFssList().get(0).getStartFreq());
            assertEquals(List.of("1 " + mhz("136.00000") + " " + mhz("136.00000") + " " + RES.localize(2.5)),
                    rows(table(dialog)));
            return null;
        });
    }
}
