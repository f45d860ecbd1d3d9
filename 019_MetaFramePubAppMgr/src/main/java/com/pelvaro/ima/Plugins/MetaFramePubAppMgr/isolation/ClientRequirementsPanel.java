/*
 * Edits the sound, SSL, encryption-level and printer-sync settings of an application document as a
 * property page. Values travel in two hops. loadFromModel copies them from the document into
 * private fields, and saveToModel copies those fields back. syncWithUi moves values between the
 * fields and the check boxes and combo box, with true meaning fields to controls. buildLayout, run
 * once from the constructor, builds the grid layout, labels and listeners, and fills the combo
 * with five encryption entries in the order of levels 1 to 5. Two handlers keep dependent controls
 * consistent: the minimum-sound box follows the sound box, and the basic encryption level clears
 * and disables the minimum-encryption box.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.Framework.Tools.LabelUtils;
import com.pelvaro.ima.Ext.Framework.ui.ContentPanel;
import com.pelvaro.ima.Ext.Framework.ui.PropertyPage;
import com.pelvaro.ima.Ext.Framework.ui.controls.PageCheckBox;
import com.pelvaro.ima.Ext.Framework.ui.controls.PageComboBox;
import com.pelvaro.ima.Ext.Framework.ui.controls.PageLabel;
import com.pelvaro.ima.Ext.Widgets.labels.MultiLineLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.common.Spacing;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.common.Windowed;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.model.ApplicationDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Page with the client requirements (sound, SSL, encryption, printer) of a published application.
 */
public class ClientRequirementsPanel extends PropertyPage {

	/**
	 * Constructs this panel.
	 */
	public ClientRequirementsPanel(int layoutType, String label) {
		// Field initializers, which create every control, run right after this call and before
		// buildLayout, so the controls already exist when the layout is built.
		super(layoutType, true, true);

		// Stored before buildLayout because that method looks up the page's top warning text with
		// this key.
		labelKey = label;

		// A failure while building is printed and swallowed, so the page is still constructed and
		// marked initialized, possibly with a partial layout.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}

		setInitialized(true);
	}

	/**
	 * Loads the UI controls on this panel from the model.
	 */
	public void loadFromModel() {

		ApplicationDocument doc = (ApplicationDocument) getDocument();
		soundMode = doc.getSoundMode();
		soundRequired = doc.isSoundRequired();
		// The same document is also cast to Windowed for the encryption level, so it must
		// implement both ApplicationDocument and Windowed or a ClassCastException is thrown.
		encryptionLevel = ((Windowed) getDocument()).getEncryptionLevel();
		encryptionRequired = doc.isEncryptionRequired();
		sslEnabled = doc.isSslEnabled();
		syncPrinter =doc.isSyncPrinter();

		// The cached fields are filled first, so anything the superclass load does afterwards sees
		// the document's current values.
		super.loadFromModel();
	}

	/**
	 * Saves the UI controls on this panel to the model.
	 */
	public boolean saveToModel() {

		// The superclass result is returned unchanged; the six fields are written to the document
		// whatever that result is.
		boolean result = super.saveToModel();

		ApplicationDocument doc = (ApplicationDocument) getDocument();
		doc.setSoundMode(soundMode);
		doc.setSoundRequired(soundRequired);
		((Windowed) getDocument()).setEncryptionLevel(encryptionLevel);
		doc.setEncryptionRequired(encryptionRequired);
		doc.setSslEnabled(sslEnabled);
		doc.setSyncPrinter(syncPrinter);
	
		return result;
	}

