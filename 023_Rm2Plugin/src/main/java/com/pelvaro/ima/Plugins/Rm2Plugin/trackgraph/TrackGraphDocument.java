/*
 * Drives one live track graph for either a server metric or an application. onActivate asks for
 * stored history (code 24). Its reply, or a failed request, leads to a live subscription (code 20
 * for a server, 4118 for an app). The subscription reply sets the limit range and registers this
 * document with TrackGraphProcessor, which then feeds new values through setData or addPoint.
 * setData and setRange share the loaded and range flags, so limits that arrive before the first
 * data are applied once data comes. setChart must run before any reply arrives, because the
 * handlers draw on the chart.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.AnalysisSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionEventHandler;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart.ChartTheme;
import com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart.ScrollChartPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart.SystemColorTheme;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;

import java.awt.Color;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import javachart.chart.Dataset;

import javax.swing.ImageIcon;

/**
 * Feeds one track graph, either a server metric or an application, into a ScrollChartPanel.
 * Initial points come from onActivate(), and live points arrive later through TrackGraphProcessor.
 */
public class TrackGraphDocument extends BaseDocument implements SubscriptionEventHandler
{
	/**
	 * The node's server id is the target of server-mode requests, and its primary value is the
	 * payload that identifies the app in app mode.
	 */
	protected ResourceTreeNode server;
	protected MonitorSal requestSender = new MonitorSal();
	protected AnalysisSal requestHelper = new AnalysisSal();
	protected ScrollChartPanel chart;
	protected TimeZone timeZone = SimpleTimeZone.getDefault();
	/**
	 * Both values are taken once, when the object is built, from the default zone. getRawOffset
	 * excludes DST, which toLocalTime applies separately.
	 */
	protected int timeZoneOffset   = timeZone.getRawOffset();

	public static final int MODE_APP = 1;
	public static final int MODE_SERVER = 0;

	/**
	 * Both are 300,000 ms, or five minutes, after which the timeout thread shows a message if the
	 * chart is still loading.
	 */
	public static final int LOAD_TIMEOUT_MS   = 300000;
	public static final int UPDATE_TIMEOUT_MS = 300000;

	/**
	 * Shared by all documents; TimeSelectionProcessor increments it to number report titles.
	 */
	public static int graphCounter = 0;
	
	protected int serverIndex;
	protected int mode;
	protected long appId;
	protected String host;
	protected String name;
	protected String port;
	/**
	 * primaryValue drives the red limit line and secondaryValue the yellow one, in addPoint,
	 * setRange and the two limit setters.
	 */
	protected double primaryValue;
	protected double secondaryValue;
	/**
	 * Becomes true once setData has installed a first dataset. The limit setters ignore calls
	 * before that, and most failures hide the view only while it is false, so a graph already
	 * showing history stays open.
	 */
	protected boolean loaded        = false;
	/**
	 * rangeReceived records that setRange ran, and rangeApplied that it ran after data was loaded.
	 * setData applies a range that was received but not yet applied.
	 */
	protected boolean rangeApplied  = false;
	protected boolean rangeReceived = false;
	/**
	 * Null when the object is built without a view; failures are then only reported and nothing is
	 * hidden.
	 */
	protected TrackGraphView failureCallback;
	/**
	 * Holds only the thread most recently started by onActivate or loadAppData, and cancel
	 * interrupts only that one.
	 */
	protected TrackGraphTimeoutThread timeoutThread;
	protected ChartTheme theme;

	protected Vector  listeners   = new Vector();
	/**
	 * Newest display-time x added by addPoint; any later point at or before it is dropped.
	 */
	protected double lastTime     = 0.0;
	protected int  trackId;
	protected boolean stopped    = false;
	/**
	 * Set after a server start reply registers at least one entry; retry asks again only while it
	 * is false.
	 */
	protected boolean subscribed = false;
	/**
	 * When false, setData installs no scroll listener, so picking a time on the chart opens no
	 * report.
	 */
	protected boolean autoUpdate = true;

	/**
	 * stop
	 */
	public void cancel()
	{	
		// stopped makes late start replies and loadAppData return early. timeoutThread is only
		// assigned after a successful load or loadAppData request, so it may still be null here.
		this.stopped = true;
		if (this.timeoutThread != null)
			this.timeoutThread.interrupt();		
	}
		
