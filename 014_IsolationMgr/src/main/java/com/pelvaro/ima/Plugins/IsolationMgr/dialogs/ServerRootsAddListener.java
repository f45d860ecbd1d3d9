package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerRootsAddListener implements ActionListener
{
    private final ServerRootsPanel3 panel;

    ServerRootsAddListener(ServerRootsPanel3 panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Moves the combo's selected root into the configured list.
        panel.removeSelectedRoot();
    }

}
