/*
 * Runnable that moves the owner's pending-call count by one and switches the wait cursor, counting
 * up when enabled and down otherwise.
 */
package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
class RefCountUpdater implements Runnable {

	RefCountUpdater(PrinterSal owner, boolean updateUIForce) {
		this.owner = owner;
		this.enabled = updateUIForce;
	}

	public void run() {
                // A disable at zero or below pushes the count negative without touching the
                // cursor, so the next enable only brings it back to zero.
                if(!enabled && PrinterSal.getPendingCalls(owner)<=0) {
			PrinterSal.decrementPendingCalls(owner);                
			return;
		}              
                if(enabled && PrinterSal.getPendingCalls(owner)<0) {
			PrinterSal.incrementPendingCalls(owner);                
			return;
                }
		 
		PrinterSal.addPendingCalls(owner, enabled?1:-1);
		ImaContext.getService().setWaitCursor(enabled);
	}

	private final PrinterSal owner;
	private final boolean enabled;
}
