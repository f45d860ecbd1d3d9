/*
 * Opens the printer access dialog. It builds a security context, takes its SecurityList cache and
 * shows a PrinterAccessPanel for it through the current task's openTab. A result of findChildOf
 * that is not a SecurityList fails the cast.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.PrinterAccessPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecurityAction implements ActionListener {

   public void actionPerformed(ActionEvent e) {
      PrinterDataCache cache = ContextFactory.createSecurity().findChildOf(SecurityList.class);
      PrinterMgrPlugin.getInstance().getCurrentTask().openTab(new PrinterAccessPanel((SecurityList) cache));
   }

}
