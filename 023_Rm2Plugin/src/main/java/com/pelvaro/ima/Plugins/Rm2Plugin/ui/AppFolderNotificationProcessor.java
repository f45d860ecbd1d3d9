package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.FolderId;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuItem;
import com.pelvaro.ima.Ext.Framework.messaging.HandlerFactory;
import com.pelvaro.ima.Ext.Framework.messaging.HandlerRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.debug.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.debug.NamedActionHandler;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FolderListener;

/**
 * Turns folder notification messages into FolderListener calls. The instance and the listener list
 * are static, so every caller shares one list.
 */
public
class AppFolderNotificationProcessor
   implements LogHandlerProvider
{
    protected static AppFolderNotificationProcessor instance;

    protected static Vector listeners = new Vector ();

    private AppFolderNotificationProcessor ()
    {
    }
//
// Get the instance
//
    public static AppFolderNotificationProcessor getInstance ()
    {
        // The instance is created on the first call; later calls return that same object.
        if (instance == null)
            instance = new AppFolderNotificationProcessor ();

        return instance;
    }

    // Handlers are bound to the methods named here
    public void
    registerHandlers (HandlerRegistry owner)
    {
        // Each handler is bound by a method name given as a string, so renaming a handleFolder
        // method breaks its binding without a compile error.
        owner.addHandler (HandlerFactory.createHandler ((short) 4096, 13, this, "handleFolderCreate"));

        owner.addHandler (HandlerFactory.createHandler ((short) 4100, 13, this, "handleFolderDelete"));

        owner.addHandler (HandlerFactory.createHandler ((short) 4097, 13, this, "handleFolderRename"));

        owner.addHandler (HandlerFactory.createHandler ((short) 4098, 13, this, "handleFolderMove"));

        owner.addHandler (HandlerFactory.createHandler ((short) 4099, 13, this, "handleFolderAppMove"));
    }

    public void
    unregisterHandlers ()
    {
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
    handleFolderCreate (DataMessage msg)
    {
        try
        {
            // An ArrayIndexOutOfBoundsException while reading drops the notification, and no
            // listener is called for it.
            FolderId folder = msg.readFolderId ();

            notifyListenersFolderCreated (folder);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
    }

    public void
    handleFolderDelete (DataMessage msg)
    {
        try
        {
            FolderId folder = msg.readFolderId ();

            notifyListenersFolderDeleted (folder);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
    }

    public void
    handleFolderRename (DataMessage msg)
    {
        try
        {
            FolderId folder = msg.readFolderId ();
            // The id is read before the name; the reads must follow the field order of the
            // message.
            String newName = msg.readString ();

            notifyFolderRenamed (folder, newName);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
    }

    public void
    handleFolderMove (DataMessage msg)
    {
        try
        {
            // Three folder ids are read in this order: item, source folder, target folder.
            FolderId itemFolder = msg.readFolderId ();
            FolderId fromFolder = msg.readFolderId ();
            FolderId toFolder = msg.readFolderId ();

            notifyFolderMoved (itemFolder, fromFolder, toFolder);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
    }

    public void
    handleFolderAppMove (DataMessage msg)
    {
        try
        {
            // Here the ids arrive as source, then target, then app folder.
            FolderId fromFolder = msg.readFolderId ();
            FolderId toFolder = msg.readFolderId ();
            FolderId appFolder = msg.readFolderId ();

            notifyFolderAppMoved (fromFolder, toFolder, appFolder);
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
        // Duplicates are not checked, so a listener added twice is notified twice.
        listeners.addElement (listener);
    }

    public void
    removeListener (FolderListener listener)
    {
        // Only the first occurrence of the listener is removed.
        listeners.removeElement (listener);
    }

    public void
    removeAllListeners ()
    {
        listeners.removeAllElements ();
    }

    protected void
    notifyListenersFolderCreated (FolderId id)
    {
        // size () is read again on each pass, so a listener added during notification is also
        // called.
        for (int i = 0; i < listeners.size (); ++i)
        {
            FolderListener l = (FolderListener) listeners.elementAt (i);

            l.folderCreated (id);
        }
    }

    protected void
    notifyListenersFolderDeleted (FolderId id)
    {
        for (int i = 0; i < listeners.size (); ++i)
        {
            FolderListener l = (FolderListener) listeners.elementAt (i);

            l.folderDeleted (id);
        }
    }

    protected void
    notifyFolderRenamed (FolderId id, String newName)
    {
        for (int i = 0; i < listeners.size (); ++i)
        {
            FolderListener l = (FolderListener) listeners.elementAt (i);

            l.folderNameChanged (id, newName);
        }
    }

    protected void
    notifyFolderMoved (FolderId item, FolderId fromFolder, FolderId toFolder)
    {
        for (int i = 0; i < listeners.size (); ++i)
        {
            FolderListener l = (FolderListener) listeners.elementAt (i);

            l.folderMoved (item, fromFolder, toFolder);
        }
    }

    protected void
    notifyFolderAppMoved (FolderId app, FolderId oldFolder, FolderId newFolder)
    {
        for (int i = 0; i < listeners.size (); ++i)
        {
            FolderListener l = (FolderListener) listeners.elementAt (i);

            l.folderCopied (app, oldFolder, newFolder);
        }
    }

    /**
     * This is not tied to a message handler; callers pass the items and the folder directly.
     */
    public void
    notifyItemsChanged (MenuItem [] menuItems, FolderId folderId)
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
        return new DebugFolderListenersHandler (this);
    }

    /**
     * This string is the log prefix when the listener list is dumped.
     */
    public String toString ()
    {
        return "AppFolderNotificationProcessor : ";
    }
}
