package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener
{
    private final ServerRootsPanel3 panel;

    SaveActionListener(ServerRootsPanel3 panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // This adds the selected roots; nothing is saved here.
        panel.addSelectedRoots();
    }

}
