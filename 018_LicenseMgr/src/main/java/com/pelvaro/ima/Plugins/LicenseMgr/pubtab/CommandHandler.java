package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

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
       // Only command 16 (OK) does anything: it closes the view's window, whose Help button the
       // console adds itself. Every id is reported as handled because true is always returned.
       if ( id == 16 ) {
	       BaseView view = licenseManager;
	       view.executePending(false);
       }
       return true;
    }

}
//------------------------------------------------------------------
