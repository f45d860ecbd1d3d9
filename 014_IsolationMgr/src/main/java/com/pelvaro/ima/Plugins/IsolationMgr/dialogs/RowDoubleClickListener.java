package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Listens for double-clicks on a row, adds its rule and removes the row from the list on success.*/
class RowDoubleClickListener extends MouseAdapter {
   private final RulesPanel rulesPanel;

   RowDoubleClickListener(RulesPanel p) {
      rulesPanel = p;
   }

   public void mousePressed(MouseEvent e) {
      // Each press fires this method. Only the press whose click count is exactly 2 acts; a third
      // press is ignored.
      if (e.getClickCount() != 2) {
         return;
      }
      int row = rulesPanel.rulesList.rowAtPoint(e.getPoint());
      // rowAtPoint gives -1 when the click is outside every row.
      if (row != -1) {
         RulesTableModel tmod = (RulesTableModel)rulesPanel.rulesList.getRow(row);
         // The row is removed only when the rule was added; on failure it stays in the list.
         if (rulesPanel.addRule(tmod.getRule())) {
            rulesPanel.rulesList.removeRow(tmod);
         }
      }
   }
}
