package com.pelvaro.ima.Plugins.AdminMgr;

/**
 * This the controller class for the progress window. It instantiates
 * the GUI specific stuff and also creates a worker thread to
 * process status events. The thread is started on obejct creation
 * before which all other data members are initialized properly.
 */
public class ProgressController
{
    private com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem window;
    private AdminMgrPlugin session;
    private com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding cancelListener;
    private LabeledProgressRow    panel;
    private UpdateWaiterThread   worker;
    private short            type;
    private short            counter = 0;
    private String           target;

    /**
     * Public constructor. This creates a Panel and also a worker thread.
     */
    public ProgressController(AdminMgrPlugin session, short type, String target)
    {
        this.session         = session;
        this.type            = type;
        this.target          = target;

        // The panel has to exist before worker.start(). The worker receives this controller and
        // starts running at once.
        this.panel  = new LabeledProgressRow(type, target);

        // Create worker thread
        worker = new UpdateWaiterThread(this, type);
        // Start the new worker thread.
        worker.start();
    }

    /**
     * Cancells the progress operation.
     */
    public synchronized void cancel()
    {
        // Synchronized on the controller. The cancel itself is carried out by the worker.
        worker.signal();
    }

    /**
     * Displays the panel.
     */
    public void show()
    {
        // The window and cancel listener are only created here, so show must run before hide.
        this.cancelListener = new ProgressCancelListener(this, 4);

        this.window= new com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem(this.session, AdminMgrPlugin.localize("Progress"), this.panel, null);

        this.window.setValidator(this.cancelListener);

        com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().showDialog(this.window, null);
    }

    /**
     * Hides the dialog.
     */
    public void hide()
    {
        com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().closeDialog(this.window);
    }

    /**
     * Starts the animation.
     */
    public void startAnimation()
    {
        this.panel.step();
    }

    /**
     * Stops the animation.
     */
    public void stopAnimation()
    {
        this.panel.complete();
    }

    /**
     * Resets the Progress panel to initial state
     */
    public void resetProgress()
    {
        this.panel.reset();
    }

    /**
     * Sets the status string.
     */
    public void setStatus(String status)
    {
        // Status goes through the worker thread, whereas setMessage writes to the panel directly.
        this.worker.setStatus(status);
    }

    /**
     * Sets the message string.
     */
    public void setMessage(String message)
    {
        this.panel.setMessage(message);
    }

    /**
     * Returns the operation type.
     */
    public short getType()
    {
        return this.type;
    }

    /**
     * Returns the target object associated with this operation.
     */
    public String getTarget()
    {
        return this.target;
    }

    /**
     * Increments the count of processed objects.
     */
    public void incrementCounter()
    {
        // Not synchronized. The short wraps to -32768 after 32767.
        counter ++;
    }

    /**
     * Returns the current count of processed objects.
     */
    public short getCounter()
    {
        return this.counter;
    }
}
