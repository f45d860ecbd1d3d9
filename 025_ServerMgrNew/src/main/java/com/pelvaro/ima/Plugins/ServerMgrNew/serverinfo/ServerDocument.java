/*
 * Holds the state of one server node and moves it between the server and the Properties pages.
 * refreshServerData sends one read per settings group and counts each under a name; compare routes
 * every reply by source and command code to a handler, which lowers that count and, on success,
 * copies the parsed values into this document's fields. Once all counts reach zero, compare marks
 * the document loaded. Pages read and edit those fields through the accessors. OnOK lets each view
 * commit first, then queues the writes as DeferredInvocation steps on a Pipeline, each of which
 * reads the fields back as they are at that moment.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ByteValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Ext.Framework.DataTypes.DeferredInvocation;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Pipeline;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.MFServerSAL.AutoReconnectInfo;
import com.pelvaro.ima.Ext.MFServerSAL.KeepAliveInfo;
import com.pelvaro.ima.Ext.MFServerSAL.NtProcessMinimal;
import com.pelvaro.ima.Ext.MFServerSAL.ServerCapabilityV2;
import com.pelvaro.ima.Ext.MFServerSAL.ServerDetails;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedBrowseInfo;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedFlashInfo;
import com.pelvaro.ima.Ext.MFServerSAL.VirtualIPServerInfo;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The document of one server node (type 11, server id under link 12): the server's property
 * record, its sessions and processes, and the per-server settings its Properties pages show.
 * Requests go out through the shared proxies; replies come back through compare, keyed on the
 * command code, and each reply ends its pending request. OnOK writes the settings the pages
 * changed, one request per group, through a Pipeline.
 */
public class ServerDocument extends SessionContainer
{
  /** Names under which the pending requests are counted. */
  private static final String SERVER_PROPERTY = "ServerProperty";
  private static final String SESSIONS = "EnumServersSessionInfo";
  /**
   * This name is also sent as the payload of the process request, so compare can tell that reply
   * apart from other replies with command code 44, which go to the superclass.
   */
  private static final String PROCESSES = "ServerProcesses";

  /** Edition names by index of ServerVersionRegistry.LEVEL_NAMES / ServerVersionRegistry.LEVEL_CODES. */
  private static final String[] EDITION_KEYS = { "Edition_STD", "Edition_ADV", "Edition_ENT", "Edition_Unknown" };

  /**
   * The id under link 12 of the node keys most requests and every version lookup. serverName keys
   * the reconnect, keep-alive, speed browse and speed flash requests instead.
   */
  private final HexId serverId;
  private final String serverName;

  /**
   * Filled from the property record. The SNMP auto-connect, timeout and retry values are also kept
   * in its server stats, not in fields of this class.
   */
  private ServerEntry2 settings = new ServerEntry2();
  private boolean propertyReceived;

  /**
   * Each successful reply replaces this list with a new one and never merges into it, so a caller
   * holding the old Vector still sees the old sessions.
   */
  private Vector sessions = new Vector();
  private Vector processes2 = new Vector();
  /**
   * Set by loadSessions and loadProcesses. processesLoaded decides whether a session disconnect or
   * reset also reads the processes again.
   */
  private boolean sessionsLoaded;
  private boolean processesLoaded;
  private boolean usersLoaded;

  // thinwire
  private boolean twUseFarm = true;
  /**
   * These fields keep their defaults until a thinwire reply succeeds. The page then overwrites all
   * seven through setTwSettings.
   */
  private boolean logonTrapEnabled;
  private boolean alternateCacheEnabled;
  private boolean alternateCache;
  private boolean preserveDepth;
  private boolean notifyUser;
  private int memorySize;

  private boolean snmpEnabled;
  /**
   * The reconnect, keep-alive and RAVE replies replace their objects. The speed flash and virtual
   * IP replies change the existing object in place, so a page holding either of those sees the new
   * values.
   */
  private AutoReconnectInfo autoReconnectInfo = new AutoReconnectInfo();
  private KeepAliveInfo keepAliveInfo = new KeepAliveInfo();
  private SpeedBrowseInfo speedBrowseInfo = new SpeedBrowseInfo();
  private SpeedFlashInfo speedFlashInfo = new SpeedFlashInfo();
  private ServerSettings lsSettings = new ServerSettings();
  private RaveFarmInfo raveInfo = new RaveFarmInfo();
  private VirtualIPServerInfo vipInfo = new VirtualIPServerInfo();

  // server management (CPU and memory optimisation): inherit flag and own setting of each
  private boolean cpuMgmtEnabled = true;
  /**
   * cpuMgmtEnabled and memoryOptFlag hold the inherit flags, and the other two hold the server's
   * own settings, in the order the combined write sends them.
   */
  private boolean cpuMgmtFlag;
  private boolean memoryOptFlag = true;
  private boolean memoryOptSetting;
  /**
   * Only the setters raise this flag, and only when a value really changes. The replies that load
   * these four values leave it alone.
   */
  private boolean srvMgmtChanged;

  /** Names of the settings reads that came back successfully; only these groups are written. */
  private Vector received = new Vector();

  // listeners, logons and the XML service port
  private boolean udpDisabled;
  /**
   * Derived from the protocol mask of the browser reply: a flag is true when its bit is clear.
   */
  private boolean ipxDisabled;
  private boolean netBiosDisabled;
  private boolean respondToBroadcast;
  private boolean shadowLoggingEnabled;
  private boolean shadowLoggingForced;
  /**
   * Defaults to true until the logon query succeeds.
   */
  private boolean logonsEnabled = true;
  private boolean trustXmlRequests;
  /**
   * 80 is also the value isNFusePortShared tests for, so the port counts as shared until a page
   * sets another one.
   */
  private int nFusePort = 80;

