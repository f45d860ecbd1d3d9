/*
 * Tab that displays the summary database configuration and status and offers sleep, wake,
 * update-now, configure and server log actions. The constructor looks up the action labels, builds
 * the actions from them, then lays out the status, server, purge, optional alert, restriction and,
 * for users with the admin right, button panels. attachTo creates a SummaryDbConfig for a data
 * node, registers this view with it and adds a ModelItem wrapper to the registry. The config then
 * calls setActive2(true) to fill the panels, and selecting a tab unregisters the config.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WarningDisplay;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

public class SummaryDbConfigView extends BaseTabbedView {

	/**
	 * Every variant uses the same 1, 5, 5, 1 insets; they differ only in anchor, fill, grid width
	 * and weight.
	 */
	static final GridBagConstraints baseConstraints = new GridBagConstraints();
	static final GridBagConstraints leftConstraints;
	static final GridBagConstraints rightConstraints;
	static final GridBagConstraints fullRowConstraints;
	static final GridBagConstraints fullRowFillConstraints;
	static {
		baseConstraints.anchor = GridBagConstraints.WEST;
		baseConstraints.fill = GridBagConstraints.NONE;
		baseConstraints.insets = new Insets(1, 5, 5, 1);
		baseConstraints.weightx = 0;
		leftConstraints = (GridBagConstraints) baseConstraints.clone();
		leftConstraints.insets = new Insets(1, 5, 5, 1);
		leftConstraints.fill = GridBagConstraints.HORIZONTAL;
		rightConstraints = (GridBagConstraints) baseConstraints.clone();
		rightConstraints.anchor = GridBagConstraints.EAST;
		rightConstraints.insets = new Insets(1, 5, 5, 1);
		rightConstraints.gridwidth = GridBagConstraints.REMAINDER;
		rightConstraints.weightx = 1;
		fullRowConstraints = (GridBagConstraints) baseConstraints.clone();
		fullRowConstraints.gridwidth = GridBagConstraints.REMAINDER;
		fullRowConstraints.insets = new Insets(1, 5, 5, 1);
		fullRowConstraints.weightx = 1;
		fullRowFillConstraints = (GridBagConstraints) fullRowConstraints.clone();
		fullRowFillConstraints.insets = new Insets(1, 5, 5, 1);
		fullRowFillConstraints.fill = GridBagConstraints.HORIZONTAL;
	}

	/**
	 * UI elements
	 */
	JButton sleepButton;
	JButton wakeButton;
	JButton updateNowButton;
	JButton configureButton;
	AbstractAction sleepAction;
	AbstractAction wakeAction;
	AbstractAction updateNowAction;
	AbstractAction configureAction;
	AbstractAction serverLogAction;
		
	/** Status panel */
	private SdbStatusPanel databaseNamePanel;
	
	/** Server panel */
	private SdbServerPanel serverListPanel;
	
	/** Purge settings panel */
	private SdbPurgePanel dbTypePanel;
	
	/** Alert settings */
	private AlertPanel loggingPanel;
	
	/** Process restriction panel */
	private SdbRestrictionPanel timeoutPanel;
	
	/** Button panel */
	private SdbButtonPanel sleepOptionsPanel;
	
	/** data and utility holders for this screen */
	private ResourceTreeNode currentData;
	/**
	 * Created in attachTo; setActive2 uses it as the anchor for the warning about incomplete data.
	 */
	private ModelItem dialogWrapper;
	private String sleepLabel;
	private String wakeLabel;
	private String updateNowLabel;
	private String configureLabel;
	private String serverLogLabel;
	/**
	 * Must be set through setFocusComponent before onFocus runs.
	 */
	private Component focusComponent;

	/**
	 * Constructor
	 */
	public SummaryDbConfigView() {
		super(1, true, true);
		// The labels are looked up first because createActions strips their mnemonics, and the
		// static getters below hand them out to other classes.
		sleepLabel = RmPlugin.lookupString("SDBCONFIG_ACTION_SLEEP");
		wakeLabel = RmPlugin.lookupString("SDBCONFIG_ACTION_WAKE");
		updateNowLabel = RmPlugin.lookupString("SDBCONFIG_ACTION_UPDATENOW");
		configureLabel = RmPlugin.lookupString("SDBCONFIG_ACTION_CONFIGURE");
		serverLogLabel = RmPlugin.lookupString("SDBCONFIG_ACTION_SERVERLOG");
		createActions();
		buildLayout();
	}

	private void createActions() {
		sleepAction = new SleepAction(this, MnemonicUtil.stripMnemonics(sleepLabel));
		wakeAction = new WakeAction(this, MnemonicUtil.stripMnemonics(wakeLabel));
		updateNowAction = new UpdateNowAction(this, MnemonicUtil.stripMnemonics(updateNowLabel));
		configureAction = new ConfigureAction(this, MnemonicUtil.stripMnemonics(configureLabel));
		serverLogAction = new ServerLogAction(this, MnemonicUtil.stripMnemonics(serverLogLabel));
		// Sleep and wake start disabled, while update-now, configure and server log keep the
		// enabled default of AbstractAction.
		sleepAction.setEnabled(false);
		wakeAction.setEnabled(false);
	}

	private void buildLayout() {
		BorderLayout l = new BorderLayout();
		l.setVgap(0);
		setLayout(l);
		JPanel infoPanel = new JPanel(new GridBagLayout());
		databaseNamePanel = new SdbStatusPanel(this);
		infoPanel.add(databaseNamePanel, fullRowFillConstraints);
		serverListPanel = new SdbServerPanel(this);
		infoPanel.add(serverListPanel, fullRowFillConstraints);
		dbTypePanel = new SdbPurgePanel(this);
		infoPanel.add(dbTypePanel, fullRowFillConstraints);
		if (ServerVersionRegistry.supportsFeatureLevel4()) {
			loggingPanel = new AlertPanel(this);
			infoPanel.add(loggingPanel, fullRowFillConstraints);
		}
		timeoutPanel = new SdbRestrictionPanel(this);
		infoPanel.add(timeoutPanel, fullRowFillConstraints);
		// Users without the admin right get neither the button panel nor any actions in the group.
		if (RmPlugin.hasRmAdminRight()) {
			sleepOptionsPanel = new SdbButtonPanel(this);
			infoPanel.add(sleepOptionsPanel, fullRowFillConstraints);
		}
		add(infoPanel, "North");
		// set up the action group
		ActionGroup actionGroup = new ActionGroup(RmPlugin.getInstance());
		if (RmPlugin.hasRmAdminRight()) {
			actionGroup.addAction(sleepAction);
			actionGroup.addAction(wakeAction);
			actionGroup.addAction(updateNowAction);
			actionGroup.addAction(configureAction);
		}
	}
	
	public void attachTo(ComponentRegistry above, ResourceTreeNode data) {
		// Each attach creates a new SummaryDbConfig, and addFinalView makes it the owner that the
		// actions and setActive2 obtain through getOwner().
		SummaryDbConfig config = new SummaryDbConfig(data);
		this.currentData = data;
		config.addFinalView(this);
		this.dialogWrapper = new ModelItem(
				RmPlugin.getInstance(),
				RmPlugin.getString("SDBCONFIG_MAIN_TITLE"),
				this,
				this);
		this.dialogWrapper.setHint("rmsSummary_Database");
		// The owner's action handler is given flags 20 and then reused as the wrapper's handler.
		InputBinding sv = getOwner().getActionHandler();
		sv.setFlags(20);
		dialogWrapper.setHandler(sv);
		above.addEntry(dialogWrapper);
	}

	public ModelItem getHelpPanel() {
		return null;
	}

	public void onFocus() {
		if (focusComponent.isEnabled()) {
			focusComponent.requestFocus();
		}
	}

	@Override
	public boolean setExpanded(boolean immediate) {
		return true;
	}

	public void setActive2(boolean fromModel) {
		SummaryDbConfig config = (SummaryDbConfig) getOwner();
		if (fromModel) {
			// Nothing is shown until the config has loaded; a loaded but incomplete config only
			// raises a warning and leaves the panels as they were.
			if (!config.isLoaded()) {
				return;
			}
			if (!config.isComplete()) {
				WarningDisplay.showWarning(
						RmPlugin.getString("SDBCONFIG_DOCERROR_CANNOT_GET"),
						dialogWrapper);
				return;
			}
			databaseNamePanel.setDcsStatus(config.dcsState);
			databaseNamePanel.setFmsStatus(config.getDcsSuitability());
			databaseNamePanel.setRuntimeStatus(config.getDcsStatus());
			if (ServerVersionRegistry.supportsFeatureLevel4()) {
				databaseNamePanel.setLastUpdateStatus(config.lastUpdateStatus);
			}
			serverListPanel.setServer(config.dcsHostId);
			serverListPanel.setUpdateTime(config.uploadTime);
			// only enable the update when possible
			switch (config.dcsStatus) {
			case -1:
				serverListPanel.setUpdateEnabled(false);
				break;
			default:
				break;
			}
			// Fills the four purge slots, 1 to 4, in the same way as the change dialog.
			dbTypePanel.setPurgeValue(1, config.getPurgeData(1));
			dbTypePanel.setPurgeValue(2, config.getPurgeData(2));
			dbTypePanel.setPurgeValue(3, config.getPurgeData(3));
			dbTypePanel.setPurgeValue(4, config.getPurgeData(4));
			timeoutPanel.setRestricted(config.processLimitEnabled);
			if (ServerVersionRegistry.supportsFeatureLevel4()) {
				loggingPanel.setEmailAlert(config.alertEnabled);
				loggingPanel.setSmsAlert(config.alertWarnings);
				loggingPanel.setSnmpAlert(config.alertErrors);
			}
		}
	}

	public void onTabSelected(String value, ResourceTreeNode node) {
		// stop listening
		((SummaryDbConfig) getOwner()).unregister();
	}
	
	public String toString() {
    	// The hex identity hash tells apart instances that show the same data node.
    	return new StringBuffer()
    		.append("SummaryDbConfigView[")
    		.append(currentData)
    		.append("]")
    		.append('@')
    		.append(Integer.toHexString(hashCode()))
    		.toString();
    }

	/**
	 * Returns the node set by attachTo, or null before attachTo has run; ConfigureAction and
	 * ServerLogAction pass it on to the dialogs they open.
	 */
	static ResourceTreeNode getData(SummaryDbConfigView view) {
		return view.currentData;
	}
	
	static Component setFocusComponent(SummaryDbConfigView view, Component newValue) {
		view.focusComponent = newValue;
		return newValue;
	}
	
	static String getServerLogLabel(SummaryDbConfigView view) {
		return view.serverLogLabel;
	}
	
	static String getSleepLabel(SummaryDbConfigView view) {
		return view.sleepLabel;
	}

	static String getWakeLabel(SummaryDbConfigView view) {
		return view.wakeLabel;
	}
	
	static String getUpdateNowLabel(SummaryDbConfigView view) {
		return view.updateNowLabel;
	}
	
	static String getConfigureLabel(SummaryDbConfigView view) {
		return view.configureLabel;
	}
	
}
