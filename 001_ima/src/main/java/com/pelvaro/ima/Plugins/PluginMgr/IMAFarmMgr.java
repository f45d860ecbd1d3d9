package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.Descriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ProgressMonitor;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Profile.ProfileStore;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.textfield.MaskedPasswordField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**  This class manages logons and logoffs to farms.
 */
class IMAFarmMgr implements FocusListener
{
	/**  So that we can call functions in plugin manager.
	 */
	IMAPluginManager pluginManager;

	/**
	 * Handle key press events when in text fields
	 */
	KeyListener inputKeyListener = null;
	KeyListener comboKeyListener = null;
	ActionListener serverActionListener = null;

	/**  Main panel holding the logon fields.
	 */
	JPanel panel = null;

	/**  LabelTextArea to describe what is in the combo box.
	 */
	private LabelTextArea serverDesc;

	/**  LabelTextArea to describe what is in the text fields.
	 */
	private LabelTextArea  userDesc;

	/**  Prompt to the left of <code>serverCombo</code>
	 */
	JLabel          serverLabel;

	/**  Lets the user select a farm from the current farms
	 *   that have been logged on to in the past.
	 */
	JComboBox       serverCombo;

	/** user account name
	 */
	JLabel          userNameLabel;
	public  JTextField      userNameField;

	/** user account password 
	 */
	private JLabel            passwordLabel;
	MaskedPasswordField passwordField;

	/** user account domain 
	 */
	JLabel          domainLabel;
	public  JTextField      domainField;

	InputBinding inputBinding;

	/**  Maintains a list of the last farm logged onto and password for it.
	 */
	private FarmStore farmStore;

	/**  The farm currently logged on to.
	 */
	private FarmInfo connectedFarm;

	/**  GUI to show progress of logon events
	 */
	ProgressMonitor progress;

	/**  The farm currently being logged on to.
	 */
	private FarmInfo logonFarm;

	/**  Remember how many logon requests have failed in a row.
	 */	
	private short failedAttempts;

	/**  Number of consecutive logon failures before the failure notice is shown.
	 */
	private static final short MAX_ATTEMPTS = 3;

	/**  Set to true when Single sign-on is being attempted.
	 */
	private boolean autoLogon = false;

	/**  Label width.
	 */
	private static final int LABEL_WIDTH = 120;

	/**  Preferred width of the input fields.
	 */
	private static final int FIELD_WIDTH = 215;

	private ResourceBundle resourceBundle;

	/** native call into the cmc-pta library to obtain a logon ticket
	 */
    private native int getTicket(Ticket ticket, String address);
    
	/** native call into the cmc-pta library to obtain the user name
	 */
    private native String getUserName();

	/**  runLogon waits on lock until ready is set.
	 */
	protected boolean ready         = false;
	protected Object  lock          = new Object();

    public IMAFarmMgr(IMAPluginManager manager)
    {
		pluginManager = manager;
		resourceBundle = IMAPluginManager.getResourceBundle();
		farmStore = new FarmStore();
    }

