/*
 * Keeps the list of users a printer is auto-created for and syncs it through the task helper.
 * onActivate requests the list when nothing is loaded, and the reply handled by readByPrinter
 * replaces the contents. setUsers replaces them locally and schedules an update; onUpdate, while
 * busy, writes the full list back, and processWriteReply clears the busy state. The "ReadDNs"
 * counter rises per read request and falls per read reply.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ListEntry;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem2;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A cache to read and remotely modify the users for which
 * a printer is auto created.
 */
public class PrinterAutoCreateUsers extends PrinterDataCache
{
    protected PrinterItem2 printer;

    public PrinterItem2 getPrinter()
    {
        return printer;
    }

    protected UserSalProvider userManager = new UserSalProvider(PrinterMgrPlugin.getInstance());

    public PrinterAutoCreateUsers()
    {
    }

    /**
     * The no-argument constructor leaves printer null, and such an instance never sends a read
     * request.
     */
    public PrinterAutoCreateUsers(PrinterItem2 printer, ViewDataListener listener)
    {
        super(ImaContext.getService().getCurrentObject());
        this.printer = printer;
        addDataListener(listener);
    }

// Operations

    public boolean containsPrinter(DisplayItem item)
    {
        // Hashtable.contains tests the table's values, not its keys; addedPrinters is checked only
        // when that fails.
        if (printerTable.contains(item))
        {
            return true;
        }
        else
        {
            return addedPrinters.contains(item);
        }
    }

// PrinterDataCache methods

    public void registerMethods()
    {
        // The handlers are named by string, so renaming readByPrinter or processWriteReply needs
        // the same change here.
        registerHandler((short) 516, "readByPrinter"); // ReadByPrinter
        registerHandler((short) 518, "processWriteReply");
    }

    /**
     * The three collections are shallow copies; printer is not set, so the clone's onActivate
     * returns at once.
     */
    public Object clone()
    {
        PrinterAutoCreateUsers copy = new PrinterAutoCreateUsers();
        copy.printerTable = (Hashtable) printerTable.clone();
        copy.addedPrinters = (Vector) addedPrinters.clone();
        copy.removedKeys = (Vector) removedKeys.clone();
        return copy;
    }

    public void setUsers(Vector users)
    {
        for (int idx = 0; idx < users.size(); idx++)
        {
            Object obj = users.get(idx);

            // Rewrites the caller's vector in place. A d that is not yet a
            // PrinterItem is cast to UserEntry, so it must be a user.
            if (!(obj instanceof PrinterItem) && obj instanceof AccountEntry)
            {
                UserEntry user = (UserEntry)obj;
                users.set(idx, new PrinterItem(user, new ListEntry(user)));
            }
        }

        // The contents are replaced with the converted users before the update task is scheduled.
        clearAll();
        addPrinters(users);
        schedule(new UpdateTask(this, "updateTo setting dirty"));
    }

    protected void cancelAll()
    {
    }

    protected void onActivate()
    {
        if (printer == null)
        {
            return;
        }

        // Fetches only when nothing is loaded, so reactivating a populated cache sends no request.
        if (isEmpty())
        {
            printerMgr.getTaskHelper().enumerateAutoCreatedUsersForPrinter(printer.getId(), this);
            increment("ReadDNs");
        }
    }

    public void readByPrinter(ImaEvent out)
    {
        // Lowered on every reply, whatever the result, to balance the increment in onActivate.
        decrement("ReadDNs");

        Vector users = new Vector();

        OperationResult result = printerMgr.getTaskHelper().EnumAutoCreatedUsersForPrinterR(out, users);

        if (!result.isSuccess())
        {
            // Entry-not-found is treated as an empty list; any other failure shows an error and
            // keeps the current contents.
            if (result.value != OperationResult.IMA_RESULT_ENTRY_NOT_FOUND)
            {
                showErrorWith(ErrorCollector.AUTO_CREATE_ENUM_USERS_FAILED, printer.toString(), result);
            }
            else
            {
                clearAll();
            }
        }
        else
        {
            clearAll();
            addPrinters(users);
        }
    }

    public synchronized void onUpdate()
    {
        if (isBusy())
        {
            // Sends the complete list, not just the changes, and only while isBusy() reports true.
            printerMgr.getTaskHelper().setAutoCreateUsers(printer.getId(), getAllPrinters(), this);
        }
    }

    public synchronized void processWriteReply(ImaEvent out)
    {
        OperationResult result = PrinterMgrPlugin.getInstance().getTaskHelper().SetAutoCreatePrinterUserListR(out);
        // Entry-not-found is accepted like success; on any other failure busy stays set, so a
        // later onUpdate sends the list again.
        if (!result.isSuccess() && result.value != OperationResult.IMA_RESULT_ENTRY_NOT_FOUND)
        {
            showErrorWith(ErrorCollector.AUTO_CREATE_SET_USERS_FAILED, printer.toString(), result);
        }
        else
        {
            setBusy(false);
        }
    }

    // Constants
    protected static final int DEFAULT_TIMEOUT = 75;
    protected static final int DEFAULT_RETRY_COUNT = 10;

}
