/*
 * Input binding that turns framework command ids into ok, cancel or revert action events for a
 * dialog's listener. It also keeps an enabled flag that ButtonStateUpdater later applies to the
 * buttons on the Swing event thread. Each action event received and each setEnabledState call
 * queues such an update.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class ButtonStateModel extends InputBinding implements ActionListener {

   protected ActionListener listener;

   public ButtonStateModel(ActionListener listener) {
      super(20);
      this.listener = listener;
   }
   /**
    * Ids 1 and 16 both map to ok, 4 maps to cancel and 2 maps to revert. Any other id returns
    * false without firing an event.
    */
   public boolean matches(int commandId) {
      String actionCommand;
      String text = "";
   
      switch(commandId) {
      case 1:
      case 16:
         actionCommand = "ok";
         break;

      case 4:
         actionCommand = "cancel";
         break;

      case 2:
         actionCommand = "revert";
         break;

      default:
         return false;
      }

      listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
   
      return true;
   }

   /**
    * Read by ButtonStateUpdater when the queued update runs, so the value at that moment is the
    * one applied.
    */
   protected boolean enabled = true;

   public void setEnabledState(boolean enabled) {
      this.enabled = enabled;
      refresh();
   }

   public void actionPerformed(ActionEvent e) {
      refresh();
   }

   protected void refresh() {
      SwingUtilities.invokeLater(new ButtonStateUpdater(this));
   }

}
