/*
 * Edits an SMTP server's host, port, credentials and SSL flag through an EditSmtpServerDocument
 * built from the given ResourceTreeNode. The constructor prepares shared GridBag constraints,
 * creates the widgets, lays them out, then builds the model and a ComponentItem validated by an
 * SmtpDialogHandler. setActive2 moves values between the model and the widgets: forward only when
 * the model reports it is loaded, otherwise a read error is raised; backward on every call. The
 * password passes through ComponentFactory's decode helpers in both directions, and on load the
 * user and password widgets are enabled to match the model's authentication flag.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.textfield.MaskedPasswordField;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Ext.Widgets.input.NumberSpinner;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

public class SmtpServerEditView extends BaseView implements StringEventListener {

    protected ComponentItem editorGroup;
    protected EditSmtpServerDocument model;
    protected ResourceTreeNode dataContext;
    JCheckBox authenticateBox, useSslBox;
    ThemedTextField serverField, userField;
    NumberSpinner portField;
    MaskedPasswordField passwordField;
    JLabel serverLabel, portLabel, userLabel, passwordLabel;
    GridBagConstraints labelConstraints, fieldConstraints, checkConstraints;
    /**
     * buildLayout sets this format to parse integers only.
     */
    NumberFormat portFormat = NumberFormat.getInstance();
    
    public SmtpServerEditView(ResourceTreeNode dataContext) {

        labelConstraints = new GridBagConstraints();
        labelConstraints.anchor = GridBagConstraints.WEST;
        labelConstraints.fill = GridBagConstraints.HORIZONTAL;
        labelConstraints.insets = new Insets(5,5,5,5);
        // Labels take no spare width; only fields have a weight, so they absorb it.
        labelConstraints.weightx = 0.0;
        
        fieldConstraints = new GridBagConstraints();
        fieldConstraints.anchor = GridBagConstraints.WEST;
        fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        fieldConstraints.insets = new Insets(5,5,5,5);
        // REMAINDER ends the grid row after each field, so adding a label and then its field
        // yields one row per pair.
        fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
        fieldConstraints.weightx = 1.2;

        checkConstraints = new GridBagConstraints();
        checkConstraints.anchor = GridBagConstraints.EAST;
        checkConstraints.fill = GridBagConstraints.HORIZONTAL;
        checkConstraints.insets = new Insets(5,5,5,5);
        checkConstraints.weightx = 1.0;

        // Host is capped at 64 characters; user name and password at 255.
        this.serverField = new ThemedTextField("", 20, 64);
        this.portField = new NumberSpinner(0, 1, false, NumberSpinner.MODE_RANGE, 65536); this.portField.setMinValue(1);
        this.userField = new ThemedTextField("", 20, 255);
        this.passwordField = new MaskedPasswordField(20, 255);
        this.authenticateBox = 
            ComponentFactory.createCheckBox("ALERT_HANDLER_SMTP_PROP_AUTHENTICATE");
        this.useSslBox = 
            ComponentFactory.createCheckBox("ALERT_HANDLER_SMTP_PROP_USE_SSL");
        this.serverLabel = ComponentFactory.createLabel("ALERT_HANDLER_SMTP_PROP_SERVER_NAME", serverField);
        this.portLabel = ComponentFactory.createLabel("ALERT_HANDLER_SMTP_PROP_PORT", portField);
        this.userLabel = ComponentFactory.createLabel("ALERT_HANDLER_SMTP_PROP_USER_NAME", userField);
        this.passwordLabel = ComponentFactory.createLabel("ALERT_HANDLER_SMTP_PROP_PASSWORD", passwordField);
        this.dataContext = dataContext;
        // Widgets and labels are created before buildLayout places them; the model and dialog item
        // follow.
        buildLayout();
        this.model = new EditSmtpServerDocument(dataContext);
        editorGroup = new ComponentItem(RmPlugin.getInstance(), RmPlugin.getString("ALERT_HANDLER_SMTP_PROP_TITLE"), this, this);
        this.editorGroup.setStatus(16);
        this.editorGroup.markDirty(false);
        this.editorGroup.setKey("rmsemail_Alert_SMTP");
        // Status 16 with bit 1 ORed in, and the same key, as in SmtpRecipientEditView.
        this.editorGroup.setStatus(editorGroup.getStatus() | 1);
        setPendingAction(editorGroup);
        SmtpDialogHandler task = new SmtpDialogHandler(this, 20);
        this.editorGroup.setValidator(task);
        this.setOwner(model);
        model.addView(this);
    }

    public void buildLayout() {

        JPanel inputPanel = new JPanel(new GridBagLayout());
        // Add server and port
        JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        tempPanel.add(serverField);
        inputPanel.add(serverLabel, labelConstraints);
        inputPanel.add(tempPanel, fieldConstraints);

        tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        tempPanel.add(portField);
        inputPanel.add(portLabel, labelConstraints);
        inputPanel.add(tempPanel, fieldConstraints);

        // Username/password fields
        JPanel authenticatePanel = new JPanel(new GridBagLayout());
        authenticatePanel.add(userLabel, labelConstraints);
        // User and password go in BorderLayout panels so they stretch to the cell width, unlike
        // server and port.
        tempPanel = new JPanel(new BorderLayout());
        tempPanel.add(userField);
        authenticatePanel.add(tempPanel, fieldConstraints);
        authenticatePanel.add(passwordLabel, labelConstraints);
        tempPanel = new JPanel(new BorderLayout());
        tempPanel.add(passwordField);
        authenticatePanel.add(tempPanel, fieldConstraints);

        tempPanel = new JPanel(new BorderLayout());
        // The authenticate check box sits above the padded user/password panel.
        tempPanel.add(authenticateBox, BorderLayout.NORTH);
        tempPanel.add(ComponentFactory.padComponent(authenticatePanel, 0, 0, 0, 12), BorderLayout.CENTER);

        WrapFlowLayout myLayout = new WrapFlowLayout();
        myLayout.setVgap(10);
        this.setLayout(myLayout);
        this.add(inputPanel);
        this.add(ComponentFactory.padComponent(tempPanel, 0, 0, 0, 5));
        this.add(ComponentFactory.padComponent(useSslBox, 0, 0, 0, 5));

        this.authenticateBox.addActionListener(new CheckBoxActionListener(this));
        this.portFormat.setParseIntegerOnly(true);
    }
    
    /**
     * Toggles the credential fields and their labels together; setActive2 calls it with the
     * model's authentication flag.
     */
    public void setFieldsEnabled(boolean enabled) {
        this.userField.setEnabled(enabled);
        this.passwordField.setEnabled(enabled);
        this.userLabel.setEnabled(enabled);
        this.passwordLabel.setEnabled(enabled);
    }

    private void setPasswordText(String text) {
        // The stored password goes through decodeString before display; readPassword applies
        // decodeChars to the typed characters on the way back.
        text = ComponentFactory.decodeString(text);
        this.passwordField.setText(text);
    }

    private String readPassword() {
        return ComponentFactory.decodeChars(this.passwordField.getPassword());
    }
    
    /**
     * Registers the help target of this dialog.
     */
    public void attachHelp() {
        ImaContext.getService().showDialog(editorGroup, dataContext);
    }
    
    /**
     * Removes the help target of this dialog.
     */
    public void detachHelp() {
        ImaContext.getService().closeDialog(editorGroup);
    }
    
    public void setActive2(boolean forward) {
        if (forward) {
            if (model.isLoaded()) {
                // Runs only when the model is loaded; otherwise the widgets keep their current
                // values and the dialog is not shown.
                this.serverField.setText(model.getHost());
                // The port goes in as text. The backward transfer reads it with getValue.
                this.portField.getTextField().setText("" + model.getPort());
                this.userField.setText(model.getUsername());
                this.setPasswordText(model.getPassword());
                // The check boxes mirror the model's authentication and SSL flags.
                authenticateBox.setSelected(model.isAuthEnabled());
                useSslBox.setSelected(model.isUseSsl());
                setFieldsEnabled(model.isAuthEnabled());
                attachHelp();
            } else {
                // A failed load reports the read error message together with its RmMessages code
                // through setIntProperty.
                ImaContext.getService().setIntProperty(
                        RmPlugin.getString("ALERT_HANDLER_SMTP_PROP_READ_ERROR"),
                        RmMessages.alertHandlerSmtpPropReadError);
            }
        } else {
            // The backward transfer runs even after a failed load.
            model.setHost(this.serverField.getText());
            model.setPort(this.portField.getValue());
            model.setUsername(this.userField.getText());
            // The password goes back through readPassword, not straight from getPassword.
            model.setPassword(this.readPassword());
            model.setUseSsl(this.useSslBox.isSelected());
            model.setAuthEnabled(this.authenticateBox.isSelected());
        }
    }
        
    public boolean setExpanded(boolean visible) {
        return true;
    }
    
    public void onFocus() {
        this.serverField.requestFocus();
    }
    
    public void onAdd(String previous) {
        // Nothing to do.
    }
    
    public void onRename(String previous) {
        // Nothing to do.
    } 
    
    public void onDelete(String previous) {
        // Deleting moves focus back to the server field, while adding leaves focus unchanged.
        onFocus();
    }
    
    public void onSelect(String next) {
        // Nothing to do.
    }
    
    public String toString() {
        return "EditSmtpServerView:";
    }

}
