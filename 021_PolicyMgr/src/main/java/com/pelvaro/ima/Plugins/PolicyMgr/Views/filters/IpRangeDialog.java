/*
 * Dialog view for one client IP entry, either a start and end range or a single address, chosen
 * with two radio buttons in a ButtonGroup. activate resets it to range mode, and actionPerformed
 * keeps the fields of the unchosen mode disabled. setExpanded validates only the chosen mode, and
 * getEntry builds an IpPolicyItem from that mode. ClientIpFilterPanel reads getEntry after its
 * dialog reports a change.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This is the class that implements the dialog for adding both IP address ranges and individual IP addresses.
 * 
 */
public class IpRangeDialog extends BaseView implements ActionListener
{

    public IpRangeDialog()
    {
        super(2);

        try
        {
            // A build failure is printed and swallowed, so the view can end up partly built.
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
        // Each activation returns to range mode whatever was chosen before, and updateEnabled then
        // matches the fields to that mode.
        ipRangeButton.setSelected(true);
        ipAddressButton.setSelected(false);
        updateEnabled();
    }

    public void setActive2(boolean bvalidateinput)
    {

    }

    public boolean setExpanded(boolean binteractive)
    {
        boolean badd = true;
        // The default message key, used when an address fails isValidIp; the later checks replace
        // it with their own key.
        String errormsg = "Invalid_IP_Address";

        if (ipRangeButton.isSelected())
        {
            if (!IpPolicyItem.isValidIp(startField.getAddress()))
            {
                badd = false;
                startField.requestFocus();
            }
            else if (!IpPolicyItem.isValidIp(endField.getAddress()))
            {
                badd = false;
                endField.requestFocus();
            }
            else if (!IpPolicyItem.isLessThan(startField.getAddress(), endField.getAddress()))
            {
                badd = false;
                errormsg = "Invalid_IP_Range_NotIncreasing";
                startField.requestFocus();
            }
            else if (IpPolicyItem.isRestrictedIp(startField.getAddress()))
            {
                badd = false;
                errormsg = "Restricted_IP_Address";
                startField.requestFocus();
            }
            else if (IpPolicyItem.isRestrictedIp(endField.getAddress()))
            {
                badd = false;
                errormsg = "Restricted_IP_Address";
                endField.requestFocus();
            }
        }
        else
        {
            // Single-address mode checks only addressField; the range fields are ignored even when
            // filled.
            if (!IpPolicyItem.isValidIp(addressField.getAddress()))
            {
                badd = false;
                addressField.requestFocus();
            }
            else if (IpPolicyItem.isRestrictedIp(addressField.getAddress()))
            {
                badd = false;
                errormsg = "Restricted_IP_Address";
                addressField.requestFocus();
            }
        }

        // Focus has already moved to the failing field; a message box appears only for interactive
        // calls, using the key chosen above.
        if (!badd && binteractive)
        {
            String strmsg = PolicyPlugin.getInstance().getBundleString(errormsg);
            String strtitle = PolicyPlugin.getInstance().getBundleString("Invalid_IP_Title");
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

        String str_IPRange = PolicyPlugin.getInstance().getBundleString("IP_Range");
        ipRangeButton = new JRadioButton(MnemonicUtil.stripMnemonics(str_IPRange));
        MnemonicUtil.setHotKey(ipRangeButton, str_IPRange);
        String str_IPAddress = PolicyPlugin.getInstance().getBundleString("IP_Address");
        ipAddressButton = new JRadioButton(MnemonicUtil.stripMnemonics(str_IPAddress));
        MnemonicUtil.setHotKey(ipAddressButton, str_IPAddress);

        // The ButtonGroup keeps exactly one mode selected, which lets setExpanded and getEntry
        // test only ipRangeButton.
        ButtonGroup rbutt_group = new ButtonGroup();
        rbutt_group.add(ipRangeButton);
        rbutt_group.add(ipAddressButton);

        ipRangeButton.addActionListener(this);
        ipAddressButton.addActionListener(this);

        // Radio buttons span both columns; labels sit in column 0, indented 25 pixels under their
        // button, and fields sit in column 1.
        add(ipRangeButton, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        String str_StartAddress = PolicyPlugin.getInstance().getBundleString("Start_Address");
        startLabel = new JLabel(MnemonicUtil.stripMnemonics(str_StartAddress));
        MnemonicUtil.setHotKey(startLabel, str_StartAddress);
        String str_EndAddress = PolicyPlugin.getInstance().getBundleString("End_Address");
        endLabel = new JLabel(MnemonicUtil.stripMnemonics(str_EndAddress));
        MnemonicUtil.setHotKey(endLabel, str_EndAddress);
        startField = new IpAddressField();
        // setLabelFor makes each label's mnemonic move focus to its field.
        startLabel.setLabelFor(startField);
        endField = new IpAddressField();
        endLabel.setLabelFor(endField);

        add(startLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 5), 0, 0));
        add(startField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
        add(endLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 5, 5), 0, 0));
        add(endField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 10), 0, 0));

        add(ipAddressButton, new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));

        String str_IPAddressLabel = PolicyPlugin.getInstance().getBundleString("IP_Address_Label");
        addressLabel = new JLabel(MnemonicUtil.stripMnemonics(str_IPAddressLabel));
        MnemonicUtil.setHotKey(addressLabel, str_IPAddressLabel);
        addressField = new IpAddressField();
        addressLabel.setLabelFor(addressField);

        add(addressLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 5), 0, 0));
        add(addressField, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 10), 0, 0));

        // Filler panel that takes the spare space so the controls stay at the top left.
        add(new JPanel(), new GridBagConstraints(0, 5, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        validate();
        init();
    }

    private void updateEnabled()
    {
        // Range labels and fields are enabled only in range mode, and the address label and field
        // only in address mode.
        startLabel.setEnabled(ipRangeButton.isSelected());
        endLabel.setEnabled(ipRangeButton.isSelected());
        startField.setEnabled(ipRangeButton.isSelected());
        endField.setEnabled(ipRangeButton.isSelected());

        addressLabel.setEnabled(ipAddressButton.isSelected());
        addressField.setEnabled(ipAddressButton.isSelected());
    }

    public void actionPerformed(ActionEvent e)
    {
        // Only the two radio buttons are registered with this listener; other sources are ignored.
        if (e.getSource() == ipRangeButton || e.getSource() == ipAddressButton)
            updateEnabled();
    }

    public IpPolicyItem getEntry()
    {
        // A range uses the two-address constructor and a single address uses the one-address
        // constructor; nothing is checked here, so callers rely on setExpanded having passed.
        if (ipRangeButton.isSelected())
        {
            return new IpPolicyItem(startField.getAddress(), endField.getAddress());
        }
        else
        {
            return new IpPolicyItem(addressField.getAddress());
        }
    }

    /**
     * Package-private fields, assigned only in buildLayout.
     */
    JRadioButton ipRangeButton;
    JRadioButton ipAddressButton;
    JLabel startLabel;
    JLabel endLabel;
    JLabel addressLabel;
    IpAddressField startField;
    IpAddressField endField;
    IpAddressField addressField;

    /** This view has no field to focus first. */
    public void onFocus()
    {
    }
}
