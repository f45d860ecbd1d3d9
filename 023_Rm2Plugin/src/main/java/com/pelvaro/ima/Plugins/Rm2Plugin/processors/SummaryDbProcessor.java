package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.DcsStateListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.DcsSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

import java.util.Vector;

/// SummaryDBProcessor class is used to register and unregister for all the events associated with the SummaryDB.
/// Plug-in can register a listener which must implement DcsStateListener interface to get the notification
/// whenever events associated with SummaryDB occurs.
public class SummaryDbProcessor
    implements LogHandlerProvider
{
    //
    // member data
    //
    static SummaryDbProcessor instance = null;
    protected DcsSAL dcsHandler;
    //
    // Listener vector
    //
    protected static Vector listeners = new Vector();
    //
    // Constructor
    //
    private SummaryDbProcessor()
    {
        dcsHandler = new DcsSAL();
    }
    //
    // Public intitialisation method
    //
    public static SummaryDbProcessor getInstance()
    {
        if (instance == null)
        {
            instance = new SummaryDbProcessor();
        }
        return instance;
    }
    //
    // Registers our local handlers so that they get called
    // when an event occurs ...
    //
    public void registerHandlers(EventMappingList rh)
    {
        rh.addMapping(EventMapping.create((short) 512,
                                66,
                                this,
                                "handleEventDeclareDCS"));
        rh.addMapping(EventMapping.create((short) 513,
                                66,
                                this,
                                "handleEventDCSState"));
    }
    //
    // registerEvents will register all of the interesting events
    //
    public void registerEvents()
    {
        RmPlugin.checkAccess((short) 512,
                             (short) 66);
        RmPlugin.checkAccess((short) 513,
                             (short) 66);
    }
    //
    // unregisterEvents will unregister the interesting events
    //
    public void unregisterEvents()
    {
        RmPlugin.alwaysAllowed((short) 512,
                               (short) 66);
        RmPlugin.alwaysAllowed((short) 513,
                               (short) 66);
        clearListeners();
    }
    //
    // This is our local event handler for DCS_DECLARED event
    //
    public void handleEventDeclareDCS(ImaEvent msg)
    {
        IntValue result = new IntValue(0);
        IntValue recoveryEvent = new IntValue(0);
        OperationResult returnval = dcsHandler.RMSDBDeclareDCS_R(msg,
                                                                  result,
                                                                  recoveryEvent);
        if (returnval.isSuccess() == true)
            notifyListenersDcsChanged(result.value,
                                      recoveryEvent.value);
    }
    //
    // This is our local event handler for DCS_STATE_CHANGED event
    //
    public void handleEventDCSState(ImaEvent msg)
    {
        IntValue found = new IntValue(0);
        IntValue cached = new IntValue(0);
        IntValue anticipated = new IntValue(0);
        OperationResult returnval = dcsHandler.RMSDCSState_R(msg,
                                                                found,
                                                                cached,
                                                                anticipated);
        if (returnval.isSuccess() == true)
            notifyListenersDcsStatusChanged(found.value,
                                            cached.value,
                                            anticipated.value);
    }
    //
    // registers a DcsStateListener
    //
    public static void addListener(DcsStateListener l)
    {
        if (l == null)
        {
            // there is nothing that can be, should be trying to be done here
            throw new RuntimeException("null listener addition");
        }
        if (listeners.contains(l) == true)
        {
            // Only one occurrence per registry entry
            throw new RuntimeException("duplicate listener addition");
        }
        listeners.addElement(l);
    }
    //
    // removes a DcsStateListener
    //
    public static void removeListener(DcsStateListener l)
    {
        if (listeners.removeElement(l) == false)
        {
            // removing a listener that is not registered is ignored
        }
    }
    //
    // removes all DcsStateListeners
    //
    public static void clearListeners()
    {
        listeners.removeAllElements();
    }
    //
    // notifying the Listener for any change of the DCS
    //
    protected void notifyListenersDcsChanged(int assigneddcs,
                                             int recoverydcs)
    {
        int listCount;
        for (listCount = 0;
                 listCount < listeners.size();
                 listCount++)
        {
            ((DcsStateListener) listeners.elementAt(listCount)).dcsChanged(assigneddcs,
                                                                             recoverydcs);
        }
    }
    //
    // notifying the Listener for any change of the DCS Status
    //
    protected void notifyListenersDcsStatusChanged(int found,
                                                   int cached,
                                                   int anticipated)
    {
        int listCount;
        for (listCount = 0;
                 listCount < listeners.size();
                 listCount++)
        {
            ((DcsStateListener) listeners.elementAt(listCount)).dcsStatusChanged(found,
                                                                                   cached,
                                                                                   anticipated);
        }
    }
    public String toString()
    {
        return "SummaryDBProcessor[listeners=" + listeners.size() + "]";
    }
    private final String debugLabel = "Show SummaryDBProcessor Listeners";
    public NamedActionHandler getHandler()
    {
        return new SummaryDbDebugListener(this);
    }
}
