/*
 * Eagerly created singleton that turns server events into calls on registered ServerListener
 * objects. The static addListener, removeListener and clearListeners delegate to synchronized
 * instance methods, and all four notify methods lock the same instance, so list changes wait while
 * a notification runs. registerHandlers binds four event number pairs to the public handle methods
 * by name; each handler checks or parses the message and then calls the matching notify method,
 * which walks the listener vector in order. unregisterHandlers passes the same pairs to
 * RmPlugin.checkAccess.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ServerListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmOperations;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

import java.util.Vector;

/// ServerProcessor class is used to register and unregister for all the events associated with the RMSManagedServer.
/// Plug-in can register a listener which must implement ServerListener interface to get the notification
/// whenever events associated with RMSManagedServer occurs.

public class ServerProcessor
    implements LogHandlerProvider
{
    /**
     * Created at class initialization, so every static method works on this one object; the
     * private constructor allows no other instance.
     */
    protected static ServerProcessor instance = new ServerProcessor();
    //
    // Listener vector
    //
    protected Vector listeners;
    private ServerProcessor()
    {
        // Singleton... for real
        listeners = new Vector();
    }
    public static void addListener(ServerListener l)
    {
        instance.addListenerInternal(l);
    }
    public static void removeListener(ServerListener l)
    {
        instance.removeListenerInternal(l);
    }

    public static void clearListeners()
    {
        instance.clearListenersInternal();
    }
    /**
     * Duplicates are kept out by Vector.contains, which compares with equals, so adding one
     * listener twice leaves a single entry; notifyChanged runs either way.
     */
    private synchronized void addListenerInternal(ServerListener l)
    {
        if (listeners.contains(l) == false)
        {
                listeners.addElement(l);
        }
        notifyChanged();
    }

    /**
     * Empty hook; add and remove call it, clear does not.
     */
    private synchronized void notifyChanged()
    {
    }

    private synchronized void removeListenerInternal(ServerListener l)
    {
        listeners.removeElement(l);
        notifyChanged();
    }

    private synchronized void clearListenersInternal()
    {
        listeners.removeAllElements();
    }

    //
    // notifies listeners that an Server was added to the managed set
    //
    protected synchronized void notifyListenersServerAdded(int serverId)
    {
        // size() is re-read on each pass, so a listener added from inside a callback on the same
        // thread (the monitor is reentrant) is called in this pass, while a removed one shifts
        // later entries down so the next is not reached; a listener that throws ends the loop.
        for (int listCount = 0;
                 listCount < listeners.size();
                 listCount++)
        {
            ((ServerListener) listeners.elementAt(listCount)).serverAdded(serverId);
        }
    }

    //
    // notifies listeners that an Server was removed from the managed set
    //
    protected synchronized void notifyListenersServerDeleted(int serverId)
    {
        for (int listCount = 0;
                 listCount < listeners.size();
                 listCount++)
        {
            ((ServerListener) listeners.elementAt(listCount)).serverRemoved(serverId);
        }
    }

    //
    // notifies listeners that a Server was created
    //
    protected synchronized void notifyListenersServerCreated(HexId serverId,
                                                             String serverName)
    {
        for (int listCount = 0;
                 listCount < listeners.size();
                 listCount++)
        {
            ((ServerListener) listeners.elementAt(listCount)).serverCreated(serverId,
                                                                            serverName);
        }
    }

    //
    // notifies listeners that Servers went up or down
    //
    protected synchronized void notifyListenersServerUpDown(int[] upServerIds,
                                                            int[] downServerIds)
    {
        // The same two arrays go to every listener through serversRemoved, so a change one
        // listener makes to their contents is seen by the listeners after it.
        for (int listCount = 0;
                 listCount < listeners.size();
                 listCount++)
        {
            ((ServerListener) listeners.elementAt(listCount)).serversRemoved(upServerIds,
                                                                  downServerIds);
        }
    }

    //
    // Registers our local event handlers
    //
    public static void registerHandlers(EventMappingList registry)
    {
        // Each mapping pairs a short event number and a second number with a handler method named
        // by string on the singleton; the string must stay equal to the public method's name
        // below.
        registry.addMapping(EventMapping.create((short) 2,
                                      60,
                                      instance,
                                      "handleRmServerAdded"));

        registry.addMapping(EventMapping.create((short) 4102,
                                      28,
                                      instance,
                                      "handleServerDeleted"));

        registry.addMapping(EventMapping.create((short) 4100,
                                      28,
                                      instance,
                                      "handleServerCreated"));

        registry.addMapping(EventMapping.create((short) 4120,
                                      23,
                                      instance,
                                      "handleServerUpDown"));
    }

    //
    // Unregisters our local event handlers
    //
    public static void unregisterHandlers()
    {
        // Releases the pairs in reverse order of registration; each pair repeats one from
        // registerHandlers.
        RmPlugin.checkAccess((short) 4120,
                             (short) 23);
        RmPlugin.checkAccess((short) 4102,
                             (short) 28);
        RmPlugin.checkAccess((short) 4100,
                             (short) 28);
        RmPlugin.checkAccess((short) 2,
                             (short) 60);
    }

    //
    // Handles a server being added; -1 is reported if the id can't be read
    //
    public void handleRmServerAdded(ImaEvent msg)
    {
        int serverId;

        try
        {
            serverId = msg.readInt();
        }
        catch (Exception e)
        {
            // A read failure still notifies listeners, with -1 as the id; an event with no int in
            // it gives serverAdded(-1).
            serverId = -1;
        }

        notifyListenersServerAdded(serverId);
    }

    //
    // Handles a server being deleted; -1 is reported on failure
    //
    public void handleServerDeleted(ImaEvent msg)
    {
        // Only a successful result is parsed; otherwise listeners get serverRemoved(-1).
        if (RmOperations.isSuccess(msg) == true)
        {
            try
            {
                HexId serverFolderId = msg.readBoValue();
                // The name is read to follow the message layout, but only the low part of the
                // folder id is passed on.
                String serverName = msg.readString();

                notifyListenersServerDeleted(serverFolderId.getLow());
            }
            catch (Exception e)
            {
                // This catch also covers a listener throwing during notification, in which case
                // the listeners before it get both the real id and -1.
                notifyListenersServerDeleted(-1);
            }
        }
        else
        {
            notifyListenersServerDeleted(-1);
        }
    }

    //
    // Handles a server being created
    //
    public void handleServerCreated(ImaEvent msg)
    {
        HexId serverFolderId;
        String serverName;

        // A failed result, or any exception while reading or in a listener, ends handling with
        // nothing reported.
        if (RmOperations.isSuccess(msg) == true)
        {
            try
            {
                serverFolderId = msg.readBoValue();
                serverName = msg.readString();

                notifyListenersServerCreated(serverFolderId,
                                             serverName);
            }
            catch (Exception e)
            {
            }
        }
    }

    //
    // Handles servers going up or down
    //
    public void handleServerUpDown(ImaEvent msg)
    {
        int upServerCount;
        int downServerCount;
        int upServerIds[]   = null;
        int downServerIds[] = null;

        if (RmOperations.isSuccess(msg) == true)
        {
            try
            {
                // Layout is a count and that many ints, first for up servers, then for down
                // servers; for example 2, 7, 9, 1, 4 gives up [7, 9] and down [4].
                upServerCount   = msg.readInt();
                // A negative count throws NegativeArraySizeException, caught below, so no listener
                // is called; a count of 0 gives an empty array.
                upServerIds     = new int[upServerCount];
                for (int index = 0;
                         index < upServerCount;
                         index++)
                {
                    upServerIds[index] = msg.readInt();
                }
                downServerCount = msg.readInt();
                downServerIds   = new int[downServerCount];
                for (int index = 0;
                         index < downServerCount;
                         index++)
                {
                    downServerIds[index] = msg.readInt();
                }

                notifyListenersServerUpDown(upServerIds,
                                            downServerIds);
            }
            catch (Exception e)
            {
            }
        }
    }
    /**
     * Same text as the action name ServerDebugListener offers.
     */
    private final String debugLabel = "Show Server Processor Listeners";
    public NamedActionHandler getHandler()
    {
        return new ServerDebugListener(this);
    }
    public String toString()
    {
        return "ServerProcessor: ";
    }

}