  // file type association and remote console: farm setting or the server's own
  private boolean ftaUseFarmSettings = true;
  private boolean ftaServerSetting;
  private boolean consoleUseFarmSettings = true;
  private boolean consoleServerSetting;
  /**
   * Raised only by the four setters below, when a value really changes, and cleared once the
   * combined write has been sent.
   */
  private boolean ftaConsoleChanged;

  public ServerDocument(ResourceTreeNode info, EventPlugin context, RequestPoller owner)
  {
    // The superclass gets the node, the event plugin and the poller before this class reads
    // anything from the node.
    super(info, context, owner);
    // A lookup on link 12 of the node; the result is the server id used by all later requests.
    serverId = info.findValue((short) 12);
    serverName = info.getName();
    // Stores the server id in the inherited sessionState field.
    sessionState = serverId;
    // Until the server's own licence server is set, it uses the farm's (the page's default).
    lsSettings.setEnabled(true);
  }

  // ------------------------------------------------------------------ loading

  /** Asks for the property record and the per-server settings. */
  public void refreshServerData()
  {
    // Each request is followed by an increment of its name. The matching handler decrements the
    // same name, and compare marks the document loaded when the total count is zero.
    mfServer.getServerPropertyOffline(this, serverId, (byte) 0);
    increment(SERVER_PROPERTY);
    mfServer.getThinwireInformation(this, serverId, false);
    increment("GetServerTW2Info");
    mfServer.GetSNMPInformation_S(this, serverId, false);
    increment("GetServerSNMPInfo");
    mfServer.getAutoReconnect(this, serverName);
    increment("GetServerReconnectInfo");
    mfServer.getIcaKeepAliveInfo(this, serverName);
    increment("GetICAKeepAliveInfo");
    mfServer.getSpeedBrowse(this, serverName);
    increment("GetSpeedBrowseInfo");
    // Only servers of major level 3 or higher get the three reads counted as GetSpeedFlashInfo,
    // GetRAVEServerInfo and GetTrustXmlInfo. On older servers those names never enter received, so
    // commitServerSettings never writes those groups.
    if (ServerVersionRegistry.getServerMajorLevelByHost(serverId) >= 3) {
      mfServer.setSessionDomain(this, serverName);
      increment("GetSpeedFlashInfo");
      // The RAVE read uses the low part of the server id, as the RAVE write does.
      mfServer.setSessionLevel(this, serverId.getLow());
      increment("GetRAVEServerInfo");
      mfServer.setSessionUser(this, serverId, false);
      increment("GetTrustXmlInfo");
    }
    mfServer.queryEnableLogon(this, serverId);
    increment("QueryEnableLogon");
    mfServer.queryBrowserProtocolSupport(this, serverId);
    increment("QueryBrowserProtocolSupport");
    mfServer.getVipServerSettings(this, serverId);
    increment("GetVIPServerSettings");
    // The CPU and memory reads are not added to received. Their combined write depends only on
    // srvMgmtChanged.
    if (isCpuMgmtAvailable()) {
      mfServer.sendBoFlag(this, serverId, false);
      increment("GetCpuMgmtServerInfo");
      mfServer.sendBoFlagG(this, serverId, false);
      increment("GetMemoryOptServerInfo");
    }
  }

  /** Sessions of this server, through the common server service. */
  public void refreshSessionData()
  {
    // Sessions are read only on this call or on a session action, never as part of
    // refreshServerData.
    requestSessionInfo();
  }

  public void requestSessionInfo()
  {
    // The common server service takes a list of nodes, so this builds a list holding just this
    // server.
    Vector nodes = new Vector();
    NodeInfo node = new NodeInfo();
    node.setNodeName(serverName);
    node.setNodeUID(serverId);
    nodes.add(node);
    commSrv.requestServersSessionInfo(this, nodes);
    increment(SESSIONS);
  }

  /** All processes of the server, each with its session and user. */
  public void requestMinProcessInfo()
  {
    // The PROCESSES tag travels with the request and comes back as the reply's payload, where
    // compare checks it.
    mfServer.enumerateProcesses(this, serverId, PROCESSES);
    increment(PROCESSES);
  }

  public void loadSessions()
  {
    // The flag is set before the request, so it already holds while the reply is pending.
    sessionsLoaded = true;
    requestSessionInfo();
  }

  public void loadProcesses()
  {
    processesLoaded = true;
    requestMinProcessInfo();
  }

  public void onActivate()
  {
    // Activating the document re-reads every settings group but not the sessions or processes.
    refreshServerData();
  }

  // ------------------------------------------------------------------ replies

