/*
 * Edits the recipient lines of an SMTP alert held in an EditSmtpRecipientDocument built from the
 * given ResourceTreeNode. The constructor creates four text areas and their labels, lays them out,
 * then builds the model and a ComponentItem with a RecipientDialogHandler validator, and makes the
 * model this view's owner. A forward setActive2 call fills the areas from the model and shows the
 * dialog, or reports a read error if the model is not loaded; a backward call writes all four
 * areas back. Unlike the MAPI views there is no loaded flag, so every forward call refills the
 * areas.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

public class SmtpRecipientEditView extends BaseView implements StringEventListener {
    
    protected EditSmtpRecipientDocument model;
    protected ComponentItem editorGroup;
    protected ResourceTreeNode dataContext;

    JLabel toLabel, ccLabel, bccLabel, fromLabel, listLabel;
    BodyTextArea toField, ccField, bccField, fromField;
    
    protected static final int MAX_SUBJECT_LENGTH = 60;
    public static final int MAX_RECIPIENT_LENGTH = 512;
    public static final int MAX_FROM_LENGTH = 100;
    
    public SmtpRecipientEditView(ResourceTreeNode dataContext) {
        // The areas and labels must exist before buildLayout, which adds them to the panel.
        this.toField = new BodyTextArea(this, MAX_RECIPIENT_LENGTH, 2);
        this.ccField = new BodyTextArea(this, MAX_RECIPIENT_LENGTH, 2);
        this.bccField = new BodyTextArea(this, MAX_RECIPIENT_LENGTH, 2);
        this.fromField = new BodyTextArea(this, MAX_FROM_LENGTH, 1);
        this.toLabel = ComponentFactory.createLabel("ALERT_HANDLER_SMTP_RECIPIENT_TO", toField);
        this.ccLabel = ComponentFactory.createLabel("ALERT_HANDLER_SMTP_RECIPIENT_CC", ccField);
        this.bccLabel = ComponentFactory.createLabel("ALERT_HANDLER_SMTP_RECIPIENT_BCC", bccField);
        this.fromLabel = ComponentFactory.createLabel("ALERT_HANDLER_SMTP_RECIPIENT_FROM", fromField);
        this.listLabel = new JLabel(RmPlugin.getString("ALERT_HANDLER_SMTP_RECIPIENT_LIST_TEXT"));
        this.dataContext = dataContext;
        buildLayout();
        // The model is built from the same dataContext that attachHelp later passes to showDialog.
        this.model = new EditSmtpRecipientDocument(dataContext);
        editorGroup = new ComponentItem(RmPlugin.getInstance(), RmPlugin.getString("ALERT_HANDLER_SMTP_RECIPIENT_TITLE"), this, this);
        // Status 16 here, not the 32 used by the MAPI views; after markDirty(false) the OR below
        // sets bit 1, giving 17 if nothing else changed the status.
        this.editorGroup.setStatus(16);
        this.editorGroup.markDirty(false);
        // SmtpServerEditView uses the same key.
        this.editorGroup.setKey("rmsemail_Alert_SMTP");
        this.editorGroup.setStatus(editorGroup.getStatus() | 1);
        setPendingAction(editorGroup);
        RecipientDialogHandler task = new RecipientDialogHandler(this, 20);
        this.editorGroup.setValidator(task);
        this.setOwner(model);
        model.addView(this);
    }
    
    public void buildLayout() {
        JPanel inputPanel = new JPanel(new GridBagLayout());
        Insets insets = new Insets(5, 5, 5, 5);
        // Recipient fields, each in its own scroll pane
        inputPanel.add(toLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        JScrollPane scrollPane = new JScrollPane(this.toField);
        // Keeps Tab from stopping on the scroll bar, so focus moves from one text area to the
        // next.
        scrollPane.getVerticalScrollBar().setFocusable(false);
        inputPanel.add(scrollPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));
        inputPanel.add(ccLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        scrollPane = new JScrollPane(this.ccField);
        scrollPane.getVerticalScrollBar().setFocusable(false);
        inputPanel.add(scrollPane, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));
        inputPanel.add(bccLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        scrollPane = new JScrollPane(this.bccField);
        scrollPane.getVerticalScrollBar().setFocusable(false);
        inputPanel.add(scrollPane, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));
        inputPanel.add(fromLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        scrollPane = new JScrollPane(this.fromField);
        scrollPane.getVerticalScrollBar().setFocusable(false);
        // From fills only horizontally, so extra height goes to the three recipient rows.
        inputPanel.add(scrollPane, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        this.setLayout(new BorderLayout(5, 5));
        this.add(inputPanel, BorderLayout.CENTER);
        this.add(listLabel, BorderLayout.SOUTH);
        
        // Fixes the preferred size at 500x220 regardless of the content's own preferred size.
        this.setPreferredSize(new Dimension(500, 220));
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
                // To gets getAddress, cc getDisplayName, bcc getFromAddress and from
                // getReplyAddress; the backward branch uses the matching setters in the same
                // pairing.
                this.toField.setText(model.getAddress());
                // Resetting the caret to 0 shows the start of long text; the From area's caret is
                // not reset.
                this.toField.setCaretPosition(0);
                this.ccField.setText(model.getDisplayName());
                this.ccField.setCaretPosition(0);
                this.bccField.setText(model.getFromAddress());
                this.bccField.setCaretPosition(0);
                this.fromField.setText(model.getReplyAddress());
                // The dialog is shown only after a successful load.
                attachHelp();
            } else {
                // On a failed load the areas keep their previous text and the dialog is not shown.
                ImaContext.getService().setIntProperty(
                        RmPlugin.getString("ALERT_HANDLER_SMTP_RECIPIENT_READ_ERROR"),
                        RmMessages.alertHandlerSmtpRecipientReadError);
            }
        } else {
            // Writes back unconditionally, even after a failed load.
            model.setAddress(this.toField.getText());
            model.setDisplayName(this.ccField.getText());
            model.setFromAddress(this.bccField.getText());
            model.setReplyAddress(this.fromField.getText());
        }
    }
    
    public boolean setExpanded(boolean visible) {
        return true;
    }
    
    public void onFocus() {
        this.toField.requestFocus();
    }
    
    /**
     * Unlike onDelete, adding does not move focus.
     */
    public void onAdd(String previous) {
        // Nothing to do.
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
    
    public String toString() {
        return "EditSmtpRecipientView:";
    }
}
