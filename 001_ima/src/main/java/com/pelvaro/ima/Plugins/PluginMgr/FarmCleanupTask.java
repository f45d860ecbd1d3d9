package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Widgets.textfield.MaskedPasswordField;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

// class taking care of general clean up of the farm manager
// for removal.
class FarmCleanupTask implements Runnable {

  // the farm manager class which this task defines the cleanup for
  private final IMAFarmMgr farmMgr;

  // constructor
  /**
   * Parameters:
   * 	mgr - the farm manger object
   */
  FarmCleanupTask(IMAFarmMgr mgr) {
    farmMgr = mgr;
  }

  /**
   * Listeners are detached first, while the combo, editor and password field are still reachable;
   * later steps set those references to null.
   */
  public void run() {
    // remove the farm name editor key listener
    farmMgr.serverCombo.getEditor().getEditorComponent().removeKeyListener(farmMgr.comboKeyListener);
    // remove the password key listener
    farmMgr.passwordField.removeKeyListener(farmMgr.inputKeyListener);
    // The farm key listener is removed but the manager keeps it; only the password and action
    // listeners are set to null.
    farmMgr.inputKeyListener = (KeyListener) null;

    // remove the action listener
    farmMgr.serverCombo.removeActionListener(farmMgr.serverActionListener);
    farmMgr.serverActionListener = (ActionListener) null;

    // remove objects
    farmMgr.getPanel().removeAll();
    farmMgr.panel = (JPanel) null;
    farmMgr.serverLabel = (JLabel) null;
    farmMgr.serverCombo = (JComboBox) null;
    farmMgr.userNameLabel = (JLabel) null;
    farmMgr.passwordField = null;
    farmMgr.userNameField = null;
    farmMgr.passwordField = (MaskedPasswordField) null;
    farmMgr.inputBinding = (InputBinding) null;
  }
}