  public int compare(ImaEvent reply)
  {
    // The mask clears the top bit of the event id before the switch; for example 0x80EC & 0x7fff
    // gives 0x00EC, which is 236, the property reply.
    int id = reply.getEventId() & 0x7fff;
    // Statuses 1 and 2 both count as failure. Only the write replies below use this flag.
    boolean failed = reply.getStatus() == 2 || reply.getStatus() == 1;

    // Session lists come from source 28 with code 82. Replies from sources other than 28 and 8
    // skip both branches and only reach the count check.
    if (reply.getSrcId() == 28 && id == 82) {
      HandleEnumServersSessionInfoReply(reply);
    }
    else if (reply.getSrcId() == 8) {
      switch (id) {
        case 236: HandleGetServerPropertyReply(reply); break;
        case 44:
          // A code-44 reply whose payload is not the PROCESSES tag belongs to the superclass,
          // which returns here directly.
          if (PROCESSES.equals(reply.getPayload())) { HandleGetServerProcessesReply(reply); break; }
          return super.compare(reply);
        case 132: HandleGetThinwireInformation(reply); break;
        case 158: HandleGetSNMPInformation(reply); break;
        case 167: HandleGetAutoReconnectInfo(reply); break;
        case 232: HandleGetICAKeepAliveInfo(reply); break;
        case 240: HandleGetSpeedBrowseInfo(reply); break;
        case 548: HandleGetSpeedFlashInfo(reply); break;
        case 578: HandleGetCpuMgmtServerInfo(reply); break;
        case 588: HandleGetMemoryOptServerInfo(reply); break;
        case 519: HandleGetRAVEServerInfo(reply); break;
        case 523: HandleGetTrustXmlInfo(reply); break;
        case 618: HandleQueryEnableLogon(reply); break;
        case 620: HandleQueryBrowserProtocolSupport(reply); break;
        case 621: HandleGetVIPServerSettings(reply); break;
        // Disconnect and reset share one handler, which tells them apart by id.
        case 38: case 40: HandleSessionActionReply(id, reply); break;
        // Every write reply is parsed with SetThinwireInformation_R, whatever group it belongs to,
        // and these replies change no counter. On a failure status no message is shown.
        case 134: case 156: case 169: case 234: case 242: case 550: case 566: case 615: case 520: case 524: case 619: case 622: case 623:
          if (!failed) showWriteResult(id, mfServer.SetThinwireInformation_R(reply));
          break;
        default:
          // Codes this class does not know return the superclass's result at once, so the count
          // check below is skipped for them.
          return super.compare(reply);
      }
    }
    // Runs after every reply this method handles itself, write replies included, so markLoaded can
    // be called again after loading has already finished.
    if (getTotalCount() == 0)
      markLoaded();
    // Success is returned whether or not the handler's parse succeeded.
    return OperationResult.IMA_RESULT_SUCCESS;
  }

  public void HandleGetServerPropertyReply(ImaEvent reply)
  {
    // The decrement comes before the parse, so a failed reply still ends its pending request and
    // cannot hold back markLoaded. Every handler below follows this order.
    decrement(SERVER_PROPERTY);
    ServerDetails details = new ServerDetails();
    OperationResult result = mfServer.GetServerPropertyOffline_R(reply, details);
    if (result.isSuccess()) {
      settings.populate(details);
      // The ICA port is the last field of the record (see MFServerClient.GetServerPropertyOffline_R).
      settings.setServerIndex(details.getRetryCount());
      // Set only on success, so pages can tell the defaults apart from a record that was really
      // received.
      propertyReceived = true;
      DataUpdated();
    }
  }

  /**
   * The only synchronized handler; it holds the document's lock while it builds and swaps in the
   * new session list.
   */
  public synchronized void HandleEnumServersSessionInfoReply(ImaEvent reply)
  {
    decrement(SESSIONS);
    Vector found = new Vector();
    OperationResult result = commSrv.EnumServersSessionInfo_R(reply, found);
    if (result.isSuccess()) {
      Vector loaded = new Vector();
      for (Enumeration e = found.elements(); e.hasMoreElements(); ) {
        SessionInfo session = new SessionInfo();
        // Each CommSrvSAL record is turned into this package's SessionInfo before it is kept.
        session.loadFromSessionRecord((com.pelvaro.ima.Ext.CommSrvSAL.SessionInfo) e.nextElement());
        loaded.addElement(session);
      }
      // A failed reply leaves the previous list as it was.
      sessions = loaded;
      DataUpdated();
    }
  }

  /**
   * A disconnect (38) or reset (40) of one of the server's sessions: a failure is shown as the
   * folder's documents show it, and the sessions (and the processes, once shown) are read again.
   */
  private void HandleSessionActionReply(int id, ImaEvent reply)
  {
    // Lowers the counter named for the action, DisconnectSession for 38 and ResetSession for 40.
    decrement(id == 38 ? "DisconnectSession" : "ResetSession");
    // Both actions are parsed with ResetSession_R.
    OperationResult result = mfServer.ResetSession_R(reply);
    if (result.isFailure())
      ImaContext.getService().setArrayPropertyOn(ImaContext.getService().getMainFrame(), ServerMgrPlugin.localize(
          id == 38 ? "Error_SessionDisconnect_Failed" : "Error_SessionReset_Failed"), new int[] { id == 38 ? 1313 : 1315, result.value });
    // Sessions are read again after any outcome, and processes only once they have been loaded,
    // since a reset or disconnect can end processes.
    requestSessionInfo();
    if (processesLoaded)
      requestMinProcessInfo();
  }

  public void HandleGetServerProcessesReply(ImaEvent reply)
  {
    decrement(PROCESSES);
    Vector found = new Vector();
    OperationResult result = mfServer.EnumerateProcess_R(reply, found);
    if (result.isSuccess()) {
      Vector loaded = new Vector();
      for (Enumeration e = found.elements(); e.hasMoreElements(); ) {
        ProcessInfo process = new ProcessInfo();
        // Each NtProcessMinimal record becomes a ProcessInfo, which carries its session and user.
        process.loadFromSession((NtProcessMinimal) e.nextElement());
        loaded.addElement(process);
      }
      // As with sessions, the list is replaced whole and a failure keeps the old one.
      processes2 = loaded;
      DataUpdated();
    }
  }

  public void HandleGetThinwireInformation(ImaEvent reply)
  {
    decrement("GetServerTW2Info");
    BooleanValue useFarm = new BooleanValue();
    BooleanValue logonTrap = new BooleanValue();
    BooleanValue cacheEnabled = new BooleanValue();
    BooleanValue cache = new BooleanValue();
    BooleanValue depth = new BooleanValue();
    BooleanValue notify = new BooleanValue();
    IntValue memory = new IntValue();
    // The parse fills the seven holders in the order of the thinwire fields; on failure every
    // field keeps its old value.
    if (mfServer.GetThinwireInformation_R(reply, useFarm, logonTrap, cacheEnabled, cache, depth, notify, memory).isSuccess()) {
      twUseFarm = useFarm.value;
      logonTrapEnabled = logonTrap.value;
      alternateCacheEnabled = cacheEnabled.value;
      alternateCache = cache.value;
      preserveDepth = depth.value;
      notifyUser = notify.value;
      memorySize = memory.value;
      DataUpdated();
    }
    // Added after the success check, so this group is written on OK even when its read failed; the
    // write then sends the current field values.
    received.add("GetServerTW2Info");
  }

