/*
 * Receives five folder events from the event mapping framework, decodes each into folder ids or a
 * name, and relays them to every registered FolderListener. registerHandlers binds each event
 * code, all in group 13, to a handler method by its name, so renaming a handle method breaks its
 * binding. Each handler reads its fields from the ImaEvent in a fixed order and passes them to a
 * notify method that walks the shared listener Vector. The processor is a lazily created singleton
 * and the listener Vector is static, so all callers share one list.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FolderListener;

public
class AppFolderNotificationProcessor
   implements LogHandlerProvider
{
    /**
     * Set by the first getInstance call; DebugFolderListenersHandler reads it directly.
     */
    protected static AppFolderNotificationProcessor instance;

    /**
     * Static and shared by all callers; the notify methods cast each element to FolderListener.
     */
    protected static Vector listeners = new Vector ();

    private AppFolderNotificationProcessor ()
    {
    }
//
// Get the instance
//
    public static AppFolderNotificationProcessor getInstance ()
    {
        // Created on first use only; later calls return the same object.
        if (instance == null)
            instance = new AppFolderNotificationProcessor ();

        return instance;
    }

    // Handlers are bound to the methods named here
    public void
    registerHandlers (EventMappingList owner)
    {
        owner.addMapping (EventMapping.create ((short) 4096, 13, this, "handleFolderCreate"));

        owner.addMapping (EventMapping.create ((short) 4100, 13, this, "handleFolderDelete"));

        owner.addMapping (EventMapping.create ((short) 4097, 13, this, "handleFolderRename"));

        owner.addMapping (EventMapping.create ((short) 4098, 13, this, "handleFolderMove"));

        owner.addMapping (EventMapping.create ((short) 4099, 13, this, "handleFolderAppMove"));
    }

    public void
    unregisterHandlers ()
    {
        // Calls RmPlugin.checkAccess with the same five event codes and group 13 that
        // registerHandlers maps, in the same order.
        RmPlugin.checkAccess ((short) 4096, (short) 13);

        RmPlugin.checkAccess ((short) 4100, (short) 13);

        RmPlugin.checkAccess ((short) 4097, (short) 13);

        RmPlugin.checkAccess ((short) 4098, (short) 13);

        RmPlugin.checkAccess ((short) 4099, (short) 13);
    }
//
// Handle the folder creation notification
//
    public void
    handleFolderCreate (ImaEvent msg)
    {
        try
        {
            // If a read throws ArrayIndexOutOfBoundsException, the catch below drops the event and
            // no listener is told; each handler does the same.
            HexId folder = msg.readBoValue ();

            notifyListenersFolderCreated (folder);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
    }

    public void
    handleFolderDelete (ImaEvent msg)
    {
        try
        {
            HexId folder = msg.readBoValue ();

            notifyListenersFolderDeleted (folder);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
    }

    public void
    handleFolderRename (ImaEvent msg)
    {
        try
        {
            HexId folder = msg.readBoValue ();
            // The new name follows the folder id in the event, so these two reads must stay in
            // this order.
            String newName = msg.readString ();

            notifyFolderRenamed (folder, newName);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
    }

    public void
    handleFolderMove (ImaEvent msg)
    {
        try
        {
            // Reads three ids in event order and passes them on in the same order, as item, from
            // and to.
            HexId itemFolder = msg.readBoValue ();
            HexId fromFolder = msg.readBoValue ();
            HexId toFolder = msg.readBoValue ();

            notifyFolderMoved (itemFolder, fromFolder, toFolder);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
    }

    public void
    handleFolderAppMove (ImaEvent msg)
    {
        try
        {
            // The app folder id comes last in the event but is passed first to
            // notifyFolderAppMoved, so the read order and the argument order differ.
            HexId fromFolder = msg.readBoValue ();
            HexId toFolder = msg.readBoValue ();
            HexId appFolder = msg.readBoValue ();

            notifyFolderAppMoved (appFolder, fromFolder, toFolder);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
    }

//
// listener code
//
    public void
    addListener (FolderListener listener)
    {
        listeners.addElement (listener);
    }

    public void
    removeListener (FolderListener listener)
    {
        listeners.removeElement (listener);
    }

    public void
    removeAllListeners ()
    {
        listeners.removeAllElements ();
    }

    protected void
    notifyListenersFolderCreated (HexId id)
    {
        // size is re-read on each pass, so a listener added by a callback during dispatch is
        // called in the same pass; every notify method walks the list this way.
        for (int i = 0; i < listeners.size (); ++i)
        {
            FolderListener l = (FolderListener) listeners.elementAt (i);

            l.folderCreated (id);
        }
    }

    protected void
    notifyListenersFolderDeleted (HexId id)
    {
        for (int i = 0; i < listeners.size (); ++i)
        {
            FolderListener l = (FolderListener) listeners.elementAt (i);

            l.folderDeleted (id);
        }
    }

    protected void
    notifyFolderRenamed (HexId id, String newName)
    {
        for (int i = 0; i < listeners.size (); ++i)
        {
            FolderListener l = (FolderListener) listeners.elementAt (i);

            l.folderNameChanged (id, newName);
        }
    }

    protected void
    notifyFolderMoved (HexId item, HexId fromFolder, HexId toFolder)
    {
        for (int i = 0; i < listeners.size (); ++i)
        {
            FolderListener l = (FolderListener) listeners.elementAt (i);

            l.folderMoved (item, fromFolder, toFolder);
        }
    }

    protected void
    notifyFolderAppMoved (HexId app, HexId oldFolder, HexId newFolder)
    {
        for (int i = 0; i < listeners.size (); ++i)
        {
            FolderListener l = (FolderListener) listeners.elementAt (i);

            // Relays the app move to each listener's folderCopied method, with the app id first.
            l.folderCopied (app, oldFolder, newFolder);
        }
    }

    /**
     * Public, unlike the other notify methods, so code outside this class can announce that menu
     * items were moved into a folder.
     */
    public void
    notifyItemsChanged (ResourceTreeNode [] menuItems, HexId folderId)
    {
        for (int i = 0; i < listeners.size (); ++i)
        {
            FolderListener l = (FolderListener) listeners.elementAt (i);

            l.itemsMoved (menuItems, folderId);
        }
    }

//
// logging code
//
    private final String debugMenuLabel = "Show App Folder Listeners";

    public NamedActionHandler getHandler ()
    {
        // Builds a new handler on each call, bound to this processor.
        return new DebugFolderListenersHandler (this);
    }

    public String toString ()
    {
        // Serves as the label in the listener debug log.
        return "AppFolderNotificationProcessor : ";
    }
}
