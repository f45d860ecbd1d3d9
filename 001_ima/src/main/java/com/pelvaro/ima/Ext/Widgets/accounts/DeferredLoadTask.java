package com.pelvaro.ima.Ext.Widgets.accounts;

class DeferredLoadTask implements Runnable {
    private final DelayedUserThread owner;
    
    DeferredLoadTask(DelayedUserThread userEnumThread)
    {
        owner = userEnumThread;
    }
    
    /**
     * Resolves the owner's user only while its panel is still unfinished.
     */
    public void run()
    {
        if (DelayedUserThread.getPanel(owner).isFinished())
            return;
        DelayedUserThread.getPanel(owner).resolveUser(DelayedUserThread.getUser(owner));
    }
}