  public void HandleGetSNMPInformation(ImaEvent reply)
  {
    decrement("GetServerSNMPInfo");
    BooleanValue enabled = new BooleanValue();
    IntValue timeout = new IntValue();
    IntValue maxRetries = new IntValue();
    BooleanValue autoConnect = new BooleanValue();
    if (mfServer.GetSNMPInformation_R(reply, enabled, timeout, maxRetries, autoConnect).isSuccess()) {
      // Auto-connect, timeout and retries go into the settings entry's server stats; only the
      // enabled flag stays in a field here.
      OptionValues options = settings.getServerStats();
      options.setAutoConnect(Boolean.valueOf(autoConnect.value));
      options.setTimeoutSeconds(new Integer(timeout.value));
      options.setMaxRetries(new Integer(maxRetries.value));
      snmpEnabled = enabled.value;
      DataUpdated();
    }
    received.add("GetServerSNMPInfo");
  }

  public void HandleGetAutoReconnectInfo(ImaEvent reply)
  {
    decrement("GetServerReconnectInfo");
    // A fresh object is filled and stored only on success, so a parse that fails partway leaves
    // nothing half-filled in the document.
    AutoReconnectInfo info = new AutoReconnectInfo();
    if (mfServer.GetAutoReconnectInfo_R(reply, info).isSuccess()) {
      autoReconnectInfo = info;
      DataUpdated();
    }
    received.add("GetServerReconnectInfo");
  }

  public void HandleGetICAKeepAliveInfo(ImaEvent reply)
  {
    decrement("GetICAKeepAliveInfo");
    KeepAliveInfo info = new KeepAliveInfo();
    if (mfServer.GetICAKeepAliveInfo_R(reply, info).isSuccess()) {
      keepAliveInfo = info;
      DataUpdated();
    }
    received.add("GetICAKeepAliveInfo");
  }

  public void HandleGetSpeedBrowseInfo(ImaEvent reply)
  {
    decrement("GetSpeedBrowseInfo");
    SpeedBrowseInfo info = new SpeedBrowseInfo();
    if (mfServer.GetSpeedBrowseInfo_R(reply, info).isSuccess()) {
      speedBrowseInfo = info;
      DataUpdated();
    }
    received.add("GetSpeedBrowseInfo");
  }

  public void HandleGetSpeedFlashInfo(ImaEvent reply)
  {
    decrement("GetSpeedFlashInfo");
    BooleanValue enabled = new BooleanValue();
    ByteValue level = new ByteValue();
    ByteValue mode = new ByteValue();
    BooleanValue flagged = new BooleanValue();
    // queryDetailedInfo parses the speed flash reply: enabled, level, mode and flagged, in the
    // order the write sends them back.
    if (mfServer.queryDetailedInfo(reply, enabled, level, mode, flagged).isSuccess()) {
      speedFlashInfo.setEnabled(enabled.value);
      speedFlashInfo.setLevel(level.value);
      speedFlashInfo.setMode(mode.value);
      speedFlashInfo.setFlagged(flagged.value);
      DataUpdated();
    }
    received.add("GetSpeedFlashInfo");
  }

  public void HandleGetCpuMgmtServerInfo(ImaEvent reply)
  {
    decrement("GetCpuMgmtServerInfo");
    BooleanValue inherit = new BooleanValue();
    BooleanValue enabled = new BooleanValue();
    // The reply holds the inherit flag first and the server's own setting second.
    if (mfServer.readTwoRecordsReplyA(reply, inherit, enabled).isSuccess()) {
      cpuMgmtEnabled = inherit.value;
      cpuMgmtFlag = enabled.value;
      DataUpdated();
    }
  }

  public void HandleGetMemoryOptServerInfo(ImaEvent reply)
  {
    decrement("GetMemoryOptServerInfo");
    BooleanValue inherit = new BooleanValue();
    BooleanValue enabled = new BooleanValue();
    if (mfServer.readTwoRecordsReplyB(reply, inherit, enabled).isSuccess()) {
      memoryOptFlag = inherit.value;
      memoryOptSetting = enabled.value;
      DataUpdated();
    }
  }

  /** Whether the server uses the farm's RAVE settings, then its own: enabled, default buffer, buffer size. */
  public void HandleGetRAVEServerInfo(ImaEvent reply)
  {
    decrement("GetRAVEServerInfo");
    BooleanValue useFarm = new BooleanValue();
    BooleanValue enabled = new BooleanValue();
    BooleanValue defaultBuffer = new BooleanValue();
    IntValue size = new IntValue();
    if (mfServer.queryMultipleSessionInfo(reply, useFarm, enabled, defaultBuffer, size).isSuccess()) {
      // Built with the four-value constructor, so the new RaveFarmInfo starts unmodified; the
      // page's setters then mark it.
      raveInfo = new RaveFarmInfo(useFarm.value, enabled.value, defaultBuffer.value, size.value);
      // From here on, received is added only when the parse succeeds, so a failed read of these
      // groups keeps them from being written.
      received.add("GetRAVEServerInfo");
      DataUpdated();
    }
  }

