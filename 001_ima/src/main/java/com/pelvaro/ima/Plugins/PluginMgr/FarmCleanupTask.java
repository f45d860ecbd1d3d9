package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Widgets.password.MaskedPasswordField;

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
    farmMgr.getFarmCombo().getEditor().getEditorComponent().removeKeyListener(farmMgr.getFarmKeyListener());
    // remove the password key listener
    farmMgr.passwordField.removeKeyListener(farmMgr.getPasswordKeyListener());
    // The farm key listener is removed but the manager keeps it; only the password and action
    // listeners are set to null.
    farmMgr.setPasswordKeyListener((KeyListener) null);

    // remove the action listener
    farmMgr.getFarmCombo().removeActionListener(farmMgr.getFarmActionListener());
    farmMgr.setFarmActionListener((ActionListener) null);

    // remove objects
    farmMgr.getMainPanel().removeAll();
    farmMgr.setMainPanel((JPanel) null);
    farmMgr.setFarmLabel((JLabel) null);
    farmMgr.setFarmCombo((JComboBox) null);
    farmMgr.setUserLabel((JLabel) null);
    farmMgr.passwordField = null;
    farmMgr.setUserNameField(null);
    farmMgr.setMaskedPasswordField((MaskedPasswordField) null);
    farmMgr.setInputBinding((InputBinding) null);
  }
}
