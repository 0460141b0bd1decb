/*
 * Runs the editor: main parses the model and bands and builds this window on the Swing event
 * thread, and its buttons open the settings windows beside it. Those windows read values through
 * getValue and pass their controls to registerControls, whose listeners send each edit to store,
 * which picks the current system's RadioSettings for conventional-system keys and the radio-wide
 * one otherwise. currentSystem and programmableBands are static so other classes read them without
 * a reference. The combo box changes currentSystem and reloads every visible window, and the
 * nested handlers let the scan list's buttons, row selection and cell edits act on the current
 * system's list.
 */
package classes;

import app.radio.voice.BandInfo;
import app.radio.voice.ClientKeys;
import app.radio.voice.ConventionalSettingsFrame;
import app.radio.voice.EventTypes;
import app.radio.voice.FssList;
import app.radio.voice.FssListDialog;
import app.radio.voice.LlaKeyManager;
import app.radio.voice.Log;
import app.radio.voice.RadioModel;
import app.radio.voice.RadioResponseListener;
import app.radio.voice.RadioSettings;
import app.radio.voice.ScanTable;
import app.radio.voice.VoicePreferencesFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javafx.application.Platform;
import javafx.stage.Stage;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

/**
 * The radio settings editor's main window: a system selector and one button per settings window.
 * The values live in memory and start at their defaults. Conventional settings and scan lists are
 * kept per system, the other settings once for the radio.
 */
public class RES extends JFrame {
    /**
     * The constructor makes this many settings stores, scan lists and combo entries, so systems
     * run from index 0 to 3.
     */
    private static final int SYSTEM_COUNT = 4;
    private static final Log log = new Log(RES.class);

    /**
     * Index into systemSettings and fssLists; reset to 0 by each construction.
     */
    private static int currentSystem = 0;
    /**
     * Replaced by the constructor; SystemSettings takes its first entry for the HIGH_POWER and
     * LOW_POWER levels.
     */
    private static ArrayList<BandInfo.ProgrammableBand> programmableBands = new ArrayList<>();

    /**
     * The radio-wide values.
     */
    public final RadioSettings settings = new RadioSettings();

    private final RadioModel model;
    /**
     * One store per system, chosen by currentSystem, used only for the CONV_SYSTEM category.
     */
    private final ArrayList<RadioSettings> systemSettings = new ArrayList<>();
    /**
     * One scan list per system, parallel to systemSettings; row i of the scan list table matches
     * entry i of the current list.
     */
    private final ArrayList<ArrayList<FssList.FssListEntry>> fssLists = new ArrayList<>();
    private final ChangeMonitor changeMonitor = new ChangeMonitor();
    private final ActionHandler actionHandler = new ActionHandler();
    private final SelectionHandler selectionHandler = new SelectionHandler();
    private final DocumentHandler documentHandler = new DocumentHandler();
    private final JPanel mainPanel = new JPanel(new MigLayout("wrap 2", "[][grow,fill]"));
    private final JComboBox<String> systemCombo = new JComboBox<>();

    /**
     * Each window is created on first open and stays null until then, which selectSystem checks
     * before calling update.
     */
    private VoicePreferencesFrame voicePreferencesFrame;
    private ConventionalSettingsFrame conventionalSettingsFrame;
    private FssListDialog fssListDialog;
    private LlaKeyManager llaKeyManager;

