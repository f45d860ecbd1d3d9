/*
 * Delivers report-completed events to registered ReportCompletedListener objects kept by one
 * eagerly created instance. registerHandlers maps event 307 to handleReportCompleted, which reads
 * four fields and passes them to every listener, and subscribeReportCompleted passes the same id
 * to RmPlugin.checkAccess. The static add, remove and clear methods forward to synchronized
 * instance methods, so list changes and notification lock the same object.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ReportCompletedListener;

import java.util.Vector;

public class ReportCompletedProcessor{

    protected static ReportCompletedProcessor instance = new ReportCompletedProcessor();
    protected Vector listeners = new Vector();

    private ReportCompletedProcessor() {
        // nothing to be set up in the process processor yet.
    }

    public static void addListener (ReportCompletedListener l) {
        instance.addListenerInternal(l);
    }
    public static void removeListener (ReportCompletedListener l) {
        instance.removeListenerInternal(l);
    }
    public static void clearListeners() {instance.clearListenersInternal();}

    private synchronized void addListenerInternal(ReportCompletedListener l) {
	// register l only once
	if (!listeners.contains(l))
	    listeners.addElement(l);
    }

    private synchronized void removeListenerInternal(ReportCompletedListener l) {
        listeners.removeElement(l);
    }

    private synchronized void clearListenersInternal() {
        listeners.removeAllElements();
    }

    /**
     * Holds the instance lock for the whole loop, so a listener added or removed from another
     * thread waits until every callback has returned.
     */
    protected synchronized void notifyListenersReportCompleted(long reportId,
            int pid, HexId id, int status) {
        for (int i=0; i < listeners.size(); i++) {

            ((ReportCompletedListener)listeners.elementAt(i)).reportCompleted(reportId,pid,id,status);
        }
    }

    /**
     * register the handlers which will cause this plugin to respond to various messages
     * @param handlers the registry into which the handlers were to be placed
     */
    public static void registerHandlers(EventMappingList handlers) {
        
        handlers.addMapping(EventMapping.create((short)307, 61,
                                                instance, "handleReportCompleted"));
    }
    
    public static void subscribeReportCompleted() {
        RmPlugin.checkAccess((short)307, (short)61);
    }
    
    public void handleReportCompleted( ImaEvent em) 
    {
    	// Any exception from reading or from a listener is caught and discarded, so a bad payload
    	// or a failing listener ends handling of this event silently.
    	try{
    	// Fields are read in the order int pid, long report id, HexId, int status, while the
    	// listener call takes reportId before pid.
    	int pid =  em.readInt();
        long reportId = em.readLong();
        HexId id = em.readBoValue();
        int status = em.readInt();
        notifyListenersReportCompleted(reportId,pid,id,status);
    	}
    	catch(Exception ex){
    		
    	}

    }
    
    
}
