/*
 * Builds a pop-up window with an editable table of scan ranges, where each row holds a start
 * frequency, a stop frequency and a channel spacing. The buttons, cell editors and table listeners
 * are tagged with client or document properties and passed to the radio's shared action, document,
 * selection and mouse handlers. Rows come in through addEntryRow, which turns the stored values
 * into localized text. They go back out through readRow, which parses that text and rejects ranges
 * outside the programmable bands. initialize must call configureFrame before tagging buttons and
 * building columns, because configureFrame creates those components.
 */
package app.radio.voice;

import classes.RES;
import classes.ScanTableHost;

import java.awt.Color;
import java.awt.Window;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;
import javax.swing.text.MaskFormatter;

import net.miginfocom.swing.MigLayout;

public class FssListDialog extends JFrame implements ScanTableHost {
    private RES radio;
    /**
     * Starts at -1, so the first update refreshes unless the current system is also -1; setSystem
     * can preset it.
     */
    private int lastSystemId = -1;
    public JPanel tablePanel;
    public JScrollPane tableScrollPane;
    private ScanTable scanTable;
    private JComboBox<String> spacingCombo;
    private JScrollPane outerScrollPane;
    private JButton addButton;
    private JButton deleteButton;
    private TableMouseHandler tableMouseHandler;
    private JPanel contentPanel;
	private final static Log log = new Log(FssListDialog.class);

    public JScrollPane getTableScrollPane() {
		return tableScrollPane;
	}
	
	public FssListDialog(RES radio) {
		this.radio = radio;
    	initialize();
    }

