/*
 * Edits one TAPI server entry in a modal form. The constructor builds the form from the server,
 * wraps it in a ComponentItem dialog and registers with the document. setActive2(true) fills the
 * two device combo boxes, the prefix fields and the enabled box, and keeps a snapshot of each
 * value. OnOK checks the prefixes through setExpanded. It then copies the form back with
 * setActive2(false), which writes to the server only when something differs from the snapshot, and
 * finally runs the pending action and tells the document to refresh and commit. OnCancel runs the
 * pending action and leaves the server untouched.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.TapiServer;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.AutoSizeComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;

import java.awt.GridBagLayout;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * ServerEditView.java
 *
 * Dialog enabling a user to edit the settings associated with a single TAPI
 * server definition.
 *
 */
class ServerEditView extends BaseView implements StringEventListener
{
    /**
     * Provides the session the dialog is shown in, and the phone-number check applied to non-empty
     * prefixes.
     */
    private final SmsConfigView configView;

    // Dialog window
    ComponentItem          dialog;

    // Underlying data model
    TapiServer            server;

    // Flag showing whether or not the view has been initialized
    boolean                initialized;

    // Empty field value
    String                emptyValue;

    // Saved values
    String                savedIsdn;
    /**
     * Snapshots taken at load time. Each device snapshot is the same String object that was put
     * into its combo box, so setActive2(false) can detect an unchanged selection by reference.
     */
    String                savedAnalogue;

    // Saved values
    boolean                savedEnabled;

    // Saved prefix values
    String                savedIsdnPrefix;
    String                savedAnaloguePrefix;

    // Components
    AutoSizeComboBox    isdnNumbers;
    AutoSizeComboBox    analogueNumbers;
    JCheckBox            enabledBox;
    ThemedTextField            isdnPrefixField;
    ThemedTextField            analoguePrefixField;
    /**
     * The prefix labels are greyed out together with their fields when the feature flag check in
     * setActive2 returns zero.
     */
    JLabel                isdnPrefixLabel;
    JLabel                analoguePrefixLabel;

    /**
     * Constructor
     */
    public ServerEditView(SmsConfigView view, SmsConfigDocument doc, TapiServer data)
    {
        this.configView                = view;
        emptyValue                    = "";
        initialized                    = false;
        // The combo boxes are created empty here; their items are added only by setActive2(true).
        isdnNumbers                    = new AutoSizeComboBox(200);
        analogueNumbers                = new AutoSizeComboBox(200);
        enabledBox                    = new JCheckBox();

        isdnPrefixField                = new ThemedTextField(5, 100);
        analoguePrefixField            = new ThemedTextField(5, 100);

        // server must be assigned before layoutComponents runs, because that method reads the
        // server's id for the name label and its prefixes for the initial field text.
        server                 = data;

        layoutComponents();        
        
        String dlgTitle = RmPlugin.getString("ALERT_HANDLER_TAPI_EDIT_SERVER_TITLE");
        
        dialog = new ComponentItem(RmPlugin.getInstance(), dlgTitle, this, this);

        GatewayDialogKeys dialogKeys = new GatewayDialogKeys(this, 20);
        dialog.setValidator(dialogKeys);

        dialog.setPriority(1);
        dialog.markDirty(true);
        dialog.setStatus(dialog.getStatus() | 1);

        dialog.setKey("rmsSMS");
        // Both OnOK and OnCancel finish this pending dialog through executePending(false).
        setPendingAction(dialog);
        doc.addView(this);
    }

    /**
     * React to a user requesting an OK.
     */
    protected void OnOK()
    {
        SmsConfigDocument doc = (SmsConfigDocument)getOwner();

        // If validation fails, the method returns here with the dialog still open and the server
        // unchanged; setExpanded(true) has already shown the error and moved focus.
        if (!setExpanded(true))
        {
            return;
        }

        // The form is written into the server before the pending action runs and before the
        // document is refreshed and committed, so the commit sees the edited values.
        setActive2(false);
        executePending(false);
        doc.DataUpdated();
        doc.commitChanges();
    }

    protected void OnCancel()
    {
        // Nothing is copied back here, so any edits in the widgets are discarded and the server
        // keeps its values.
        executePending(false);
    }

    protected void finalize()
    {
    }

    /**
     * Show the dialog.
     */
    public void showDialog()
    {
        ImaContext.getService().showDialog(dialog, configView.session);
    }

    /**
     * Hide the dialog.
     */
    public void hideDialog()
    {
        ImaContext.getService().closeDialog(dialog);
    }

    /**
     * Mark the view so we know we have to populate the values again
     */
    public void markChanged()
    {
        // Clearing the flag makes the next setActive2(true) empty and refill the combo boxes and
        // fields instead of keeping what they showed before.
        initialized = false;
        super.markChanged();
    }

