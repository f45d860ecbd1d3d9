/*
 * Lets the user pick a server number from a combo box and queue it as a new MapiServer on the
 * MailConfigDocument. Each forward setActive2 call reloads the combo from doc.getServerList and
 * re-attaches this view as the combo's action and item listener; a backward call turns the
 * selected Integer into a MapiServer and passes it to doc.setPending with code 0. While the dialog
 * is open, itemStateChanged enables button 16 of the validator only for servers the document does
 * not already hold. The combo's items must be Integers, since both the backward transfer and the
 * item handler cast them.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.AutoSizeComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MapiServer;

class MapiServerAddView extends BaseView implements ActionListener, ItemListener,
        StringEventListener {

    ComponentItem serverEditor;
    /**
     * Holds the Vector last returned by doc.getServerList; it is replaced on every load.
     */
    Vector serverList;
    AutoSizeComboBox serverCombo;
    /**
     * Kept here and also set as the ComponentItem's validator; itemStateChanged reads it back
     * through getValidator.
     */
    InputBinding serverListener;

    private final MailConfigView owner;

    public MapiServerAddView(MailConfigView owner, MailConfigDocument doc) {
        this.owner = owner;
        buildLayout();
        // Create the dialog's main handler.
        String title = RmPlugin.getString("ALERT_HANDLER_MAPI_SERVER_ADD_TITLE");
        this.serverEditor = new ComponentItem(RmPlugin.getInstance(), title, this, this);
        this.serverListener = new MapiServerAddDialogHandler(this, 20);
        this.serverEditor.setStatus(32);
        this.serverEditor.setValidator(this.serverListener);

        this.serverEditor.markDirty(true);
        this.serverEditor.setStatus(serverEditor.getStatus() | 1);
        setPendingAction(serverEditor);

        doc.addView(this);
    }

    private void buildLayout() {
        JLabel label = new JLabel(RmPlugin
                .getString("ALERT_HANDLER_MAPI_SERVER_ADD_SERVER"));

        // 280 by 20 is the floor that getPreferredSize enforces.
        this.setMinimumSize(new Dimension(280, 20));
        this.setBorder(new TitledBorder(""));
        this.setLayout(new GridBagLayout());
        this.serverCombo = new AutoSizeComboBox(200);
        this.serverCombo.setRenderer(new AddServerCellRenderer(this));
        this.serverCombo.getAccessibleContext().setAccessibleName(label.getText());
        this.add(label, MailConfigView.getLabelConstraints());
        this.add(serverCombo, MailConfigView.getFieldConstraints());
    }

    public Dimension getPreferredSize() {
        Dimension preferred = super.getPreferredSize();
        Dimension min = this.getMinimumSize();
        // Each dimension is raised to at least the minimum: a preferred 250x18 against the 280x20
        // minimum returns 280x20, while 320x25 is returned unchanged.
        int width = preferred.width < min.width ? min.width : preferred.width;
        int height = preferred.height < min.height ? min.height
                : preferred.height;
        return new Dimension(width, height);
    }

    /**
     * Registers the help target of this dialog.
     */
    public void attachHelp() {
        ImaContext.getService().showDialog(serverEditor, owner.session);
    }

    /**
     * Removes the help target of this dialog.
     */
    public void detachHelp() {
        ImaContext.getService().closeDialog(serverEditor);
    }

    public void onFocus() {
        this.serverCombo.requestFocus();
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
            // Runs on every forward call, so the list is rebuilt each time the view becomes
            // active.
            loadServers();
        } else {
            // Copy this widget's data back to the document.
            Integer displayName;
            // Throws ClassCastException if a combo item is not an Integer; a null selection, as
            // with an empty list, queues nothing.
            displayName = (Integer) this.serverCombo.getSelectedItem();
            if (displayName != null) {
                MapiServer newServer = new MapiServer(displayName.intValue());
                doc.setPending(0, newServer);
            }
        }
    }

    private void loadServers() {
        MailConfigDocument doc = (MailConfigDocument) getOwner();
        this.serverList = doc.getServerList();

        // Clears old entries first so repeated loads do not append duplicates.
        this.serverCombo.removeAllItems();

        for (Enumeration e = serverList.elements(); e.hasMoreElements();) {
            serverCombo.addItem((e.nextElement()));
        }

        // Give the combo box it's ideal dimensions
        this.serverCombo.fitWidth();

        // Removing before adding leaves exactly one registration per listener however many times
        // loadServers runs; Swing would otherwise call this view once per add.
        this.serverCombo.removeActionListener(this);
        this.serverCombo.removeItemListener(this);
        this.serverCombo
                .addActionListener(this);
        this.serverCombo.addItemListener(
                this);
    }

    public void actionPerformed(ActionEvent e) {
        // Nothing to do.
    }

    /**
     * Enables dialog button 16 only while the selected server is not already
     * in the document's server list.
     */
    public void itemStateChanged(ItemEvent e) {
        InputBinding listener = this.serverEditor
                .getValidator();
        if (e.getStateChange() == ItemEvent.SELECTED) {
            Integer displayName = (Integer) e.getItem();
            MailConfigDocument doc = (MailConfigDocument) getOwner();
            // contains compares with equals, so spotting an existing server depends on
            // MapiServer's equality for the same number.
            if (doc.servers.contains(new MapiServer(displayName.intValue()))) {
                listener.setButtonsEnabled(16, false);
            } else {
                listener.setButtonsEnabled(16, true);
            }

        } else {
            // A selection change fires DESELECTED for the old item and then SELECTED for the new
            // one, so this disable is followed by the check above for the new selection.
            listener.setButtonsEnabled(16, false);
        }
    }

    public String toString() {
        return "MailConfigView$ServerAddView";
    }
}
