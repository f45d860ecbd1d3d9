/*
 * Opens the change-servers dialog when the view's change button is pressed. It builds a
 * ChangeServersDialog from the tab's help hint and the names now shown in the primary and
 * secondary fields, and stores it on the view. It then wraps the dialog in a ComponentItem, adds
 * it to the document's views and shows it through the context service.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.mastermonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeServersListener
   implements ActionListener
{

   ChangeServersListener(MasterMonitorView masternetworkview)
   {
      view = masternetworkview;
   }

   public void actionPerformed(ActionEvent actionevent)
   {
      MasterMonitorDoc doc = (MasterMonitorDoc)view.getOwner();
      // The dialog must be stored on the view first, because every later step reads it back
      // through getChangeDialog.
      MasterMonitorView.setChangeDialog(view, new ChangeServersDialog(view, doc,
            MasterMonitorView.getViewTab(view).getHint(), MasterMonitorView.getPrimaryField(view).getText(), MasterMonitorView.getSecondaryField(view).getText()));
      ComponentItem dialogwindow = new ComponentItem(RmPlugin.getInstance(),
		 RmPlugin.getString("MASTERMONITOR_CHANGE_SERVERS_TITLE"),
		 MasterMonitorView.getChangeDialog(view), MasterMonitorView.getChangeDialog(view),
		 MasterMonitorView.getChangeDialog(view).getCommands());
      doc.addView(MasterMonitorView.getChangeDialog(view));
      // Links the dialog to its window, so that executePending(false) from the dialog's commands
      // or from dismissChangeDialog can act on it.
      MasterMonitorView.getChangeDialog(view).setPendingAction(dialogwindow);
      dialogwindow.markDirty(true);
      ImaContext.getService().showDialog(dialogwindow, null);
   }

   private final MasterMonitorView view;
}
