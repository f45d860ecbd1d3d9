/*
 * Runnable that updateView posts through invokeLater so the view update reruns on the event
 * thread.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.actions;

class ListRefresher implements Runnable
{

    ListRefresher(PolicyListDocument2 policies)
    {
        this.policies = policies;
    }

    private final PolicyListDocument2 policies;

    public void run()
    {
        policies.updateView();
    }
}
