/*
 * Document object that routes subscription events. For event 0x100 it checks the leading int and
 * then passes the event to the plugin's watcher processor when one exists; for event 0x1024 it
 * forwards an int status to the attached MasterMonitorView. itemRemoved and itemAdded keep a
 * count: the first itemRemoved calls RmPlugin.checkAccess on five id pairs, and the itemAdded that
 * brings the count back to zero calls alwaysAllowed on the same pairs and clears the plugin's
 * alarm processor.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.mastermonitor.MasterMonitorView;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui.RmWatcherEventProcessor;

public class RmAlarmProcessor extends BaseDocument implements SubscriptionListener
{

    public MasterMonitorView alarmListener;

    MonitorSal alarmState;

    int subscriberCount;
    ResourceTreeNode sessionContext;

    public RmAlarmProcessor(ResourceTreeNode context)
    {
    	super(context);
        subscriberCount = 0;
        alarmState = new MonitorSal();
    }

    protected void setupViews()
    {
    }

    protected void onActivate()
    {
    }

    public void setAlarmListener(MasterMonitorView l)
    {
        this.alarmListener = l;
    }

    public void processSubscriptionEvent(ImaEvent em)
    {
    		try{
    	switch (em.getEventId())
        {
            case 0x100: 
		{
		    // When the first int is 1, another int is consumed, so the watcher processor receives
		    // the event positioned after either one or two ints.
		    if ( em.readInt() == 1)
		    {
		    	readEventValue(em);
		    }
		    // The watcher may be absent, in which case the event is not forwarded.
		    RmWatcherEventProcessor w = RmPlugin.getInstance().getWatcherProcessor(false);
                    if( w!=null )
                    {w.processSubscriptionEvent(em);}
	    }
		    break;
            case 0x1024:
                forwardAlarm(em);
                break;
        }
    		}
    		catch(ArrayIndexOutOfBoundsException aEx)
        	{
        		
        	}
    }

    public void forwardAlarm(ImaEvent em)
    {
    	try{
    	int val = em.readInt();
        // With no attached listener the value is read and dropped.
        if (alarmListener != null) alarmListener.updateStatus(val);
    	}
    	catch(ArrayIndexOutOfBoundsException aEx)
    	{
    		
    	}
        
    }

    public void readEventValue(ImaEvent em)
    {
	 try{
	    	int val = em.readInt();
	 }
	 catch(ArrayIndexOutOfBoundsException aEx)
	 {
		 
	 }
	
    }

    public void itemAdded(ResourceTreeNode context) {
    	// The guard keeps extra calls at zero from pushing the count below zero.
    	if(subscriberCount>0)
    	{
    		subscriberCount--;
    		if(subscriberCount==0)
    		{
    			RmPlugin.alwaysAllowed((short)0x100, (short)61);
    			RmPlugin.alwaysAllowed((short)0x100, (short)61);
    			RmPlugin.alwaysAllowed((short)0x100, (short)0x34);
        		RmPlugin.alwaysAllowed((short)0x100, (short)0x17);
        		RmPlugin.alwaysAllowed((short)0x1024, (short)0x17);
    			
    			RmPlugin.getInstance().clearAlarmProcessor();
    		}
    	}
    }

    public void itemRemoved(ResourceTreeNode context) {
    	// Post-increment means only the call that finds the count at zero subscribes: going from 0
    	// to 1 subscribes, while going from 1 to 2 does not.
    	if(subscriberCount++ == 0){
    		RmPlugin.checkAccess((short)0x100, (short)61);
    		RmPlugin.checkAccess((short)0x100, (short)61);
    		RmPlugin.checkAccess((short)0x100, (short)0x34);
    		RmPlugin.checkAccess((short)0x100, (short)0x17);
    		RmPlugin.checkAccess((short)0x1024, (short)0x17);
    	}
    }

    public void subscriptionRemoved(ImaEvent msg) {
    }

    public void subscriptionUpdated(ImaEvent msg) {
    }

    protected void onStarted(){
    	
    }

    public void onStopped(){
    	
    }
	public String toString() {
		return "RMAlarmProcessor : ";
	}

}
