/*
 * Edits three application-document values and the name choices held by an AppNameField, with a
 * layout that depends on appMode and the view type. The three values are the one read by
 * getDescription, the one read by getIconFile and the hidden flag. loadValue copies them from the
 * document into cached fields, and setActive2(true) copies those fields into the controls.
 * setActive2(false) reads the controls back into the fields, and saveValue writes the fields to
 * the document after setExpanded validates. Each step is also forwarded to nameBrowser, which
 * shares the panel's owner and lifecycle.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.controls.TextControl;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AppNameField;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.Box;

public class ApplicationNamePanel extends BaseView {

	/**
	 * nameBrowser and appMode must be set before buildLayout, because buildLayout adds nameBrowser
	 * and branches on appMode; the control fields are already built by their initializers when
	 * this body runs. An exception from buildLayout is only printed, and init() still runs.
	 */
	public ApplicationNamePanel(int dialogType, boolean appMode) {
		super(dialogType, true, true);
		nameBrowser = new AppNameField(this);
		this.appMode = appMode;
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		init();
	}

	@Override
	public void setOwner(BaseDocument ccoPage)
	{
		super.setOwner(ccoPage);
		nameBrowser.setOwner(ccoPage);
	}

	public void loadValue() {
		nameBrowser.loadValues();
		// These getters pair with the setters in saveValue: name comes from getDescription,
		// description from getIconFile and disabled from isHidden, so a round trip writes each
		// value back where it came from.
		ApplicationDocument doc = (ApplicationDocument)getOwner();
		name = doc.getDescription();
		description = doc.getIconFile();
		disabled = doc.isHidden();
		nameBrowser.loadValues();
	}

	@Override
	public void activate() {
		// Loading comes first, so the cached fields hold document values before the base
		// activation runs and before nameBrowser gets focus.
		loadValue();
		super.activate();
		nameBrowser.onFocus();
	}

	public boolean saveValue(boolean errorNotifyNeeded) {
		// setExpanded validates first; if it fails, nothing is written and false is returned. On
		// success the cached values are written even when nameBrowser.saveValues returns false,
		// since that result only sets the return value.
		boolean succeeded = setExpanded(errorNotifyNeeded);
		ApplicationDocument doc = (ApplicationDocument)getOwner();
		if (succeeded) {
			succeeded = nameBrowser.saveValues(errorNotifyNeeded);
			doc.setDescription(name);
			doc.setIconFile(description);
			doc.setHidden(disabled);
		}
		return succeeded;
	}

	@Override
	public void setActive2(boolean becomingVisible) {
		// The controls are filled from the cached fields between disposeChildren and initChildren,
		// the same bracket setDisabled uses; description is trimmed here, but name is shown as
		// cached.
		if (becomingVisible) {
			disposeChildren(this);
			descriptionField.setText4(description.trim());
			disableCheck.setChecked(disabled);
			nameField.setText4(name);
			initChildren(this);
		}
		else {
			// On hiding, the edited texts are read back trimmed, so later validation and saving
			// see them without outer spaces.
			name = nameField.getText3().trim();
			description = descriptionField.getText3().trim();
			disabled = disableCheck.isChecked();
		}
		nameBrowser.setActive2(becomingVisible);
	}

	public void setDisabled(boolean disabled) {
		disposeChildren(this);
		disableCheck.setChecked(disabled);
		initChildren(this);
	}

	@Override
	public boolean setExpanded(boolean errorNotifyNeeded) {
		boolean result = true;
		result = nameBrowser.setExpanded(errorNotifyNeeded);
		if (!appMode) {
			// Both checks run only when errorNotifyNeeded is true and the step before passed; when
			// it is false, only the nameBrowser result counts. This check fails when the
			// document's isAllowed returns true for the name.
			if (result
			&& ((ApplicationDocument)getOwner()).isAllowed(name)
			&& errorNotifyNeeded) {
				ImaContext.getService().setIntPropertyOn(this,
				ResourceManager.getString("ValidateAppBrowserNameHasInvalids")
				+ " " + ResourceManager.getString("Invalid_Browser_Name_Chars"),
				ResultCodes.RESULT_14);
				nameField.requestFocus2();
				result = false;
			}

			if (result
			&& name.getBytes().length > 38
			&& errorNotifyNeeded) {
				ImaContext.getService().setIntPropertyOn(this,
				ResourceManager.getString("ValidateAppBrowserNameTooManyBytes"),
				ResultCodes.RESULT_34);
				nameField.requestFocus2();
				result = false;
			}
		}
		return result;
	}

	@Override
	public void onFocus() {
		nameBrowser.onFocus();
	}

	@Override
	public void clearChildren() {
		// nameBrowser is cleared before the base class, then the labels are unlinked and the
		// controls stopped. Each reference is nulled, so a second call only reaches
		// super.clearChildren, and nothing that touches these controls can run afterwards.
		if (nameBrowser != null) {
			nameBrowser.clearChildren();
			nameBrowser = null;
		}
		super.clearChildren();
		if (descriptionLabel != null) {
			descriptionLabel.setLabelFor(null);
			descriptionLabel = null;
		}
		if (browserNameLabel != null) {
			browserNameLabel.setLabelFor(null);
			browserNameLabel = null;
		}
		if (disableCheck != null) {
			disableCheck.stop();
			disableCheck = null;
		}
		if (descriptionField != null) {
			descriptionField.stop();
			descriptionField = null;
		}
		if (nameField != null) {
			nameField.stop();
			nameField = null;
		}
	}

	@Override
	public String toString() {
		return "MFPubApp:ApplicationName";
	}

	public String getComponentPrefix() {
		return "jatMFPubAppSettingsw";
	}

	private final void buildLayout() throws Exception {
		LabelTextArea extraInstructionText = new LabelTextArea();
		setPreferredSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
		setMaximumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
		setMinimumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
		setLayout(new GridBagLayout());

		LabelTextArea instructions = new LabelTextArea();
		// extraInstructionText is only filled, and only added to the layout, in app mode.
		if (appMode) {
			instructions.setText(ResourceManager.getString("Application_Name_App_Instructions"));
			extraInstructionText.setText(ResourceManager.getString("Application_Name_App_Instructions2"));
		} else {
			instructions.setText(ResourceManager.getString("Application_Name_Instructions"));
		}

		String disableLabel = ResourceManager.getFallbackString("Disable_Application");
		// Labels are read with getFallbackString and shown with mnemonics stripped; the raw
		// strings are kept for setHotKey, which only runs for view type 2.
		disableCheck.setText2(MnemonicUtil.stripMnemonics(disableLabel));

		String dLabelCisString = ResourceManager.getFallbackString("Application_Description");
		String nLabelCisString = ResourceManager.getFallbackString("Application_Browser_Name");

		descriptionLabel.setText(MnemonicUtil.stripMnemonics(dLabelCisString));
		browserNameLabel.setText(MnemonicUtil.stripMnemonics(nLabelCisString));

		if (getViewType() == 2) {
			MnemonicUtil.setHotKey(descriptionLabel, dLabelCisString);
			MnemonicUtil.setHotKey(browserNameLabel, nLabelCisString);
			MnemonicUtil.setHotKey(disableCheck, disableLabel);
		}

		// Each label is linked to the component of the field it names; clearChildren undoes this
		// with setLabelFor(null).
		descriptionLabel.setLabelFor(descriptionField.getComponent());
		browserNameLabel.setLabelFor(nameField.getComponent());

		// nameBrowser gets the browser-name label first and the description label second as its
		// two choices.
		Vector nameChoices = new Vector(2);
		nameChoices.add(browserNameLabel);
		nameChoices.add(descriptionLabel);
		nameBrowser.setChoices(nameChoices);

		add(LayoutConstants.createSpacer(),
		new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
		LayoutConstants.insetsNone, 0, 0));

		this.add(instructions,
		new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		LayoutConstants.insetsBottom5, 0, 0));
		// App mode never adds nameField, browserNameLabel or disableCheck. Spare height goes by
		// row weight: rows 2, 5, 8 and 11 weigh 0.2 and row 13 weighs 1.0, so row 13 takes
		// 1.0/1.8, about 56%, which pushes the content up.
		if(appMode) {

			this.add(Box.createRigidArea(new Dimension(1, 1)),new GridBagConstraints(0, 2, 2, 1, 0.0, .2,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,LayoutConstants.insetsNone,0,0));

			this.add(nameBrowser,new GridBagConstraints(0, 3, 2, 2, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH,LayoutConstants.insetsNone, 0,0));
			this.add(Box.createRigidArea(new Dimension(1, 1)),new GridBagConstraints(0, 5, 2, 1, 0.0, .2,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,LayoutConstants.insetsNone,0,0));
			this.add(Box.createRigidArea(new Dimension(1, 1)),new GridBagConstraints(0, 8, 2, 1, 0.0, .2,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,LayoutConstants.insetsNone,0,0));
			this.add(descriptionLabel,new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,LayoutConstants.insetsNoTop, 0,0));
			this.add(descriptionField.getComponent(),new GridBagConstraints(0, 10, 2, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,LayoutConstants.insetsTop3, 0,0));
			this.add(Box.createRigidArea(new Dimension(1, 1)),new GridBagConstraints(0, 11, 2, 1, 0.0, .2,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,LayoutConstants.insetsNone,0,0));

			this.add(extraInstructionText, new GridBagConstraints(0, 12, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsTop3, 0, 0));
			this.add(Box.createRigidArea(new Dimension(1, 1)),new GridBagConstraints(0, 13, 2, 1, 0.0, 1.0,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,LayoutConstants.insetsNone,0,0));
		} else {
			// Outside app mode, spacer rows 2 and 5 weigh 0.5 and rows 9 and 24 weigh 1.0; rows 12
			// to 23 hold no components and take no height.
			this.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 2, 2, 1, 0.0, .5,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,LayoutConstants.insetsNone, 0, 0));
			this.add(Box.createRigidArea(new Dimension(1, 1)),new GridBagConstraints(0, 5, 2, 1, 0.0, .5,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,LayoutConstants.insetsNone,0,0));
			this.add(browserNameLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNoTop, 0, 0));
			this.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 9, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER,GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
			this.add(descriptionLabel, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, LayoutConstants.insetsNoTop, 0, 0));
			this.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 24, 2, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, LayoutConstants.insetsNone, 0, 0));
			// View type 2 puts each field in the row under its label, name at 7 under 6 and
			// description at 11 under 10. Otherwise each field sits in column 1 beside its label
			// in column 0, on rows 6 and 10.
			if (getViewType() == 2) {
				this.add(nameBrowser, new GridBagConstraints(0, 3, 2, 2, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH,	LayoutConstants.insetsNone, 0, 0));
				this.add(nameField.getComponent(), new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));
				this.add(disableCheck.getComponent(), new GridBagConstraints(0, 8, 2, 1, 0.0, .1,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));
				this.add(descriptionField.getComponent(), new GridBagConstraints(0, 11, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsTop3, 0, 0));
			} else {
				this.add(nameBrowser, new GridBagConstraints(0, 3, 3, 2, 1.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH,	LayoutConstants.insetsNone, 0, 0));
				this.add(nameField.getComponent(),	new GridBagConstraints(1, 6, 2, 1, 1.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,	LayoutConstants.insetsTop3, 0, 0));
				this.add(disableCheck.getComponent(), new GridBagConstraints(0, 7, 2, 1, 0.0, .1,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));
				this.add(descriptionField.getComponent(), new GridBagConstraints(1, 10, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsTop3, 0, 0));
			}
		}


		// The browser-name label listens to nameBrowser's choices only in view type 2.
		if (getViewType() == 2){
			nameBrowser.addChoiceListener(browserNameLabel);
		}

		// Only an editable field (mode 2) has a length limit.
		if (descriptionField.getTextField() != null) descriptionField.getTextField().setLimit(255, false);
		// 38 matches the byte limit checked in validateInput; 255 caps the description.
		// Only an editable field (mode 2) has a length limit.
		if (nameField.getTextField() != null) nameField.getTextField().setLimit(38, false);
		validate();
		initChildren(this);
	}

	protected LabeledControl disableCheck = new LabeledControl(this, 1);
	protected TextControl descriptionField = new TextControl(this);
	protected TextControl nameField = new TextControl(this);
	private StyledLabel browserNameLabel = new StyledLabel(this);
	private StyledLabel descriptionLabel = new StyledLabel(this);
	/**
	 * name, description and disabled carry values between the controls and the document through
	 * loadValue, setActive2 and saveValue.
	 */
	private String name = "";
	private String description = "";
	private boolean disabled;
	protected boolean modified = false;
	private boolean initialized = false;
	private boolean appMode = false;
	protected AppNameField nameBrowser = null;

}