  public void HandleGetTrustXmlInfo(ImaEvent reply)
  {
    decrement("GetTrustXmlInfo");
    BooleanValue trust = new BooleanValue();
    if (mfServer.querySession(reply, trust).isSuccess()) {
      trustXmlRequests = trust.value;
      received.add("GetTrustXmlInfo");
      DataUpdated();
    }
  }

  public void HandleQueryEnableLogon(ImaEvent reply)
  {
    decrement("QueryEnableLogon");
    ByteValue enabled = new ByteValue();
    if (mfServer.QueryEnableLogon_R(reply, enabled).isSuccess()) {
      // Any nonzero byte counts as enabled; for example 2 gives true and 0 gives false.
      logonsEnabled = enabled.value != 0;
      received.add("QueryEnableLogon");
      DataUpdated();
    }
  }

  /** The listeners: the protocols the server's browser listens on (1 UDP, 2 IPX, 4 NetBIOS). */
  public void HandleQueryBrowserProtocolSupport(ImaEvent reply)
  {
    decrement("QueryBrowserProtocolSupport");
    IntValue protocols = new IntValue();
    if (mfServer.QueryBrowserProtocolSupport_R(reply, protocols).isSuccess()) {
      // Bits 1, 2 and 4 stand for UDP, IPX and NetBIOS. For example a mask of 5 sets udpDisabled
      // false, ipxDisabled true and netBiosDisabled false. This handler does not add to received.
      udpDisabled = (protocols.value & 1) == 0;
      ipxDisabled = (protocols.value & 2) == 0;
      netBiosDisabled = (protocols.value & 4) == 0;
      DataUpdated();
    }
  }

  /** Virtual IP on, the farm's ranges the server holds addresses of, its logging and its virtual loopback. */
  public void HandleGetVIPServerSettings(ImaEvent reply)
  {
    decrement("GetVIPServerSettings");
    BooleanValue enabled = new BooleanValue();
    Vector ranges = new Vector();
    BooleanValue farmLogging = new BooleanValue();
    BooleanValue logging = new BooleanValue();
    BooleanValue loopback = new BooleanValue();
    if (mfServer.GetVipServerSettings_R(reply, enabled, ranges, farmLogging, logging, loopback).isSuccess()) {
      // The reply's farm-logging value is kept as persistent, logging as sticky and loopback as
      // active. The two VIP writes read them back under the same names.
      vipInfo.setEnabled(enabled.value);
      vipInfo.setServers(ranges);
      vipInfo.setPersistent(farmLogging.value);
      vipInfo.setSticky(logging.value);
      vipInfo.setActive(loopback.value);
      received.add("GetVIPServerSettings");
      DataUpdated();
    }
  }

  private void showWriteResult(int command, OperationResult result)
  {
    if (result.isFailure()) {
      // The message code is 1300 plus the last two digits of the command; for example 134 gives
      // 1334 and 622 gives 1322. Commands with the same last two digits, such as 134 and 234,
      // share a code.
      int[] args = new int[] { 1300 + command % 100, result.value };
      // A null parent is passed, so no particular window is given for the message.
      ImaContext.getService().setArrayPropertyOn(null, ServerMgrPlugin.localize("Error_ServerSettings"), args);
    }
  }

  // ------------------------------------------------------------------ writing

  protected void OnOK() throws DataTypeException
  {
    // Every view must commit its page into this document before any write is queued. The first
    // view that fails aborts with an exception, so nothing is written and finish is not called.
    for (Enumeration e = getViews().elements(); e.hasMoreElements(); ) {
      BaseView view = (BaseView) e.nextElement();
      if (!view.tryCommit(true))
        throw new DataTypeException("View " + view.getClass().getName() + " could not finalize");
    }
    commitServerSettings();
    // finish runs as soon as the writes are queued and the first one is started, without waiting
    // for their replies.
    finish();
  }

  protected void OnCancel()
  {
    // Cancel only finishes; edits already made to the fields stay in this object but are never
    // sent.
    finish();
  }

  /**
   * Queues one write per settings group that was read from the server (a group whose read failed
   * keeps its defaults and is not written back); the pipeline sends them one after the other, each
   * on the reply to the one before.
   */
  public void commitServerSettings()
  {
    // The pipeline runs the steps in the order they are queued, so the groups are written in the
    // order of the checks below.
    Pipeline w = new Pipeline(this);
    if (received.contains("GetServerTW2Info"))
      w.enqueue(new DeferredInvocation(this, "SetThinwireInformation_S_Wrapper", null));
    if (received.contains("GetServerSNMPInfo"))
      w.enqueue(new DeferredInvocation(this, "SetSNMPInformation_S_Wrapper", null));
    if (received.contains("GetServerReconnectInfo"))
      w.enqueue(new DeferredInvocation(this, "SetAutoReconnectInfo_S_Wrapper", null));
    if (received.contains("GetICAKeepAliveInfo"))
      w.enqueue(new DeferredInvocation(this, "SetICAKeepAliveInfo_S_Wrapper", null));
    if (received.contains("GetSpeedBrowseInfo"))
      w.enqueue(new DeferredInvocation(this, "SetSpeedBrowseInfo_S_Wrapper", null));
    if (received.contains("GetSpeedFlashInfo"))
      w.enqueue(new DeferredInvocation(this, "SetSpeedFlashInfo_S_Wrapper", null));
    if (received.contains("GetRAVEServerInfo"))
      w.enqueue(new DeferredInvocation(this, "SetRAVEServerInfo_S_Wrapper", null));
    if (received.contains("GetTrustXmlInfo"))
      w.enqueue(new DeferredInvocation(this, "SetTrustXmlInfo_S_Wrapper", null));
    if (received.contains("QueryEnableLogon"))
      w.enqueue(new DeferredInvocation(this, "EnableLogon_S_Wrapper", null));
    // The virtual IP group takes two writes, the settings and then the virtual loopback.
    if (received.contains("GetVIPServerSettings")) {
      w.enqueue(new DeferredInvocation(this, "SetVIPServerSettings_S_Wrapper", null));
      w.enqueue(new DeferredInvocation(this, "SetVLoopbackServer_S_Wrapper", null));
    }
    // These two groups depend on their change flags rather than on received, so they are written
    // only after a real edit.
    if (srvMgmtChanged)
      w.enqueue(new DeferredInvocation(this, "SetServerSrvMgmtSettings_Wrapper", null));
    if (ftaConsoleChanged)
      w.enqueue(new DeferredInvocation(this, "SetFtaConsoleSettings_Wrapper", null));
    // Always queued last, so the pipeline has at least one step even when no group qualifies.
    w.enqueue(new DeferredInvocation(this, "DoneWriting_Wrapper", null));
    // Starts the first step; each later step runs on the reply to the step before it.
    w.processNext();
  }

