/*
 * Action listener that keeps a reference to its app document and does nothing when an event fires.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentIdleListener
    implements ActionListener
{

    private final AppDocument owner;

    public void actionPerformed(ActionEvent actionevent)
    {
    }

    DocumentIdleListener(AppDocument appdocument)
    {
        owner = appdocument;
    }
}
