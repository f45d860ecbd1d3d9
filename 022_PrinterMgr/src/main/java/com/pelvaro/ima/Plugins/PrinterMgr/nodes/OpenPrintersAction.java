/*
 * Opens the auto-replication dialog. It builds an autorep context, takes its
 * AutoReplicatePrinterCache and shows an AutoReplicationPanel for it through the current task's
 * openTab. A result of findChildOf that is not an AutoReplicatePrinterCache fails the cast.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.AutoReplicatePrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.AutoReplicationPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenPrintersAction implements ActionListener {

   public void actionPerformed(ActionEvent e) {
      PrinterDataCache cache = ContextFactory.createAutorep().findChildOf(AutoReplicatePrinterCache.class);
      PrinterMgrPlugin.getInstance().getCurrentTask().openTab(new AutoReplicationPanel((AutoReplicatePrinterCache) cache));
   }

}
