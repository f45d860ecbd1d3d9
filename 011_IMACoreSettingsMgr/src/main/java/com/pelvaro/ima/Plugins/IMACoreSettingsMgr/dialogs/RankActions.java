/*
 * Handles the rank dialog's action codes: 16 copies the radio choice into the dialog's rank field
 * and closes it, 4 closes it and leaves rank as it was passed to the constructor, and any other
 * code does nothing.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class RankActions extends InputBinding {

    private final RankServerDialog rankDialog;

    RankActions(RankServerDialog rankDialog, int mask) {
        super(mask);
        this.rankDialog = rankDialog;
    }

    /**
     * Returns true whatever the code.
     */
    public boolean matches(int action) {

        switch (action) {
            case 16:

                //store the rank chosen by the user
                this.rankDialog.rank = this.rankDialog.getSelectedRank();
                ImaContext.getService().closeDialog(this.rankDialog.getDialog());
                break;

            case 4:
                ImaContext.getService().closeDialog(this.rankDialog.getDialog());
                break;
            default:
                break;
        }
        return true;
    }        
}
