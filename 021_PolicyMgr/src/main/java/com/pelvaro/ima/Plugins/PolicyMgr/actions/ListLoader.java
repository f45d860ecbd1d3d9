/*
 * Runnable that calls PolicyListDocument2.refresh, which refresh posts to the Swing event thread.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.actions;

class ListLoader implements Runnable
{

    ListLoader(PolicyListDocument2 policies)
    {
        this.policies = policies;
    }

    private final PolicyListDocument2 policies;

    public void run()
    {
        policies.refresh();
    }
}
