/*
 * Edits the To, Cc and Bcc address lines of a MailConfigDocument in a dialog run through the
 * framework's ComponentItem. The constructor builds the three fields, wraps this panel in a
 * ComponentItem whose validator is a RecipientSettingsDialogHandler, and registers the view with
 * the document. The framework then calls setActive2: a forward call fills the fields from
 * doc.configReply, and a backward call writes them back. Two flags, loaded and dirty, decide
 * whether a forward call refills the fields.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

/**
 * View for editing mail addresses
 */
class MapiAddressEditView extends BaseView implements ActionListener, StringEventListener {

    /**
     * Caps every address field at 1250 characters; it is the second ThemedTextField argument for
     * all three fields.
     */
    private static final int MAX_ADDRESS_LENGTH = 1250;

    ComponentItem addressEditor;
    ThemedTextField toAddresses, ccAddresses, bccAddresses;

    /**
     * Set once the fields have been filled from the document; dispose clears it.
     */
    boolean loaded;
    /**
     * In this class only the constructor sets this true, so after the first load even a forward
     * call that follows dispose skips the refill.
     */
    boolean dirty;

    private final MailConfigView owner;

    public MapiAddressEditView(MailConfigView owner, MailConfigDocument doc) {
        this.owner = owner;
        this.loaded = false;
        this.dirty = true; // force at least one refresh.
        buildLayout();
        // Create the dialog's main handler.
        String title = RmPlugin.getString("ALERT_HANDLER_MAPI_ADDRESS_EDIT_TITLE");
        this.addressEditor = new ComponentItem(RmPlugin.getInstance(), title, this, this);
        RecipientSettingsDialogHandler task = new RecipientSettingsDialogHandler(this,
                20);

        this.addressEditor.setStatus(32);
        this.addressEditor.setValidator(task);

        this.addressEditor.markDirty(true);
        // ORs bit 1 into whatever status the item holds after markDirty; if it is still the 32 set
        // above, it becomes 33.
        this.addressEditor.setStatus(addressEditor.getStatus() | 1);
        setPendingAction(addressEditor);

        doc.addView(this);
    }

    private void buildLayout() {
        // Address fields
        toAddresses = new ThemedTextField(20, MAX_ADDRESS_LENGTH);
        JLabel toLabel = ComponentFactory.createLabel("ALERT_HANDLER_MAPI_ADDRESSES_TOADDRESS", toAddresses);
        ccAddresses = new ThemedTextField(20, MAX_ADDRESS_LENGTH);
        JLabel ccLabel = ComponentFactory.createLabel("ALERT_HANDLER_MAPI_ADDRESSES_CCADDRESS", ccAddresses);
        bccAddresses = new ThemedTextField(20, MAX_ADDRESS_LENGTH);
        JLabel bccLabel = ComponentFactory.createLabel("ALERT_HANDLER_MAPI_ADDRESSES_BCCADDRESS", bccAddresses);
        this.setBorder(new TitledBorder(""));
        // Add to panel
        this.setLayout(new GridBagLayout());
        this.add(toLabel, MailConfigView.getLabelConstraints());
        this.add(toAddresses, MailConfigView.getFieldConstraints());
        this.add(ccLabel, MailConfigView.getLabelConstraints());
        this.add(ccAddresses, MailConfigView.getFieldConstraints());
        this.add(bccLabel, MailConfigView.getLabelConstraints());
        this.add(bccAddresses, MailConfigView.getFieldConstraints());
    }

    /**
     * Registers the help target of this dialog.
     */
    public void attachHelp() {
        ImaContext.getService().showDialog(addressEditor, owner.session);
    }

    public void dispose() {
        loaded = false;
        super.dispose();
    }

    /**
     * Removes the help target of this dialog.
     */
    public void detachHelp() {
        ImaContext.getService().closeDialog(addressEditor);
    }

    public void onFocus() {
        toAddresses.requestFocus();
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
        MailConfigDocument doc = (MailConfigDocument) getOwner();
        if (forward) {
            if (!loaded && dirty) {
                // Copy data from the document to the fields
                toAddresses.setText(doc.configReply.phone);
                ccAddresses.setText(doc.configReply.mode);
                bccAddresses.setText(doc.configReply.status);
                // setDirty is BaseView's flag and is separate from this class's dirty field; both
                // are cleared here.
                setDirty(false);
                loaded = true;
                dirty = false;
            }
        } else {
            // Copy this widget's data back to the document.
            doc.configReply.phone = toAddresses.getText();
            doc.configReply.mode = ccAddresses.getText();
            doc.configReply.status = bccAddresses.getText();
        }
    }

    public void actionPerformed(ActionEvent ae) {
        // Nothing to do.
    }

    public String toString() {
        return "MailConfigView$AddressEditView";
    }
}
