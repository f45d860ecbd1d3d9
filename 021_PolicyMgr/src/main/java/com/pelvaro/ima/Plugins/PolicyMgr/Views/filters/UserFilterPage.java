package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.ui.controls.CheckBoxField;
import com.pelvaro.ima.Ext.Framework.Tools.ControlUtils;
import com.pelvaro.ima.Ext.Framework.events.UserListListener;
import com.pelvaro.ima.Ext.Widgets.labels.InstructionLabel;
import com.pelvaro.ima.Ext.Widgets.users.UserListPanel;
import com.pelvaro.ima.Ext.Widgets.users.UserSelector;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.AllowDenyListView;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class UserFilterPage extends FilterPanel implements UserListListener, ActionListener
{

    public UserFilterPage(FilterListPanel parent)
    {
        super(parent);
    }

    public String getTitleKey() { return "Enable_Users_Filter"; }
    
    public void buildControls() throws Exception
    {
        // serverTier > 0 gates both the note and the options panel. When it is 0, nonAnonToggle
        // and anonToggle stay null, and every use of them checks the same condition.
        if (PolicyPlugin.isPolicySupported() && PolicyPlugin.serverTier > 0)
        {
    	    InstructionLabel lblWarning = new InstructionLabel();
    	    lblWarning.setText(PolicyPlugin.getBundleString("Version_Note"));
    	    Font font = lblWarning.getFont();
    	    Font boldFont = font.deriveFont(font.getStyle() | Font.BOLD);
    	    lblWarning.bold = false;
    	    lblWarning.setFont(boldFont);
    	    
    	    add(lblWarning, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        }
        
        if (PolicyPlugin.serverTier > 0)
            add(buildOptionsPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        allowDenyPanel = new AllowDenyListView(policy, PolicyPlugin.getBundleString("Allow_Label"), PolicyPlugin.getBundleString("Deny_Label"), PolicyPlugin.getBundleString("Allow_Deny_Prompt"), getOwnerFrame());

        userListWidget = new UserListPanel(getOwnerFrame(), isEditable(), this, true, allowDenyPanel);

        // The widget is added as a view of the policy's user model before the reload, so the
        // reload reaches it.
        policy.getUserModel().addView(userListWidget);
        policy.getUserModel().reload();

        strings.register(policy);

        add(userListWidget, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        policy.addUserListListener(this);
    }

    private boolean initialized = false;

    /**
     * The check box is set on every call, but the user list and toggles are loaded only on the
     * first call.
     */
    public void loadSettings()
    {
        setChecked(policy.isLocked());   

        // The flag is tested and set under the lock, so only one caller gets past it.
        synchronized(this) {
            if (initialized)
                return;
            initialized = true;
        }

        super.loadSettings();
        
        userListWidget.loadUsers();
        ((UserSelector) (Object) userListWidget.getUserSelector()).refresh();

        if (PolicyPlugin.serverTier > 0)
        {
            nonAnonToggle.setSelected(policy.isHidden());
            anonToggle.setSelected(policy.isDisabled());
        }
        else
        {
            // With serverTier 0 the filter's check box is disabled.
            checkWrapper.setEnabled(false);
        }
    }

    public boolean saveSettings(boolean validate)
    {
        // A failed validation returns false before anything is written. FilterListPanel then
        // cancels the save or keeps this page selected.
        if (!userListWidget.validateSelection())
            return false;

        policy.setInheritable(checkWrapper.isSelected());

        if (PolicyPlugin.serverTier > 0)
        {
            policy.setOverridden(nonAnonToggle.isSelected());
            policy.setLocked(anonToggle.isSelected());
        }
        
        return true;
    }
    
    private CheckBoxField nonAnonToggle, anonToggle;

    private JPanel buildOptionsPanel()
    {
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridBagLayout());

        String instructions;

        instructions = PolicyPlugin.getBundleString("Allow_NonAnon_Users");
        nonAnonToggle = new CheckBoxField(this, 0);
        nonAnonToggle.setText(ControlUtils.removeMnemonic(instructions));
        ControlUtils.applyMnemonic(nonAnonToggle, instructions);        
        // Only the non-anonymous toggle has a listener. The anonymous toggle drives nothing on
        // this page.
        if (isEditable())
            ((JCheckBox)nonAnonToggle.getComponent()).addActionListener(this);

        instructions = PolicyPlugin.getBundleString("Allow_Anon_Users");
        anonToggle = new CheckBoxField(this, 0);
        anonToggle.setText(ControlUtils.removeMnemonic(instructions));
        ControlUtils.applyMnemonic(anonToggle, instructions);

        Dimension checkSize = nonAnonToggle.getComponent().getPreferredSize();
        Dimension minSize = anonToggle.getComponent().getPreferredSize();

        // Pad both check boxes by 40 pixels and give them the same width.
        checkSize.width += 40;
        minSize.width += 40;

        if (checkSize.width > minSize.width)
            minSize.width = checkSize.width;
        else
            checkSize.width = minSize.width;

        nonAnonToggle.getComponent().setPreferredSize(checkSize);
        anonToggle.getComponent().setPreferredSize(minSize);

        bottomPanel.add(nonAnonToggle.getComponent(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        bottomPanel.add(anonToggle.getComponent(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        bottomPanel.add(new JPanel(), new GridBagConstraints(1, 0, 1, 2, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        return bottomPanel;
    }
    
    public void setEnabled(boolean state)
    {
        // userListWidget is null after release.
        if (userListWidget != null)
        {
            if (state)
                userListWidget.enableControls();
            else
                userListWidget.disableControls();
        }
        
        if (PolicyPlugin.serverTier > 0)
        {
            nonAnonToggle.setEnabled(state);
            anonToggle.setEnabled(state);
        }

        allowDenyPanel.setListEnabled(state);
    }

    public String toString()
    {
        return PolicyPlugin.getBundleString("Users");
    }
    
    /**
     * Toggling the non-anonymous users option updates the deny list state.
     */
    public void actionPerformed(ActionEvent e) 
    {
        if (nonAnonToggle != null && e.getSource() == nonAnonToggle.getComponent())
        {
            // allowNonAnon is the inverse of the check box: checking it disables the deny list. It
            // starts as true.
            allowNonAnon = !nonAnonToggle.isSelected();
            allowDenyPanel.setDenyEnabled(allowNonAnon);
        }
        else
            super.actionPerformed(e);
    }
    
    public boolean getAllowNonAnon()
    {
        return allowNonAnon;
    }

    public void release()
    {
        if (nonAnonToggle != null)
        {
            nonAnonToggle.dispose();
            nonAnonToggle = null;
        }

        if (anonToggle != null)
        {
            anonToggle.dispose();
            anonToggle = null;
        }

        if (userListWidget != null)
        {
            userListWidget.release();
            userListWidget = null;
        }
    }

    public String getHelpId()
    {
        return "jatPolAssignUsers";
    }
    
    private boolean allowNonAnon= true;
    private UserListPanel userListWidget;
    private UserSelector userSelector;
    private AllowDenyListView allowDenyPanel;
    
    /**
     * No action is taken when suppression is requested.
     */
    public void setSuppressed(boolean suppress)
    {
    }
    
    /**
     * User count changes are ignored here.
     */
    public void UserListChanged(int nNbrUsers)
    {
    }
}
