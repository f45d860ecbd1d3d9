/*
 * Queued task that calls the inherited setButtonsEnabled with 16 and the owner's current enabled
 * flag.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

class ButtonStateUpdater implements Runnable {
   private final ButtonStateModel owner;

   ButtonStateUpdater(ButtonStateModel owner) {
      this.owner = owner;
   }

   public void run() {
      owner.setButtonsEnabled(16, owner.enabled);
   }

}
