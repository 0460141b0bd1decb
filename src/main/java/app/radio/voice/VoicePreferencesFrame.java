/*
 * Shows and edits the radio's voice and microphone settings as checkboxes and combo boxes in one
 * scrollable panel. The constructor only stores the radio and queues the build on the Swing event
 * thread. configureFrame creates and lays out the controls. tagControls registers the content pane
 * with the radio and marks each control with a Category and a SettingType client property. update
 * loads values and shows or hides controls by radio model. isInitialized reports whether that
 * deferred build has finished. Until then the control fields, and the panel returned by getPanel
 * and getSettingsPanel, are null.
 */
package app.radio.voice;

import app.radio.voice.RadioSettings.AlertToneDuration;
import app.radio.voice.RadioSettings.MaximumVolume;
import app.radio.voice.RadioSettings.MicSelect;
import app.radio.voice.RadioSettings.MinimumVolume;
import app.radio.voice.RadioSettings.SettingType;
import app.radio.voice.RadioSettings.ToneVolume;
import app.radio.voice.ClientKeys.Category;

import classes.RES;
import classes.SettingsView;

import java.awt.Color;
import java.awt.EventQueue;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

public class VoicePreferencesFrame extends JFrame implements SettingsView
{
	/**
	 * Returns the same panel as getPanel.
	 */
	public JPanel getSettingsPanel()
	{
		return panel;
	}

	/**
	 * The radio whose settings these controls load and edit. The frame is also positioned relative
	 * to it.
	 */
	private RES radio;
	private JLabel minimumVolumeLabel;
	private JCheckBox dualSpeakerCheck;
	private JCheckBox disableUnprogrammedToneCheck;
	private JCheckBox standardMicCheck;
	private JCheckBox disableLowBatteryToneCheck;
	private JComboBox<MinimumVolume> minimumVolumeCombo;
	private JCheckBox analogVolumeToneCheck;
	private JCheckBox digitalVolumeToneCheck;
	private JScrollPane scrollPane;
	private JComboBox<AlertToneDuration> alertToneDurationCombo;
	private JLabel alertToneDurationLabel;
	private JPanel panel;
	private JLabel toneVolumeLabel;
	private JComboBox<ToneVolume> toneVolumeCombo;
	private JLabel voiceGainLabel;
	private JComboBox<String> voiceGainCombo;
	private JLabel voicePriorityLabel;
	private JComboBox<String> voicePriorityCombo;
	private JLabel internalMicGainLabel;
	private JComboBox<String> internalMicGainCombo;
	private JLabel externalMicGainLabel;
	private JComboBox<String> externalMicGainCombo;
	private JLabel bluetoothMicGainLabel;
	private JComboBox<String> bluetoothMicGainCombo;
	private JLabel maximumVolumeLabel;
	private JComboBox<MaximumVolume> maximumVolumeCombo;
	private JLabel internalMicSelectLabel;
	private JComboBox<MicSelect> internalMicSelectCombo;
	private JCheckBox agcEnableCheck;
	private JLabel agcGainLabel;
	private JComboBox<String> agcGainCombo;
	private JCheckBox accCableOverrideCheck;

	/**
	 * Switches the AGC checkbox, label and combo together. update sets the same three from the
	 * radio model and the mic selection, so the next update overrides what is set here. Passing
	 * null fails when the Boolean is unboxed.
	 */
	public void setAgcControlsEnabled(Boolean enable)
	{
		agcEnableCheck.setEnabled(enable);
		agcGainLabel.setEnabled(enable);
		agcGainCombo.setEnabled(enable);
	}

	/**
	 * Create the frame.
	 */
	public VoicePreferencesFrame(RES radio)
	{
		this.radio = radio;
		// Swing components are built on the event dispatch thread, so initialize is queued instead
		// of run here. The constructor returns before any control exists.
		EventQueue.invokeLater(() ->
		{
			initialize();
			// The frame is built hidden.
			setVisible(false);
		});
	}

	/**
	 * Set only at the end of initialize, after the controls are built, tagged, loaded and passed
	 * to UiBlocker.
	 */
	private boolean initialized = false;

	private void initialize()
	{
		// configureFrame must run first because it creates every field that tagControls and update
		// dereference.
		configureFrame();
		tagControls();
		update();
		// Applied last, to the fully built and loaded content pane.
		UiBlocker.applyTo(getContentPane());
		initialized = true;
	}

	public boolean isInitialized()
	{
		return initialized;
	}

