/*
 * Builds and drives the Swing configuration UI for the plugin. It has an options page of job,
 * session, reboot and message settings, an account page with user name, password and an optional
 * file share location, and a product page. getTabs and showAccountDialog create these pages once,
 * and both call reloadConfiguration, which copies the cached configuration into configData and
 * then into the widgets through populateFields. saveConfiguration runs the reverse path: it
 * validates the widgets, turns combo indexes into days or milliseconds on configData and, when
 * asked, merges that into a copy of the cached configuration and sends it to the database tagged
 * with currentRequest. processReply receives the outcome, drops replies whose request id no longer
 * matches, and either closes the account dialog or updates the action-queue buttons.
 * loadPermissions must run before the pages are built, because the panel builders read editable
 * once when they create the account and file share widgets.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import static java.awt.Component.LEFT_ALIGNMENT;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyPage;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyTab;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultCodes;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabList;
import com.pelvaro.ima.Ext.Framework.util.FrameworkServices;
import com.pelvaro.ima.Ext.Framework.util.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.files.FileBrowser;

/**
 * Listens for node and tab events and handles database replies. All tab callbacks below are no-ops
 * except canTabClose, and server outcomes arrive through processReply.
 */
public class ConfigurationPanel implements  com.pelvaro.ima.Ext.Framework.events.NodeListener, com.pelvaro.ima.Ext.Framework.events.TabListener, ReplyHandler
{
	public String toString()
	{
		return "Configuration";
	}
	
	
	/* this is the data on the dialog */
	private ConfigurationData configData = new ConfigurationData();
	
	private JPanel optionsPanel;
	private JPanel accountPanel;
	private JPanel fileSharePanel;			//The file share panel
	private JPanel productPanel;
	private TabList tabs;
	/**
	 * Created the first time showAccountDialog runs and reused on every later call.
	 */
	private PluginDialog accountDialog;
	
	private UserAccountDialog userPicker;
	private JButton browseButton;
	private JTextField userNameField;
	private JPasswordField passwordField;
	private JPasswordField confirmPasswordField;
	private JTextField fileShareField;		//The file share text field
	private JButton browseFileShareButton;  //The file share browse button
	/**
	 * Re-entry guard for browseFileShare, set for the length of one browse so a second trigger
	 * returns at once.
	 */
	private boolean browsing;
	private JComboBox jobRetentionCombo;
	private JCheckBox forceRebootCheck;
	private JCheckBox checkConnectionsCheck;
	private JComboBox rebootIntervalCombo;
	private JComboBox warnIntervalCombo;
	private JCheckBox customMessageCheck;
	private JTextField customMessageField;
	private JPanel customMessageCheckPanel;
	private JPanel customMessageFieldPanel;
	private JPanel messageOptionsPanel;
	/* this flag is set true while the account settings dialog is shown */
	private boolean saving;
	
	/* Flag that indicates whether or not users can edit the data */
	private boolean editable;
	
	/* whether or not at least one change has been successfully applied since the dialog opened */
	private boolean applied;

	/**
	 * Shared by the options tab and the account dialog. Both saveConfiguration and processReply
	 * change its button states, so they affect whichever of the two is showing.
	 */
	private ButtonHandler actionQueue;
	/**
	 * Its requestId tags every configuration update sent to the database. showAccountDialog
	 * increments it on each opening, and processReply ignores any reply carrying a different id.
	 */
	private ReplyContext currentRequest;
	
	/**
	 * Fixed pixel widths. Labels and browse buttons share LABEL_WIDTH, so the text fields in the
	 * account and file share rows start at the same x position.
	 */
	private static final int LABEL_WIDTH = 120;
	private static final int CAPTION_WIDTH = 120;
	private static final int COMBO_WIDTH = 100;
	private static final int PANEL_WIDTH = 500;
	private static final int MESSAGE_FIELD_WIDTH = 230;
	private static final int INDENT_WIDTH = 20;
	/**
	 * Each row's minimum, preferred and maximum sizes are all set to one of these, so BoxLayout
	 * neither stretches nor squeezes rows vertically.
	 */
	private Dimension rowSize = new Dimension(PANEL_WIDTH, 25);
	private Dimension tallRowSize = new Dimension(PANEL_WIDTH, 40);
	private Dimension tallerRowSize = new Dimension(PANEL_WIDTH, 65);
	
	
	
	/**
	 * Does not build any Swing widgets. Those are created lazily by getTabs or showAccountDialog,
	 * so every field-based method needs one of those to have run first.
	 */
	public ConfigurationPanel()
	{
		// The context passed with every database update. Only its requestId is changed later, by
		// showAccountDialog.
		currentRequest = new ReplyContext(this,null,0);
		userPicker = new UserAccountDialog();
		actionQueue = new ActionQueue(this, 20);
		browsing = false;
	}
	
	public void loadPermissions()
	{
		// Read once and cached. Call this before getTabs or showAccountDialog, because
		// createAccountPanel and createFileSharePanel disable their widgets from this value at
		// build time.
		editable = FrameworkServices.getSecurity().hasPermission(92);
	}
	
