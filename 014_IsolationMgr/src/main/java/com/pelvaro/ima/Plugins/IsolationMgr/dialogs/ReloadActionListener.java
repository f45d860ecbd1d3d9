package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener
{
    private final ServerRootsPanel3 panel;

    ReloadActionListener(ServerRootsPanel3 panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // This removes the selected root; nothing is reloaded here.
        panel.removeSelectedRoot();
    }

}
