/*
 * Builds the client IP page of the policy filter editor. The page has a checkbox that forces the
 * policy and a list of IP addresses or ranges, each marked selected or not; the type-two view adds
 * Add and Remove buttons. loadSettings fills the list with the policy's ignored ids as selected
 * items and its allowed ids as unselected items, and saveSettings writes them back the same way.
 * Add opens an IpRangeDialog inside a GenericDocumentDialog and appends the entry unless its label
 * is already listed, and Remove asks for confirmation first. Button, checkbox and list-selection
 * events all come back through actionPerformed and valueChanged.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.GenericDocumentDialog;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is the panel used to define client IP addresses that are allowed or denied.
 * 
 */
public class ClientIpFilterPanel extends FilterPanel implements ListSelectionListener, ActionListener
{

    public ClientIpFilterPanel(FilterListPanel policyeditor)
    {
        // The base constructor calls buildControls before this class's own field initializers run,
        // so the fields assigned there must stay without initializers or they would be reset after
        // construction.
        super(policyeditor);
    }

    public String getTitleKey()
    {
        return "Enable_Client_IP_Filter";
    }

    public void buildControls() throws Exception
    {
        // Bold version note at the top of the panel.
        if (PolicyPlugin.isPolicySupported())
        {
            LabelTextArea versionNote = new LabelTextArea();
            versionNote.setText(PolicyPlugin.getBundleString("Version_Note"));
            
            Font noteFont = versionNote.getFont();
            noteFont = noteFont.deriveFont(noteFont.getStyle() | Font.BOLD);
            versionNote.useDefaultFont = false;
            versionNote.setFont(noteFont);

            // Row 0 holds the bold note only when policies are supported; the other rows keep
            // fixed indexes, and an empty row 0 takes no space.
            add(versionNote, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        }

        String localizedtitle = PolicyPlugin.getBundleString("Allow_All_Client_IPs");
        allowAllWrapper = new LabeledControl(this, 0);
        allowAllWrapper.setText2(MnemonicUtil.stripMnemonics(localizedtitle));
        MnemonicUtil.setHotKey(allowAllWrapper, localizedtitle);

        // Only the type-two view listens to the allow-all box, so only there does ticking it
        // change the list through actionPerformed.
        if (isTypeTwo())
        {
            ((JCheckBox) allowAllWrapper.getComponent()).addActionListener(this);
        }

        add(allowAllWrapper.getComponent(), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        if (isTypeTwo())
        {
            String strallowlabel = PolicyPlugin.getBundleString("Allow_Deny_Prompt");
            add(new LabelTextArea(strallowlabel), 
                 new GridBagConstraints(0, 2, 1, 1, 0, 0, 
                                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                                        new Insets(0, 0, 5, 0), 0, 0));
        }

        String strrange = PolicyPlugin.getBundleString("Client_Address_Or_Address_Range");
        ipList = new AllowDenyListPanel(strrange, getViewType(), this);
        // The list is the one component with weight in both directions, so it absorbs any extra
        // space in the panel.
        add(ipList, new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        if (isTypeTwo())
        {
            add(createButtonPanel(), 
                new GridBagConstraints(0, 4, 1, 1, 1, 0,
                                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                                       new Insets(0, 0, 0, 0), 0, 0));
        }

        // Everything starts disabled; loadSettings later sets the enabled state through
        // setChecked.
        setEnabled(false);
    }

    /**
     * Lays out Add and Remove in one row, with an empty weighted panel in column 2 that pushes
     * both buttons to the left; both buttons report to actionPerformed.
     */
    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        
        String strlabel = PolicyPlugin.getBundleString("Add");
        addButton = new JButton();
        addButton.setText(MnemonicUtil.stripMnemonics(strlabel));
        MnemonicUtil.setHotKey(addButton, strlabel);

        strlabel = PolicyPlugin.getBundleString("Remove");
        removeButton = new JButton();
        removeButton.setText(MnemonicUtil.stripMnemonics(strlabel));
        MnemonicUtil.setHotKey(removeButton, strlabel);

        addButton.addActionListener(this);
        removeButton.addActionListener(this);

        buttonPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                          new Insets(3, 6, 0, 3), 0, 0));
        buttonPanel.add(removeButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                             new Insets(3, 3, 0, 3), 0, 0));
        buttonPanel.add(new JPanel(), 
            new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                   new Insets(0, 0, 0, 0), 0, 0));

        return buttonPanel;
    }

    public void loadSettings()
    {
        // Through FilterPanel.setChecked this ticks the enable box from the mandatory flag and
        // updates the enabled state of these controls.
        setChecked(policy.isMandatory());
        
        // A forced policy ticks allow-all and switches off allow marking in the list, the same
        // effect actionPerformed has when a user ticks the box.
        if (policy.isForced())
        {
            allowAllWrapper.setChecked(true);
            ipList.setAllowEnabled(false);
        }
        else
        {
            allowAllWrapper.setChecked(false);
            ipList.setAllowEnabled(true);
        }

        // Items are appended to whatever the list already holds. Example: ignored ids [A] and
        // allowed ids [B] load as A selected and B unselected, which saveSettings turns back into
        // the same two lists.
        Vector allownames = policy.getIgnoredIds();
        if (!allownames.isEmpty())
        {
            Enumeration enumNames = allownames.elements();
            for (; enumNames.hasMoreElements(); )
            {
                String currName = (String) enumNames.nextElement();
                IpPolicyItem newItem = new IpPolicyItem(currName);
                newItem.setSelected(true);
                ipList.addItem(newItem);
            }
        }
        
        // Despite the variable name, these are the allowed ids, and each one is added as an
        // unselected item.
        Vector denynames = policy.getAllowedIds();
        if (!denynames.isEmpty())
        {
            Enumeration enumNames = denynames.elements();
            for (; enumNames.hasMoreElements(); )
            {
                String currName = (String) enumNames.nextElement();
                IpPolicyItem newItem = new IpPolicyItem(currName);
                newItem.setSelected(false);
                ipList.addItem(newItem);
            }
        }
    }

    public boolean saveSettings(boolean bvalidateinput)
    {
        // Both boxes are written as they are; bvalidateinput is never read and the method always
        // returns true.
        policy.setAllowed(checkWrapper.isChecked());
        policy.setReadOnly(allowAllWrapper.isChecked());

        // Split the list entries into selected and unselected ids

        Vector ignorednames = new Vector();
        Vector allownames = new Vector();
        Enumeration ipenum = ipList.elements();
        for (; ipenum.hasMoreElements();)
        {
            IpPolicyItem currItem = (IpPolicyItem) ipenum.nextElement();
            if (currItem.isSelected())
            {
                // While allow-all is ticked, selected entries are left out of the ignored list and
                // so are dropped from the policy. Unselected entries are kept as allowed ids in
                // either case. Example: with allow-all ticked, selected A and unselected B save as
                // ignored [] and allowed [B].
                if (!allowAllWrapper.isChecked())
                {
                    ignorednames.add(currItem.getLabel());
                }
            }
            else
                allownames.add(currItem.getLabel());
        }

        policy.setIgnoredIds(ignorednames);
        policy.setAllowedIds(allownames);

        return true;
    }

    public void setEnabled(boolean benabled)
    {
        // Kept so that valueChanged can leave Remove disabled while the panel is off.
        enabledState = benabled;
        allowAllWrapper.setEnabled2(benabled);
        
        // The buttons exist only in the type-two view. Remove is enabled only when the panel is
        // enabled and the list has a selection.
        if (isTypeTwo())
        {
            addButton.setEnabled(benabled);
            removeButton.setEnabled(benabled && ipList.hasSelection());
        }       
        
        ipList.setEnabled(benabled);
    }

    public String toString()
    {
        return PolicyPlugin.getBundleString("Client_IP_Address");
    }

    /**
     * Runs on list selection changes: Remove follows the selection but stays off while the panel
     * is disabled.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        removeButton.setEnabled((enabledState) && (ipList.hasSelection()));
    }

    public void actionPerformed(ActionEvent e)
    {
        // Events are dispatched by source: the two buttons, then the allow-all box, which turns
        // off allow marking while it is ticked. Anything else, such as the enable box, goes to
        // FilterPanel, which updates the checked flag and the enabled state.
        if (e.getSource() == addButton)
            addEntry();
        else if (e.getSource() == removeButton)
            removeEntry();
        else if (e.getSource() == allowAllWrapper.getComponent())
            ipList.setAllowEnabled(!allowAllWrapper.isChecked());
        else
            super.actionPerformed(e);
    }

    public void addEntry()
    {
        // The IpRangeDialog view is added to this document dialog and wrapped in a ComponentItem
        // whose validator is the dialog's action handler.
        GenericDocumentDialog dialog = 
            new GenericDocumentDialog(strings.getPolicyList(), IpRangeDialog.class);

        IpRangeDialog iprange = new IpRangeDialog();
        dialog.addView(iprange);
       
        ComponentItem confdialog = new ComponentItem(strings, PolicyPlugin.getBundleString("Add_Client_IP_Title"), iprange);
        confdialog.setStatus(1);
        confdialog.setValidator(dialog.getActionHandler());
        confdialog.markDirty(true);
        confdialog.setKey("jatPolAddIPFilter");
        dialog.setDialog(confdialog);

        ImaContext.getService().showDialog(confdialog, null);

        // isModified is read as soon as showDialog returns; if it is false, nothing is added.
        if (dialog.isModified())
        {
            IpPolicyItem newitem = iprange.getEntry();

            // Reject an entry that is already in the list
            Enumeration ipenum = ipList.elements();
            for (; ipenum.hasMoreElements();)
            {
                IpPolicyItem olditem = (IpPolicyItem) ipenum.nextElement();
                // Labels are compared with equals, so only an exact string match counts. On a
                // match, an info box is shown and nothing is added.
                if (newitem.getLabel().equals(olditem.getLabel()))
                {
                    String strmsg = PolicyPlugin.getBundleString("Error_Duplicate_ClientIP");
                    String strtitle = PolicyPlugin.getBundleString("Title_Duplicate_ClientIP");
                    ImaContext.getService().showInfoIn(this, strmsg, strtitle, 0);
                    
                    return;
                }
            }

            // While allow-all is ticked, new items go in unselected, which saveSettings stores as
            // allowed ids instead of dropping them.
            if (allowAllWrapper.isChecked())
                newitem.setSelected(false);
            ipList.addItem(newitem);
        }
    }

    public void removeEntry()
    {
        // With no selection nothing happens; otherwise the wording depends on whether one or
        // several rows are selected.
        if (!ipList.hasSelection())
            return;

        String strmessage;
        if (ipList.hasMultipleSelection())
            strmessage = PolicyPlugin.getBundleString("Confirm_Remove_IP_Multi");
        else
            strmessage = PolicyPlugin.getBundleString("Confirm_Remove_IP");
        String strtitle = PolicyPlugin.getBundleString("Confirm_Remove_IP_Title");
        JOptionPane dialog = new JOptionPane();
        int retval = dialog.showConfirmDialog(this, strmessage, strtitle, dialog.YES_NO_OPTION, dialog.QUESTION_MESSAGE);

        // 0 is JOptionPane.YES_OPTION, so only Yes removes; No or closing the dialog keeps the
        // entries.
        if (retval == 0)
        {
            ipList.removeSelected();
        }
    }

    public void disposeFilter()
    {
        // The null check makes a second call do nothing.
        if (allowAllWrapper != null)
        {
            allowAllWrapper.stop();
            allowAllWrapper = null;
        }
    }

    public String getHelpId()
    {
        return "jatPolAssignIPAddr";
    }

    /**
     * When ticked, the policy is forced; its state also controls list marking and which entries
     * saveSettings keeps.
     */
    private LabeledControl allowAllWrapper;
    private AllowDenyListPanel ipList;
    private JButton addButton;
    private JButton removeButton;
    /**
     * The last value passed to setEnabled.
     */
    private boolean enabledState;
}
