package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.RpcResponse;
import com.pelvaro.ima.Ext.Framework.DataTypes.RpcResult;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;
import com.pelvaro.ima.Plugins.PrinterMgr.core.model.Printer;

import java.util.Enumeration;
import java.util.Vector;

public class ClientPrinterCache extends PrinterDataCache
{
    public ClientPrinterCache()
    {
        super(DialogManager.getDefault().getConnection());
    }

    /**
     * Marks the given printers as deleting and enters the busy
     * state if the list is not empty.
     */
    public void applyChanges(Vector list)
    {
        for (Enumeration itr = list.elements(); itr.hasMoreElements();)
        {
            ((Printer)itr.nextElement()).markDeleting();
        }
        // An empty list leaves the busy state alone, so no update is triggered.
        if (list.size() > 0)
        {
            setBusy(true);
        }
    }

    public synchronized void onUpdate()
    {
        // remove added items that are already deleted.
        for (Enumeration del = ((Vector)addedPrinters.clone()).elements();
            del.hasMoreElements();
            )
        {
            Printer added = (Printer)del.nextElement();
            if (added.getState() == 2)
            {
                addedPrinters.remove(added);
            }
        }

        // Each changed table entry may send its own request. Every beginRequest is matched by one
        // writeClientsR reply.
        for (Enumeration active = printerTable.elements();
            active.hasMoreElements();
            )
        {
            Printer listedObj = (Printer)active.nextElement();
            if (listedObj.isModified())
            {
                if (listedObj.getOriginalState() == 1)
                {
                    beginRequest("WriteClients");
                    printerMgr.getTaskHelper().writeClient(listedObj.getId(), this);
                }
                else if (listedObj.getOriginalState()
                    == 0)
                {
                    removedKeys.add(listedObj.getId());
                }
                // Modified entries outside state 2 are also sent with the batch add below.
                if (listedObj.getState() != 2)
                {
                    addedPrinters.add(listedObj);
                }
            }
            else if (listedObj.hasChanged())
            {
                switch (listedObj.getOriginalState())
                {
                    case 0 :
                        if (listedObj.getState() == 2)
                        {
                            removedKeys.add(listedObj.getId());
                        }
                        break;
                    case 1 :
                        if (listedObj.getState() == 2)
                        {
                            beginRequest("WriteClients");
                            printerMgr.getTaskHelper().writeClient(listedObj.getId(), this);
                        }
                        else 
                        if (listedObj.getState() == 0)
                        {
                            beginRequest("WriteClients");
                            printerMgr.getTaskHelper().removeClient(listedObj.getId(), this);
                        }
                        break;
                        
                    case 2 :
                        {
                            beginRequest("WriteClients");
                            printerMgr.getTaskHelper().removeClient(listedObj.getId(), this);
                        
                            if (listedObj.getState() == 0)
                            {
                                beginRequest("WriteClients");
                                printerMgr.getTaskHelper().removeClient(listedObj.getId() , this);
                            }
                            break;
                        }
                }
            }
        }
        
        // The batch removal is sent before the batch addition. Both count as WriteClients.
        if (removedKeys.size()  != 0)
        {
            beginRequest("WriteClients");
            printerMgr.getTaskHelper().removeClients(removedKeys, this);
        }

        if (addedPrinters.size() != 0)
        {
            beginRequest("WriteClients");
            printerMgr.getTaskHelper().addClients(addedPrinters, this);
        }

        // Stay busy while requests are outstanding.
        setBusy (getPendingCount() > 0);
    }
    public void registerMethods()
    {
        // method id, handler name
        sendRequest((short)0x230, "readClients");
        // Several method ids route to one handler, so writeClientsR counts every write reply,
        // whichever request it answers.
        sendRequest((short)0x236, "writeClientsR");
        sendRequest((short)0x232, "writeClientsR");
        sendRequest((short)0x234, "writeClientsR");
        sendRequest((short)0x23C, "writeClientsR");
        sendRequest((short)0x23E, "writeClientsR");
    }

    protected void refreshIfEmpty()
    {
        if (isEmpty())
        {
            beginRequest("ReadClients");
            printerMgr.getTaskHelper().requestClients(this);
        }
    }

    public void readClients(RpcResponse resultId)
    {
        endRequest("ReadClients");
        Vector printerItems = new Vector();
        RpcResult result =
            printerMgr.getTaskHelper().EnumClientPrintersR(
                resultId,
                printerItems);
        if (result.isFailure())
        {
            sendCommand(-1072496611L, result);
            return;
        }
        addPrinters(printerItems);
    }

    /**
     * Holds the latest failure across replies. It is reset once the count reaches zero.
     */
    protected RpcResult pendingResult = null;
    public synchronized void writeClientsR(RpcResponse resultId)
    {
        endRequest("WriteClients");
        // Keep the last failed result until all requests are done.
        RpcResult result =
            printerMgr.getTaskHelper().AddClientPrintersR(resultId);

        if (result.isFailure())
        {
            pendingResult = result;
        }
        // Errors are shown once, after the last reply. After a failure the cache stays busy.
        if (getPendingCount() == 0)
        {
            // Display any errors
            if (pendingResult != null)
            {
                sendCommand(-1072496603L, pendingResult);
            }
            else
                setBusy(false);
            pendingResult = null;
        }
    }
    /**
     * Returns all printers whose name matches, ignoring case.
     */
    public Vector findByName(String name)
    {
        Vector matches = new Vector();
        Enumeration all = elements();
        while (all.hasMoreElements())
        {
            Printer printer = (Printer)all.nextElement();
            // A null name never matches, because equalsIgnoreCase(null) is false.
            if (printer.getName().equalsIgnoreCase(name))
                matches.add(printer);
        }
        return matches;
    }
}
