/*
 * A progress panel that refills its bar at one step per second, over and over, until its worker
 * thread is interrupted; it stays disabled while not running.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.progress;

/**
 * Component -- a Countdown Progress Panel.
 */
public class CountdownProgressPanel extends ProgressPanel
{

    public CountdownProgressPanel(String text, int min, int max)
    {
        super(text,min,max);
        setEnabled(false);
    }

    public void start()
    {
        super.start();
        setEnabled(true);
    }

    public void run()
    {
        try
        {
            // With maximum 10 and step 1, the bar climbs from 0 to 10 over ten seconds and then
            // restarts at 0.
            while (true)
            {
                setValueLater(0);
                for (int i = 0; i < getMaximum(); i++)
                {
                    Thread.sleep(1000);
                    advance();
                }
            }
        } catch (InterruptedException e) {
            reset();
            setEnabled(false);
        }
    }

}
