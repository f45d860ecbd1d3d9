/*
 * Keeps the registry of live track graph documents and feeds them pushed subscription data.
 * Documents register themselves from their subscription replies: server graphs under a
 * "trackID-serverID" string and app graphs under their appId. processSubscriptionEvent parses each
 * packet and gives every value to the matching document, either as its first dataset or as a new
 * point with updated limits. subscriptionUpdated relays each update to every document, and
 * itemAdded unsubscribes and drops all of them.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.MemoryMonitor;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class TrackGraphProcessor extends BaseDocument implements
	SubscriptionListener, LogHandlerProvider
{
	/**
	 * appGraphs maps a Long appId to its document; serverGraphs maps a makeKey string to its
	 * document.
	 */
	protected Hashtable appGraphs     = new Hashtable();
	protected Hashtable serverGraphs  = new Hashtable();
	protected MonitorSal  requestHelper = new MonitorSal();
	
	long lastUpdate = 0;

	public TrackGraphProcessor(ResourceTreeNode server)
	{
		super(server);
	}

	public void processSubscriptionEvent(ImaEvent messagePacket)
	{
		TrackGraphDocument item;
		
		// With nothing registered the packet is not parsed at all.
		if (this.appGraphs.size() == 0 && this.serverGraphs.size() == 0)
		{
			return;
		}

		try
		{
			if (!MonitorSal.isSuccess(messagePacket))
			{
				return;
			}

			// The first byte selects the layout: 0 for server data, 1 for app data; any other
			// value is ignored.
			byte Datatype = messagePacket.readByte();
			int index     = -1;
			long appId    = -1L;
			Object data   = null;

			if (Datatype == 0)  // Server Data
			{
			
				int trackID   = messagePacket.readInt();	
				int numEvents = messagePacket.readInt();
			
				for (int i = 0; i < numEvents; ++i)
				{
					// Every field is read even when no document matches the key, so the next event
					// starts at the right position.
					int serverID = messagePacket.readInt();
					String key   = this.makeKey(trackID,serverID);
					item         = (TrackGraphDocument)this.serverGraphs.get(key); 
					Date now     = messagePacket.readDate();
					long timeL   = messagePacket.readLong();
					double yVal  = MonitorSal.combineTime(messagePacket.readLong(),timeL);
					yVal         = (yVal < 0.0) ? 0.0 : yVal;
					byte hasExtra = messagePacket.readByte();
					double primary = 0.0;
					double secondary = 0.0;

					// Only when the extra flag is 1 do four longs follow; otherwise the limits
					// stay 0.0.
					if (hasExtra == 1)
					{
						long minH = messagePacket.readLong();
						long minL = messagePacket.readLong();
						long maxH = messagePacket.readLong();
						long maxL = messagePacket.readLong();
						
						secondary = MonitorSal.combineTime(maxL, maxH);
						primary = MonitorSal.combineTime(minL,minH);

						primary = (primary   < 0.0) ? 0.0 : primary;
						secondary = (secondary < 0.0) ? 0.0 : secondary;

						if (item != null)
						{
							if (item.isLoaded())
							{
								item.setSecondaryValue(secondary);
								item.setPrimaryValue(primary);
							}
						}
					}
					if (item != null)
					{
						// A document without history takes this first point as its dataset, and
						// only then accepts the limits, because the setters ignore values before
						// loading.
						if (!item.isLoaded())
						{
							double[] x = new double[1];
							x[0]       = now.getTime();
							double[] y = new double[1];
							y[0]       = yVal;
							item.setData(x,y);
							item.setSecondaryValue(secondary);
							item.setPrimaryValue(primary);
						}
						else
						{
							item.addPoint(now.getTime(), yVal);
						}
					}
				}
			
			}
			else if (Datatype == 1) // App Data
			{
				int numEvents = messagePacket.readInt();
		
				for (int i = 0; i < numEvents; ++i)
				{
					// One event can list several appIds; all are read, and the first one that is
					// registered receives the value.
					int numIds = messagePacket.readInt();
					item       = null;

					for (int j = 0; j < numIds; ++j)
					{
						appId = messagePacket.readLong();
						if (item == null)
							item = (TrackGraphDocument)this.appGraphs.get(new Long(appId));
					}

					Date now     = messagePacket.readDate();
					long timeL   = messagePacket.readLong();
					long dateH   = messagePacket.readLong();
					double yVal  = MonitorSal.combineTime(timeL,dateH);
					yVal         = (yVal < 0.0) ? 0.0 : yVal;
					byte hasExtra = messagePacket.readByte();
					double primary = 0.0;
					double secondary = 0.0;

					// The app layout orders the pairs differently: the min pair becomes the
					// secondary limit and the max pair the primary.
					if (hasExtra == 1)
					{
						long minL = messagePacket.readLong();
						long minH = messagePacket.readLong();
						long maxL = messagePacket.readLong();
						long maxH = messagePacket.readLong();
						
						secondary = MonitorSal.combineTime(minL, minH);
						primary = MonitorSal.combineTime(maxL,maxH);

						primary = (primary   < 0.0) ? 0.0 : primary;
						secondary = (secondary < 0.0) ? 0.0 : secondary;

						if (item != null)
						{						
							// The setters return early for a document that is not loaded yet, so
							// these limits only reach graphs that already have data.
							item.setSecondaryValue(secondary);
							item.setPrimaryValue(primary);
						}
					}
					if (item != null)
					{
						if (!item.isLoaded())
						{
							// A first point becomes the dataset; after that, points are appended
							// through addPoint.
							double[] x = new double[1];
							x[0]       = now.getTime();
							double[] y = new double[1];
							y[0]       = yVal;
							item.setData(x,y);
						}
						else
						{
							item.addPoint(now.getTime(), yVal);
						}
					}
				}

				return;
			}
		}
		catch (java.lang.ArrayIndexOutOfBoundsException e) 
		{
		}
	}

	/**
	 * Example: trackID 7 and serverID 3 give "7-3", the key used by both register and unregister.
	 */
	public String makeKey(int trackID, int serverID)
	{
		return "" + trackID + "-" + serverID;
	}

	public void itemRemoved(ResourceTreeNode server)
	{	
		RmPlugin.checkAccess((short) 24, (short) 23);
	}

	public void itemAdded(ResourceTreeNode server)
	{
		RmPlugin.alwaysAllowed((short) 24, (short) 23);
		// Every document in both tables is asked to unsubscribe, and both tables are then emptied.
		Enumeration appEnum    = this.appGraphs.elements();
	
		while (appEnum.hasMoreElements())
		{
			((TrackGraphDocument)appEnum.nextElement()).unsubscribeServer();
		}
			
		Enumeration srvEnum = this.serverGraphs.elements();

		while (srvEnum.hasMoreElements())
		{
			((TrackGraphDocument)srvEnum.nextElement()).unsubscribeServer();
		}

		this.appGraphs.clear();
		this.serverGraphs.clear();
	}
	
	public void onActivate()
	{
		
	}
	
	protected void setupViews()
	{
		
	}

	public void registerAppGraph(long appID, TrackGraphDocument graph)
	{
		this.appGraphs.put(new Long(appID),graph);
	}
	
	public void unregisterAppGraph(long appID)
	{
		this.appGraphs.remove(new Long (appID));
	}
	
	public void registerServerGraph(int trackID, int serverID, TrackGraphDocument graph)
	{
		String entry = this.makeKey(trackID,serverID);
		this.serverGraphs.put(entry,graph);
		log("###########################################");
		log("Server Track Graph Added");
		log("###########################################");		
		MemoryMonitor.logMemoryUsage();
	}
	
	public void unregisterServerGraph(int trackID, int serverID)
	{
		log("#############################################");
		this.log("No Srvr Track Graphs = "+this.serverGraphs.size());
		log("Deleting server track graph");
		String entry = this.makeKey(trackID,serverID);
		this.serverGraphs.remove(entry);
		MemoryMonitor.logMemoryUsage();
		this.log("No Srvr Track Graphs = "+this.serverGraphs.size());
		log("#############################################");
	}

	public void subscriptionUpdated(ImaEvent messagePacket)
	{
		// Documents decide what to do; only app-mode ones send a follow-up request.
		Enumeration appEnum = this.appGraphs.elements();

		while (appEnum.hasMoreElements())
		{
			((TrackGraphDocument)appEnum.nextElement()).eventReceived(messagePacket);
		}

		Enumeration srvEnum = this.serverGraphs.elements();

		while (srvEnum.hasMoreElements())
		{
			((TrackGraphDocument)srvEnum.nextElement()).eventReceived(messagePacket);
		}
	}

	public void subscriptionRemoved(ImaEvent messagePacket)
	{
		
	}
	
	/**
	 * log
	 */
	public void log(String message)
	{
	}
	
	/**
	 * getHandler
	 */
	public NamedActionHandler getHandler()
	{
		// A new menu handler is made on each call, bound to this processor.
		return new TrackGraphMenu(this);
	}
	
	private final String serverMenuLabel = "Show Registered Server Track Graphs";
	private final String appMenuLabel    = "Show Registered App Track Graphs";
	
	private void walkAppGraphs()
	{
		Enumeration apps = this.appGraphs.keys();
		int count = 0;
		
		while (apps.hasMoreElements())
		{
			this.appGraphs.get(apps.nextElement());
		}				
	}
	
	private void walkServerGraphs()
	{
		Enumeration servers = this.serverGraphs.keys();
		int count = 0;
		
		while (servers.hasMoreElements())
		{
			this.serverGraphs.get(servers.nextElement());
		}			
	}

	public String toString()
	{
		return "TrackGraphProcessor : ";
	}

	static void showServerGraphs(TrackGraphProcessor processor)
	{
		processor.walkServerGraphs();
	}

	static void showAppGraphs(TrackGraphProcessor processor)
	{
		processor.walkAppGraphs();
	}
	
	
}
