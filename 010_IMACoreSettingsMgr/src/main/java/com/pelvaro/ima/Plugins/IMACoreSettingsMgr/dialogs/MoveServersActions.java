/*
 * Handles the OK and Cancel buttons of MoveServersDialog: each writes a result into the dialog's
 * selected zone and then closes the dialog through the window manager.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.DialogActions;
import com.pelvaro.ima.Ext.Framework.Tools.Environment;

class MoveServersActions extends DialogActions {

	private final MoveServersDialog dialog;

    MoveServersActions( MoveServersDialog dialog, int dialogButtonIDs ){
        super( dialogButtonIDs );
        this.dialog = dialog;
    }

    public boolean handleAction( int actionID ){
        
        switch (actionID){

            case 4 :{ // Cancel
                // A null zone is how getSelectedZone reports a cancel to the caller.
                dialog.setSelectedZone(null);
                Environment.getWindowManager().close(dialog.getDialog());
                break;
            }
            case 16 :{ // OK
                // The combo was filled with sorted zone strings, so the cast holds; an empty
                // selection is stored as null.
                dialog.setSelectedZone((String)(dialog.getZoneCombo().getSelectedItem()));
                Environment.getWindowManager().close(dialog.getDialog());
                break; 
            }
        }
        
        return true;
    }
}
