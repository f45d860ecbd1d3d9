package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the configuration dialog of the server list panel.
 */
class ButtonActionListener implements ActionListener {

    private final ServerListPanel target;

    ButtonActionListener(ServerListPanel target) {
        this.target = target;
    }

    /**
     * Every action event opens the dialog. The event's source and command are ignored.
     */
    public void actionPerformed(ActionEvent e) {
        target.showConfigDialog();
    }
}
