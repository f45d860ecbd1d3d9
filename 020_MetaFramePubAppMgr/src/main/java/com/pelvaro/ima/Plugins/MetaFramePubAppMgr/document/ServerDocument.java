/*
 * Builds and caches the farm's server list from up to four asynchronous replies: IMS availability,
 * IMS server ids, the enumerated server nodes and the LMS server ids. onActivate resets the
 * readiness flags, shows a wait cursor and sends the requests. Each reply, routed through the
 * mappings in setupViews, records its part and calls notifyIfReady, which flags the matching
 * entries and asks for per-server data once all four parts are in. ServerOSInfoCompleted stores
 * the OS settings, and finishLoading publishes the list as the snapshot the lookups read, then
 * replays any refresh asked for during the load.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.CMCPAL.CmcpalLocator;
import com.pelvaro.ima.Ext.CMCPAL.PageProvider;
import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL;
import com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.IMSSAL.ImsSalService;
import com.pelvaro.ima.Ext.MFPubAppSAL.NameResolver;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppAttachment;
import com.pelvaro.ima.Ext.MFServerSAL.ServerSalClient;
import com.pelvaro.ima.Ext.MFServerSAL.OsVersion;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The document for storing server information. Used as an internal cache for
 * internal processing.
 * 
 */
public class ServerDocument extends BaseDocument implements NameResolver
{
  /** Creates a new instance of ServerDocument */
  public ServerDocument(CommonServerSAL commSrv, ServerSalClient mfServer, UserSalProvider userSal, ImsSalService imsSal)
  {
    // setupViews runs in the constructor so the reply callbacks are mapped before onActivate can
    // send any request.
    super(null);
    this.commSrv = commSrv;
    this.mfServer = mfServer;
    this.userSal = userSal;
    this.imsSal = imsSal;
    setupViews();
  }

// IMS surface methods
  
  private void requestIMSAvailability()
  {
    // Without an IMS SAL both IMS flags count as done at once, so the load never waits on IMS
    // replies.
    if(getImsSal() == null)
    {
      imsChecked = true;
      imsReady = true;
      notifyIfReady();
    }
    else
      getImsSal().sendIsImsAvailable(this);
  }
  
  /**
   * Async Callback. Save the IMS Availability flag.
   */
  public synchronized Object GetIMSAvailablityCompleted(ImaEvent data)
  {
    BooleanValue result = new BooleanValue();
    getImsSal().InterpretIsIMSAvailableReply(data, result);
    imsAvailable = result.value;
    imsReady = true;
    
    // When IMS is up, imsChecked stays false until EnumerateIMSServersInFarmCompleted has read the
    // server ids; otherwise the IMS part is complete now.
    if(imsAvailable)
      requestIMSServers();
    else
      imsChecked = true;

    notifyIfReady();
    return null;
  }
  
  /**
   * Checks whether the IMS on one of the farm's servers is available.
   * @return true if IMS is available
   */
  public boolean isIMSAvailable()
  {
    return imsAvailable;
  }

//MF Servers surface methods

  public OperationResult requestEnumServers()
  {
    return getCommSrv().EnumServerByType(this, (short)12);
  }
  
  /**
   * Moves the current list into the snapshot and starts an empty one, so lookups keep using the
   * previous servers while the new enumeration is filled and flagged.
   */
  private void swapServerSnapshot()
  {
    synchronized(this)
    {
        snapshot = servers;
        servers = new Vector();
    }
  }
  
  /**
   * Makes snapshot refer to the same Vector as servers, not a copy; until the next swap, an entry
   * added through either field, as addUnknownServer does, shows in both.
   */
  private void copySnapshot()
  {
	synchronized(this)
	{
		snapshot = servers;
	}
  }

  /**
   * Async Callback. Read the servers enumeration from the farm. Almost all operations
   * on the servers document rely on this one. Very important method!
   */
  public Object EnumServerByTypeCompleted(ImaEvent data)
  {
    Vector foundServers = new Vector();
    
    OperationResult result = getCommSrv().EnumServerByType_R(data, foundServers);
    
    // Must come before the loop, which appends to the fresh servers vector.
    swapServerSnapshot();
    Log.log("CommSrvSAL::EnumServerByTypeCompleted() event result: " + OperationResult.nameOf(result.value));
    Log.log("CommSrvSAL::EnumServerByTypeCompleted() returned " + foundServers.size() + " server(s).");
    Enumeration it = foundServers.elements();
    while (it.hasMoreElements())
    {
      NodeInfo se = (NodeInfo) it.nextElement();
      String name = se.getNodeName();
      HexId objectId = se.getNodeUID();
      AppEntry r = new AppEntry(name, objectId, "", "", (byte)0);
      // The rank is the top 16 bits of the node UID; a value of 0x0003000000000001 gives 3, and
      // findById later matches IMS ids against it.
      r.setRank((int)((objectId.value >> 48) & 0xFFFF));
      servers.add(r);
    }
    mfReady = true;
    notifyIfReady();
    return null;              
  }
  
// IMS Servers surface methods
  