	/* copy the information entered on the panel into the configuration data; when checkForChanges is set,
	 * changed data is sent to the server and false is returned */
	private boolean saveConfiguration(boolean checkForChanges)
	{
		// On invalid input nothing is copied into configData. Action-queue button states 16 and 4
		// are set back to true, the same pair processReply sets after a failed update.
		if (! validateInput())
		{
			actionQueue.setButtonState(16, true);
			actionQueue.setButtonState(4, true);
			return false;
		}
		
		configData.setName(userNameField.getText());
		// Stores the password as the char array from getPassword. The confirmation field has
		// already been checked equal by validateInput.
		configData.setSecret(passwordField.getPassword());
		
		// The file share address is only copied at folder level above 1, the same condition under
		// which createAccountPage shows the file share panel.
		if (IMSMgrPlugin.getFolderLevel() > 1) {
			configData.setAddress(fileShareField.getText());
		}

		// Runs after the address is set. browseFileShare reads configData.getWidget right after
		// this method returns true.
		configData.applyToWidget();
		
		if (DebugLog.debugEnabled){
			DebugLog.log("file share location = " + configData.getAddress());
		}
		
		// Maps the retention combo index to days: 0 stays 0, then 1→7, 2→14, 3→30, 4→90. For
		// example, choosing the fourth item (index 3) stores 30 through setPort. The mapping
		// depends on the item order built in createOptionsPanel.
		int jobRetentionSelection = jobRetentionCombo.getSelectedIndex();
		int jobRetentionPeriod = 0;
		if (1 == jobRetentionSelection)
		{
			jobRetentionPeriod = 7;
		}
		else if (2 == jobRetentionSelection)
		{
			jobRetentionPeriod = 14;
		}
		else if (3 == jobRetentionSelection)
		{
			jobRetentionPeriod = 30;
		}
		else if (4 == jobRetentionSelection)
		{
			jobRetentionPeriod = 90;
		}
		configData.setPort(jobRetentionPeriod);
	
		// The force reboot check box state is stored through setSecure, and the client connections
		// check box through setEnabled. populateFields reads them back through isSecure and
		// isEnabled.
		configData.setSecure(forceRebootCheck.isSelected());
		
		configData.setEnabled(checkConnectionsCheck.isSelected());
	
		// Maps the reboot combo index to minutes 5, 10, 15, 30 or 60. Index 0, or any unexpected
		// index, keeps the default of 5.
		int rebootIntervalSelection = rebootIntervalCombo.getSelectedIndex();
		int retryInterval = 5;
		if (1 == rebootIntervalSelection)
		{
			retryInterval = 10;
		}
		else if (2 == rebootIntervalSelection)
		{
			retryInterval = 15;
		}
		else if (3 == rebootIntervalSelection)
		{
			retryInterval = 30;
		}
		else if (4 == rebootIntervalSelection)
		{
			retryInterval = 60;
		}
		// Stored in milliseconds. For example, index 3 gives 30 × 60 × 1000 = 1,800,000.
		configData.setRetries(retryInterval * 60 * 1000);
		
		// Maps the warning combo index to minutes 1, 3, 5, 10 or 15. Index 0 keeps 1. The value is
		// then stored in milliseconds, so index 2 gives 300,000.
		int warnIntervalSelection = warnIntervalCombo.getSelectedIndex();
		int limitInterval = 1;
		if (1 == warnIntervalSelection)
		{
			limitInterval = 3;
		}
		else if (2 == warnIntervalSelection)
		{
			limitInterval = 5;
		}
		else if (3 == warnIntervalSelection)
		{
			limitInterval = 10;
		}
		else if (4 == warnIntervalSelection)
		{
			limitInterval = 15;
		}
		configData.setLimit(limitInterval * 60 * 1000);
		
		// The custom message settings are kept only when the plugin reports at least level 1.
		// Otherwise they are forced to false and an empty description, whatever the widgets show.
		if (PluginUtils.getPlugin().isAtLeastLevel1()) {
			configData.setLocked(customMessageCheck.isSelected());
			configData.setDescription(customMessageField.getText());
		}
		else
		{
			configData.setLocked(false);
			configData.setDescription("");
		}

		if (checkForChanges)
		{
			// Starts from a fresh copy of the cached configuration rather than from configData
			// itself. Only the result of mergeFrom decides whether anything is sent.
			ConfigurationData updatedData = new ConfigurationData(PluginUtils.getCache().getConfiguration());

			// When the merge reports a change, the update is sent and false is returned, so the
			// caller waits for processReply instead of treating the save as finished. With no
			// change, nothing is sent and the method falls through to return true.
			if (updatedData.mergeFrom(configData, (byte) -1))
			{

				/* send the new configuration data to the server */
				PluginUtils.getDatabase().updateConfiguration(updatedData, currentRequest);
				return false;
			}
		}
		
		return true;
	}
	
	/* make sure the user entered enough data */
	private boolean validateInput()
	{
		// An empty user name shows the invalid-account message and moves focus to the name field.
		// Whitespace-only names pass this check.
		if (0 == userNameField.getText().length())
		{
			InstallMessages.showInvalidAccountConfiguration();
			userNameField.requestFocus();
			return false;
		}
		
		// Compares the password and its confirmation as Strings. On a mismatch both fields are
		// cleared, so the user must type both again.
		if (0 != new String(passwordField.getPassword()).compareTo(new String(confirmPasswordField.getPassword())))
		{
			String titleMessage = MnemonicUtil.getText(PluginUtils.localize("InstallationManagement"));
			String	controlMessage = PluginUtils.localize("ConfirmPasswordWarning1");
			FrameworkServices.getUI().showMessage(controlMessage, titleMessage, 0);					
			passwordField.setText("");
			confirmPasswordField.setText("");
			passwordField.grabFocus();
			return false;
		}
		
		// At folder level above 1, the file share panel is attached to accountPanel if it is not
		// already its child. This covers the case where createAccountPage ran while the level was
		// 1 or below.
		if(IMSMgrPlugin.getFolderLevel() > 1){
			if (fileSharePanel.getParent() != accountPanel) {
				accountPanel.add(fileSharePanel);
			}
			
			String fileSharePath = fileShareField.getText();
			// An empty path is accepted without a network path check. A non-empty path that fails
			// checkNetworkFilePathAlt blocks saving and takes focus.
			if(0<fileSharePath.length()){
				if(!PluginUtils.checkNetworkFilePathAlt(fileSharePath)){
					fileShareField.grabFocus();
					return false;
				}
				
				//Add the trailing backslash if it is not included.
				String modifiedFileSharePath = PluginUtils.ensureTrailingBackslash(fileSharePath);
				// Writes the normalized path back into the field, so saveConfiguration copies the
				// version that ends with a backslash.
				fileShareField.setText(modifiedFileSharePath);
			}
		}
		
		return true;
	}
	