    /**
     * Builds every field and listener, lays them out in a two-column grid, then loads the known
     * servers. It is called once, from getPanel.
     */
    private void buildPanel()
    {
		// Action handler and key listeners for the input fields.
		inputBinding = new FarmMgrActionHandler(this, 52);
		inputKeyListener = inputBinding.createKeyListener();
		comboKeyListener  = new ComboBoxKeyHandler(this);

		// Setup the chooser description.
		String str = ResourceUtils.getLocalizedString(resourceBundle, "ServerDesc", "ServerDesc");
		serverDesc  = new LabelTextArea(str, 320);

		serverCombo = new PopupAwareComboBox();
		serverCombo.setEditable(true);
		serverCombo.setAlignmentX(0.0f);
		serverCombo.setPreferredSize( new Dimension(FIELD_WIDTH, serverCombo.getPreferredSize().height) );
		// For an editable combo, keys reach the editor component, not the combo, so the listener
		// goes there.
		serverCombo.getEditor().getEditorComponent().addKeyListener(comboKeyListener);

		// Setup the chooser label using default if not found in resource bundle.
		str = ResourceUtils.getStringOrDefault(resourceBundle, "PreferredServerLabel", "PreferredServerLabel");
		serverLabel = new JLabel( MnemonicUtil.stripMnemonics(str) );
		MnemonicUtil.setHotKey(serverLabel, str);
		serverLabel.setLabelFor(serverCombo.getEditor().getEditorComponent());

		// Listen for server selection changes.
		serverActionListener = new FarmActionListener(this);
		serverCombo.addActionListener(serverActionListener);
		// The focus listener sits on the editor. focusLost compares against that same component.
		serverCombo.getEditor().getEditorComponent().addFocusListener(this);

		// Setup the account description
		str = ResourceUtils.getLocalizedString(resourceBundle, "UserDesc", "UserDesc");
		userDesc = new LabelTextArea(str, 320);

		userNameField = new JTextField("");
		userNameField.getDocument().addDocumentListener(new FarmDocumentListener(this));

		// Setup the username using default if not found in resource bundle.
		str = ResourceUtils.getStringOrDefault(resourceBundle, "UserNameLabel", "UserNameLabel");
		userNameLabel = new JLabel( MnemonicUtil.stripMnemonics(str) );
		MnemonicUtil.setHotKey(userNameLabel, str);
		userNameLabel.setLabelFor(userNameField);
		userNameField.setAlignmentX(0.0f);
		userNameField.addKeyListener(inputKeyListener);
		userNameField.setPreferredSize( new Dimension(FIELD_WIDTH, userNameField.getPreferredSize().height) );
		userNameField.addFocusListener(this);

		// Setup the password field using default if not found in resource bundle.
		passwordField = new MaskedPasswordField("");
		str = ResourceUtils.getStringOrDefault(resourceBundle, "PasswordLabel", "PasswordLabel");
		passwordLabel = new JLabel( MnemonicUtil.stripMnemonics(str) );
		MnemonicUtil.setHotKey(passwordLabel, str);
		passwordLabel.setLabelFor(passwordField);
		passwordField.setAlignmentX(0.0f);
		passwordField.addKeyListener(inputKeyListener);
		passwordField.setPreferredSize( new Dimension(FIELD_WIDTH, passwordField.getPreferredSize().height) );
		passwordField.addFocusListener(this);
		passwordField.enableInputMethods(false);

		// Optional domain for the user account.
		domainField = new JTextField("");
		domainField.setAlignmentX(0.0f);
		domainField.addKeyListener(inputKeyListener);
		domainField.setPreferredSize( new Dimension(FIELD_WIDTH, domainField.getPreferredSize().height) );
		domainField.addFocusListener(this);

		// Setup the domain label using default if not found in resource bundle.
		str = ResourceUtils.getStringOrDefault(resourceBundle, "DomainLabel", "DomainLabel");
		domainLabel  = new JLabel(MnemonicUtil.stripMnemonics(str));
		MnemonicUtil.setHotKey(domainLabel, str);
		domainLabel.setLabelFor(domainField);

		// Get ready to layout.
		panel = new JPanel();

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);
		panel.setBorder( BorderFactory.createEmptyBorder(0, 15, 15, 0));

		// setup gbc and gbl
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.insets = new Insets(10, 0, 0, 15);

