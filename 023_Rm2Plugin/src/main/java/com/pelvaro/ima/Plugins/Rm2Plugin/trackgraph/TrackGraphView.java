/*
 * Builds a dialog window with a scrolling track chart for either application data, chosen by app
 * mode, or server data, chosen by server name, server id and statistic type. A static registry of
 * open views lets showIfRegistered bring up an existing view for the same target and data instead
 * of building another. Each constructor first registers the view, then creates a
 * TrackGraphDocument controller set up for its scope, sets the title, and calls initView. initView
 * builds the panel, hands the chart to the controller and wraps everything in a ComponentItem.
 * License changes arrive through LicenseListener and update the status label, and onSelect undoes
 * the registration, the listener and the data subscriptions.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.LicenseListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class TrackGraphView
	extends BaseView
	implements StringEventListener, LicenseListener {

	protected ComponentItem window;
	protected ResourceTreeNode target;
	protected TrackGraphDocument controller;
	protected String title;
	protected JLabel statusLabel = new JLabel(" ");

	/**
	 * Also passed to TrackGraphPanel as its scrollEnabled flag, so only server-scoped charts are
	 * built with scrolling enabled.
	 */
	protected boolean serverScoped = false;
	/**
	 * Key returned by register, kept so onSelect removes exactly this view's registry entry.
	 */
	protected String trackKey;
	protected Component focusComponent;

	/**
	 * Constructor for track graph that monitors application data
	 */
	public TrackGraphView(ResourceTreeNode target, String appMode) {
		super();
		this.target = target;
		serverScoped = false;
		// The key is the target name and mode joined by '-', e.g. target "n1" in mode "cpu" gives
		// "n1-cpu".
		trackKey = register(appMode, target, this);
		controller = new TrackGraphDocument(target, this);
		controller.setAppMode(appMode);
		// The title must be set before initView, which reads it for the panel, the chart and the
		// window.
		title = target.getName() + " - " + appMode;
		controller.loadAppData();

		// Unlike the server constructor, this path calls loadAppData before building the view
		// rather than onActivate after it.
		initView(target, null, appMode, null);
	}
	/**
	 * Constructor for track graph that monitors server data
	 */
	public TrackGraphView(
		ResourceTreeNode target,
		String serverName,
		String serverId,
		String statisticType) {
		super();
		serverScoped = true;
		this.target = target;
		trackKey = register(serverName, serverId, statisticType, target, this);
		controller = new TrackGraphDocument(target, this);
		controller.setServer(serverName, serverId, statisticType);

		// A null or empty statistic type drops the last title segment, but the registry key still
		// contains it, so a null type gives a key ending in "-null".
		if (statisticType != null && !statisticType.equals("")) {
			title =
				target.getName()
					+ " : "
					+ serverName
					+ " - "
					+ serverId
					+ " - "
					+ statisticType;
		} else {
			title = target.getName() + " : " + serverName + " - " + serverId;
		}

		initView(target, serverName, serverId, statisticType);
		// This runs only after initView has given the controller its chart through setChart.
		controller.onActivate();

	}

	protected void initView(
		ResourceTreeNode target,
		String serverName,
		String serverId,
		String statisticType) {

		TrackGraphPanel trackPanel = new TrackGraphPanel(title, serverScoped);
		JPanel mainPane = new JPanel(new BorderLayout());
		mainPane.add("Center", trackPanel);
		mainPane.add("South", statusLabel);
		statusLabel.setBorder(new TitledBorder(""));

		// Server views look up the license by the target's server id, and app views by the primary
		// FMS id; serverLicenseChanged repeats the same split.
		if (serverScoped) {
			int id = RmServerCache.getIdOfServer(target);
			if (LicenseProcessor.isServerLicensed(id)) {
				String server = RmServerCache.getNameById(id);
				String[] args = { server };
				showStatus(
					RmPlugin.getFormattedString(
						"TRACK_GRAPH_NO_SERVER_LICENSE",
						args));
			}
		} else {
			int id = FmsMonitor.getPrimaryFms();
			if (LicenseProcessor.isServerLicensed(id)) {
				showStatus(RmPlugin.getString("TRACK_GRAPH_NO_APP_LICENSE"));
			}
		}

		// The view stays in the license listener list until onSelect removes it.
		LicenseProcessor.addListener(this);

		// Focus goes to the chart's scroll-left button.
		focusComponent = trackPanel.getScrollLeftButton();
		controller.setChart(trackPanel.graph);
		trackPanel.graph.setTitle(title);
		window =
			new ComponentItem(
				RmPlugin.getInstance(),
				title,
				mainPane,
				this);

		window.setStatus(1 | 0x10 | 4);
		window.markDirty(false);
		window.setKey("rmsReal-Time_Graph");
		window.setValidator(new CancelHandler(this, 4));
	}

	public void farmLicensesChanged() {
	}

	/**
	 * Ids that match neither this view's server nor, for app views, the primary FMS are ignored.
	 * On a match, licensed=true clears the status and asks the controller to retry, and false
	 * shows the scope's no-license message.
	 */
	public void serverLicenseChanged(int id, boolean licensed) {
		//check if server licensed
		boolean changed = false;
		if (serverScoped && id == RmServerCache.getIdOfServer(target)) {
			changed = true;
		} else if (!serverScoped && id == FmsMonitor.getPrimaryFms()) {
			changed = true;
		}

		if (changed) {
			if (licensed) {
				clearStatus();
				controller.retry();
			} else {
				if (serverScoped) {
					String server =
						RmServerCache.getNameById(
							RmServerCache.getIdOfServer(target));
					String[] args = { server };
					showStatus(
						RmPlugin.getFormattedString(
							"TRACK_GRAPH_NO_SERVER_LICENSE",
							args));
				} else {
					showStatus(RmPlugin.getString("TRACK_GRAPH_NO_APP_LICENSE"));
				}
			}
		}
	}

	/**
	 * Uses a single space, like the label's initial text, so the label keeps the height of one
	 * line of text.
	 */
	public void clearStatus() {
		statusLabel.setIcon(null);
		statusLabel.setText(" ");
	}

	public void showStatus(String message) {
		statusLabel.setIcon(StatusLight.getIcon(2));
		statusLabel.setText(message);
	}

	public void show() {
		ImaContext.getService().showDialog(window, target);
	}

	public void hide() {
		ImaContext.getService().closeDialog(window);
	}

	public void onReset() {
	}
	public void setActive2(boolean active) {
	}
	public boolean setExpanded(boolean okToUseEvent) {
		return true;
	}
	/**
	 * focusComponent is assigned only in initView, so this relies on construction having finished.
	 */
	public void onFocus() {
		focusComponent.requestFocus();
	}
	public void onDelete(String id) {
		onFocus();
	}
	public void onRename(String newTitle) {
	}
	public void onAdd(String id) {
		onFocus();
	}
	/**
	 * Tears the view down: the registry entry is removed so showIfRegistered no longer finds it,
	 * license callbacks stop, the scope's data is unsubscribed and the controller is cancelled.
	 */
	public void onSelect(String id) {
		unregister(trackKey);
		LicenseProcessor.removeListener(this);
		if (serverScoped)
			controller.unsubscribeServer();
		else
			controller.unsubscribeApp();
		controller.cancel();
	}

	// open track graphs, keyed by target and monitored data
	protected static Hashtable trackGraphs = new Hashtable();

	/**
	 * Fields are joined by '-', e.g. target "n1", server "s", id "7" and type "cpu" give
	 * "n1-s-7-cpu".
	 */
	public static String buildKey(
		String serverName,
		String serverId,
		String statisticType,
		ResourceTreeNode target) {
		return target.getName() + "-" + serverName +
		"-" +
			serverId +
			"-" +
			statisticType;
	}
	public static String buildKey(String appMode, ResourceTreeNode target) {
		return target.getName() + "-" + appMode;
	}
	public static String register(
		String serverName,
		String serverId,
		String statisticType,
		ResourceTreeNode target,
		TrackGraphView trackGraph) {
		String key = buildKey(serverName, serverId, statisticType, target);
		trackGraphs.put(key, trackGraph);
		trace("addTrackGraph - " + key);
		return key;
	}
	public static String register(
		String appMode,
		ResourceTreeNode target,
		TrackGraphView trackGraph) {
		String key = buildKey(appMode, target);
		trackGraphs.put(key, trackGraph);
		trace("addTrackGraph - " + key);
		return key;
	}

	/**
	 * When a view is registered for this tuple it is shown and true is returned; otherwise false
	 * tells the caller to build a new view.
	 */
	public static boolean showIfRegistered(
		String serverName,
		String serverId,
		String statisticType,
		ResourceTreeNode target) {
		String key = buildKey(serverName, serverId, statisticType, target);
		TrackGraphView found = (TrackGraphView) trackGraphs.get(key);
		if (found != null) {
			String desc =
				target.getName()
					+ " : "
					+ serverName
					+ " - "
					+ serverId
					+ " - "
					+ statisticType;
			found.show();
			return true;
		} else {
			return false;
		}
	}

	public static boolean showIfRegistered(String appMode, ResourceTreeNode target) {
		String key = buildKey(appMode, target);
		TrackGraphView found = (TrackGraphView) trackGraphs.get(key);
		if (found != null) {
			found.show();
			return true;
		} else {
			return false;
		}
	}
	public static void unregister(String key) {
		trackGraphs.remove(key);
		trace("removeTrackGraph - " + key);
	}

	/**
	 * Empty, so the register and unregister traces record nothing.
	 */
	public static void trace(String message) {
	}

	/**
	 * Each message goes through logMessage, which is empty, so finalization leaves no output.
	 */
	protected void finalize() throws Throwable {
		logMessage(
			this
				+ "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		logMessage(this + "finalized");
		logMessage(
			this
				+ "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}

	protected void logMessage(String message) {
	}

	public String toString() {
		return "TrackGraphView : ";
	}
}
