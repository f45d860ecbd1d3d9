/*
 * Edits the profile display name, user name and password of a MailConfigDocument, using the same
 * ComponentItem pattern as the address view but with a ProfileSettingsDialogHandler as validator.
 * The three fields sit in a titled GridBag panel that fills the centre of a BorderLayout. A
 * forward setActive2 call copies doc.configReply into the fields once, guarded by the loaded and
 * dirty flags; a backward call writes them back and then calls doc.setPending with 3 and null.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.textfield.MaskedPasswordField;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

/**
 * UI for entering user profile settings
 */
class MapiProfileEditView extends BaseView implements ActionListener, StringEventListener {

    /**
     * The display name is capped at 64 characters; user name and password both use the 255 cap
     * below.
     */
    private static final int MAX_NAME_LENGTH = 64;
    private static final int MAX_USER_LENGTH = 255;

    ComponentItem profileEditor;
    ThemedTextField nameField, userField;
    MaskedPasswordField passwordField;

    private final MailConfigView owner;

    boolean loaded;
    boolean dirty;

    public MapiProfileEditView(MailConfigView owner, MailConfigDocument doc) {
        this.owner = owner;
        this.loaded = false;
        // True so the first forward setActive2 call loads the fields; nothing else in this class
        // sets it back to true.
        this.dirty = true;
        buildLayout();
        String title = RmPlugin.getString("ALERT_HANDLER_MAPI_PROFILE_EDIT_TITLE");
        this.profileEditor = new ComponentItem(RmPlugin.getInstance(), title, this, this);
        ProfileSettingsDialogHandler task = new ProfileSettingsDialogHandler(this, 20);
        this.profileEditor.setStatus(32);
        this.profileEditor.setValidator(task);
        this.profileEditor.markDirty(true);
        // ORs bit 1 into the status left after markDirty; from an unchanged 32 this gives 33.
        this.profileEditor.setStatus(profileEditor.getStatus() | 1);
        setPendingAction(profileEditor);
        doc.addView(this);

    }

    private void buildLayout() {

        // Add display name field
        nameField = new ThemedTextField(15, MAX_NAME_LENGTH);
        JLabel nameLabel = ComponentFactory.createLabel("ALERT_HANDLER_MAPI_PROFILE_NAME", nameField);

        // Add username/password fields
        userField = new ThemedTextField(15, MAX_USER_LENGTH);
        JLabel serverLabel = ComponentFactory.createLabel("ALERT_HANDLER_MAPI_PROFILE_USER", userField);

        passwordField = new MaskedPasswordField(15, MAX_USER_LENGTH);
        JLabel passwordLabel = ComponentFactory.createLabel("ALERT_HANDLER_MAPI_PROFILE_EDIT_PASSWORD", passwordField);

        JPanel userPwPanel = new JPanel(new GridBagLayout());
        userPwPanel.setBorder(new TitledBorder(""));

        userPwPanel.add(nameLabel, MailConfigView.getLabelConstraints());
        userPwPanel.add(nameField, MailConfigView.getFieldConstraints());
        userPwPanel.add(serverLabel, MailConfigView.getLabelConstraints());
        userPwPanel.add(userField, MailConfigView.getFieldConstraints());
        userPwPanel.add(passwordLabel,
                MailConfigView.getLabelConstraints());
        userPwPanel.add(passwordField, MailConfigView.getFieldConstraints());
        this.setLayout(new BorderLayout());
        this.add(userPwPanel, BorderLayout.CENTER);

        // Block input methods (IME) on the password field.
        passwordField.enableInputMethods(false);

        // Clears BaseView's dirty flag after building; this class's own dirty field stays true
        // until the first load.
        setDirty(false);
    }

    /**
     * Registers the help target of this dialog.
     */
    public void attachHelp() {
        ImaContext.getService().showDialog(profileEditor, owner.session);
    }

    public void dispose() {
        loaded = false;
        super.dispose();
    }

    /**
     * Removes the help target of this dialog.
     */
    public void detachHelp() {
        ImaContext.getService().closeDialog(profileEditor);
    }

    public void onFocus() {
        // Focus goes to the name field on focus, add and delete events alike.
        this.nameField.requestFocus();
    }

    public void onAdd(String previous) {
        onFocus();
    }

    public void onRename(String previous) {
        // Nothing to do.
    }

    public void onDelete(String previous) {
        onFocus();
    }

    public void onSelect(String next) {
        // Nothing to do.
    }

    public boolean setExpanded(boolean visible) {
        return true;
    }

    public void setActive2(boolean forward) {
        // The cast requires the owner to be a MailConfigDocument; any other owner type throws
        // ClassCastException here.
        MailConfigDocument doc = (MailConfigDocument) getOwner();
        if (forward) {
            if (!loaded && dirty) {
                // Copy data from the document to the fields
                nameField.setText(doc.configReply.name);
                userField.setText(doc.configReply.address);
                passwordField.setText(doc.configReply.description);
                setDirty(false);
                loaded = true;
                dirty = false;
            }
        } else {
            // Copy this widget's data back to the document.
            doc.configReply.name = nameField.getText();
            doc.configReply.address = userField.getText();
            // getPassword returns a char array, which is turned into a String here before it is
            // stored in description.
            doc.configReply.description = new String(passwordField
                    .getPassword());
            // Called on every backward call, only after all three values are stored, even when
            // nothing changed.
            doc.setPending(3, null);
        }
    }

    public void actionPerformed(ActionEvent ae) {
        // Nothing to do.
    }

    public String toString() {
        return "MailConfigView$ProfileEditView";
    }
}
