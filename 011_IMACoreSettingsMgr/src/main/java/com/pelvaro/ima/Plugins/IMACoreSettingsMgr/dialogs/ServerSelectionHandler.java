/*
 * Keeps the MoveServersDialog server list unselectable by clearing its selection whenever the
 * selection changes, so the list serves only as a display.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.dialogs;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ServerSelectionHandler implements ListSelectionListener {
    
    private final MoveServersDialog dialog;

    ServerSelectionHandler(MoveServersDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent lse) {
        //do not allow the user to select any server
        this.dialog.getServerList().clearSelection();
    }    
}