	/* copy the information in the configuration data object into the fields on the dialog */
	private void populateFields()
	{
		userNameField.setText(configData.getName());
		
		String holder;
		// A stored secret is shown only when it is non-null and longer than two characters. For
		// example, a two-character secret leaves both password fields blank.
		if ((null != configData.getSecret()) && (2 < configData.getSecret().length))
		{
			holder = new String(configData.getSecret());
		}
		else
		{
			holder = new String();
		}
		passwordField.setText(holder);
		confirmPasswordField.setText(holder);
		
		// The file share field is filled only at folder level above 1. The null checks only log,
		// and the field is left unchanged.
		if (IMSMgrPlugin.getFolderLevel() > 1) {	
			if (fileShareField != null) {
				if (configData != null) {
					fileShareField.setText(configData.getAddress());
				}
				else {
					if (DebugLog.debugEnabled) {
						DebugLog.log("\tm_configurationData==null ");
					}
				}
			}
			else {
				if (DebugLog.debugEnabled) {
					DebugLog.log("\tm_defaultFileShare==null ");
				}
			}
		}
		
		// Converts days back to an index by rounding up to the next listed period: 1–7→1, 8–14→2,
		// 15–30→3, 31–90→4. Zero, negative or over-90 values select index 0. For example, 20 days
		// selects index 3, the 30-day item.
		int timeToKeepJobs = configData.getPort();
		int timeToKeepJobsIndex = 0;
		if ((0 < timeToKeepJobs) && (90 >= timeToKeepJobs))
		{
			if (30 < timeToKeepJobs)
			{
				timeToKeepJobsIndex = 4;
			}
			else if (14 < timeToKeepJobs)
			{
				timeToKeepJobsIndex = 3;
			}
			else if (7 < timeToKeepJobs)
			{
				timeToKeepJobsIndex = 2;
			}
			else
			{
				timeToKeepJobsIndex = 1;
			}
		}
		jobRetentionCombo.setSelectedIndex(timeToKeepJobsIndex);
		
		forceRebootCheck.setSelected(configData.isSecure());
		checkConnectionsCheck.setSelected(configData.isEnabled());
		
		// Milliseconds become whole minutes by integer division. Then 6–14→1, 15–29→2, 30–59→3 and
		// exactly 60→4, while 5 or less or above 60 select index 0. For example, 2,700,000 ms is
		// 45 minutes and selects index 3.
		int retryInterval = configData.getRetries(); // in milliseconds
		retryInterval /= (60 * 1000);
		int retryIntervalIndex = 0;
		if ((5 < retryInterval) && (60 >= retryInterval))
		{
			if (60 <= retryInterval)
			{
				retryIntervalIndex = 4;
			}
			else if (30 <= retryInterval)
			{
				retryIntervalIndex = 3;
			}
			else if (15 <= retryInterval)
			{
				retryIntervalIndex = 2;
			}
			else
			{
				retryIntervalIndex = 1;
			}
		}
		rebootIntervalCombo.setSelectedIndex(retryIntervalIndex);
		
		// The same style of conversion for the warning interval: 2–4 minutes→1, 5–9→2, 10–14→3,
		// exactly 15→4, everything else→0. For example, 90,000 ms truncates to 1 minute and
		// selects index 0.
		int warnInterval = configData.getLimit();  // in milliseconds
		warnInterval /= (60 * 1000);
		int warnIntervalIndex = 0;
		if ((1 < warnInterval) && (15 >= warnInterval))
		{
			if (15 <= warnInterval)
			{
				warnIntervalIndex = 4;
			}
			else if (10 <= warnInterval)
			{
				warnIntervalIndex = 3;
			}
			else if (5 <= warnInterval)
			{
				warnIntervalIndex = 2;
			}
			else
			{
				warnIntervalIndex = 1;
			}
		}
		warnIntervalCombo.setSelectedIndex(warnIntervalIndex);

		// The message field's enabled state and color first follow the stored check box value. The
		// permission block below then refines this for the checked case.
		customMessageCheck.setSelected(configData.isLocked());
		customMessageField.setText(configData.getDescription());
		if(configData.isLocked())
		{
			customMessageField.setEditable(true);
			customMessageField.setEnabled(true);
			customMessageField.setBackground(Color.white);
		}
		else
		{
			customMessageField.setEnabled(false);
			customMessageField.setBackground(Color.lightGray);
		}
		
		/* enable or disable all the fields based upon the permissions */
		browseButton.setEnabled(editable);
		// Only the option widgets and the browse button follow editable here. The user name,
		// password and file share fields keep the enabled state set when their panels were built.
		jobRetentionCombo.setEnabled(editable);
		forceRebootCheck.setEnabled(editable);
		checkConnectionsCheck.setEnabled(editable);
		rebootIntervalCombo.setEnabled(editable);
		warnIntervalCombo.setEnabled(editable);
		customMessageCheck.setEnabled(editable);
		
		//When a custom message is used, the message field also follows the permissions.
		if(configData.isLocked()){
			// When a custom message is in use, a user without permission still sees the text but
			// cannot edit it, shown with a gray background.
			customMessageField.setEnabled(editable);
			
			if(editable){
				customMessageField.setBackground(Color.white);
			}
			else{
				customMessageField.setBackground(Color.lightGray);
			}
		}
	}
	
	/* re-load the configuration data from the cache, and then call populateFields() */
	public void reloadConfiguration()
	{		
		// Copies the cached configuration into the existing configData object, discarding any
		// unsaved values in it, before the widgets are rewritten.
		PluginUtils.getCache().copyConfigurationTo(configData);
		
		populateFields();
	}
	
	
	/* ############# Tab event handlers ############# */
	
	public void onTabActivated(String nodeid)
	{
		/* no-op */
	}
	
	/**
	 * The tab lifecycle callbacks do nothing. Loading happens through getTabs(refresh) instead.
	 */
	public void onTabDeactivated(String nodeid)
	{
		/* no-op */
	}
	
	public void onTabClosed(String nodeid)
	{
		/* no-op */
	}
	
	public void tabCreated(String nodeid, com.pelvaro.ima.Ext.Framework.DataTypes.TabInfo tabinfo)
	{
		/* no-op */
	}
	
	public void onTabStarted(String nodeid, com.pelvaro.ima.Ext.Framework.DataTypes.TabInfo tabinfo)
	{
		/* no-op */
	}
	
	public void onTabStopped(String nodeid, com.pelvaro.ima.Ext.Framework.DataTypes.TabInfo tabinfo)
	{
		/* no-op */
	}
	
	/**
	 * Closing is never blocked, even with unsaved edits on the options page.
	 */
	public boolean canTabClose(String nodeid, com.pelvaro.ima.Ext.Framework.DataTypes.TabInfo tabinfo)
	{
		return true;
	}
	
	public void onTabSwitched(String nodeid)
	{
		/* no-op */
	}
	
