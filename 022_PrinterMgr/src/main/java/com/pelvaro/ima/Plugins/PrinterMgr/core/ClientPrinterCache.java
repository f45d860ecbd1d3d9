/*
 * Mirrors the client printer list and writes local edits back through the task helper. onActivate
 * queries the list when the cache is empty, and readClients adds the results on the worker queue.
 * applyChanges marks printers as deleting and enters the busy state. setBusy then runs onUpdate
 * when an update is pending. onUpdate compares each printer's original state with its current
 * state and sends mark-for-deletion, reset, batch-delete and batch-add requests. Each request
 * raises the "WriteClients" counter. writeClientsR lowers that counter and holds back any failure
 * until the last reply has arrived.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Printer;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;

import java.util.Enumeration;
import java.util.Vector;

public class ClientPrinterCache extends PrinterDataCache
{
    public ClientPrinterCache()
    {
        super(ImaContext.getService().getCurrentObject());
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
            // The loop walks a clone, so removing from addedPrinters does not disturb the
            // enumeration. A pending printer in state 2 is dropped here and never sent in the add
            // request.
            Printer added = (Printer)del.nextElement();
            if (added.getState() == 2)
            {
                addedPrinters.remove(added);
            }
        }

        for (Enumeration active = printerTable.elements();
            active.hasMoreElements();
            )
        {
            Printer listedObj = (Printer)active.nextElement();
            // A modified printer is retired by its original state: original 1 is marked for
            // deletion at once, and original 0 is queued for the batch delete. Unless it is now in
            // state 2, it is then queued for the batch add. For example, original 0 and current 1
            // gives a delete of the old id followed by an add.
            if (listedObj.isModified())
            {
                if (listedObj.getOriginalState() == 1)
                {
                    increment("WriteClients");
                    printerMgr.getTaskHelper().markClientPrinterForDeletion(listedObj.getId(), this);
                }
                else if (listedObj.getOriginalState()
                    == 0)
                {
                    removedKeys.add(listedObj.getId());
                }
                if (listedObj.getState() != 2)
                {
                    addedPrinters.add(listedObj);
                }
            }
            else if (listedObj.hasChanged())
            {
                // For an unmodified but changed printer, the request depends on the transition: 0
                // to 2 queues the id for the batch delete; 1 to 2 marks it for deletion; 1 to 0
                // resets it; from original 2 the printer is reset.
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
                            increment("WriteClients");
                            printerMgr.getTaskHelper().markClientPrinterForDeletion(listedObj.getId(), this);
                        }
                        else 
                        if (listedObj.getState() == 0)
                        {
                            increment("WriteClients");
                            printerMgr.getTaskHelper().resetClientPrinter(listedObj.getId(), this);
                        }
                        break;
                        
                    case 2 :
                        {
                            if (listedObj.getState() != 0)
                            {
                                increment("WriteClients");
                                printerMgr.getTaskHelper().resetClientPrinter(listedObj.getId(), this);
                            }
                        
                            if (listedObj.getState() == 0)
                            {
                                increment("WriteClients");
                                printerMgr.getTaskHelper().resetClientPrinter(listedObj.getId() , this);
                            }
                            break;
                        }
                }
            }
        }
        
        // A batch counts as a single request, whatever its size. For example, three removed keys
        // raise the counter once.
        if (removedKeys.size()  != 0)
        {
            increment("WriteClients");
            printerMgr.getTaskHelper().deleteClientPrinters(removedKeys, this);
        }

        if (addedPrinters.size() != 0)
        {
            increment("WriteClients");
            printerMgr.getTaskHelper().addClientPrinters(addedPrinters, this);
        }

        // Stay busy while requests are outstanding.
        setBusy (getTotalCount() > 0);
    }
    public void registerMethods()
    {
        // method id, handler name
        registerHandler((short)0x230, "readClients");
        // Every write request's reply goes to writeClientsR, so all replies lower the same
        // counter; only 0x230 goes to readClients.
        registerHandler((short)0x236, "writeClientsR");
        registerHandler((short)0x232, "writeClientsR");
        registerHandler((short)0x234, "writeClientsR");
        registerHandler((short)0x23C, "writeClientsR");
        registerHandler((short)0x23E, "writeClientsR");
    }

    protected void onActivate()
    {
        if (isEmpty())
        {
            increment("ReadClients");
            printerMgr.getTaskHelper().queryClientPrinters(this);
        }
    }

    public void readClients(ImaEvent resultId)
    {
        decrement("ReadClients");
        Vector printerItems = new Vector();
        OperationResult result =
            printerMgr.getTaskHelper().EnumClientPrintersR(
                resultId,
                printerItems);
        if (result.isFailure())
        {
            showError(ErrorCollector.CLIENT_PRINTER_ENUM_FAILED, result);
            return;
        }
        addPrinters(printerItems);
    }

    /**
     * Holds the last failed write result across replies. It is shown once all requests have
     * finished and is then cleared.
     */
    protected OperationResult pendingResult = null;
    public synchronized void writeClientsR(ImaEvent resultId)
    {
        decrement("WriteClients");
        // Keep the last failed result until all requests are done.
        OperationResult result =
            printerMgr.getTaskHelper().AddClientPrintersR(resultId);

        if (result.isFailure())
        {
            pendingResult = result;
        }
        // For example, with three writes outstanding and the second one failing, the error is
        // shown after the third reply. When an error is shown, the cache stays busy.
        if (getTotalCount() == 0)
        {
            // Display any errors
            if (pendingResult != null)
            {
                showError(ErrorCollector.CLIENT_PRINTER_APPLY_FAILED, pendingResult);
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
            // Pending additions are included because elements() lists addedPrinters before the
            // table.
            if (printer.getName().equalsIgnoreCase(name))
                matches.add(printer);
        }
        return matches;
    }
}