  public OperationResult requestIMSServers()
  {
    return getImsSal().sendImsStatus(this);
  }
  
  /**
   * Read the IMS servers from the farm.
   */
  public Object EnumerateIMSServersInFarmCompleted(ImaEvent data)
  {
    // Cleared first so a repeated reply replaces the id list instead of adding to it.
    imsServerIds.clear();
    getImsSal().readIntegerList(data, imsServerIds);
    imsChecked = true;
    
    notifyIfReady();
    return null;
  }
  
  // LMS surface
  
  public OperationResult requestLMSServers()
  {
    PageProvider cmcp = CmcpalLocator.getPageProvider();
    // With a page provider the lookup result is returned, and lmsReady is set only later by
    // EnumerateLMSServersInFarmCompleted.
    if(cmcp != null)
      return cmcp.lookupPage(this);
    else
      lmsReady = true;
    // Reached only when there is no provider, because the other branch has already returned.
    notifyIfReady();
    
    // CMCP is not present, proceed as if we have it
    
    return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
  }
  
  public Object EnumerateLMSServersInFarmCompleted(ImaEvent data)
  {
    lmsServers.clear();
    getImsSal().readUidList(data, lmsServers);
    lmsReady = true;
    
    notifyIfReady();
    return null;
  }  

  protected void notifyIfReady()
  {
    System.out.println("EVTDBG: SrvDoc - imsTst, imsSrv, mfSrv, lmsSrv = " + new Boolean(imsReady) + ", " + new Boolean(imsChecked) + ", " + new Boolean(mfReady) + ", " + new Boolean(lmsReady));
    // All four flags must be set; the new servers list is then flagged and its owner ids are sent
    // in one requestObjectList call.
    if(imsReady & imsChecked & mfReady & lmsReady)
    {
    // add the relevant flags
      Enumeration lmsFirst = lmsServers.elements();      
      while(lmsFirst.hasMoreElements())
      {
        HexId current = (HexId)lmsFirst.nextElement();
        // LMS ids are matched by owner id; an id with no enumerated server is skipped.
        AppEntry found = findByAddress(current, servers);
        if(found != null)
          found.getFlagList().add(new Integer(FlagList.DEFAULT_FLAG));
      }
      
      Enumeration lmsSecond = imsServerIds.elements();      
      while(lmsSecond.hasMoreElements())
      {
        Integer currentId = (Integer)lmsSecond.nextElement();
        // IMS ids are matched against each entry's rank, the UID's top 16 bits set in
        // EnumServerByTypeCompleted.
        AppEntry found = findById(currentId, servers);
        if(found != null)
          found.getFlagList().add(new Integer(FlagList.EXTRA_FLAG));
      }
      Vector details = new Vector();
      Enumeration mfSrvId = servers.elements();      
      while(mfSrvId.hasMoreElements())
      {
        AppEntry current = (AppEntry)mfSrvId.nextElement();
        details.add(current.getOwner());
      }
      getMfServer().requestObjectList(this, details, null);
    }
  }
  
  public Object ServerOSInfoCompleted(ImaEvent result)
  {
    Hashtable res = new Hashtable();
    getMfServer().GetServerOSInfo_R(result, res);
    
    Enumeration remaining = servers.elements();
    while(remaining.hasMoreElements())
    {
      AppEntry current = (AppEntry)remaining.nextElement();
      // The reply table is looked up by each entry's owner id.
      current.getFlagList().update((OsVersion)res.get(current.getOwner()));
    }
    
    // Ends the load started by onActivate, reposting to the Swing thread if needed.
    finishLoading();
    return null;
  }
  
  /**
   * Set up the event callbacks for this document
   */
  protected void setupViews()
  {
    // from CommSrvSal
    super.createMapping(28, (short)0x3B, "EnumServerByTypeCompleted");
    super.createMapping(36, (short)0xE2, "GetIMSAvailablityCompleted");
    super.createMapping(36, (short)0xE1, "EnumerateIMSServersInFarmCompleted");
    super.createMapping(17, (short)0x0302, "EnumerateLMSServersInFarmCompleted");
    super.createMapping(8, (short)0xA5, "ServerOSInfoCompleted");
  }
  
  public void onActivate()
  {
	// Off the Swing thread the call is reposted through ShowWaitCursorTask and returns, so the
	// state below changes only on that thread.
	if(!SwingUtilities.isEventDispatchThread())
	{
		SwingUtilities.invokeLater(new ShowWaitCursorTask(this));
		return;
	}
	  
    // A load still counted under waitLabel only marks pendingRefresh; finishLoading runs
    // onActivate again once that load ends.
    if(super.getCount(waitLabel) > 0)
    {
      pendingRefresh = true;
      return;
    }
    pendingRefresh = false;
    
    // Flags and id lists are reset before any request goes out, because a reply can reach
    // notifyIfReady as soon as it arrives.
    imsChecked = false;
    imsReady = false;
    mfReady = false;
    lmsReady = false;
    imsServerIds.clear();
    lmsServers.clear();
     
    // The count under waitLabel is the busy marker checked above; finishLoading decrements it.
    super.increment(waitLabel);

    if(waitCursorId != -1)
    	System.out.println("EVTDBG: SrvDoc - Wait Cursor already active while trying to activate!");
    System.out.println("EVTDBG: SrvDoc - Turn wait cursor on");
    // finishLoading passes this id to endWait.
    waitCursorId = ImaContext.getService().beginWait();
    
    // With no IMS SAL or no page provider, that part completes synchronously inside these calls.
    requestIMSAvailability();
    requestEnumServers();
    requestLMSServers();
  }