	/**
	 * Two fixed-height rows, product name and version, each a caption of CAPTION_WIDTH followed by
	 * its value label, inside a titled group box.
	 */
	private JPanel createProductPanel()
	{
		JPanel panel = new JPanel();
		
		//Product
		JLabel productLabel = new JLabel(PluginUtils.localize("ProductLabel"));
		productLabel.setAlignmentX(LEFT_ALIGNMENT);
		productLabel.setMaximumSize(new Dimension(CAPTION_WIDTH, productLabel.getPreferredSize().height));
		productLabel.setPreferredSize(new Dimension(CAPTION_WIDTH, productLabel.getPreferredSize().height));
		productLabel.setMinimumSize(new Dimension(CAPTION_WIDTH, productLabel.getPreferredSize().height));
		
		JLabel productNameLabel = new JLabel(MnemonicUtil.getText(PluginUtils.localize("InstallationManagement")));
		productNameLabel.setAlignmentX(LEFT_ALIGNMENT);
			
		JPanel productRow = new JPanel();
		productRow.setLayout(new BoxLayout(productRow, BoxLayout.X_AXIS));
		productRow.setAlignmentX(LEFT_ALIGNMENT);
		// BoxLayout ignores the BorderLayout constraint, so only the order of the add calls
		// decides placement, left to right.
		productRow.add(productLabel, BorderLayout.NORTH);
		productRow.add(productNameLabel, BorderLayout.NORTH);
		// Pinning all three sizes to rowSize keeps the row at 500×25 inside the vertical
		// BoxLayout.
		productRow.setMaximumSize(rowSize);
		productRow.setPreferredSize(rowSize);
		productRow.setMinimumSize(rowSize);
		
		//Version
		JLabel versionLabel = new JLabel(PluginUtils.localize("VersionLabel"));
		versionLabel.setAlignmentX(LEFT_ALIGNMENT);
		versionLabel.setMaximumSize(new Dimension(CAPTION_WIDTH, versionLabel.getPreferredSize().height));
		versionLabel.setPreferredSize(new Dimension(CAPTION_WIDTH, versionLabel.getPreferredSize().height));
		versionLabel.setMinimumSize(new Dimension(CAPTION_WIDTH, versionLabel.getPreferredSize().height));
		
		JLabel versionNumberLabel = new JLabel(PluginUtils.localize("ProductVersionNumber"));
		versionNumberLabel.setAlignmentX(LEFT_ALIGNMENT);
			
		JPanel versionRow = new JPanel();
		versionRow.setLayout(new BoxLayout(versionRow, BoxLayout.X_AXIS));
		versionRow.setAlignmentX(LEFT_ALIGNMENT);
		versionRow.add(versionLabel, BorderLayout.NORTH);
		versionRow.add(versionNumberLabel, BorderLayout.NORTH);
		versionRow.setMaximumSize(rowSize);
		versionRow.setPreferredSize(rowSize);
		versionRow.setMinimumSize(rowSize);
		
		
		/* create the product group box */
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(PluginUtils.localize("ProductLabelBorder")), 
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(LEFT_ALIGNMENT);
		
		panel.add(productRow);
		panel.add(versionRow);
		
		return panel;
	}
	
	/* creates the administrator account group box */
	private JPanel createAccountPanel()
	{
		// Group box holding the user name, password and confirmation rows, separated by 3-pixel
		// gaps.
		JPanel panel = new JPanel();
		// Reused for each row. Each finished row is reached again later through its label's
		// getParent, which is how the rows reach the outer panel.
		JPanel row;
		
		/* user name row */
		String userNameStr = PluginUtils.localize("UserNameLabel1");
		JLabel userNameLabel = new JLabel(MnemonicUtil.getText(userNameStr));
		MnemonicUtil.setMnemonic(userNameLabel, userNameStr);
		userNameLabel.setAlignmentX(LEFT_ALIGNMENT); 
		userNameLabel.setMaximumSize(new Dimension(LABEL_WIDTH, userNameLabel.getPreferredSize().height));
		userNameLabel.setPreferredSize(new Dimension(LABEL_WIDTH, userNameLabel.getPreferredSize().height));
		userNameLabel.setMinimumSize(new Dimension(LABEL_WIDTH, userNameLabel.getPreferredSize().height));
		
		/* text field for the user name */
		userNameField = new JTextField();
		userNameField.setAlignmentX(LEFT_ALIGNMENT); 
		
		userNameLabel.setLabelFor(userNameField);
		
		row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		row.add(userNameLabel, BorderLayout.NORTH);
		row.add(userNameField, BorderLayout.NORTH);
		row.setMaximumSize(rowSize);
		row.setPreferredSize(rowSize);
		row.setMinimumSize(rowSize);
		
		/* Password row */
		String passwordStr = PluginUtils.localize("PasswordLabel1");
		JLabel passwordLabel = new JLabel(MnemonicUtil.getText(passwordStr));
		MnemonicUtil.setMnemonic(passwordLabel, passwordStr);
		passwordLabel.setAlignmentX(LEFT_ALIGNMENT); 
		passwordLabel.setMaximumSize(new Dimension(LABEL_WIDTH, passwordLabel.getPreferredSize().height));
		passwordLabel.setPreferredSize(new Dimension(LABEL_WIDTH, passwordLabel.getPreferredSize().height));
		passwordLabel.setMinimumSize(new Dimension(LABEL_WIDTH, passwordLabel.getPreferredSize().height));
		
		/* masked text field for the password */
		passwordField = new JPasswordField();
		passwordField.setAlignmentX(LEFT_ALIGNMENT); 		
		passwordLabel.setLabelFor(passwordField);
		
		row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		row.add(passwordLabel, BorderLayout.NORTH);
		row.add(passwordField, BorderLayout.NORTH);
		// The trailing rigid area is as wide as the browse button on the user name row, so the
		// password fields end where the user name field does.
		row.add(Box.createRigidArea(new Dimension(LABEL_WIDTH, 0)), BorderLayout.EAST);		
		row.setMaximumSize(rowSize);
		row.setPreferredSize(rowSize);
		row.setMinimumSize(rowSize);
		
		/* Confirm password row */
		String confirmPasswordStr = PluginUtils.localize("ConfirmPasswordLabel1");
		JLabel confirmPasswordLabel = new JLabel(MnemonicUtil.getText(confirmPasswordStr));
		MnemonicUtil.setMnemonic(confirmPasswordLabel, confirmPasswordStr);
		confirmPasswordLabel.setAlignmentX(LEFT_ALIGNMENT);
		confirmPasswordLabel.setMaximumSize(new Dimension(LABEL_WIDTH, confirmPasswordLabel.getPreferredSize().height));
		confirmPasswordLabel.setPreferredSize(new Dimension(LABEL_WIDTH, confirmPasswordLabel.getPreferredSize().height));
		confirmPasswordLabel.setMinimumSize(new Dimension(LABEL_WIDTH, confirmPasswordLabel.getPreferredSize().height));
		
		/* masked text field for the password */
		confirmPasswordField = new JPasswordField();
		confirmPasswordField.setAlignmentX(LEFT_ALIGNMENT);
		confirmPasswordLabel.setLabelFor(confirmPasswordField);
		
		row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		row.add(confirmPasswordLabel, BorderLayout.NORTH);
		row.add(confirmPasswordField, BorderLayout.NORTH);
		row.add(Box.createRigidArea(new Dimension(LABEL_WIDTH, 0)), BorderLayout.EAST);
		row.setMaximumSize(rowSize);
		row.setPreferredSize(rowSize);
		row.setMinimumSize(rowSize);
		
		/* browse button */
		String browseStr = PluginUtils.localize("BrowseButton");
		browseButton = new JButton();
		MnemonicUtil.setMnemonic(browseButton, browseStr);
		browseButton.setText(MnemonicUtil.getText(browseStr));
		browseButton.setAlignmentX(LEFT_ALIGNMENT);
		Dimension browseButtonSize = new Dimension(LABEL_WIDTH, browseButton.getPreferredSize().height);
		browseButton.setPreferredSize(browseButtonSize);
		browseButton.setMinimumSize(browseButtonSize);
		browseButton.setMaximumSize(browseButtonSize);
		browseButton.setDefaultCapable(false);
		browseButton.addActionListener(new EditConfigurationAction(this));
		// editable is read here at build time. A later change from loadPermissions does not
		// re-enable these fields, because populateFields does not touch them.
		if(!editable){
			browseButton.setEnabled(false);
			confirmPasswordField.setEnabled(false);
			passwordField.setEnabled(false);
			userNameField.setEnabled(false);
		}
		/* the browse button goes on the user name row */
		userNameLabel.getParent().add(browseButton, BorderLayout.NORTH);
		
		/* add everything to the group box */
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(PluginUtils.localize("AdministratorAccountCaption")), 
		 		BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(LEFT_ALIGNMENT);
		// Rows are added through the labels' parents. The browse button was appended to the user
		// name row just before, so it sits right of the name field.
		panel.add(userNameLabel.getParent());
		panel.add(Box.createRigidArea(new Dimension(0,3)), BorderLayout.NORTH);
		panel.add(passwordLabel.getParent());
		panel.add(Box.createRigidArea(new Dimension(0,3)), BorderLayout.NORTH);
		panel.add(confirmPasswordLabel.getParent());
		
	
		return panel;
	}

