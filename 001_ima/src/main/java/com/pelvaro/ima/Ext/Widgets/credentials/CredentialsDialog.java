/*
 * Builds a user name and password panel, wraps it in a FocusablePanel and hands it to ImaContext
 * as a ComponentItem whose validator is a CredentialsKeyHandler. That handler sets accepted and
 * closes the dialog, and showDialog then returns getCredentials() or null. UserNameListener tracks
 * whether a user name is typed and fires action events, which ForwardingActionListener turns into
 * enabling or disabling type 16. The static defaultDomain is shared by all instances and is
 * applied in getCredentials.
 */
package com.pelvaro.ima.Ext.Widgets.credentials;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.textfield.MaskedPasswordField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CredentialsDialog extends JPanel implements Runnable, StringEventListener {
    /**
     * label must not be null, and an empty label skips the top text row. accepted is read as soon
     * as showDialogOwned returns.
     */
    public static Credentials showDialog(DataProvider context, String label,
            String appKey, boolean allowEmpty, Credentials defaultValue,
            boolean onlyPassword, String domain) {
        // This is written to a static field, so the domain from the most recent call is the one
        // every later getCredentials uses.
        defaultDomain = domain;
        if(defaultValue == null)
            defaultValue = new Credentials();
        
        // Only the default user name is put into the field; its password and ticket are not shown.
        CredentialsDialog credsIn = new CredentialsDialog(defaultValue);
        if(onlyPassword)
            credsIn.disableUserName();
        // The wrapper passes requestDefaultFocus on to credsIn, so focus goes to the user name
        // field.
        JPanel ret = new FocusablePanel(credsIn, new GridBagLayout());
        ret.setMinimumSize(new java.awt.Dimension(400, 250));
        GridBagConstraints gbc = new GridBagConstraints();
        
        String title = ResourceUtils.getLocalizedString(credsIn.bundle, "EnterCredentials", "Enter User Credentials");
        ComponentItem windowRequest = new com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem(context,
                title, ret, credsIn);
        
        if(!label.equals("")) {
            gbc.gridy = 0;
            gbc.gridx = 0;
            gbc.gridwidth = 3;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(5, 10, 5, 10);
            ret.add(new LabelTextArea(label, 380), gbc);
        }
        
        gbc.gridwidth = 3;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        ret.add(credsIn, gbc);
        
        InputBinding keyValidator = new CredentialsKeyHandler(credsIn, windowRequest,
                20);
        windowRequest.setValidator(keyValidator);
        // With allowEmpty, type 16, which the handler treats as accept, starts disabled. Each
        // later user name edit re-enables it while the field is non-empty.
        if(allowEmpty) {
            keyValidator.setButtonsEnabled(16, false);
            credsIn.addActionListener(new ForwardingActionListener(keyValidator,
                    credsIn));
        }
        
        windowRequest.markDirty(true);
        windowRequest.setKey(appKey);
        
        Window active = ImaContext.getService().getOwnerWindow();
        ImaContext.getService().showDialogOwned(windowRequest, null, active);
        
        // Cancelling through type 4 also clears the password field before this check returns null.
        if(credsIn.accepted)
            return credsIn.getCredentials();
        else
            return null;
    }
    
    public static Credentials showDialog(DataProvider context, String label,
            String appKey, boolean allowEmpty, Credentials defaultValue,
            boolean onlyPassword) {
        return showDialog(context, label, appKey, allowEmpty, defaultValue,
                onlyPassword, "");
    }
    
    public static Credentials showDialog(DataProvider context, String label,
            String appKey, boolean allowEmpty, Credentials defaultValue) {
        return showDialog(context, label, appKey, allowEmpty, defaultValue, false);
    }
    protected static String defaultDomain = "";
    protected JTextField userNameField;
    protected MaskedPasswordField passwordField;
    protected java.util.ResourceBundle bundle;
    protected boolean accepted = false;
    protected boolean hasUserName = false;
    
    /**
     * Loads only the user name; a null default leaves both fields empty.
     */
    public CredentialsDialog(Credentials defaultValue) {
        this();
        if(defaultValue != null) {
            userNameField.setText(defaultValue.getUserName());
        }
    }
    
    public CredentialsDialog() {
        this.bundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
        
        setMinimumSize(new java.awt.Dimension(400, 100));
        setPreferredSize(getMinimumSize());
        setLayout(new GridBagLayout());
        
        String label = ResourceUtils.getStringOrDefault(this.bundle, "UserName","User Name");
        JLabel userNameLabel = new JLabel(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(userNameLabel, label);
        userNameField = new JTextField(30);
        userNameLabel.setLabelFor(userNameField);
        userNameField.getDocument().addDocumentListener(new UserNameListener(this));
        
        label = ResourceUtils.getStringOrDefault(this.bundle, "Password","Password");
        JLabel passwordLabel = new JLabel(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(passwordLabel, label);
        
        // The password is limited to 260 characters, and longer inserts are refused with a beep.
        passwordField = new MaskedPasswordField(new LengthLimitedDocument(260), null, 30);
        passwordField.enableInputMethods(false);
        passwordLabel.setLabelFor(passwordField);
        
        // Labels sit in column 0 with no weight and fields in column 1 with weightx 1.0, so extra
        // width goes to the fields.
        this.add(userNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 9, 0, 0), 37, 9));
        this.add(userNameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 6, 2, 6), 0, 4));
        this.add(passwordLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 9, 0, 0), 37, 9));
        this.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 6, 2, 6), 0, 4));
    }
    
    public boolean requestDefaultFocus() {
        userNameField.requestFocus();
        return true;
    }
    
    /**
     * Only the two fields change; super.setEnabled is not called, so the panel's own enabled state
     * is left as is.
     */
    public void setEnabled(boolean enabled) {
        userNameField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
    }
    
    /**
     * Builds a fresh object on each call. setDomain only fills the domain when the typed name had
     * none: "alice" with defaultDomain CORP becomes "CORP\alice", while "alice@CORP" keeps domain
     * CORP.
     */
    public Credentials getCredentials() {
        Credentials ret = new Credentials();
        ret.setUserName(userNameField.getText());
        ret.setPassword(passwordField.getPassword());
        ret.setDomain(defaultDomain);
        
        return ret;
    }
    
    public boolean isUserNameEntered() {
        return hasUserName;
    }
    
    /**
     * fireActionEvent notifies these in the order they were added; UserNameListener triggers it on
     * each user name edit.
     */
    protected java.util.Vector listeners = new java.util.Vector(1);
    protected String actionCommand = "CredDialog";
    
    public void setActionCommand(String actionCommand) {
        this.actionCommand = actionCommand;
    }
    
    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }
    
    public void removeActionListener(ActionListener listener) {
        listeners.remove(listener);
    }
    
    public void disableUserName() {
        userNameField.setEnabled(false);
    }
    
    public void fireActionEvent(ActionEvent e) {
        for(Enumeration i = listeners.elements();i.hasMoreElements();) {
            ActionListener listener = (ActionListener)i.nextElement();
            listener.actionPerformed(e);
        }
    }
    
    /**
     * Runs on the event thread through invokeLater from onAdd, so focus is requested only after
     * the events already queued.
     */
    public void run() {
        if(userNameField != null)
            userNameField.requestFocus();
    }
    
    public void onDelete(String key) {
    }
    
    /**
     * onAdd is the only callback that reacts, and it defers focusing the user name field to run().
     */
    public void onAdd(String key) {
        if(userNameField != null)
            SwingUtilities.invokeLater(this);
    }
    
    public void onRename(String key) {
    }
    
    public void onSelect(String key) {
    }
}