		// This description spans the entire panel.
		gbl.setConstraints(serverDesc, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 15), 0, 0));
		panel.add(serverDesc);
		
		gbc.gridx = 0; gbc.gridy = 1;
		// A wrapped description needs less top space than a single line: 2 pixels versus 14.
		if ( serverDesc.getLineCount() > 1 )
			gbc.insets = new Insets(2, 0, 0, 15);
		else
			gbc.insets = new Insets(14, 0, 0, 15);

		gbl.setConstraints(serverLabel, gbc);
		panel.add(serverLabel);

		// Column 1 holds nothing, so fields sit directly right of their labels.
		gbc.gridx = 2;
		gbl.setConstraints(serverCombo, gbc);
		panel.add(serverCombo);
		
		// The larger top inset of 40 separates the account section from the server section.
		gbl.setConstraints(userDesc, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(40, 0, 0, 15), 0, 0));
		panel.add(userDesc);
		
		gbc.gridx = 0; gbc.gridy = 3;
		if ( userDesc.getLineCount() > 1 )
			gbc.insets = new Insets(2, 0, 0, 15);
		else
			gbc.insets = new Insets(14, 0, 0, 15);

		gbl.setConstraints(userNameLabel, gbc);
		panel.add(userNameLabel);

		gbc.gridx = 2;
		gbl.setConstraints(userNameField, gbc);
		panel.add(userNameField);

		gbc.gridx = 0; gbc.gridy = 4;
		gbc.insets = new Insets(10, 0, 0, 15);

		gbl.setConstraints(passwordLabel, gbc);
		panel.add(passwordLabel);

		gbc.gridx = 2;
		gbl.setConstraints(passwordField, gbc);
		panel.add(passwordField);

		gbc.gridx = 0; gbc.gridy = 5;
		gbl.setConstraints(domainLabel, gbc);
		panel.add(domainLabel);

		gbc.gridx = 2;
		gbl.setConstraints(domainField, gbc);
		panel.add(domainField);

		populateServers();
    }

	/**  Returns the logon panel, building it on first use.
	 */
    public JPanel getPanel()
    {
		if ( panel == null )
			buildPanel();
		return panel;
    }

	/**
	 * The cleanup is queued on the event thread, not run by the caller.
	 */
	public void scheduleCleanup()
	{
		FarmCleanupTask t = new FarmCleanupTask(this);
		SwingUtilities.invokeLater(t);
	}

	/**  The input binding for this panel.
	 */
	public InputBinding getInputBinding()
	{
		return inputBinding;
	}

    /**  Gives initial focus to a field in the logon panel.
     */
    public void focusInitialField()
    {
		// This requires getPanel to have built the panel first. Focus goes to the first empty
		// field in the order server, user name, password.
		String chosenServer  = (String)serverCombo.getSelectedItem();
		String longUserName  = userNameField.getText();

		// Is there a server to logon to?
		if ( chosenServer == null || chosenServer.equals("") ) {
			serverCombo.getEditor().getEditorComponent().requestFocus();
		} else {
			if ( longUserName.equals("") )
				userNameField.requestFocus();
			else
				passwordField.requestFocus();
		}
    }


    /**  Main entry point for logging into the farm.
     */
    public void loadSavedLogon()
    {
		// File based profile support
		ProfileStore ps = ImaContext.getProfile();

		// This requires the panel to be built, since it writes straight into the fields.
		String serverName = ps.getString("server", "");
		String userName   = ps.getString("username", ""); 
		String password   = ps.getString("password", ""); 
		String domain     = ps.getString("domain", "");

		// If no domain specified, check the username for a domain indication.
		if ( (domain.equals("") && !userName.equals("")) ) {
			int lastIndex = userName.lastIndexOf("\\");
			if ( lastIndex != -1 ) {
				domain   = userName.substring(0, lastIndex);
				userName = userName.substring(lastIndex+1);
			}
		}

		String preferredServer = ps.getString("nmserver", "");
		if ( !preferredServer.equals("") ) {
			serverCombo.setSelectedItem(preferredServer);
		}

		boolean logonStarted = false;

		// If user has set domain, username, or server then initiate logon immediately.
		if ( !domain.equals("") || !userName.equals("") || !serverName.equals("") ) {
			// A saved server name replaces the nmserver selection made above; an empty one leaves
			// that selection in place.
			if ( !serverName.equals("") || preferredServer.equals("") )
				serverCombo.setSelectedItem(serverName);
			userNameField.setText(userName);
			passwordField.setText(password);
			domainField.setText(domain);

			// Initiate logon.
			OnLogonFarm();
			logonStarted = true;
		}

		// A secure logon is not initiated when a logon was already started above. Throwable also
		// catches a failure to load the library.
		try {
			if ( PtaSettings.hasPtaSetting() ) {
				// if pta (single sign-on) is enabled then load the pta library
				// and initiate logon with the 'secure' flag set to true.
				if ( PtaSettings.isPtaEnabled() && !logonStarted ) {
					// The library must be loaded before OnLogonFarm(true), because that path calls
					// the native getTicket and getUserName.
					System.loadLibrary("cmc-pta");
					OnLogonFarm(true);
				}
			}
			else {
				// With no pta setting at all, pta is recorded as disabled and the library task is
				// deferred to the event thread.
				PtaSettings.setPtaEnabled(false);
				LibraryLoadTask t = new LibraryLoadTask(this);
				SwingUtilities.invokeLater(t);
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
    }

	/**  Fills the account fields with the credentials remembered for the selected server.
	 */
	void handleServerSelection(ActionEvent event)
    {
		// don't get any values from this code if pta is enabled.
		if (!autoLogon && PtaSettings.isPtaEnabled()) 
			return;
		
		// Load the username and password fields with the remembered password.
		String farmId = farmStore.findFarmName((String)serverCombo.getSelectedItem());
		// A server name typed in that is not in the store gives null, and the account fields keep
		// what they hold.
		if ( farmId != null )
		{
			String serverName = farmStore.getUserName(farmId);
			String domain;

			// Check the username for a domain indication.
			int lastIndex = serverName.lastIndexOf("\\");
			if ( lastIndex < 0 ) {
				domain    = "";
			} else {
				domain = serverName.substring(0, lastIndex);
				serverName = serverName.substring(lastIndex+1);
			}

			userNameField.setText(serverName);
			passwordField.setText(farmStore.getPassword(farmId));
			domainField.setText(domain);
		}
    }

	/**  Fills the combo with the known servers, selects the most recent logon
	 *   and resets the user, password, and domain fields for it.
	 */
	private void populateServers()
	{
		// Set the contents of the combo box with the known preferred farms.
		serverCombo.setModel(new DefaultComboBoxModel(farmStore.getPreferredServers()));

		String preferredServer  = ImaContext.getProfile().getValue(FarmStore.storeName, FarmStore.farmsSection, "MostRecentLogon", "");
		preferredServer         = farmStore.getPreferredServer(preferredServer);
		if ( !preferredServer.equals("") )
			serverCombo.getModel().setSelectedItem(preferredServer);

		// The event is not read, so null is passed.
		handleServerSelection(null);
	}

    /**  Starts a logon using the values in the fields.
     */
    private void OnLogonFarm()
    {
    	OnLogonFarm(false);
	}


    /**  Starts a logon; when secure, a ticket from the pta library is used
	 *   instead of the entered account.
     */
    void OnLogonFarm(boolean secure)
    {
		// Need to prevent other actions while logon initiated.
		ImaContext.getService().setWaitCursor(true);
	
		String serverName;
		// The pta server is used if set; otherwise the local host name, and "localhost" if that
		// lookup fails.
		if (secure) {
			serverName = PtaSettings.getPtaServer();

			// Just use connections to localhost if pta server not found.
			if (serverName == null) 
				try {
					serverName = InetAddress.getLocalHost().getHostName();
				}
				catch (UnknownHostException e) {
					serverName = "localhost";
				}
					
			serverCombo.setSelectedItem(serverName);
		}
		else {
			serverName = (String)serverCombo.getSelectedItem();
			// An empty combo has no selected item. The null is mapped to "" so the blank check
			// below catches it.
			if (serverName == null) serverName = "";
		}

		// If something blank found then tell user to fill it in properly.
		if ( serverName.equals("") || !secure && userNameField.getText().equals("") )
		{
			String reason;
			ResourceBundle resourceBundle = IMAPluginManager.getResourceBundle();
			String title = ResourceUtils.getLocalizedString(resourceBundle, "PleaseEnterAllCorrect", "PleaseEnterAllCorrect");

			if (serverName.equals("")) {
				serverCombo.getEditor().getEditorComponent().requestFocus();
				reason = ResourceUtils.getLocalizedString(resourceBundle, "EnterValidServer", "EnterValidServer");
			} else {
				userNameField.requestFocus();
				reason = ResourceUtils.getLocalizedString(resourceBundle, "EnterValidUserName", "EnterValidUserName");
			}

			ImaContext.getService().showInfo(reason, ResourceUtils.getLocalizedString(resourceBundle, "FarmMgrMessage", "FarmMgrMessage"), JOptionPane.INFORMATION_MESSAGE);

			// Give it back to the user.
			ImaContext.getService().showDialog(pluginManager.farmLogonDialog, (ResourceTreeNode)null);
			ImaContext.getService().setWaitCursor(false);
			return;
		}
		else
		{
			// Disable the fields while logging on.
			setFieldsEnabled(false);
			logonFarm = new FarmInfo();
			logonFarm.setServerAddress(serverName);
			logonFarm.setSelectedServer(serverName);
			logonFarm.setSecure(secure);
			
			if ( secure )
			{
				autoLogon = true;
				Ticket t = new Ticket(this);
				String userName = "";
				// This starts as failure, so a native call that throws is reported through
				// ConnectErrorTask like a refused ticket.
				int result = OperationResult.IMA_RESULT_FAILURE;
				try{
					// ask the native library for a ticket and the user name
					result = getTicket(t, serverName);	
					userName = getUserName();
				}
				catch (Throwable ex){
					ex.printStackTrace(); 
				}
				OperationResult opResult = new OperationResult(result);
				if (opResult.isFailure()){
					System.out.println( new StringBuffer().append("GetTicket Failure: ").append(opResult.describe(true)).toString());
					// Allow actions once again.
					ImaContext.getService().setWaitCursor(false);

					ConnectErrorTask t2 = new ConnectErrorTask(this, opResult, serverName);
					SwingUtilities.invokeLater(t2);
				}
				else{
					// save the ticket and user name to the logonFarm object
					logonFarm.setTicket(t.length, t.ticket);
					logonFarm.getUserProfile().setTicket(t.ticket);
					logonFarm.getUserProfile().setUserName(userName);
					// show the progress monitor
					startLogonMonitor();
				}
			}
			else
			{
				String username = userNameField.getText();
				
				// If user has specified a domain, and has not included it in the username
				// then prepend it to the username.
				int lastIndex = username.lastIndexOf("@");
				if ( lastIndex == -1 ) {
					String domainStr = domainField.getText().trim();
					if ( !domainStr.equals("") )
						username = domainStr+"\\"+username;
				}

				logonFarm.getUserProfile().setUserName(username);
				logonFarm.getUserProfile().setPassword(passwordField.getPassword());

				// no ticket for a password logon.
				logonFarm.getUserProfile().setTicket((byte[])null);
				
				// show the progress monitor
				startLogonMonitor();
			}
		}
    }

	/**  Completes a successful logon.
	 */ 
	private void finishLogon()
	{
		// We want to remember this logon.
		farmStore.saveFarm(connectedFarm);

		// The farm is always saved, but an empty id is never recorded as MostRecentLogon.
		if ( !connectedFarm.getId().equals("") )
			ImaContext.getProfile().putEntry(FarmStore.storeName, FarmStore.farmsSection, "MostRecentLogon", connectedFarm.getId(), true);
	
		// Persist the farm store.
		farmStore.flush();

		logonFarm = null;

		notifyPlugins(connectedFarm);
		// Set user sal as logged on to a farm.
		com.pelvaro.ima.Ext.UserSAL.UserSalProvider.LogonCompleted();
	}

    /**  Handles the outcome of a logon attempt.
     */
    private void onLogonResult(FarmInfo farm)
    {
		// handleLogonFailure returns true on every path, so whether the farm is kept depends only
		// on isAdmin. A cancel, an invalid server and a wrong password all skip finishLogon.
		if (handleLogonFailure(farm)) {
			// do we have an admin?
			if (farm.isAdmin()) {
				connectedFarm = farm;
				finishLogon();
			}
		}
		setFieldsEnabled(true);
	}

    /** set the ServerCombo Box, the userName, Password, and domain
     *  fields enabled or disabled.
     *  @param enabled set to true if the ServerCombo Box, the userName,
     *         Password, and domain fields should be enabled.
     */
    void setFieldsEnabled( boolean enabled )
    {
		// A little preconditions checking.
		if ( serverCombo == null )
			return;
		// Ignore if we are already disabled.
		if ( !enabled && !serverCombo.isEnabled() )
			return;

		serverCombo.setEnabled( enabled);
		userNameField.setEnabled( enabled);
		passwordField.setEnabled( enabled);

		// The password colour is set by hand from the look-and-feel keys for the enabled and
		// disabled states.
		Color passwordColor = UIManager.getColor(enabled ? "PasswordField.foreground" : "PasswordField.inactiveForeground");
		passwordField.setForeground(passwordColor);
		// This matches the '@' rule in OnLogonFarm: with an '@' name the domain would be ignored,
		// so its field stays disabled.
		boolean domainEnabled = enabled && (userNameField.getText().lastIndexOf((int)'@') == -1);
		domainField.setEnabled( domainEnabled);

		inputBinding.setButtonsEnabled(36, enabled);
		inputBinding.setButtonsEnabled(16, enabled);
    }

	/**  This routine is called when a connection is dropped.  It
	 *   will put up a modal dialog explaining what has happened
	 *   and then empty the farm tab.
	 */
	protected void handleDroppedConnection()
	{
		// With no connected farm, such as after logoff, there is nothing to report. Unlike logoff,
		// this does not clear connectedFarm.
		FarmInfo farm = connectedFarm;
		if ( farm == null ) return;

		farm.reset();

		// setup title and message with default backup strings
		// if resource bundle doesn't contain them.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		ResourceBundle resourceBundle = IMAPluginManager.getResourceBundle();
		String message = ResourceUtils.getLocalizedString(resourceBundle, "DroppedConnectionMessage", "DroppedConnectionMessage");
		message = ResourceUtils.formatMessage(message, new String[] { farm.getId() });
		String title = ResourceUtils.getLocalizedString(resourceBundle, "MessageDialog", "MessageDialog");

		// Show dialog.
		pluginManager.getToolkit().showInfo(message, title, JOptionPane.INFORMATION_MESSAGE);

		notifyPlugins(farm);
	}

	public boolean confirmLogoff( FarmInfo farm )
	{
		ResourceBundle resourceBundle = IMAPluginManager.getResourceBundle();
		String question = ResourceUtils.getLocalizedString(resourceBundle, "LogoffFarmQuestion", "LogoffFarmQuestion");
		String title    = ResourceUtils.getLocalizedString(resourceBundle, "LogoffLabel", "LogoffLabel");
		int    result   = pluginManager.getToolkit().showConfirm(question, title, JOptionPane.YES_NO_OPTION);

		if ( result == JOptionPane.YES_OPTION )
		{
			// we need to do the logoff.
			logoff(farm);
			return true;
		}

		// we did not do the logoff.
		return false;
	}


    /** launch a monitor to watch the progress of the logon event
     */
    private void startLogonMonitor()
    {
		try {
			String str = ResourceUtils.getLocalizedString(resourceBundle, "FarmLogonTitle", "FarmLogonTitle");
			str = str + " " + logonFarm.getId();

			String cancelText = ResourceUtils.getLocalizedString(resourceBundle, "CancelLabel", "CancelLabel");
			progress = new ProgressMonitor(getPanel(), str, cancelText, pluginManager);
			progress.setMinimum(0);
			// The progress range is 0 to 60 in steps of 1.
			progress.setMaximum(60);
			progress.setIncrement(1);
			progress.start(new FarmMgrEventListener(this));
        }
        catch(NullPointerException exc ) {
			exc.printStackTrace();
			setFieldsEnabled(true);
			ImaContext.getService().setWaitCursor(false);
        }
    }

    /** Connects to the farm and then waits until loading may proceed.
     */
    private void runLogon(FarmInfo farm)
    {
		boolean redo = true;
		String msg;

		while ( redo )
		{
			// Show which server is being connected to.
			msg = ResourceUtils.getLocalizedString(resourceBundle, "ConnectTo", "ConnectTo");
			msg = msg + " " + "<" + farm.getDomain() + ">";
			progress.setNote(msg);
			
			IMASocketThread interrogator = new IMASocketThread(farm, pluginManager, progress);
			// Try to connect.
			if ( interrogator.connect())
			{
				farm.setSession(interrogator);
				pluginManager.setEventSink(interrogator);
				
				pluginManager.removeObject(farm);
				
				redo = false;
				// connected, now gathering the farm information
				msg = ResourceUtils.getLocalizedString(resourceBundle, "GatherFarmInfo", "GatherFarmInfo");
				progress.setNote(msg);
			}
			else if ( farm.getState() == 6 )
			{
				redo = false;
			}
			else
			{
				redo = false;
			} //if/else connected
		} //while redo

		synchronized ( lock )
		{
			String str = ResourceUtils.getLocalizedString(resourceBundle, "LoadInit", "LoadInit");
			progress.setNote(str);
			while ( ready == false )
			{
				// Every branch above clears redo, so the connect step runs once per call. The wait
				// then loops on ready rather than waiting once, so a wakeup without ready set goes
				// back to waiting. An interrupt is swallowed and the wait resumes. Nothing here
				// sets ready back to false.
				try { lock.wait(); } catch (InterruptedException ex) {}
			}
		}
    }


    /** Examine this farm information and report a cancelled or failed logon
     *  to the user.
     * @param  farm the logged on farm being examined.
     * @returns always true.
     */
    private boolean handleLogonFailure(FarmInfo farm )
    {
		// Check first if Cancel was pressed.
		if ( progress.isCancelled() )
		{
			ResourceBundle resourceBundle = IMAPluginManager.getResourceBundle();
			String str = ResourceUtils.getLocalizedString(resourceBundle, "CanceledLogonMessage", "CanceledLogonMessage");
			ImaContext.getService().showInfo(str, ResourceUtils.getLocalizedString(resourceBundle, "MessageDialog", "MessageDialog"), JOptionPane.INFORMATION_MESSAGE);
			farm.reset();
			return true;
		}

		// The logon did not succeed.
		if ( farm.isAdmin() == false ) {

			ResourceBundle resourceBundle = IMAPluginManager.getResourceBundle();

			// Count this failure.
			failedAttempts++;
			// The count is cleared only by an admin logon, so the notice shows on the third
			// consecutive failure and again on every later one. A cancel returns before this point
			// and leaves the count unchanged.
			if ( failedAttempts >= MAX_ATTEMPTS ) {
				String errorDesc = ResourceUtils.getLocalizedString(resourceBundle, "FarmLogonFailed", "FarmLogonFailed");
				// MAX_ATTEMPTS is the format argument, so the message shows the limit, 3.
				errorDesc = ResourceUtils.formatMessage(errorDesc, new Short[]{new Short(MAX_ATTEMPTS)});
				ImaContext.getService().showInfo(errorDesc, ResourceUtils.getLocalizedString(resourceBundle, "LogonMessage", "LogonMessage"), JOptionPane.INFORMATION_MESSAGE);

				ImaContext.getSettings().refresh();
			}

			// Is the server invalid?
			if ( farm.isStateSix() )
			{
				String msg = ResourceUtils.getLocalizedString(resourceBundle, "InvalidServerMessageWithName", "InvalidServerMessageWithName");
				msg = ResourceUtils.formatMessage(msg, new String[] { farm.getDomain() });
				ImaContext.getService().showInfo(msg, ResourceUtils.getLocalizedString(resourceBundle, "LogonMessage", "LogonMessage"), JOptionPane.INFORMATION_MESSAGE);

				// Request focus on server name field.
				serverCombo.getEditor().getEditorComponent().requestFocus();
			}
			// Are we getting an invalid configuration error?
			else if ( farm.isStateSeven() )
			{
				String msg = ResourceUtils.getLocalizedString(resourceBundle, "InvalidConfigurationMessage", "InvalidConfigurationMessage");
				msg = ResourceUtils.formatMessage(msg, new String[] { farm.getDomain() });
				ImaContext.getService().showInfo(msg, ResourceUtils.getLocalizedString(resourceBundle, "LogonMessage", "LogonMessage"), JOptionPane.INFORMATION_MESSAGE);

				// Request focus on server name field.
				serverCombo.getEditor().getEditorComponent().requestFocus();
			}
			else
			{
				String msg = farm.getPreferredServer();
				if ( msg == null )
					msg = ResourceUtils.getLocalizedString(resourceBundle, "FarmLogonError", "FarmLogonError");

				ImaContext.getService().showInfo(msg, ResourceUtils.getLocalizedString(resourceBundle, "LogonMessage", "LogonMessage"), JOptionPane.INFORMATION_MESSAGE);
				// Request focus on account fields.
				passwordField.requestFocus();
			}

			// Return to initialized farm.
			farm.reset();
			return true;
		}
		
		// Reset count if connection succeeded.
		failedAttempts = 0;
		return true;
    }


	/**  Sends the farm to every plugin panel.
	 *   Called after a successful logon, a dropped connection and a logoff.
	 */
	protected void notifyPlugins(FarmInfo farm)
	{
		PluginMap plugins = pluginManager.getPlugins();
		Descriptor[] panelIds = pluginManager.getPanels();
		for ( int i=0; i<panelIds.length; i++ )
			plugins.sendEvent(panelIds[i], farm);
	}


    /** Logs off the farm and notifies the plugins.
     */
	public int logoff(FarmInfo farm)
	{
		farm.setState(-1);

		ImaEvent evt = pluginManager.createMessage((short) 22, ErrorCodes.errorCode2, null);
		int result = pluginManager.routeEvent(evt);

		farm.reset();
		notifyPlugins(farm);
		// This is cleared after the plugins are notified, so a later handleDroppedConnection does
		// nothing.
		connectedFarm = null;
		// Farm logged off to set user sal state on.
		com.pelvaro.ima.Ext.UserSAL.UserSalProvider.LogoffCompleted();
		return result;
	}

	public void focusGained(FocusEvent event)
	{
		Component comp = event.getComponent();
		// The combo itself never registers this listener; its editor does, and matches none of the
		// branches below. Selecting all lets typing replace the old value.
		if ( comp != serverCombo )
		{
			if ( comp == passwordField )
			{
				passwordField.selectAll();
			}
			else if ( comp == domainField )
			{
				domainField.selectAll();
			}
			else if ( comp == userNameField )
			{
				userNameField.selectAll();
			}
		}
	}


	/**  Hides the combo popup when the server editor permanently loses focus.
	 */
	public void focusLost(FocusEvent event)
	{
		Component comp         = event.getComponent();
		Component editorComp   = serverCombo.getEditor().getEditorComponent();

		// Only a permanent focus loss from the server editor hides the popup.
		if ( comp == editorComp )
		{
			// Ignore temporary focus changes.
			if ( !event.isTemporary() )
			{
				serverCombo.hidePopup();
			}
		}
	}


	public String toString()
	{
		return "IMAFarmMgr";
	}

	/**
	 * Package-level access for the helper classes of the logon panel.
	 */
	static void handleStart(IMAFarmMgr mgr, FarmInfo farm)
	{
		mgr.runLogon(farm);
	}

	static void handleStop(IMAFarmMgr mgr, FarmInfo farm)
	{
		mgr.onLogonResult(farm);
	}

	static FarmInfo getFarmInfo(IMAFarmMgr mgr)
	{
		return mgr.logonFarm;
	}

	static void applyChanges(IMAFarmMgr mgr)
	{
		mgr.OnLogonFarm();
	}

	static IMAPluginManager getLogonPanel(IMAFarmMgr mgr)
	{
		return mgr.pluginManager;
	}

	static JComboBox getComboBox(IMAFarmMgr mgr)
	{
		return mgr.serverCombo;
	}

	static KeyListener getKeyHandler(IMAFarmMgr mgr)
	{
		return mgr.inputKeyListener;
	}

}
