/*
 * Loads and keeps the server light board's entries for one session by parsing tagged byte streams.
 * onActivate queries status by farm id; replies mapped in setupViews reach
 * getInitialLightBoardStatusRecieved, which sets the server's license flag and rebuilds the entry
 * list and the entriesByGroup index. processSubscriptionEvent updates the order of entries already
 * indexed, while subscriptionRemoved and serversRemoved reload or show an error for the watched
 * server. The accessor methods read the same index for the view.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ServerListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * processor which handles initializing and updating the view
 */
public class ServerLightBoardProcessor extends BaseDocument
                                       implements SubscriptionListener,ServerListener {

    /**
     * Stream tags: a group or object tag is followed by a string, a counter tag by a string and a
     * byte, and the end tag closes the stream.
     */
    protected final byte groupTag = 0;
    protected final byte objectTag = 1;
    protected final byte counterTag = 2;
    protected final byte endTag = 3;

    protected MonitorSal statusHelper = new MonitorSal();

    protected ServerLightBoard view;
    /**
     * entries holds every parsed entry in stream order, duplicates included. entriesByGroup maps
     * group to a table whose values are either a ServerEntry stored directly under a name, or a
     * table of counter name to ServerEntry.
     */
    protected Vector entries = new Vector();
    protected Hashtable entriesByGroup = new Hashtable();
    protected boolean initialized = false;
    protected ResourceTreeNode session;

    /**
     * loaded is set when a reply is fully parsed or ends early for an unlicensed server;
     * dataReceived is true only when parsing went past the first byte.
     */
    protected boolean loaded = false;
    protected boolean suppressRefresh = false;
    protected boolean dataReceived = false;
    protected boolean autoRefresh = false;

    /** constructor */
    public ServerLightBoardProcessor(ResourceTreeNode s, ServerLightBoard view, boolean refresh)
    {
	super(s);
	setupViews();
	this.view = view;
	this.session = s;
        autoRefresh = refresh;
    }

    public boolean isLoaded()
    {
	return loaded;
    }

    public boolean hasData()
    {
	return dataReceived;
    }

    public Vector getEntries()
    {
      return entries;
    }

    protected void setupViews()
    {
	// The method name is passed as a string, so renaming getInitialLightBoardStatusRecieved needs
	// the same change here.
	createMapping(23, (short)1, "getInitialLightBoardStatusRecieved");
    }

    public void onActivate()
    {
	// Clears loaded before querying; DataUpdated runs at once only when the query call reports
	// success.
	loaded = false;
	int farmId = getDataSource().findValue((short) 12).getLow();

	if (statusHelper.queryById(farmId, this).isSuccess())
	  {
	    DataUpdated();
	  }
    }

    public void onStatusMessage(String str)
    {
    }

    public void getInitialLightBoardStatusRecieved(ImaEvent dm)
    {
	// A failed reply still calls DataUpdated but leaves entries and loaded untouched.
	if (!MonitorSal.isSuccess(dm))
	  {
	    DataUpdated();
	    return;
	  }

	// reset data
	if (initialized)
	  {
	    // From the second successful reply on, the index, the view rows and the entry list are
	    // replaced so a new reply is not merged with the old one.
	    entriesByGroup = new Hashtable();
	    view.clearRows();
	    entries = new Vector();
	  }

	// parse results
	if (!initialized)
	  {
	    initialized = true;
	  }

	try
	  {
	    byte data;

	    data = dm.readByte();

	    int serverId = RmServerCache.getIdOfServer(session);
	    // The first byte only signals license state: a group tag marks the server unlicensed, any
	    // other value licensed; server id 0 skips the update.
	    if (data == groupTag)
	      {
                if (serverId != 0)
                LicenseProcessor.setServerLicensed(serverId, false);
                // Without autoRefresh an unlicensed reply stops here with dataReceived false and
                // loaded true.
                if (!autoRefresh)
                {
                  dataReceived = false;
                  loaded = true;
  	          DataUpdated();
                  return;
                }
	      }
            else
            {
              if (serverId != 0)
                LicenseProcessor.setServerLicensed(serverId, true);
            }
	    dataReceived = true;

	    String groupName = "";
	    String objectName = "";
	    String counterName = "";
	    int targetId = 0;

	    ServerEntry entry;

	    // Example after a non-zero first byte: 0 "CPU", 1 "Proc", 2 "Load" 5, 2 "Idle" 7, 3 gives
	    // two entries with rule targets 5 and 7, both under entriesByGroup["CPU"]["Proc"]; group
	    // and object names carry over until replaced.
	    while ((data = dm.readByte()) != endTag)
	      {
		if (data == groupTag) // group name
		  {
		    groupName = dm.readString();
		    ensureGroup(groupName);
		  }
		else if (data == objectTag) // object name
		  {
		    objectName = dm.readString();
		  }
		else if (data == counterTag) // counter
		  {
		    counterName = dm.readString();
		    int ruleTarget = dm.readByte(); // rule target
		    entry = new ServerEntry(ruleTarget,
		      groupName, objectName, counterName);
		    entries.addElement(entry);
		    // The entry joins entries before indexing, so one whose key already exists is listed
		    // but not indexed, and subscription updates reach only the first.
		    addCounter(groupName, objectName, counterName, entry);
		  }
		else
		  {
		    onStatusMessage("Unexpected Input : " + data);
		    // An unknown tag ends parsing but keeps what was read and still marks the board
		    // loaded.
		    break;
		  }
	      }
            loaded = true;
	    DataUpdated();
	  }
	catch (Exception e)
	  {
	    // A read failure keeps whatever was parsed and calls DataUpdated without setting loaded
	    // here.
	    DataUpdated();
	  }

    }

    protected void ensureGroup(String groupName)
    {
	if (!entriesByGroup.containsKey(groupName))
	  {
	    entriesByGroup.put(groupName, new Hashtable());
	  }
    }

    protected void addEntry(
	String groupName, String objectName, ServerEntry entry)
    {
	// Does nothing for an unknown group; the first entry stored under a name wins.
	Hashtable groupEntry = (Hashtable)entriesByGroup.get(groupName);
	if ((groupEntry != null) && !groupEntry.containsKey(objectName))
	  {
	    groupEntry.put(objectName, entry);
	  }
    }

    protected void addCounter(
	String groupName, String objectName, String counterName, ServerEntry entry)
    {
	// An empty object name stores the entry directly under key "", so findEntry returns it for
	// object "" whatever counter is asked.
	if (objectName.equals(""))
	  {
	    // entries without an object are stored directly under the group
	    addEntry(groupName, objectName, entry);
	    return;
	  }

	Hashtable groupEntry = (Hashtable)entriesByGroup.get(groupName);
	Hashtable objectEntry = null;

	// Counters for a group never declared through ensureGroup are left out of the index.
	if (groupEntry != null)
	  {
	    if (!groupEntry.containsKey(objectName))
	      {
		objectEntry = new Hashtable();
		groupEntry.put(objectName, objectEntry);
	      }
	    else
	      {
		objectEntry = (Hashtable)groupEntry.get(objectName);
	      }

	    if (!objectEntry.containsKey(counterName))
	      {
		objectEntry.put(counterName, entry);
	      }
	  }
    }

    /**
     * With seedTestData, findEntry("foo", "counter 2", x) returns the directly stored entry for
     * any x, while findEntry("test", "t counter 1", "instance 2") goes one level deeper; unknown
     * names give null.
     */
    protected ServerEntry findEntry(
	String groupName, String objectName, String counterName)
    {
	Hashtable groupEntry = (Hashtable)entriesByGroup.get(groupName);
	Object ese = null;

	if (groupEntry != null)
	  {
	    ese = groupEntry.get(objectName);
	    if (ese != null)
	      {
		if (ese instanceof ServerEntry)
		  {
		    return (ServerEntry)ese;
		  }
		else
		  {
		    Hashtable nextLevel = (Hashtable)ese;
		    ese = nextLevel.get(counterName);
		    return (ServerEntry)ese;
		  }
	      }
	  }
	return null;
    }

    public void processSubscriptionEvent(ImaEvent dm){
	byte data;
	String groupName = "";
	String objectName = "";
	String counterName = "";
	int targetId = 0;
	int ruleTarget = 0;
	boolean refresh = false;

	// Events for another server are skipped without reading the rest of the stream.
	targetId = dm.readInt();

	if (DocumentUtils.getServerId(session) == targetId)
	  {
	  while ((data = dm.readByte()) != endTag)
	    {
	      switch (data)
		{
		// These case labels compile because the tag fields are final and initialised with
		// constants.
		case groupTag: // group name
		    groupName = dm.readString();
		    break;
		case objectTag:
		    objectName = dm.readString();
		    break;
		case counterTag:
		    counterName = dm.readString();
		    ruleTarget = dm.readByte(); // rule target
		    // Only indexed entries get a new order; unknown counters are ignored, and the view
		    // refreshes once after the stream if anything changed.
		    ServerEntry e = findEntry(groupName, objectName, counterName);
		    if (e != null) 
		    {
                      e.setOrder(ruleTarget);
                      refresh = true;
                    }
		    break;
		// Unlike the initial parse, an unknown tag is skipped and reading continues.
		default:
		  break;
		}
	    }

          if (refresh)
            view.refresh();
	}
    }

  //////////Listeners for session change
    public void itemRemoved(ResourceTreeNode s)
    {
	int id = -1;
	if (session != null)
	  {
	    id = session.getPrimaryValue().getLow();
	  }

	if (((session == null) || (s.getPrimaryValue().getLow() != id)) &&
	     RmPlugin.checkAccess((short)2, (short)23))
	  {
	    session = s;
	  }
    }

    public void itemAdded(ResourceTreeNode s)
    {
	boolean differentSession = false;
        boolean load = false;

        if (s == null)
        {
          differentSession = true;
        }
        else if ((session != null) && (!s.getPrimaryValue().equals(session.getPrimaryValue())))
        {
          differentSession = true;
        }

	if (differentSession)
	  {
            if (!RmPlugin.alwaysAllowed((short)2, (short)23))
            {
            }

            load = MonitorSal.isSuccess(statusHelper.fetchById( DocumentUtils.getServerId(session) ));

	    if (load)
	    {
	    }
	  }

	// Whatever the session check finds, every call clears the monitor view.
	RmPlugin.getInstance().clearMonitorView();
    }

    public void subscriptionUpdated(ImaEvent dm)
    {
    }

    public void setSuppressRefresh(boolean b)
    {
      suppressRefresh = b;
    }

    public void subscriptionRemoved(ImaEvent dm)
    {
	int targetId;

	try
	  {
	    // Only events whose first int is 0 are handled, and the second int must be this session's
	    // server id.
	    if (dm.readInt() == 0)
	      {
		targetId = dm.readInt();
		if ((session != null) &&
		    (DocumentUtils.getServerId(session) ==  targetId))
		  {
                    // The first matching removal reloads and sets suppressRefresh, so repeats are
                    // ignored until setSuppressRefresh(false) is called.
                    if (suppressRefresh)
                      return;
                    setSuppressRefresh(true);
		    reload();
		  }
	      }
	  }
	catch (Exception e)
	  {
	  }
    }

    /** Shows an error when the watched server is among the removed objects
     * and reloads when it is among the given servers.
     */
    public void serversRemoved(int[] serverIds,int[] removedObjecIds)
    {
	// Each loop stops at its first match, so one call shows at most one error and reloads at most
	// once.
	for(int i=0; i<removedObjecIds.length; i++)
	  {
	    if (DocumentUtils.getServerId(session)
		== removedObjecIds[i])
	      {
		view.showError(RmPlugin.getString("LB_SERVER_DOWN"));
		break;
	      }
	  }

	for(int i=0; i<serverIds.length; i++)
	  {
	    if (DocumentUtils.getServerId(session)
		== serverIds[i])
	      {
		reload();
		break;
	      }
	  }
    }

    public void serverCreated(HexId parentFolder, String name){}
    public void serverAdded(int serverId){}
    public void serverRemoved(int serverObjectId){}

  //////////Data accessor methods
    public Enumeration getGroupNames()
    {
      return entriesByGroup.keys();
    }

    public Enumeration getObjectNames(String groupName)
    {
      Hashtable groupEntry = (Hashtable)entriesByGroup.get(groupName);
      if (groupEntry != null)
	{
	  return groupEntry.keys();
	}
      else
	{
	  return null;
	}
    }

    public Enumeration getCounterNames(String groupName, String objectName)
    {
      Hashtable groupEntry = (Hashtable)entriesByGroup.get(groupName);
      Object ese = null;

      if (groupEntry != null)
	{
	  ese = groupEntry.get(objectName);
	  if (ese != null)
	    {
	      // Names come only from counter tables: a directly stored entry, an empty table or a
	      // table whose sole key is "" give null. After seedTestData, ("test", "t counter 2")
	      // yields "instance 1" and "instance 3", ("foo", "counter 1") null.
	      if (ese instanceof Hashtable)
		{
		  Hashtable nextLevel = (Hashtable)ese;
		  if (nextLevel.size() == 1)
		    {
		      Enumeration e = nextLevel.keys();
		      while (e.hasMoreElements())
			{
			  String name = (String)e.nextElement();
			  if (name.equals(""))
			    {
			      return null;
			    }
			}
		    }
		  if (nextLevel.size() >= 1)
		    {
		      return nextLevel.keys();
		    }
		  else
		    {
		      return null;
		    }
		}
	      else
		{
		  return null;
		}
	    }
	}
      return null;
    }

    /**
     * Fills the index only, not entries, so just findEntry and the accessor methods see this
     * sample data.
     */
    protected void seedTestData()
    {
	// Test data seed function
	ensureGroup("foo");
	ensureGroup("test");
	addEntry("foo", "counter 1", new ServerEntry(0, "foo", "counter 1", ""));
	addEntry("foo", "counter 2", new ServerEntry(0, "foo", "counter 2", ""));
	addEntry("foo", "counter 3", new ServerEntry(0, "foo", "counter 3", ""));
	addCounter("test", "t counter 1", "instance 1",
	    new ServerEntry(0, "test", "t counter 1", "instance 1"));
	addCounter("test", "t counter 1", "instance 2",
	    new ServerEntry(0, "test", "t counter 1", "instance 2"));
	addCounter("test", "t counter 2", "instance 1",
	    new ServerEntry(0, "test", "t counter 2", "instance 1"));
	addCounter("test", "t counter 2", "instance 3",
	    new ServerEntry(0, "test", "t counter 2", "instance 3"));
    }

    public String toString()
    {
      return "Server Light Board Processor : ";
    }
}
