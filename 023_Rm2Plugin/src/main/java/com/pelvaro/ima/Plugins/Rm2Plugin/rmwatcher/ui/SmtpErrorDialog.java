/*
 * Dialog that embeds a MailConfigView editor and shows itself, owned by the main frame, as soon as
 * it is constructed. Focus, expansion and select callbacks are forwarded to that embedded view.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui.MailConfigView;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

import java.awt.BorderLayout;
import java.awt.Dimension;

class SmtpErrorDialog extends BaseView implements StringEventListener
{

    private final RmWatcherEventProcessor owner;
    MailConfigView board;

    public SmtpErrorDialog(RmWatcherEventProcessor owner)
    {
        super();
        this.owner = owner;
        board = null;
        super.setLayout(new BorderLayout());
        ComponentItem dialog = new ComponentItem(RmPlugin.getInstance(), RmPlugin.getString("MAPI_ERROR_USING_SMTP_TITLE"), this, this);
        dialog.setStatus(1 | 2 | 0x20);
        dialog.markDirty(true);
        dialog.setStatus(dialog.getStatus() | 1);
        // board must be set before the dialog is shown below, because setActive2, setExpanded,
        // onSelect and onFocus all dereference it.
        board = new MailConfigView(null, 2, dialog);
        board.openEditor();
        super.add(board, "Center");
        super.setPreferredSize(new Dimension(650, 400));
        // The dialog is shown inside the constructor, so creating the object is enough to display
        // it; the window stays a local variable and is not kept in a field.
        ImaContext.getService().showDialogOwned(dialog, null, ImaContext.getService().getMainFrame());
    }

    @Override
    public void setActive2(boolean focused)
    {
        board.setActive2(focused);
    }

    @Override
    public boolean setExpanded(boolean force)
    {
        return board.setExpanded(force);
    }


    @Override
    public void onAdd(String title)
    {
    }

    @Override
    public void onRename(String message)
    {
    }

    @Override
    public void onDelete(String name)
    {
        // A delete notification just reactivates the embedded editor through onFocus.
        onFocus();
    }

    @Override
    public void onSelect(String message)
    {
        board.notifyChanged(false);
    }

    public void onFocus()
    {
        board.reactivate();
    }

}
