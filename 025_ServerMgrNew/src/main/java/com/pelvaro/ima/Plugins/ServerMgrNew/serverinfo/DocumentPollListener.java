/*
 * Timer callback that reloads an app document's apps on every tick. Once the document's pending
 * count for the named method reaches zero, it stops the timer and detaches itself.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class DocumentPollListener
    implements ActionListener
{

    private String methodName;
    private Timer timer;
    private final AppDocument owner;

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.refreshApps();
        if (owner.getCount(methodName) == 0)
        {
            // Stopping and then removing this listener means a later restart of the same timer no
            // longer calls it.
            timer.stop();
            timer.removeActionListener(this);
        }
    }

    public DocumentPollListener(AppDocument appdocument, String s, Timer pollTimer)
    {
        owner = appdocument;
        methodName = s;
        timer = pollTimer;
    }
}
