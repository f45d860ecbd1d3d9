package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizard;

import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import javax.swing.SwingUtilities;

/**
 * Secondary Thread that waits for the icon operations to finish, then refreshes
 */
class SettleWaiter extends Thread
{
    private ClientSettingsWizardStep session;
    
    public SettleWaiter (ClientSettingsWizardStep step)
    {
        session = step;    
    }
    
    public void run()
    {
        Thread.yield();  // snooze just a little bit.
        // Polls every 100 ms until all three icon operation counts are zero. There is no time
        // limit, so the thread keeps waiting while any count stays nonzero.
        while(session.getDocument().getPendingCount(ApplicationDocument.GetIconOperation) != 0 ||
              session.getDocument().getPendingCount(ApplicationDocument.GetContentIconOperation) != 0 ||
              session.getDocument().getPendingCount(ApplicationDocument.GetIconFromViewMgrOperation) != 0)
        {
             // An interrupt does not stop the wait; it only cuts one sleep short.
             try
             {
                sleep(100);
             }
             catch(InterruptedException InterruptEx)
             {
             }
        } // while
            
        // We are ready to refresh on the main dispatch thread, icons are loaded
        SwingUtilities.invokeLater(new IconsLoadedRunnable(this));
    }


    /**
     * Static accessor so IconsLoadedRunnable can reach the step this waiter was created for.
     */
    static ClientSettingsWizardStep getSession(SettleWaiter waiter)
    {
        return waiter.session;
    }

} // SettleWaiter
