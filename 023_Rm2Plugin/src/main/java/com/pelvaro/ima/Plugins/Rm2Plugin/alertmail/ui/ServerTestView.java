/*
 * Builds and shows a dialog for testing one MAPI server. The constructor lays out a caption and an
 * empty name label, wraps this view in a ComponentItem dialog validated by
 * ServerTestDialogHandler, registers that dialog as the pending action and adds the view to the
 * document. openDialog shows the dialog in the owner's session. setActive2 either fills in the
 * server's name or queues the server on the document with pending code 2. getPreferredSize keeps
 * the panel at least at its minimum size.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MapiServer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

class ServerTestView
    extends BaseView
    implements ActionListener, StringEventListener
{

    private final MailConfigView owner;

    public ServerTestView(MailConfigView owner, MailConfigDocument document, MapiServer serverInfo)
    {
        this.owner = owner;
        this.serverInfo = serverInfo;
        initLayout();
        String title = RmPlugin.getString("ALERT_HANDLER_MAPI_SERVER_TEST_TITLE");
        dialog = new ComponentItem(RmPlugin.getInstance(), title, this, this);
        // The accepted value 20 is 16 plus 4, the two button values that the handler compares.
        buttonHandler = new ServerTestDialogHandler(this, 20);
        dialog.setPriority(32);
        dialog.setValidator(buttonHandler);
        dialog.markDirty(true);
        // The OR keeps the existing status bits and adds bit 1: a status of 4 becomes 5, and a
        // status that already has the bit stays the same.
        dialog.setStatus(dialog.getStatus() | 1);
        // The dialog becomes this view's pending action; ServerTestDialogHandler later calls
        // executePending on this view with true or false.
        setPendingAction(dialog);
        document.addView(this);
    }

    private void initLayout()
    {
        // The local label is the fixed caption, while the field of the same name is the empty
        // label that setActive2 fills.
        JLabel serverLabel = new JLabel(RmPlugin.getString("ALERT_HANDLER_MAPI_SERVER_TEST_SERVER"));
        this.serverLabel = new JLabel();
        // This minimum also acts as the floor in getPreferredSize.
        setMinimumSize(new Dimension(220, 20));
        setBorder(new TitledBorder(""));
        setLayout(new GridBagLayout());
        add(serverLabel, MailConfigView.getLabelConstraints());
        add(this.serverLabel, MailConfigView.getFieldConstraints());
        init();
    }

    /**
     * Each dimension is the larger of the superclass preference and the minimum: a preference of
     * 180 by 40 against the 220 by 20 minimum gives 220 by 40.
     */
    public Dimension getPreferredSize()
    {
        Dimension super_size = super.getPreferredSize();
        Dimension min_size = getMinimumSize();
        int new_width = super_size.width >= min_size.width ? super_size.width : min_size.width;
        int new_height = super_size.height >= min_size.height ? super_size.height : min_size.height;
        return new Dimension(new_width, new_height);
    }

    public void openDialog()
    {
        // Uses the owner's session, so the owner view must hold one before the dialog opens.
        ImaContext.getService().showDialog(dialog, owner.session);
    }

    public void closeDialog()
    {
        ImaContext.getService().closeDialog(dialog);
    }

    public void onFocus()
    {
        // Releases 16 on the handler, whereas the delete view releases 4; onDelete and onAdd route
        // here.
        buttonHandler.release(16);
    }

    public void onDelete(String extensionName)
    {
        onFocus();
    }

    public void onSelect(String extensionName)
    {
    }

    public void onAdd(String extensionName)
    {
        onFocus();
    }

    public void onRename(String extensionName)
    {
    }

    public boolean setExpanded(boolean forced)
    {
        // Returns true whatever forced is.
        return true;
    }

    public void setActive2(boolean succeeded)
    {
        // On success only the label is updated; otherwise the server is queued as pending (2 = test)
        if(succeeded)
            serverLabel.setText(DocumentUtils.getInstance().getNameById(serverInfo.hostId));
        else
            ((MailConfigDocument)getOwner()).setPending(2, serverInfo);
    }

    /**
     * The view is registered as the dialog's action listener, but events are ignored here.
     */
    public void actionPerformed(ActionEvent e)
    {
    }

    public String toString()
    {
        return "MailConfigView$ServerTestView";
    }

    //|-------------------------------Members-------------------------------|
    ComponentItem dialog;
    /**
     * Package-private, set once by the constructor and initLayout.
     */
    MapiServer serverInfo;
    JLabel serverLabel;
    InputBinding buttonHandler;
}