	private void configureFrame()
	{
		setResizable(true);
		// Positions the frame relative to the radio component.
		setLocationRelativeTo(radio);
		setTitle("Voice / Mic Preferences");
		getContentPane().setBackground(Color.WHITE);
		// Closing only hides the frame, so the same instance and its controls stay in use.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		// A single growing cell holds the scroll pane, so the settings panel scrolls when the
		// window is smaller than its content.
		getContentPane().setLayout(new MigLayout("", "[grow]", "[grow]"));
		scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, "cell 0 0,grow");
		panel = new JPanel();
		scrollPane.setViewportView(panel);
		panel.setLayout(new MigLayout());

		dualSpeakerCheck = new JCheckBox("Dual Speaker Output");
		// MigLayout "cell column row" places labels and checkboxes in column 0 and combos in
		// column 2. A span such as "cell 0 1 3 1" stretches long checkbox text over three columns.
		panel.add(dualSpeakerCheck, "cell 0 0,alignx left,aligny center");

		disableUnprogrammedToneCheck = new JCheckBox("Disable Unprogrammed Switch Error Tone");
		panel.add(disableUnprogrammedToneCheck, "cell 0 1 3 1,alignx left,aligny center");

		standardMicCheck = new JCheckBox("Standard Mic Support");
		panel.add(standardMicCheck, "cell 0 2,alignx left,aligny center");

		disableLowBatteryToneCheck = new JCheckBox("Disable Low Battery Audible Alert");
		panel.add(disableLowBatteryToneCheck, "cell 0 3 3 1,alignx left,aligny center");

		toneVolumeLabel = new JLabel("Tone Volume Setting:");
		panel.add(toneVolumeLabel, "cell 0 4,alignx left,aligny center");
		toneVolumeCombo = new JComboBox<>();
		panel.add(toneVolumeCombo, "cell 2 4,grow");

		minimumVolumeLabel = new JLabel("Minimum Volume:");
		panel.add(minimumVolumeLabel, "cell 0 5,alignx left,aligny center");
		minimumVolumeCombo = new JComboBox<>();
		panel.add(minimumVolumeCombo, "cell 2 5,grow");

		maximumVolumeLabel = new JLabel("Maximum Volume:");
		panel.add(maximumVolumeLabel, "cell 0 6,alignx left,aligny center");
		maximumVolumeCombo = new JComboBox<>();
		panel.add(maximumVolumeCombo, "cell 2 6,grow");

		alertToneDurationLabel = new JLabel("Send Alert Tone Duration:");
		panel.add(alertToneDurationLabel, "cell 0 7,growx,aligny center");
		alertToneDurationCombo = new JComboBox<>();
		panel.add(alertToneDurationCombo, "cell 2 7,grow");

		voiceGainLabel = new JLabel("Voice Announcement Gain:");
		panel.add(voiceGainLabel, "cell 0 8,alignx left,aligny center");
		voiceGainCombo = new JComboBox<>();
		panel.add(voiceGainCombo, "cell 2 8,grow");

		voicePriorityLabel = new JLabel("Voice Announcement Priority:");
		panel.add(voicePriorityLabel, "cell 0 9,alignx left,aligny center");
		voicePriorityCombo = new JComboBox<>();
		panel.add(voicePriorityCombo, "cell 2 9,grow");

		analogVolumeToneCheck = new JCheckBox("Analog Volume Adjust Tone");
		panel.add(analogVolumeToneCheck, "cell 0 10, alignx left, aligny center");

		digitalVolumeToneCheck = new JCheckBox("Digital Volume Adjust Tone");
		panel.add(digitalVolumeToneCheck, "cell 0 11, alignx left, aligny center");

		internalMicGainLabel = new JLabel("Internal Mic Gain:");
		panel.add(internalMicGainLabel, "cell 0 12,alignx left,aligny center");
		internalMicGainCombo = new JComboBox<>();
		panel.add(internalMicGainCombo, "cell 2 12,grow");

		externalMicGainLabel = new JLabel("External Mic Gain:");
		panel.add(externalMicGainLabel, "cell 0 13,alignx left,aligny center");
		externalMicGainCombo = new JComboBox<>();
		panel.add(externalMicGainCombo, "cell 2 13,grow");

		bluetoothMicGainLabel = new JLabel("Bluetooth Mic Gain:");
		panel.add(bluetoothMicGainLabel, "cell 0 14,alignx left,aligny center");
		bluetoothMicGainCombo = new JComboBox<>();
		panel.add(bluetoothMicGainCombo, "cell 2 14,grow");

		internalMicSelectLabel = new JLabel("Internal Mic Select:");
		panel.add(internalMicSelectLabel, "cell 0 15,alignx left,aligny center");
		internalMicSelectCombo = new JComboBox<>();
		panel.add(internalMicSelectCombo, "cell 2 15,grow");

