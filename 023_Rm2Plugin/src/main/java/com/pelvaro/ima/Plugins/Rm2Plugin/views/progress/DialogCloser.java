/*
 * Asks the framework service to close the view's dialog; ProgressView.closeDialog queues this on
 * the event dispatch thread.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.progress;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Closes the progress dialog when run.
 */
class DialogCloser implements Runnable
{
    private final ProgressView view;

    DialogCloser(ProgressView view)
    {
        this.view = view;
    }

    public void run()
    {
        ImaContext.getService().closeDialog(view.dialog);
    }
}
