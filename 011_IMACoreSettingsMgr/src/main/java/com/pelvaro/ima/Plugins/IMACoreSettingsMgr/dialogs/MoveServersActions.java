package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class MoveServersActions extends InputBinding {
    
    private final MoveServersDialog dialog;

    MoveServersActions(MoveServersDialog dialog, int mask) {
        super(mask);
        this.dialog = dialog;
    }

    /**
     * Always returns true. Actions other than 16 and 4 do nothing.
     */
    public boolean matches(int action) {

        switch (action) {
            // Stores the chosen zone through setSelectedZone, so getSelectedZone returns a
            // zone name. The cast relies on zones holding Strings.
            case 16:

                //store the zone chosen in the combo box
                this.dialog.setSelectedZone((String)this.dialog.getZoneCombo().getSelectedItem());
                ImaContext.getService().closeDialog(this.dialog.getDialog());
                break;

            case 4:
                // Cancel clears the result, so the caller sees null rather than a zone.
                this.dialog.setSelectedZone(null);
                ImaContext.getService().closeDialog(this.dialog.getDialog());
        }
        return true;
    }        
}
