/*
 * Maps the change-servers dialog's command codes to actions. matches returns true for each code it
 * handles and false for any other code.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.mastermonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;

class DialogCommands extends InputBinding
{

   public DialogCommands(ChangeServersDialog d)
   {
      super(52);
      dialog = d;
   }

   public boolean matches(int i)
   {
      switch(i)
      {
      case 4: // '\004'
         // Clears the view's dialog reference before the pending window action runs.
         MasterMonitorView.setChangeDialog(ChangeServersDialog.getView(dialog), null);
         dialog.executePending(false);
         return true;

      case 16: // '\020'
         String s = (String)ChangeServersDialog.getPrimaryCombo(dialog).getSelectedItem();
         if(s.length() > 0)
            ChangeServersDialog.getDoc(dialog).setPrimaryName(s);
         // The secondary combo may hold the not-set item; setSecondaryName turns that into id -1,
         // which applyMasters treats as having no backup.
         String s1 = (String)ChangeServersDialog.getSecondaryCombo(dialog).getSelectedItem();
         if(s1.length() > 0)
            ChangeServersDialog.getDoc(dialog).setSecondaryName(s1);
         ChangeServersDialog.getDoc(dialog).applyMasters();
         return true;

      case 32: // ' '
         // getCurrentPrimary returns the view's help tag, not a server name.
         IMAHelpMgr.showHelp(dialog.getCurrentPrimary());
         return true;
      }
      return false;
   }

   private final ChangeServersDialog dialog;
}
