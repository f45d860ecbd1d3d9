package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerRootsRemoveListener implements ActionListener
{
    private final ServerRootsPanel3 panel;

    ServerRootsRemoveListener(ServerRootsPanel3 panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Moves the selected configured roots back into the combo.
        panel.addSelectedRoots();
    }

}