    /**
     * Arguments, both optional: the radio model (a RadioModel name, PORTABLE_KNG when absent) and
     * its programmable bands (ProgrammableBand names, comma-separated, VHF when absent).
     */
    public static void main(String[] args) {
        RadioModel model;
        ArrayList<BandInfo.ProgrammableBand> bands = new ArrayList<>();
        try {
            // valueOf throws IllegalArgumentException for an unknown or wrongly cased name, which
            // the catch turns into the usage text and exit status 2.
            model = RadioModel.valueOf(args.length > 0 ? args[0] : "PORTABLE_KNG");
            // "VHF, UHF" splits into two names, and trim removes the space after the comma.
            for (String band : (args.length > 1 ? args[1] : "VHF").split(",")) {
                bands.add(BandInfo.ProgrammableBand.valueOf(band.trim()));
            }
        } catch (IllegalArgumentException e) {
            System.err.println("Usage: RES [model] [band,band...]\n  models: " + Arrays.toString(RadioModel.values())
                    + "\n  bands: " + Arrays.toString(Arrays.stream(BandInfo.ProgrammableBand.values())
                    .map(Enum::name).toArray()));
            System.exit(2);
            // Lets the lambda below use model, which Java requires to be definitely assigned
            // there; System.exit gives no such guarantee.
            return;
        }
        // The window is built on the Swing event thread, where Swing components must be created.
        EventQueue.invokeLater(() -> new RES(model, bands).setVisible(true));
    }

    public RES(RadioModel model, List<BandInfo.ProgrammableBand> bands) {
        this.model = model;
        // Copied, so later changes to the caller's list do not alter the bands; being static, a
        // second RES replaces the first one's bands.
        programmableBands = new ArrayList<>(bands);
        currentSystem = 0;
        // Each system starts with an empty store and list, and the combo items read "System 1" to
        // "System 4".
        for (int i = 0; i < SYSTEM_COUNT; i++) {
            systemSettings.add(new RadioSettings());
            fssLists.add(new ArrayList<>());
            systemCombo.addItem("System " + (i + 1));
        }

        setTitle("Radio Editor - " + model + " " + bands);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        getContentPane().add(mainPanel);
        mainPanel.add(new JLabel("System:"));
        mainPanel.add(systemCombo);
        // Added after the items, so filling the combo, which selects its first item, does not call
        // selectSystem.
        systemCombo.addActionListener(e -> selectSystem(systemCombo.getSelectedIndex()));
        addWindowButton("Voice / Mic Preferences", this::openVoicePreferences);
        addWindowButton("Conventional System Settings", this::openConventionalSettings);
        addWindowButton("Full Spectrum Scan List", this::openFssList);
        addWindowButton("LLA Keys Manager", this::openLlaKeyManager);
        pack();
        // At the screen's top left, so that the windows opened beside it fit on the screen.
        setLocation(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getLocation());
    }

    private void addWindowButton(String text, Runnable open) {
        JButton button = new JButton(text);
        button.addActionListener(e -> open.run());
        // span 2 stretches the button over both columns of the two-column layout, one button per
        // row.
        mainPanel.add(button, "span 2,growx");
    }

    /**
     * Makes system the current one and reloads every open window.
     */
    private void selectSystem(int system) {
        // Set first, because the windows' update reads the system through getCurrentSystem or
        // getValue.
        currentSystem = system;
        // Hidden or never-opened windows are skipped; showWindow reloads them when they are
        // opened.
        if (voicePreferencesFrame != null && voicePreferencesFrame.isVisible()) {
            voicePreferencesFrame.update();
        }
        if (conventionalSettingsFrame != null && conventionalSettingsFrame.isVisible()) {
            conventionalSettingsFrame.update();
        }
        if (fssListDialog != null && fssListDialog.isVisible()) {
            fssListDialog.update();
        }
    }

    private void openVoicePreferences() {
        if (voicePreferencesFrame == null) {
            voicePreferencesFrame = new VoicePreferencesFrame(this);
        }
        // The frame builds itself in a task that its constructor queued, so this one runs after.
        EventQueue.invokeLater(() -> showWindow(voicePreferencesFrame, voicePreferencesFrame::update));
    }

    private void openConventionalSettings() {
        // A hidden window is discarded and rebuilt, so each open starts with new controls, while
        // an open one is reused.
        if (conventionalSettingsFrame == null || !conventionalSettingsFrame.isVisible()) {
            conventionalSettingsFrame = new ConventionalSettingsFrame(this);
        }
        showWindow(conventionalSettingsFrame, conventionalSettingsFrame::update);
    }

