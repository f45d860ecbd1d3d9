/*
 * Turns any action event into a call to showIconChooser on the ClientSettingsPanel it was built
 * with; the event itself is not read.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRefreshListener implements ActionListener
{

    private final ClientSettingsPanel container;

    ActionRefreshListener(ClientSettingsPanel panel)
    {
        container = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        container.showIconChooser();
    }
}
