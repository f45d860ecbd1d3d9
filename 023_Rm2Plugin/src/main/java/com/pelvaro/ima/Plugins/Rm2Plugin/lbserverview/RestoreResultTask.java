package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

//============================================================
//
//Package export
//
//============================================================
class RestoreResultTask implements Runnable {

    /**
     * The dialog whose cancel flag and reply are read once its wait loop has ended.
     */
    private final RestoreProgressDialog dialog;

    RestoreResultTask(RestoreProgressDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Runs on the event thread, queued by RestoreProgressDialog.run. Checks are ordered so at most
     * one message is shown: a cancel wins over a timeout, and a timeout wins over a failure. A
     * reply that never arrived counts as a timeout even without a timeout code. A successful reply
     * shows nothing.
     */
    public void run() {
        // Was the operation cancelled by the user?
        if (RestoreProgressDialog.isCancelled(dialog)) {
            // Dialog was cancelled, so show 'cancelled' warning.
            ImaContext.getService().showInfo(
                    RmPlugin
                            .getString("RM_SERVER_LB_RESTORE_METRICS_PROGRESS_CANCELLED"),
                    RmPlugin
                            .getString("RM_SERVER_LB_RESTORE_METRICS_PROGRESS_TITLE"),
                    2);
            // Operation timeout?
        } else if (!RestoreProgressDialog.getReply(dialog).isReplied()
                || RestoreProgressDialog.getReply(dialog).getStatus().value == OperationResult.IMA_RESULT_TIMEOUT) {
            // We haven't been able to restore the metrics to the server
            ImaContext.getService().showInfo(
                    RmPlugin
                            .getString("RM_SERVER_LB_RESTORE_METRICS_WRITE_TIMEOUT"),
                    RmPlugin
                            .getString("RM_SERVER_LB_RESTORE_METRICS_PROGRESS_TITLE"),
                    2);
            // Was there an error writing the metrics to the server?
        } else if (RestoreProgressDialog.getReply(dialog).getStatus().isFailure()) {
            // Display error
            ImaContext
                    .getService()
                    .setIntProperty(
                            RmPlugin
                                    .getString("RM_SERVER_LB_RESTORE_METRICS_UNABLE_TO_WRITE"),
                            RmMessages.serverRestoreMetricsWriteError);
        }
    } // End of run method
}
