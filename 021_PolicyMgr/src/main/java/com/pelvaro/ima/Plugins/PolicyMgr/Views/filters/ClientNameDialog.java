/*
 * Dialog view that takes one client name, validates it in upper case with
 * NamePolicyItem.isValidName and returns it from getClientName as a NamePolicyItem. The host
 * validates through setExpanded; the other lifecycle methods do nothing.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is the dialog for adding a new client name filter. 
 * 
 */
public class ClientNameDialog extends BaseView
{

    public ClientNameDialog()
    {
        super(2);

        try
        {
            // A build failure is printed and swallowed, leaving the view with whatever controls
            // were added before it.
            buildLayout();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    public void activate()
    {
        super.activate();
    }

    public void setActive2(boolean bvalidateinput)
    {

    }

    public boolean setExpanded(boolean binteractive)
    {
        boolean badd = true;

        // The name is upper-cased before checking, the same form getClientName returns, so the
        // text that passes is the text stored. Focus returns to the field on failure even in a
        // non-interactive call.
        if (!NamePolicyItem.isValidName(nameField.getText().toUpperCase(), true))
        {
            badd = false;
            
            nameField.requestFocus();
        }

        // The message box appears only for interactive calls; false is returned either way.
        if (!badd && binteractive)
        {
            String strmsg = PolicyPlugin.getInstance().getBundleString("Invalid_Client_Name");
            String strtitle = PolicyPlugin.getInstance().getBundleString("Invalid_Client_Name_Title");
            ImaContext.getService().showInfoIn(this, strmsg, strtitle, 0);
        }

        return badd;
    }

    public void cancelSettings()
    {
    }

    private void buildLayout() throws Exception
    {
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(280, 50));

        String strlabel =  PolicyPlugin.getInstance().getBundleString("Client_Name_Label");
        JLabel thelabel = new JLabel(MnemonicUtil.stripMnemonics(strlabel));
        MnemonicUtil.setHotKey(thelabel, strlabel);
        add(thelabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        
        nameField = new JTextField(32);
        add(nameField, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        
        // This empty panel, weighted in both directions, takes the spare space so the label and
        // field stay at the top.
        add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        validate();
        init();
    }
    
    public NamePolicyItem getClientName()
    {
        // No validation happens here; callers rely on setExpanded having passed.
        return new NamePolicyItem(nameField.getText().toUpperCase());
    }

    JTextField nameField;

    /** This view has no field to focus first. */
    public void onFocus()
    {
    }
}
