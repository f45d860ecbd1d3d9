/*
 * Edits one SMS user in a dialog, or adds a new user when the constructor is given null. In that
 * case it builds a fresh SmsUser with id -1 and the localized new-user name. The constructor lays
 * out the fields, wraps them in a ComponentItem dialog and registers with the document.
 * setActive2(true) fills the form and the gateway list from the document once per initialization.
 * OnOK checks the name and phone through setExpanded, then writes back through setActive2(false),
 * which adds a new user to the document and moves the document's default name. Last, it runs the
 * pending action, refreshes and commits.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsGateway;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsGroup;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsUser;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.EscapeAwareComboBox;

import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * UserEditView.java
 *
 * Dialog enabling a user to edit the settings associated with a single SMS
 * user.
 *
 */
public class UserEditView extends BaseView implements StringEventListener
{
    /**
     * Used only for its isValidPhone check on the phone field.
     */
    private final SmsConfigView configView;

    // Dialog window
    ComponentItem    dialog;

    // Underlying data model
    SmsUser            user;

    // Flag showing whether or not the view has been initialized
    boolean            initialized;

    // Flag showing whether this is a new user
    boolean            isNew;

    // Flag showing if user was previously default
    boolean            wasDefault;

    // Components
    ThemedTextField            nameField;
    ThemedTextField            descriptionField;
    ThemedTextField            phoneField;
    EscapeAwareComboBox    gatewayBox;
    /**
     * The document stores the default by user name, not on the user. wasDefault records whether
     * this user's name was the default when the form was loaded.
     */
    JCheckBox            defaultBox;

    /**
     * Constructor
     */
    public UserEditView(SmsConfigView view, SmsConfigDocument doc, SmsUser data)
    {
        String              dialogTitle;

        this.configView        = view;
        initialized            = false;
        // A null data argument means add mode. isNew then decides the dialog title, the first
        // gateway selected and whether saving adds the user to the document.
        this.isNew            = (data == null);

        if (this.isNew)
        {
            String newName;

            newName = RmPlugin.getString("ALERT_HANDLER_SMS_EDIT_USER_NEWNAME");

            data = new SmsUser(-1, newName, "", "", null, 0);

            dialogTitle = RmPlugin.getString("ALERT_HANDLER_SMS_ADD_USER_TITLE");
        }
        else
        {
            dialogTitle = RmPlugin.getString("ALERT_HANDLER_SMS_EDIT_USER_TITLE");
        }

        user = data;

        // layoutComponents creates every field, so it must run before createDialog, setActive2 or
        // onFocus use them.
        layoutComponents();

        dialog = new ComponentItem(RmPlugin.getInstance(), dialogTitle, this, this);

        // Must run after the ComponentItem is created, because it installs the validator, status
        // and pending action on that dialog.
        createDialog();

        doc.addView(this);
    }

    /**
     * Create and initialize the dialog based on the user configuration
     */
    private void createDialog()
    {
        GroupsDialogKeys dialogKeys = new GroupsDialogKeys(this, 20);
        dialog.setValidator(dialogKeys);

        dialog.setPriority(1);
        dialog.markDirty(true);
        dialog.setStatus(dialog.getStatus() | 1);

        dialog.setKey("rmsSMS");
        // OnOK and OnCancel both finish this pending dialog through executePending(false).
        setPendingAction(dialog);
    }

    /**
     * React to a user requesting an OK.
     */
    protected void OnOK()
    {
        SmsConfigDocument doc = (SmsConfigDocument)getOwner();

        // If validation fails, the method returns here with the dialog open and the user
        // unchanged; setExpanded has already shown the error and moved focus.
        if (!setExpanded(true))
        {
            return;
        }

        // The form is written into the user, and added to the document if new, before the pending
        // action, refresh and commit run.
        setActive2(false);
        executePending(false);
        doc.DataUpdated();
        doc.commitChanges();
    }

    /**
     * React to the cancel case
     */
    protected void OnCancel()
    {
        // Nothing is copied back, so a new user is never added and an existing user keeps its
        // values.
        executePending(false);
    }

    /**
     * Show the dialog.
     */
    public void showDialog()
    {
        SmsConfigDocument doc = (SmsConfigDocument)getOwner();
        // Unlike the server dialog, this one is shown against the owning document's data.
        ImaContext.getService().showDialog(dialog, doc.data);
    }