    /**
     * Layout the components on the view
     */
    private void layoutComponents()
    {
        // The server's id is looked up to get the name shown on the first row, which cannot be
        // edited.
        String              serverName = DocumentUtils.getInstance().getNameById(server.id);

        String prefixText = RmPlugin.getString("ALERT_HANDLER_TAPI_EDIT_SERVER_USE_PREFIX");
        isdnPrefixLabel        = new JLabel(prefixText);
        analoguePrefixLabel    = new JLabel(prefixText);

        JLabel serverLabel = new JLabel(RmPlugin.getString("ALERT_HANDLER_TAPI_EDIT_SERVER_SERVER"));
        JLabel serverNameLabel = new JLabel(serverName);                           
        String isdnLblText = RmPlugin.getString("ALERT_HANDLER_TAPI_EDIT_SERVER_ISDN");
        JLabel isdnLabel = new JLabel(isdnLblText);
        String analogueLblText = RmPlugin.getString("ALERT_HANDLER_TAPI_EDIT_SERVER_ANALOGUE");
        JLabel analogueLabel = new JLabel(analogueLblText);

        enabledBox            = new JCheckBox(RmPlugin.getString("ALERT_HANDLER_TAPI_EDIT_SERVER_ENABLED"));

        // Set initial field values
        isdnPrefixField.setText(server.isdnPrefix);
        // The prefix fields start with the server's values; setActive2(true) sets them again when
        // the form loads.
        analoguePrefixField.setText(server.analoguePrefix);
        

        // Setup combo boxes
        isdnNumbers.getAccessibleContext().setAccessibleName(isdnLblText);
        analogueNumbers.getAccessibleContext().setAccessibleName(analogueLblText);
        
        // Both prefix labels show the same text, so each prefix field gets an accessible name that
        // joins its line label with the prefix label.
        isdnPrefixField.getAccessibleContext().setAccessibleName(isdnLblText + ' ' + prefixText);
        analoguePrefixField.getAccessibleContext().setAccessibleName(analogueLblText + ' ' + prefixText);
        
        // Setup a grid layout with one setting per row
        setLayout(new GridBagLayout());
        setBorder(new TitledBorder(""));

        // First row
        add(serverLabel, SmsConfigView.paddedConstraints);
        // The last component of each row is added with fullRowConstraints; every other component
        // uses paddedConstraints.
        add(serverNameLabel, SmsConfigView.fullRowConstraints);

        // Second row
        add(isdnLabel, SmsConfigView.paddedConstraints);
        add(isdnNumbers, SmsConfigView.paddedConstraints);
        add(isdnPrefixLabel, SmsConfigView.paddedConstraints);
        add(isdnPrefixField, SmsConfigView.fullRowConstraints);

        // Third row
        add(analogueLabel, SmsConfigView.paddedConstraints);
        add(analogueNumbers, SmsConfigView.paddedConstraints);
        add(analoguePrefixLabel, SmsConfigView.paddedConstraints);
        add(analoguePrefixField, SmsConfigView.fullRowConstraints);

        // Fourth row
        add(enabledBox, SmsConfigView.fullRowConstraints);
    }

    /**
     * Set the initial focus field for the dialog.
     */
    public void onFocus()
    {
        isdnNumbers.requestFocus();
    }

    public void onDelete(String actionKey)
    {
        // Adding or deleting puts focus back on the ISDN combo box.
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
        // Deal with ISDN prefix first
        String checkField = isdnPrefixField.getText();

        // Check prefix values
        if (!checkField.equals(""))
        {
            // An empty prefix is accepted; only a prefix with text has to pass isValidPhone.
            if (!configView.isValidPhone(checkField))
            {
                // Handle error
                if (displayError)
                {
                    // When displayError is false, the check is silent: the method still returns
                    // false but shows no message and leaves focus where it is.
                    ImaContext.getService().setIntPropertyOn(this, RmPlugin.getString("ALERT_HANDLER_SMS_EDIT_PREFIX_INVALID_ERR"), RmMessages.alertHandlerSmsEditPrefixInvalidErr);
                    isdnPrefixField.requestFocus();
                }

                return(false);
            }
        }

        // Now analogue prefix
        checkField = analoguePrefixField.getText();

        // Check prefix values
        if (!checkField.equals(""))
        {
            // The ISDN prefix is checked first, so if both prefixes fail, only the ISDN error is
            // shown and focused.
            if (!configView.isValidPhone(checkField))
            {
                // Handle error
                if (displayError)
                {
                    ImaContext.getService().setIntPropertyOn(this, RmPlugin.getString("ALERT_HANDLER_SMS_EDIT_PREFIX_INVALID_ERR"), RmMessages.alertHandlerSmsEditPrefixInvalidErr);
                    analoguePrefixField.requestFocus();
                }

                return(false);
            }
        }

        return(true);
    }

