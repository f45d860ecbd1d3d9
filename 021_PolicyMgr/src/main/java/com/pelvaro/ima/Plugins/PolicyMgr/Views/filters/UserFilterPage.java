/*
 * Edits a policy's allowed and denied users through a UserPickerPanel linked to an
 * AllowDenyListView, plus two option check boxes built only when PolicyPlugin.serverTier is above
 * zero. buildControls registers the picker with the policy's user model and reloads it.
 * loadSettings sets the base check box on every call, but it fetches users and sets the options
 * only once per page. saveSettings commits the picker first and stops if the commit is refused,
 * then writes the check box and option states to the policy. Toggling the non-anonymous option
 * turns the deny side on or off and records the result in allowNonAnon.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Ext.Widgets.accounts.SelectorView;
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
    
    /**
     * Row 0 holds the note, row 1 the options and row 2 the picker, which is the only row that
     * grows vertically.
     */
    public void buildControls() throws Exception
    {
        if (PolicyPlugin.isPolicySupported() && PolicyPlugin.serverTier > 0)
        {
    	    LabelTextArea lblWarning = new LabelTextArea();
    	    lblWarning.setText(PolicyPlugin.getBundleString("Version_Note"));
    	    Font font = lblWarning.getFont();
    	    Font boldFont = font.deriveFont(font.getStyle() | Font.BOLD);
    	    lblWarning.useDefaultFont = false;
    	    lblWarning.setFont(boldFont);
    	    
    	    add(lblWarning, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        }
        
        if (PolicyPlugin.serverTier > 0)
            add(buildOptionsPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        // The allow/deny view is created first because the picker takes it as an argument.
        allowDenyPanel = new AllowDenyListView(policy, PolicyPlugin.getBundleString("Allow_Label"), PolicyPlugin.getBundleString("Deny_Label"), PolicyPlugin.getBundleString("Allow_Deny_Prompt"), getViewType());

        userListWidget = new UserPickerPanel(getViewType(), isTypeTwo(), this, true, allowDenyPanel);

        // The widget is added as the only view of the policy's user model before the reload, so
        // the reload reaches it and the model shows it the accounts once they are converted.
        policy.getUserModel().addFinalView(userListWidget);
        policy.getUserModel().reload();

        strings.setWindowHandler(policy);

        add(userListWidget, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Guards loadSettings so the fetch and refresh run only once, even when called from several
     * threads.
     */
    private boolean initialized = false;

    public void loadSettings()
    {
        // The check box is set before the guard, so it follows the policy on every call.
        setChecked(policy.isLocked());   

        synchronized(this) {
            if (initialized)
                return;
            initialized = true;
        }

        super.loadSettings();
        
        userListWidget.fetchUsers();
        allowDenyPanel.refresh();

        // Without a server tier the options were never built, so the base check box is disabled
        // instead.
        if (PolicyPlugin.serverTier > 0)
        {
            nonAnonToggle.setChecked(policy.isHidden());
            anonToggle.setChecked(policy.isDisabled());
        }
        else
        {
            checkWrapper.setEnabled2(false);
        }
    }

    public boolean saveSettings(boolean validate)
    {
        // A refused commit returns false at once and writes nothing to the policy.
        if (!userListWidget.tryCommit(validate))
            return false;

        policy.setInheritable(checkWrapper.isChecked());

        if (PolicyPlugin.serverTier > 0)
        {
            policy.setOverridden(nonAnonToggle.isChecked());
            policy.setLocked(anonToggle.isChecked());
        }
        
        return true;
    }
    
    /**
     * Created only when serverTier is above zero, and null otherwise and after release.
     */
    private LabeledControl nonAnonToggle, anonToggle;

    private JPanel buildOptionsPanel()
    {
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridBagLayout());

        String instructions;

        instructions = PolicyPlugin.getBundleString("Allow_NonAnon_Users");
        nonAnonToggle = new LabeledControl(this, 0);
        nonAnonToggle.setText2(MnemonicUtil.stripMnemonics(instructions));
        MnemonicUtil.setHotKey(nonAnonToggle, instructions);        
        // Only type-two views react to the non-anonymous toggle; the anonymous toggle has no
        // listener.
        if (isTypeTwo())
            ((JCheckBox)nonAnonToggle.getComponent()).addActionListener(this);

        instructions = PolicyPlugin.getBundleString("Allow_Anon_Users");
        anonToggle = new LabeledControl(this, 0);
        anonToggle.setText2(MnemonicUtil.stripMnemonics(instructions));
        MnemonicUtil.setHotKey(anonToggle, instructions);

        Dimension checkSize = nonAnonToggle.getComponent().getPreferredSize();
        Dimension minSize = anonToggle.getComponent().getPreferredSize();

        // Pad both check boxes by 40 pixels and give them the same width.
        checkSize.width += 40;
        minSize.width += 40;

        // Example: preferred widths 120 and 150 become 160 and 190, and then both are set to 190.
        if (checkSize.width > minSize.width)
            minSize.width = checkSize.width;
        else
            checkSize.width = minSize.width;

        nonAnonToggle.getComponent().setPreferredSize(checkSize);
        anonToggle.getComponent().setPreferredSize(minSize);

        bottomPanel.add(nonAnonToggle.getComponent(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        bottomPanel.add(anonToggle.getComponent(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The filler in column 1 spans both rows and takes the spare width, keeping the check
        // boxes at the left.
        bottomPanel.add(new JPanel(), new GridBagConstraints(1, 0, 1, 2, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        return bottomPanel;
    }
    
    /**
     * The picker's editing follows the state. allowDenyPanel is set in buildControls, so this must
     * not run before that.
     */
    public void setEnabled(boolean state)
    {
        if (userListWidget != null)
        {
            if (state)
                userListWidget.enableEditing();
            else
                userListWidget.disableEditing();
        }
        
        if (PolicyPlugin.serverTier > 0)
        {
            nonAnonToggle.setEnabled2(state);
            anonToggle.setEnabled2(state);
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
            // allowNonAnon is the inverse of the check box: checking it makes the value false and
            // disables the deny side.
            allowNonAnon = !nonAnonToggle.isChecked();
            allowDenyPanel.setDenyEnabled(allowNonAnon);
        }
        else
            super.actionPerformed(e);
    }
    
    public boolean getAllowNonAnon()
    {
        // Starts true and changes only through actionPerformed.
        return allowNonAnon;
    }

    /**
     * Stops both toggles and disposes of the picker, nulling each one so repeated calls do
     * nothing.
     */
    public void release()
    {
        if (nonAnonToggle != null)
        {
            nonAnonToggle.stop();
            nonAnonToggle = null;
        }

        if (anonToggle != null)
        {
            anonToggle.stop();
            anonToggle = null;
        }

        if (userListWidget != null)
        {
            userListWidget.dispose();
            userListWidget = null;
        }
    }

    public String getHelpId()
    {
        return "jatPolAssignUsers";
    }
    
    private boolean allowNonAnon= true;
    private UserPickerPanel userListWidget;
    private SelectorView userSelector;
    private AllowDenyListView allowDenyPanel;
    
    /**
     * No action is taken when the user list is shown or hidden.
     */
    public void setUserListVisible(boolean suppress)
    {
    }
    
    /**
     * The user count is ignored.
     */
    public void UserListChanged(int nNbrUsers)
    {
    }
}