    /**
     * Hide the dialog.
     */
    public void hideDialog()
    {
        ImaContext.getService().closeDialog(dialog);
    }

    public void closeDialog()
    {
        ImaContext.getService().closeDialog(dialog);
    }

    /**
     * Mark the view so we know we have to populate the values again
     */
    public void markChanged()
    {
        // Clearing the flag makes the next setActive2(true) refill the fields and rebuild the
        // gateway list.
        initialized = false;
        super.markChanged();
    }

    /**
     * Set the field focus to the name field
     */
    public void onFocus()
    {
        nameField.requestFocus();
    }

    public void onDelete(String actionKey)
    {
        onFocus();
    }

    public void onSelect(String actionKey)
    {
    }

    public void onAdd(String actionKey)
    {
        onFocus();
    }

    public void onRename(String action)
    {
    }

    /**
     * Validate the input values
     */
    public boolean setExpanded(boolean displayError)
    {
        SmsConfigDocument doc = (SmsConfigDocument)getOwner();

        String name = nameField.getText();
        // Every failure in this method shows its message and moves focus, whatever displayError
        // says.
        if (name.equals(""))
        {
            ImaContext.getService().setIntPropertyOn(this, RmPlugin.getString("ALERT_HANDLER_SMS_EDIT_USER_NULL_NAME_ERR"), RmMessages.alertHandlerSmsEditUserNullNameErr);
            nameField.requestFocus();
            return(false);
        }

        boolean nameClash = false;

        // see if the called name matches a user name
        Vector smsDevices = doc.getSmsDevices();
        // A name clashes with any other user in the document. The identity check skips the user
        // being edited, so saving an existing user under its own name passes, while a new user is
        // not in the list yet and clashes with any existing namesake.
        if (null != smsDevices)
        {
            Enumeration useroElems = smsDevices.elements();
            while ( useroElems.hasMoreElements() )
            {
                SmsUser tmpUser = (SmsUser)useroElems.nextElement();
                if ((user != tmpUser) && name.equals(tmpUser.name))
                {
                    nameClash = true;
                }
            }
        }

        Vector smsProtocolsList = doc.getSmsProtocols();
        // Group names also count, with no exclusion, so a user can never take the name of any
        // group.
        if (null != smsProtocolsList)
        {
            Enumeration groupoElems = smsProtocolsList.elements();

            while (groupoElems.hasMoreElements())
            {
                SmsGroup tmpGroup = (SmsGroup)groupoElems.nextElement();
                if (name.equals(tmpGroup.name))
                    nameClash = true;
            }
        }

        // we found a name clash - raise validation error
        if (nameClash)
        {
            // The clashing name is passed as the argument inserted into the localized error
            // message.
            String[] escapes = new String[] {name};
            ImaContext.getService().setIntPropertyOn(this, RmPlugin.getFormattedString("ALERT_HANDLER_SMS_EDIT_DESTINATION_EXISTS_ERR", escapes), RmMessages.alertHandlerSmsEditDestinationExistsErr);

            // put the cursor in the clashing name field
            nameField.requestFocus();

            // stall the OK
            return false;
        }

        // Unlike the server prefixes, an empty phone gets no exemption here and must itself pass
        // isValidPhone.
        if (!(configView.isValidPhone(phoneField.getText())))
        {
            ImaContext.getService().setIntPropertyOn(this, RmPlugin.getString("ALERT_HANDLER_SMS_EDIT_PHONE_INVALID_ERR"), RmMessages.alertHandlerSmsEditPhoneInvalidErr);
            phoneField.requestFocus();
            return(false);
        }

        return(true);
    }

