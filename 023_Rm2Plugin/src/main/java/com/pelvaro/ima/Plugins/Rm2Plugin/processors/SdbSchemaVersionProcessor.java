package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SdbSchemaListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

import java.util.Vector;

///
/// SdbSchemaVersionProcessor class is used to register and unregister for the event associated with the SDB schema version.
/// Plug-in can register a listener which must implement SdbSchemaListener interface to get the notification
/// whenever the SDB schema version changes.
///           

public class SdbSchemaVersionProcessor
    implements LogHandlerProvider
{
    protected static SdbSchemaVersionProcessor instance = new SdbSchemaVersionProcessor();
    //
    // Listener vector
    //
    protected Vector listeners;
    //
    // SdbSchemaVersionProcessor class constructor
    //
    private SdbSchemaVersionProcessor()
    {
        // Singleton -
        // 
        listeners = new Vector();
    }

    /**
     *  Registers the listener 
     * <BR>
     * Parameters: -
     * @param l - instance of SdbSchemaListener
     */
    public static void addListener(SdbSchemaListener l)
    {
        if (instance.listeners.contains(l) == false)
        {
            instance.listeners.addElement(l);

        }
        SdbSchemaVersionProcessor.notifyChanged();
    }
    //
    // Called after the listener set changes; does nothing.
    //
    protected static void notifyChanged()
    {
    }

    /**
     * Removes listener.
     * Parameters: -
     * @param l - instance of SdbSchemaListener
     */
    public static void removeListener(SdbSchemaListener l)
    {
        instance.listeners.removeElement(l);
        notifyChanged();
    }

    public static void clearListeners()
    {
        instance.listeners.removeAllElements();
    }

    /**
     * Notifying the Listener for any change in the SCHEMA_VERSION.
     * <BR>
     * Parameters: -
     * @param oldVersion Old version of SDB
     * @param newVersion New version of SDB
     * <BR>
     */
    protected void notifyListenersSchemaChanged(int oldVersion,
                                                int newVersion)
    {
        for (int listCount = 0;
                 listCount < listeners.size();
                 listCount++)
        {
            ((SdbSchemaListener) listeners.elementAt(listCount)).sdbSchemaVersionChanged(oldVersion, newVersion);
        }
    }

    public static void registerHandlers(EventMappingList registry)
    {
        registry.addMapping(EventMapping.create((short) 39,
                                      66,
                                      instance,
                                      "handleSchemaVersionChanged"));
    }

    public static void unregisterHandlers()
    {
        RmPlugin.checkAccess((short) 39,
                             (short) 66);
    }
    public void handleSchemaVersionChanged(ImaEvent msg)
    {
        try
        {
            int oldVersion = -1;
            int newVersion = -1;
            oldVersion = msg.readInt();
            newVersion = msg.readInt();

            notifyListenersSchemaChanged(oldVersion, newVersion);
        }
        catch (ArrayIndexOutOfBoundsException x)
        {
            // a truncated message is ignored
        }
    }
    private final String debugLabel = "Show Schema Version Change Listener";
    public NamedActionHandler getHandler()
    {
        return new SchemaDebugListener(this);
    }
    public String toString()
    {
        return "SdbSchemaVersionProcessor: ";
    }
}// end of class
