/*
 * Builds and shows a confirmation dialog for deleting one MAPI server. The constructor sets the
 * document as owner, lays out a caption and an empty name label, wraps this view in a
 * ComponentItem dialog validated by ServerDeleteDialogHandler, registers that dialog as the
 * pending action and adds the view to the document. openDialog shows the dialog in the owner's
 * session. setActive2 either fills in the server's name or queues the server on the document with
 * pending code 1.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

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

class ServerDeleteView
    extends BaseView
    implements ActionListener, StringEventListener
{

    private final MailConfigView owner;

    public ServerDeleteView(MailConfigView owner, MailConfigDocument document, MapiServer serverInfo)
    {
        // setOwner runs first, so getOwner returns this document for setActive2 and for
        // ServerDeleteDialogHandler, which both cast it to MailConfigDocument.
        this.owner = owner;
        this.serverInfo = serverInfo;
        setOwner(document);
        initLayout();
        String title = RmPlugin.getString("ALERT_HANDLER_MAPI_SERVER_DELETECONFIRM_TITLE");
        dialog = new ComponentItem(RmPlugin.getInstance(), title, this, this);
        // The accepted value 20 is 16 plus 4, the two button values that the handler names.
        buttonHandler = new ServerDeleteDialogHandler(this, 20);
        dialog.setPriority(32);
        dialog.setValidator(buttonHandler);
        dialog.markDirty(true);
        // The OR keeps the existing status bits and adds bit 1: a status of 4 becomes 5, and a
        // status that already has the bit stays unchanged.
        dialog.setStatus(dialog.getStatus() | 1);
        // The dialog becomes this view's pending action; ServerDeleteDialogHandler later calls
        // executePending on this view with true or false.
        setPendingAction(dialog);
        document.addView(this);
    }

    private void initLayout()
    {
        // The local label is the fixed caption, while the field of the same name is the empty
        // label that setActive2 fills with the server's name.
        JLabel serverLabel = new JLabel(RmPlugin.getString("ALERT_HANDLER_MAPI_SERVER_DELETECONFIRM_SERVER"));
        this.serverLabel = new JLabel();
        setBorder(new TitledBorder(""));
        setLayout(new GridBagLayout());
        add(serverLabel, MailConfigView.getLabelConstraints());
        add(this.serverLabel, MailConfigView.getFieldConstraints());
        // init runs only after both labels are in place.
        init();
    }

    public void openDialog()
    {
        // Uses the owner's session, so the owner view must hold one before the dialog opens;
        // closeDialog closes it through the same service.
        ImaContext.getService().showDialog(dialog, owner.session);
    }

    public void closeDialog()
    {
        ImaContext.getService().closeDialog(dialog);
    }

    /**
     * Releases 4 on the handler; onDelete and onAdd route here, while onSelect and onRename do
     * nothing.
     */
    public void onFocus()
    {
        buttonHandler.release(4);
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

    /**
     * Returns true whatever forced is.
     */
    public boolean setExpanded(boolean forced)
    {
        return true;
    }

    /**
     * The displayed name is looked up through DocumentUtils by serverInfo.hostId.
     */
    public void setActive2(boolean succeeded)
    {
        // On success only the label is updated; otherwise the server is queued as pending (1 = delete)
        if(succeeded)
            serverLabel.setText(DocumentUtils.getInstance().getNameById(serverInfo.hostId));
        else
            ((MailConfigDocument)getOwner()).setPending(1, serverInfo);
    }

    /**
     * The view is registered as the dialog's action listener, but events are ignored here.
     */
    public void actionPerformed(ActionEvent e)
    {
    }

    public String toString()
    {
        return "MailConfigView$ServerDeleteView";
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
