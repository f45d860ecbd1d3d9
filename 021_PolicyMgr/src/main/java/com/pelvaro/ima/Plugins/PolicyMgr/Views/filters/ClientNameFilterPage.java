/*
 * Edits a policy's client names, each marked as excluded or included, alongside the base page's
 * ignore-all check box and an allow-all toggle. loadSettings copies the policy's flags and its
 * excluded then included ids into an AllowDenyListPanel, marking excluded names as selected.
 * saveSettings walks the list back and splits the labels by selection into the excluded and
 * included vectors. The add and remove buttons and the toggle's listener exist only when isTypeTwo
 * is true, and actionPerformed routes their events. While the allow-all toggle is checked, the
 * list's allow side is disabled and selected names are saved in neither vector.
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
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Filter page for the allowed and denied client names of a policy.
 */

public class ClientNameFilterPage extends FilterPanel implements ListSelectionListener, ActionListener
{


    /**
     * Its checked state is written to the policy's default flag; while it is checked, the list's
     * allow side is disabled. release sets it to null.
     */
    private LabeledControl allowAllToggle;

    /**
     * Holds NamePolicyItem entries; each entry's selected state decides whether it is saved as
     * excluded (selected) or included.
     */
    private AllowDenyListPanel clientNameList;

    /**
     * Created only in buildButtonPanel, which runs only for type-two views, so both stay null
     * otherwise.
     */
    private JButton addButton, removeButton;

    /**
     * The last state passed to setEnabled, kept so valueChanged can enable the remove button only
     * while the page itself is enabled.
     */
    private boolean enabled;

    /**
     * Cache of the ClientNameDialog class, filled by addClientName on first use and shared by all
     * instances.
     */
    static Class panelClass;

    public ClientNameFilterPage(FilterListPanel parent)
    {
        super(parent);
    }

    public String getTitleKey() { return "Enable_Client_Name_Filter"; }

