package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.InitialisationListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ServiceLifecycleListener;

/**
 * RM Initialisation Blocking progress.
 *               This thread should be used by the plugins that blocks IMA until the
 *               full initialisation completes.
 *
 */

public class RmInitialisationBlockingThread
            extends ProgressView
{
    boolean running;
    private final RmStateManager manager;

    /**
     * Progress view that starts every registered service, polls until all report running, then
     * notifies the listeners.
     */
    public RmInitialisationBlockingThread(RmStateManager manager)
    {
        super("RM_FULL_NAME",
              "SERVICE_ID_MANAGER_PROCESSING",
              false,
              true);

        this.manager = manager;
        running = false;
        setRange(0, 30000);
    }
    /* return true if all blocking services have successfully initialised */
    public boolean isAllInitialised()
    {
        boolean allInitialised;
        int count;

        // With no listeners registered this stays true, so run waits only the minimum three
        // passes.
        allInitialised = true;
        // Every listener is queried on each call, even after one is found not running. Each
        // element must be a ServiceLifecycleListener or the cast throws.
        for (count = 0; count < RmStateManager.listeners.size(); count++)
        {
            ServiceLifecycleListener lifecycleListener = (ServiceLifecycleListener)RmStateManager.listeners.elementAt(count);
            if (!lifecycleListener.isServiceRunning())
                allInitialised = false;
        }
        return allInitialised;
    }


    public void startInitialisation()
    {
        int count;

        for (count = 0; count < RmStateManager.listeners.size(); count++)
        {
            ServiceLifecycleListener lifecycleListener = (ServiceLifecycleListener)RmStateManager.listeners.elementAt(count);
            lifecycleListener.serviceStarted();
        }
    }

    public void stopInitialisation()
    {
        int count;


        // stop all initialisation even if some service got an error while initialising
        for (count = 0; count < RmStateManager.listeners.size(); count++)
        {
            ServiceLifecycleListener lifecycleListener = (ServiceLifecycleListener)RmStateManager.listeners.elementAt(count);
            lifecycleListener.serviceStopped();
        }
    }

    /* notify all the listeners that the wait while the manager is processing is now over  */
    protected void notifyInitialisationCompleted()
    {
        int count;

        for (count = 0; count < RmStateManager.listeners.size(); count++)
        {
            ServiceLifecycleListener lifecycleListener = (ServiceLifecycleListener)RmStateManager.listeners.elementAt(count);
            lifecycleListener.allBlockingInitialisationCompleted();
        }
        // State listeners are notified only after every lifecycle listener has been.
        for (count = 0; count < RmStateManager.stateListeners.size(); count++)
        {
            InitialisationListener listener = (InitialisationListener)RmStateManager.stateListeners.elementAt(count);
            listener.allBlockingInitialisationCompleted();
        }
    }


    /**
     * Listeners are told the wait is over on both paths, whether every service started or the wait
     * was interrupted.
     */
    public void run()
    {
        long startupSeconds = 0;

        running = false;
        startInitialisation();
        /* start all plugins with services to their service initialised thread */
        try
        {
                /* wait for at least three half-second intervals, then wait until */
                /* all have successfully initialised, or we were stopped... */
            while (!isAllInitialised() || (startupSeconds < 3))
            {
                // Each pass sleeps 500 ms, so the three-pass minimum is 1.5 seconds. Beyond that
                // the wait has no bound, and only an interrupt ends it before every service is
                // running.
                Thread.sleep(500);
                startupSeconds++;

                incrementProgress();
            }
            // Reached only when all services report running. An interrupt skips finishProgress and
            // stops every service instead.
            finishProgress();
            closeDialog();
        }
        catch (InterruptedException ie)
        {
            /* clean up */
            stopInitialisation();
            closeDialog();
        }

        /* notify all the listeners that the wait while the manager is processing is now over  */
        notifyInitialisationCompleted();
    }

    public String toString()
    {
        return "RmInitialisationBlockingThread : ";
    }
}
