package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.dialogs.PrinterAccessPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the printer access dialog on a new context's cache. getCache must return a SecurityList
 * for that class.
 */
class SecurityAction implements ActionListener {

   public void actionPerformed(ActionEvent e) {
      PrinterDataCache cache = ContextFactory.createSecurity().getCache(SecurityList.class);
      PrinterMgrPlugin.getInstance().getCurrentTask().openTab(new PrinterAccessPanel((SecurityList) cache));
   }

}
