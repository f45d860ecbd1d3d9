package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabbedWindow;
import com.pelvaro.ima.Ext.Framework.ui.WindowManager;

/**
 * Command handler for the license details window.
 *
 *
 */
class LicenseCommandHandler
       extends com.pelvaro.ima.Ext.Framework.DataTypes.BaseCommandHandler {

   private final TabbedWindow privilegesDlg;

    /**
     * Constructor
     *
     */
   LicenseCommandHandler (final TabbedWindow privilegesDlg, int id) {
      super(id);
      this.privilegesDlg = privilegesDlg;
   }

    /**
     * handleCommand
     *
     * @param id int
     * @return boolean
     */
   public boolean handleCommand (int id) {

      // Help is shown for the dialog passed in at construction, not the main view; every id
      // returns true, so all commands count as handled.
      if ( id == 16 ) {
	     WindowManager.getInstance().showHelp(this.privilegesDlg);
      }
      return true;

   }
}
//--------------------------------------------------