  public void onClose()
  {
  }
  
  /**
   * Returns the Comm server SAL associated with this document.
   * @return the CommServer instance
   */
  public CommonServerSAL getCommSrv()
  {
    return commSrv;
  }
  
  public ServerSalClient getMfServer()
  {
    return mfServer;
  }
  
  public UserSalProvider getUserSal()
  {
    return userSal;
  }

  public ImsSalService getImsSal()
  {
    return imsSal;
  }
  
  public String toString()
  {
    return "ServerDocument";
  }
  
  public Vector getSnapshot()
  {
    synchronized(this)
    {
      return snapshot;
    }
  }
  
  public String resolveName(HexId objectId)

  {
    synchronized(this)
    {
      // An unknown id yields an empty string rather than null.
      AppAttachment s = findServer(objectId);
      if (s != null)
        return s.toString();
      else
        return "";
    }      
  }
  
  public AppEntry findServer(HexId objectId)
  {
    synchronized(this)
    {
      // Searches the published snapshot, not the list being built, so results reflect the last
      // finished load.
      return findByAddress(objectId, snapshot);
    }
  }

  private AppEntry findByAddress(HexId objectId, Vector list)
  {
    synchronized (this)
    {
      AppEntry found = null;
      Enumeration en = list.elements();
      while (en.hasMoreElements())
      {
        AppEntry current = (AppEntry) en.nextElement();
        if (current.getOwner().value == objectId.value)
        {
          found = current;
          break;
        }
      }
      return found;
    }
  }
  
  private AppEntry findById(Integer id, Vector list)
  {
    synchronized (this)
    {
      AppEntry found = null;
      Enumeration en = list.elements();
      while (en.hasMoreElements())
      {
        AppEntry current = (AppEntry) en.nextElement();
        if (current.getRank() == id.intValue())
        {
          found = current;
          break;
        }
      }
      return found;
    }
  }
  
  public AppEntry findByName(String name)
  {
    synchronized (this)
    {
      AppEntry found = null;
      Enumeration en = snapshot.elements();
      while (en.hasMoreElements())
      {
        AppEntry current = (AppEntry) en.nextElement();
        // Names match ignoring case, and the first match in snapshot order wins.
        if (current.toString().equalsIgnoreCase(name))
        {
          found = current;
          break;
        }
      }
      return found;
    }
  }

  public void addUnknownServer(HexId objectId)
  {
    synchronized(this)
    {
      // The placeholder is dropped once a later load finishes and publishes its own list.
      snapshot.add(new AppEntry("Unknown Server", objectId, "", "", (byte)0));
    }
  }
  
  public int getIdByName(String name)
  {
    synchronized(this)
    {
      // 0 is returned for a null name or no match, the same as for an entry whose rank is 0.
      int result = 0;
      if(name != null)
      {
        Enumeration en = snapshot.elements();
        while (en.hasMoreElements())
        {
          AppEntry current = (AppEntry) en.nextElement();
          if (current.toString().equalsIgnoreCase(name))
          {
            result = current.getRank();
            break;
          }
        }
      }
      return result;
    }
  }
  
  public void finishLoading()
    {
    // When a reply arrives on another thread, it is reposted through HideWaitCursorTask, so the
    // cursor and counter change only on the Swing thread.
    if(!SwingUtilities.isEventDispatchThread())
    {
    	SwingUtilities.invokeLater(new HideWaitCursorTask(this));
	    return;
    }

    System.out.println("EVTDBG: SrvDoc - Turn wait cursor off");
    // The snapshot is published before markLoaded and the plugin update, so both see the new list.
    copySnapshot();
    markLoaded();

    ImaContext.getService().endWait(waitCursorId);
    waitCursorId = -1;
    super.decrement(waitLabel);
    MetaFramePubAppPlugin.getInstance().update();
    // A refresh requested during the load starts now that the busy count is back down.
    if(pendingRefresh)
      onActivate();
  }
  
  private Vector snapshot = new Vector();
  private Vector servers = new Vector();
  private Vector imsServerIds = new Vector();
  private Vector lmsServers = new Vector();
  private CommonServerSAL commSrv;
  private ServerSalClient mfServer;
  private UserSalProvider userSal;
  private AdminMgr adminMgr;
  private ImsSalService imsSal;
  private boolean imsAvailable = false;
  private boolean imsReady = false;
  private boolean imsChecked = false;
  private boolean lmsReady = false;
  private boolean mfReady = false;
  private boolean pendingRefresh = false;
  /**
   * -1 marks that no wait cursor is held.
   */
  private int waitCursorId = -1;
  public static String waitLabel = "Get Servers Info";
}
