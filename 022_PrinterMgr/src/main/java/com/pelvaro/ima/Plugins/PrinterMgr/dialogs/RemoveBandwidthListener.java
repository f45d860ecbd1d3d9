package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Any action from its source calls the panel's copyBandwidth; the event is unused.
 */
class RemoveBandwidthListener implements ActionListener {

    private final BandwidthPanel panel;

    RemoveBandwidthListener(BandwidthPanel bandwidthpanel) {
        panel = bandwidthpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        panel.copyBandwidth();
    }
}
