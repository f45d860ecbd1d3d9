package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Plugins.PluginMgr.FarmStore;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextListener;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Base class for the printer manager caches. Changes are queued as
 * tasks on a shared worker thread.
 */
public abstract class PrinterDataCache extends BaseDocument
    implements ContextListener
{
    protected static final boolean DEBUG = false;
    protected static final PrinterMgrPlugin printerMgr = PrinterMgrPlugin.getInstance();
    /**
     * Committed entries, keyed by id. Pending additions live in addedPrinters instead, and an item
     * with a null id can only be there.
     */
    protected Hashtable printerTable = new Hashtable(100);
    protected Vector addedPrinters = new Vector();
    /**
     * Once set, every setBusy(true) call runs onUpdate, even if the cache is already busy.
     */
    protected boolean updatePending = false;

    /**
     * Shared by every cache, so tasks from all caches run in one queue order. Its queue is only
     * touched while holding the worker's lock.
     */
    protected static final TaskQueueThread worker = new TaskQueueThread("PrinterMgr Worker");

    protected static final int IDLE_TIMEOUT = 10000;

    /**
     * Ids to remove on the next onUpdate. Filled by the remove methods and markAllRemoved, and
     * emptied by clearAll.
     */
    protected Vector removedKeys = new Vector();
    /**
     * Set while a deferred reload is scheduled, so that a second
     * request does not schedule another one.
     */
    private boolean clearing = false;
    /**
     * Created on the first startUpdateTimer call. Later calls only restart it.
     */
    private Timer timer;

    /**
     * These task instances are reused. Each enqueue appends the same object again.
     */
    protected final QueuedTask clearTask = new ClearTask(this, "Clearing");
    protected final QueuedTask readTask = new ReadDataTask(this, "ReadData");
    private boolean busy = false;
    /**
     * Changed only through addPendingCount. onClose posts one scheduleUpdate(false) for each count
     * still outstanding.
     */
    private int pendingCount;

    /**
     * Every task this cache queued, so cancelAll can pull exactly those from the shared queue.
     * Null after cancelAll, which stops all further queuing.
     */
    protected Vector tasks = new Vector(10);

    /**
     * A single instance per cache. enqueue keeps at most one copy of it in the queue, and always
     * at the tail.
     */
    protected final QueuedTask updateTask = new OwnerRefreshTask(this, "Updater");

    /**
     * Read and written only under the worker lock.
     */
    private static boolean workerIdle = false;

    protected void init()
    {
        // This runs inside the superclass constructor, before subclass field initialisers.
        // registerMethods must not rely on subclass fields, such as TrustDomainCache's userSal or
        // trustName.
        registerMethods();
        setFirstActivation(false);
        // Deferred to the event thread, so the refresh starts only after the subclass constructor
        // has finished.
        SwingUtilities.invokeLater(new RefreshTask(this, ""));
    }

    public void markDirty()
    {
        updatePending = true;
    }
    
    /**
     * Force the scheduled updates to begin processing on the
     * worker thread.
     */
    public static void runQueue()
    {
        processQueue();
    }

    public final void onShutdown() {}

protected abstract void registerMethods();

    protected void setupViews() {}


    /**
     * Registers a method using transaction mode 38.
     */
    protected EventMapping registerHandler(short methodId, String methodName)
    {
        return registerHandler(38, methodId, methodName);
    }

    /**
     * Registers a method under mode 16403 and under the given mode.
     */
    protected EventMapping registerHandler(
        int transactionMode, short methodId, String methodName)
    {
        // Every handler is registered under 16403 as well as the requested mode. Only the second
        // registration is returned.
        super.createMapping(16403,
            methodId, methodName);
        return super.createMapping(transactionMode, methodId, methodName);
    }

    public PrinterDataCache()
    {
        // Pass no connection to avoid attaching to active connection.
        super(null);
        // This constructor does not register with the current Context, so onClose is never called
        // through it.
        init();
    }

    public PrinterDataCache(ResourceTreeNode connectionID)
    {
        super(connectionID);
        // A child of the current context (addChild also makes it a listener, for onClose): the
        // pages and lists built in that context find it with findChildOf.
        Context.current().addChild(this);
        init();
    }
    
    public Enumeration elements()
    {
        // A snapshot: pending additions first, then the table values. Callers can iterate while
        // the worker replaces printerTable.
        Vector result = new Vector(addedPrinters);
        result.addAll(printerTable.values());
        return result.elements();
    }

    /**
     * Return a copy of the printers in this cache, the pending
     * additions first.
     */
    public Collection getAllPrinters()
    {
        Vector result = new Vector(addedPrinters);
        result.addAll(printerTable.values());
        return result;
    }

    public int size()
    {
        return printerTable.size() + addedPrinters.size();
    }
    
    /**
     * Test if there are no printers in the table and queue.
     * Returns false if the task list is null.
     */
    public boolean isEmpty()
    {
        // Pending removals and outstanding requests also count as not empty. onActivate relies
        // on this so a read never starts while writes are in flight.
        return ((tasks != null) && (size() == 0)
            && removedKeys.size() == 0 && getTotalCount() == 0);
    }

    /**
     * Test if there are tasks scheduled for this cache.
     */
    public boolean hasPending()
    {
        return (tasks != null && tasks.size() != 0);
    }

    /**
     * Retrieve a printer by its id, or null if the id is null or unknown.
     */
    public DisplayItem getPrinter(HexId id)
    {
        if (id != null)
        {
            return (DisplayItem)printerTable.get(id);
        }
        return null;
    }

    /**
     * @return null by default.
     */
    public DisplayItem getCurrentPrinter()
    {
        return null;
    }
    public boolean containsPrinter(DisplayItem printer)
    {
        // An item with a null id is never found in the table, so only the pending list is checked
        // for it.
        if (getPrinter(printer.getId()) != null)
        {
            return true;
        }
        return (addedPrinters.contains(printer));
    }

    public void addPrinter(Object item)
    {
        DisplayItem printer = (DisplayItem)item;
        // The argument must be a DisplayItem, or the cast throws ClassCastException.
        schedule(new PrinterAddTask(this, printer, "Add single"));
    }

    /**
     * Add printers on the worker thread. The specified collection
     * is copied.
     */
    public void addPrinters(Collection newPrinters)
    {
        // Copy references to a new list so that the argument
        // list can be cleared for reuse.
        Vector items = new Vector(newPrinters);
        schedule(new PrinterListAddTask(this, items, "Add multple"));
    }

    /**
     * Add a printer for commital on the next update. Notification is
     * immediate.
     */
    public void addPendingPrinter(DisplayItem item)
    {
        addedPrinters.add(item);
        // setBusy runs after the add, so an onUpdate it triggers already includes the new item.
        setBusy(true);
        DataUpdated();
    }

    /**
     * Bulk pending addition. Forces a DataUpdated()
     * and does not affect the table object where printers are stored.
     * @see #addPrinters(Collection c)
     * @param printers
     */
    public void addAllPending(Collection printers)
    {
        addedPrinters.addAll(printers);
        setBusy(true);
        DataUpdated();
    }

    /**
     * Return an enumeration of printers that accept
     * the given <code>Platform</code> instance.
     */
    public Enumeration getPrintersOfType(Platform dr)
    {
        // The capacity covers only the table, but elements() also yields the pending additions.
        Vector list = new Vector(printerTable.size());
        for (Enumeration e = elements(); e.hasMoreElements();)
        {
            DisplayItem p = (DisplayItem)e.nextElement();
            if (p.accepts(dr))
            {
                list.add(p);
            }
        }
        return list.elements();
    }

    public void removePrinter(DisplayItem item)
    {
        DisplayItem printer = item;
        // An item that is pending or has no id was never sent, so dropping it locally is enough.
        // An item in neither list queues nothing, but still sets the cache busy.
        if ((addedPrinters.contains(printer)) || (printer.getId() == null))
        {
            addedPrinters.remove(printer);
            if (!isBusy())
            {
                DataUpdated();
            }
        }
        else if (printerTable.containsKey(printer.getId()))
        {
            // Recorded so the next onUpdate includes this id in its removal request.
            removedKeys.add(printer.getId());
            schedule(new PrinterRemoveTask(this, printer, "Remove single"));
        }

        // Enter busy state.
        setBusy(true);
    }

    public void removePrinters(Vector list)
    {
        boolean keysRemoved = false;
        boolean schedDataUpdated = false;
        // Copy to another vector, so we can remove pending.
        Vector processList = (Vector)list.clone();
        // May contain up to the number of pending objects.
        Vector removeObjects = new Vector(list.size());

        // The loop walks the argument, not processList, because processList shrinks inside it.
        // Items that are neither pending nor in the table stay in processList.
        for (int i = 0; i < list.size(); i++)
        {
            DisplayItem item = (DisplayItem)list.get(i);
            if (addedPrinters.contains(item) || item.getId() == null)
            {
                removeObjects.add(item);
                processList.remove(item);
                schedDataUpdated = true;
            }
            else if (printerTable.containsKey(item.getId()))
            {
                removedKeys.add(item.getId());
                keysRemoved = true;
            }
        }
        // Remove objects that are in the pending list so
        // they do not report as saved later on.
        if (schedDataUpdated)
        {
            addedPrinters.removeAll(removeObjects);
        }

        Enumeration newList = processList.elements();
        // Scheduled even if processList is empty. schedule also moves the update task to the tail.
        schedule(new PrinterRemoveAllTask(this, processList, newList, "Remove multiple"));

        // Enter busy state, or notify if only pending printers were removed.
        if (isBusy() == false)
        {
            setBusy(true);
        }
        else if (schedDataUpdated && !keysRemoved)
        {
            DataUpdated();
        }
    }

    /**
     * Remove all the objects in this table on the next update.
     **/
    public void markAllRemoved()
    {
        Enumeration list = printerTable.elements();
        while (list.hasMoreElements())
        {
            removedKeys.add(((DisplayItem)list.nextElement()).getId());
        }
        // Pending items were never sent, so they are dropped rather than added to removedKeys.
        addedPrinters.clear();
        // The table is replaced on the worker. removedKeys is kept so the next update can remove
        // these ids remotely.
        schedule(clearTask);

        setBusy(true);
    }

    protected void clearAll()
    {
        // Unlike markAllRemoved, this discards unsent removals and leaves the busy state.
        removedKeys.clear();
        addedPrinters.clear();
        schedule(clearTask);
        setBusy(false);
    }

    /**
     * Default behavior for refresh is to call {@link #requestReload()}.
     */
    public void refresh()
    {
        requestReload();
        
    }

    /**
     * Clears and reloads the list unless the cache is busy. While requests
     * are outstanding, the reload is deferred.
     * @return <code>true</code> if the reload proceeds or is scheduled, <code>false</code>
     * if the cache is busy or a deferred reload is already scheduled.
     */
    public boolean requestReload()
    {
        // Refused while busy, because reloadNow calls clearAll and would throw away unsent
        // changes.
        if(isBusy())
            return false;
        
        if (getTotalCount() == 0)
        {
            reloadNow();
        }
        // If there are pending requests, defer the reload
        else
        {
            // If a deferred reload is already scheduled, discard this call
            if (clearing) 
            {
                return false;
            }
            // Reset through setClearing by the queued task.
            clearing = true;
            addDataListener(new DelayedRefreshListener(this));
        }
        return true;
    }

    protected void startUpdateTimer()
    {
        // Only one Timer is ever created, so the setting below is read once. Later calls restart
        // the timer with the delay it already has.
        synchronized (this)
        {
            if (timer != null)
            {
                timer.restart();
                return;
            }
            // 5000 ms applies only when the setting is negative. The default setting of 10 gives a
            // 10000 ms initial delay.
            timer = new Timer(5000, new SaveActionListener(this));
        }
    
        // Read the delay in seconds, 10 by default.
        int delay = ImaContext.getProfile().getInt(
            FarmStore.storeName, "Printer",
            "UpdateTimer", 10, -1);
    
        // Single shot: one SaveActionListener call per start or restart.
        timer.setRepeats(false);
        // Negative values keep the timer's own delay.
        if (delay >= 0)
        {
            timer.setInitialDelay(delay * 1000);
        }
        timer.start();
    }

    private void reloadNow()
    {
        // clearAll queues clearTask ahead of readTask on the same worker, so onActivate runs
        // against an empty table.
        clearAll();
        enqueue(false, readTask);
    }

    private void ReadDataWrapper()
    {
        onActivate();
    }

    /**
     * Discards pending changes and reloads, only while the cache is busy.
     */
    public void reloadIfIdle()
    {
        if (isBusy() == false)
            return;

        clearAll();
        enqueue(false, readTask);
    }

    public void requestUpdate()
    {
        onUpdate();
    }

    public void onUpdate()
    {}

    // busy state commands.
    public boolean isBusy()
    {
        return busy;
    }

    /**
     * Set the busy state, and notify any listeners on change.
     * Runs onUpdate() while busy if an update is pending.
     */
    public void setBusy(boolean state)
    {
        // Listeners are notified only on a real change of state. onUpdate, however, runs on every
        // call with true while updatePending is set.
        if (state != isBusy())
        {
            busy = state;
            notifyChanged();
        }
        if (isBusy()
            && updatePending)
        {
            onUpdate();
        }
    }

    /**
     * Call method to notify listeners, and invoke if necessary in
     * event queue so a local notification happens in the right thread.
     */
    public void DataUpdated()
    {
        // Listeners always run on the event thread. Off that thread the call is posted through
        // PrinterUpdateTask.
        if (SwingUtilities.isEventDispatchThread())
            super.DataUpdated();
        else
            SwingUtilities.invokeLater(
            new PrinterUpdateTask(this, ""));
    }

    /*
     * Queues a DataUpdated call after the tasks already queued.
     */
    public void forceDataUpdated()
    {
        // Passing false leaves the update task where it is.
        enqueue(false,
            new RefreshUpdateTask(this, "Forcing DataUpdated"));
    }

    /**
     * Cancels the queued tasks and passes the flag false to
     * scheduleUpdate once for each pending count.
     */
    public void onClose(Context context)
    {
        // cancel any queued tasks...
        cancelAll();
        // The count is read once. Each scheduleUpdate(false) is posted to the event thread.
        for (int reloadCount = pendingCount; reloadCount > 0; reloadCount--)
        {
            scheduleUpdate(false);
        }
    }

    public void showError(long messageId, OperationResult result)
    {
        showErrorWith(messageId, null, result);
    }
    public void showErrorWith(long messageId, Object parameter, OperationResult result)
    {
        ErrorCollector ec = new ErrorCollector(ImaContext.getService().getOwnerWindow());
        // Without a parameter only the message code is added.
        if (parameter == null)
            ec.addCode(messageId);
        else
            ec.addFormatted(messageId, parameter);
        ec.addResult(result);
        ec.show();
    }
    
    public void printerChanged(HexId id) {}
    public void driverChanged(HexId id) {}
    public void bandwidthChanged(HexId id) {}
    public void networkServerChanged() {}
    /**
     * Passes the flag to the base implementation on the event thread.
     */
    protected void scheduleUpdate(boolean state)
    {
        // The flag is applied later on the event thread. TrustDomainCache pairs each true with a
        // false on every completion path.
        SwingUtilities.invokeLater(new FlagChangeTask(this, state, ""));
    }
    
    public String toString()
    {
        String longName = getClass().toString();
        // "class com.a.ClientPrinterCache" becomes "ClientPrinterCache". With no dot, index -1 + 1
        // = 0 keeps the whole string.
        return longName.substring(longName.lastIndexOf(".") + 1, longName.length());
    }
    
    //*** Notification and event processing *****
    /**
     * Queues only the update task.
     */
    protected void notifyChanged()
    {
        // A null task means only the update task is moved to the tail.
        schedule((QueuedTask)null);
    }
    // *** Task queue scheduling ***

    /**
     * Queues the task followed by the update task. Call enqueue
     * to queue a task without the update task.
     */
    protected void schedule (QueuedTask work)
    {
        enqueue (true, work);
    }
    
    protected void enqueue(boolean updateTable, QueuedTask work)
    {
        // If this is set to null it is permanently disabled. It is
        // set to null in cancelAll().
        if (tasks == null) return;

        // The cache's list and the shared queue change under the same lock, so cancelAll removes
        // exactly what was added.
        synchronized (worker)
        {
            if (work != null)
            {
                tasks.add (work);
                worker.queue.add(work);
            }
            if (updateTable)
            {
                // Bump the update task to the end of the queue so it'll run
                // after all the pending operations.
                worker.queue.remove(updateTask);
                worker.queue.add(updateTask);
            }
        }
        // Called outside the lock, since processQueue takes the lock itself.
        processQueue();
    }
    
    /**
     * Remove every task from the queue and clear the tasks field.
     */
    protected void cancelAll()
    {
        synchronized (worker)
        {
            // Remove all pending tasks.
            for (Enumeration work = tasks.elements(); work.hasMoreElements(); )
            {
                worker.queue.remove (work.nextElement());
            }
            // Remove one time update task.
            worker.queue.remove (updateTask);
            // And indicate we are done.
            tasks = null;
        }
    }
    
    /**
     * Returns whether the worker counts as idle. The worker is interrupted only on the change from
     * idle to a non-empty queue, not on every enqueue.
     */
    private static boolean processQueue()
    {
        synchronized (worker)
        {
            // Do not run the work queue while the plugin is inactive.
            if (!printerMgr.isBusy())
            {
                // Report the worker as idle.
                workerIdle = true;
                return true;
            }

            // While inactive, workerIdle stays true, so the first call after activation with
            // queued work sends the interrupt.
            boolean wasIdle = workerIdle;
            workerIdle = (worker.queue.size() == 0);
            if (wasIdle && !workerIdle)
            {
                worker.interrupt();
            }
            return workerIdle;
        }
    }

    // *** Accessors for the task classes of this package ***

    static boolean setClearing(PrinterDataCache cache, boolean value)
    {
        // These package accessors let the task classes reach private state.
        cache.clearing = value;
        return value;
    }

    static void callReloadNow(PrinterDataCache cache)
    {
        cache.reloadNow();
    }

    static Timer setTimer(PrinterDataCache cache, Timer timer)
    {
        cache.timer = timer;
        return timer;
    }

    static void callReadData(PrinterDataCache cache)
    {
        cache.ReadDataWrapper();
    }

    static void callSuperScheduleUpdate(PrinterDataCache cache, boolean state)
    {
        cache.superScheduleUpdate(state);
    }

    static int addPendingCount(PrinterDataCache cache, int delta)
    {
        // Returns the new count. The delta may be negative.
        return cache.pendingCount += delta;
    }

    static boolean checkQueue()
    {
        return processQueue();
    }

    private void superScheduleUpdate(boolean state)
    {
        super.setServiceBusy(state);
    }

}
