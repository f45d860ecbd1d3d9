/*
 * Drives the application status board. It asks the primary server for the current status list,
 * fills the AppLightBoard rows from the reply, and then applies subscription events to those same
 * rows. itemRemoved selects the application, checks access and sends the status request; the reply
 * arrives through the mapping made in setupViews and is read by
 * getInitialLightBoardStatusRecieved. The sequence from that reply is sent back in the later 4111
 * and 4101 requests. The statuses array is indexed by position in the same reply, which
 * subscription events rely on.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.application.lightboard;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionListener;

import java.util.Vector;

/** 
 * This is the processor for application monitoring
 *
 */
public class ApplicationProcessor
    extends BaseDocument
    implements SubscriptionListener
{
    /**
     * Sends the requests of this processor; the status request passes this object as the callback
     * target.
     */
    MonitorSal helper = new MonitorSal();
    AppLightBoard view;
    /**
     * One entry per row, in reply order; subscription updates address entries by this index.
     */
    ApplicationStatus statuses[];
    /**
     * False until the first successful status list; after that, each new list first clears the old
     * rows.
     */
    boolean subscribed = false;
    ResourceTreeNode currentApp;
    /**
     * Subscriber list sequence from the last status list; 0 until one arrives.
     */
    long sequence;

    public ApplicationProcessor(ResourceTreeNode app, AppLightBoard view)
    {
        super(app);
        
        // Registers the reply handler before any request can be sent. view is still null at this
        // point, so setupViews must not use it.
        this.setupViews();
        this.view = view;
        
    }
    
    protected void setupViews() {
        // Routes replies with code 4098 to the handler below; the string matches that handler's
        // method name, so rename both together.
        createMapping(
                23,
                (short) 4098,
                "getInitialLightBoardStatusRecieved"
        );
    }
    /**
     * Request the monitored status of the application. 
     * 
     */
    public void requestStatus()
    {
        // Identifies the application to the server; the reply is read later by
        // getInitialLightBoardStatusRecieved.
        HexId appCounterFolder = getDataSource().getPrimaryValue();
        
        CommandBuffer request = new CommandBuffer();
        request.writePayload(appCounterFolder);
        
        // The reply is delivered later to this object; reportFailure receives the execute result
        // together with the localized error text and message id.
        MonitorSal.reportFailure(helper.execute((short) 4098,
                FmsMonitor.getPrimaryFms(),
                request,
                this),
                RmPlugin.getString("RM_APP_LB_ERROR_REQUEST"),
                RmMessages.rmAppLbErrorRequest);
        
    }

    
    public void getInitialLightBoardStatusRecieved(ImaEvent data){

        
        // Starts true and is cleared only after a full status list has been read, so a failed
        // reply, a non-zero status or any read error ends in the error message.
        boolean reportError = true; 
        
        if (MonitorSal.isSuccess(data))
        {
            try {

                byte status = data.readByte();
                
                int primary = FmsMonitor.getPrimaryFms();
                
                // Status 7 marks the primary server as unlicensed and is then handled like 0, so
                // the list that follows is still read.
                if (status == 7) 
                {

                    if( primary != 0 )
                    {
                        
                        // ASSERT: definetely not licensed
                        LicenseProcessor.setServerLicensed(primary, false);
                        
                    }

                    status = 0;

                } else if (primary != 0) {
                    
                    // Any other status with a known primary server checks feature flag (23, 4). A
                    // value of 1 marks the server licensed; anything else leaves the license state
                    // unchanged.
                    boolean copyright = FeatureFlags
                            .getFlag(
                                    primary,
                                    (short) 23,
                                    (short) 4) == 1;

                    if (copyright) 
                    {
                        //ASSERT: Definetely Licensed
                        LicenseProcessor.setServerLicensed(primary, true);
                    }
                }

                // The reply is read in this order: status byte, long sequence, int count, then
                // count pairs of name string and status byte. Example: status 0, sequence 12,
                // count 2, then ("cpu",1) and ("disk",3) gives two rows in that order and stores
                // sequence 12.
                if (status == 0) {

                     /*
                     * remember the subscriber list sequence (for subsequent update
                     * of subscriptions)
                     */

                    this.sequence = data.readLong();

                    /*
                     * read the status report, which contains the initial state
                     * info for app
                     */
                    int count = data.readInt();

                    /*
                     * on a re-subscription, start by clearing the current UI
                     */

                    if (subscribed) 
                        view.clearRows();

                    if (!subscribed) 
                        subscribed = true;

                    //This array will be used for handling subscription updates.
                    
                    statuses = new ApplicationStatus[count];
                    // Rows are collected first and handed to the view in one setRows call; a count
                    // of 0 gives an empty board without an error.
                    Vector rowsV = new Vector();

                    for (int j = 0; j < count; j++) {

                        String appName = data.readString();
                        byte status1 = data.readByte();
                        
                        // Each row model wraps the same ApplicationStatus object kept in statuses,
                        // so later setOrder calls reach the shown rows without rebuilding them.
                        statuses[j] = new ApplicationStatus(status1, appName);
                        rowsV.addElement(new ApplicationStatusRowModel(statuses[j]));
                    }
                    
                    view.setRows(rowsV);
                    reportError = false;
                    
                } 
                else 
                {
                    reportError = true;
                }

            } 
            catch (Exception exceptionNotCaught) 
            {
                reportError = true;
            }//end-catch
        }
        
        if(reportError)
        {
           // Shown on every failure path, including a reply that was not successful.
           view.showError(RmPlugin.getString("LB_APP_DATA_RETRIEVAL_ERROR"));
        }
        
    }//end-getInitialLightBoardStatusRecieved
    
    
    /**
     * Nothing is loaded when the view is attached: the status request goes out from itemRemoved,
     * once the subscription for the application is set up.
     */
    protected void onActivate()
    {
    }

    /**
     * Returns the value from the last status list reply, or 0 if none has been read.
     */
    public long getSequence()
    {
        return this.sequence;
    }

    /**
     * Process a subscription event (lightboard status change) 
     */
    public void processSubscriptionEvent(ImaEvent data)
    {
        
        // The event is laid out as an int object count, then for each object an id, an int value
        // count and that many status bytes.
        if (MonitorSal.isSuccess(data)) 
        {

            try {

                /* read the updated object list */
                int subObjs = data.readInt();

                for (int i = 0; i < subObjs; i++) {

                    HexId objId = data.readBoValue();

                    int values = data.readInt();

                    // If currentApp is still null, this comparison throws and the catch below ends
                    // processing of the event.
                    if (objId.equals(currentApp.getPrimaryValue())) {
                        
                        byte[] statusVals = new byte[values];
                                               
                        // Value j updates statuses[j], the j-th row of the last status list; more
                        // values than rows throw, which ends processing.
                        for (int j = 0; j < values; j++) {
                            
                            byte status = data.readByte();

                            /* assuming order of values matches alert list */
                                                                                    
                            statuses[j].setOrder(status);
                                                    
                        }
                        
                        //update the view
                         view.refresh();
                        
                    } else {

                        /* keep data stream in sync, but ignore */
                        for (int j = 0; j < values; j++)
                            data.readByte();

                    }

                }//end-for

                return;
            } 
            catch (Exception structureOrPatternMismatch) 
            {
            }//end-catch

        }//end-if

    }//end-processSubscriptionEvent

    public void itemAdded(ResourceTreeNode app)
    {
    	// Access is reset with alwaysAllowed only when no node is given or its type differs from
    	// the current application's. A non-null node with no current application counts as no
    	// change.
    	boolean clear = app == null;
    	if (!clear) {
    		clear = this.currentApp != null && app.getType() != this.currentApp.getType();    		    		
    	}//end-if 
        if (clear) {
        	RmPlugin.alwaysAllowed(
        	        (short) 4106,
        	        (short) 23);
                        
            RmPlugin.alwaysAllowed(
                    (short) 4105,
                    (short) 23);
            
        }//end-if
        
        // Unlike requestStatus, this call returns its reply directly instead of through a
        // callback; it carries the sequence from the last status list.
        CommandBuffer request = new CommandBuffer();
        request.writeLong(this.sequence);
        OperationResult reply = this.helper.executeWithLimitedWait(
                (short) 4111,
                FmsMonitor.getPrimaryFms(),
                request);
        
        if (!MonitorSal.isSuccess(reply)) {
        }//end-if 
        
    	/* always clear the tab content */
       RmPlugin.getInstance().clearMonitorView();
    }
    
    public void itemRemoved(ResourceTreeNode app)
    {
    	// -1 stands for no current application.
    	int previous = -1;
        if ( this.currentApp != null)
        {
            previous = this.currentApp.getType();            
        }//end-if 
    	
    	// currentApp is replaced, and the four access checks run, only on the first call or when
    	// the node's type differs; a node of the same type keeps the old reference. Example: with
    	// current type 5 and a new node of type 5, the call goes straight to the status request.
    	if (this.currentApp == null || !(app.getType() == previous)) {
    		    		
    		/* update the app reference */
    		this.currentApp = app;
    		
    		/* this is a new app, so check for access approval */
                
    		RmPlugin.checkAccess(
    		        (short) 4100,
    		        (short) 23);
                
    		RmPlugin.checkAccess(
    		        (short) 4097,
    		        (short) 23);
                    
    		RmPlugin.checkAccess(
    		        (short) 4106,
    		        (short) 23);
                
            RmPlugin.checkAccess(
                    (short) 4105,
                    (short) 23);

    	}//end-if 
    	
    	// Runs on every call, so selecting the same application again still reloads its status.
    	this.requestStatus();
    	
    	// Installs this processor as the monitor view content, which itemAdded clears again.
    	RmPlugin.getInstance().setMonitorView(this, 2);
    }
    
    public void subscriptionUpdated(ImaEvent data)
    {
        
        // Only a successful update is answered, with the 4101 request carrying the current
        // sequence.
        if (MonitorSal.isSuccess(data)) {

            CommandBuffer request = new CommandBuffer();
            request.writeLong(this.sequence);
            OperationResult reply = this.helper.executeWithLimitedWait(
                    (short) 4101,
                    FmsMonitor.getPrimaryFms(),
                    request
            );
            
            if (!MonitorSal.isSuccess(reply)) {
            }

        }

    }//end-subscriptionUpdated
    
    public void subscriptionRemoved(ImaEvent data)
    {
        
        if (!MonitorSal.isSuccess(data)){
        }
        
        try {
            // An unreadable id or a null currentApp throws and is ignored; only an event for the
            // current application rebuilds the subscription.
            if ( data.readBoValue().equals(this.currentApp.getPrimaryValue()) ) {
                this.refresh();
            }//end-if 
        } 
        catch (Exception noAppId) {
                //do nothing
        }//end-catch
             
        
    }//end-subscriptionRemoved
        
    public void onRefresh(ImaEvent data)
    {
        if (!MonitorSal.isSuccess(data)){
        }
        
        try {
            // Same check as subscriptionRemoved: only an id equal to the current application's
            // primary value triggers refresh.
            if ( data.readBoValue().equals(this.currentApp.getPrimaryValue()) ) {
                this.refresh();
            }//end-if 
        } 
        catch (Exception noAppId) {
                //do nothing
        }//end-catch
     
    }//end-onRefresh
    
    
    /**
     * Tears down and sets up the subscription for the current application again.
     */
    public void refresh()
    {
        // Does nothing before itemRemoved has set an application. itemAdded runs first because it
        // clears the monitor view, which itemRemoved then installs again with setMonitorView; the
        // other order would leave the view cleared.
        if (this.currentApp != null) 
        {
            this.itemAdded(this.currentApp);
            this.itemRemoved(this.currentApp);
        }//end-if
        
    }//end-refresh    
    
    public void onSelect()
    {
        // Selecting the tab rebuilds the subscription and reloads the status list.
        this.refresh();
    }//end-onSelect
    
    public String toString()
    {
        return "Application Light Board Processor : ";
    }
    
    
}
