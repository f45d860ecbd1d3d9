/*
 * Runs replication on the node's active panel. A SharedPrintersReplicatePanel gets
 * replicateSelected; any other panel gets replicateDrivers and must be a PrinterDriversPanel for
 * the cast to succeed.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.PrinterDriversPanel;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.SharedPrintersReplicatePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplicateAction implements ActionListener {
   private final ReplicatePrintersNode node;

   ReplicateAction(ReplicatePrintersNode node) {
      this.node = node;
   }

   public void actionPerformed(ActionEvent e) {
      if (node.active instanceof SharedPrintersReplicatePanel)
         ((SharedPrintersReplicatePanel) node.active).replicateSelected();
      else
         ((PrinterDriversPanel) node.active).replicateDrivers();
   }

}