		agcEnableCheck = new JCheckBox("AGC Enable");
		panel.add(agcEnableCheck, "cell 0 16, alignx left, aligny center");

		agcGainLabel = new JLabel("AGC Gain:");
		panel.add(agcGainLabel, "cell 0 17,alignx left,aligny center");
		agcGainCombo = new JComboBox<>();
		panel.add(agcGainCombo, "cell 2 17,grow");

		accCableOverrideCheck = new JCheckBox("Accessory Cable TX Override");
		panel.add(accCableOverrideCheck, "cell 0 18, alignx left, aligny center");
	}

	@Override
	public void update()
	{
		// Tracking is switched off while values are loaded and the mic select list is rebuilt, so
		// that neither counts as edits. The main panel is disabled while values are loaded.
		radio.getChangeMonitor().setActive(false);
		radio.getMainPanel().setEnabled(false);
		ControlStateUpdater.refreshControls(getContentPane(), radio);
		radio.getMainPanel().setEnabled(true);

		RadioModel radioModel = getRadioModel();
		// Mic gain, mic select and AGC controls apply only to BKR5000 and BKR9000. For any other
		// model they are hidden and disabled.
		boolean micGainsEnabled = radioModel.equals(RadioModel.BKR5000) || radioModel.equals(RadioModel.BKR9000);

		internalMicGainCombo.setVisible(micGainsEnabled);
		internalMicGainCombo.setEnabled(micGainsEnabled);
		internalMicGainLabel.setVisible(micGainsEnabled);
		internalMicGainLabel.setEnabled(micGainsEnabled);
		externalMicGainCombo.setVisible(micGainsEnabled);
		externalMicGainCombo.setEnabled(micGainsEnabled);
		externalMicGainLabel.setVisible(micGainsEnabled);
		externalMicGainLabel.setEnabled(micGainsEnabled);
		bluetoothMicGainCombo.setVisible(micGainsEnabled);
		bluetoothMicGainCombo.setEnabled(micGainsEnabled);
		bluetoothMicGainLabel.setVisible(micGainsEnabled);
		bluetoothMicGainLabel.setEnabled(micGainsEnabled);

		boolean isBKR9000 = radioModel.equals(RadioModel.BKR9000);
		// AGC is usable only while the mic selection is noise cancel or user select. It is read
		// before the list is rebuilt below. For example, on a BKR5000 with display side selected,
		// the AGC controls stay visible but disabled.
		boolean isAGCAvailable = internalMicSelectCombo.getSelectedItem().equals(MicSelect.NOISE_CANCEL_MIC_SELECT) ||
				internalMicSelectCombo.getSelectedItem().equals(MicSelect.USER_SELECT_MIC_SELECT);

		internalMicSelectLabel.setVisible(micGainsEnabled);
		internalMicSelectLabel.setEnabled(micGainsEnabled);
		internalMicSelectCombo.setVisible(micGainsEnabled);
		internalMicSelectCombo.setEnabled(micGainsEnabled);
		// The selection is saved because removeAllItems clears it. setSelectedItem below puts it
		// back when the item is in the new list, and a non-editable combo ignores an item that is
		// not.
		var previouslySelected = internalMicSelectCombo.getSelectedItem();
		if (micGainsEnabled)
		{
			// A BKR9000 keeps whatever list it already has. Other mic-gain models get exactly
			// these three choices, in this order.
			if (!isBKR9000)
			{
				internalMicSelectCombo.removeAllItems();
				internalMicSelectCombo.addItem(MicSelect.DISPLAY_SIDE_MIC_SELECT);
				internalMicSelectCombo.addItem(MicSelect.NOISE_CANCEL_MIC_SELECT);
				internalMicSelectCombo.addItem(MicSelect.USER_SELECT_MIC_SELECT);
			}
		}
		// Runs for every model while the change monitor is still off, so restoring the selection
		// is not recorded as an edit.
		internalMicSelectCombo.setSelectedItem(previouslySelected);
		// The monitor is switched back on before the remaining steps, which only change visibility
		// and enabled state, not values.
		radio.getChangeMonitor().setActive(true);
		agcEnableCheck.setVisible(micGainsEnabled);
		agcEnableCheck.setEnabled(micGainsEnabled && isAGCAvailable);

		agcGainLabel.setVisible(micGainsEnabled);
		agcGainLabel.setEnabled(micGainsEnabled && isAGCAvailable);

		agcGainCombo.setVisible(micGainsEnabled);
		agcGainCombo.setEnabled(micGainsEnabled && isAGCAvailable);

		// The accessory cable TX override applies only to the BKR9000.
		accCableOverrideCheck.setVisible(isBKR9000);
		accCableOverrideCheck.setEnabled(isBKR9000);
	}

	private RadioModel getRadioModel()
	{
		return radio.getModel();
	}

	/**
	 * The content pane is registered with the radio first. Each control is then tagged with
	 * Category GLOBAL and the SettingType of the radio setting it edits. Every control built in
	 * configureFrame except the labels gets both properties.
	 */
	private void tagControls()
	{
		radio.registerControls(getContentPane());
		dualSpeakerCheck.putClientProperty("Category", Category.GLOBAL);
		disableUnprogrammedToneCheck.putClientProperty("Category", Category.GLOBAL);
		standardMicCheck.putClientProperty("Category", Category.GLOBAL);
		disableLowBatteryToneCheck.putClientProperty("Category", Category.GLOBAL);
		minimumVolumeCombo.putClientProperty("Category", Category.GLOBAL);
		analogVolumeToneCheck.putClientProperty("Category", Category.GLOBAL);
		digitalVolumeToneCheck.putClientProperty("Category", Category.GLOBAL);
		alertToneDurationCombo.putClientProperty("Category", Category.GLOBAL);
		toneVolumeCombo.putClientProperty("Category", Category.GLOBAL);
		voiceGainCombo.putClientProperty("Category", Category.GLOBAL);
		voicePriorityCombo.putClientProperty("Category", Category.GLOBAL);
		internalMicGainCombo.putClientProperty("Category", Category.GLOBAL);
		externalMicGainCombo.putClientProperty("Category", Category.GLOBAL);
		bluetoothMicGainCombo.putClientProperty("Category", Category.GLOBAL);
		maximumVolumeCombo.putClientProperty("Category", Category.GLOBAL);
		internalMicSelectCombo.putClientProperty("Category", Category.GLOBAL);
		agcEnableCheck.putClientProperty("Category", Category.GLOBAL);
		agcGainCombo.putClientProperty("Category", Category.GLOBAL);
		accCableOverrideCheck.putClientProperty("Category", Category.GLOBAL);

		dualSpeakerCheck.putClientProperty("Type", SettingType.DUAL_SPEAKER_OUTPUTS);
		disableUnprogrammedToneCheck.putClientProperty("Type", SettingType.DISABLE_UNPROGRAMMED_KEY_ERROR_TONE);
		standardMicCheck.putClientProperty("Type", SettingType.STANDARD_MIC_SUPPORT);
		disableLowBatteryToneCheck.putClientProperty("Type", SettingType.DISABLE_LOW_BATTERY_BEEP);
		minimumVolumeCombo.putClientProperty("Type", SettingType.MINIMUM_VOLUME_THRESHOLD);
		analogVolumeToneCheck.putClientProperty("Type", SettingType.ANALOG_VOLUME_ADJUST_TONE);
		digitalVolumeToneCheck.putClientProperty("Type", SettingType.DIGITAL_VOLUME_ADJUST_TONE);
		alertToneDurationCombo.putClientProperty("Type", SettingType.SEND_ALERT_TONE_DURATION);
		toneVolumeCombo.putClientProperty("Type", SettingType.TONE_VOLUME_SETTING);
		voiceGainCombo.putClientProperty("Type", SettingType.VOICE_ANNOUNCEMENT_GAIN);
		voicePriorityCombo.putClientProperty("Type", SettingType.VOICE_ANNOUNCEMENT_PRIORITY);
		internalMicGainCombo.putClientProperty("Type", SettingType.INTERNAL_MIC_GAIN);
		externalMicGainCombo.putClientProperty("Type", SettingType.EXTERNAL_MIC_GAIN);
		bluetoothMicGainCombo.putClientProperty("Type", SettingType.BLUETOOTH_MIC_GAIN);
		maximumVolumeCombo.putClientProperty("Type", SettingType.MAXIMUM_VOLUME_THRESHOLD);
		internalMicSelectCombo.putClientProperty("Type", SettingType.INTERNAL_MIC_SELECT);
		agcEnableCheck.putClientProperty("Type", SettingType.AGC_ENABLE);
		agcGainCombo.putClientProperty("Type", SettingType.AGC_GAIN);
		accCableOverrideCheck.putClientProperty("Type", SettingType.ENABLE_ACC_CABLE_TX_OVERRIDE);

		// The styling pass runs with the monitor paused and the main panel disabled, as in update,
		// so that styling is not counted as an edit.
		radio.getChangeMonitor().setActive(false);
		radio.getMainPanel().setEnabled(false);
		ControlStyler.initializeControls(getContentPane());
		radio.getMainPanel().setEnabled(true);
		radio.getChangeMonitor().setActive(true);
	}

	@Override
	public JPanel getPanel()
	{
		return panel;
	}
}
