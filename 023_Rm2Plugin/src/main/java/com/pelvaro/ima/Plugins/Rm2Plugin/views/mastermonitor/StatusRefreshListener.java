/*
 * Runs when the view's refresh timer expires, which happens only if updateStatus has not restarted
 * it in time. It then marks the status light as down.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.mastermonitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class StatusRefreshListener
   implements ActionListener
{

   StatusRefreshListener(MasterMonitorView masternetworkview)
   {
      view = masternetworkview;
   }

   public void actionPerformed(ActionEvent actionevent)
   {
      Timer timer = (Timer)actionevent.getSource();
      // Only the view's own refresh timer may set the down state.
      if(timer == view.refreshTimer)
      {
         MasterMonitorView.getStatusLabel(view).setState(2);
         MasterMonitorView.getStatusLabel(view).setText(MasterMonitorView.getDownText(view));
      }
   }

   private final MasterMonitorView view;
}
