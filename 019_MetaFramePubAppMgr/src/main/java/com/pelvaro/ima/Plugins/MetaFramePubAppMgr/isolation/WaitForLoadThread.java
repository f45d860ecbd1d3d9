/*
 * Polls the server document every 50 ms until no tasks under ServerDocument.taskName remain, then
 * posts a DeferredRefresh to the Swing event thread. An interrupt is ignored and polling
 * continues. settings is package-visible so DeferredRefresh can reach it.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ServerDocument;

import javax.swing.SwingUtilities;

class WaitForLoadThread extends Thread
{
    ServerListPanel settings;
    private ServerDocument dataModel;

    public WaitForLoadThread(ServerListPanel parent, ServerDocument model)
    {
        settings = parent;
        dataModel = model;
    }

    public
    void run()
    {
        Thread.yield();
        while (dataModel.getTaskCount(ServerDocument.taskName) != 0)
        {
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
            }
        }
        SwingUtilities.invokeLater(new DeferredRefresh(this));
    }
}  // class WaitForLoadThread
