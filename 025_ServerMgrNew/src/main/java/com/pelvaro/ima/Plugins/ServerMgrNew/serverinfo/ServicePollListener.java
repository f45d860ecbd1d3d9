/*
 * Timer callback that requests both session info and minimal process info from a server document
 * on every tick. Once the document's count for the named method is zero, it stops the timer and
 * detaches itself.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class ServicePollListener
    implements ActionListener
{

    private String methodName;
    private Timer timer;
    private final ServerDocument owner;

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.requestSessionInfo();
        owner.requestMinProcessInfo();
        if (owner.getCount(methodName) == 0)
        {
            timer.stop();
            timer.removeActionListener(this);
        }
    }

    public ServicePollListener(ServerDocument serverdocument, String s, Timer pollTimer)
    {
        owner = serverdocument;
        methodName = s;
        timer = pollTimer;
    }
}
