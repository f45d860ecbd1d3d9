/*
 * Any action event from its source calls editBandwidth on the bandwidth panel; the event's
 * contents are ignored.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditBandwidthListener implements ActionListener {

    private final BandwidthPanel panel;

    EditBandwidthListener(BandwidthPanel bandwidthpanel) {
        panel = bandwidthpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        panel.editBandwidth();
    }
}
