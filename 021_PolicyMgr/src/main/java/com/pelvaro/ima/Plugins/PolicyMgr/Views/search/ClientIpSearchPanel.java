/*
 * Collects a client IP address as one search criterion. The base constructor calls buildUi, which
 * puts a label and an IpAddressField side by side on grid row 0. getValue and setValue pass the
 * address string in and out, and setExpanded checks it before it is accepted. toString returns the
 * localized filter name, and the base class compareTo sorts by that name.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.search;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.IpPolicyItem;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

// Search criteria panel for the client IP address.
public class ClientIpSearchPanel extends SearchCriteriaPanel {
    /**
     * These fields have no initializers because buildUi runs inside the superclass constructor,
     * before this class's field initializers. Adding an initializer such as = null would reset the
     * components that buildUi created.
     */
    private JLabel ipLabel;
    private IpAddressField ipField;

    public String toString() {
        return getFilterName();
    }
    
    public static String getFilterName() {
        return PolicyPlugin.getInstance().getBundleString("Client_IP_Address");
    }

    public void buildUi()
            throws java.lang.Exception
    {
        final String Client_IP_Address_text = PolicyPlugin.getBundleString("S_Client_IP_Address");
        ipLabel = new JLabel(MnemonicUtil.stripMnemonics(Client_IP_Address_text));
        MnemonicUtil.setHotKey(ipLabel,Client_IP_Address_text);
        
        // The label column takes all spare width (weightx 1.0, fill HORIZONTAL), so the field
        // keeps its preferred size on the right, with a 35-pixel right inset.
        add(ipLabel, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0)); 
        
        ipField = new IpAddressField();
        ipLabel.setLabelFor(ipField);
        
        add(ipField, new GridBagConstraints(1, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 35), 0, 0)); 
        
        validate();
   }

    public Object getValue() {
        return ipField.getAddress();
    }

    public void setValue(Object obj) {
        // The value is cast to String, so any other type throws ClassCastException; null is passed
        // to the field unchanged.
        ipField.setAddress((String)obj);
    }

    public String getTitleKey() {
        return PolicyPlugin.getBundleString("Choose_Client_IP_Search_Criteria");
    }

    public String getHelpId() {
        return "jatSearchClientIP";
    }

    /**
     * An invalid address is rejected first, then a restricted one. In either case focus goes back
     * to the field and false is returned, and a message appears only when showError is true.
     */
    public boolean setExpanded(boolean showError) {
        if (!IpPolicyItem.isValidIp(ipField.getAddress())) {
            ipField.requestFocus();
            if (showError) {
                String message = PolicyPlugin.getBundleString("Invalid_IP_Address");
                String title = PolicyPlugin.getBundleString("Invalid_IP_Title");
                ImaContext.getService().showInfoIn(this, message, title, JOptionPane.OK_OPTION);
            }
            return false;
        } else if (IpPolicyItem.isRestrictedIp(ipField.getAddress())) {
            ipField.requestFocus();
            if (showError) {
                String message = PolicyPlugin.getBundleString("Restricted_IP_Address");
                String title = PolicyPlugin.getBundleString("Invalid_IP_Title");
                ImaContext.getService().showInfoIn(this, message, title, JOptionPane.OK_OPTION);
            }
            return false;
        }
        return true;
    }
}