	/* creates the file share panel that appears below the account panel */
	private JPanel createFileSharePanel()
	{
		// A single row of label, path field and browse button inside a titled group box.
		// createAccountPage decides whether the box is shown.
		JPanel panel = new JPanel();
		JPanel row;
		
		/* File Share Location row */
		String fileShareLocationStr = PluginUtils.localize("FileShareLocationLabel");
		JLabel fileShareLabel = new JLabel(MnemonicUtil.getText(fileShareLocationStr));
		MnemonicUtil.setMnemonic(fileShareLabel, fileShareLocationStr);
		fileShareLabel.setAlignmentX(LEFT_ALIGNMENT);
		fileShareLabel.setMaximumSize(new Dimension(LABEL_WIDTH, fileShareLabel.getPreferredSize().height));
		fileShareLabel.setPreferredSize(new Dimension(LABEL_WIDTH, fileShareLabel.getPreferredSize().height));
		fileShareLabel.setMinimumSize(new Dimension(LABEL_WIDTH, fileShareLabel.getPreferredSize().height));

		/* text field for the file share location */
		fileShareField = new JTextField();
		fileShareField.setAlignmentX(LEFT_ALIGNMENT);
		
		fileShareLabel.setLabelFor(fileShareField);

		/* Browse button for the file share location */
		String refreshStr = PluginUtils.localize("BrowseButton2");
		browseFileShareButton = new JButton();
		MnemonicUtil.setMnemonic(browseFileShareButton, refreshStr);
		browseFileShareButton.setText(MnemonicUtil.getText(refreshStr));
		browseFileShareButton.setDefaultCapable(false);	
		browseFileShareButton.setAlignmentX(LEFT_ALIGNMENT);
		Dimension buttonSize = new Dimension(LABEL_WIDTH, browseFileShareButton.getPreferredSize().height);
		browseFileShareButton.setPreferredSize(buttonSize);
		browseFileShareButton.setMinimumSize(buttonSize);
		browseFileShareButton.setMaximumSize(buttonSize);
		browseFileShareButton.addActionListener(new RefreshAction(this));
		// Like the account fields, the path field and browse button are disabled once at build
		// time when the user lacks permission.
		if(!editable){
			browseFileShareButton.setEnabled(false);
			fileShareField.setEnabled(false);
		}
		
		/* add the row to the panel */
		row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		row.add(fileShareLabel, BorderLayout.NORTH);
		row.add(fileShareField, BorderLayout.NORTH);
		row.add(browseFileShareButton, BorderLayout.NORTH);
		row.setMaximumSize(rowSize);
		row.setPreferredSize(rowSize);
		row.setMinimumSize(rowSize);
		
		/* add everything to the group box */
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(PluginUtils.localize("DefaultFileShareLocationCaption")), 
		 		BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(row);

		return panel;
	}

	
	/* creates the Job Options panel */
	private JPanel createOptionsPanel()
	{
		// Width of the strut placed right of the reboot and warning combos. The localized value
		// lets translated labels get more room, and a missing or non-numeric value keeps the
		// default of 100.
		int extraAddedWidth = 100;
		try
		{
			String temp = PluginUtils.localize("ChangeThisValueToAllowTranslatedLabelsToFit2");
			extraAddedWidth = Integer.parseInt(temp, 10);
		}
		catch(Exception ee)
		{
			// keep the default width
		}

		/* force reboot check */
		forceRebootCheck = new JCheckBox();
		// Created here next to forceRebootCheck. Its text and listener are set further down, when
		// its own row is built.
		checkConnectionsCheck = new JCheckBox();
		
		/* force reboot label */
		String forceRebootString = PluginUtils.localize("ForceRebootLabel");
		MnemonicUtil.setMnemonic(forceRebootCheck, forceRebootString);
		forceRebootCheck.setText(MnemonicUtil.getText(forceRebootString));
		forceRebootCheck.addActionListener(new ExclusiveCheckBoxAction(this));
		
		/* remove jobs label */
		String removeJobsString = PluginUtils.localize("RemoveJobsLabel");
		JLabel removeJobsLabel = new JLabel();
		MnemonicUtil.setMnemonic(removeJobsLabel, removeJobsString);
		removeJobsLabel.setText(MnemonicUtil.getText(removeJobsString));
		removeJobsLabel.setAlignmentX(LEFT_ALIGNMENT);
		
		/* remove jobs combo */
		String[] removeJobsStrings = { PluginUtils.localize("NeverLabel"),
				PluginUtils.localize("SevenDaysLabel"),
				PluginUtils.localize("FourteenDaysLabel"),
				PluginUtils.localize("ThirtyDaysLabel"),
				PluginUtils.localize("NinetyDaysLabel") };
		// Item order must match the index-to-days tables in saveConfiguration and populateFields.
		// Reordering or inserting items would change the stored retention values.
		jobRetentionCombo = new JComboBox(removeJobsStrings);
		jobRetentionCombo.setMaximumSize(new Dimension(COMBO_WIDTH, jobRetentionCombo.getPreferredSize().height));
		jobRetentionCombo.setPreferredSize(new Dimension(COMBO_WIDTH, jobRetentionCombo.getPreferredSize().height));
		jobRetentionCombo.setMinimumSize(new Dimension(COMBO_WIDTH, jobRetentionCombo.getPreferredSize().height));
		removeJobsLabel.setLabelFor(jobRetentionCombo);
		
		/* reboot interval combo */	
		String rebootIntervalString = PluginUtils.localize("RebootIntervalLable");
		JLabel rebootIntervalLabel = new JLabel();
		MnemonicUtil.setMnemonic(rebootIntervalLabel, rebootIntervalString);
		rebootIntervalLabel.setText(MnemonicUtil.getText(rebootIntervalString));
		rebootIntervalLabel.setAlignmentX(LEFT_ALIGNMENT);
		
		// Item order must match the minute values 5, 10, 15, 30 and 60 used by saveConfiguration
		// and populateFields.
		String[] rebootIntervalStrings = { PluginUtils.localize("FiveMinuteLabel"),
				PluginUtils.localize("TenMinuteLabel"),
				PluginUtils.localize("FifteenMinuteLabel"),
				PluginUtils.localize("ThirtyMinuteLabel"),
				PluginUtils.localize("SixtyMinuteLabel") };
		rebootIntervalCombo = new JComboBox(rebootIntervalStrings);
		rebootIntervalCombo.setMaximumSize(new Dimension(COMBO_WIDTH, rebootIntervalCombo.getPreferredSize().height));
		rebootIntervalCombo.setPreferredSize(new Dimension(COMBO_WIDTH, rebootIntervalCombo.getPreferredSize().height));
		rebootIntervalCombo.setMinimumSize(new Dimension(COMBO_WIDTH, rebootIntervalCombo.getPreferredSize().height));
		rebootIntervalLabel.setLabelFor(rebootIntervalCombo);
		
		/* reboot interval row */
		JPanel rebootIntervalRow = new JPanel();
		rebootIntervalRow.setLayout(new BoxLayout(rebootIntervalRow, BoxLayout.X_AXIS));
		rebootIntervalRow.add(rebootIntervalLabel, BorderLayout.NORTH);
		rebootIntervalRow.add(Box.createHorizontalGlue(), BorderLayout.NORTH);
		rebootIntervalRow.add(rebootIntervalCombo, BorderLayout.NORTH);
		// Glue before the combo pushes it right, and this strut keeps it extraAddedWidth pixels
		// from the row's right edge. The warning row below uses the same layout.
		rebootIntervalRow.add(Box.createHorizontalStrut(extraAddedWidth));
		rebootIntervalRow.setMaximumSize(rowSize);
		rebootIntervalRow.setPreferredSize(rowSize);
		rebootIntervalRow.setMinimumSize(rowSize);
				
		/* job retention row */
		JPanel jobRow = new JPanel();
		jobRow.setLayout(new BoxLayout(jobRow, BoxLayout.X_AXIS));
		jobRow.add(removeJobsLabel, BorderLayout.NORTH);
		jobRow.add(Box.createRigidArea(new Dimension(5, 0)), BorderLayout.NORTH); // spacer
		jobRow.add(jobRetentionCombo, BorderLayout.NORTH);
		jobRow.setMaximumSize(rowSize);
		jobRow.setPreferredSize(rowSize);
		jobRow.setMinimumSize(rowSize);
		
		/* force reboot row */
		JPanel row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		row.add(forceRebootCheck, BorderLayout.NORTH);
		row.add(Box.createHorizontalGlue(),BorderLayout.NORTH);
		row.setMaximumSize(rowSize);
		row.setPreferredSize(rowSize);
		row.setMinimumSize(rowSize);
		
		/* check client connections check */
		String checkConnectionsString = PluginUtils.localize("CheckClientConnectionsLabel");
		MnemonicUtil.setMnemonic(checkConnectionsCheck, checkConnectionsString);
		checkConnectionsCheck.setText(MnemonicUtil.getText(checkConnectionsString));
		checkConnectionsCheck.addActionListener(new ReverseExclusiveCheckBoxAction(this));

		JPanel row5 = new JPanel();
		row5.setLayout(new BoxLayout(row5, BoxLayout.X_AXIS));
		row5.add(checkConnectionsCheck, BorderLayout.NORTH);
		row5.add(Box.createHorizontalGlue(),BorderLayout.NORTH);
		row5.setMaximumSize(rowSize);
		row5.setPreferredSize(rowSize);
		row5.setMinimumSize(rowSize);		
	
		/* row 6 */
		String warnIntervalString = PluginUtils.localize("WarnMsgIntervalLable");
		JLabel warnIntervalLabel = new JLabel();
		MnemonicUtil.setMnemonic(warnIntervalLabel, warnIntervalString);
		warnIntervalLabel.setText(MnemonicUtil.getText(warnIntervalString));
		warnIntervalLabel.setAlignmentX(LEFT_ALIGNMENT);
		
		// Item order must match the minute values 1, 3, 5, 10 and 15 used when saving and loading.
		String[] warnIntervalStrings = { PluginUtils.localize("OneMinuteLabel"),
				PluginUtils.localize("ThreeMinuteLabel"),
				PluginUtils.localize("FiveMinuteLabel"),
				PluginUtils.localize("TenMinuteLabel"),
				PluginUtils.localize("FifteenMinuteLabel") };
		warnIntervalCombo = new JComboBox(warnIntervalStrings);
		warnIntervalCombo.setMaximumSize(new Dimension(COMBO_WIDTH, warnIntervalCombo.getPreferredSize().height));
		warnIntervalCombo.setPreferredSize(new Dimension(COMBO_WIDTH, warnIntervalCombo.getPreferredSize().height));
		warnIntervalCombo.setMinimumSize(new Dimension(COMBO_WIDTH, warnIntervalCombo.getPreferredSize().height));
		warnIntervalLabel.setLabelFor(warnIntervalCombo);
		
		// Registered only after warnIntervalStrings exists, because the listener is built with
		// that array.
		rebootIntervalCombo.addActionListener(new RebootIntervalAction(this, warnIntervalStrings));
		
		JPanel row6 = new JPanel();
		row6.setLayout(new BoxLayout(row6, BoxLayout.X_AXIS));
		row6.add(warnIntervalLabel, BorderLayout.NORTH);
		row6.add(Box.createHorizontalGlue(), BorderLayout.NORTH);
		row6.add(warnIntervalCombo, BorderLayout.NORTH);
		row6.add(Box.createHorizontalStrut(extraAddedWidth));
		row6.setMaximumSize(rowSize);
		row6.setPreferredSize(rowSize);
		row6.setMinimumSize(rowSize);
		
		/* row 7 */
		// Add customized message check
		String customizedMessageCheckString = PluginUtils.localize("UseCustomizedMsgLabel");
		customMessageCheck = new JCheckBox();
		MnemonicUtil.setMnemonic(customMessageCheck, customizedMessageCheckString);
		customMessageCheck.setText(MnemonicUtil.getText(customizedMessageCheckString));
		
		customMessageCheckPanel = new JPanel();
		customMessageCheckPanel.setLayout(new BoxLayout(customMessageCheckPanel, BoxLayout.X_AXIS));
		customMessageCheckPanel.add(customMessageCheck, BorderLayout.NORTH);
		customMessageCheckPanel.add(Box.createHorizontalGlue(), BorderLayout.NORTH);
		customMessageCheckPanel.setMaximumSize(rowSize);
		customMessageCheckPanel.setPreferredSize(rowSize);
		customMessageCheckPanel.setMinimumSize(rowSize);
		
		/* row 8 */
		String customMessageString = PluginUtils.localize("CustomizedMsgLabel");
		JLabel customMessageLabel = new JLabel();
		MnemonicUtil.setMnemonic(customMessageLabel, customMessageString);
		customMessageLabel.setText(MnemonicUtil.getText(customMessageString));
		customMessageLabel.setAlignmentX(LEFT_ALIGNMENT);
		customMessageField = new JTextField();
		// Starts disabled and gray. populateFields enables it when the stored configuration has
		// the custom message turned on.
		customMessageField.setBackground(Color.lightGray);
		customMessageField.setEnabled(false);
		Dimension customMessageFieldSize = new Dimension(MESSAGE_FIELD_WIDTH, customMessageField.getPreferredSize().height);
		customMessageField.setMaximumSize(customMessageFieldSize);
		customMessageField.setPreferredSize(customMessageFieldSize);
		customMessageField.setMinimumSize(customMessageFieldSize);
		
		customMessageLabel.setLabelFor(customMessageField);
		
		customMessageFieldPanel = new JPanel();
		customMessageFieldPanel.setLayout(new BoxLayout(customMessageFieldPanel, BoxLayout.X_AXIS));
		customMessageFieldPanel.add(Box.createHorizontalStrut(INDENT_WIDTH), BorderLayout.NORTH); // spacer
		customMessageFieldPanel.add(customMessageLabel, BorderLayout.NORTH);
		customMessageFieldPanel.add(Box.createRigidArea(new Dimension(5, 0)), BorderLayout.NORTH); // spacer
		customMessageFieldPanel.add(customMessageField, BorderLayout.NORTH);
		customMessageFieldPanel.setMaximumSize(rowSize);
		customMessageFieldPanel.setPreferredSize(rowSize);
		customMessageFieldPanel.setMinimumSize(rowSize);
				
		// The check box listener is attached after both message rows exist.
		customMessageCheck.addActionListener(new ToggleFieldAction(this));
		
		// Four titled group boxes are stacked vertically: job, session, reboot and message
		// options. In the session box the client connections row sits above the force reboot row.
		JPanel jobOptionsPanel = new JPanel();
		jobOptionsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(PluginUtils.localize("JobOptionsCaption")), 
						BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		jobOptionsPanel.setLayout(new BoxLayout(jobOptionsPanel, BoxLayout.Y_AXIS));
		jobOptionsPanel.setAlignmentX(LEFT_ALIGNMENT);
		jobOptionsPanel.add(jobRow);

		JPanel sessionOptionsPanel = new JPanel();
		sessionOptionsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(PluginUtils.localize("SessionOptionsCaption")), 
						BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		sessionOptionsPanel.setLayout(new BoxLayout(sessionOptionsPanel, BoxLayout.Y_AXIS));
		sessionOptionsPanel.setAlignmentX(LEFT_ALIGNMENT);
		sessionOptionsPanel.add(row5);
		sessionOptionsPanel.add(row);
		
		JPanel rebootOptionsPanel = new JPanel();
		rebootOptionsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(PluginUtils.localize("RebootOptionsCaption")), 
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		rebootOptionsPanel.setLayout(new BoxLayout(rebootOptionsPanel, BoxLayout.Y_AXIS));
		rebootOptionsPanel.setAlignmentX(LEFT_ALIGNMENT);
		rebootOptionsPanel.add(rebootIntervalRow);
		rebootOptionsPanel.add(row6);
		
		messageOptionsPanel = new JPanel();
		messageOptionsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(PluginUtils.localize("MessageOptionsCaption")), 
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		messageOptionsPanel.setLayout(new BoxLayout(messageOptionsPanel, BoxLayout.Y_AXIS));
		messageOptionsPanel.setAlignmentX(LEFT_ALIGNMENT);
		messageOptionsPanel.add(customMessageCheckPanel);
		messageOptionsPanel.add(customMessageFieldPanel);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(Box.createRigidArea(new Dimension(0,3)));
		panel.add(jobOptionsPanel);
		panel.add(sessionOptionsPanel);
		panel.add(rebootOptionsPanel);
		panel.add(messageOptionsPanel);

		return panel;
	}
	