    private void openFssList() {
        if (fssListDialog == null || !fssListDialog.isVisible()) {
            // The closed window's selection does not carry over to the new table.
            selectionHandler.selectedRows = new int[0];
            fssListDialog = new FssListDialog(this);
            // Only a newly built window's first table gets the listener, so each table has it
            // once.
            fssListDialog.getTables()[0].getModel().addTableModelListener(documentHandler);
        }
        showWindow(fssListDialog, fssListDialog::update);
    }

    private void showWindow(JFrame window, Runnable update) {
        // Values are loaded before packing, so pack measures the controls with their content.
        update.run();
        // Only a window not yet showing is sized and placed; an open one keeps its size and place.
        if (!window.isVisible()) {
            window.pack();
            // Beside this window, so that the system selector stays in reach.
            window.setLocation(getX() + getWidth(), getY());
        }
        window.setVisible(true);
        // Raises a window that was already visible behind others.
        window.toFront();
    }

    /**
     * Opens the JavaFX key manager, starting the FX toolkit on first use. Closing it only hides
     * its stage.
     */
    private void openLlaKeyManager() {
        if (llaKeyManager == null) {
            try {
                // Tried on first open only, since llaKeyManager stays set afterwards.
                Platform.startup(() -> { });
            } catch (IllegalStateException e) {
                // The toolkit is already running.
            }
            // Without this, closing the last JavaFX stage would stop the toolkit, and a later open
            // could not show the stage again.
            Platform.setImplicitExit(false);
            llaKeyManager = new LlaKeyManager();
        }
        RadioResponseListener window = llaKeyManager;
        window.setSwingFrame(this);
        window.setInitialized(true);
        // Stage and scene work must run on the JavaFX thread; this Swing handler only queues it.
        Platform.runLater(() -> {
            try {
                Stage stage = window.getPrimaryStage();
                // A new scene is built on every open, so each open shows fresh contents.
                stage.setScene(window.createScene(stage));
                stage.setTitle(window.getTitle());
                stage.show();
                stage.toFront();
            } catch (Exception e) {
                // Failures are logged rather than thrown, as nothing on the JavaFX thread would
                // handle them.
                log.warn("The LLA Keys Manager could not open: {}", e.toString());
            }
        });
    }

