package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.MFServerSAL.NtProcess;
import com.pelvaro.ima.Ext.MFServerSAL.ServerDetails;
import com.pelvaro.ima.Ext.MFServerSAL.SessionProperty;
import com.pelvaro.ima.Ext.MFServerSAL.SessionRecord;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Ext.Widgets.credentials.CredentialsDialog;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.ShadowSettingsPanel;

import java.util.Enumeration;
import java.util.Vector;

/** This superclass is for document classes that keep lists of sessions. */
public abstract class SessionContainer extends ObjectDocument
{
  public SessionContainer(ResourceTreeNode info, EventPlugin context, RequestPoller owner)
  {
    super(info, context, owner);
  }
  // members
  SessionInfo session    = new SessionInfo();
  Vector processes       = new Vector();

  /**
   * Server id of the last session property request; refreshSession reuses it.
   */
  HexId sessionState = null;       // channel <-> state
  /**
   * Channel for status requests; chosen in updateSessionStatus and reused by refreshSessionStatus.
   */
  HexId appState     = null;       // channel <-> state for application
  SessionInfo pendingSession = null;  // current session being connected

  SessionInfo statusSession = new SessionInfo();

  Object propertyLock; //Used to lock session when it is updating
  Object statusLock;    // Used to lock status session when it is updating and when it is copying
  ShadowSettingsPanel callback = null;  // Panel waiting for the ICA port number

  {
    // Instance initializers run after the ObjectDocument constructor, so the locks exist before
    // any request method can use them.
    propertyLock = new Object() ; //Used to lock session when it is updating
    statusLock = new Object();    // Used to lock status session when it is updating and when it is copying
    callback = null;  // Panel waiting for the ICA port number
  }

  public SessionInfo getSession() { return session; }
  public Object getPropertyLock() { return propertyLock;}

  public Vector getProcesses() { return processes; }

  public SessionInfo getStatusSession() { return statusSession; }
  public SessionInfo getPendingSession() { return pendingSession; }
  public void setPendingSession(SessionInfo session) { pendingSession = session; }

  ////////////////////////////////////////////////////////////////////////////
  // methods for starting status retrieval ...
  ////////////////////////////////////////////////////////////////////////////
    public void requestServerProperty(ShadowSettingsPanel settingsPanel)
    {
        try {
          // The panel is stored before the request goes out so the reply handler can give it the
          // port; a later call replaces it.
          callback = settingsPanel;
          mfServer.getServerPropertyOffline(this, sessionState, (byte)0);
          this.increment("ServerProperty3");   // note, we don't care if it succeeds...
       } catch (Exception ex) {
          ex.printStackTrace();
          Log.log("CIMAObjectDocument_SessionContainer.java - getIcaPortNum Exception: " + ex.toString());
       }
    }

    public void HandleGetServerPropertyOfflineReply3(ImaEvent reply)
    {
      ServerDetails property = new ServerDetails();
      try
      {
        // Stays 0 when the reply fails, so the panel is still called, with port 0.
        int icaPortNumber = 0;
        OperationResult result = mfServer.GetServerPropertyOffline_R(reply, property);

        if (result.isSuccess())
          icaPortNumber = property.getRetryCount();

        if (callback != null)
        {
          callback.launchIcaClient(icaPortNumber);
          // Cleared after one use; a second reply finds no panel and only logs.
          callback = null;
        }
        else
          Log.log("CIMAObjectDocument_Session.java - ERROR no callback!!");

        decrement("ServerProperty3");
      }
      catch (Exception ex)
      {
        Log.log("CIMAObjectDocument_Session.java - HandleServerP Exception: " + ex.getMessage() );
      }
    }

    public void showSessionProperty(SessionInfo sessionInfo, HexId serverId)
   {
      // Same lock as refreshSession, so a refresh never pairs the new server id with the old
      // session.
      synchronized (propertyLock)
      {
         mfServer.getSessionProperty(this, serverId,
            sessionInfo.getSessionId().intValue(),
            sessionInfo.getUserName(), sessionInfo.getClientName());
         this.increment("SessionProperty");
         sessionState = serverId;
         //Reset the properties of the session info
         session = new SessionInfo();
         // The fresh object keeps only the identity fields; the reply fills the rest.
         session.setUserDomain(sessionInfo.getUserDomain());
         session.setSessionId(sessionInfo.getSessionId());
         session.setClientName( sessionInfo.getClientName());
         session.setUserName(sessionInfo.getUserName());

         // The server id goes into the session flags; updateSessionStatus reads it back from there
         // when the page has id 25.
         session.setSessionFlags(new Integer(serverId.getLow()));
    
         // note, we don't care if it succeeds...
      }
   }

