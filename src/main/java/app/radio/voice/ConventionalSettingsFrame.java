/*
 * Shows the conventional-system settings of the radio passed to the constructor in a resizable
 * popup window, with Receive, Transmit and General titled panels stacked in a scroll pane.
 * Construction builds the controls, enables the power combos that fit the radio's model and band,
 * then tags each control with a "Category" and a "Type" client property and passes the content
 * pane to radio.registerControls, ControlStyler and ControlStateUpdater. The radio's change
 * monitor is switched off while these controls are filled in code and switched back on afterwards.
 * update() reloads the controls only when the current system index differs from lastSystemIndex,
 * which setCurrentSystem can also set.
 */
package app.radio.voice;

import classes.RES;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class ConventionalSettingsFrame extends JFrame implements classes.ScanTableHost {
    /**
     * The radio that owns this window; it places the window and supplies the change monitor, the
     * model, the multi-band flag, the band setting and the control registration.
     */
    private RES radio;

    private JCheckBox beepOnPriorityCheckBox;
    private JCheckBox disablePriorityChannelSelectionCheckBox;
    private JCheckBox ringbackEnabledCheckBox;
    private JCheckBox emergencyAlarmAckMasterCheckBox;
    private JComboBox<String> txTimeoutPeriodCombo;
    private JComboBox<String> scanHoldTimeCombo;
    private JComboBox<SystemSettings.BusyChannelLockout> busyChannelLockoutCombo;
    private JComboBox<String> highPowerCombo;
    private JComboBox<String> lowPowerCombo;
    private JComboBox<String> highPowerVhfCombo;
    private JComboBox<String> lowPowerVhfCombo;
    private JComboBox<String> highPowerUhfCombo;
    private JComboBox<String> lowPowerUhfCombo;
    private JComboBox<String> highPower700800Combo;
    private JComboBox<String> lowPower700800Combo;
    private JComboBox<SystemSettings.PowerSetting> mobilePowerCombo;
    private JComboBox<String> aniDisableTimeCombo;
    private JComboBox<SystemSettings.ModulationType> digitalRxModulationCombo;
    private JScrollPane scrollPane;
    private JTextField radioAccountabilityToneField;
    private JLabel radioAccountabilityToneLabel;

    /**
     * Starts at -1, so the first update() reloads the controls unless setCurrentSystem has stored
     * the current index first or RES.getCurrentSystem() itself returns -1.
     */
    private int lastSystemIndex = -1;
    private JPanel contentPanel;
    private JPanel receivePanel;
    private JPanel transmitPanel;
    private JPanel generalPanel;

    public ConventionalSettingsFrame(RES radio) {
        this.radio = radio;
        initialize();
    }

    /**
     * The order matters: refreshState reads the combo fields that buildLayout creates, so swapping
     * them would throw a NullPointerException. The power combos are also filled for the band
     * before the controls are tagged and styled.
     */
    private void initialize() {
        buildLayout();
        refreshState();
        registerClientProperties();
    }

    private void buildLayout() {
        setType(Window.Type.POPUP);
        setResizable(true);
        setLocationRelativeTo(radio);
        setTitle("Additional Conventional System Settings");
        getContentPane().setBackground(Color.WHITE);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new MigLayout("", "[grow]", "[grow]"));

        scrollPane = new JScrollPane();
        getContentPane().add(scrollPane, "cell 0 0,grow");
        contentPanel = new JPanel();
        scrollPane.setViewportView(contentPanel);
        // Created in every case so the tagging in registerClientProperties always has an object,
        // but it is added to the window only in developer mode (see the end of buildLayout).
        emergencyAlarmAckMasterCheckBox = new JCheckBox("Emergency Alarm Ack Master");
        // One column and three rows, holding the receive, transmit and general panels in cells 0
        // 0, 0 1 and 0 2.
        contentPanel.setLayout(new MigLayout("", "[]", "[][][]"));

        receivePanel = new JPanel();
        receivePanel.setBorder(new TitledBorder(null, "Receive", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(receivePanel, "cell 0 0,grow");
        receivePanel.setLayout(new MigLayout("", "[][][]", "[][][]"));

        JLabel lblScanHoldTime = new JLabel("Scan Hold Time (sec):");
        receivePanel.add(lblScanHoldTime, "cell 0 0");

        scanHoldTimeCombo = new JComboBox<>();
        receivePanel.add(scanHoldTimeCombo, "cell 1 0,growx,aligny center");

        beepOnPriorityCheckBox = new JCheckBox("Beep on Priority 1 Rx");
        receivePanel.add(beepOnPriorityCheckBox, "cell 2 0,alignx left,aligny center");

        JLabel lblDigitalRxModulation = new JLabel("Digital Rx Modulation Type:");
        // Row 1 of the receive panel holds no component; the modulation label and combo sit in row
        // 2.
        receivePanel.add(lblDigitalRxModulation, "cell 0 2");

        digitalRxModulationCombo = new JComboBox<>();
        receivePanel.add(digitalRxModulationCombo, "cell 1 2,growx,aligny center");

        transmitPanel = new JPanel();
        transmitPanel.setBorder(new TitledBorder(null, "Transmit", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(transmitPanel, "cell 0 1,grow");
        // Only five rows are declared, but the cells below run from row 0 to row 10, each row
        // holding a label in column 0 and its combo in column 1.
        transmitPanel.setLayout(new MigLayout("", "[][][][]", "[][][][][]"));

        JLabel lblTxTimeoutPeriod = new JLabel("Tx Timeout Period (sec):");
        transmitPanel.add(lblTxTimeoutPeriod, "cell 0 0");

        txTimeoutPeriodCombo = new JComboBox<>();
        transmitPanel.add(txTimeoutPeriodCombo, "cell 1 0,growx,aligny center");

        JLabel lblHighPower = new JLabel("High Power:");
        transmitPanel.add(lblHighPower, "cell 0 1");

        highPowerCombo = new JComboBox<>();
        transmitPanel.add(highPowerCombo, "cell 1 1,growx,aligny center");

        JLabel lblLowPower = new JLabel("Low Power:");
        transmitPanel.add(lblLowPower, "cell 0 2");

        lowPowerCombo = new JComboBox<>();
        transmitPanel.add(lowPowerCombo, "cell 1 2,growx,aligny center");

        JLabel lblHighPowerVHF = new JLabel("High Power VHF:");
        transmitPanel.add(lblHighPowerVHF, "cell 0 3");

        highPowerVhfCombo = new JComboBox<>();
        transmitPanel.add(highPowerVhfCombo, "cell 1 3,growx,aligny center");

        JLabel lblLowPowerVHF = new JLabel("Low Power VHF:");
        transmitPanel.add(lblLowPowerVHF, "cell 0 4");

        lowPowerVhfCombo = new JComboBox<>();
        transmitPanel.add(lowPowerVhfCombo, "cell 1 4,growx,aligny center");

        JLabel lblHighPowerUHF = new JLabel("High Power UHF:");
        transmitPanel.add(lblHighPowerUHF, "cell 0 5");

        highPowerUhfCombo = new JComboBox<>();
        transmitPanel.add(highPowerUhfCombo, "cell 1 5,growx,aligny center");

        JLabel lblLowPowerUHF = new JLabel("Low Power UHF:");
        transmitPanel.add(lblLowPowerUHF, "cell 0 6");

        lowPowerUhfCombo = new JComboBox<>();
        transmitPanel.add(lowPowerUhfCombo, "cell 1 6,growx,aligny center");

        JLabel lblHighPower700800 = new JLabel("High Power 700/800:");
        transmitPanel.add(lblHighPower700800, "cell 0 7");

        highPower700800Combo = new JComboBox<>();
        transmitPanel.add(highPower700800Combo, "cell 1 7,growx,aligny center");

        JLabel lblLowPower700800 = new JLabel("Low Power 700/800:");
        transmitPanel.add(lblLowPower700800, "cell 0 8");

        lowPower700800Combo = new JComboBox<>();
        transmitPanel.add(lowPower700800Combo, "cell 1 8,growx,aligny center");

        JLabel lblMobilePower = new JLabel("Mobile Power: ");
        transmitPanel.add(lblMobilePower, "cell 0 9");

        mobilePowerCombo = new JComboBox<>();
        transmitPanel.add(mobilePowerCombo, "cell 1 9,growx,aligny center");

        JLabel lblBusyChannelLockout = new JLabel("Busy Channel Lockout:");
        transmitPanel.add(lblBusyChannelLockout, "cell 0 10");

        busyChannelLockoutCombo = new JComboBox<>();
        transmitPanel.add(busyChannelLockoutCombo, "cell 1 10,growx,aligny center");

        generalPanel = new JPanel();
        generalPanel.setBorder(new TitledBorder(null, "General", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(generalPanel, "cell 0 2,grow");
        generalPanel.setLayout(new MigLayout("", "[][][]", "[][]"));

        JLabel lblAniDisableTime = new JLabel("ANI Disable Time (m):");
        generalPanel.add(lblAniDisableTime, "cell 0 0");

        aniDisableTimeCombo = new JComboBox<>();
        generalPanel.add(aniDisableTimeCombo, "cell 1 0,growx,aligny center");

        disablePriorityChannelSelectionCheckBox = new JCheckBox("Disable System Priority Channel Selection From Keypad");
        generalPanel.add(disablePriorityChannelSelectionCheckBox, "cell 2 0");
        
        radioAccountabilityToneLabel = new JLabel("Radio Accountability Tone:");
        generalPanel.add(radioAccountabilityToneLabel, "cell 0 1");
        
        radioAccountabilityToneField = new JTextField();
        generalPanel.add(radioAccountabilityToneField, "cell 1 1,growx,aligny center");
        radioAccountabilityToneField.setColumns(10);

        ringbackEnabledCheckBox = new JCheckBox("Ringback Enabled");
        generalPanel.add(ringbackEnabledCheckBox, "cell 2 1");

        // Placed at cell 4 5 of contentPanel, outside the one column and three rows that its
        // layout declares.
        if (DebugConfig.developerMode) contentPanel.add(emergencyAlarmAckMasterCheckBox, "cell 4 5,alignx left,aligny center");
    }

    /**
     * Each control gets Category CONV_SYSTEM and a Type naming the setting it holds; the keys are
     * plain strings, so any code that reads them must use the same spelling. The mobile power
     * combo is tagged POWER_SETTING and the accountability tone field RADIO_ACCOUNTABILITY_ID.
     */
    private void registerClientProperties() {
        radio.registerControls(getContentPane());

        beepOnPriorityCheckBox.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        disablePriorityChannelSelectionCheckBox.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        ringbackEnabledCheckBox.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        emergencyAlarmAckMasterCheckBox.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);

        beepOnPriorityCheckBox.putClientProperty("Type", SystemSettings.SettingType.BEEP_ON_PRIORITY);
        disablePriorityChannelSelectionCheckBox.putClientProperty("Type", SystemSettings.SettingType.DISABLE_PRIORITY_CHANNEL_SELECTION);
        ringbackEnabledCheckBox.putClientProperty("Type", SystemSettings.SettingType.RINGBACK_ENABLED);
        emergencyAlarmAckMasterCheckBox.putClientProperty("Type", SystemSettings.SettingType.EMERGENCY_ALARM_ACK_MASTER);

        txTimeoutPeriodCombo.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        scanHoldTimeCombo.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        busyChannelLockoutCombo.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        highPowerCombo.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        lowPowerCombo.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        highPowerVhfCombo.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        lowPowerVhfCombo.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        highPowerUhfCombo.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        lowPowerUhfCombo.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        highPower700800Combo.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        lowPower700800Combo.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        mobilePowerCombo.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        aniDisableTimeCombo.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        digitalRxModulationCombo.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);
        radioAccountabilityToneField.putClientProperty("Category", ClientKeys.Category.CONV_SYSTEM);

        txTimeoutPeriodCombo.putClientProperty("Type", SystemSettings.SettingType.TX_TIMEOUT_PERIOD);
        scanHoldTimeCombo.putClientProperty("Type", SystemSettings.SettingType.SCAN_HOLD_TIME);
        busyChannelLockoutCombo.putClientProperty("Type", SystemSettings.SettingType.BUSY_CHANNEL_LOCKOUT);
        highPowerCombo.putClientProperty("Type", SystemSettings.SettingType.HIGH_POWER);
        lowPowerCombo.putClientProperty("Type", SystemSettings.SettingType.LOW_POWER);
        highPowerVhfCombo.putClientProperty("Type", SystemSettings.SettingType.HIGH_POWER_VHF);
        lowPowerVhfCombo.putClientProperty("Type", SystemSettings.SettingType.LOW_POWER_VHF);
        highPowerUhfCombo.putClientProperty("Type", SystemSettings.SettingType.HIGH_POWER_UHF);
        lowPowerUhfCombo.putClientProperty("Type", SystemSettings.SettingType.LOW_POWER_UHF);
        highPower700800Combo.putClientProperty("Type", SystemSettings.SettingType.HIGH_POWER_700_800);
        lowPower700800Combo.putClientProperty("Type", SystemSettings.SettingType.LOW_POWER_700_800);
        mobilePowerCombo.putClientProperty("Type", SystemSettings.SettingType.POWER_SETTING);
        aniDisableTimeCombo.putClientProperty("Type", SystemSettings.SettingType.ANI_DISABLE_TIME);
        digitalRxModulationCombo.putClientProperty("Type", SystemSettings.SettingType.DIGITAL_RX_MODULATION_TYPE);
        radioAccountabilityToneField.putClientProperty("Type", SystemSettings.SettingType.RADIO_ACCOUNTABILITY_ID);

        // Styling runs with the monitor off. Afterwards the monitor is set active in every case,
        // whatever state it had before this method ran.
        radio.getChangeMonitor().setActive(false);
        ControlStyler.initializeControls(getContentPane());
        radio.getChangeMonitor().setActive(true);
    }

    @Override
    public void update() {
        // Change monitoring is off for the reload and back on at the end.
        radio.getChangeMonitor().setActive(false);

        // Reload the controls only when another system has been selected
        if (lastSystemIndex != RES.getCurrentSystem()) {
            // The index is stored before the reload, so a later update() for the same system skips
            // the work. For example, with lastSystemIndex 2, a current system of 2 changes
            // nothing, while 3 stores 3 and reloads.
            lastSystemIndex = RES.getCurrentSystem();
            refreshState();
            // refreshState runs first, so the enabled flags and the band's power levels are in
            // place before ControlStateUpdater refreshes the controls. applyBand puts the monitor
            // back to the state it found, which is off here, so the monitor stays off until the
            // line after this block.
            ControlStateUpdater.refreshControls(getContentPane(), radio);
        }

        radio.getChangeMonitor().setActive(true);
    }

    /**
     * Only the single-band highPowerCombo and lowPowerCombo are repopulated. The third argument
     * picks high (true) or low (false) levels. The change monitor is off while they are filled
     * and then back in the state it had before the call.
     */
    public void applyBand(BandInfo.ProgrammableBand band, boolean supportsMultiBand) {
        // The saved state is restored instead of forcing the monitor on, because this method runs
        // both during construction and inside update(), where the monitor has to stay off.
        boolean monitorActive = radio.getChangeMonitor().isActive();
        radio.getChangeMonitor().setActive(false);
        ControlStyler.populatePowerLevels(highPowerCombo, band, true, supportsMultiBand);
        ControlStyler.populatePowerLevels(lowPowerCombo, band, false, supportsMultiBand);
        radio.getChangeMonitor().setActive(monitorActive);
    }

    @Override
    public void setCurrentSystem(int system) {
        // Only stores the index, without reloading. A following update() reloads only if
        // RES.getCurrentSystem() returns a different value.
        lastSystemIndex = system;
    }

    /**
     * Decides which power combos can be edited. A mobile model enables only mobilePowerCombo. A
     * non-mobile single-band radio enables only the high and low combos. A non-mobile multi-band
     * radio enables only the six VHF, UHF and 700/800 combos. The band setting is cast to
     * ProgrammableBand, so any other type stored under BAND throws ClassCastException.
     */
    public void refreshState() {
        boolean mobile = radio.getModel().isMobile();
        boolean multiband = radio.isMultiBand();

        highPowerCombo.setEnabled(!mobile && !multiband);
        lowPowerCombo.setEnabled(!mobile && !multiband);
        highPowerVhfCombo.setEnabled(!mobile && multiband);
        lowPowerVhfCombo.setEnabled(!mobile && multiband);
        highPowerUhfCombo.setEnabled(!mobile && multiband);
        lowPowerUhfCombo.setEnabled(!mobile && multiband);
        highPower700800Combo.setEnabled(!mobile && multiband);
        lowPower700800Combo.setEnabled(!mobile && multiband);
        mobilePowerCombo.setEnabled(mobile);

        applyBand((BandInfo.ProgrammableBand) radio.settings.getSetting(BandInfo.SettingType.BAND), multiband);
    }

    @Override
    public JPanel[] getSectionPanels() {
        // The order here is general, receive, transmit, which differs from the top-to-bottom order
        // of the panels in the window.
        return new JPanel[]{generalPanel, receivePanel, transmitPanel};
    }

    @Override
    public JPanel getMainPanel() {
        // Returns the panel shown inside the scroll pane, not the frame's content pane.
        return contentPanel;
    }

}
