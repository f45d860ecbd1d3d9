/*
 * Action listener holding a server folder document that does nothing when fired; the folder
 * document uses it as its retry timer's base listener.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FolderIdleListener
    implements ActionListener
{

    private final ServerFolderDocument owner;

    public void actionPerformed(ActionEvent actionevent)
    {
    }

    FolderIdleListener(ServerFolderDocument serverfolderdocument)
    {
        owner = serverfolderdocument;
    }
}
