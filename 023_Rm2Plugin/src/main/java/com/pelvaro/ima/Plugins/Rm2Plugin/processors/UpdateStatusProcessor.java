package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.UpdateStatusListener;

import java.util.Vector;

/**
 * Singleton whose synchronized instance methods share one lock for list changes and notification.
 * A listener is stored at most once.
 */
public class UpdateStatusProcessor {

    protected static UpdateStatusProcessor instance = new UpdateStatusProcessor();
    protected Vector listeners = new Vector();

    private UpdateStatusProcessor() {
        // nothing to be set up in the process processor yet.
    }

    public static void addListener (UpdateStatusListener l) { 
        instance.addListenerInternal(l);
    }
    public static void removeListener (UpdateStatusListener l) {
        instance.removeListenerInternal(l);
    }
    public static void clearListeners() {instance.clearListenersInternal();}

    private synchronized void addListenerInternal(UpdateStatusListener l) {
	// find 'l' in the registered listeners; if it's not already there, register
	if (!listeners.contains(l)) {
           listeners.addElement(l);
	}
    }

    private synchronized void removeListenerInternal(UpdateStatusListener l) {
        listeners.removeElement(l);
    }

    private synchronized void clearListenersInternal() {
        listeners.removeAllElements();
    }

    /**
     * Listeners run while the lock is held, so other threads cannot change the list until all are
     * called.
     */
    protected synchronized void notifyListenersLastUpdateStatusChanged(int status, int error) {
        for (int i=0; i < listeners.size(); i++) {

            ((UpdateStatusListener)listeners.elementAt(i)).lastUpdateStatusChanged(status, error);
        }
    }

    /**
     * register the handlers which will cause this plugin to respond to various messages
     * @param handlers the registry into which the handlers are to be placed
     */
    public static void registerHandlers(EventMappingList handlers) {
        
        // Type 54 in category 66 must match subscribeStatusChange.
        handlers.addMapping(EventMapping.create((short)54, 66,
                                                instance, "handleStatusChange"));
    }
    
    public static void subscribeStatusChange() {
        RmPlugin.checkAccess((short)54, (short)66);
    }

    /**
     * The message holds three ints. The first is read and discarded; removing that read shifts the
     * other two. The second goes out as status, the third as error. Any exception, including one
     * from a listener, ends handling silently.
     */
    public void handleStatusChange( ImaEvent em) {
    	try{
        // the first value is skipped
        em.readInt();
        int direction = em.readInt();
        int update = em.readInt();
        notifyListenersLastUpdateStatusChanged(direction, update);
    	}
    	catch(Exception ex){
    		
    	}
       
    }
}
