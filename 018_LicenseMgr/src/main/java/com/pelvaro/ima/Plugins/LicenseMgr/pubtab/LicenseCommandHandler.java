package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;

/**
 * Command handler for the license details window.
 *
 *
 */
class LicenseCommandHandler
       extends com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding {

   private final ItemGroup privilegesDlg;

    /**
     * Constructor
     *
     */
   LicenseCommandHandler (final ItemGroup privilegesDlg, int id) {
      super(id);
      this.privilegesDlg = privilegesDlg;
   }

    /**
     * handleCommand
     *
     * @param id int
     * @return boolean
     */
   public boolean matches (int id) {

      // Help is shown for the dialog passed in at construction, not the main view; every id
      // returns true, so all commands count as handled.
      if ( id == 16 ) {
	     IMAHelpMgr.showHelp(this.privilegesDlg.getKey());
      }
      return true;

   }
}
//--------------------------------------------------
