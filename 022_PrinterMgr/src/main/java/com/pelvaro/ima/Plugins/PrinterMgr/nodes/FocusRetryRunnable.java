/*
 * Requests focus for the owner's component on the event thread and requeues itself until focus is
 * gained, then clears the component.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import javax.swing.SwingUtilities;

class FocusRetryRunnable implements Runnable {
   private final FocusOnOpenListener owner;

   FocusRetryRunnable(FocusOnOpenListener owner) {
      this.owner = owner;
   }

   public void run() {
	   // The post-increment lets the values 0 to 10 through, so the owner's counter allows at most
	   // 11 attempts.
	   if (owner.retryCount++ > 10)
	         return;
	      
		   owner.component.requestFocus();
		   if (owner.component.hasFocus())
	   		owner.component = null;
		   else
		      SwingUtilities.invokeLater(owner.focusRetry);
	}

}
