/*
 * Any action from its source calls replicateSelected on the server printers replicate panel; the
 * event is not examined.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionListener implements ActionListener {

    private final ServerPrintersReplicatePanel panel;

    SettingsActionListener(ServerPrintersReplicatePanel serverprintersreplicatepanel) {
        panel = serverprintersreplicatepanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        panel.replicateSelected();
    }
}
