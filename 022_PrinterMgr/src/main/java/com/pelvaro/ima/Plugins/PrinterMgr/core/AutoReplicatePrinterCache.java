/*
 * Keeps the auto-replicated printer list. onActivate asks the task helper for the list when the
 * cache is empty, and the readAutoreps handler adds the returned entries through the worker queue.
 * onUpdate sends the groups of pending additions to ReplicationGroup.replicateAll and sends
 * pending removed keys to the task helper. The "WriteAutoreps" counter is raised before that
 * request and lowered in writeAutorepsR. When built with a context, one listener watches that
 * context's BandwidthList and FarmDriverList children, and onClose detaches it.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.model.AutorepEntry;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ReplicationGroup;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Cache of the auto-replicated printers.
 */
public class AutoReplicatePrinterCache extends PrinterDataCache
{
    private ViewDataListener listener;
    
    public AutoReplicatePrinterCache()
    {
        super(ImaContext.getService().getCurrentObject());
    }
    
    public AutoReplicatePrinterCache(Context parentContext) 
    {
        // Runs the no-argument constructor first, so the cache is registered in the current
        // context and initialised before any listener is wired.
        this();
        // Both lookups must find a child, because the results are used below without a null check.
        NamedObjectBase statusMonitor =
            (NamedObjectBase)parentContext.findChildOf(
                BandwidthList.class);
        TypedPrinterCache helper =
            (TypedPrinterCache)parentContext.findChildOf(
                FarmDriverList.class);
        
        // The same listener instance goes to both sources, so onClose can remove exactly this
        // object from each.
        listener = new ChildUpdateListener(this, statusMonitor, helper);
        statusMonitor.addDataListener(listener);
        helper.addDataListener(listener);
    }

    public synchronized void onUpdate()
    {
        if (addedPrinters.size()  != 0)
        {
            // Collects the group of each pending AutorepEntry in the order it was added. For
            // example, two pending entries give a vector of two groups and a single replicateAll
            // call.
            Vector values = new Vector(addedPrinters.size());
            for (Enumeration pending = addedPrinters.elements(); pending.hasMoreElements();)
            {
                values.add(((AutorepEntry)pending.nextElement()).getGroup());
            }
            ReplicationGroup.replicateAll(values);
        }

        if (removedKeys.size() != 0)
        {
            // The counter is raised before the request is sent, so getTotalCount stays above zero
            // and the busy state holds until writeAutorepsR runs.
            increment("WriteAutoreps");
            printerMgr.getTaskHelper().removeAutoreplicate(removedKeys, this);
        }
        
        
        // Stay busy while requests are outstanding.
        setBusy (getTotalCount() > 0);
    }

    // *** Network methods ***
    public synchronized void writeAutorepsR(ImaEvent resultId)
    {
        // The counter is lowered before the result is read, so a failed reply still counts as
        // finished.
        decrement("WriteAutoreps");
        OperationResult data = printerMgr.getTaskHelper().RemoveAutoreplicateR(resultId);
        // Only a successful reply clears the busy state; after a failure the cache stays busy.
        if (data.isFailure())
        {
            showError(ErrorCollector.AUTOREP_APPLY_FAILED, data);
        }
        else
        {
            // Clear the busy state.
            setBusy(false);
        }
    }


    // *** implementors **
    public void registerMethods()
    {
        registerHandler((short)265, "readAutoreps");
        registerHandler((short)263, "writeAutorepsR");
    }

    protected void onActivate()
    {
        // isEmpty is also false while removals are pending or requests are outstanding, so the
        // list is only queried for a truly empty cache.
        if (isEmpty())
        {
            increment("ReadAutoreps");
            printerMgr.getTaskHelper().queryAutoreplicateList(this);
        }
    }

    public void readAutoreps(ImaEvent resultId)
    {
        decrement("ReadAutoreps");
        Vector replicateObjects = new Vector();
        OperationResult dataResult =
            printerMgr.getTaskHelper().EnumAutoreplicateR(
                resultId,
                replicateObjects);
        // On failure nothing is added, but the read counter has already been lowered.
        if (dataResult.isSuccess() == false)
        {
            showError(ErrorCollector.AUTOREP_ENUM_FAILED, dataResult);
            return;
        }

        addPrinters(replicateObjects);
    }

    /**
     * Detaches the listener from the looked-up caches before closing.
     */
    public void onClose(Context context)
    {
        // the listener is only set when created with a context.
        if (listener != null)
        {
            context.findChildOf(BandwidthList.class).removeDataListener(listener);
            context.findChildOf(FarmDriverList.class).removeDataListener(listener);
        }
        super.onClose(context);
    }
}
