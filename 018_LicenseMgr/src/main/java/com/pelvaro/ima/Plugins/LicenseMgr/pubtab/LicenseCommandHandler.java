package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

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

      // OK (16) closes the window passed in at construction, whose Help button the console adds
      // itself; every id returns true, so all commands count as handled.
      if ( id == 16 ) {
	     ImaContext.getService().closePopup(this.privilegesDlg);
      }
      return true;

   }
}
//--------------------------------------------------
