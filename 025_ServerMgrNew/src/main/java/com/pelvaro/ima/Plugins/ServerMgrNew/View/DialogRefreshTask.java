/*
 * Carries a flag mask to the view so ServerViewBase can replay applyUpdateFlags on the event
 * dispatch thread.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View;

class DialogRefreshTask implements Runnable
{
    private final Integer flags;

    private final ServerViewBase view;

    DialogRefreshTask(ServerViewBase view, Integer flags)
    {
        this.view = view;
        this.flags = flags;
    }

    public void run()
    {
        this.view.applyUpdateFlags(this.flags);
    }
}
