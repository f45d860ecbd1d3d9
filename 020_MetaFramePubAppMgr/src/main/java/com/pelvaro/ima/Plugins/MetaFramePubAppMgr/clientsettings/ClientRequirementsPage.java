/*
 * A settings page for a published application's client requirements: it shows sound,
 * minimum-sound, encryption-level, minimum-encryption, SSL and sync-printer controls, and caches
 * their values in private fields between the controls and the owning document. Data moves in two
 * hops. loadSettings copies document values into the fields, and activate runs it before
 * super.activate. setActive2(true) pushes the fields into the controls, while setActive2(false)
 * reads the controls back into the fields and then calls saveSettings to write them to the
 * document. The object returned by getOwner must be both an ApplicationDocument and a
 * ByteFlagSettings, or the casts throw ClassCastException.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.ByteFlagSettings;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;

import java.awt.BorderLayout;
import java.awt.Container;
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

public class ClientRequirementsPage extends BaseView
{
	public ClientRequirementsPage (int pageID, String rbundleTitleKey)
	{

		// Field initializers run only after this super call returns, so the controls that buildUI
		// uses already exist when the body starts.
		super (pageID,true,true);
		m_rbundleTitleKey  = rbundleTitleKey;;


		// A failure while building the UI is printed and swallowed, and init still runs on
		// whatever part of the layout was built.
		try {
			buildUI();
		} catch (Exception buildUIException) {
			buildUIException.printStackTrace();
		}
		init();
	}

	/**
		load the dailog's settings from the document
	 */
	public void activate() {
		// Reloading first means the cached fields hold the document's current values by the time
		// super.activate runs.
		loadSettings();
		super.activate();
	}

	public void loadSettings() {

		ApplicationDocument ulvdata =(ApplicationDocument)getOwner();
		soundFlag=ulvdata.getColorDepth();
		minSoundRequired=ulvdata.isLimitSessions();
		// The same owner object is cast a second time, to ByteFlagSettings, for the encryption
		// mode, so it must implement both types.
		encryptionLevel = ((ByteFlagSettings)getOwner()).getMode();
		minEncryptionRequired= ulvdata.isEnabled();
		sslEnabled=ulvdata.isAutoStart();
		syncPrinterEnabled=ulvdata.isVisibleInMenu();
	}


	/**
		save the settings that are on the panel into the document
	 */
	public boolean saveSettings(){
		// result is assigned only here, so the method returns true whenever the writes complete
		// without throwing.
		boolean result= true;

		ApplicationDocument ulvdata = (ApplicationDocument)getOwner();
		ulvdata.setColorDepth(soundFlag);
		ulvdata.setLimitSessions(minSoundRequired);
		((ByteFlagSettings)getOwner()).setMode(encryptionLevel);
		ulvdata.setAllowReconnect(minEncryptionRequired);
		ulvdata.setAutoStart(sslEnabled);
		ulvdata.setVisibleInMenu(syncPrinterEnabled);
		return(result);
	}

	/**
		transfer data back and forth between the controls and the settings
	 */
	public void setActive2(boolean toControls){
		if(toControls){
			// Control updates are made between disposeChildren and initChildren on this page; new
			// control writes belong inside that pair to keep the same order.
			disposeChildren(this);

			minSoundCheckbox.setChecked(minSoundRequired);
			minEncryptionCheckbox.setChecked(minEncryptionRequired);
			sslCheckbox.setChecked(sslEnabled);
			syncPrinterCheckbox.setChecked(syncPrinterEnabled);
			// Only a soundFlag of exactly 1 checks the box; 0 or any other value leaves it
			// unchecked.
			soundCheckbox.setChecked(soundFlag==1);

			// Levels 1 to 5 select the combo entry of the same rank that buildUI adds. Any other
			// level takes the default branch and leaves the current selection, which is Basic
			// right after a successful buildUI.
			switch (encryptionLevel){
				case 1:
					encryptionCombo.setSelectedItem2(ResourceManager.getString("Basic"));
					break;
				case 2:
					encryptionCombo.setSelectedItem2(ResourceManager.getString("RC5-128L"));
					break;
				case 3:
					encryptionCombo.setSelectedItem2(ResourceManager.getString("RC5-40"));
					break;
				case 4:
					encryptionCombo.setSelectedItem2(ResourceManager.getString("RC5-56"));
					break;
				case 5:
					encryptionCombo.setSelectedItem2(ResourceManager.getString("RC5-128"));
					break;
				default:
					break;
			}
			initChildren(this);

		}
		else{
			// The minimum sound requirement is stored as true only when both boxes are checked:
			// sound on with minimum on gives true, but sound off gives false even if the minimum
			// box is still checked.
			minSoundRequired = ((soundCheckbox.isChecked() == true) &&
					minSoundCheckbox.isChecked()  ) ? true : false;
			minEncryptionRequired =  minEncryptionCheckbox.isChecked();
			sslEnabled = sslCheckbox.isChecked();
			syncPrinterEnabled=syncPrinterCheckbox.isChecked();

			// soundFlag becomes 1 or 0, the same encoding that the load direction tests with
			// soundFlag==1.
			soundFlag = soundCheckbox.isChecked()  ? (byte) 0x01 : (byte) 0x00;

			// The selection is compared by its translated text and must be non-null, since equals
			// is called on it; text matching none of the five entries leaves encryptionLevel at
			// its previous value.
			String selEnc = (String) encryptionCombo.getSelectedItem2();
			if (selEnc.equals(ResourceManager.getString("Basic"))) {
				encryptionLevel = (byte) 0x01;
			} else if (selEnc.equals(ResourceManager.getString("RC5-128L"))) {
				encryptionLevel = (byte) 0x02;
			} else if (selEnc.equals(ResourceManager.getString("RC5-40"))) {
				encryptionLevel = (byte) 0x03;
			} else if (selEnc.equals(ResourceManager.getString("RC5-56"))) {
				encryptionLevel = (byte) 0x04;
			} else if (selEnc.equals(ResourceManager.getString("RC5-128"))) {
				encryptionLevel = (byte) 0x05;
			}
			// Reading the controls back ends by writing the fields into the document, so
			// setActive2(false) also commits the page.
			saveSettings();
		}
	}

	/**
		always true
	 */
	public boolean setExpanded(boolean force){
		return(true);
	}


	/**
		handle change in sound checkbox
	 */
	void onSoundChanged( ItemEvent e) {
		// The minimum-sound box is enabled only while sound is checked. Disabling it does not
		// clear its check, which is why setActive2(false) combines both boxes when reading back.
		boolean change = soundCheckbox.isChecked();
		minSoundCheckbox.setEnabled2(change);
	}



	/**
		handle changes in encryption level dropdown
	 */
	void onEncryptionChanged(ActionEvent e){
		JComboBox source = (JComboBox)e.getSource();
		String selection = (String)source.getSelectedItem();
		// A null selection changes nothing.
		if (selection != null) {
			if (selection.equals(ResourceManager.getString("Basic"))) {
				// Choosing Basic both disables and unchecks the minimum-encryption box; any other
				// level re-enables it but keeps whatever check state it had.
				minEncryptionCheckbox.setEnabled2(false);
				minEncryptionCheckbox.setChecked(false);
			} else {
				minEncryptionCheckbox.setEnabled2(true);
			}
		}
	}


	/**
		resets the sound checkbox
	 */
	public void onFocus(){
		// Gives keyboard focus to the sound checkbox.
		soundCheckbox.requestFocus2();
	}

	public void resetSound(){
		// Only the control changes; soundFlag keeps its old value until setActive2(false) reads
		// the box back.
		soundCheckbox.setChecked(false);
	}

	/**
		clean-up method
	 */
	public void clearChildren() {
		// Superclass cleanup runs first, then each control is stopped and its field set to null.
		// After this call, any method here that touches a control throws NullPointerException,
		// while the null checks let clearChildren itself run more than once.
		super.clearChildren();

		if (soundCheckbox != null) {
			soundCheckbox.removeItemListener2(itemListener);
			soundCheckbox.stop();
			soundCheckbox = null;
		}

		if (minSoundCheckbox != null) {
			minSoundCheckbox.stop();
			minSoundCheckbox = null;
		}

		if (minEncryptionCheckbox != null) {
			minEncryptionCheckbox.stop();
			minEncryptionCheckbox = null;
		}

		if (sslCheckbox != null ) {
			sslCheckbox.stop();
			sslCheckbox = null;
		}

		if (encryptionLabel != null) {
			((JLabel)encryptionLabel).setLabelFor(null);
			encryptionLabel = null;
		}

		if (encryptionCombo != null) {
			encryptionCombo.removeActionListener2(actionListener);
			encryptionCombo.stop();
			encryptionCombo = null;
		}

		if (syncPrinterCheckbox != null) {
			syncPrinterCheckbox.stop();
			syncPrinterCheckbox = null;
		}

	}



	/**
		this method builds the dialog
	 */
	private void buildUI() throws Exception {
		Container Panel2 = new BasePanel();
		new BasePanel();
		// Multi-server mode decides the SSL checkbox text and whether the print label and
		// sync-printer row are added at all.
		boolean displaySSLTSL= MetaFramePubAppPlugin.isMultiServerEnabled();

		setLayout(new GridBagLayout());

		// Preferred, maximum and minimum sizes are all set to the same default dialog size, which
		// pins the page's size for layouts that honor these hints.
		setPreferredSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
		setMaximumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
		setMinimumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));

		//configure the compononet labels
		String minSoundReqLbl = ResourceManager.getFallbackString("Minimum_Sound_Requirement");
		String minEncrReqLbl  = ResourceManager.getFallbackString("Minimum_Encryption_Requirement");

		String sslSyncPrintEnabLbl = ResourceManager.getFallbackString("Sync_Printer");

		String sslEnabLbl     = displaySSLTSL ?
								ResourceManager.getFallbackString("Enable_SSL_TSL"):
								ResourceManager.getFallbackString("Enable_SSL");

		String encryptionLbl  = ResourceManager.getFallbackString("Encryption");
		String soundLbl       = ResourceManager.getFallbackString("Sound");
		String printLbl       = ResourceManager.getFallbackString("Print");
		String warningLbl     = ResourceManager.getFallbackString("Enable_SSL_Warning");


		// Visible texts have their mnemonic markers stripped, while setHotKey below receives the
		// unstripped strings.
		soundCheckbox.setText2(MnemonicUtil.stripMnemonics(soundLbl));
		printLabel.setText(MnemonicUtil.stripMnemonics(printLbl));
		minSoundCheckbox.setText2(MnemonicUtil.stripMnemonics(minSoundReqLbl));
		encryptionLabel.setText(MnemonicUtil.stripMnemonics(encryptionLbl));
		minEncryptionCheckbox.setText2(MnemonicUtil.stripMnemonics(minEncrReqLbl));
		syncPrinterCheckbox.setText2(MnemonicUtil.stripMnemonics(sslSyncPrintEnabLbl));

		warningText.setText(MnemonicUtil.stripMnemonics(warningLbl));
		sslCheckbox.setText2(MnemonicUtil.stripMnemonics(sslEnabLbl));

		Panel2.setLayout( new GridBagLayout() );

		//add mnemonics to the correct labels
		((JLabel)printLabel).setLabelFor(syncPrinterCheckbox.getComponent());
		((JLabel)encryptionLabel).setLabelFor(
				encryptionCombo.getComponent());

		//put listener on the sound checkbox
		itemListener = new ItemForwarder( this);
		soundCheckbox.addItemListener2( itemListener );

		//put listener on the encryption combo
		actionListener = new ActionForwarderB( this );
		encryptionCombo.addActionListener2( actionListener );

		//mnemonics are only assigned in page type 2
		if(getViewType() == 2){
			// Hot keys are set only for view type 2, from the labels that still carry their
			// mnemonic markers.
			MnemonicUtil.setHotKey(minSoundCheckbox, minSoundReqLbl);
			MnemonicUtil.setHotKey(minEncryptionCheckbox, minEncrReqLbl);
			MnemonicUtil.setHotKey(syncPrinterCheckbox, sslSyncPrintEnabLbl);
			MnemonicUtil.setHotKey(soundCheckbox, soundLbl);
			MnemonicUtil.setHotKey(printLabel, printLbl);
			MnemonicUtil.setHotKey(encryptionLabel, encryptionLbl);
			MnemonicUtil.setHotKey(sslCheckbox, sslEnabLbl);
		}

		LabelTextArea titleLabel = new LabelTextArea();
		// The outer grid uses rows 0 to 16. Rigid areas in rows 2, 6, 9, 13 and 16 carry vertical
		// weights of .2, .2, .2, .2 and .4, so extra height is spread between the groups and row
		// 16 gets twice the share of each other gap.
		add(LayoutConstants.createSpacer(), new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
		add(titleLabel, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
		add(Box.createRigidArea(new Dimension(1, 1)),
				new GridBagConstraints(0, 2, 2, 1, 0.0, .2,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
		// This placement at row 3 is replaced by the later add of the same component in either
		// branch, because adding a component already in this container moves it.
		add(soundCheckbox.getComponent(),
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));
		add(Box.createRigidArea(new Dimension(1, 1)),
				new GridBagConstraints(0, 6, 2, 1, 1, .2,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

		ImageIcon image =
				MetaFramePubAppPlugin.getInstance().getImage("Resources/warning.gif", "Warning");
		// The warning icon sits WEST of the warning text with a 10-pixel gap, and the panel spans
		// three columns of row 8 in both view types.
		JLabel warning = new JLabel(image);
		BorderLayout bl = new BorderLayout();
		bl.setHgap(10);

		JPanel warningPanel = new JPanel(bl);

		warningPanel.add(warningText, BorderLayout.CENTER);
		warningPanel.add(warning, BorderLayout.WEST);

		add(warningPanel,
				new GridBagConstraints(0, 8, 3, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20, 0, 0));
		add(Box.createRigidArea(new Dimension(1, 1)),
				new GridBagConstraints(0, 9, 2, 1, 1.0, .2,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

		add(encryptionLabel,
				new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));

		add(Box.createRigidArea(new Dimension(1, 1)),
				new GridBagConstraints(0, 13, 2, 1, 1.0, .2,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

		if(displaySSLTSL){

			add(printLabel,
					new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));
		}

		add(Box.createRigidArea(new Dimension(1, 1)),
				new GridBagConstraints(0, 16, 2, 1, 1.0, .4,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

		if (getViewType() == 2) {

			// View type 2 stacks every control in column 0, with the minimum checkboxes and the
			// sync-printer box indented by insetsIndent20 under the control they depend on.
			add(soundCheckbox.getComponent(),
					new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));
			add(minSoundCheckbox.getComponent(),
					new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20, 0, 0));
			add(sslCheckbox.getComponent(),
					new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));
			add(encryptionCombo.getComponent(),
					new GridBagConstraints(0, 11, 1, 1, 1.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));

			add(minEncryptionCheckbox.getComponent(),
					new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20, 0, 0));


			if(displaySSLTSL)
				add(syncPrinterCheckbox.getComponent(),
					new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20, 0, 0));


		}

		else {

			// Places the sound label in column 0 of row 3 with a horizontal
			// weight of 1.0.
			add(soundCheckbox.getLabel(),
					new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));
			// Other view types use up to three columns: a label in column 0, the control in column
			// 1, and the dependent minimum checkbox in column 2 of the same row.
			add(soundCheckbox.getComponent(),
					new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));
			add(minSoundCheckbox.getComponent(),
					new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));
			add(sslCheckbox.getLabel(),
					new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));
			add(sslCheckbox.getComponent(),
					new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));
			add(encryptionCombo.getComponent(),
					new GridBagConstraints(1, 10, 1, 1, 1.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));
			add(minEncryptionCheckbox.getComponent(),
					new GridBagConstraints(2, 10, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));

			if (displaySSLTSL ){
				// The sync-printer label and control share a nested panel that spans four columns
				// of row 15; their 10.0 versus 1.0 weights apply inside that panel only.
				Container Panel1 = new JPanel( new GridBagLayout() );
				// A weight of 10.0 against 1.0 gives the checkbox label most of the extra width next to
				// its indicator.
				Panel1.add(syncPrinterCheckbox.getLabel(),
						new GridBagConstraints(0, 0, 1, 1, 10.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));

				Panel1.add(syncPrinterCheckbox.getComponent(),
						new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
								GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));

				add( Panel1,
						new GridBagConstraints(0, 15, 4, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20, 0, 0));

			}


		}


		//translate title strings
		titleLabel.setText(ResourceManager.getString(m_rbundleTitleKey));

		//fill in the encryption level dropdown
		encryptionCombo.addItem2(ResourceManager.getString("Basic"));
		// The five entries correspond, in this order, to levels 1 to 5 in setActive2, which
		// matches them by translated text, so both places must use the same resource keys.
		encryptionCombo.addItem2(ResourceManager.getString("RC5-128L"));
		encryptionCombo.addItem2(ResourceManager.getString("RC5-40"));
		encryptionCombo.addItem2(ResourceManager.getString("RC5-56"));
		encryptionCombo.addItem2(ResourceManager.getString("RC5-128"));
		// Basic is the initial selection and stays shown until setActive2(true) applies a level
		// from 1 to 5.
		encryptionCombo.setSelectedItem2(ResourceManager.getString("Basic"));

		validate();
		// initChildren runs after the layout is validated, and setActive2(true) calls it again
		// after each transfer to the controls.
		initChildren(this);
	}


	public String toString() {
		// Fixed text that does not depend on the page ID or the title key.
		return "MFPubApp:ClientRequirements";
	}

	public String getPageId() {
		// Returns a constant page identifier, independent of the pageID passed to the constructor.
		return ("jatMFPubClientReqw");
	}


	/**
	 * Resource key for the title, resolved through ResourceManager.getString when buildUI fills
	 * titleLabel.
	 */
	private String m_rbundleTitleKey;
	private StyledLabel encryptionLabel = new StyledLabel(this);
	private StyledLabel printLabel = new StyledLabel(this);

	private LabelTextArea warningText = new LabelTextArea();

	/**
	 * These controls are created with the page, laid out once by buildUI, and set to null by
	 * clearChildren.
	 */
	protected LabeledControl soundCheckbox = new LabeledControl(this, 0);
	protected LabeledControl minSoundCheckbox = new LabeledControl(this, 2);

	protected ComboControl encryptionCombo = new  ComboControl(this);

	protected LabeledControl minEncryptionCheckbox = new LabeledControl(this, 2);

	protected LabeledControl sslCheckbox = new LabeledControl(this, 0);
	protected LabeledControl syncPrinterCheckbox = new LabeledControl(this, 0);

	/**
	 * Held so that clearChildren can detach exactly the listener instances that buildUI attached.
	 */
	private ItemListener itemListener     = null;
	private ActionListener actionListener = null;

	//the following variables are to keep track of the items on the page
	private byte soundFlag,encryptionLevel;
	/**
	 * Cached values sit between the document and the controls: loadSettings and setActive2(false)
	 * write them, and setActive2(true) and saveSettings read them.
	 */
	private boolean  minSoundRequired, minEncryptionRequired, sslEnabled, syncPrinterEnabled;
	private int spareIntOne,spareIntTwo;
	private byte spareByteOne,spareByteTwo;
	private boolean spareFlagOne= false, spareFlagTwo = false;
}
