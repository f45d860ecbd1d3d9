package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.events.ViewEventListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui.MailConfigView;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * Content panel for a modal dialog. It passes close, focus and refresh events straight to the
 * embedded mail configuration view.
 */
class SmtpErrorDialog extends com.pelvaro.ima.Ext.Framework.panels.ContentPanel implements ViewEventListener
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
        // The board is built before the dialog is shown, because every callback below uses it
        // without a null check.
        board = new MailConfigView(null, 2, dialog);
        board.openEditor();
        super.add(board, "Center");
        super.setPreferredSize(new Dimension(650, 400));
        // Shown only after the board has been added and the preferred size set, so the dialog
        // opens at 650 by 400.
        ImaContext.getService().showDialog(dialog, null, ImaContext.getService().getMainFrame());
    }

    @Override
    public void onFocusChanged(boolean focused)
    {
        board.refreshView(focused);
    }

    @Override
    public boolean canClose(boolean force)
    {
        return board.canClose(force);
    }


    @Override
    public void onTitleChanged(String title)
    {
    }

    @Override
    public void onMessageChanged(String message)
    {
    }

    @Override
    public void onFocusRequested(String name)
    {
        refreshBoard();
    }

    @Override
    public void onError(String message)
    {
        board.setErrorState(false);
    }

    public void refreshBoard()
    {
        board.refreshContent();
    }

}
