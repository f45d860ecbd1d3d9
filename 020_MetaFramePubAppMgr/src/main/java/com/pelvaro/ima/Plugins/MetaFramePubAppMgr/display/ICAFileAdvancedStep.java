package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AppNameField;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AudioLevelStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.IcaFileHttpPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.IndexedStringStore;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.PathField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** *********************************************
 * ICAFileAdvancedStep is the main configuration panel
 *	of the ICA File Creation wizard.
 *
 */
public class ICAFileAdvancedStep extends BaseTabbedView
	implements DocumentListener {
/** **********************************************
 *	Constructor.
 *
 */
public ICAFileAdvancedStep() {
	super();
	// Field initializers have already run by this point, so fileBrowser was built with this same
	// Vector before "ica" is added to it.
	fileTypes.add("ica");
	try {
		initLayout();
	}
	catch(Exception e) {
		e.printStackTrace();
	}

	fileBrowser.getPathField().getDocument().addDocumentListener(this);
	fileBrowser.getArgsField().getDocument().addDocumentListener(this);
	htmlPanel.getServerDocument().addDocumentListener(this);
	htmlPanel.getPortDocument().addDocumentListener(this);
	init();
}

/** **********************************************
 *	Set the document value.
 *
 *	@param doc	The document containing the values to filter
 */
public void setOwner(BaseDocument doc) {
	super.setOwner(doc);
	pathPanel.setOwner(doc);
	modePanel.setOwner(doc);
	htmlPanel.setOwner(doc);
	fileBrowser.setOwner(doc);
}


/** **********************************************
 *	Filter values to be displayed or saved.
 *
 * @param	commitOnWrite	true if transferring document data
 * 					false if transferring display values
 *
 */
public void setActive2( boolean commitOnWrite ) {
	// Listeners come off before the panels are written so that filling the text fields does not
	// fire changedUpdate. That handler would call transferValues(false) and copy half-written
	// fields back into the store.
	if( commitOnWrite )	detachListeners();

	modePanel.setActive2(commitOnWrite);
	htmlPanel.setActive2(commitOnWrite);

	fileBrowser.setActive2(commitOnWrite);
	pathPanel.setActive2(commitOnWrite);

	// Re-adds the same four document listeners removed above, so each stays registered once. Swing
	// document listener lists accept duplicates, so calling attachListeners without a matching
	// detach registers this step twice.
	if( commitOnWrite )	attachListeners();
}

/** *********************************************
 *	Load the stored values into the
 *	GUI elements.
 */
public void activate() {

	modePanel.loadState();
	htmlPanel.loadData();

	fileBrowser.loadValues();

	pathPanel.loadValues();
	pathPanel.clearChoices();

	super.activate();
}

/** *********************************************
 * Save GUI element values to the
 *  values store.
 *
 * @param	dispOnly
 * 				Fully validate data when docOnly
 *
 *
 *	@return	True if input okay and saved
 */
public boolean saveValues(boolean dispOnly) {
	boolean ret = true;

	// When dispOnly is true, the first panel that fails stops the rest from saving. When it is
	// false, every panel is saved, but only the last panel's result is returned. For example, if
	// fileBrowser fails with dispOnly false, the other three still run and htmlPanel's result
	// decides.
	ret = fileBrowser.saveValues(dispOnly);

	if( ret == true || dispOnly == false )
		ret = pathPanel.saveValues(dispOnly);

	if( ret == true || dispOnly == false )
		ret = modePanel.commitOnNavigate(dispOnly);

	if( ret == true || dispOnly == false )
		ret = htmlPanel.storeData(dispOnly);

	return ret;
}

/** ****************************************
 *  Check to see that a complete ICA appName
 *    can be built. If not, complain.
 *
 *	@param  dispOnly
 *			True if we are evaluating data from GUI fields
 *			False if we are evaluating data from data
 *			document nodes.
 *
 *	@return True if the path and name combination
 *				is ok to save.
 */
public boolean setExpanded( boolean dispOnly ) {
	boolean ret = true;
	// The && chain stops at the first invalid panel, so later panels are not validated or reported
	// on.
	ret = 	fileBrowser.setExpanded(dispOnly)
			&& pathPanel.setExpanded(dispOnly)
			&& modePanel.setExpanded(dispOnly)
			&& htmlPanel.setExpanded(dispOnly);

	if (ret) {
		if (dispOnly) {
			// Overwrite is asked about only for GUI values, and only after all four panels passed.
			// The user is never prompted about a file that would be rejected anyway.
			ret = fileBrowser.confirmOverwrite();
		}
	}

	return ret;
}

/** *****************************************************
 *	Attach the document listeners
 *	to the data components.
 */
public void attachListeners() {
	fileBrowser.getPathField().getDocument().addDocumentListener(this);
	fileBrowser.getArgsField().getDocument().addDocumentListener(this);
	htmlPanel.getServerDocument().addDocumentListener(this);
	htmlPanel.getPortDocument().addDocumentListener(this);
	modePanel.getAudioCombo().addActionListener2(browseListener);
	htmlPanel.getUseHttpCheckBox().addItemListener2(modeListener);
	initChildren(this);
}

/** *****************************************************
 *	Detach the document listeners
 *	to the data components.
 */
public void detachListeners() {
	fileBrowser.getPathField().getDocument().removeDocumentListener(this);
	fileBrowser.getArgsField().getDocument().removeDocumentListener(this);
	htmlPanel.getServerDocument().removeDocumentListener(this);
	htmlPanel.getPortDocument().removeDocumentListener(this);
	modePanel.getAudioCombo().removeActionListener2(browseListener);
	htmlPanel.getUseHttpCheckBox().removeItemListener2(modeListener);
	disposeChildren(this);
}

/** *****************************************************
 *	Determine the name of this step.
 *
 *	@return A string representing the title of this page.
 */

public String getTitle(){
	return IcaFileDocument.titleWriteHtml;
}

/** *****************************************************
 *	Retrieve the title of the next step to visit.
 *
 *	@return A string representing the title of the
 *					next page.
 */
public String getDescription(){
	return IcaFileDocument.titleWriteIca1;
}

/** **********************************************
 *	Tell the UI controls when the next/finish button should be enabled.
 */
public void refresh() {
	// Button 2 follows fileBrowser.validateInput(false), which checks the stored values rather
	// than the fields. Button 1 is always enabled.
	if (isActive()) {
		((WizardDocument) getOwner()).getNavigator().setButtonEnabled(1, true);
		((WizardDocument) getOwner()).getNavigator().setButtonEnabled(2, fileBrowser.setExpanded(false));
	}
}

/** *****************************************************
 * check if operation requires data revalidation
 * @return true if the operation reqires the data to be revalidated
 */
public boolean needsRevalidation(){
	// This step never asks the wizard to revalidate data.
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
 * Sync the data before navigating and make sure
 * the folder of the ICA file exists.
 *
 *	@param  dispOnly True if we are evaluating data from GUI fields
 *                   False if we are evaluating data from data
 *                   document nodes.
 *
 *  @returns true if the Sync occured properly
 */
public boolean setActive(boolean dispOnly) {
	boolean ret = true;

	//  we have to sync the data so that we can see
	//  if the path exists.

	ret = saveValues(dispOnly);

	if (!dispOnly)
		ret = true;

	// Entry 0 is the ICA file path. File.getParent gives null when the path has no directory part,
	// for example "app.ica". "C:\ica\app.ica" gives "C:\ica".
	String path = new File(((IndexedStringStore)getOwner()).getFirstValue(0)).getParent();

	//  if path is null, that means it is a relative path,
	//  so we should append the current user path to it, to
	//  see if it exists.
	if (path == null) {
		String userPath = System.getProperty("user.dir");
		// A relative name is made absolute against user.dir with a backslash separator. For
		// example, "C:\work" and "app.ica" become "C:\work\app.ica", whose parent is "C:\work".
		// The absolute path is written back as both the typed and the first value.
		StringValue icaPath = new StringValue(userPath + "\\" + ((IndexedStringStore)getOwner()).getFirstValue(0));
		((IndexedStringStore)getOwner()).setTypedValue(icaPath, 0);
		((IndexedStringStore)getOwner()).setFirstValue(icaPath.value, 0);
		path = (new File(((IndexedStringStore)getOwner()).getFirstValue(0))).getParent();
	}

	File icaFile = new File(path);

	if( !icaFile.exists()) {
		WindowService notify = ImaContext.getService();
		String strPathDoesNotExist = ResourceManager.getString("PathDoesNotExist");
		String errorMsg = icaFile.getAbsolutePath() + " " + strPathDoesNotExist;
		String errorTitle = ResourceManager.getString("PathDoesNotExistTitle");

		// Only answer 0 creates the missing folders; any other answer keeps the user on this step.
		int result = notify.showConfirmIn(this, errorMsg, errorTitle, 0);
		if (result == 0) {
			if (!icaFile.mkdirs())
				ret = false;
		}
		else
			ret = false;
	}

	return ret;
}

/** **********************************************
 *	Save values for later display
 */
public void saveSettings() {
	modePanel.saveState();
	htmlPanel.saveToSettings();
}

/** **********************************************
 *  Display the correct help page for this wizard step
 *
 */
public void reset() {
	IMAHelpMgr.showHelp(getTitle2());
}

/** **********************************************
 * Return help id for the HelpManager
 *
 * @return the help id for this screen
 */
public String getTitle2() {
	return "jatICAFileWizS2";
}

/** ****************************************
 *  The text area in the document changed
 *
 *	@param  event
 *			User input changed a text field
 */
public void changedUpdate(DocumentEvent event) {
	// Runs on every edit of the watched fields, copying GUI values into the store before
	// re-evaluating button 2.
	setActive2( false );

	if (isActive()) {
		((WizardDocument) getOwner()).getNavigator().setButtonEnabled(2, fileBrowser.setExpanded(false));
	}
}

/** ****************************************
 *  The text area in the document changed
 *
 *	@param  event
 *			User input changed a text field
 */
public void insertUpdate(DocumentEvent event) {
    // Insertions and removals are handled exactly like attribute changes.
    changedUpdate(event);
}

/** ****************************************
 *  The text area in the document changed
 *
 *	@param  event
 *			User input changed a text field
 */
public void removeUpdate(DocumentEvent event) {
	changedUpdate(event);
}

/** ****************************************
 * Get the icon for this wizard step
 * @return icon associated this wizard step
 */
public ImageIcon getIcon() {
	return ((IcaFileDocument) getOwner()).getWizardIcon();
}

/** **********************************************
 *	Set the focus on the first field in the step
 */
public void onFocus() {
	htmlPanel.onFocus();
}

/** **********************************************
 * Attach the given listener to the step.
 *
 * @param _keyListener the key listener
 */
public void addNavigationKeyListener(KeyListener _keyListener) {
	fileBrowser.attachKeyListener(_keyListener);
	modePanel.addInputKeyListener(_keyListener);
	htmlPanel.addFieldKeyListener(_keyListener);
}

/** **********************************************
 * Remove the keyListener from the list of KeyListeners
 *
 * @param _keyListener the key listener
 */
public void removeNavigationKeyListener(KeyListener _keyListener){
	fileBrowser.detachKeyListener(_keyListener);
	modePanel.removeInputKeyListener(_keyListener);
	htmlPanel.removeFieldKeyListener(_keyListener);
}

/** **********************************************
 *	Detach the document listeners.
 */
public void clearChildren() {
	fileBrowser.getPathField().getDocument().removeDocumentListener(this);
	fileBrowser.getArgsField().getDocument().removeDocumentListener(this);
	modePanel.getAudioCombo().removeActionListener2(browseListener);
    super.clearChildren();
}

/** *********************************************
 *	Set up the Swing layout and all objects therein.
 *
 */
private void initLayout() throws Exception {

    setLayout(layout);
	// Preferred size is 425 by 440 pixels.
	setPreferredSize(new Dimension(425, 440));
	add(pathPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
	// Empty panels with weighty 0.1 are spacers that take a share of extra height between the
	// sections.
	add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.1,
			GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
	add(htmlPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
	add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.1,
			GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
	add(modePanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
	add(new JPanel(), new GridBagConstraints(0, 5, 1, 1, 0.0, 0.1,
			GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
	add(fileBrowser, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
	// The last spacer has weighty 1.0, so it takes most of the leftover height and keeps the
	// sections packed toward the top.
	add(new JPanel(), new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));

	// These listeners are created only here. If initLayout throws, the constructor swallows the
	// exception and they stay null when attachListeners or detachListeners use them.
	browseListener = new AdvancedStepActionListener(this);
	modeListener = new AdvancedStepItemListener(this);

}

public String toString() {
	return "ICAFileAdvanced2";
}

//  variables used  in this screen

private GridBagLayout  layout = new GridBagLayout();

private Vector fileTypes = new Vector();

private PathField fileBrowser = new PathField(true,
                                               false,
                                               true,
                                               2,
                                               "File_Browse_Title_GENERIC",
                                               "File_Browse_Desc_ICA",
                                               fileTypes,
                                               0,
                                               "ICA_File_Name2",
                                               "",
                                               false);

private AppNameField pathPanel = new AppNameField();
private AudioLevelStep modePanel = new AudioLevelStep(2);
private IcaFileHttpPanel htmlPanel = new IcaFileHttpPanel(2);


private ActionListener  browseListener;
private ItemListener modeListener;

}
