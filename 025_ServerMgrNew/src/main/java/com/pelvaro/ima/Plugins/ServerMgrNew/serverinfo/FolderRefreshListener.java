/*
 * Timer callback that reloads a server folder document's sessions on every tick. Once the
 * document's count for the named method is zero, it stops the timer and detaches itself.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class FolderRefreshListener
    implements ActionListener
{

    private String methodName;
    private Timer timer;
    private final ServerFolderDocument owner;

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.refreshSessions();
        // The folder document decrements the method's count before it creates this listener, so
        // with no other such request outstanding the first tick is also the last.
        if (owner.getCount(methodName) == 0)
        {
            timer.stop();
            timer.removeActionListener(this);
        }
    }

    public FolderRefreshListener(ServerFolderDocument serverfolderdocument, String s, Timer pollTimer)
    {
        owner = serverfolderdocument;
        methodName = s;
        timer = pollTimer;
    }
}