	/* display edit account settings dialog */
	public void OnEditConfiguration()
	{
		// Opens the user picker on the current name. Only when it returns true is the name
		// replaced and both password fields cleared, so an old password is never paired with a new
		// account.
		if (userPicker.show(configData.getName()))  // show the user picker dialog
		{
			configData.setName(userPicker.getUserName());  // returns the selected user name
			userNameField.setText(configData.getName());
			confirmPasswordField.setText("");
			passwordField.setText("");
			passwordField.grabFocus();
		}
	}
	
	// display account settings dialog
	protected void showAccountDialog()
	{
		// The dialog and its account page are built once. The panels are cached in fields, so the
		// dialog and the tabs from getTabs share the same Swing components.
		if( accountDialog == null)
		{
			accountDialog = new PluginDialog( PluginUtils.getPlugin(),
							MnemonicUtil.getText(PluginUtils.localize("InstallationManagement")),
							this,
							actionQueue );
			
			accountDialog.setDialogType(2);
			accountDialog.setShowTooltips(true);
			

			if( optionsPanel  == null)
			{
				optionsPanel = createOptionsPage();
			}
			
			if( productPanel == null)
			{
				productPanel = createProductPage();
			}
			
			if(accountPanel == null)
			{
				accountPanel = createAccountPage();
			}
 			
			PropertyPage page = new PropertyPage(PluginUtils.localize("NetworkAccountCaption"),
							 accountPanel,
							 this);
			
			page.setHelpId("IMSUsrAcct"); // help ID
		   
			accountDialog.addPage(page);
		}
	
		// saving tells processReply to close this dialog on success. Incrementing the request id
		// makes replies to updates sent before this opening count as stale.
		saving = true;
		currentRequest.requestId++;
		applied = false;
		actionQueue.setButtonState(16, true);
		actionQueue.setButtonState(4, true);
		reloadConfiguration();
		
		// saving is cleared once showDialog returns, so later replies are treated as options-tab
		// applies.
		FrameworkServices.getUI().showDialog(accountDialog, null);
		
		saving = false;
	}
		
