package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ButtonTextHelper;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.tasks.FarmAIESettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * This panel holds the 'Enable' check box along with the install directories details
 * panel.
 */
public class FarmEnablePanel extends com.pelvaro.ima.Ext.Framework.panels.SettingsPanel {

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
        enableCheckBox = new com.pelvaro.ima.Ext.Framework.panels.controls.CheckBoxControl(this, 2);
        String text = IsolationMgrPlugin.getResourceText("FARM_ENABLE");
        enableCheckBox.setText(ButtonTextHelper.stripMnemonic(text));
        ButtonTextHelper.applyMnemonic(enableCheckBox.getComponent(), text);
        add(enableCheckBox.getComponent(), gbc);
        enableCheckBox.addListener(new ComboSelectionListener(this));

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
    public void syncData(boolean fToTarget) {

        // get the settings task object
        FarmAIESettings t = (FarmAIESettings)getSettingsTask();
        
		if (fToTarget) {
	        // we are filling out the GUI with data from our settings object

	        // init the enable check-box
	        enableCheckBox.setSelected(t.isEnabled());

	        // init the details panel
	        detailsPanel.setPaths(
	            t.getInstallPath(),
	            t.getUserPath(),
	            t.getInstallPathOption(),
	            t.getUserPathOption());
	            
		} else {
 	        // we are reading the GUI input into our settings object
	        
	        t.setEnabled(enableCheckBox.isChecked());
	        // Paths and options are copied even when the box is unticked, so they persist while
	        // the feature is off.
	        t.setInstallPath(detailsPanel.getInstallPath());
	        t.setUserPath(detailsPanel.getUserPath());
	        t.setInstallPathOption(detailsPanel.getInstallPathOption());
	        t.setUserPathOption(detailsPanel.getUserPathOption());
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
        enableCheckBox.setEnabled(enable);
        detailsPanel.setEnabled(enable && enableCheckBox.isChecked());
    }


    /**
     * Validate the data on this panel.
     */
    public boolean isValid(boolean fMessage) {
        // This passes true as the second validate argument, while onApply passes false.
        return detailsPanel.validate(fMessage, true);
    }


    /**
     * Refreshes the panel when an item changes.
     */
    public void onItemChanged(String sInfo, TreeNode node) {
    	this.refresh(false);
    }
    
    /**
     * Called when the settings are applied.
     */
    public boolean onApply(String sInfo, TreeNode node) {
        // The GUI is written to the settings before validating, so the settings hold the new
        // values even when this returns false.
        syncData(false);
        return detailsPanel.validate(true, false);
    }


    /**
     * We use this to set the correct initial focus.
     */
    public void focusDefault() {
        enableCheckBox.getComponent().requestFocus();
    }


    // variables

    protected com.pelvaro.ima.Ext.Framework.panels.controls.CheckBoxControl enableCheckBox;
    protected InstallPathsPanel detailsPanel;
}
