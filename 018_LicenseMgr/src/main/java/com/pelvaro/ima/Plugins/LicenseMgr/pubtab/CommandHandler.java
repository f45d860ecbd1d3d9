package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.view.View;

/**
 * Cmd Handler
 *
 */
class CommandHandler extends com.pelvaro.ima.Ext.Framework.DataTypes.BaseCommandHandler {

    private final LicenseTab licenseManager;

    /**
     * Cmd Handler
     *
     */
    CommandHandler (final LicenseTab licenseManager, int id) {
       super(id);
        this.licenseManager = licenseManager;
    }

    /**
     * handleCommand
     *
     * @param id int
     * @return boolean
     */
    public boolean handleCommand (int id) {
       // Only command 16 does anything, yet every id is reported as handled because true is always
       // returned.
       if ( id == 16 ) {
	       View view = licenseManager;
	       view.showHelp(false);
       }
       return true;
    }

}
//------------------------------------------------------------------
