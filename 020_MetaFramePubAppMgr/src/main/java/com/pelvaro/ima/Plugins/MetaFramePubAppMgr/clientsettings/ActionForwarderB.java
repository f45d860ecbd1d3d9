/*
 * Passes every action event to the ClientRequirementsPage given at construction, handing the
 * unchanged event to its onEncryptionChanged method.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderB implements ActionListener
{

    private final ClientRequirementsPage container;

    ActionForwarderB(ClientRequirementsPage page)
    {
        container = page;
    }

    public void actionPerformed(ActionEvent e)
    {
        container.onEncryptionChanged(e);
    }
}
