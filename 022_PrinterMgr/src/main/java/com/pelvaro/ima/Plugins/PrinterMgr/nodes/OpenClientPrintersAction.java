/*
 * Opens the client printers dialog. It builds a client context, takes its ClientPrinterCache and
 * shows a ClientPrinterPanel for it through the current task's openTab. A result of findChildOf
 * that is not a ClientPrinterCache fails the cast.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.ClientPrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.ClientPrinterPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenClientPrintersAction implements ActionListener {

   public void actionPerformed(ActionEvent e) {
      PrinterDataCache cache = ContextFactory.createClient().findChildOf(ClientPrinterCache.class);
      PrinterMgrPlugin.getInstance().getCurrentTask().openTab(new ClientPrinterPanel((ClientPrinterCache) cache));
   }

}
