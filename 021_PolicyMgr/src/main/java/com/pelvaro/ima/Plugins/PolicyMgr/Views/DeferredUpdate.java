package com.pelvaro.ima.Plugins.PolicyMgr.Views;

/**
* Simple runnable to get this Swing update done on the right thread.
*/
class DeferredUpdate implements Runnable
{
    DeferredUpdate(RoamingPrintersSelectView owner)
    {
        this.owner = owner;
    }

    /**
     * This is posted to the Swing event thread so the add-state refresh happens there.
     */
    public void run()
    {
        RoamingPrintersSelectView.refreshAddState(owner);
    }

    private final RoamingPrintersSelectView owner;
}
