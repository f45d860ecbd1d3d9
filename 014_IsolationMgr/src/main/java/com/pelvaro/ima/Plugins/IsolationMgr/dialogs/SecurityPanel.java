package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.AieSettingsTask;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel holds the Security Profile choice of Enhanced/Relaxed.
 */
public class SecurityPanel extends com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView {

    /**
     * The radio buttons and their descriptions sit in rows 0 to 3 of a titled inner panel.
     */
    public SecurityPanel() {

        // create the layout
        setLayout(new GridBagLayout());

        // add the radio buttons within a panel of their own
        JPanel btnpanel = new JPanel(new GridBagLayout());
        btnpanel.setBorder( BorderFactory.createTitledBorder(
        		IsolationMgrPlugin.getResourceString("SECURITY_GROUPBOX")) );
        GridBagConstraints constr = new GridBagConstraints();
        constr.anchor = GridBagConstraints.NORTHWEST;
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.weightx = 10;

        // add enhanced option
        enhancedButton = new com.pelvaro.ima.Ext.Framework.controls.ToggleControl(this, 2);
        String enhText = IsolationMgrPlugin.getResourceText("SECURITY_ENHANCED");
        enhancedButton.setText3(MnemonicUtil.stripMnemonics(enhText));
        MnemonicUtil.setHotKey(enhancedButton, enhText);
        constr.insets = new Insets(5, 5, 3, 5);
        btnpanel.add(enhancedButton.getComponent(), constr);
        JLabel enhDescLabel = new JLabel(IsolationMgrPlugin.getResourceString("SECURITY_ENHANCED_DESC"));
        constr.gridy = 1;
        // The left inset of 23 indents each description under its button's text.
        constr.insets = new Insets(0, 23, 10, 5);
        btnpanel.add(enhDescLabel, constr);

        relaxedButton = new com.pelvaro.ima.Ext.Framework.controls.ToggleControl(this, 2);
        String relText = IsolationMgrPlugin.getResourceText("SECURITY_RELAXED");
        relaxedButton.setText3(MnemonicUtil.stripMnemonics(relText));
        MnemonicUtil.setHotKey(relaxedButton, relText);
        constr.insets = new Insets(5, 5, 3, 5);
        constr.gridy = 2;
        btnpanel.add(relaxedButton.getComponent(), constr);
        JLabel relDescLabel = new JLabel(IsolationMgrPlugin.getResourceString("SECURITY_RELAXED_DESC"));
        constr.gridy = 3;
        constr.insets = new Insets(0, 23, 10, 5);
        btnpanel.add(relDescLabel, constr);

        // Grouping makes the two profiles mutually exclusive.
        ButtonGroup grp = new ButtonGroup();
        grp.add((AbstractButton) enhancedButton.getComponent());
        grp.add((AbstractButton) relaxedButton.getComponent());

        // Fresh constraints are needed because the inner panel's gridy and insets would otherwise
        // carry over.
        constr = new GridBagConstraints();
        constr.anchor = GridBagConstraints.NORTHWEST;
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.weightx = 10;
        add(btnpanel, constr);

        // The filler's vertical weight keeps the group box at the top of the panel.
        JPanel emptyPanel = new JPanel();
        constr.gridy = 1;
        constr.weighty = 10;
        constr.fill = GridBagConstraints.BOTH;
        add(emptyPanel, constr);

        // set the initial enabled state
        updateEnabled();
    }


    // panel overrides

    /*
     * Moves data between the GUI and the settings task.
     * When fToTarget is true the GUI is filled from the settings task.
     */
    public void setActive2(boolean fToTarget) {

        // get the settings task object
        AieSettingsTask t = (AieSettingsTask)getOwner();
        
        // Profile 1 selects Relaxed; any other stored value selects Enhanced. Writing back stores
        // 1 for Relaxed and 0 otherwise, so an unrecognized value becomes 0 after a round trip.
        if (fToTarget) {
        	// update the GUI from our data

	        // update the radio buttons
	        if (t.getSecurityProfile() == 1)
	            relaxedButton.setSelected2(true);
	        else
	            enhancedButton.setSelected2(true);
	            
		} else {
			// update our data from the GUI
		    t.setSecurityProfile(relaxedButton.isSelected2() ? 1 : 0);
		}

        // update the enabled state of controls
        updateEnabled();
    }


    /**
     * Enables or disables the radio buttons based on whether the user may edit.
     */
    public void updateEnabled() {
        // Both buttons follow the copy right together.
        boolean canEdit = IsolationMgrPlugin.canCopy(getData());
        enhancedButton.setEnabled2(canEdit);
        relaxedButton.setEnabled2(canEdit);
    }


    /**
     * Validate the data on this panel.
     */
    public boolean setExpanded(boolean fMessage) {
        return true;
    }


    /**
     * Refreshes the panel when an item changes.
     */
    public void onItemChanged(String sInfo, ResourceTreeNode node) {
    	this.reactivate();
    }
    

    /**
     * We use this to set the correct initial focus.
     */
    public void onFocus() {
        enhancedButton.getComponent().requestFocus();
    }


    // variables

    protected com.pelvaro.ima.Ext.Framework.controls.ToggleControl enhancedButton;
    protected com.pelvaro.ima.Ext.Framework.controls.ToggleControl relaxedButton;
}