	/**
	 * True pushes the cached fields into the controls inside beginUpdate/endUpdate; false reads
	 * the controls back into the fields. Neither direction touches the document itself.
	 */
	public void syncWithUi(boolean direction) {
		if (direction) {
			beginUpdate();
			minSoundCheck.setSelected(soundRequired);
			minEncryptionCheck.setSelected(encryptionRequired);
			sslCheck.setSelected(sslEnabled);
			syncPrinterCheck.setSelected(syncPrinter);
			// Only a sound mode of exactly 1 checks the box; any other stored value, for example
			// 2, shows unchecked and is written back as 0 on the next read-back.
			soundCheck.setSelected(soundMode == 1);
			// Levels 1 to 5 pick the combo entry added in the same position by buildLayout; any
			// other level leaves the current selection in place, which is Basic right after
			// construction.
			switch (encryptionLevel) {
				case 1 :
					encryptionCombo.setSelectedItem(ResourceManager.getString("Basic"));
					break;
				case 2 :
					encryptionCombo.setSelectedItem(ResourceManager.getString("RC5-128L"));
					break;
				case 3 :
					encryptionCombo.setSelectedItem(ResourceManager.getString("RC5-40"));
					break;
				case 4 :
					encryptionCombo.setSelectedItem(ResourceManager.getString("RC5-56"));
					break;
				case 5 :
					encryptionCombo.setSelectedItem(ResourceManager.getString("RC5-128"));
					break;
			}
			// The handler ignores its event argument, so null is passed just to re-derive the
			// minimum-sound box's enabled state from the sound box's new value.
			onSoundChanged((ItemEvent) null);
			endUpdate();
		} else {
			// The minimum-sound requirement counts only while sound itself is checked: sound on
			// and minimum on gives true, while sound off gives false even if the minimum box is
			// still ticked.
			soundRequired = (soundCheck.isSelected() == true) && (minSoundCheck.isSelected() == true);
			encryptionRequired = minEncryptionCheck.isSelected();
			sslEnabled = sslCheck.isSelected();
			syncPrinter=syncPrinterCheck.isSelected();
			soundMode = (byte) ((soundCheck.isSelected() == true) ? 1 : 0);
			// Levels are matched by display string, not by index; a string matching none of the
			// five keys leaves encryptionLevel at its previous value.
			String encryption = (String) encryptionCombo.getSelectedItem();
			if (encryption.equals(ResourceManager.getString("Basic"))) {
				encryptionLevel = 1;
			} else if (encryption.equals(ResourceManager.getString("RC5-128L"))) {
				encryptionLevel = 2;
			} else if (encryption.equals(ResourceManager.getString("RC5-40"))) {
				encryptionLevel = 3;
			} else if (encryption.equals(ResourceManager.getString("RC5-56"))) {
				encryptionLevel = 4;
			} else if (encryption.equals(ResourceManager.getString("RC5-128"))) {
				encryptionLevel = 5;
			}
		}
	}

	/**
	 * Every change is accepted in both directions, so this page never vetoes a transfer.
	 */
	public boolean acceptsChange(boolean direction) {
		return true;
	}

	void onSoundChanged(ItemEvent event) {
		// The minimum-sound box is enabled only when the sound box is both checked and enabled;
		// checked but disabled still gives false.
		boolean minSoundState = (soundCheck.isSelected() & soundCheck.isEnabled());
		minSoundCheck.setEnabled(minSoundState);
	}

	/**
	 * Reacts to the combo's current selection; a null selection changes nothing.
	 */
	void onEncryptionChanged(ActionEvent e) {
		JComboBox cb = (JComboBox) e.getSource();
		String sEncryption = (String) cb.getSelectedItem();
		if (sEncryption != null) {
			// The basic level both disables and unticks the minimum-encryption box, so the
			// requirement cannot stay set; any other level re-enables the box but keeps whatever
			// tick it had.
			if (sEncryption.equals(ResourceManager.getString("Basic"))) {
				minEncryptionCheck.setEnabled(false);
				minEncryptionCheck.setSelected(false);
			} else
				minEncryptionCheck.setEnabled(true);
		}
	}

	/**
	 * Only moves keyboard focus to the sound box; no value is changed.
	 */
	public void resetSound() {
		soundCheck.requestFocus();
	}

	/**
	 * Remove and cleanup references to member objects.
	 */
	public void disposeComponents() {

		// Superclass cleanup runs first, then each control is released; the null checks make a
		// second call do nothing.
		super.disposeComponents();

		if (soundCheck != null) {
			// Removed with the same listener instance that buildLayout added, which is why that
			// instance is kept in a field.
			soundCheck.removeItemListener(soundItemListener);
			soundCheck.dispose();
			soundCheck = null;
		}

		if (minSoundCheck != null) {
			minSoundCheck.dispose();
			minSoundCheck = null;
		}

		if (minEncryptionCheck != null) {
			minEncryptionCheck.dispose();
			minEncryptionCheck = null;
		}

		if (sslCheck != null) {
			sslCheck.dispose();
			sslCheck = null;
		}

		if (encryptionLabel != null) {
			// Clearing the label-for link drops the label's reference to the combo control before
			// both are released.
			encryptionLabel.setLabelFor(null);
			encryptionLabel = null;
		}

		if (encryptionCombo != null) {
			encryptionCombo.removeActionListener(encryptionActionListener);
			encryptionCombo.dispose();
			encryptionCombo = null;
		}
		
		if (syncPrinterCheck != null){
			syncPrinterCheck.dispose();
			syncPrinterCheck=null;
		}
	}

	/**
	 * Fixed text, the same for every instance of this page.
	 */
	public String toString() {
		return "MFPubApp:ClientRequirements";
	}

	/**
	 * Returns a constant identifier, the same for every instance.
	 */
	public String getId() {
		return "jatMFPubClientReqw";
	}

