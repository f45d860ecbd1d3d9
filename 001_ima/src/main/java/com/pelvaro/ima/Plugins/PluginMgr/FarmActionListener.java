package com.pelvaro.ima.Plugins.PluginMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// farm name action listener class
class FarmActionListener implements ActionListener {

  // the farm manager owning this listener
  private final IMAFarmMgr farmMgr;

  // constructor
  FarmActionListener(IMAFarmMgr parent) {
    // Keeps the manager so that combo actions are passed unchanged to handleServerSelection.
    this.farmMgr = parent;
  }

  // the actionPerformed method handling the action event
  public void actionPerformed(ActionEvent e) {
    // call the action handler of the parent object
    farmMgr.handleServerSelection(e);
  }
}
