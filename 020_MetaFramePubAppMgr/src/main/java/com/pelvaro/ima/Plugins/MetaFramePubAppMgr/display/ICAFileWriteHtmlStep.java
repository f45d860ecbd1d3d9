package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AppNameField;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.CheckableSetting;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JRadioButton;

/** *********************************************
 * ICAFileWriteHtmlStep asks the user whether an HTML
 *	file should be written by the ICA File Creation wizard.
 *
 */
public class ICAFileWriteHtmlStep extends BaseTabbedView {
/** **********************************************
 *	Constructor.
 *
 */

public ICAFileWriteHtmlStep() {
	super();
	try {
		initLayout();
	}
	catch(Exception e) {
		e.printStackTrace();
	}
	init();
}

/** **********************************************
 *	Set the document value.
 *
 *	@param doc	The document containing the values to filter
 */
public void setOwner(BaseDocument doc) {
	super.setOwner(doc);
	htmlFileOptions.setOwner(doc);
}
/** *********************************************
 *	Load the stored values into the
 *	GUI elements.
 */
public void activate() {
	htmlFileOptions.loadValues();
	// clearChoices runs after both loads, so it acts on the values just loaded.
	htmlFileOptions.clearChoices();
	super.activate();
}

	/** **********************************************
	 * Try to save changes made to the configuration data
	 * by the user while visiting this step.
	 *
	 * @return	True iff the changes were successfully written.
	 */
	public boolean commitChanges() {
		boolean result = true;
		if(result) {
			((IcaFileDocument)getOwner()).setWriteOnFinish(createHtml);
		}
		return result;
	}

/** *********************************************
 *	Move values between the data store
 *	and the GUI.
 */
public void setActive2(boolean commitOnWrite) {
	// A true value pushes the stored createHtml into the radio buttons. createHtml starts false,
	// so No is selected on first display.
	if( commitOnWrite == true ) {
		if( createHtml == true )
			yesButton.setSelected(true);
		else
			noButton.setSelected(true);
	}

	else {
		// Reading only yesButton is enough because the button group makes the two exclusive. If
		// neither is selected, the result is false.
		createHtml = yesButton.isSelected();
	}
	htmlFileOptions.setActive2(commitOnWrite);
}

public boolean setExpanded(boolean dispOnly) {
	return htmlFileOptions.setExpanded(dispOnly);
}
/** **********************************************
 *	Determine the name of this step.
 */
public String getTitle() {
	return IcaFileDocument.titleSummary;
}

/** **********************************************
 *	Retrieve the title of the next step to visit.
 */
public String getDescription() {
	// The document must implement CheckableSetting, or this cast fails. The checked state picks
	// which step follows.
	if (((CheckableSetting)getOwner()).isChecked()) {
		return IcaFileDocument.titleFileName;
	}
	else {
    	return IcaFileDocument.titleWriteIca2;
    }
}

	/**************************************************
	 * Tell the UI controls when the next/finish button should be enabled.
	 */
	public void refresh() {
		if (isActive()) {
			((WizardDocument)getOwner()).getNavigator().setButtonEnabled(3, true);
		}
	}

/** *****************************************************
 * check if operation requires data revalidation
 * @return true if the operation reqires the data to be revalidated
 */
public boolean needsRevalidation(){
	return false;
}

/** *****************************************************
 * check if operation requires calculation of next and finish button's visibility
 * @return true if the operation reqires the visibility to be recalculate
 */
public boolean isSelected(){
	return false;
}

/** **********************************************
 *	Display the correct help page for this wizard step
 *
 */
public void reset() {
	IMAHelpMgr.showHelp(getTitle2());
}
/** ********************************************
 *	Contextual help
 */
public String getTitle2() {
	return "jatICAFileWizL7";
}

/** **********************************************
 *	Update the wizard when the visibility
 *  of this step changes.
 */
public void setStepVisible( boolean isVisible ) {

	// The wizard moves by step name (getTitle and getDescription), so no step state is kept to
	// enable or disable here.
}

	/** ****************************************
	 * Get the icon for this wizard step
	 *
	 * @return icon associated with this wizard step
	 */
	public ImageIcon getIcon() {
	   return ((IcaFileDocument)getOwner()).getWizardIcon();
	}

	/**************************************************
	 * Set the focus on the first field in the step
	 */
	public void onFocus(){
		// Focus goes to whichever button matches the current createHtml choice.
		if( createHtml == true )
			yesButton.requestFocus();

		else
			noButton.requestFocus();
	}

	/** **********************************************
	 *	Attach the given listener to the radio buttons
	 */
	public void addNavigationKeyListener(KeyListener _keyListener) {
		noButton.addKeyListener(_keyListener);
		yesButton.addKeyListener(_keyListener);
	}

	/** **********************************************
	 *	Detach the given listener from the radio buttons
	 */
	public void removeNavigationKeyListener(KeyListener _keyListener){
		noButton.removeKeyListener(_keyListener);
		yesButton.removeKeyListener(_keyListener);
	}

private void initLayout() throws Exception {

	instructionText.setText(ResourceManager.getString("Ask_To_Write_HTML_Instructions"));

	this.setLayout(layout);

	questionText.setText(ResourceManager.getString("Create_HTML_File_Q"));

	String strNo = ResourceManager.getFallbackString("No");
	String strYes = ResourceManager.getFallbackString("Yes");

	noButton.setText(MnemonicUtil.stripMnemonics(strNo));
	yesButton.setText(MnemonicUtil.stripMnemonics(strYes));

	MnemonicUtil.setHotKey(noButton, strNo);
	MnemonicUtil.setHotKey(yesButton, strYes);

	htmlInstructions.setText(ResourceManager.getString("Ask_To_Write_HTML_File_Instructions2"));

	this.add(instructionText, new GridBagConstraints(0,0,1,1,1.0,1.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5,0,0));
	this.add(htmlFileOptions, new GridBagConstraints(0,1,1,1,1.0,1.0,
                          GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone,0,0));
	this.add(questionText, new GridBagConstraints(0,2,1,1,1.0,0.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5,0,0));
	this.add(noButton, new GridBagConstraints(0,3,1,1,0.0,0.0,
		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));
	this.add(yesButton, new GridBagConstraints(0,4,1,1,0.0,0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));
	// This spacer spans two columns with weighty 0.1, separating the buttons from the HTML
	// instructions.
	this.add(new BasePanel(), new GridBagConstraints(0,5,2,1,1.0,0.1,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
	this.add(htmlInstructions, new GridBagConstraints(0,6,1,1,1.0,2.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
	this.add(new BasePanel(), new GridBagConstraints(0,7,2,1,1.0,1.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

	// Grouping makes Yes and No mutually exclusive, which transferValues relies on when it reads
	// yesButton alone.
	buttonGroup.add(noButton);
	buttonGroup.add(yesButton);
}

public String toString() {
	return "ICAFileAskToWriteHTML";
}

private LabelTextArea instructionText = new LabelTextArea();
private GridBagLayout layout = new GridBagLayout();
private LabelTextArea questionText = new LabelTextArea();
private JRadioButton noButton = new JRadioButton();
private JRadioButton yesButton = new JRadioButton();
private LabelTextArea htmlInstructions = new LabelTextArea();
private ButtonGroup buttonGroup = new ButtonGroup();
private AppNameField htmlFileOptions = new AppNameField();
private boolean createHtml;

}