   public void refreshSession()
   {
      synchronized (propertyLock)
      {
         mfServer.getSessionProperty(this, sessionState,
            session.getSessionId().intValue(),
            session.getUserName(), session.getClientName());
         // note, we don't care if it succeeds...
         this.increment("SessionProperty");
      }
   }

   public void requestProcessInformation(HexId textChannelState, Vector processes)
   {
      mfServer.getProcessInfo(this, textChannelState, processes);
      this.increment("ProcessInformation");
      //note, we don't care if it succeeds...
   }

   public void updateSessionStatus(SessionInfo sessionInfo)
   {
      synchronized (statusLock)
      {

         // recall the status session ...
         statusSession = new SessionInfo();
         // statusSession is replaced, not edited, under statusLock, so a reader holding the lock
         // sees a whole copy.
         statusSession.setSessionId(sessionInfo.getSessionId());
         statusSession.setUserName(sessionInfo.getUserName());
         statusSession.setUserDomain(sessionInfo.getUserDomain());
         statusSession.setClientName(sessionInfo.getClientName());
         statusSession.setSessionFlags(sessionInfo.getSessionFlags());
         
         ResourceTreeNode pd = getInfo();

         // The zero id is the fallback when the page has none of ids 12, 25 or 9.
         appState =  new HexId(0l);   // make up a null page ID

         // Preference order is 12, then 25, then 9. The 9 branch casts to AppDocument and yields
         // null for a domain not in its table.
         if (pd.hasValue((short) 12))
            appState= pd.findValue((short)12);
         else if (pd.hasValue((short) 25))
            appState.setLow(sessionInfo.getSessionFlags());
         else if (pd.hasValue((short) 9))
            appState = ((AppDocument)this).getState(sessionInfo.getDomainName());
      }

      mfServer.getSessionStatus(this, appState, statusSession.getSessionId().intValue(),
       statusSession.getUserName(), statusSession.getClientName());
      this.increment("SessionStatus");   // note, we don't care if it succeeds...
   }

   public void refreshSessionStatus()
   {
      synchronized (statusLock)
      {
         mfServer.getSessionStatus(this, appState, statusSession.getSessionId().intValue(),
         statusSession.getUserName(), statusSession.getClientName());
         this.increment("SessionStatus");   // note, we don't care if it succeeds...
      }
   }

   public void HandleGetFullSessionInfoReply(ImaEvent reply)
   {
      SessionProperty result = new SessionProperty();

      // we got the reply; attempt to restore the session information ...
      if ( mfServer.AdminToolGetSessionProperty_R(reply, result).isSuccess())
      {
         // On success the session is filled and shown, then its process list is requested on the
         // same server id.
         session.loadFromClientInfo(result);
         this.DataUpdated();
         requestProcessInformation(sessionState, session.getProcesses());
      }
      else   // indicate an error:
      {
        // On failure the error is shown and the sessions dialog closed before the node is
        // refreshed.
        ServerMgrPlugin root = (ServerMgrPlugin)context;
        ImaContext.getService().setIntPropertyOn(ImaContext.getService().getMainFrame(),
                        ServerMgrPlugin.localize("Error_SessionInfoNotAvailable"), 1312);
        
        root.closeSessionsDialog();      
        root.refreshNodeStatus(getInfo());
      }

      // Runs on both paths so every SessionProperty beginRequest gets its end.
      decrement("SessionProperty");
   }

   public void HandleGetProcessInformationReply(ImaEvent reply)
   {
      Vector procInfo = new Vector();
      OperationResult result = null;
      result = mfServer.GetProcessInformation_R(reply, procInfo);
      if(result.isSuccess())
      {
         // The old list is kept on failure and replaced only on success; each new entry points to
         // the current session.
         processes.removeAllElements();
         Enumeration e = procInfo.elements();
         {
            while (e.hasMoreElements())
            {
               NtProcess myProcess = (NtProcess)(e.nextElement());
               ProcessInfo newProcess = new ProcessInfo();
               newProcess.loadFromProcess(myProcess);
               newProcess.setSession(session);
               processes.addElement(newProcess);
            }
         }
         this.DataUpdated();
      }
      Log.log(" CIMAObjectDocument_SessionContainer - GetProcessInformation_R returned result = " + result.describe(false));
      decrement("ProcessInformation");
   }
   
