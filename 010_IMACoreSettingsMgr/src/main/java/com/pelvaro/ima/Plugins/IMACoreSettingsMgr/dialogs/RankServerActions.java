/*
 * Handles the buttons of RankServerDialog: OK copies the checked radio button's code into the
 * dialog's rank before closing, while Cancel just closes and leaves the rank the dialog was built
 * with.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.DialogActions;
import com.pelvaro.ima.Ext.Framework.Tools.Environment;

class RankServerActions extends DialogActions {

    private final RankServerDialog dialog;

    RankServerActions( RankServerDialog dialog, int dialogButtonIDs ){
        super( dialogButtonIDs );
        this.dialog = dialog;
    }
    
    public boolean handleAction( int actionID ){

        switch (actionID){
            case 4: // Cancel
                Environment.getWindowManager().close(dialog.getDialog()) ;
                break;
            case 16: // OK
                dialog.rank = dialog.readSelectedRank();
                Environment.getWindowManager().close(dialog.getDialog()); 
            break;
        }

        // True is returned for every action ID, including ones neither case handles.
        return true;
    }

}
