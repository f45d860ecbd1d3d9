package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls replicateDrivers exactly like PrinterPanelListener; the event is not examined.
 */
class PrinterPanelAltListener implements ActionListener {

    private final ServerDriverPanel panel;

    PrinterPanelAltListener(ServerDriverPanel serverdriverpanel) {
        panel = serverdriverpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        panel.replicateDrivers();
    }
}
