package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import javax.swing.SwingUtilities;

//============================================================
//
// Package export
//
//============================================================
class RestoreProgressDialog extends
com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView {

    // Field to determine if we have recieved a reply event
    private EventReplyStatus reply;
    // Field to determine if the operation is cancelled
    private boolean cancelled;
    // Field to hold a reference to the owner ServerLightBoard
    private final ServerLightBoard owner4;

    RestoreProgressDialog(ServerLightBoard owner4, EventReplyStatus reply) {

        // Super constructor
        super("RM_SERVER_LB_RESTORE_METRICS_PROGRESS_TITLE",
                "RM_SERVER_LB_RESTORE_METRICS_PROGRESS_TEXT", false, true);
        this.owner4 = owner4;
        cancelled = false;
        this.reply = reply;
        // The range 0 to 29 matches the at most 30 one-second ticks in run.
        setRange(0, 29);
        showDialog();
    }

    /**
     * Polls once a second for up to 30 seconds and stops early on a cancel or a reply. An
     * interrupt is treated like a user cancel. The result message is queued to the event thread
     * before the dialog closes.
     */
    public void run() {
        // Wait until the timeout, the user cancels it or we recieve a reply
        for (int i = 0; i < 30 && !cancelled && !reply.isReplied(); i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                cancelled = true;
            }
            incrementProgress();
        }
        finishProgress();
        SwingUtilities.invokeLater(new RestoreResultTask(this));
        closeDialog();
    }

    static boolean isCancelled(RestoreProgressDialog dialog) {
        return dialog.cancelled;
    }

    static EventReplyStatus getReply(RestoreProgressDialog dialog) {
        return dialog.reply;
    }
}
