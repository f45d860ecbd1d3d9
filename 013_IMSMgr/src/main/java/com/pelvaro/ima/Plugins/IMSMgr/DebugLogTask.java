/*
 * Wraps one message so fb.logAsync can hand it to the Swing event thread, where run writes it
 * through fb.log.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

class DebugLogTask
implements Runnable
{
    private final String message;
    
    DebugLogTask(final String message) {
        super();
        this.message = message;
    }
    
    public void run() {
        fb.log(this.message);
    }
}
