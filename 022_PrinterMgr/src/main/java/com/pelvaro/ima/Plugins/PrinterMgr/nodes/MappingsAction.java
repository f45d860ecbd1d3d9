/*
 * Opens the mappings dialog. It builds a mappings context, takes its MappingList cache and shows a
 * MappingsPanel for it through the current task's openTab. A result of findChildOf that is not a
 * MappingList fails the cast.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.MappingList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.MappingsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MappingsAction implements ActionListener {

   public void actionPerformed(ActionEvent e) {
      PrinterDataCache cache = ContextFactory.createMappings().findChildOf(MappingList.class);
      PrinterMgrPlugin.getInstance().getCurrentTask().openTab(new MappingsPanel((MappingList) cache));
   }

}
