/*
 * Collects a client name as a search criterion in a 50-column text field placed under its label.
 * buildUi is called from the base constructor. getValue returns the text upper-cased, so the value
 * stored for the criterion is upper case however it was typed. setExpanded refuses any name that
 * NamePolicyItem.isValidName rejects.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.search;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.NamePolicyItem;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

// Search criteria panel for the client name.
public class ClientNameSearchPanel extends SearchCriteriaPanel {
    /**
     * These fields have no initializers, so the components that buildUi creates during the
     * superclass constructor are not overwritten afterwards.
     */
    private JLabel nameLabel;
    private JTextField nameField;

    public String toString() {
        return getFilterName();
    }
    
    public static String getFilterName() {
        return PolicyPlugin.getInstance().getBundleString("Client_Name");
    }

    public void buildUi()
            throws java.lang.Exception
    {
        final String Client_Name_text = PolicyPlugin.getBundleString("S_Client_Name");
        nameLabel = new JLabel(MnemonicUtil.stripMnemonics(Client_Name_text));
        MnemonicUtil.setHotKey(nameLabel,Client_Name_text);
        
        add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0)); 
        
        nameField = new JTextField(50);
        nameLabel.setLabelFor(nameField);
        
        // The field goes in row 1, column 0, under the label rather than beside it, and its zero
        // top inset keeps it close to the label.
        add(nameField, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0)); 
        
        validate();
   }

    public Object getValue() {
        // For example, "host-a" comes back as "HOST-A". setValue does no conversion, so the field
        // shows whatever case it is given.
        return nameField.getText().toUpperCase();
    }

    public void setValue(Object obj) {
        nameField.setText((String)obj);
    }

    public String getTitleKey() {
        return PolicyPlugin.getBundleString("Choose_Client_Name_Search_Criteria");
    }

    public String getHelpId() {
        return "jatSearchClientName";
    }

    public boolean setExpanded(boolean showError) {
        // The second argument is passed as false. An invalid name moves focus back to the field
        // and returns false, and a message is shown only when showError is true.
        if (!NamePolicyItem.isValidName(nameField.getText(), false)) {
            nameField.requestFocus();
            if (showError) {
                String message = PolicyPlugin.getBundleString("Invalid_Client_Name");
                String title = PolicyPlugin.getBundleString("Invalid_Client_Name_Title");
                ImaContext.getService().showInfoIn(this, message, title, JOptionPane.OK_OPTION);
            }
            return false;
        }
        return true;
    }
}