  public void SetThinwireInformation_S_Wrapper(Pipeline w)
  {
    // Sends the seven thinwire fields exactly as they are when this step runs, including any edits
    // made after the commit was queued.
    mfServer.setThinwireInformation(w, serverId, false, twUseFarm, logonTrapEnabled, alternateCacheEnabled,
        alternateCache, preserveDepth, notifyUser, memorySize);
  }

  public void SetSNMPInformation_S_Wrapper(Pipeline w)
  {
    OptionValues options = settings.getServerStats();
    // A missing auto-connect value is sent as false, and a missing timeout or retry count as 0.
    mfServer.SetSNMPInformation_S(w, serverId, false, snmpEnabled,
        options.getAutoConnect() != null && options.getAutoConnect().booleanValue(),
        options.getTimeoutSeconds() == null ? 0 : options.getTimeoutSeconds().intValue(),
        options.getMaxRetries() == null ? 0 : options.getMaxRetries().intValue());
  }

  public void SetAutoReconnectInfo_S_Wrapper(Pipeline w)
  {
    mfServer.setAutoReconnect(w, serverName, autoReconnectInfo);
  }

  public void SetICAKeepAliveInfo_S_Wrapper(Pipeline w)
  {
    mfServer.setKeepAliveInfo(w, serverName, keepAliveInfo);
  }

  public void SetSpeedBrowseInfo_S_Wrapper(Pipeline w)
  {
    mfServer.setSpeedBrowse(w, serverName, speedBrowseInfo);
  }

  public void SetSpeedFlashInfo_S_Wrapper(Pipeline w)
  {
    mfServer.setSessionCredentials(w, serverName, speedFlashInfo.isEnabled(), speedFlashInfo.getLevel(),
        speedFlashInfo.getMode(), speedFlashInfo.isFlagged());
  }

  public void SetRAVEServerInfo_S_Wrapper(Pipeline w)
  {
    // Keyed on the low part of the server id, as the RAVE read is.
    mfServer.setSessionOptions(w, serverId.getLow(), raveInfo.isUseFarmSettings(), raveInfo.isEnabled(),
        raveInfo.isDefaultBuffer(), raveInfo.getBufferSize());
  }

  public void SetTrustXmlInfo_S_Wrapper(Pipeline w)
  {
    mfServer.disconnectSessionUser(w, serverId, trustXmlRequests);
  }

  public void EnableLogon_S_Wrapper(Pipeline w)
  {
    // The boolean goes out as a byte, 1 for enabled and 0 for disabled.
    mfServer.enableLogon(w, serverId, (byte) (logonsEnabled ? 1 : 0));
  }

  public void SetVIPServerSettings_S_Wrapper(Pipeline w)
  {
    // Sends the enabled, persistent and sticky values of the VIP object; the ranges kept from the
    // reply are not part of this write.
    mfServer.setVipServerSettings(w, vipInfo.isEnabled(), vipInfo.isPersistent(), vipInfo.isSticky(), serverId);
  }

  public void SetVLoopbackServer_S_Wrapper(Pipeline w)
  {
    mfServer.setVirtualLoopback(w, vipInfo.isActive(), serverId);
  }

  public void DoneWriting_Wrapper(Pipeline w)
  {
    // The final step only calls dropFirst on the pipeline; no request is sent.
    w.dropFirst();
  }

  public void SetServerSrvMgmtSettings_Wrapper(Pipeline w)
  {
    mfServer.sendBoFourFlags(w, serverId, cpuMgmtEnabled, cpuMgmtFlag, memoryOptFlag, memoryOptSetting);
    // Cleared as soon as the write is sent, not on its reply, so a failed write is repeated on the
    // next OK only if a setter changes a value again.
    srvMgmtChanged = false;
  }

  public void SetFtaConsoleSettings_Wrapper(Pipeline w)
  {
    mfServer.sendBoFourFlagsB(w, serverId, ftaUseFarmSettings, ftaServerSetting, consoleUseFarmSettings, consoleServerSetting);
    // Cleared when the write is sent, as with srvMgmtChanged.
    ftaConsoleChanged = false;
  }

  // ------------------------------------------------------------------ edition helpers

  private static int levelIndex(String feature)
  {
    // The loop stops one short of the last entry, which serves as the fallback. For example "adv"
    // matches an "ADV" entry in any case, while an unknown string returns the last index.
    for (int i = 0; i < ServerVersionRegistry.LEVEL_NAMES.length - 1; i++)
      if (ServerVersionRegistry.LEVEL_NAMES[i].equalsIgnoreCase(feature))
        return i;
    return ServerVersionRegistry.LEVEL_NAMES.length - 1;
  }

