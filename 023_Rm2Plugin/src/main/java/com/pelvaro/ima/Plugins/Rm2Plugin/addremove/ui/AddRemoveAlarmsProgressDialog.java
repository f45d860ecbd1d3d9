/*
 * Shows a progress bar while an add/remove-alarms save runs, and hands the outcome to
 * ProgressCompletion once it ends. The constructor starts the save with a fresh OperationState as
 * its callback, and shows the dialog only if the save starts. run then ticks once a second until
 * the state reports done, the user cancels, or 120 ticks pass. The static accessors expose the
 * private fields to ProgressCompletion.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui;

import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView;

import javax.swing.SwingUtilities;

class AddRemoveAlarmsProgressDialog extends ProgressView {

    AddRemoveAlarmsProgressDialog(AddRemoveDocument doc) {
        super("ADD_REMOVE_ALARMS_PROGRESS_TITLE", "ADD_REMOVE_ALARMS_PROGRESS_TEXT", false, true);
        owner = doc;
        state = new OperationState(owner);
        // Captured before the save starts, so ProgressCompletion later prompts in the mode that
        // was in effect when the save began.
        addingMode = doc.hasUnmatchedCounters();
        cancelled = false;
        // The range 0 to 119 gives one step for each of the 120 one-second ticks in run.
        setRange(0, 119);
        if (doc.saveWithCallback(state))
        {
            showDialog();
        } else
        {
            closeDialog();
            return;
        }
    }

    public void run() {
        for (int i = 0; i < 120; i++)
        {
            if (cancelled || state.isDone())
            {
                break;
            }
            try
            {
                Thread.sleep(1000L);
            }
            catch (InterruptedException ie)
            {
                // An interrupt counts as a cancel, so the next pass leaves the loop and
                // ProgressCompletion reports it as cancelled.
                cancelled = true;
            }
            incrementProgress();
        }

        try
        {
            Thread.sleep(4000L);
        }
        catch (InterruptedException ignore) { }
        
        finishProgress();
        // Queued on the Swing event thread, so the follow-up messages are shown there rather than
        // on this worker.
        SwingUtilities.invokeLater(new ProgressCompletion(this));
        closeDialog();
        return;        
    }

    static boolean isCancelled(AddRemoveAlarmsProgressDialog dlg)
    {
        return dlg.cancelled;
    }

    static AddRemoveDocument getOwner(AddRemoveAlarmsProgressDialog dlg)
    {
        return dlg.owner;
    }

    static OperationState getState(AddRemoveAlarmsProgressDialog dlg)
    {
        return dlg.state;
    }

    static boolean isAdding(AddRemoveAlarmsProgressDialog dlg)
    {
        return dlg.addingMode;
    }

    private final AddRemoveDocument owner;
    private OperationState state;
    private boolean addingMode;
    private boolean cancelled;
}
