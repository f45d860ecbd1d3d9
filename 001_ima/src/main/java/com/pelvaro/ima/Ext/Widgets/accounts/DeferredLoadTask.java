/*
 * Runnable that passes the owning thread's user to its domain panel's finishDomainSelection, doing
 * nothing once that panel is cleared.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

class DeferredLoadTask implements Runnable {
    private final DelayedUserThread owner;
    
    DeferredLoadTask(DelayedUserThread userEnumThread)
    {
        owner = userEnumThread;
    }
    
    public void run()
    {
        if (DelayedUserThread.getDomainPanelOf(owner).isCleared())
            return;
        DelayedUserThread.getDomainPanelOf(owner).finishDomainSelection(DelayedUserThread.getUserOf(owner));
    }
}