	public TrackGraphDocument(ResourceTreeNode server, TrackGraphView documentView)
	{
		super(server);
		this.server          = server;
		this.failureCallback = documentView;
		// Mappings are created here so that they exist before onActivate sends any request.
		this.setupViews();
    }
    
    public TrackGraphDocument(ResourceTreeNode server, TrackGraphView documentView, boolean shouldAutoUpdate)
    {
        this(server, documentView);
        this.autoUpdate = shouldAutoUpdate;
    }
    
	public TrackGraphDocument(ResourceTreeNode server)
	{
		super(server);
		this.server = server;
		this.setupViews();
		log("TrackGraphDocument created");
	}
	
    public TrackGraphDocument(ResourceTreeNode server, boolean shouldAutoUpdate)
    {
        this(server);
        this.autoUpdate = shouldAutoUpdate;
    }

	/**
	 * Debugging Support Code
	 */
	protected void finalize() throws Throwable
	{
		log("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		log("finalized");
		log("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}
	
	protected void log(String message)
	{
	}

	public void setChart(ScrollChartPanel chart)
	{
		this.chart = chart;
	}

    /**
     * registerHandlers
     */
	protected void setupViews()
	{
		// Each code matches a request this class sends: 24 by onActivate, 20 by loadServerData, 21
		// by unsubscribeServer, 4118 by loadAppData and 4111 by unsubscribeApp. Each string names
		// the public handler for that reply, so renaming a handler means changing its string here.
		this.createMapping(61, (short) 24,   "getTrackGraphDataCompleted");
		this.createMapping(23, (short) 20,   "startTrackGraphUpdatesCompleted");
		this.createMapping(23, (short) 21,   "stopTrackGraphUpdatesCompleted");
		this.createMapping(23, (short) 4118, "startAppTrackGraphUpdatesCompleted");
		this.createMapping(23, (short) 4111, "stopAppTrackGraphUpdatesCompleted");
	}
	
	/**
	 * load
	 */
	public void onActivate()
	{
		CommandBuffer msg = new CommandBuffer();
		// The message is the mode, then a count of 1. For a server it adds the server id, host,
		// name and port; for an app it adds the node's payload and the name.
		msg.writeInt(this.mode);

		if (this.mode == TrackGraphDocument.MODE_SERVER)
		{		
			msg.writeInt(1);
			msg.writeInt(DocumentUtils.getServerId(server));
			msg.writeString(this.host);
			msg.writeString(this.name);
			msg.writeString(this.port);					
		}
		else
		{
			msg.writeInt(1);
			msg.writePayload(server.getPrimaryValue());
			msg.writeString(this.name);
		}
		
		OperationResult reply = this.requestHelper.execute((short) 24,
												DocumentUtils.getServerId(server),
												msg,
												this,
												300);

		// On success the history rows are read by getTrackGraphDataCompleted, and the thread
		// reports a load still pending after five minutes. On failure the history step is skipped
		// and the live subscription starts at once.
		if (AnalysisSal.isSuccess(reply))
		{
			this.timeoutThread = new TrackGraphTimeoutThread(this, TrackGraphDocument.LOAD_TIMEOUT_MS);
			this.timeoutThread.start();
		}
		else
		{
			if (this.mode == TrackGraphDocument.MODE_SERVER)
			{
				loadServerData();
			}
			else if (this.mode == TrackGraphDocument.MODE_APP)
			{
				loadAppData();
			}
		}
	}

	/**
	 * getTrackGraphDataCompleted
	 */
	public void getTrackGraphDataCompleted(ImaEvent reply)
	{
		if (AnalysisSal.isSuccess(reply))
		{
			try
			{
				// Each row holds an id, three ints skipped here and a point count. Each point is a
				// date and two longs, combined into the value, with negative values clamped to 0.
				int rows = reply.readInt();
				
				for (int i = 0; i < rows; i++)
				{
					int id = reply.readInt();
					reply.readInt();
					reply.readInt();
					reply.readInt();
					
					int  points    = reply.readInt();
					Vector xValues = new Vector();
					Vector yValues = new Vector();
					
					for (int j = 0; j < points; j++)
					{
						Date  date      = reply.readDate();
						long  nextLow   = reply.readLong();
						long  nextHigh  = reply.readLong();
							
						double yValue = MonitorSal.combineTime(nextHigh, nextLow);						
						yValue        = (yValue < 0.0) ? 0.0 : yValue;
						xValues.addElement(new Double(date.getTime()));
						yValues.addElement(new Double(yValue));
					}
					
					// A row with no points leaves the chart untouched; each row with points is
					// passed to setData.
					if (points > 0)
					{
						double[] x = new double[xValues.size()];
						double[] y = new double[yValues.size()];

						for (int j = 0; j < x.length; j++)
						{
							x[j] = ((Double) xValues.elementAt(j)).doubleValue();
							y[j] = ((Double) yValues.elementAt(j)).doubleValue();
						}

						this.setData(x,y);
						this.loaded = true;
					}					
				}
			}
			catch (java.lang.ArrayIndexOutOfBoundsException e) 
			{
			}
		}					

		// This runs after success, after failure, and after a short reply caught above (points
		// already passed to setData are kept), so the live subscription always follows the history
		// request.
		if (this.mode == TrackGraphDocument.MODE_SERVER)
		{
			loadServerData();
		}
		else if (this.mode == TrackGraphDocument.MODE_APP)
		{
			loadAppData();
		}

	}
	
	public void retry()
	{
		// Only a server-mode graph with no active subscription asks again; app graphs are left
		// alone.
		if (!this.subscribed)
		{
			if (this.mode == TrackGraphDocument.MODE_SERVER)
			{
				loadServerData();
			}
		}
	}
	
	public void loadServerData()
	{
		CommandBuffer msg = new CommandBuffer();
		msg.writeInt(1);
		msg.writeString(this.host);
		msg.writeString(this.name);
		msg.writeString(this.port);

		OperationResult reply = this.requestSender.execute((short) 20,
												DocumentUtils.getServerId(server),
												msg,
												this);

		// A failed send is reported every time, but the view closes only when no history is on
		// screen.
		if (!AnalysisSal.isSuccess(reply))
		{
			RmMessages.reportCommFailure(server.getName());

			if (!this.loaded)
			{
				if (this.failureCallback != null)
					this.failureCallback.hide();
			}
		}
	}
	
	/**
	 * startTrackGraphUpdatesCompleted
	 */
	public void startTrackGraphUpdatesCompleted(ImaEvent reply)
	{
		// After cancel, late replies are ignored entirely, including the DataUpdated call at the
		// end.
		if (this.stopped)
			return;

		if (!MonitorSal.isSuccess(reply))
		{
			RmMessages.reportNoResponse(server.getName());

			if (!this.loaded)
			{
				if (this.failureCallback != null)
					this.failureCallback.hide();
			}
		}
		else 
		{				
			try
			{
				byte result =  reply.readByte();

				// Result 0 means the server is not licensed: it is marked so, nothing is
				// registered, and the method returns before DataUpdated.
				if (result == 0)
				{
					int c = DocumentUtils.getServerId(server);
					this.subscribed = false;
					LicenseProcessor.setServerLicensed(c,false);
					return;
				}
				else if (result == 1)
					LicenseProcessor.setServerLicensed(trackId,true);

				this.trackId = reply.readInt();
				int c = reply.readInt();
					
				// Each entry has three ints skipped here, the server index and two pairs of longs.
				// The first pair becomes the primary (red) limit and the second the secondary
				// (yellow). With a count of 0, nothing is registered and subscribed stays false,
				// so retry can ask again.
				for (int i = 0; i < c; i++)
				{
					reply.readInt();
					reply.readInt();
					reply.readInt();
					this.serverIndex = reply.readInt();
					
					long minl	= reply.readLong(); 
					long minh	= reply.readLong();
					long maxl	= reply.readLong();
					long maxh	= reply.readLong();
					
					double oMax = MonitorSal.combineTime(minl, minh);
					double oMin = MonitorSal.combineTime(maxl, maxh);
					
					oMax = (oMax < 0.0)?0.0:oMax;
					oMin = (oMin < 0.0)?0.0:oMin;

					this.setRange(oMax, oMin);
					this.chart.forceRedraw();
					this.notifyListeners();
					// Registering by trackId and serverIndex lets TrackGraphProcessor route
					// matching live events to this document.
					RmPlugin.getInstance().getTrackGraphProcessor().registerServerGraph(this.trackId, this.serverIndex, this);
					this.subscribed = true;
				}
			}
			catch (java.lang.ArrayIndexOutOfBoundsException e)
			{
				// A short reply lands here; the view closes only if no history is showing.
				RmMessages.reportInvalidPacket(server.getName());

				if (!this.loaded)
				{
					if (this.failureCallback != null)
						this.failureCallback.hide();
				}
			}
		}

		// Reached after a success, a failure or a short reply, but not after the unlicensed
		// return.
		DataUpdated();
	}
	
	public void unsubscribeServer()
	{
		// Unregistering first stops live points from reaching this document before the stop
		// request (code 21) is sent with a count of 1 and the server index. If the processor is
		// null, only the request is sent.
		TrackGraphProcessor processor = RmPlugin.getInstance().getTrackGraphProcessor();
		
		if (processor != null)
		{			
			processor.unregisterServerGraph(this.trackId, this.serverIndex);
		}

		CommandBuffer msg = new CommandBuffer();
		msg.writeInt(1);
		msg.writeInt(this.serverIndex);

		this.requestSender.execute((short) 21,
					   DocumentUtils.getServerId(server),
					   msg, this);
	}

	/**
	 * stopTrackGraphUpdatesCompleted
	 */
	public void stopTrackGraphUpdatesCompleted(ImaEvent reply)
	{
		if (!MonitorSal.isSuccess(reply))
		{
		}
		else 
		{
			try
			{
				if (reply.readByte() != 1)
				{
				}
			}
			catch (java.lang.ArrayIndexOutOfBoundsException e)
			{
			}
		}
	}

	public void loadAppData()
	{
		// Returns early after cancel, so a history reply that arrives late does not start a
		// subscription.
		if (this.stopped)
			return;

		CommandBuffer msg = new CommandBuffer();
		msg.writePayload(server.getPrimaryValue());
		msg.writeString(this.name);
		// App subscriptions go to the primary FMS id rather than to this node's server id.
		int appUdp = FmsMonitor.getPrimaryFms();
		
		OperationResult reply = this.requestSender.execute((short) 4118,
												appUdp,
												msg,
												this);
	
		// Unlike loadServerData, a failure here hides the view even when history is already
		// loaded.
		if (!AnalysisSal.isSuccess(reply))
		{
			RmMessages.reportCommFailure(DocumentUtils.getInstance().getNameById(appUdp));

			if (this.failureCallback != null)
				this.failureCallback.hide();
		}
		else
		{
			this.timeoutThread = new TrackGraphTimeoutThread(this, TrackGraphDocument.UPDATE_TIMEOUT_MS);
			this.timeoutThread.start();
		}		
	}

	/**
	 * startAppTrackGraphUpdatesCompleted
	 */
	public void startAppTrackGraphUpdatesCompleted(ImaEvent reply)
	{
		// The FMS name is looked up first so every error report below can use it.
		int appUdp  = FmsMonitor.getPrimaryFms();
		String name = DocumentUtils.getInstance().getNameById(appUdp);

		if (!MonitorSal.isSuccess(reply))
		{
			RmMessages.reportInvalidPacket(name);

			if (this.failureCallback != null)
				this.failureCallback.hide();

			return;
		}
		else 
		{				
			try
			{
				byte code = reply.readByte();

                // Only code 0 subscribes. The reply holds the appId, then the pair that becomes
                // the secondary (yellow) limit, then the pair for the primary (red). Any other
                // code leaves the graph unregistered and reports nothing.
                if (code == 0)
				{						
					this.appId  = reply.readLong();
					long xdl    = reply.readLong();
					long xdh    = reply.readLong();
					
					long ml     = reply.readLong();
					long mh     = reply.readLong();
					
					double oMax = MonitorSal.combineTime(ml, mh);
					double oMin = MonitorSal.combineTime(xdl, xdh);
					
					oMax = (oMax < 0.0)?0.0:oMax;
					oMin = (oMin < 0.0)?0.0:oMin;

					this.setRange(oMax, oMin);
					this.chart.forceRedraw();

					this.notifyListeners();
					// Keyed by appId; unsubscribeApp removes the same key.
					RmPlugin.getInstance().getTrackGraphProcessor().registerAppGraph(this.appId, this);
				}
			}
			catch (java.lang.ArrayIndexOutOfBoundsException e)
			{
				RmMessages.reportInvalidPacket(name);

				if (this.failureCallback != null)
					this.failureCallback.hide();
			}
		}
	}
			
	public void unsubscribeApp()
	{
		// Unregisters before sending stop code 4111 with the appId, so no further points are
		// routed here; a null processor skips only the unregister step.
		TrackGraphProcessor processor = RmPlugin.getInstance().getTrackGraphProcessor();

		if (processor != null)
		{			
			processor.unregisterAppGraph(this.appId);
		}

		CommandBuffer msg = new CommandBuffer();
		msg.writeLong(this.appId);

		this.requestSender.execute((short) 4111,
					   FmsMonitor.getPrimaryFms(),
					   msg, this);
	}
	
	/**
	 * stopAppTrackGraphUpdatesCompleted
	 */
	public void stopAppTrackGraphUpdatesCompleted(ImaEvent reply)
	{
		if (MonitorSal.isSuccess(reply))
		{
		}
	}
	
	
	/**
	 * TrackGraphProcessor calls this on every registered document when the subscription is
	 * updated. Only app graphs react, sending code 4101 with the appId to the primary FMS and
	 * waiting only a limited time for the reply.
	 */
	public void eventReceived(ImaEvent reply)
	{		
		if (MonitorSal.isSuccess(reply))
		{
            if (this.mode == TrackGraphDocument.MODE_APP)
            {
                CommandBuffer msg = new CommandBuffer();
                msg.writeLong(this.appId);

                OperationResult response = this.requestSender.executeWithLimitedWait((short) 4101,
                                                        FmsMonitor.getPrimaryFms(),
                                                        msg);

                if (!MonitorSal.isSuccess(response))
                {
                }
            }
        }
	}
	
	protected void OnCancel()
	{
	}

	protected void OnOK()
	{
	}

	/**
	 * refresh
	 */
	public void refresh()
	{
		onDataChanged();
	}
	
	public void reload()
	{
		
	}

	public void onDataChanged()
	{
	}

	public void onHide()
	{
	}

	public void onClose()
	{
	}

	public String toString()
	{
		return "TrackGraphDocument : ";
	}

	/**
	 * Must be called before onActivate(); mode otherwise stays 0, which is MODE_SERVER.
	 */
	public void setAppMode(String name)
	{
		this.mode = TrackGraphDocument.MODE_APP;
		this.name = name;

		return;
	}

	public void setServer(String host, String name, String port)
	{
		this.mode = TrackGraphDocument.MODE_SERVER;
		this.host = host;
		this.name = name;
		this.port = port;

		return;
	}

	public long getAppId()
	{
		return this.appId;
	}

	public int getServerIndex()
	{
		return this.serverIndex;
	}

	public int getMode()
	{
		return this.mode;
	}

	public boolean isLoaded()
	{
		return this.loaded;
	}

	public void addPoint(long date, double value)
	{
		// Converts the server time to display time, as setData does. Example: with a raw offset of
		// 3,600,000 ms and one hour of DST, a summer instant t becomes t − 7,200,000.
		date = toLocalTime(date - this.timeZoneOffset, -1);
		
		// The strict comparison drops duplicate and out-of-order points.
		if (date > this.lastTime)
		{
			lastTime = date;
       		this.chart.addPoint(ScrollChartPanel.TRACK_VALUE_LABEL,date,value);
       		// The limit lines get a point at the same x, so they span exactly the track series.
       		this.chart.addPoint(ScrollChartPanel.YELLOW_LIMIT_LABEL,date,this.secondaryValue);
       		this.chart.addPoint(ScrollChartPanel.RED_LIMIT_LABEL,date,this.primaryValue);
       		this.chart.refreshAt(date);		
		}
	}

	public void setSecondaryValue(double value)
	{
		// Before setData there is no track series, so the value is ignored. Afterwards the whole
		// yellow line is rebuilt flat at the new value, with one y for each x of the track series.
		if (!this.loaded)
			return;

		this.secondaryValue = value;
		double[] set = this.chart.getXValues(ScrollChartPanel.TRACK_VALUE_LABEL);
		double[] newset = new double[set.length];

		for (int l = 0; l < newset.length; l++)
			newset[l] = value;
		this.chart.setYValues(ScrollChartPanel.YELLOW_LIMIT_LABEL,newset);		
	}

	public void setPrimaryValue(double value)
	{
		if (!this.loaded)
			return;

		// Same rule as setSecondaryValue, but for the red line.
		this.primaryValue = value;
		double[] set = this.chart.getXValues(ScrollChartPanel.TRACK_VALUE_LABEL);
		double[] newset = new double[set.length];

		for (int l = 0; l < newset.length; l++)
			newset[l] = value;
		this.chart.setYValues(ScrollChartPanel.RED_LIMIT_LABEL,newset);		
	}

	public void setData(double[] x, double[] y)
	{
		// add to chart
        ImageIcon icon = RmPlugin.getInstance().getImage("Resources/bullets/ball_purple.gif","");
 		double[] expandedX = new double[x.length];

		for (int c = 0; c < x.length; c++)
		{
			// The same shift as addPoint, so history and live points share one time axis.
			expandedX[c] = toLocalTime((long)x[c] - this.timeZoneOffset,-1);
		}

		this.chart.addStyledDataset(ScrollChartPanel.TRACK_VALUE_LABEL,
				expandedX,
				y,
				icon,
				new Color(0,255,0));

		// Cluster mode always uses the system color theme; otherwise the theme factory decides.
		// setRange styles the limit lines with whichever theme is stored here.
		if (RmPlugin.isClusterEnabled())
		{
			this.theme = new SystemColorTheme();
		}
		else
		{
			this.theme = RmPlugin.getThemeFactory().getChartTheme();
		}

		this.chart.attachChart(this.theme);

        if (this.autoUpdate)
		{
			// A selection on the chart opens a report through TimeSelectionProcessor.
			this.chart.setScrollListener(new TimeSelectionProcessor(this));
		}
		// loaded must be true before the setRange call below, otherwise the pending range would
		// only be stored again.
		this.loaded = true;

		if (this.rangeReceived & !this.rangeApplied)
			setRange(this.primaryValue, this.secondaryValue);

		this.chart.finishLoading();
	}

	public void setRange(double primary, double secondary)
	{
		this.primaryValue   = primary;
		this.secondaryValue = secondary;
		this.rangeReceived  = true;

		// Before data is loaded, only the values and rangeReceived are kept, and setData applies
		// them later. Once loaded, both limit datasets are rebuilt flat over the track series' x
		// values; theme must already be set, which setData does before it sets loaded.
		if (this.loaded)
		{
			this.rangeApplied = true;
			double[] theX = this.chart.getXValues(ScrollChartPanel.TRACK_VALUE_LABEL);
			double[] yellow = new double[theX.length];
			double[] red =  new double[theX.length];

			for (int m = 0; m < theX.length; m++)
			{
				yellow[m] = primary;
				red[m]    = secondary;
			}

			// The yellow dataset is built from the array filled with secondary and the red one
			// from the array filled with primary, matching addPoint and the limit setters.
			this.chart.addStyledDataset(ScrollChartPanel.YELLOW_LIMIT_LABEL,theX,red,null,Color.yellow);
			this.chart.addStyledDataset(ScrollChartPanel.RED_LIMIT_LABEL,theX,yellow,null,new Color(255,0,0));
			Dataset setY = this.chart.findDataset(ScrollChartPanel.YELLOW_LIMIT_LABEL);
			Dataset setR = this.chart.findDataset(ScrollChartPanel.RED_LIMIT_LABEL);
			this.theme.styleSolidLine(setR);
			this.theme.styleDashedLine(setY);

		}
	}

	public void addListener(GraphUpdateListener iListener)
	{
		this.listeners.addElement(iListener);
	}

	public void removeListener(GraphUpdateListener iListener)
	{
		this.listeners.removeElement(iListener);
	}

	public void notifyListeners()
	{
		// Called from both start-reply handlers right after setRange.
		for (int i = 0; i < this.listeners.size(); i++)
		{
			((GraphUpdateListener)this.listeners.elementAt(i)).onGraphUpdated();		
		}
	}
	
	/**
	 * toLocalTime
	 */
	private long toLocalTime(long l, int c) 
	{
		// c gives the direction: −1 subtracts the DST savings and +1 adds them, but only when this
		// instant is in daylight time for the zone taken at construction. With one hour of DST, −1
		// moves a summer instant back 3,600,000 ms.
		Date d = new Date(l);
 		if (this.timeZone.inDaylightTime(d)) 
		{
			d.setTime(d.getTime() + c*this.timeZone.getDSTSavings());
		}
		return d.getTime();
	}

	/**
	 * Static bridge so TimeSelectionProcessor can reach the private conversion.
	 */
	static long localTimeOf(TrackGraphDocument doc, long time, int direction)
	{
		return doc.toLocalTime(time, direction);
	}
	
}