    /**
     * Stores each change to a control under container while the change monitor is active. The
     * control's "Category" and "Type" client properties are read when the change happens, so they
     * may be set after this call; a change to a control without them is not stored.
     */
    public void registerControls(Container container) {
        for (Component child : container.getComponents()) {
            // Combo boxes and check boxes are matched before Container, which every Swing
            // component is; only other containers are walked into, so a combo box's own children
            // get no listeners.
            if (child instanceof JComboBox) {
                JComboBox<?> combo = (JComboBox<?>) child;
                // Fires on every selection, including ones made in code while loading, which the
                // change monitor then filters out.
                combo.addActionListener(e -> changed(combo, combo.getSelectedItem()));
            } else if (child instanceof JCheckBox) {
                JCheckBox check = (JCheckBox) child;
                check.addItemListener(e -> changed(check, check.isSelected()));
            } else if (child instanceof JTextComponent) {
                JTextComponent text = (JTextComponent) child;
                text.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        // The whole text is stored after each change; a setText on a non-empty
                        // field fires removeUpdate then insertUpdate, so the empty text passes
                        // through first.
                        changed(text, text.getText());
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        changed(text, text.getText());
                    }

                    // Attribute changes bring no new text, so nothing is stored.
                    @Override
                    public void changedUpdate(DocumentEvent e) {
                    }
                });
            } else if (child instanceof Container) {
                // Recurses into panels and other plain containers so nested controls get listeners
                // too.
                registerControls((Container) child);
            }
        }
    }

    private void changed(JComponent control, Object value) {
        Object category = control.getClientProperty("Category");
        Object type = control.getClientProperty("Type");
        // A missing property, or one of another type, skips storing, but the microphone rule below
        // still runs.
        if (changeMonitor.isActive() && category instanceof ClientKeys.Category && type instanceof ClientKeys.Type) {
            store((ClientKeys.Category) category).setSetting((ClientKeys.Type) type, value);
        }
        // The rule update() applies on open: AGC only for the noise-cancel and user-select mics.
        if (changeMonitor.isActive() && type == RadioSettings.SettingType.INTERNAL_MIC_SELECT) {
            // Runs after the store, so the AGC controls follow the value just recorded.
            voicePreferencesFrame.setAgcControlsEnabled(value == RadioSettings.MicSelect.NOISE_CANCEL_MIC_SELECT
                    || value == RadioSettings.MicSelect.USER_SELECT_MIC_SELECT);
        }
    }

    /**
     * The stored value of a setting, from the current system for a conventional one.
     */
    public Object getValue(ClientKeys.Category category, ClientKeys.Type type) {
        // The store is chosen at call time, so after selectSystem the same key reads the new
        // system's value.
        return store(category).getSetting(type);
    }

    private RadioSettings store(ClientKeys.Category category) {
        // Only CONV_SYSTEM keys are kept per system; every other category reads and writes the
        // radio-wide settings.
        return category == ClientKeys.Category.CONV_SYSTEM ? systemSettings.get(currentSystem) : settings;
    }

    public ChangeMonitor getChangeMonitor() {
        return changeMonitor;
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public RadioModel getModel() {
        return model;
    }

    public boolean isMultiBand() {
        // True with two or more programmable bands.
        return programmableBands.size() > 1;
    }

    public static int getCurrentSystem() {
        return currentSystem;
    }

    public static ArrayList<BandInfo.ProgrammableBand> getProgrammableBands() {
        // Returns the list itself, which SystemSettings reads through get(0).
        return programmableBands;
    }

    /**
     * The current system's full spectrum scan list.
     */
    public ArrayList<FssList.FssListEntry> getFssList() {
        // Returns the stored list itself, so changes through it are kept; after a system change it
        // is a different list.
        return fssLists.get(currentSystem);
    }

    public FssListDialog getFssListDialog() {
        return fssListDialog;
    }

    public ActionListener getActionHandler() {
        return actionHandler;
    }

    public ListSelectionListener getSelectionHandler() {
        return selectionHandler;
    }

    public DocumentListener getDocumentHandler() {
        return documentHandler;
    }

    public static char getDecimalSeparator() {
        // Read on each call from the current default locale.
        return DecimalFormatSymbols.getInstance().getDecimalSeparator();
    }

    /**
     * The number with up to three decimals and the locale's decimal separator: 6.25 gives "6,25"
     * in a German locale.
     */
    public static String localize(double value) {
        // Formatted in the US locale first so the text always has a point, which localize(String)
        // then swaps: 6.0 gives "6" and 1.23456 rounds to "1.235".
        return localize(new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
    }

    /**
     * Puts the locale's decimal separator in place of the point.
     */
    public static String localize(String number) {
        // Every point is replaced; where the separator is already a point, the text is unchanged.
        return number.replace('.', getDecimalSeparator());
    }

    /**
     * Reads a number written with the locale's decimal separator; anything else throws
     * NumberFormatException.
     */
    public static double parseNumber(String text) {
        // The inverse of localize: "6,25" in a German locale gives 6.25, while a comma typed in a
        // point locale stays and fails to parse.
        return Double.parseDouble(text.trim().replace(getDecimalSeparator(), '.'));
    }

    /**
     * MHz with three integer and five decimal digits and a point, as the frequency editors'
     * mask ###.##### takes them once localized.
     */
    public static DecimalFormat getFrequencyFormat() {
        // 147.5 gives "147.50000" and 7.5 gives "007.50000"; a value of 1000 or more gets a fourth
        // integer digit.
        return new DecimalFormat("000.00000", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * Whether control changes are stored; off while the windows load values into their controls.
     */
    public static class ChangeMonitor {
        /**
         * Starts true; one flag serves every window, so a window that turns it off must turn it
         * back on, or no edit anywhere is stored.
         */
        private boolean active = true;

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return active;
        }
    }

    /**
     * The scan list buttons: "Add" appends a new entry to the current system's list and to the
     * table, "Delete" removes the selected rows from both.
     */
    private class ActionHandler implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            JComponent button = (JComponent) e.getSource();
            // Checked first, so a button of another type does nothing even when it has an Action
            // property.
            if (button.getClientProperty("Type") != EventTypes.EventType.TRUNKING_SYSTEM_FSS_BUTTON_PRESS) {
                return;
            }
            ArrayList<FssList.FssListEntry> entries = getFssList();
            if ("Add".equals(button.getClientProperty("Action"))) {
                // The entry goes to the stored list and the table together, keeping row i and
                // entry i the same.
                FssList.FssListEntry entry = (FssList.FssListEntry) fssListDialog.newEntry();
                entries.add(entry);
                fssListDialog.addEntryRow(entry);
            } else if ("Delete".equals(button.getClientProperty("Action"))) {
                ScanTable table = fssListDialog.getTables()[0];
                // An open cell editor is cancelled first, so its pending value is not written into
                // a row being removed or shifted.
                if (table.isEditing()) {
                    table.getCellEditor().cancelCellEditing();
                }
                int[] rows = selectionHandler.selectedRows;
                // Removed from the highest index down, so each removal leaves the lower indices
                // valid: deleting rows 1 and 3 of five removes 3, then 1.
                for (int i = rows.length - 1; i >= 0; i--) {
                    entries.remove(rows[i]);
                    ((DefaultTableModel) table.getModel()).removeRow(rows[i]);
                }
            }
        }
    }

    /**
     * Follows the selected scan list rows, in ascending order, for Delete.
     */
    private class SelectionHandler implements ListSelectionListener {
        /**
         * Set only by selection events; openFssList empties it for a new table, so Delete then
         * removes nothing until a row is selected.
         */
        private int[] selectedRows = new int[0];

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // getSelectedIndices lists every selected index in ascending order, and is empty when
            // nothing is selected.
            selectedRows = ((ListSelectionModel) e.getSource()).getSelectedIndices();
        }
    }

    /**
     * Stores a scan list row once an edit of it is committed to the table: the row read back
     * replaces the stored entry, or is refused with a warning when it is not valid. Typing in a
     * cell stores nothing by itself, and neither do changes while the table's edit control is off,
     * as when the window loads its rows.
     */
    private class DocumentHandler implements DocumentListener, TableModelListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
        }

        @Override
        public void tableChanged(TableModelEvent e) {
            ScanTable table = fssListDialog.getTables()[0];
            // Only single-column UPDATE events pass: Add's new rows and Delete's removals are
            // INSERT and DELETE events, and whole-row updates carry ALL_COLUMNS.
            if (e.getType() != TableModelEvent.UPDATE || e.getColumn() == TableModelEvent.ALL_COLUMNS
                    || !table.getEditControl().isEnabled()) {
                return;
            }
            // A committed cell edit changes one row, so the first row is the edited one.
            int row = e.getFirstRow();
            FssList.FssListEntry entry = (FssList.FssListEntry) fssListDialog.readEntry(row);
            if (entry == null) {
                // row + 1 counts rows from 1, as they are numbered for the user.
                log.warn("Scan list row {} refused: a value is not a number or lies outside every programmable band",
                        row + 1);
                // The stored entry stays as it was, so the table row and the list entry differ
                // until the row is edited to a valid value.
                return;
            }
            // Replaced at the same index, since row i of the table matches entry i of the list.
            getFssList().set(row, entry);
        }
    }
}
