/*
 * Runs after the alarm progress dialog ends and chooses one follow-up. A cancel shows the
 * cancelled message. A finished result that is not a timeout shows either a write error or the
 * configure prompt. Anything else shows a no-reply error.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

class ProgressCompletion
    implements Runnable {

    public void run() {
        if (AddRemoveAlarmsProgressDialog.isCancelled(dialog))
        {
            AddRemoveDocument.showCancelled(AddRemoveAlarmsProgressDialog.getOwner(dialog));
        } else
        if (AddRemoveAlarmsProgressDialog.getState(dialog).isDone() && AddRemoveAlarmsProgressDialog.getState(dialog).getResult().value != OperationResult.IMA_RESULT_TIMEOUT)
        {
            if (!AddRemoveAlarmsProgressDialog.getState(dialog).getResult().isSuccess())
            {
                AddRemoveDocument.showWriteError(AddRemoveAlarmsProgressDialog.getOwner(dialog));
            } else
            {
                AddRemoveDocument.promptConfigure(AddRemoveAlarmsProgressDialog.getOwner(dialog), AddRemoveAlarmsProgressDialog.isAdding(dialog));
            }
        } else
        {
            AddRemoveDocument.showNoReplyError(AddRemoveAlarmsProgressDialog.getOwner(dialog));
        }
    }

    private final AddRemoveAlarmsProgressDialog dialog;

    ProgressCompletion(AddRemoveAlarmsProgressDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