	/**
	 * Constructs the layout of this panel.
	 */
	private void buildLayout() throws Exception {

		ContentPanel mainPanel = new ContentPanel();
		ContentPanel swp = new ContentPanel();
		// Read once and reused below to choose the SSL caption and to decide whether the print
		// label and printer-sync control are added.
		boolean isMultiServerSupported = PublishedAppPlugin.isMultiServerSupported();

		// Setup the frame layout.
		setLayout(new GridBagLayout());
		// Preferred, maximum and minimum sizes are all set to the plugin's dialog size, pinning
		// the page to that size.
		setPreferredSize(new Dimension(PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight));
		setMaximumSize(new Dimension(PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight));
		setMinimumSize(new Dimension(PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight));

		// Look up the label texts.
		String minimumSound = ResourceManager.getText("Minimum_Sound_Requirement");
		String minimumEncryption = ResourceManager.getText("Minimum_Encryption_Requirement");
		String printSyn = ResourceManager.getText("Sync_Printer");
		String sslString = "";
		String encryption = ResourceManager.getText("Encryption");
		String sound = ResourceManager.getText("Sound");
		String soundNote = ResourceManager.getText("Sound_Warning");
		String printLabelStr = ResourceManager.getText("Print");
		String encryptionWarning = ResourceManager.getText("Enable_SSL_Warning");
		if (isMultiServerSupported)
			sslString = ResourceManager.getText("Enable_SSL_TSL");
		else
			sslString = ResourceManager.getText("Enable_SSL");

		// Set the controls.
		soundCheck.setText(LabelUtils.formatLabel(sound));
		// The sound note is set as raw text, while the other captions pass through
		// LabelUtils.formatLabel.
		soundWarningLabel.setText(soundNote);
		printLabel.setText(LabelUtils.formatLabel(printLabelStr));
		minSoundCheck.setText(LabelUtils.formatLabel(minimumSound));
		encryptionLabel.setText(LabelUtils.formatLabel(encryption));
		minEncryptionCheck.setText(LabelUtils.formatLabel(minimumEncryption));
		syncPrinterCheck.setText(LabelUtils.formatLabel(printSyn));
		sslWarningLabel.setText(LabelUtils.formatLabel(encryptionWarning));
		sslCheck.setText(LabelUtils.formatLabel(sslString));

		// Add the mainPanel's layout manager.
		mainPanel.setLayout(new GridBagLayout());

		// Associate labels with their corresponding controls.
		printLabel.setLabelFor(syncPrinterCheck.getControl());
		encryptionLabel.setLabelFor(encryptionCombo.getControl());

		// Set up listeners.
		soundItemListener = new ClientRequirementsSoundListener(this);
		// Each listener is built around this page and kept in a field so disposeComponents can
		// remove it later.
		soundCheck.addItemListener(soundItemListener);
		encryptionActionListener = new ClientRequirementsEncryptionListener(this);
		encryptionCombo.addActionListener(encryptionActionListener);

		// Set accessibility strings for all controls.
		if (getFlowType() == 2) {
			// Accessible names are set only when the flow type is 2, using the unformatted texts
			// looked up above.
			LabelUtils.setAccessibleName(minSoundCheck, minimumSound);
			LabelUtils.setAccessibleName(minEncryptionCheck, minimumEncryption);
			LabelUtils.setAccessibleName(syncPrinterCheck, printSyn);
			LabelUtils.setAccessibleName(soundCheck, sound);
			LabelUtils.setAccessibleName(printLabel, printLabelStr);
			LabelUtils.setAccessibleName(encryptionLabel, encryption);
			LabelUtils.setAccessibleName(sslCheck, sslString);
		}
		// Position all controls.
		MultiLineLabel warningLabel = new MultiLineLabel();
		// Rows run from 0 to 16 down the page. The rigid areas in rows 2, 6, 9, 13 and 16 carry
		// vertical weights of 0.2, 0.2, 0.2, 0.2 and 0.4, so extra height is spread between the
		// sections, with the most below the last one.
		add(Spacing.createSpacer(), new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
		add(warningLabel, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.sectionInsets, 0, 0));
		add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 2, 2, 1, 0.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
		add(soundWarningLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));		
		add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 6, 2, 1, 1.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
		// The icon sits to the west of the SSL warning text in a BorderLayout with a 10-pixel
		// horizontal gap, and the pair spans three columns in row 8.
		ImageIcon warningIcon = PublishedAppPlugin.getInstance().loadIcon("Resources/warning.gif", "Warning");
		JLabel warningIconLable = new JLabel(warningIcon);
		BorderLayout layout = new BorderLayout();
		layout.setHgap(10);
		JPanel warningPanel = new JPanel(layout);
		warningPanel.add(sslWarningLabel, java.awt.BorderLayout.CENTER);
		warningPanel.add(warningIconLable, java.awt.BorderLayout.WEST);
		add(warningPanel, new GridBagConstraints(0, 8, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.indentInsets, 0, 0));
		add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 9, 2, 1, 1.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
		add(encryptionLabel, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
		add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 13, 2, 1, 1.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
		// Without multi-server support, the print label in row 14 and the printer-sync control in
		// row 15 are both left out.
		if (isMultiServerSupported){
			add(printLabel, new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
		}
		add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 16, 2, 1, 1.0, 0.4, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
		// Flow type 2 places each whole control in column 0, with indented insets for the two
		// minimum-requirement boxes. Any other flow type puts the sound and printer-sync controls
		// and the SSL caption in column 0, and the value displays, combo and minimum boxes in
		// column 2.
		if (getFlowType() == 2) {
			add(soundCheck.getControl(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));		
			add(minSoundCheck.getControl(), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.indentInsets, 0, 0));	
			add(sslCheck.getControl(), new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
			add(encryptionCombo.getControl(), new GridBagConstraints(0, 11, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
			add(minEncryptionCheck.getControl(),new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.indentInsets, 0, 0));
			if (isMultiServerSupported){
				add(syncPrinterCheck.getControl(),new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.indentInsets, 0, 0));	
			}
		
		} else {
			add(soundCheck.getControl(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));		
			add(soundCheck.getValueDisplay(), new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
			add(minSoundCheck.getControl(), new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
			add(sslCheck.getCaption(), new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
			add(sslCheck.getValueDisplay(), new GridBagConstraints(2, 7, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
			// Here the combo shares row 10 with its label, whereas flow type 2 puts it in row 11,
			// below the label.
			add(encryptionCombo.getControl(), new GridBagConstraints(2, 10, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
			add(minEncryptionCheck.getControl(),new GridBagConstraints(2, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));	
			if (isMultiServerSupported){
				add(syncPrinterCheck.getControl(), new GridBagConstraints(0, 15, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
				add(syncPrinterCheck.getValueDisplay(),new GridBagConstraints(2, 15, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));	
			}	
			
		}

		// Fill values for all controls.
		warningLabel.setText(ResourceManager.getString(labelKey));

		// Entries are added in the order that syncWithUi maps to levels 1 to 5, and Basic is
		// selected as the default until a model is pushed in.
		encryptionCombo.addItem(ResourceManager.getString("Basic"));
		encryptionCombo.addItem(ResourceManager.getString("RC5-128L"));
		encryptionCombo.addItem(ResourceManager.getString("RC5-40"));
		encryptionCombo.addItem(ResourceManager.getString("RC5-56"));
		encryptionCombo.addItem(ResourceManager.getString("RC5-128"));
		encryptionCombo.setSelectedItem(ResourceManager.getString("Basic"));

		validate();

		endUpdate();
	}

	private PageLabel encryptionLabel = new PageLabel(this);
	private PageLabel printLabel = new PageLabel(this);
	private MultiLineLabel sslWarningLabel = new MultiLineLabel();
	private MultiLineLabel soundWarningLabel = new MultiLineLabel();

	/**
	 * The second constructor argument is 2 only for the two minimum-requirement boxes, the
	 * dependent ones that the handlers enable and disable.
	 */
	protected PageCheckBox soundCheck = new PageCheckBox(this, 0);
	protected PageCheckBox minSoundCheck = new PageCheckBox(this, 2);
	protected PageComboBox encryptionCombo = new PageComboBox(this);
	protected PageCheckBox minEncryptionCheck = new PageCheckBox(this, 2);
	protected PageCheckBox sslCheck = new PageCheckBox(this, 0);
	protected PageCheckBox syncPrinterCheck = new PageCheckBox(this, 0);

	/**
	 * Null until buildLayout creates them; disposeComponents removes these exact instances.
	 */
	private ItemListener soundItemListener = null;
	private ActionListener encryptionActionListener = null;

	// Models
	private byte soundMode;
	/**
	 * From soundMode through syncPrinter, six fields cache the values between the document and the
	 * controls: loadFromModel and saveToModel touch the document, and syncWithUi touches the
	 * controls.
	 */
	private boolean soundRequired;
	/**
	 * The combo can only show levels 1 to 5, and reading it back only ever writes one of those.
	 */
	private byte encryptionLevel;
	private boolean encryptionRequired;
	private boolean sslEnabled;
	private boolean syncPrinter;

	private int spareIntOne;
	private int spareIntTwo;
	private byte spareByteOne;
	private byte spareByteTwo;
	private boolean layoutDone = false;
	private boolean ignoreEvents = false;
	private String labelKey;
}
