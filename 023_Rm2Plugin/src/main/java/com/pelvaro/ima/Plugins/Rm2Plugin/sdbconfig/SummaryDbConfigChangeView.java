/*
 * Dialog for editing the summary database configuration. The constructor lays out the master
 * switch, server, purge, optional alert and process restriction panels. It wraps them in a
 * ComponentItem with an OkCancelKeyHandler and registers with the SummaryDbConfig, which becomes
 * the owner. setActive2(true) copies the config into the panels and remembers the enabled state.
 * OK validates through setExpanded, asks for confirmation if that state changed, copies the panels
 * back with setActive2(false), then notifies listeners, saves and, if the service is not active,
 * wakes it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;

public class SummaryDbConfigChangeView extends BaseView 
	implements StringEventListener {

	/**
	 * static UI parameters 
	 */
	static final GridBagConstraints baseConstraints = new GridBagConstraints();
	static final GridBagConstraints fieldConstraints;
	static final GridBagConstraints labelConstraints;
	static final GridBagConstraints fullRowConstraints;
	static final GridBagConstraints fullRowFillConstraints;
	static {
		baseConstraints.anchor = GridBagConstraints.WEST;
		baseConstraints.fill = GridBagConstraints.NONE;
		baseConstraints.insets = new Insets(5, 5, 5, 5);
		baseConstraints.weightx = 0;
		fieldConstraints = (GridBagConstraints) baseConstraints.clone();
		// Unlike ServerTestView, these constraints fill both ways, so the panels also grow
		// vertically.
		fieldConstraints.fill = GridBagConstraints.BOTH;
		labelConstraints = (GridBagConstraints) baseConstraints.clone();
		labelConstraints.anchor = GridBagConstraints.EAST;
		labelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		labelConstraints.weightx = 1;
		fullRowConstraints = (GridBagConstraints) baseConstraints.clone();
		fullRowConstraints.gridwidth = GridBagConstraints.REMAINDER;
		fullRowConstraints.weightx = 1;
		fullRowFillConstraints = (GridBagConstraints) fullRowConstraints.clone();
		fullRowFillConstraints.fill = GridBagConstraints.BOTH;
	}

	/**
	 * UI components
	 */
	ResourceTreeNode dataHolder;
	ComponentItem changeDialog;
	JDialog parentDialog;
	/**
	 * Set by the panels through setFocusComponent; onFocus assumes it is not null.
	 */
	private Component focusComponent;
	private MasterPanel enableToggle;
	private ServerPanel serverPanel;
	private PurgePanel optionsPanel;
	/**
	 * Exists only when the server supports feature level 4, and every use is guarded by that same
	 * check.
	 */
	private ChangeAlertPanel loggingPanel;
	private RestrictionPanel pollPanel;
	/**
	 * Master switch state at load time; OnOK compares it with the current toggle to decide whether
	 * to ask for confirmation.
	 */
	private boolean wasEnabled;

	
	/**
	 * Constructor
	 */
	public SummaryDbConfigChangeView(
			SummaryDbConfig config,
			ResourceTreeNode dataHolder) {
		super(2, true, true);
		this.dataHolder = dataHolder;
		initLayout();
        String title = RmPlugin.getString("SDBCONFIG_CHANGE_TITLE");
        changeDialog = new ComponentItem(
				RmPlugin.getInstance(),
				title,
				this,
				this);
		changeDialog.setStatus(16);
		OkCancelKeyHandler okHandler = new OkCancelKeyHandler(this, 20);
		changeDialog.setValidator(okHandler);
		changeDialog.setPriority(1);
		changeDialog.markDirty(true);
		changeDialog.setStatus(changeDialog.getStatus() | 1);
		changeDialog.setKey("rmsSet_Database_Configuration");
		setPendingAction(changeDialog);
		// After this call getOwner() returns this config, which both OnOK and setActive2 cast to.
		config.addView(this);
	}

	protected void OnOK() {
		SummaryDbConfig config = (SummaryDbConfig) getOwner();
		// validate the input first
		if (setExpanded(true)) {
			boolean proceed = true;
			/**
			 * Before actually controlling any behavior of the service,
			 * issue a confirmation if we are changing the enabled state.
			 */
			if (wasEnabled != enableToggle.isEnableSelected()) {
				// When the enabled state changed, only a confirm result of 0 lets the save go
				// ahead; any other result returns before anything is copied or saved.
				proceed = false;
				String body = enableToggle.isEnableSelected()
						? RmPlugin.getString("SDBCONFIG_CHANGE_WARNING_ENABLE")
						: RmPlugin.getString("SDBCONFIG_CHANGE_WARNING_DISABLE");
				String title = RmPlugin.getString("SDBCONFIG_CHANGE_WARNING_TITLE");
				int result = ImaContext
					.getService()
					.showConfirm(body, title, 2);
				proceed |= result == 0;
			}
			if (!proceed) {
				return;
			}
			// The panels are copied into the config before executePending, DataUpdated and save,
			// so listeners and the saved data both see the edited values.
			setActive2(false);
			executePending(false);
			// tell others about the new configuration
			config.DataUpdated();
			config.save();
			// An inactive service is woken after a pause of one second, and only once the new
			// settings are saved.
			if (!config.isDcsActive()) {
				try { Thread.sleep(1000); } catch (InterruptedException e) {}
				config.setSuspended(false);
			}
		}
	}

	protected void OnCancel() {
		// Cancel leaves the config untouched, because setActive2(false) is never called on this
		// path.
		executePending(false);
	}
	
	private void initLayout() {
		setLayout(new GridBagLayout());
		enableToggle = new MasterPanel(this);
		add(enableToggle, fullRowFillConstraints);
		serverPanel = new ServerPanel(this);
		add(serverPanel, fieldConstraints);
		optionsPanel = new PurgePanel(this);
		add(optionsPanel, fullRowFillConstraints);
		// The alert panel is built only at feature level 4; setActive2 checks the same condition
		// before reading or writing it.
		if (ServerVersionRegistry.supportsFeatureLevel4()) {
			loggingPanel = new ChangeAlertPanel(this);
			add(loggingPanel, fullRowFillConstraints);
		}
		pollPanel = new RestrictionPanel(this);
		add(pollPanel, fullRowFillConstraints);
	}

	public void showDialog() {
		ImaContext.getService().showDialog(changeDialog, dataHolder);
	}

	public void onFocus() {
		// Requires setFocusComponent to have been called first, or the field is still null.
		focusComponent.requestFocus();
	}

	public boolean setExpanded(boolean cancel) {
		/**
		 * Don't close if we don't have a selected server.
		 */
		if (enableToggle.isEnableSelected()
				&& (serverPanel.getSelectedServer() == 0)) {
			ImaContext.getService().setIntProperty(
				RmPlugin.getString("SDBCONFIG_CHANGE_MUST_SET_SERVER_ERR"),
				RmMessages.sdbConfigChangeMustSetServerErr);
			return false;
		}
		return true;
	}

	public void setActive2(boolean fromModel) {
		SummaryDbConfig config = (SummaryDbConfig) getOwner();
		if (fromModel) {
			/**
			 * Put the master data values into the dialog panels
			 */
			enableToggle.setEnableSelected(config.masterSwitchOn);
			// wasEnabled is refreshed on every model update, so the confirmation always compares
			// against the most recently loaded state.
			wasEnabled = config.masterSwitchOn;
			serverPanel.selectServer(config.dcsHostId);
			ServerPanel.setUserNameOf(serverPanel, config.getUserName());
			ServerPanel.setPasswordOf(serverPanel, config.getPassword());
			serverPanel.setUpdateTime(config.uploadTime);
			// Purge settings live in four numbered slots, 1 to 4, and each slot is paired with the
			// object returned by getPurgeData.
			optionsPanel.setPurgeValue(1, config.getPurgeData(1));
			optionsPanel.setPurgeValue(2, config.getPurgeData(2));
			optionsPanel.setPurgeValue(3, config.getPurgeData(3));
			optionsPanel.setPurgeValue(4, config.getPurgeData(4));
			pollPanel.setProcessesSelected(config.processLimitEnabled);
			if (ServerVersionRegistry.supportsFeatureLevel4()) {
				loggingPanel.setEmailAlert(config.alertEnabled);
				loggingPanel.setSmsAlert(config.alertWarnings);
				loggingPanel.setSnmpAlert(config.alertErrors);
			}
		} else {
			/**
			 * Save the settings from the panels into the data holder
			 */
			config.masterSwitchOn = enableToggle.isEnableSelected();
			if (ServerVersionRegistry.supportsFeatureLevel4()) {
				config.alertEnabled = loggingPanel.isEmailAlert();
				config.alertWarnings = loggingPanel.isSmsAlert();
				config.alertErrors = loggingPanel.isSnmpAlert();
			}
			config.dcsHostId = serverPanel.getSelectedServer();
			/**
			 * If the credentials are different, store them and flag them as changed.
			 */
			if (serverPanel.differsFrom(config)) {
				config.setUserName(ServerPanel.getUserNameOf(serverPanel));
				config.setPassword(ServerPanel.getPasswordOf(serverPanel));
				config.credentialsPending = true;
			} else {
				config.credentialsPending = false;
			}
			config.uploadTime = serverPanel.getUpdateTime();
			// No result is assigned back here, so readPurgeValue writes into the object that
			// getPurgeData returns.
			optionsPanel.readPurgeValue(1, config.getPurgeData(1));
			optionsPanel.readPurgeValue(2, config.getPurgeData(2));
			optionsPanel.readPurgeValue(3, config.getPurgeData(3));
			optionsPanel.readPurgeValue(4, config.getPurgeData(4));
			config.processLimitEnabled = pollPanel.isProcessesSelected();			
		}
	}

	/**
	 * Returns the panel's live selection, which can differ from the saved dcsHostId until OK is
	 * pressed.
	 */
	public int getSelectedServerId() {
		return serverPanel.getSelectedServer();
	}
	
	// UI Listener
	public void onAdd(String value) {
		// Add and delete events return focus to the stored focus component; rename and select
		// events are ignored.
		onFocus();
	}

	public void onRename(String value) {
		// no changes
	}

	public void onDelete(String value) {
		onFocus();
	}

	public void onSelect(String value) {
		// no changes
	}

	public String toString() {
    	return new StringBuffer()
    		.append("SummaryDbConfigChangeView[")
    		.append(dataHolder)
    		.append("]")
    		.toString();
    }

	/**
	 * Static accessors let the panels and actions in this package reach private fields; this one
	 * stores the component and returns it.
	 */
	static Component setFocusComponent(SummaryDbConfigChangeView view, Component newValue) {
		view.focusComponent = newValue;
		return newValue;
	}
	
	static ServerPanel getServerPanel(SummaryDbConfigChangeView view) {
		return view.serverPanel;
	}
	
}