    /**
     * Transfer data between the document and the dialog.
     */
    public void setActive2(boolean loading)
    {
        SmsConfigDocument doc = (SmsConfigDocument)getOwner();

        if (loading)
        {
            try
            {
                // The fields are filled only on the first load after construction or after
                // markChanged, so reopening the dialog keeps unsaved edits.
                if (!initialized)
                {
                    nameField.setText(user.name);
                    descriptionField.setText(user.description);
                    phoneField.setText(user.phone);
    
                    gatewayBox.removeAllItems();
    
                    Vector smsGateways = doc.getSmsGateways();
    
                    // The combo lists the document's SMS gateways in the order the document
                    // returns them.
                    Enumeration gatewayElems = smsGateways.elements();
    
                    while (gatewayElems.hasMoreElements())
                    {
                        SmsGateway gateway = (SmsGateway)gatewayElems.nextElement();
                        gatewayBox.addItem(gateway);
                    }
    
                    // A new user starts on the first gateway when at least one exists; an existing
                    // user gets its stored gateway selected.
                    if (isNew)
                    {
                        if (gatewayBox.getItemCount() > 0)
                        {
                            gatewayBox.setSelectedIndex(0);
                        }
                    }
                    else
                    {
                        gatewayBox.setSelectedItem(user.gateway);
                    }
    
                    String defaultName = doc.getDefaultSmsName();
                    // Compares the document's default name with the user's current name. Saving
                    // uses this to clear the default when the box has been unticked.
                    wasDefault = defaultName.equals(user.name);
                    defaultBox.setSelected(wasDefault);
                    initialized = true;
                }
            }
            catch(java.lang.ArrayIndexOutOfBoundsException e)
            {
                // View stays uninitialised and is populated again next time
            }
        }
        else
        {
            user.name = nameField.getText();
            user.description = descriptionField.getText();
            user.phone = phoneField.getText();
            // With an empty gateway list, nothing is selected and the user's gateway is set to
            // null.
            user.gateway = (SmsGateway)gatewayBox.getSelectedItem();
            if (isNew)
            {
                // A new user joins the document only here, on OK, so cancelling an add leaves the
                // document unchanged.
                doc.addSmsDevice(user);
            }

            // Set the default, possibly clearing that which was already
            // default
            if (defaultBox.isSelected())
            {
                // Runs after the name is copied in. Example: a default user "A" renamed to "B"
                // with the box still ticked makes "B" the default; unticking it clears the default
                // to ""; a user that was never the default leaves the default as it is.
                doc.setDefaultSmsName(user.name);
            }
            else if (wasDefault)
            {
                doc.setDefaultSmsName("");
            }

            doc.smsConfigurationUpdated();
        }
    }

    /**
     * Layout the components on the view
     */
    private void layoutComponents()
    {
        JLabel    nameLabel;

        nameLabel = new JLabel(RmPlugin.getString("ALERT_HANDLER_SMS_EDIT_USER_NAME"));

        nameField    = new ThemedTextField(15, 100);

        JLabel descLabel = new JLabel(RmPlugin.getString("ALERT_HANDLER_SMS_EDIT_USER_DESCRIPTION"));
        descriptionField = new ThemedTextField(15, 100);

        JLabel phoneLabel = new JLabel(RmPlugin.getString("ALERT_HANDLER_SMS_EDIT_USER_PHONE"));
        phoneField    = new ThemedTextField(15, 100);

        String lblText = RmPlugin.getString("ALERT_HANDLER_SMS_EDIT_USER_GATEWAY");
        JLabel gatewayLabel = new JLabel(lblText);
        gatewayBox    = new EscapeAwareComboBox();
        // The combo holds SmsGateway objects and draws them through GatewayCellRenderer.
        gatewayBox.setRenderer(new GatewayCellRenderer(this));

        // Set the accessible name for the combo
        gatewayBox.getAccessibleContext().setAccessibleName(lblText);
        
        defaultBox = new JCheckBox(RmPlugin.getString("ALERT_HANDLER_SMS_EDIT_USER_DEFAULT"));

        // Setup a view with one element per row
        setLayout(new GridBagLayout());
        setBorder(new TitledBorder(""));

        // First row
        add(nameLabel, SmsConfigView.paddedConstraints);
        // The last component of each row is added with fullRowConstraints; the labels use
        // paddedConstraints.
        add(nameField, SmsConfigView.fullRowConstraints);

        // Second row
        add(descLabel, SmsConfigView.paddedConstraints);
        add(descriptionField, SmsConfigView.fullRowConstraints);

        // Third row
        add(phoneLabel, SmsConfigView.paddedConstraints);
        add(phoneField, SmsConfigView.fullRowConstraints);

        // Fourth row
        add(gatewayLabel, SmsConfigView.paddedConstraints);
        add(gatewayBox, SmsConfigView.fullRowConstraints);

        // Fifth row
        add(defaultBox, SmsConfigView.fullRowConstraints);
    }

    /**
     * Create a user friendly String representation.
     */
    public String toString()
    {
        return( "SMSConfigView$UserEditView[" + user + "]" );
    }
}
