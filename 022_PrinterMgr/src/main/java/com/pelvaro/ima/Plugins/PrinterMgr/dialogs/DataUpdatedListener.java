/*
 * Forwards any action event to the client printer panel's DataUpdated method; the event itself is
 * not read.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataUpdatedListener implements ActionListener {

    private final ClientPrinterPanel panel;

    DataUpdatedListener(ClientPrinterPanel clientprinterpanel) {
        panel = clientprinterpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        panel.DataUpdated();
    }
}
