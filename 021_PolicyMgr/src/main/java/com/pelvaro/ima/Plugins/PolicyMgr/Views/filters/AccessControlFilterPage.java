package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.msam.ZoneListPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Filter page for the access control filter: the policy applies to all connections made through
 * the access gateway, to those that meet one of the listed farm:condition entries, or to
 * connections not made through the gateway. The choice is the policy's mode (0, 1, 2 in that
 * order), the entries its subnet list, and the check box its scheduled flag.
 */
public class AccessControlFilterPage extends FilterPanel
{
    public AccessControlFilterPage(FilterListPanel parent)
    {
        super(parent);
    }

    public String getTitleKey() { return "Enable_Access_Control_Filter"; }

    public void buildControls() throws Exception
    {
        allRadio = createRadio("Access_Control_Filter_rbAllMsam");
        condRadio = createRadio("Access_Control_Filter_rbMsamCond");
        notRadio = createRadio("Access_Control_Filter_rbNotMsam");

        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(condRadio);
        group.add(notRadio);

        // Read-only pages show the entries without the add, edit and remove buttons.
        entryList = new ZoneListPanel(isTypeOne());

        add(allRadio, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
        add(condRadio, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
        add(entryList, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 20, 3, 0), 0, 0));
        add(notRadio, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        setEnabled(false);
    }

    private JRadioButton createRadio(String key)
    {
        String text = PolicyPlugin.getBundleString(key);
        JRadioButton radio = new JRadioButton(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(radio, text);
        // The entry list is usable only while the condition choice is selected.
        radio.addActionListener(this);
        return radio;
    }

    public void loadSettings()
    {
        setChecked(policy.isScheduled());

        byte mode = policy.getMode();
        if (mode == 1)
            condRadio.setSelected(true);
        else if (mode == 2)
            notRadio.setSelected(true);
        else
            allRadio.setSelected(true);

        entryList.setEntriesFromList(policy.getSubnets());
        setEnabled(isChecked());
    }

    public boolean saveSettings(boolean validate)
    {
        policy.setScheduled(checkWrapper.isChecked());

        if (condRadio.isSelected())
            policy.setMode((byte) 1);
        else if (notRadio.isSelected())
            policy.setMode((byte) 2);
        else
            policy.setMode((byte) 0);

        Vector entries = new Vector();
        entryList.fillEntries(entries);
        policy.setSubnets(entries);

        return true;
    }

    /**
     * Sets the enabled state of all controls on the panel.
     */
    public void setEnabled(boolean state)
    {
        boolean editable = state && isTypeTwo();
        allRadio.setEnabled(editable);
        condRadio.setEnabled(editable);
        notRadio.setEnabled(editable);
        if (editable && condRadio.isSelected())
            entryList.enableAll();
        else
            entryList.disableAll();
    }

    /**
     * Returns the name to be used for the list of titles on the main dialog.
     */
    public String toString()
    {
        return PolicyPlugin.getBundleString("Access_Control");
    }

    public String getHelpId()
    {
        return "jatPolAssignAccessControl";
    }

    private JRadioButton allRadio;
    private JRadioButton condRadio;
    private JRadioButton notRadio;
    private ZoneListPanel entryList;
}