    /**
     * Lays out one grid column: an optional bold note in row 0, the toggle in row 1, a type-two
     * prompt in row 2, the name list in row 3 (the only row that grows vertically) and the
     * type-two buttons in row 4. The page ends disabled until setEnabled is called again.
     */
    public void buildControls() throws Exception
    {
        String instructions;
        
        if (PolicyPlugin.isPolicySupported())
        {
    	    LabelTextArea lblWarning = new LabelTextArea();
    	    lblWarning.setText(PolicyPlugin.getBundleString("Version_Note"));
    	    Font font = lblWarning.getFont();
    	    // OR-ing in BOLD keeps any other style bits the current font already has.
    	    Font boldFont = font.deriveFont(font.getStyle() | Font.BOLD);
    	    lblWarning.useDefaultFont = false;
    	    lblWarning.setFont(boldFont);
    	    
    	    add(lblWarning, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        }

        instructions= PolicyPlugin.getBundleString("Allow_All_Client_Names");
        allowAllToggle = new LabeledControl(this, 0);
        allowAllToggle.setText2(MnemonicUtil.stripMnemonics(instructions));
        MnemonicUtil.setHotKey(allowAllToggle, instructions);        
        // Only type-two views react to the toggle; in other views it is shown but does not change
        // the list.
        if (isTypeTwo())
            ((JCheckBox)allowAllToggle.getComponent()).addActionListener(this);
        add(allowAllToggle.getComponent(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        if (isTypeTwo())
        {
            instructions = PolicyPlugin.getBundleString("Allow_Deny_Prompt");
            add(new LabelTextArea(instructions), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        }

        instructions = PolicyPlugin.getBundleString("Client_Name_Label");

        clientNameList = new AllowDenyListPanel(instructions, getViewType(), this);
        add(clientNameList, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        if (isTypeTwo())
            add(buildButtonPanel(), new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // This call must come after the buttons are built, because in type-two views setEnabled
        // touches them.
        setEnabled(false);
    }

    /**
     * Puts Add and Remove on one row, followed by an empty panel with weight 1.0 that takes the
     * spare width so the buttons stay at the left.
     */
    private JPanel buildButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());

        String instructions = PolicyPlugin.getBundleString("Add");
        addButton = new JButton();
        // The visible text has its mnemonic marker stripped, while setHotKey is given the
        // unstripped string.
        addButton.setText(MnemonicUtil.stripMnemonics(instructions));
        MnemonicUtil.setHotKey(addButton, instructions);
        
        instructions = PolicyPlugin.getBundleString("Remove");
        removeButton = new JButton();
        removeButton.setText(MnemonicUtil.stripMnemonics(instructions));
        MnemonicUtil.setHotKey(removeButton, instructions);

        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        buttonPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 0, 3), 0, 0));
        buttonPanel.add(removeButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 3), 0, 0));
        buttonPanel.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));                

        return buttonPanel;
    }

    /**
     * Excluded ids become selected items and included ids become unselected ones, with the
     * excluded names added first. An empty vector adds nothing, and every element is cast to
     * String.
     */
    public void loadSettings()
    {
        setChecked(policy.isIgnoringAll());
        // A default policy checks the toggle and disables the list's allow side, the same state
        // actionPerformed sets when the user checks the toggle.
        if (policy.isDefault())
        {
            allowAllToggle.setChecked(true);
            clientNameList.setAllowEnabled(false);
        }
        else
        {
            allowAllToggle.setChecked(false);
            clientNameList.setAllowEnabled(true);
        }

        Vector data = policy.getExcludedIds();
        if (!data.isEmpty())
        {
            for (Iterator dsIterator = data.iterator(); dsIterator.hasNext(); )
            {
                String name = (String) dsIterator.next();
                NamePolicyItem item = new NamePolicyItem(name);
                item.setSelected(true);
                clientNameList.addItem(item);
            }
        }

        data = policy.getIncludedIds();
        if (!data.isEmpty())
        {
            for (Iterator dsIterator = data.iterator(); dsIterator.hasNext(); )
            {
                String name = (String) dsIterator.next();
                NamePolicyItem item = new NamePolicyItem(name);
                item.setSelected(false);
                clientNameList.addItem(item);
            }
        }
    }

    /**
     * validate is not used, and the method always returns true. Example: items a (selected) and b
     * (unselected) with the toggle clear give excluded [a] and included [b]; with the toggle
     * checked, a is dropped and only [b] is saved as included.
     */
    public boolean saveSettings(boolean validate)
    {
        policy.setIgnoringAll(checkWrapper.isChecked());
        policy.setDefault(allowAllToggle.isChecked());

        Vector selected = new Vector();
        Vector unselected = new Vector();

        for (Enumeration elems = clientNameList.elements(); elems.hasMoreElements();)
        {
            NamePolicyItem item = (NamePolicyItem) elems.nextElement();
            if( item.isSelected() )            
            {				
			// With allow-all checked, a selected name goes into neither vector, because the
			// continue skips the add to unselected.
			if(!allowAllToggle.isChecked())
				selected.add(item.getLabel());
			continue;
            }			
            unselected.add(item.getLabel());
        }

        // Both id vectors are replaced whole, so names removed from the list no longer appear in
        // the policy.
        policy.setExcludedIds(selected);
        policy.setIncludedIds(unselected);

        return true;
    }

    /**
     * Sets the enabled state of all controls on the panel.
     */
    public void setEnabled(boolean state)
    {
        enabled = state;
        allowAllToggle.setEnabled2(state);
        if (isTypeTwo())
        {
            addButton.setEnabled(state);
            // The remove button needs the page enabled and at least one selected name in the list.
            removeButton.setEnabled(state && clientNameList.hasSelection());
        }
            
        clientNameList.setEnabled(state);
    }

    /**
     * Returns the name to be used for the list of titles on the main dialog.
     */
    public String toString()
    {
        return PolicyPlugin.getBundleString("Client_Name");
    }

    /**
     * Selection changed in dialog list.
     */
    public void valueChanged(ListSelectionEvent e) 
    {
        // Reads the enabled field rather than the component state, so a selection made while the
        // page is disabled leaves the button off.
        removeButton.setEnabled(enabled && clientNameList.hasSelection());
    }
    
    public void actionPerformed(ActionEvent e) 
    {
        // Events from any source other than the two buttons and the toggle go to FilterPanel's
        // handler.
        if (e.getSource() == addButton)
            addClientName();
        else if (e.getSource() == removeButton)
            removeClientName();
        else if (e.getSource() == allowAllToggle.getComponent())
            clientNameList.setAllowEnabled(!allowAllToggle.isChecked());
        else
            super.actionPerformed(e);
    }

    /**
     * Shows a dialog for adding a new client name to the list.
     */
    public void addClientName()
    {
        // The dialog class is loaded by name once and cached in panelClass, and later calls reuse
        // it.
        GenericDocumentDialog bindingWrapper = new GenericDocumentDialog(strings.getPolicyList(), panelClass == null ? (panelClass = classForName("com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.ClientNameDialog")) : panelClass);
        ClientNameDialog nameDialog = new ClientNameDialog();

        bindingWrapper.addView(nameDialog);
        ComponentItem dialog = new ComponentItem(strings, PolicyPlugin.getBundleString("Add_Client_Name_Title"), nameDialog);
        dialog.setStatus(1);
        // The wrapper and the ComponentItem refer to each other: the item's validator is the
        // wrapper's action handler, and the wrapper is given the item before showDialog.
        dialog.setValidator(bindingWrapper.getActionHandler());
        dialog.markDirty(true);
        dialog.setKey("jatPolAddClientNameFilter");
        bindingWrapper.setDialog(dialog);
        ImaContext.getService().showDialog(dialog, null);
        // The name is read back only when the wrapper reports a change. It is compared by exact,
        // case-sensitive label, and a duplicate shows an error and adds nothing.
        if (bindingWrapper.isModified())
        {
            NamePolicyItem newItem = nameDialog.getClientName();
            for (Enumeration e2 = clientNameList.elements(); e2.hasMoreElements(); )
            {
                NamePolicyItem item = (NamePolicyItem) e2.nextElement();
                if (newItem.getLabel().equals(item.getLabel()))
                {
                    String errMsg = PolicyPlugin.getBundleString("Error_Duplicate_ClientName");
                    String errTitle = PolicyPlugin.getBundleString("Title_Duplicate_ClientName");                    
                    ImaContext.getService().showInfoIn(this, errMsg, errTitle, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // While allow-all is checked, the new name is forced to unselected, because
            // saveSettings would drop a selected name.
            if(allowAllToggle.isChecked())			
		newItem.setSelected(false);		
            clientNameList.addItem(newItem);

        }
    }
    
    /**
     * Removes selected client names from the list.
     */
    public void removeClientName()
    {
        // Nothing happens when no name is selected; the confirmation text differs for one selected
        // name and several.
        if (!clientNameList.hasSelection())
            return;
        
        String message, title;
            
        if (clientNameList.hasMultipleSelection())
            message= PolicyPlugin.getBundleString("Confirm_Remove_Name_Multi");
        else
            message= PolicyPlugin.getBundleString("Confirm_Remove_Name");

        title= PolicyPlugin.getBundleString("Confirm_Remove_Name_Title");
    
        JOptionPane pane = new JOptionPane();
        int res = JOptionPane.showConfirmDialog(ClientNameFilterPage.this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // In Swing, OK_OPTION and YES_OPTION share the value 0, so removal goes ahead only when
        // the user answers Yes.
        if (res != JOptionPane.OK_OPTION)
            return;

        clientNameList.removeSelected();
    }

    /**
     * Stops the toggle and drops the reference, so a second call does nothing.
     */
    public void release()
    {
        if (allowAllToggle != null)
        {
            allowAllToggle.stop();
            allowAllToggle = null;
        }
    }

    public String getHelpId()
    {
        return "jatPolAssignClientNames";
    }

    /**
     * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
