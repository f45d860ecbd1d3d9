/*
 * Passes application events to registered ApplicationListener objects held by one eagerly created
 * instance. registerHandlers maps event 4127 to handleAppNameChanged and 4125 to
 * handleAppsAddedRemoved; each handler reads its fields from the event in order and calls every
 * listener with the result. subscribeAppEvents passes the same two ids to RmPlugin.checkAccess.
 * Listener management is static and always acts on that single instance.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ApplicationListener;

import java.util.Vector;

public class ApplicationProcessor implements LogHandlerProvider {

    /**
     * Created at class load, so the static methods can use it without a null check.
     */
    protected static ApplicationProcessor instance = new ApplicationProcessor();
    protected Vector listeners = new Vector();

    private ApplicationProcessor() {
        // nothing to be set up in the process processor yet.
    }

    /**
     * Adds a only if it is not already present, so registering again does not cause duplicate
     * callbacks.
     */
    public static void addListener (ApplicationListener a) {
        if (!instance.listeners.contains(a)) {
            instance.listeners.addElement(a);
        }
        notifyListenersChanged();
    }

    protected static void notifyListenersChanged() {
    }

    public static void removeListener (ApplicationListener a) {
        instance.listeners.removeElement(a);
        notifyListenersChanged();
    }

    public static void clearListeners() {
        instance.listeners.removeAllElements();
    }

    /**
     * Calls listeners in the order they were added.
     */
    protected void notifyListenersApplicationAdded(HexId id) {
        for (int i=0; i < listeners.size(); i++) {
            ((ApplicationListener)listeners.elementAt(i)).applicationAdded(id);
        }
    }

    protected void notifyApplicationRemoved(HexId id) {
        for (int i=0; i < listeners.size(); i++) {
            ((ApplicationListener)listeners.elementAt(i)).applicationRemoved(id);
        }
    }

    protected void notifyApplicationRenamed(HexId oldId, String newName) {
        for (int i=0; i < listeners.size(); i++) {
            ((ApplicationListener)listeners.elementAt(i)).applicationRenamed(oldId, newName);
        }
    }

    /**
     * register the handlers which will cause this plugin to respond to various messages
     * @param handlers the registry into which the handlers are to be placed
     */
    public static void registerHandlers(EventMappingList handlers) {
        // apps
        handlers.addMapping(EventMapping.create((short)4127, 23, instance, "handleAppNameChanged"));
        handlers.addMapping(EventMapping.create((short)4125, 23, instance, "handleAppsAddedRemoved"));
    }

    public static void subscribeAppEvents() {
        // apps
        RmPlugin.checkAccess((short)4125, (short)23);
        RmPlugin.checkAccess((short)4127, (short)23);
    }

    /**
     * Reads a HexId and then a string; a null name skips notification, and a payload that runs
     * short throws ArrayIndexOutOfBoundsException, which is caught so the event is dropped with no
     * callback.
     */
    public void handleAppNameChanged(ImaEvent em) {
    	try{
    	HexId id = em.readBoValue();
    	String newName = em.readString();
    	if (newName != null) {
    		notifyApplicationRenamed(id,newName);
    	}
    	}
    	catch(ArrayIndexOutOfBoundsException aEx)
    	{
    		
    	}
       
    }

    /**
     * Payload order is a boolean flag and then the HexId, where true means added and false means
     * removed; a null id or a short payload produces no callback.
     */
    public void handleAppsAddedRemoved( ImaEvent em) {
    	try{
    	boolean added = em.readBoolean();
    	HexId id = em.readBoValue();
    	if (id != null) {
    		if (added) {
    			notifyListenersApplicationAdded(id);
    		} else {
    			notifyApplicationRemoved(id);
    		}
    	}
    	}
    	catch(ArrayIndexOutOfBoundsException aEx)
    	{
    		
    	}

    }

    private final String showListenersCommand = "Show App Processor Listeners";
    /**
     * Returns a new command object on each call, bound to this processor.
     */
    public NamedActionHandler getHandler() {
        return new AppProcessorCommand(this);
    }
    public String toString() {
    	
    	return "ApplicationProcessor: ";
    }
}