  private static int codeIndex(int code)
  {
    // Same scan over the codes: the last entry is never compared and is returned for any code that
    // matches no earlier entry.
    for (int i = 0; i < ServerVersionRegistry.LEVEL_CODES.length - 1; i++)
      if (ServerVersionRegistry.LEVEL_CODES[i] == code)
        return i;
    return ServerVersionRegistry.LEVEL_CODES.length - 1;
  }

  /** Localized edition name of a feature string ("STD", "ADV", "ENT"). */
  public static String getEditionName(String feature)
  {
    // Uses the index from levelIndex in EDITION_KEYS, so both arrays must share their order.
    return ServerMgrPlugin.localize(EDITION_KEYS[levelIndex(feature)]);
  }

  /** Product family code (ServerVersionRegistry.LEVEL_CODES) of a feature string; -1 when unknown. */
  public static int getEditionCode(String feature)
  {
    return ServerVersionRegistry.LEVEL_CODES[levelIndex(feature)];
  }

  /** Localized edition name of a product family code. */
  public static String getEditionNameForCode(int code)
  {
    return ServerMgrPlugin.localize(EDITION_KEYS[codeIndex(code)]);
  }

  /** "Service Pack n", or an empty text for level 0. */
  public static String getServicePackText(int level)
  {
    // For example level 3 gives the localized "ServicePack" text plus " 3"; zero and negative
    // levels give an empty text.
    return level <= 0 ? "" : ServerMgrPlugin.localize("ServicePack") + " " + level;
  }

  // ------------------------------------------------------------------ version data from ServerVersionRegistry

  /** The server's version record, found by its id as the pages' edition and version gates find it. */
  private ServerCapabilityV2 getVersion()
  {
    // Looked up afresh on every call; the result is not cached.
    return ServerVersionRegistry.findVersionByHost(serverId);
  }

  /** Feature string of the server's edition ("STD", "ADV", "ENT"), or null when unknown. */
  public String getProductCode()
  {
    ServerCapabilityV2 version = getVersion();
    // A null result means the registry has no record for this server.
    return version == null ? null : version.getProductFeature();
  }

  public int getServicePackNumber()
  {
    ServerCapabilityV2 version = getVersion();
    // 0 stands for no known record as well as for no service pack.
    return version == null ? 0 : version.getFeatureLevel();
  }

  /** Feature release level of the server. */
  public int getServerVersion()
  {
    // The same major level that decides whether refreshServerData asks for the speed flash, RAVE
    // and trust XML groups.
    return ServerVersionRegistry.getServerMajorLevelByHost(serverId);
  }

  public int getServerFeatureLevel()
  {
    // This minor level also drives the remote console checks below.
    return ServerVersionRegistry.getServerMinorLevelByHost(serverId);
  }

  /** Edition (feature) level of the server, as the farm's edition level is ServerVersionRegistry.getMaxMinorLevel(). */
  public int getEditionLevel()
  {
    return getServerFeatureLevel();
  }

  /** Product family code of the server (ServerVersionRegistry.LEVEL_CODES: 80 STD, 256 ADV, 336 ENT), 0 when unknown. */
  public int getPlatformId()
  {
    ServerCapabilityV2 version = getVersion();
    // A server with no version record gives 0 here.
    return version == null ? 0 : version.getProductFamily();
  }

  /** CPU and memory management exist on Enterprise servers of version 4.0 and later. */
  public boolean isCpuMgmtAvailable()
  {
    ServerCapabilityV2 version = getVersion();
    // Both conditions must hold: an edition at least ENT_LEVEL and a product version at least
    // "4.0". A server with no version record gives false, so the CPU and memory reads are skipped.
    return version != null && ServerVersionRegistry.compareProductLevels(version.getProductFeature(), ServerVersionRegistry.ENT_LEVEL) >= 0
        && ServerVersionRegistry.compareVersions(version.getProductVersion(), "4.0") >= 0;
  }

  /**
   * A server at level 2 shows the remote console setting but does not support it; level 3 and
   * above do both.
   */
  public boolean supportsRemoteConsole() { return getServerFeatureLevel() >= 3; }
  public boolean showsRemoteConsole() { return getServerFeatureLevel() >= 2; }

  // ------------------------------------------------------------------ plain accessors

  public ServerEntry2 getSettings() { return settings; }
  /** The same entry as getSettings, under the name the settings page uses. */
  public ServerEntry2 getServerEntry() { return settings; }
  public boolean isPropertyReceived() { return propertyReceived; }

  /**
   * Returns the current list itself, which the next successful reply replaces rather than updates.
   */
  public Vector getSessions() { return sessions; }
  public Vector getProcesses2() { return processes2; }
  public boolean isSessionsLoaded() { return sessionsLoaded; }
  public boolean isProcessesLoaded() { return processesLoaded; }
  public void setProcessesLoaded(boolean loaded) { processesLoaded = loaded; }
  /**
   * Setting users loaded also sets sessionsLoaded to the same value.
   */
  public void setUsersLoaded(boolean loaded) { usersLoaded = loaded; sessionsLoaded = loaded; }

  public boolean isTwUseFarm() { return twUseFarm; }
  public boolean isLogonTrapEnabled() { return logonTrapEnabled; }
  public boolean isAlternateCacheEnabled() { return alternateCacheEnabled; }
  public boolean getAlternateCache() { return alternateCache; }
  public boolean isPreserveDepth() { return preserveDepth; }
  public boolean isNotifyUser() { return notifyUser; }
  public int getMemorySize() { return memorySize; }

  /** Takes the thinwire settings from the page; they are written on OK. */
  public void setTwSettings(boolean useFarm, boolean logonTrap, boolean cacheEnabled, boolean cache,
      boolean notify, boolean depth, int memory)
  {
    // The parameter order puts notify before depth, unlike the field order; callers must keep to
    // this order.
    twUseFarm = useFarm;
    logonTrapEnabled = logonTrap;
    alternateCacheEnabled = cacheEnabled;
    alternateCache = cache;
    notifyUser = notify;
    preserveDepth = depth;
    memorySize = memory;
  }

