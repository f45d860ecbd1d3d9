package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.FarmAIESettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * This panel holds the 'Enable' check box along with the install directories details
 * panel.
 */
public class FarmEnablePanel extends com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView {

    /**
     * The check box and the paths panel share one GridBagConstraints, so each change below applies
     * to the details panel too.
     */
    public FarmEnablePanel() {

        // create the layout
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // add the enable check-box
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        enableCheckBox = new com.pelvaro.ima.Ext.Framework.controls.LabeledControl(this, 2);
        String text = IsolationMgrPlugin.getResourceText("FARM_ENABLE");
        enableCheckBox.setText2(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(enableCheckBox, text);
        add(enableCheckBox.getComponent(), gbc);
        enableCheckBox.addItemListener2(new ComboSelectionListener(this));

        // add the install directory path panel
        detailsPanel = new InstallPathsPanel(this);
        // gridx starts as RELATIVE (-1), so this increment makes it 0. The check box has zero
        // weight, so all extra space goes to the details panel.
        gbc.gridx++;
        gbc.weightx = 10;
        gbc.weighty = 10;
        add(detailsPanel, gbc);

        // set the initial enabled state
        updateEnabledState();
    }


    // panel overrides

    /*
     * Moves data between the GUI and the settings object.
     * When fToTarget is true the GUI is filled from the settings object.
     */
    public void setActive2(boolean fToTarget) {

        // get the settings task object
        FarmAIESettings t = (FarmAIESettings)getOwner();
        
		if (fToTarget) {
	        // we are filling out the GUI with data from our settings object

	        // init the enable check-box
	        enableCheckBox.setChecked(t.isEnabled());

	        // init the details panel
	        detailsPanel.setValues(
	            t.getDisabledRoots(),
	            t.getServerRoots(),
	            t.getExcludedRoots(),
	            t.getExcludedPaths());
	            
		} else {
 	        // we are reading the GUI input into our settings object
	        
	        t.setEnabled(enableCheckBox.isChecked());
	        // Paths and options are copied even when the box is unticked, so they persist while
	        // the feature is off.
	        t.setDisabledRoots(detailsPanel.getUserFiles());
	        t.setServerRoots(detailsPanel.getUserRegistry());
	        t.setExcludedRoots(detailsPanel.getInstallFiles());
	        t.setExcludedPaths(detailsPanel.getInstallRegistry());
		}
        
        // update the enabled state of controls
        updateEnabledState();
    }


    /**
     * Enables or disables all the controls based on the user's rights and the
     * state of the enable tick-box.
     */
    public void updateEnabledState() {
        // Both controls require right 64. The details panel also needs the box ticked, so
        // unticking disables the paths without clearing them.
        boolean enable = IsolationMgrPlugin.hasRight(64);
        enableCheckBox.setEnabled2(enable);

        detailsPanel.setEnabled(enable && enableCheckBox.isChecked());
    }


    /**
     * Validate the data on this panel.
     */
    public boolean setExpanded(boolean fMessage) {
        // This passes true as the second validate argument, while onApply passes false.
        return detailsPanel.validate(fMessage, true);
    }


    /**
     * Refreshes the panel when an item changes.
     */
    public void onItemChanged(String sInfo, ResourceTreeNode node) {
    	this.reactivate();
    }
    
    /**
     * Called when the settings are applied.
     */
    public boolean canCloseTab(String sInfo, ResourceTreeNode node) {
        // The GUI is written to the settings before validating, so the settings hold the new
        // values even when this returns false.
        setActive2(false);
        return detailsPanel.validate(true, false);
    }


    /**
     * We use this to set the correct initial focus.
     */
    public void onFocus() {
        enableCheckBox.getComponent().requestFocus();
    }


    // variables

    protected com.pelvaro.ima.Ext.Framework.controls.LabeledControl enableCheckBox;
    protected InstallPathsPanel detailsPanel;
}
