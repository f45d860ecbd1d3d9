/*
 * Action listener that keeps a reference to its server document and does nothing when an event
 * fires.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServiceIdleListener
    implements ActionListener
{

    private final ServerDocument owner;

    public void actionPerformed(ActionEvent actionevent)
    {
    }

    ServiceIdleListener(ServerDocument serverdocument)
    {
        owner = serverdocument;
    }
}
