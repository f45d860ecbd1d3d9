/*
 * Enables the MoveServersDialog 16 action on any combo item change, selection or deselection, and
 * never disables it; it does nothing while actions is still null.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ZoneChoiceListener implements ItemListener {
    
    private final MoveServersDialog dialog;

    ZoneChoiceListener(MoveServersDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent ie) {
        if (this.dialog.getActions() == null) {return;}
        this.dialog.getActions().setButtonsEnabled(16,
                true);
    }    
}