  public void HandleAdminToolSessionStatusReply(ImaEvent reply)
  {
    SessionRecord statusReply = new SessionRecord();
    
    if (mfServer.AdminToolGetSessionStatus_R(reply, statusReply).isSuccess()) // update session status from reply
          statusSession.getConnectionStats().update(statusReply, this);
    else // indicate an error:
    {
      ServerMgrPlugin root = (ServerMgrPlugin)context;
      ImaContext.getService().setIntPropertyOn(ImaContext.getService().getMainFrame(),
                      ServerMgrPlugin.localize("Error_SessionStatus_Failed"), 1317);
      root.closeSessionStatusDialog();
      root.refreshNodeStatus(getInfo());
    }
    decrement("SessionStatus");        
    // Listeners are notified on failure too, after the dialog has closed.
    this.DataUpdated();
   }
   
  public void HandleConnectSessionReply(ImaEvent reply)
  {
    OperationResult result = mfServer.ConnectSession_R(reply);
    ServerMgrPlugin root = (ServerMgrPlugin)context;

    if (result.isSuccess()) // connect succeeded; forget that pending session
        pendingSession = null;
    else // report the error (and handle bad passwords sensibly):
    {
        // This one result code gets the bad-password message and all others the generic one, both
        // under 1314.
        if (result.value == -2146959358)
            ImaContext.getService().setIntPropertyOn(ImaContext.getService().getMainFrame(),
               ServerMgrPlugin.localize("Error_BadPassword"), 1314);
        else
            ImaContext.getService().setIntPropertyOn(ImaContext.getService().getMainFrame(),
               ServerMgrPlugin.localize("Error_SessionConnect_Failed"), 1314);

        // pendingSession stays set through the retry so its reply can use it again; it is cleared
        // on success or when the dialog is cancelled.
        if (pendingSession == null)
            return;
        Credentials infoInit = new Credentials();
        infoInit.setUserName(pendingSession.getUserName());

        // attempt to elicit credentials from the user
        Credentials cred =
          CredentialsDialog.showDialog(
            root, ServerMgrPlugin.localize("CredDescription"),"jatConnectCred", true, infoInit, true);

        // if credentials were successfully reobtained:
        if (cred != null)
        {
           // retry the connect attempt with the IDs of the current page

           HexId id = null;

           // The retry uses the current page's id, preferring 12, then 25, else 9.
           ResourceTreeNode pd = ImaContext.getService().getCurrentObject();
           if (pd.hasValue((short) 12))
              id = pd.findValue((short)12);
           else if (pd.hasValue((short) 25))
              id = pd.findValue((short)25);
           else
              id = pd.findValue((short)9);


           mfServer.connect(this, id,
              pendingSession.getSessionId().intValue(),
              root.getLogonId(), pendingSession.getUserName(),
              pendingSession.getClientName(), cred.getEncryptedPassword().length,
              cred.getEncryptedPassword(), false);
            }
            else
            {
               // Cancelling returns before refreshNodeStatus, so the node is not refreshed.
               pendingSession = null;
               return;
            }
        }

        root.refreshNodeStatus(getInfo());
    }

  /**
   * Two passes: aborted or cancelled replies are matched on the request service and only end their
   * request, then replies are matched on the reply service and handled. One reply can pass both.
   */
  public int compare(ImaEvent reply)
  {
   // replies that were aborted (2) or cancelled (1)
   if ( (reply.getSrcId() == 8) &&
          ( (reply.getStatus() == 2) ||
         (reply.getStatus() == 1)))
   {
      // The mask drops the top bit of the id, e.g. 0x8061 & 0x7fff = 0x61 = 97, session status.
      switch (reply.getEventId() & 0x7fff)
      {
         case 46: // process information
            decrement("ProcessInformation"); break;
         case 97: // session status
            decrement("SessionStatus"); break;         
         // a failed connect forgets the pending session
         case 50:
            // An aborted connect ends no request; it only forgets the pending session.
            pendingSession = null;
            break;
         case 76: // session property
            decrement("SessionProperty"); break;
         case 236: // server property offline 3
            decrement("ServerProperty3"); break;
      }
   }

    if (reply.getSrcId() == 8)
    {
      switch (reply.getEventId() &
                0x7fff) // process informing a successfull case based on the process requested
      {
      case 236:
          HandleGetServerPropertyOfflineReply3(reply);
        break;

      case 50:
        HandleConnectSessionReply(reply);
        break;

      // record session information (from the client database)
      case 76:
        HandleGetFullSessionInfoReply(reply);
        break;
        
      case 46: // update for process information reply
        HandleGetProcessInformationReply(reply);
        break;
        
      case 97: // dump this info to the new dialog
        HandleAdminToolSessionStatusReply(reply);
        break;
        
      default:
          break;
      }
    }

    // Always success, whether or not the id was recognized.
    return OperationResult.IMA_RESULT_SUCCESS;
  }

  public String toString()
  {
    return "CIMAObjectDocument_SessionContainer (abstract)";
  }
}
