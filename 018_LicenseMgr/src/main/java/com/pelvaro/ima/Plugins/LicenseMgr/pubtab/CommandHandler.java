package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;

/**
 * Cmd Handler
 *
 */
class CommandHandler extends com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding {

    private final ContributionsPrivView licenseManager;

    /**
     * Cmd Handler
     *
     */
    CommandHandler (final ContributionsPrivView licenseManager, int id) {
       super(id);
        this.licenseManager = licenseManager;
    }

    /**
     * handleCommand
     *
     * @param id int
     * @return boolean
     */
    public boolean matches (int id) {
       // Only command 16 does anything, yet every id is reported as handled because true is always
       // returned.
       if ( id == 16 ) {
	       IMAHelpMgr.showHelp("jatContributions");
       }
       return true;
    }

}
//------------------------------------------------------------------