	// display configuration tabs
	protected TabList getTabs(boolean refresh)
	{
		// The three tabs are built only on the first call. Later calls reuse them and only reload
		// data when refresh is true.
		if (null == tabs)
		{
			tabs = new TabList();
			PropertyTab tab;

			if( optionsPanel  == null)
			{
				optionsPanel = createOptionsPage();
			}
				
			// create the options tab
			tab = new PropertyTab(PluginUtils.getPlugin(),
 					 	 PluginUtils.localize("ConfigurationOptionsCaption"),
				optionsPanel,
				this,
				actionQueue );
			
			tab.setHelpId("IMSProps");
			tabs.addTab(tab);
				
			if(accountPanel == null)
			{
				accountPanel = createAccountPage();
			}
 			
			// Only the options tab gets actionQueue. The account and about tabs are given null.
			tab = new PropertyTab(PluginUtils.getPlugin(),
					PluginUtils.localize("NetworkAccountCaption"),
					accountPanel,
					this,
					null);
			
			tab.setHelpId("IMSUsrAcct");

			tabs.addTab(tab);

			if( productPanel == null)
			{
				productPanel = createProductPage();
			}

			tab = new PropertyTab(PluginUtils.getPlugin(),
					 	PluginUtils.localize("AboutIMCaption"),
                        productPanel,
                        this,
                        null);

            tab.setHelpId("IMSPropsAbout");   // help ID

			tabs.addTab(tab);
			
		}
		
		// A refresh resets applied and the button states, then overwrites every widget from the
		// cache, discarding unsaved edits.
		if (refresh)
		{
			applied = false;
			actionQueue.setButtonState(16, true);
			actionQueue.setButtonState(4, true);
			reloadConfiguration();
		}

		return tabs;
	}
	
	
	public int processReply(int replyResult, ReplyContext replyContext)
	{
		if (DebugLog.debugEnabled){
			DebugLog.log("\nConfiguration::processReply");
		}
	
		int jobid = replyContext.requestId;
		
		// A reply whose id differs from the current request is ignored and reported as success, so
		// it neither closes the dialog nor shows an error.
		if (jobid != currentRequest.requestId)
		{
			if (DebugLog.debugEnabled){
				DebugLog.log("\tconfiguration reply id does not match current dialog id");
			}
			return ResultCodes.IMA_RESULT_SUCCESS;
		}		

		if (replyResult == ResultCodes.IMA_RESULT_SUCCESS)  // the configuration info was successfully updated
		{
			// On success from the account dialog, the dialog is closed. Otherwise applied is
			// recorded and button state 16 is set and then cleared.
			if (saving)  // the Configuration tab was being modified via the Edit account settings dialog
			{
				FrameworkServices.getUI().closeDialog(accountDialog);
			}
			else  // the Options tab was being modified via its own Apply button
			{
				applied = true;
	
				actionQueue.setButtonState(16, true);
				actionQueue.clearButtonState(16);
			}
		}
		else
		{
			// The two specific result codes get their own messages, and any other failure gets the
			// generic one. Buttons 16 and 4 are then set back to true.
			if ( replyResult == ResultCodes.IMA_RESULT_INVALID_PASSWORD)
			{
				InstallMessages.showSystemAccountChangeFailed();
			}
			else if ( replyResult == ResultCodes.IMA_RESULT_INVALID_ACCOUNT )
			{
				InstallMessages.showFileShareAccountChangeFailed();
			}
			else
			{
				InstallMessages.showConfigurationChangeFailed();
			}
			actionQueue.setButtonState(16, true);
			actionQueue.setButtonState(4, true);
		}
		
		// Returns the original result code to the caller, apart from stale replies, which report
		// success.
		return replyResult;
	}
	
	
	/* creates the options page */
	private JPanel createOptionsPage()
	{
		// An empty 10-pixel border around the options panel. The product and account pages use the
		// same wrapper.
		JPanel panel = new JPanel();
			
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10)); // gives you nice room around the border, so you don't just squash all the stuff to the edges
		panel.add(createOptionsPanel()); // the base options panel
		
		return panel;
	}
	
	private JPanel createProductPage()
	{
		JPanel panel = new JPanel();
		
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10)); // gives you nice room around the border, so you don't just squash all the stuff to the edges
		panel.add(createProductPanel()); // the product panel
		
		return panel;
	}

	
	/* create the account tab's dialog */
	private JPanel createAccountPage()
	{
		JPanel panel = new JPanel();
		
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10)); // gives you nice room around the border, so you don't just squash all the stuff to the edges
		panel.add(createAccountPanel()); // the base account panel
				
		// Always built, so fileShareField and its button exist even when the panel is hidden. It
		// is added only above folder level 1, and validateInput may attach it later.
		fileSharePanel = createFileSharePanel();
		if (IMSMgrPlugin.getFolderLevel() > 1){		
			panel.add(fileSharePanel); // append the file share panel to the account page
		}
		
		return panel;
	}
	
	/*
	 * lets the user browse for the default file share folder
	 */
	protected void browseFileShare()
	{
		// ignore calls made while a browse is already in progress
		if(browsing){
			return;
		}
		// Set before any work, so repeated triggers during a browse return at the check above.
		browsing = true;
		
		int result;
		// Called with false, so it validates the page and copies the fields into configData
		// without sending anything. Invalid input skips the browser entirely.
		if (saveConfiguration(false))  // validate the page and copy the fields into the configuration data
		{
			// The browser starts from the widget and address that saveConfiguration has just
			// written to configData.
			BrowseRoot startingRoot = configData.getWidget();
			String startingPath = configData.getAddress();
			FileBrowser frozenBrowser = new FileBrowser(startingPath , PluginUtils.getPlugin(), 2, true, false, (short) 11, startingRoot);
			frozenBrowser.setTitle(PluginUtils.localize("BrowseForFolder"));
			frozenBrowser.setSelectionMode(1);
			frozenBrowser.setMultiSelectionEnabled(false);
			result = frozenBrowser.showDialog(fileShareField);
			
			// Only a result of 0 updates the field, with the chosen path given a trailing
			// backslash. Any other result leaves the field unchanged.
			if (0 == result)
			{
				String chosenFolder = PluginUtils.ensureTrailingBackslash(frozenBrowser.getSelectedFile().getPath());
				fileShareField.setText(chosenFolder);
			}
		}
		
		// Cleared at the end of every normal return, so the next call can browse again.
		browsing = false;
	}

		
}
