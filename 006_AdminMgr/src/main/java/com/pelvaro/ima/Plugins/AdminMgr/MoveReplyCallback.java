package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Takes the replies to the move dialog's enumeration requests into the dialog's folder tree.
 */
class MoveReplyCallback implements Scorer
{
    private final MoveObjectsDialog dialog;

    MoveReplyCallback(MoveObjectsDialog dialog)
    {
        this.dialog = dialog;
    }

    public int compare(ImaEvent reply)
    {
        if (reply.getStatus() != ImaEvent.STATUS_SUCCESS || reply.readBfValue().isFailure())
            return 0;
        return MoveObjectsDialog.enumerateGroupReplyOf(dialog, reply);
    }
}
