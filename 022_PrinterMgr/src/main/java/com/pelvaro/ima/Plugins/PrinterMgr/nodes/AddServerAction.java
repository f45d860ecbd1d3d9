/*
 * Forwards every event to NetworkServersPanel.addServer and ignores what the event holds.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.NetworkServersPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AddServerAction implements ActionListener {

   public void actionPerformed(ActionEvent e) {
      NetworkServersPanel.addServer();
   }

}