  public boolean isSnmpEnabled() { return snmpEnabled; }
  /**
   * Setters of this kind change only the field; nothing is written until OnOK, and then only if
   * the group's read name is in received.
   */
  public void setSnmpEnabled(boolean enabled) { snmpEnabled = enabled; }
  public AutoReconnectInfo getAutoReconnectInfo() { return autoReconnectInfo; }
  public void setAutoReconnectInfo(AutoReconnectInfo info) { autoReconnectInfo = info; }
  public KeepAliveInfo getKeepAliveInfo() { return keepAliveInfo; }
  public void setKeepAliveInfo(KeepAliveInfo info) { keepAliveInfo = info; }
  public SpeedBrowseInfo getSpeedBrowseInfo() { return speedBrowseInfo; }
  public void setSpeedBrowseInfo(SpeedBrowseInfo info) { speedBrowseInfo = info; }
  public SpeedFlashInfo getSpeedFlashInfo() { return speedFlashInfo; }
  public void setSpeedFlashInfo(SpeedFlashInfo info) { speedFlashInfo = info; }
  public ServerSettings getLsSettings() { return lsSettings; }
  /**
   * The page edits this object through its own setters, which mark it modified; the RAVE write
   * sends its values whether or not it is marked.
   */
  public RaveFarmInfo getRaveInfo() { return raveInfo; }
  public VirtualIPServerInfo getVipInfo() { return vipInfo; }

  public boolean getCpuMgmtEnabled() { return cpuMgmtEnabled; }
  /**
   * The flag is ORed with whether the value differs, so it stays raised once set. For example,
   * changing true to false raises it, and changing back to true keeps it raised until the write is
   * sent.
   */
  public void setCpuMgmtEnabled(boolean inherit) { srvMgmtChanged |= cpuMgmtEnabled != inherit; cpuMgmtEnabled = inherit; }
  public boolean getCpuMgmtFlag() { return cpuMgmtFlag; }
  public void setCpuMgmtFlag(boolean enabled) { srvMgmtChanged |= cpuMgmtFlag != enabled; cpuMgmtFlag = enabled; }
  public boolean getMemoryOptFlag() { return memoryOptFlag; }
  public void setMemoryOptFlag(boolean inherit) { srvMgmtChanged |= memoryOptFlag != inherit; memoryOptFlag = inherit; }
  public boolean getMemoryOptSetting() { return memoryOptSetting; }
  public void setMemoryOptSetting(boolean enabled) { srvMgmtChanged |= memoryOptSetting != enabled; memoryOptSetting = enabled; }

  public boolean isUdpDisabled() { return udpDisabled; }
  public void setUdpDisabled(boolean disabled) { udpDisabled = disabled; }
  public boolean isIpxDisabled() { return ipxDisabled; }
  public void setIpxDisabled(boolean disabled) { ipxDisabled = disabled; }
  public boolean isNetBiosDisabled() { return netBiosDisabled; }
  public void setNetBiosDisabled(boolean disabled) { netBiosDisabled = disabled; }
  public boolean isRespondToBroadcast() { return respondToBroadcast; }
  public void setRespondToBroadcast(boolean respond) { respondToBroadcast = respond; }
  public boolean isShadowLoggingForced() { return shadowLoggingForced; }
  public boolean isShadowLoggingEnabled() { return shadowLoggingEnabled; }
  public void setShadowLoggingEnabled(boolean enabled) { shadowLoggingEnabled = enabled; }
  public boolean isLogonsEnabled() { return logonsEnabled; }
  public void setLogonsEnabled(boolean enabled) { logonsEnabled = enabled; }
  public boolean isTrustXmlRequests() { return trustXmlRequests; }
  public void setTrustXmlRequests(boolean trust) { trustXmlRequests = trust; }
  /** The XML service shares its port with the web server when it listens on 80. */
  public boolean isNFusePortShared() { return nFusePort == 80; }
  public int getNFusePort() { return nFusePort; }
  /**
   * Any value can be set; 80 is the one that isNFusePortShared reports as shared.
   */
  public void setNFusePort(int port) { nFusePort = port; }

  /** Shadowing needs the shadow permission on the server node. */
  public boolean isShadowAllowed() { return ImaContext.getSettings().canOpen(serverId, 81); }
  /** File type association is on when the server uses the farm setting or has its own on. */
  public boolean isFtaEnabledOnServer() { return ftaUseFarmSettings || ftaServerSetting; }
  public boolean isFtaUseFarmSettings() { return ftaUseFarmSettings; }
  /**
   * Same pattern as the CPU and memory setters, for the file type association and remote console
   * values.
   */
  public void setFtaUseFarmSettings(boolean use) { ftaConsoleChanged |= ftaUseFarmSettings != use; ftaUseFarmSettings = use; }
  public boolean isFtaServerSetting() { return ftaServerSetting; }
  public void setFtaServerSetting(boolean on) { ftaConsoleChanged |= ftaServerSetting != on; ftaServerSetting = on; }
  public boolean isConsoleUseFarmSettings() { return consoleUseFarmSettings; }
  public void setConsoleUseFarmSettings(boolean use) { ftaConsoleChanged |= consoleUseFarmSettings != use; consoleUseFarmSettings = use; }
  public boolean isConsoleServerSetting() { return consoleServerSetting; }
  public void setConsoleServerSetting(boolean on) { ftaConsoleChanged |= consoleServerSetting != on; consoleServerSetting = on; }

  public HexId getServerId() { return serverId; }

  public String toString()
  {
    // Returns a fixed text, the same for every server document.
    return "CIMAObjectDocument_Server";
  }
}
