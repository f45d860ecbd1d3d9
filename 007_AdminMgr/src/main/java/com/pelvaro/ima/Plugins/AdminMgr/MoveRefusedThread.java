package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

/**
 * Handles a move the farm refused while a MoveProgressPanel moves items: the refusal is reported
 * as for any folder request, the remaining items are not moved and the move ends as failed.
 */
class MoveRefusedThread extends Thread
{
    private final MoveProgressPanel panel;
    private final ImaEvent reply;
    private final OperationResult result;

    MoveRefusedThread(MoveProgressPanel panel, ImaEvent reply, OperationResult result)
    {
        super("MoveRefused");
        this.panel = panel;
        this.reply = reply;
        this.result = result;
    }

    public void run()
    {
        MoveProgressPanel.setSuccess(panel, false);
        reply.rewind();
        FolderActions.host.getActions().onOperationResult(reply);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                MoveProgressPanel.getProgressBar(panel).setValue(MoveProgressPanel.getCurrentIndex(panel));
                MoveProgressPanel.finishMove(panel);
            }
        });
    }
}
