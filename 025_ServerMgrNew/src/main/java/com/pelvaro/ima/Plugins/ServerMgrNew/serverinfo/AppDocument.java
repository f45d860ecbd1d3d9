/*
 * Keeps the list of application sessions for one application page and maps each session's user
 * domain to a server id. refreshApps sends the enumeration request, and compare routes replies by
 * event id to the handlers here. The enumeration handler rebuilds apps, notifies views through
 * DataUpdated, then sends one name lookup per distinct domain, and the lookup answers fill
 * stateByApp for getState. Each request increments a named counter that its reply path decrements,
 * while disconnect and reset replies report failures and start pollTimer.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

/**
 * This class communicates with the server to show Application properties
 */
public class AppDocument extends SessionContainer
{

   /**
    * Set only by a successful enumeration reply, or by callers through setLoaded.
    */
   private boolean loaded = false;   // load guard
   /**
    * SessionInfo entries from the last successful enumeration; emptied when a refresh starts, so
    * it can be empty while a reply is pending.
    */
   private Vector apps;

   private CommonServerSAL commSrv2;

   // server ID of the application page
   protected HexId defaultState;

   // server ID by user domain name
   private Hashtable stateByApp;

   //Document timer
   private final Timer pollTimer;

   public Vector getApps() { return  apps;}
   public boolean isLoaded(){ return loaded; }
   public void setLoaded(boolean loaded) { this.loaded = loaded; }
   
   /**
    * Returns null for a domain missing from the last reply, and a zero id until that domain's name
    * lookup answers.
    */
   public HexId getState(String domainName)
   {
      HexId state = null;
      if(stateByApp.containsKey(domainName))
       state = (HexId)stateByApp.get(domainName);
      return state;
   }
   
   
   /**
    * Constructor for AppDocument
    */
   public AppDocument(ResourceTreeNode d, EventPlugin context, RequestPoller poller)
   {
      super(d, context, poller);
      
      apps = new Vector();
      // Id taken from the page node and sent with every enumeration request.
      defaultState = d.getTypeValue();
      
      //Used to resolve names by id
      stateByApp = new Hashtable(20);
      
      // Once started, fires every 5000 ms; it is started only from the disconnect and reset reply
      // handlers.
      pollTimer = new Timer(5000, new DocumentIdleListener(this));
   }
   
   
         
   /********************************************
         This method is called to refresh App list
   *********************************************/
   public void refreshApps()
   {
      // Emptied before the reply arrives, so views show no apps in the meantime.
      apps.clear();
      commSrv.requestAppSessionInfo(this, defaultState);
      this.increment("EnumAppSessionInfo");
      // Busy while any counted request is still outstanding.
      setBusy(getTotalCount() > 0);            
   }
   
   /********************************************
         This method handles the reply for the refresh
         apps
   *********************************************/
   public void HandleEnumAppSessionInfoReply(ImaEvent reply)
   {
      Vector itemList = new Vector();
      OperationResult result;
      
      // Fills itemList with server session records; on failure stateByApp and loaded are left as
      // they were.
      result = commSrv.EnumAppSessionInfo_R(reply, itemList);
      
      if(result.isSuccess())
      {
         stateByApp.clear();
         apps.removeAllElements();
         
         Enumeration e = itemList.elements();
         while( e.hasMoreElements() )
         {
            com.pelvaro.ima.Ext.CommSrvSAL.SessionInfo myApp = (com.pelvaro.ima.Ext.CommSrvSAL.SessionInfo)(e.nextElement());
            SessionInfo newApp = new SessionInfo();
            newApp.loadFromCommSrvSession(myApp);
            apps.addElement(newApp);
            
            String domainName = newApp.getDomainName();
            // Null domains are skipped and duplicate domains collapse to one key, so each domain
            // gets one lookup; zero marks an id not yet resolved.
            if(domainName != null)
               stateByApp.put(domainName, new HexId(0l));
         }
         
         loaded = true;
         // Views are notified before the lookups go out, so they first see zero ids.
         this.DataUpdated();
         
         Enumeration enumer = stateByApp.keys();
         Object element;
         while(enumer.hasMoreElements())
         {
            element = enumer.nextElement() ;
            // The domain is passed both as the lookup name and as the payload that
            // HandleGetUIDByNameReply reads back as the map key.
            mfServer.getUidByName(this, (String)element, (String)element);
            this.increment("GetUIDByName");
         }
      }
      Log.log(" CIMAObjectDocument_App.java - EnumAppSessionInfo_R returned result = " + result.describe(false));
   }
   
   /********************************************
         This the disconnect behavior for application session
   *********************************************/
   public void HandleDisconnectSessionReply(ImaEvent reply)
   {
      OperationResult result = mfServer.DisconnectSession_R(reply);
      
      if( result.isFailure() )
      {
         // The second slot carries the failure value from the server; the pair goes with the
         // localized message to the main frame.
         int []limits = new int[2];
         limits[0] = 1313;
         limits[1] = result.value;
         ImaContext.getService().setArrayPropertyOn(ImaContext.getService().getMainFrame(),
                         ServerMgrPlugin.localize("Error_SessionDisconnect_Failed"), limits);
      }
      
      // While the timer runs, a further reply adds no listener; the first tick comes after 1000
      // ms, then every 5000 ms.
      if(!pollTimer.isRunning())
            {
               pollTimer.addActionListener (new DocumentPollListener(this, "DisconnectSession",pollTimer));
               pollTimer.setInitialDelay(1000);
               pollTimer.start();
      }
      
    }