    private void initialize() {
    	// Must come first: the buttons, combo and table used below are created here and are null
    	// before it.
    	configureFrame();
		// The Category, Type and Action properties tell the shared action handler which button
		// fired; the two buttons differ only in Action.
		addButton.putClientProperty("Category", ClientKeys.Category.TRUNKING_SYSTEM);
		addButton.putClientProperty("Type", EventTypes.EventType.TRUNKING_SYSTEM_FSS_BUTTON_PRESS);
		addButton.putClientProperty("Action", "Add");
		addButton.addActionListener(radio.getActionHandler());
				
		deleteButton.putClientProperty("Category", ClientKeys.Category.TRUNKING_SYSTEM);
		deleteButton.putClientProperty("Type", EventTypes.EventType.TRUNKING_SYSTEM_FSS_BUTTON_PRESS);
		deleteButton.putClientProperty("Action", "Delete");
		deleteButton.addActionListener(radio.getActionHandler());
		
		// Spacing choices in kilohertz, localized the same way addEntryRow writes the spacing
		// column, so an edited cell reads back through RES.parseNumber.
		spacingCombo.addItem(RES.localize(2.5));
		spacingCombo.addItem(RES.localize(5));
		spacingCombo.addItem(RES.localize(6.25));
		spacingCombo.addItem(RES.localize(12.5));
		spacingCombo.addItem(RES.localize(25));
		
		// A ParseException can only come from building a MaskFormatter; it is printed, and the
		// rest of setupColumns is skipped.
		try {
			setupColumns();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
    }
    
    private void configureFrame() {
    	setType(Window.Type.POPUP);
		setResizable(true);
		setLocationRelativeTo(radio);
		setTitle("P25 Trunking Full Spectrum Scan List");
		getContentPane().setBackground(Color.WHITE);
    	setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    	getContentPane().setLayout(new MigLayout("", "[grow]", "[grow]"));
    	
    	outerScrollPane = new JScrollPane();
    	getContentPane().add(outerScrollPane, "cell 0 0,grow");
    	
    	contentPanel = new JPanel();
    	outerScrollPane.setViewportView(contentPanel);
    	// Column 0 grows for the table, and the narrow 10% column holds the buttons.
    	contentPanel.setLayout(new MigLayout("", "[grow][10%]", "[5%][%][grow]"));
    	
    	tablePanel = new JPanel();
    	// The table spans four rows of column 0, so the buttons in rows 0 and 1 of column 1 sit
    	// beside it.
    	contentPanel.add(tablePanel, "cell 0 0 1 4,grow");
    	tablePanel.setLayout(new MigLayout("", "[grow]", "[grow]"));
    	
    	tableScrollPane = new JScrollPane();
    	tablePanel.add(tableScrollPane, "cell 0 0,grow");
    	
    	scanTable = new ScanTable(true);
    	tableScrollPane.setViewportView(scanTable);
    	
    	addButton = new JButton("Add Row");
    	contentPanel.add(addButton, "cell 1 0,grow");
    	
    	deleteButton = new JButton("Delete Row");
    	contentPanel.add(deleteButton, "cell 1 1,grow");
    	
    	// Not placed in any layout; it is used only as the spacing column's cell editor in
    	// setupColumns.
    	spacingCombo = new JComboBox<String>();
    }

	private void setupColumns() throws ParseException {
		// Tags the table with its entry kind for the handlers it is later passed to.
		scanTable.putClientProperty("Parm", FssList.FssListKind.FSS_LIST_ENTRY);
		
	    // Column 0 shows row numbers, capped at 100 pixels wide; columns 1 to 3 are the ones
	    // readRow parses back.
	    String[] columnNames = {"", "Start Freq (MHz)", "Stop Freq (MHz)", "Spacing (kHz)"};
	    scanTable.setColumnNames(columnNames);
	    scanTable.getColumnModel().getColumn(0).setMaxWidth(100);
	    scanTable.setRowNumbering(true);

	    // Invalid edits are ignored silently instead of beeping
	    JFormattedTextField startFreq = new JFormattedTextField(new MaskFormatter("###" + RES.getDecimalSeparator() + "#####") {
        	@Override
        	protected void invalidEdit() {
        	}
        });
        // These document properties let the shared document handler get the field, its category,
        // entry kind and table from a document event alone.
        startFreq.setColumns(10);
        startFreq.getDocument().putProperty("owner", startFreq);
        startFreq.getDocument().putProperty("Category", ClientKeys.Category.TRUNKING_SYSTEM);
        startFreq.getDocument().putProperty("Type", FssList.FssListKind.FSS_LIST_ENTRY);
        startFreq.getDocument().putProperty("Table", scanTable);
        startFreq.getDocument().addDocumentListener(radio.getDocumentHandler());

		TableColumn startFreqColumn = scanTable.getColumnModel().getColumn(1);
		startFreqColumn.setCellEditor(new DefaultCellEditor(startFreq));
		
        // Uses the same mask as the start field: three digits, the locale's decimal separator,
        // then five digits.
        JFormattedTextField stopFreq = new JFormattedTextField(new MaskFormatter("###" + RES.getDecimalSeparator() + "#####") {
        	@Override
        	protected void invalidEdit() {
        	}
        });
        stopFreq.setColumns(10);
        stopFreq.getDocument().putProperty("owner", stopFreq);
        stopFreq.getDocument().putProperty("Category", ClientKeys.Category.TRUNKING_SYSTEM);
        stopFreq.getDocument().putProperty("Type", FssList.FssListKind.FSS_LIST_ENTRY);
        stopFreq.getDocument().putProperty("Table", scanTable);
        stopFreq.getDocument().addDocumentListener(radio.getDocumentHandler());

		TableColumn stopFreqColumn = scanTable.getColumnModel().getColumn(2);
		stopFreqColumn.setCellEditor(new DefaultCellEditor(stopFreq));
		
		TableColumn spacingColumn = scanTable.getColumnModel().getColumn(3);
		spacingColumn.setCellEditor(CellEditors.createComboEditor(spacingCombo));
		
	    // Kept in a field so getMouseHandler can return it to the host's callers.
	    tableMouseHandler = new TableMouseHandler(radio, scanTable, ClientKeys.Category.TRUNKING_SYSTEM, FssList.FssListKind.FSS_LIST_ENTRY);
	    scanTable.addMouseListener(tableMouseHandler);
	    // The same selection handler is attached both to the selection model and to the table's
	    // row selection listener.
	    scanTable.getSelectionModel().addListSelectionListener(radio.getSelectionHandler());
	    scanTable.addRowSelectionListener(radio.getSelectionHandler());
    }
    
	@Override
	public void update() {
		// The edit control is disabled around the check and refresh. The refresh runs only when
		// the current system differs from the one last seen or preset by setSystem.
		scanTable.getEditControl().setEnabled(false);
		if(lastSystemId != RES.getCurrentSystem()) {
			lastSystemId = RES.getCurrentSystem();
			ControlStateUpdater.refresh(radio, FssList.FssListKind.FSS_LIST_ENTRY);
		}
		scanTable.getEditControl().setEnabled(true);
	}
	
	@Override
	public void addEntryRow(Object entry) {
		FssList.FssListEntry row = (FssList.FssListEntry) entry;

		// Stored start and stop values go through hzToMhz, the radio's frequency format and
		// localization before display.
		String sStartFreq = RES.localize(RES.getFrequencyFormat().format(FreqConvert.hzToMhz(row.getStartFreq())));
		String sStopFreq = RES.localize(RES.getFrequencyFormat().format(FreqConvert.hzToMhz(row.getStopFreq())));
		int spacingHZ = row.getSpacing();
		double spacingKHZ = FreqConvert.hzToKhz(spacingHZ);

		// The row number is the count before adding plus one, so rows are numbered 1, 2, 3 in the
		// order they are added.
		scanTable.addRow(new Object[]{scanTable.getRowCount() + 1, sStartFreq, sStopFreq, RES.localize(spacingKHZ)});
	}
	
	/**
	 * Starts from a default entry and overwrites each field from the cell text. Any exception
	 * while reading or parsing logs a warning and returns null, and so does a start or stop
	 * outside every programmable band.
	 */
	public FssList.FssListEntry readRow(int rowIndex) {
		try {
			FssList.FssListEntry data = createDefaultEntry();

			String sStartVal = scanTable.getModel().getValueAt(rowIndex, 1).toString();
			data.setStartFreq(FreqConvert.mhzToHz(RES.parseNumber(sStartVal)));
			
			String sStopVal = scanTable.getModel().getValueAt(rowIndex, 2).toString();
			data.setStopFreq(FreqConvert.mhzToHz(RES.parseNumber(sStopVal)));

			String sSpacingVal = scanTable.getModel().getValueAt(rowIndex, 3).toString();
			// The spacing cell holds kilohertz, so it is converted back with khzToHz.
			data.setSpacing(FreqConvert.khzToHz(RES.parseNumber(sSpacingVal)));
			
			ArrayList<BandInfo.ProgrammableBand> programmableBands = RES.getProgrammableBands();
			
			// Only the two ends are checked against the bands; spacing is not range-checked here.
			if(!BandUtil.isInBands(FreqConvert.hzToMhz(data.getStartFreq()), programmableBands)
					|| !BandUtil.isInBands(FreqConvert.hzToMhz(data.getStopFreq()), programmableBands)) {
				return null;
			}
			
			return data;
		} catch (Exception e) {
			log.warn("Invalid Entry or entries");
		}
		
		return null;
	}

	public FssList.FssListEntry createDefaultEntry() {
		FssList.FssListEntry data = new FssList.FssListEntry();
		// Both ends get the same band default frequency, so a new row starts as a single-point
		// range with 2.5 kHz spacing, the smallest combo choice.
		double freq = BandUtil.defaultFrequency(RES.getProgrammableBands());
		data.setStartFreq(FreqConvert.mhzToHz(freq));
		data.setStopFreq(FreqConvert.mhzToHz(freq));
		data.setSpacing(FreqConvert.khzToHz(2.5d));
		return data;
	}

	@Override
	public ScanTable[] getTables() {
		return new ScanTable[]{scanTable};
	}
	
	@Override
	public void setSystem(int system) {
		// Presetting the id makes the next update skip its refresh if the current system equals
		// this value.
		lastSystemId = system; 
	}
	
	@Override
	public TableMouseHandler getMouseHandler() {
		return tableMouseHandler;
	}
	
	@Override
	public JPanel getContentPanel() {
		return contentPanel;
	}
	
	@Override
	public Object newEntry() {
		return createDefaultEntry();
	}
	
	@Override
	public Object readEntry(int index) {
		return readRow(index);
	}
}
