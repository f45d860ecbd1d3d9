/*
 * Lets the user pick the servers a policy applies to in a DropdownTree, and maps the base check
 * box to the policy's notified flag. Without the privilege checked in buildControls, the page
 * shows only a message and disables its check box. In that case saveSettings and setEnabled do
 * nothing, and loadSettings sets only the check box. Otherwise loadSettings hands the policy's
 * filter and group vectors to a PolicyTreeController, and saveSettings has it collect the tree's
 * states before writing the same vectors back.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.tree.DropdownTree;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

/**
 * Filter page for choosing the servers a policy applies to.
 */

public class ServerFilterPage extends FilterPanel
{

    public ServerFilterPage(FilterListPanel parent)
    {
        super(parent);
    }

    public String getTitleKey() { return "Enable_Server_Filter"; }

    public void buildControls() throws Exception
    {
		// This flag must be set before setEnabled and loadSettings, which both read it.
		hasServerPrivilege = ImaContext.getSettings().isVisible(81);
        if (!hasServerPrivilege)
        {
            add(new JLabel(PolicyPlugin.getBundleString("No_Server_Privilege")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            checkWrapper.setEnabled2(false);
            return;
        }

        if (PolicyPlugin.isPolicySupported())
        {
    	    LabelTextArea lblWarning = new LabelTextArea();
    	    lblWarning.setText(PolicyPlugin.getBundleString("Version_Note"));
    	    Font font = lblWarning.getFont();
    	    Font boldFont = font.deriveFont(font.getStyle() | Font.BOLD);
    	    lblWarning.useDefaultFont = false;
    	    lblWarning.setFont(boldFont);
    	    
    	    add(lblWarning, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        }

        String instructions;

        if (isTypeTwo())
            instructions = PolicyPlugin.getBundleString("Choose_Servers");
        else
            instructions = PolicyPlugin.getBundleString("Show_Servers");

        chooseLabel = new JLabel(MnemonicUtil.stripMnemonics(instructions));
        MnemonicUtil.setHotKey(chooseLabel, instructions);        
        add(chooseLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));

        // The tree starts with a null root; the nodes come from the PolicyTreeController made in
        // loadSettings.
        DefaultTreeModel model = new DefaultTreeModel(null);
        serverTree = new DropdownTree(model);
        // setLabelFor makes the label's mnemonic move focus to the tree.
        chooseLabel.setLabelFor(serverTree);

        JScrollPane scrollPane = new JScrollPane(serverTree);
        FocusFreeScrollPane.disableScrollBarFocus(scrollPane);
        add(scrollPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        setEnabled(false);
    }

    public void loadSettings()
    {
        // The check state is loaded even without the privilege, but in that case saveSettings
        // never writes it back.
        setChecked(policy.isNotified());

        if (!hasServerPrivilege)
            return;

        servers = policy.getFilters();
        serverSelection = policy.getGroups();

        // Load servers
        treeBinding = new PolicyTreeController(serverTree, servers, serverSelection, isTypeOne());
    }

    /**
     * validate is ignored and the method always returns true.
     */
    public boolean saveSettings(boolean validate)
    {
        if (!hasServerPrivilege)
            return true;

        policy.setNotified(checkWrapper.isChecked());

        // collectStates must run before the vectors are written, since these are the same vectors
        // handed to the controller.
        treeBinding.collectStates();

        policy.setFilters(servers);
        policy.setGroups(serverSelection);

        return true;
    }

    /**
     * Sets the enabled state of all controls on the panel.
     */
    public void setEnabled(boolean state)
    {
        if (!hasServerPrivilege)
            return;

        serverTree.setEnabled(state);
        chooseLabel.setEnabled(state);
    }

    /**
     * Returns the name to be used for the list of titles on the main dialog.
     */
    public String toString()
    {
        return PolicyPlugin.getBundleString("Servers");
    }

    public String getHelpId()
    {
        return "jatPolAssignServers";
    }

    /**
     * These exact vector objects pass from the policy to the controller and back to the policy.
     */
    private Vector servers= new Vector();
    private Vector serverSelection= new Vector();

    private JLabel chooseLabel;

    private DropdownTree serverTree;

    private PolicyTreeController treeBinding;

    private boolean hasServerPrivilege;
}
