package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Any action from its source calls replicateDrivers; the event is not examined.
 */
class PrinterPanelListener implements ActionListener {

    private final ServerDriverPanel panel;

    PrinterPanelListener(ServerDriverPanel serverdriverpanel) {
        panel = serverdriverpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        panel.replicateDrivers();
    }
}