   /********************************************
         This the reset behavior for application session
   *********************************************/
   public void HandleResetSessionReply(ImaEvent reply)
   {
      OperationResult result = mfServer.ResetSession_R(reply);
            
      if( result.isFailure() )
      {
         int []limits = new int[2];
         limits[0] = 1315;
         limits[1] = result.value;
         ImaContext.getService().setArrayPropertyOn(ImaContext.getService().getMainFrame(),
                         ServerMgrPlugin.localize("Error_SessionReset_Failed"), limits);
      }
      
      // Same timer handling as for disconnect, with a reset poll listener.
      if(!pollTimer.isRunning())
            {
               pollTimer.addActionListener (new DocumentPollListener(this, "ResetSession" ,pollTimer));
               pollTimer.setInitialDelay(1000);
               pollTimer.start();
      }
   }

   /********************************************
         This the name resolution facility
   *********************************************/
   public void HandleGetUIDByNameReply(ImaEvent reply)
   {
      HexId channelID = null;
      HexId state = new HexId(0l);
      
      short numMatchingServers;
      
      
      // Null, aborted and cancelled replies leave the map unchanged.
      if(reply == null)
         return;
      
      
      // aborted
      if(reply.getStatus() == 2)
         return;
      // cancelled
      if(reply.getStatus() == 1)
         return;
      
      
      // A reply too short to hold these fields leaves the map unchanged.
      try
      {
         // Fields are read in order: match count, result value, then the id, with the key taken
         // from the payload.
         numMatchingServers = reply.readByte();
         
         
         if(!reply.readBfValue().isFailure())
         {
            if(numMatchingServers >= 1)
            {
               state.readFrom(reply);
               String key = (String)reply.getPayload();
               if(key != null)
               {
                  // Only keys from the latest enumeration are updated, so an answer for a domain
                  // dropped by a later refresh is ignored.
                  if(stateByApp.containsKey(key))
                     stateByApp.put(key, state);
               }
            }
         }
      }
      catch (ArrayIndexOutOfBoundsException ex)
      {
      }
      }   
   
   ////////////////////////////////////////////////////////////////////////////
    // method for dispatching incoming replies
    ////////////////////////////////////////////////////////////////////////////

    public int compare(ImaEvent reply)
    {
      // replies that were neither aborted (2) nor cancelled (1)
      if( (reply.getStatus() != 2) &&
          (reply.getStatus() != 1))
      {
         // Only replies from these two sources are dispatched; any other source returns success
         // with no action.
         if (reply.getSrcId() == 28 || reply.getSrcId() == 8)
         {
            // The mask drops the top bit of the 16-bit event id, e.g. 0x8054 & 0x7fff = 84, so
            // both forms reach the enumeration case.
            switch( reply.getEventId() & 0x7fff)
            {
            case 84:
               g_EnumAppSessionInfo(reply);
               break;
               
            case 38:     // Disconnect
               decrement("DisconnectSession");
               HandleDisconnectSessionReply(reply);
               break;
   
            case 40:     // Reset
               decrement("ResetSession");
               HandleResetSessionReply(reply);
               break;
            case 12:     // name resolution
               decrement("GetUIDByName");
               HandleGetUIDByNameReply(reply);
               break;
     
            default:
               // Other ids go to SessionContainer, which handles the session property, status,
               // process and connect replies.
               return super.compare(reply);
            }
         }
         return OperationResult.IMA_RESULT_SUCCESS;
      }

      // Aborted or cancelled replies take the same dispatch, so each counter is still decremented
      // and the handler still runs.
      if (reply.getSrcId() == 28 || reply.getSrcId() == 8)
      {
         switch( reply.getEventId() & 0x7fff)
         {
         case 84:
            g_EnumAppSessionInfo(reply);
            break;
            
         case 38:     // Disconnect
            decrement("DisconnectSession");
            HandleDisconnectSessionReply(reply);
            break;

         case 40:     // Reset
            decrement("ResetSession");
            HandleResetSessionReply(reply);
            break;
         case 12:     // name resolution
            decrement("GetUIDByName");
            HandleGetUIDByNameReply(reply);
            break;
  
         default:
            return super.compare(reply);
         }
      }

      return OperationResult.IMA_RESULT_SUCCESS;
   }

    // ends the app list request and handles its reply
    private void g_EnumAppSessionInfo(ImaEvent reply)
    {
       // Decrementing first means the counter is already down when the handler sends its name
       // lookups.
       decrement("EnumAppSessionInfo");
       HandleEnumAppSessionInfoReply(reply);
    }

    public String toString()
    {
        return "CIMAObjectDocument_App: ";
    }
}
