package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.RpcResponse;
import com.pelvaro.ima.Ext.Framework.DataTypes.RpcResult;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;
import com.pelvaro.ima.Ext.Framework.cache.DataUpdateListener;
import com.pelvaro.ima.Plugins.PrinterMgr.core.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.core.model.AutorepEntry;
import com.pelvaro.ima.Plugins.PrinterMgr.core.model.ReplicationGroup;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Cache of the auto-replicated printers.
 */
public class AutoReplicatePrinterCache extends PrinterDataCache
{
    private DataUpdateListener listener;
    
    public AutoReplicatePrinterCache()
    {
        super(DialogManager.getDefault().getConnection());
    }
    
    /**
     * this() supplies the connection. Both lookups must return these cache types, or the casts
     * fail.
     */
    public AutoReplicatePrinterCache(Context parentContext) 
    {
        this();
        PrinterListCache statusMonitor =
            (PrinterListCache)parentContext.lookup(
                ServerPrinterListCache.class);
        TypedPrinterCache helper =
            (TypedPrinterCache)parentContext.lookup(
                DriverCache.class);
        
        // One listener is shared by both caches, so a change in either reaches this cache.
        listener = new ChildUpdateListener(this, statusMonitor, helper);
        statusMonitor.addUpdateListener(listener);
        helper.addUpdateListener(listener);
    }

    public synchronized void onUpdate()
    {
        // Pending entries are not sent as printers. Their replication groups go through
        // replicateAll.
        if (addedPrinters.size()  != 0)
        {
            Vector values = new Vector(addedPrinters.size());
            for (Enumeration pending = addedPrinters.elements(); pending.hasMoreElements();)
            {
                values.add(((AutorepEntry)pending.nextElement()).getGroup());
            }
            ReplicationGroup.replicateAll(values);
        }

        if (removedKeys.size() != 0)
        {
            // beginRequest comes first, so the outstanding count is raised before the reply can
            // end it.
            beginRequest("WriteAutoreps");
            printerMgr.getTaskHelper().writeAutoreplicates(removedKeys, this);
        }
        
        
        // Stay busy while requests are outstanding.
        setBusy (getPendingCount() > 0);
    }

    // *** Network methods ***
    public synchronized void writeAutorepsR(RpcResponse resultId)
    {
        endRequest("WriteAutoreps");
        RpcResult data = printerMgr.getTaskHelper().RemoveAutoreplicateR(resultId);
        // On failure the error is shown and the cache stays busy.
        if (data.isFailure())
        {
            sendCommand(-1072496607L, data);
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
        sendRequest((short)265, "readAutoreps");
        sendRequest((short)263, "writeAutorepsR");
    }

    protected void refreshIfEmpty()
    {
        if (isEmpty())
        {
            beginRequest("ReadAutoreps");
            printerMgr.getTaskHelper().readAutoreplicates(this);
        }
    }

    public void readAutoreps(RpcResponse resultId)
    {
        endRequest("ReadAutoreps");
        Vector replicateObjects = new Vector();
        RpcResult dataResult =
            printerMgr.getTaskHelper().EnumAutoreplicateR(
                resultId,
                replicateObjects);
        if (dataResult.isSuccess() == false)
        {
            sendCommand(-1072496608L, dataResult);
            return;
        }

        // The results reach the table through the worker.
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
            // The removal takes effect only if these lookups return the same caches the
            // constructor attached to.
            context.lookup(ServerPrinterListCache.class).removeUpdateListener(listener);
            context.lookup(DriverCache.class).removeUpdateListener(listener);
        }
        super.onClose(context);
    }
}
