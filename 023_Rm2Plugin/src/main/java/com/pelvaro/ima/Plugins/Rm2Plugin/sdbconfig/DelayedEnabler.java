/*
 * Re-enables an UpdateNowAction five seconds after construction, on a thread the constructor
 * starts. The setEnabled call is posted to the Swing event thread. cancel interrupts the sleep,
 * which ends run without enabling the action.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import javax.swing.SwingUtilities;

class DelayedEnabler implements Runnable
{
    Thread thread;
    boolean done;
    
    private final UpdateNowAction target;
    
    DelayedEnabler(UpdateNowAction target)
    {
        this.target = target;
        
        done = false;
        
        thread = new Thread(this);
        thread.start();
    }

    public void run()
    {
        try
        {
            Thread.sleep(5000);
        }
        catch (InterruptedException e)
        {
            // This is the cancel path: run ends here and target stays as it was.
            done = true;
            return;
        }
        
        // done is set on both paths. setEnabled is posted to the Swing event thread.
        done = true;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                target.setEnabled(true);
            }
        });
    }        
        
    public void cancel()
    {
        thread.interrupt();
    }
}