    /**
     * Transfer data between the document and the dialog.
     */
    public void setActive2(boolean loading)
    {
        String              isdnNum;
        String                analogueNum;
        boolean                enabled;
        String                isdnPrefix;
        String                analoguePrefix;
        SmsConfigDocument    doc = (SmsConfigDocument)getOwner();

        // If not enabled, then disable prefix fields
        if (FeatureFlags.getFlag(0, (short) 52,
                                    (short) 1) == 0)
        {
            // Effectively disabled
            isdnPrefixField.setEditable(false);
            // This check runs on every load and every save, and nothing in this class makes the
            // fields editable again, so once it returns zero the prefixes stay read-only for the
            // life of this view.
            isdnPrefixLabel.setEnabled(false);
            analoguePrefixField.setEditable(false);
            analoguePrefixLabel.setEnabled(false);
        }

        if (loading)
        {
            // Load data to view
            try
            {
                // A view that is already initialized is left as it is, so reopening the dialog
                // keeps unsaved edits until markChanged clears the flag.
                if (!initialized)
                {
                    isdnNumbers.removeAllItems();
                    analogueNumbers.removeAllItems();

                    // The empty entry is added first and selected, so when a server's device does
                    // not appear in server.devices the selection stays empty.
                    isdnNumbers.addItem(emptyValue);
                    analogueNumbers.addItem(emptyValue);
    
                    isdnNumbers.setSelectedItem(emptyValue);
                    analogueNumbers.setSelectedItem(emptyValue);
    
                    savedIsdn = emptyValue;
                    savedAnalogue = emptyValue;

                    savedIsdnPrefix        = server.isdnPrefix;
                    savedAnaloguePrefix    = server.analoguePrefix;

                    isdnPrefixField.setText(savedIsdnPrefix);
                    analoguePrefixField.setText(savedAnaloguePrefix);
        
                    // Example: with devices A and B, isdnDevice B and analogueDevice null, both
                    // combos hold "", A and B. The ISDN combo selects B and savedIsdn becomes B,
                    // while the analogue combo stays on "" because equals(null) is false.
                    for (int i = 0; i < server.devices.length; i++)
                    {
                        String val = server.devices[i];

                        isdnNumbers.addItem(val);
                        analogueNumbers.addItem(val);

                        if (val.equals(server.isdnDevice))
                        {
                            isdnNumbers.setSelectedItem(val);
                            savedIsdn = val;
                        }

                        if (val.equals(server.analogueDevice))
                        {
                            analogueNumbers.setSelectedItem(val);
                            savedAnalogue = val;
                        }
                    }
    
                    isdnNumbers.fitWidth();
                    analogueNumbers.fitWidth();
                    savedEnabled = server.isFlagged();
                    enabledBox.setSelected(savedEnabled);
    
                    // The flag is set only after every step above succeeds. An
                    // ArrayIndexOutOfBoundsException leaves it false, so the next load starts
                    // again from scratch.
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
            // Obtain data from view and transfer to document
            isdnNum = (String)isdnNumbers.getSelectedItem();
            analogueNum = (String)analogueNumbers.getSelectedItem();
            enabled = enabledBox.isSelected();

            isdnPrefix = isdnPrefixField.getText();
            analoguePrefix = analoguePrefixField.getText();

            // Quickly determine whether we're changing the data by comparing
            // with the saved values.
            if (!((isdnNum == savedIsdn) &&
                (analogueNum == savedAnalogue) &&
                (enabled == savedEnabled) &&
                Objects.equals(isdnPrefix, savedIsdnPrefix) &&
                Objects.equals(analoguePrefix, savedAnaloguePrefix)
                ))
            {

                // This branch runs only when something changed. Devices are compared by reference,
                // which matches only when the selection is the same object that was saved at load;
                // prefixes are compared with Objects.equals. With no change, the server is not
                // touched and serverUpdated is not called.
                server.isdnDevice = isdnNum;

                server.analogueDevice = analogueNum;

            server.isdnPrefix = isdnPrefix;
            server.analoguePrefix = analoguePrefix;

            // If no devices set, disable and set status
            if (isdnNum.equals("") && analogueNum.equals(""))
            {
                // When both devices are empty, the server gets status 4 and is unflagged whatever
                // the enabled box shows; otherwise the box alone decides the flag.
                server.status = 4;
                server.setFlagged(false);
            }
            else
            {
                server.setFlagged(enabled);
            }
            // The document is notified only after every server field has been updated.
            doc.serverUpdated(server);
            }
        }
    }

    /**
     * Create a user friendly String representation.
     */
    public String toString()
    {
        return( "SMSConfigView$ServerEditView[" + server + "]" );
    }
}
