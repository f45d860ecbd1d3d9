/*
 * Runnable that, unless the GroupLoadThread's selector reports it is cleared, calls finishCheck on
 * that selector with the thread's isNdsModeOf value.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

class DeferredRefresh implements Runnable {
    private final GroupLoadThread owner;

    DeferredRefresh(GroupLoadThread owner) {
        this.owner = owner;
    }

    public void run() {
        // skip when the selector has already been cancelled
        if (!GroupLoadThread.getSelectorOf(owner).isCleared()) {
            GroupLoadThread.getSelectorOf(owner).finishCheck(GroupLoadThread.isNdsModeOf(owner));
        }
    }
}
