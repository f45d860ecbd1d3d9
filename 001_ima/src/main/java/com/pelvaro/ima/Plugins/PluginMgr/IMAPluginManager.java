/*
 * Acts as the central plugin that loads the other plugins, runs farm logon and routes events.
 * attach registers itself and the view manager in a PluginMap, onStart loads the resource bundle,
 * builds the farm logon dialog and the logon/logoff action, and initialize starts priority
 * plugins, shows the logon prompt and starts a PluginListRefresher thread. routeEvent may queue an
 * event with the EventManager, serializes it, then sends retained events to the plugin whose id
 * matches the destination (or to a Scorer registered through onCommand) and all other events to
 * the IMASocketThread sink. The logonPrompted flag is shared by every prompt path so that a second
 * logon dialog is not opened while one is pending; onInitialize clears it once the context reports
 * an admin. The static helpers at the end let other classes in the package read and set private
 * state such as the plugin map, the menu items and the prompt flag.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.PluginLoader;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.FileLogWriter;
import com.pelvaro.ima.Ext.Framework.callbacks.ApplicationHandler;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowHandler;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Packet;
import com.pelvaro.ima.Ext.Framework.DataTypes.Descriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextAreaUI;
import com.pelvaro.ima.Ext.Profile.Profiler;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/*
 * Main plugin: loads the other plugins, handles farm logon and routes events
 * to the plugins that own them.
 */
public final class IMAPluginManager extends EventPlugin implements
		ApplicationHandler {
	/**
	 * Plugin descriptors keyed by plugin id, created by the first effective attach; getPanel,
	 * getPanels, handleAboutAction and dispatchToPlugin all read it, so attach must run before
	 * them.
	 */
	private PluginMap plugins;

	/**
	 * Scorer callbacks keyed by Short command id, created on the first onCommand call;
	 * dispatchToPlugin falls back to them only when no plugin handles the destination id.
	 */
	private Hashtable notifHandlers;

	/**
	 * Created in onStart through initFarmLogon; it supplies the logon panel and validator, and
	 * logout and refresh do nothing while it is still null.
	 */
	private IMAFarmMgr farmMgr;

	/**
	 * Created in the constructor so that it exists before any lifecycle callback; it holds the
	 * events queued by registerEvent and routeEvent and is asked first about non-retained events
	 * in dispatchToPlugin.
	 */
	private EventManager eventRouter;

	/**
	 * Static so that getLocalized and getLocalizedOrKey work without an instance; it is only
	 * assigned in onStart, so lookups made before that use an unset bundle.
	 */
	private static ResourceBundle resourceBundle;

	/**
	 * Built once in initFarmLogon with no component; showLogonPrompt fills in the panel and
	 * validator each time it shows the dialog, and onInitialize closes it after an admin logon.
	 */
	com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem farmLogonDialog;

	// True if we already prompted user for logon credentials
	private boolean logonPrompted = false;

	/**
	 * Set through setEventSink and reset to null by onInitialize when there is no admin context,
	 * after which dispatchToSink returns failure.
	 */
	private IMASocketThread eventSink; // Consumer of events not dispatched to plugins

	/**
	 * Window handler given to attach; shutdown does its work only when this has been set.
	 */
	private WindowHandler callback;

	private AdminSubscriber adminData;

	/**
	 * A new settings map is made on each attach that runs past the initialized check, and
	 * getSettings returns it.
	 */
	private com.pelvaro.ima.Ext.Framework.DataTypes.plugins.PluginMap settingsStore;

	/**
	 * A new layout table is made on each attach that runs past the initialized check, and
	 * getLayout returns it.
	 */
	private com.pelvaro.ima.Ext.Framework.DataTypes.plugins.HandleTable layoutStore;

	/**
	 * One action whose name and hot key onInitialize switches between the logon and logoff labels,
	 * so the same object is reused rather than replaced.
	 */
	private BaseAction logonLabelItem;

	/**
	 * All menu groups; filtered into visibleItems
	 */
	private VersionedItem[] menuItems = null;
	/**
	 * Server minor level and version string recorded the last time getGroupList filtered; a change
	 * in either discards visibleItems.
	 */
	private int cachedVersion = 0;
	private String cachedServerName = "";

    /**
     * Cached version of the menu groups that are currently visible
     */
	private VersionedItem[] visibleItems = null;

	private boolean[] enabledFlags = null;

	public String toString() {
		return "IMAPluginMgr";
	}

	PluginMap getPlugins() {
		return plugins;
	}

	/**
	 * A later registration for the same command replaces the earlier one, because Hashtable.put
	 * overwrites the value for an equal Short key.
	 */
	public void onCommand(short cmd, Scorer meth) {
		if (notifHandlers == null)
			notifHandlers = new Hashtable();
		notifHandlers.put(new Short(cmd), meth);
	}

	public static ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * The event router needs this instance and must exist before routeEvent or registerEvent can
	 * queue anything.
	 */
	public IMAPluginManager() {
		eventRouter = new EventManager(this);
	}

	public Locale getLocale() {
		return ImaContext.getLocale();
	}

	public short GetID() {
		return 16386;
	}

	public int getMajorVersion() {
		return 4;
	}

	public int getMinorVersion() {
		return 0;
	}

	// startup init
	public void onStart() {
		// one time init for plugin state
		resourceBundle = getResourceBundle("Resources.bundle");
		// The bundle has to be loaded first, because initFarmLogon and createLogonLabel both call
		// getLocalized for the dialog title and the label.
		initFarmLogon();
		createLogonLabel();

		// start periodic garbage collection if configured
		int gcinterval = ImaContext.getProfile().getInt("gcinterval", 10, 5);
		// A gcinterval of zero or below turns off the periodic GcThread.
		if (gcinterval > 0)
			(new GcThread(gcinterval)).start();
	}

	public void bindMappings(EventMappingList mappings) {
	}

	/**
	 * Wraps the shared logon/logoff action in an ActionNode and inserts it into the toolkit at
	 * position 2; only the admin branch of onInitialize calls this.
	 */
	private void postLogonEvent() {
		ActionNode aNode = new ActionNode(this, null);

		aNode.addAction(logonLabelItem);
		getToolkit().addItemAt(aNode, 2);
	}

	/**
	 * The first branch covers both a missing context and a non-admin one; the else branch runs
	 * only for an admin context.
	 */
	public void onInitialize() {
		if (context != null && !context.isAdmin() || context == null) {
			// Without an admin session, outgoing events have no socket, so routeEvent reports
			// failure for non-retained events until setEventSink is called again.
			eventSink = null;
			String logonLabel = getLocalizedOrKey("LogonLabel");
			logonLabelItem.setName(MnemonicUtil.stripMnemonics(logonLabel));
			MnemonicUtil.setHotKey(logonLabelItem, logonLabel);
			// Clearing the cache forces getGroupList to filter again on its next call even when
			// the server version has not changed.
			visibleItems = null;
		} else {
			// Once logged on as admin the pending prompt is closed and logonPrompted is cleared,
			// so a later dropped connection or refresh can prompt again.
			getToolkit().closeDialog(farmLogonDialog);
			logonPrompted = false;
			String logoutLabel = getLocalizedOrKey("LogoffLabel");
			logonLabelItem.setName(MnemonicUtil
					.stripMnemonics(logoutLabel));
			MnemonicUtil.setHotKey(logonLabelItem, logoutLabel);
			postLogonEvent();
		}

	}

	/**
	 * Reads selection state from the context session, so it requires a non-null context.
	 */
	public final boolean isVisible(int column) {
		return context.getSession().isRowSelected(column);
	}

	public final boolean canOpen(HexId item, int index) {
		return context.getSession().isCellSelected(item, index);
	}

	public int getCount() {
		return context.getSession().getSize();
	}

	public final boolean isLoaded(int index) {
		return isVisible(3);
	}

	public final boolean isHidden(int index) {
		return isVisible(3);
	}

	public boolean isReadOnly() {
		return true;
	}

	/**
	 * Builds a new registry on every call, holding only the logon page.
	 */
	public ComponentRegistry getRootNode() {
		ComponentRegistry root = new ComponentRegistry();
		root.addEntry(PassThroughPanel.createLogonPage(this));
		return root;
	}

	/**
	 * The finally block makes setCloseMode(0) run even if closing the debug log or printing the
	 * timers throws.
	 */
	public void shutdown() {
		final FileLogWriter logWriter;

		if (callback != null) {
			try {
				logWriter = ImaContext.getDebugLog();
				if (logWriter != null) {
					logWriter.close();
				}
				Profiler.printAllTimers();
			} finally {
				callback.setCloseMode(0);
			}
		}
	}

	/**
	 * Logs off as the Logoff action does once confirmed, then, as it does, prompts for a logon
	 * unless a prompt is already open.
	 */
	public void logout() {
		// The context is cast to FarmInfo; logoff is sent only for an admin context, and the
		// re-prompt is skipped while a prompt is already pending.
		FarmInfo info = (FarmInfo) getContext();
		if (farmMgr != null && info != null && info.isAdmin())
			farmMgr.logoff(info);
		if (farmMgr != null && !logonPrompted)
			refresh();
	}

	/**
	 * For an admin context this notifies the plugins and prints the timers; otherwise it shows the
	 * logon prompt, or, if a prompt is already pending, shows a message instead of opening a
	 * second dialog.
	 */
	public void refresh() {
		if (farmMgr != null) {
			FarmInfo info = (FarmInfo) getContext();
			if (info != null && info.isAdmin()) {
				farmMgr.notifyPlugins(info);
				Profiler.printAllTimers();
			}
			if (info == null || !info.isAdmin()) {
				// If user isn't logged on, prompt logon dialog (unless already
				// pending)
				if (!logonPrompted)
					showLogonPrompt();
				else {
					getToolkit().showMessage(getLocalized("LogonToFarmMessage"), (ResourceTreeNode) null);
				}

			}
		}
	}

	/**
	 * Does nothing once the inherited initialized flag is set; otherwise it stores the window
	 * handler, replaces both stores and adds the manager and view manager descriptors to the
	 * plugin map.
	 */
	public void attach(DataProvider settings, DataProvider views,
			WindowHandler c) {
		if (initialized) {
			return;
		}

		callback = c;

		settingsStore = new com.pelvaro.ima.Ext.Framework.DataTypes.plugins.PluginMap();
		layoutStore = new com.pelvaro.ima.Ext.Framework.DataTypes.plugins.HandleTable();

		// The map is created only once, so any later call that passes the initialized check adds
		// to the existing map.
		if (plugins == null) {
			plugins = new PluginMap();
		}
		// add self as plugin mgr
		plugins.addPlugin(PluginLoader.describePlugin("citrix_ima_pluginmgr",
				settings, "com.pelvaro.ima.Plugins.PluginMgr"));
		plugins.addPlugin(PluginLoader.describePlugin("citrix_ima_viewmgr",
				views, "com.pelvaro.ima.Plugins.ViewMgr"));
	}

	/**
	 * Relies on onStart having created farmMgr and farmLogonDialog; the panel and validator are
	 * attached again on every call before the dialog is shown.
	 */
	private void showLogonPrompt() {
		// Prompt for logon credentials (prefill with old credentials if we have
		// them)
		farmLogonDialog.setComponent(farmMgr.getPanel());
		farmLogonDialog.setValidator(farmMgr.getInputBinding());
		getToolkit().showDialog(farmLogonDialog, null);
		// The flag is raised here and cleared in onInitialize after an admin logon; refresh,
		// logout and onRefreshLogon read it to avoid opening a second dialog.
		logonPrompted = true;
	}

	/**
	 * Needs attach (for plugins) and onStart (for farmMgr and the dialog) to have run; priority
	 * plugins start before the prompt, the refresher runs on its own thread, and the saved logon
	 * is loaded after the dialog is shown.
	 */
	public void initialize() {
		plugins.startPriorityPlugins();
		// Always prompt for logon
		showLogonPrompt();
		PluginListRefresher refresher = new PluginListRefresher(this);
		(new Thread(refresher)).start();
		farmMgr.loadSavedLogon();
	}

	public com.pelvaro.ima.Ext.Framework.DataTypes.plugins.PluginMap getSettings() {
		return settingsStore;
	}

	public com.pelvaro.ima.Ext.Framework.DataTypes.plugins.HandleTable getLayout() {
		return layoutStore;
	}

	/**
	 * Passes the id itself as the default, so a missing entry comes back as the id string.
	 */
	public static String getLocalized(String id) {
		return ResourceUtils.getLocalizedString(resourceBundle, id, id);
	}

	/**
	 * Same fallback as getLocalized, but through ResourceUtils.getStringOrDefault.
	 */
	public static String getLocalizedOrKey(String key) {
		return ResourceUtils.getStringOrDefault(resourceBundle, key, key);
	}

	/**
	 * Synchronized like the dispatch methods; returns the descriptor registered for the key from
	 * the plugin map.
	 */
	public synchronized Descriptor getPanel(int key) {
		return plugins.getPlugin(key);
	}

	/**
	 * Walks the linked descriptor list twice, once to count and once to fill, so a list head → A →
	 * B gives [A, B] and an empty map gives a zero-length array.
	 */
	public Descriptor[] getPanels() {
		Descriptor cur = plugins.getHead();
		Descriptor[] arr;
		int count = 0;

		while (cur != null) // count plugins
		{
			count++;
			cur = cur.next;
		}
		arr = new Descriptor[count];

		cur = plugins.getHead();
		for (int i = 0; i < count; i++) {
			arr[i] = cur;
			cur = cur.next;
		}

		return arr;
	}

	public void handleAboutAction() {
		ComponentItem about;
		JLayeredPane pane;
		PluginMap pluginSet;
		Vector pluginOrder;
		JPanel rightPane;
		JLabel versionLabel;
		JTextArea versions;
		JScrollPane scroller;
		JTextArea innerLabel;
		JScrollPane innerScroller;
		JPanel tpane;

		rightPane = new JPanel();
		rightPane.setOpaque(false);
		versionLabel = new JLabel(com.pelvaro.ima.Ext.Framework.connection.EventPlugin
                .getLocalizedString(IMAPluginManager.getResourceBundle(),
                "VersionInfoLabel", "Version Information:"));
		versionLabel.setForeground(Color.black);
		Font font = versionLabel.getFont();
		versions = new JTextArea();
		scroller = new JScrollPane(versions);
		scroller.setOpaque(false);
		scroller.getViewport().setOpaque(false);
		FocusFreeScrollPane.disableScrollBarFocus(scroller);
		versions.setOpaque(false);
		versions.setFont(font);
		versions.setForeground(Color.black);
		versions.setEditable(false);

		rightPane.setLayout(new BorderLayout());
		rightPane.add(versionLabel, BorderLayout.NORTH);
		rightPane.add(scroller, BorderLayout.CENTER);
		pluginSet = getPlugins();
		pluginOrder = pluginSet.getPluginOrder();
		// The first line is the core entry built from this plugin's version, giving "ima_core
		// (4.0)"; each plugin then adds a line in getPluginOrder order.
		versions.append("ima_core ("
				+ getMajorVersion()
				+ "." + getMinorVersion() + ")");
		for (int i = 0; i < pluginOrder.size(); i++) {
			Descriptor pluginDesc;

			pluginDesc = pluginSet.getPlugin((Integer) pluginOrder
					.elementAt(i));
			// Ids in the order list that have no descriptor are skipped instead of printing an
			// empty line.
			if (pluginDesc != null)
				versions.append("\n" + pluginDesc.getLabel() + " ("
						+ pluginDesc.getMajorVersion() + "." + pluginDesc.getMinorVersion()
						+ ")");
		}

		// Moving the caret back to 0 scrolls the text to the top after all the appends.
		versions.setCaretPosition(0);

		ImageIcon icon = ResourceUtils.loadIcon(this, "Resources/logo.gif", "Logo");
	    JLabel imageItem = new JLabel(icon);
	    Dimension size = imageItem.getPreferredSize();
		imageItem.setOpaque(false);
	    // JLayeredPane has no layout manager by default, so every child is positioned with
	    // explicit bounds.
	    imageItem.setBounds(0, 0, size.width, size.height);

		rightPane.setPreferredSize(new Dimension(210, 216));
		rightPane.setBounds(15, 85, rightPane.getPreferredSize().width,
				rightPane.getPreferredSize().height);

		innerLabel = new JTextArea(getLocalized("AboutBox_CopyrightInfo"));
		// Hang our own UI delegate onto this component.
		LabelTextAreaUI ui;
		ui = new LabelTextAreaUI();
		innerLabel.setUI(ui);

		innerLabel.setOpaque(false);
		innerLabel.setFont(font);
		innerLabel.setForeground(Color.black);
		innerLabel.setEditable(false);

		innerLabel.setLineWrap(true);
		innerLabel.setWrapStyleWord(true);
		innerLabel.setCaretPosition(0);
		innerScroller = new JScrollPane(innerLabel);
		innerScroller.getViewport().setOpaque(false);
		innerScroller.setOpaque(false);
		FocusFreeScrollPane.disableScrollBarFocus(innerScroller);

		tpane = new JPanel();
		tpane.setOpaque(false);
		tpane.setLayout(new BorderLayout());
		tpane.add(new JLabel(" "), BorderLayout.NORTH);
		tpane.add(innerScroller, BorderLayout.CENTER);

		FontMetrics metrics = tpane.getFontMetrics(font);

		tpane.setBounds(size.width - 260, 85, 250, metrics.getHeight() * 6 + 5);

		pane = new JLayeredPane();
		// The pane takes the logo's size, so the other layers are placed inside the image area.
		pane.setPreferredSize(imageItem.getPreferredSize());
		pane.add(imageItem, new Integer(1));
		pane.add(rightPane, new Integer(2));
		pane.add(tpane, new Integer(3));
		about = new ComponentItem(this, getLocalized("AboutTitle"),
				pane);

		about.setStatus(32);
		about.setLevel(1);
		about.markDirty(true);

		ShowDialogActionHandler handler = new ShowDialogActionHandler(
				this, about, 16);
		about.setValidator(handler);
		about.setModel(new ErrorReportListener(this, handler));
		getToolkit().showDialog(about, null);
	}

	private void createLogonLabel() {
		// Starts with the logon label; onInitialize renames the same object when the admin state
		// changes.
		logonLabelItem = new LogonAction(this, getLocalized("LogonLabel"));
	}

	/*
	 * Creates the farm manager and prepares the farm logon dialog.
	 */
	private void initFarmLogon() {
		// Creates the farm manager and the logon dialog once; the dialog has no component until
		// showLogonPrompt supplies farmMgr's panel.
		farmMgr = new IMAFarmMgr(this);

		farmLogonDialog = new ComponentItem(this,
				getLocalized("LogonToFarmMessage"), null);

		farmLogonDialog.setStatus(6);
		farmLogonDialog.setLevel(1);
		farmLogonDialog.setKey("jatLogon");
		farmLogonDialog.setModel(new ConnectionStateListener(this));
	}

	// Queue the event with the event router.
	public void registerEvent(ImaEvent event) {
		eventRouter.registerEvent(event);
	}

	/**
	 * Discards the events the router has queued through registerEvent or routeEvent.
	 */
	public void flushEvents() {
		eventRouter.clearEvents();
	}

	/*
	 * Routes an event either to the plugin that owns it or to the event sink.
	 */
	public int routeEvent(ImaEvent event) {
		int result;

		// Only non-retained events that have an owner are queued with the router; retained events
		// and ownerless ones are dispatched without queueing.
		if (!event.getRetained() && event.hasOwner()) {
			eventRouter.registerEvent(event);
		}

		// Serialized before either path, so both the plugin handler and the Packet built for the
		// sink see the serialized form.
		event.serialize();

		// Retained events stay inside the process and go to a plugin; all others go out through
		// the socket sink.
		if (event.getRetained()) {
			result = dispatchToPlugin(event);
		} else {
			result = dispatchToSink(event);
		}

		if (OperationResult.IMA_RESULT_SUCCESS != result) {
		}

		return result;
	}

	/**
	 * Synchronized, so plugin dispatch and sink dispatch on this instance never run at the same
	 * time.
	 */
	protected synchronized int dispatchToPlugin(ImaEvent evt) {
		DataProvider ts = null;

		// This branch applies only to non-retained events, which routeEvent never passes here; the
		// router is asked first, and if it does not handle the event, a non-zero channel id fails
		// while channel 0 falls through to the plugin lookup.
		if (!evt.getRetained()) {
			OperationResult eventResult = new OperationResult(
					OperationResult.IMA_RESULT_FAILURE);
			// check local listeners first
			if (eventRouter.postEvent(evt, eventResult)) {
				return eventResult.value;
			}

			if (evt.getChannelId() != 0) {
				return OperationResult.IMA_RESULT_FAILURE;
			}
		}

		Descriptor p = null;
		// get destination id from packet
		p = plugins.getPlugin(evt.getDstId());
		if (p != null) {
			ts = p.getHandler();
		}
		if (ts != null) {
			return ts.receiveEvent(evt);
		} else {
			// try local notif handlers (no matching plugin in the system)
			if (notifHandlers != null) {
				// The key must be a Short to match the keys onCommand stores, because Hashtable
				// compares keys with equals and a Short never equals an Integer.
				Short evtId = new Short(evt.getDstId());
				Scorer handler = (Scorer) notifHandlers.get(evtId);
				if (handler != null) {
					// The handler runs later on the Swing event thread, so success is returned
					// before it has actually run.
					SwingUtilities
							.invokeLater(new RequestRunner(this, handler, evt));
					return OperationResult.IMA_RESULT_SUCCESS;
				} else {
					System.out
							.println("EVTDBG: PluginMgr - no plugin and no notif handler for event! Event "
									+ evt);
				}
			} else {
				System.out
						.println("EVTDBG: PluginMgr - no plugin and notif handler is null! Event "
								+ evt);
			}
			return OperationResult.IMA_RESULT_FAILURE;
		}
	}

	public void setEventSink(IMASocketThread s) {
		eventSink = s;
	}

	/**
	 * Wraps the event in a Packet and returns the sink's send result; without a sink it returns
	 * failure.
	 */
	private synchronized int dispatchToSink(ImaEvent evt) {
		if (eventSink != null) {
			Packet packet = new Packet(evt);
			return eventSink.send(packet.getBuffer(), packet.getLength());
		}
		return OperationResult.IMA_RESULT_FAILURE;
	}

	/*
	 * Reports a dropped connection and prompts for a new logon unless a
	 * prompt is already pending.
	 */
	protected void onRefreshLogon() {
		// The dropped connection is reported even when a prompt is already pending.
		farmMgr.handleDroppedConnection();

		// No logon negotiation while other prompt is pending
		if (!logonPrompted) {
			showLogonPrompt();
		}

	}

	/**
	 * Shows the logon dialog through the ImaContext service instead of the toolkit and leaves
	 * logonPrompted unchanged.
	 */
	void registerLogonDialog() {
		com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().showDialog(farmLogonDialog, null);
	}

	/**
	 * Builds a fixed table of 54 permission entries in a new array on each call; each entry gets
	 * an id, a parent id (0 for a top-level folder), a type (4 folder, 1 view, 2 edit), the ids it
	 * requires, localized labels and an optional icon, e.g. 112 sits under folder 110 and requires
	 * 111.
	 */
	public VersionedItem[] getGroups() {
		VersionedItem[] groups = new VersionedItem[54];
		int typeEdit = 2;
		int typeView = 1;
		int typeFolder = 4;
		
		// USER POLICIES 110 - 120
		groups[0] = new VersionedItem(110, 0, typeFolder, null, getLocalized("User_Policies"), getLocalized("User_Policies_Desc"), ResourceUtils.loadIcon(this, "Resources/UserPolicyManagement.gif", ""));
		groups[1] = new VersionedItem(111, 110, typeView, null, getLocalized("View_User_Policies"), getLocalized("View_User_Policies_Desc"), null);
		// Editing user policies requires the view entry 111.
		int[] requires = { 111 };
		groups[2] = new VersionedItem(112, 110, typeEdit, requires, getLocalized("Edit_User_Policies"), getLocalized("Edit_User_Policies_Desc"), null);
		
		// PUBLISHED APP 10-19
		groups[3] = new VersionedItem(10, 0, typeFolder, null, getLocalized("Published_Application_Management"), getLocalized("Published_Application_Management_Desc"),ResourceUtils.loadIcon(this, "Resources/PSE_AppFolder_l256_16.gif", ""));
		groups[4] = new VersionedItem(11, 10, typeView, null, getLocalized("View_Applications"), getLocalized("View_Applications_Desc"), null);
		int[] requirements = { 11 };
		groups[5] = new VersionedItem( 12, 10, typeEdit, requirements, getLocalized("Edit_Applications"), getLocalized("Edit_Applications_Desc"), null);
		
		// ADMIN MANAGEMENT 20 - 29
		groups[6] = new VersionedItem(20, 0, typeFolder, null, getLocalized("Admin_User_Management"), getLocalized("Admin_User_Management_Desc"), ResourceUtils.loadIcon(this, "Resources/UserManagement.gif", ""));
		groups[7] = new VersionedItem(21, 20, typeView, null, getLocalized("View_User_Management"), getLocalized("View_User_Management_Desc"), null);
		groups[8] = new VersionedItem(23, 20, typeView, null, getLocalized("Allow_CMC_Logon"), getLocalized("Allow_CMC_Logon_Desc"), null);
		groups[9] = new VersionedItem(24, 20, typeEdit, null, getLocalized("Allow_WI_Logon"), getLocalized("Allow_WI_Logon_Desc"), null);
		groups[9].setVersionRange("3.1", "");
		
		// PRINTER MANAGEMENT 30-39
		int[] requires30 = { 31 };
		groups[10] = new VersionedItem(30, 0, typeFolder, null, getLocalized("Printer_Management"), getLocalized("Printer_Management_Desc"), ResourceUtils.loadIcon(this, "Resources/PrinterManagement.gif", ""));
		groups[11] = new VersionedItem(31, 30, typeView, null, getLocalized("View_Printer_Management"), getLocalized("View_Printer_Management_Desc"), null);
		groups[12] = new VersionedItem(32, 30, typeEdit, requires30, getLocalized("Print_Driver_Replication"), getLocalized("Print_Driver_Replication_Desc"), null);
		groups[13] = new VersionedItem(33, 30, typeEdit, requires30, getLocalized("Edit_Drivers"), getLocalized("Edit_Drivers_Desc"), null);
		groups[14] = new VersionedItem(34, 30, typeEdit, requires30, getLocalized("Edit_Printers"), getLocalized("Edit_Printers_Desc"), null);
		groups[15] = new VersionedItem(35, 30, typeEdit, requires30, getLocalized("Other_Printer_Settings"), getLocalized("Other_Printer_Settings_Desc"), null);
		
		// LOAD MANAGEMENT 40-49
		int[] requires40 = { 41 };
		groups[16] = new VersionedItem(40, 0, typeFolder, null, getLocalized("Load_Management"), getLocalized("Load_Management_Desc"), ResourceUtils.loadIcon(this, "Resources/LoadManagement.gif", ""));
		groups[17] = new VersionedItem(41, 40, typeView, null, getLocalized("View_Load_Evaluators"), getLocalized("View_Load_Evaluators_Desc"), null);
		groups[18] = new VersionedItem(42, 40, typeEdit, requires40, getLocalized("Edit_Load_Evaluators"), getLocalized("Edit_Load_Evaluators_Desc"), null);
		groups[19] = new VersionedItem(43, 40, typeEdit, null, getLocalized("Assign_Load_Evaluators"), getLocalized("Assign_Load_Evaluators_Desc"), null);
		
		// LICENSE MANAGEMENT 50-59
		int[] requires50 = { 51 };
		groups[20] = new VersionedItem(50, 0, typeFolder, null, getLocalized("License_Management"), getLocalized("License_Management_Desc"), ResourceUtils.loadIcon(this, "Resources/LicenseManagement.gif", ""));
		groups[21] = new VersionedItem(51, 50, typeView, null, getLocalized("View_License_Mangement"), getLocalized("View_License_Mangement_Desc"), null);
		groups[22] = new VersionedItem(52, 50, typeEdit, requires50, getLocalized("Assign_License"), getLocalized("Assign_License_Desc"), null);
		groups[23] = new VersionedItem(53, 50, typeEdit, requires50, getLocalized("Edit_License"), getLocalized("Edit_License_Desc"), null);
		groups[20].setRange(-1, 3);
		groups[21].setRange(-1, 3);
		groups[22].setRange(-1, 3);
		groups[23].setRange(-1, 3);
		
		// FARM MANAGEMENT 60-69
		groups[24] = new VersionedItem(60, 0,  typeFolder, null, getLocalized("Farm_Management"), getLocalized("Farm_Management_Desc"), ResourceUtils.loadIcon(this, "Resources/FarmManagement.gif", ""));
		groups[25] = new VersionedItem(61, 60, typeView, null, getLocalized("View_Farm_Management"), getLocalized("View_Farm_Management_Desc"), null);
		groups[26] = new VersionedItem(62, 60, typeEdit, null, getLocalized("Interoperability_Management"), getLocalized("Interoperability_Management_Desc"), null);
		groups[27] = new VersionedItem(63, 60, typeEdit, null, getLocalized("Zone_Management"), getLocalized("Zone_Management_Desc"), null);
		groups[28] = new VersionedItem(64, 60, typeEdit, null, getLocalized("Other_Farm_Management"), getLocalized("Other_Farm_Management_Desc"), null);
		groups[26].setVersionRange("", "3.0");
		
		// SESSION MANAGEMENT 70-79
		int[] requires70 = { 71 };
		groups[29] = new VersionedItem(70, 0, typeFolder, null, getLocalized("Session_Management"), getLocalized("Session_Management_Desc"), ResourceUtils.loadIcon(this, "Resources/PSE_Sessions_l256_16.gif", ""));
		groups[30] = new VersionedItem(71, 70, typeView, null, getLocalized("View_Session_Management"), getLocalized("View_Session_Management_Desc"), null);
		groups[31] = new VersionedItem(72, 70, typeEdit, requires70, getLocalized("Connect_Session"), getLocalized("Connect_Session_Desc"), null);
		groups[32] = new VersionedItem(73, 70, typeEdit, requires70, getLocalized("Send_Message"), getLocalized("Send_Message_Desc"), null);
		groups[33] = new VersionedItem(74, 70, typeEdit, requires70, getLocalized("Logoff_User"), getLocalized("Logoff_User_Desc"), null);
		groups[34]= new VersionedItem(75, 70, typeEdit, requires70, getLocalized("Disconnect_User"), getLocalized("Disconnect_User_Desc"), null);
		groups[35]= new VersionedItem(76, 70, typeEdit, requires70, getLocalized("Reset_Session"), getLocalized("Reset_Session_Desc"), null);
		
		// SERVER MANAGEMENT 80-89
		groups[36] = new VersionedItem(80, 0, typeFolder, null, getLocalized("Server_Management"), getLocalized("Server_Management_Desc"),ResourceUtils.loadIcon(this, "Resources/CMIF_ServerFolder_l256_16.gif", ""));
		groups[37] = new VersionedItem(81, 80, typeView, null, getLocalized("View_Server_Info"), getLocalized("View_Server_Info_Desc"), null);
		groups[38] = new VersionedItem(82, 80, typeEdit, null, getLocalized("Edit_SNMP"), getLocalized("Edit_SNMP_Desc"), null);
		groups[39] = new VersionedItem(83, 80, typeEdit, null, getLocalized("Edit_Other_Settings"), getLocalized("Edit_Other_Settings_Desc"), null);
		groups[40] = new VersionedItem(84, 80, typeEdit, null, getLocalized("Remove_Server"), getLocalized("Remove_Server_Desc"), null);
		groups[41] = new VersionedItem(85, 80, typeEdit, null, getLocalized("Add_Server"), getLocalized("Add_Server_Desc"), null);
		groups[41].setRange(-1, 3);
		groups[42] = new VersionedItem(86, 80, typeEdit, null, getLocalized("Terminate_Process"), getLocalized("Terminate_Process_Desc"), null);
		groups[43] = new VersionedItem(87, 80, typeEdit, null, getLocalized("License_Server_Management"), getLocalized("License_Server_Management_Desc"), null);
		groups[42].setVersionRange("3.0","");
		groups[43].setVersionRange("3.0","");
		
		// APPLICATION MANAGEMENT 10-19
		groups[44] = new VersionedItem(13, 0, typeFolder, null, getLocalized("Published_Application_Management"), getLocalized("Published_Application_Management_Desc"), ResourceUtils.loadIcon(this, "Resources/PSE_AppFolder_l256_16.gif", ""));
		groups[45] = new VersionedItem(14, 13, typeEdit, null, getLocalized("Assign_Apps_To_Servers"), getLocalized("Assign_Apps_To_Servers_Desc"), null);
		groups[44].setVersionRange("3.0","");
		groups[45].setVersionRange("3.0","");
		
		// ISOLATION ENVIRONMENT MANAGEMENT 130-139
		int[] requires130 = { 131 };
		groups[46] = new VersionedItem( 130, 0,  typeFolder, null, getLocalized("Isolation_Environment_Management"), getLocalized("Isolation_Environment_Management_Desc"), ResourceUtils.loadIcon(this, "Resources/IsolationManagement.gif", ""));
		groups[47] = new VersionedItem( 131, 130, typeView, null, getLocalized("View_Isolation_Environment"), getLocalized("View_Isolation_Environment_Desc"), ResourceUtils.loadIcon(this, "Resources/IsolationManagement.gif", ""));
		groups[48] = new VersionedItem( 132, 130, typeEdit, requires130, getLocalized("Edit_Isolation_Environment"), getLocalized("Edit_Isolation_Environment_Desc"), ResourceUtils.loadIcon(this, "Resources/IsolationManagement.gif", ""));
		
		groups[46].setVersionRange("3.0","");
		groups[47].setVersionRange("3.0","");
		groups[48].setVersionRange("3.0","");
		
		// MONITORING AND ALERTING 115-120
		int[] requires115 = { 118 };
		int[] requires116 = { 116 };
		groups[49] = new VersionedItem(115, 0, typeFolder, null, getLocalized("Suite_Monitoring_And_Alerting"), getLocalized("Suite_Monitoring_And_Alerting_Desc"), ResourceUtils.loadIcon(this, "Resources/myknowledge.gif", ""));
		groups[50] = new VersionedItem(116, 115, typeView, null, getLocalized("View_KnowledgeBase_Config"), getLocalized("View_KnowledgeBase_Config_Desc"), null);
		groups[51] = new VersionedItem(117, 115, typeEdit, requires116, getLocalized("Edit_KnowledgeBase_Config"), getLocalized("Edit_KnowledgeBase_Config_Desc"), null);
		groups[52] = new VersionedItem(118, 115, typeView, null, getLocalized("View_Alerts_Config"), getLocalized("View_Alerts_Config_Desc"), null);
		groups[53] = new VersionedItem(119, 115, typeEdit, requires115, getLocalized("Edit_Alerts_Config"), getLocalized("Edit_Alerts_Config_Desc"), null);
		
		groups[49].setVersionRange("3.0","");
		groups[50].setVersionRange("3.0","");
		groups[51].setVersionRange("3.0","");
		groups[52].setVersionRange("3.0","");
		groups[53].setVersionRange("3.0","");

		return groups;
	}

	public VersionedItem[] getGroupList() {
		// The cache key is the highest minor level and version string known to
		// ServerVersionRegistry; if either differs from the cached pair, the visible list is
		// rebuilt.
		int version = ServerVersionRegistry.getMaxMinorLevel();
		String serverName = ServerVersionRegistry.getMaxVersion();
		if (version != cachedVersion || !serverName.equals(cachedServerName)){
			visibleItems = null;
			cachedVersion = version;
			cachedServerName = serverName;
		}
		// menuItems must have been set through setMenuItems before this point, since the loop
		// reads its length.
		if (visibleItems == null){
			ArrayList itemsList = new ArrayList();
			// iterate through list, finding all items that are available
			// add them to the list
			for ( int i = 0; i < menuItems.length; i++){
				// Only entries whose isAvailable returns true are kept; for example, if 40 of 54
				// entries are available, the cached array has length 40.
				if (menuItems[i].isAvailable()){
					itemsList.add(menuItems[i]);
				}
			}
			visibleItems = new VersionedItem[itemsList.size()];
			// copy the arraylist into our cached items array
			itemsList.toArray(visibleItems);
			// Sorted by VersionedItem's natural ordering, so the cached array is returned ordered,
			// not in table order.
			Arrays.sort(visibleItems);
		}

		return visibleItems;
	}

	/**
	 * Reads the flag array from the context session, so it needs a non-null context.
	 */
	public boolean[] getPanelStates() {
		return context.getSession().getStates();
	}

	/**
	 * These static helpers give other classes in the package access to private fields; refreshOf
	 * shows the logon prompt without checking logonPrompted.
	 */
	static PluginMap pluginsOf(IMAPluginManager thisObj) {
		return thisObj.plugins;
	}

	static VersionedItem[] setMenuItems(IMAPluginManager thisObj, VersionedItem[] items) {
		return thisObj.menuItems = items;
	}

	static VersionedItem[] menuItemsOf(IMAPluginManager thisObj) {
		return thisObj.menuItems;
	}

	static IMAFarmMgr farmMgrOf(IMAPluginManager thisObj) {
		return thisObj.farmMgr;
	}

	static boolean isLogonPromptedOf(IMAPluginManager thisObj) {
		return thisObj.logonPrompted;
	}

	static void refreshOf(IMAPluginManager thisObj) {
		thisObj.showLogonPrompt();
	}

	/**
	 * Returns the value just assigned, so callers can set the flag and test it in a single
	 * expression.
	 */
	static boolean setLogonPrompted(IMAPluginManager thisObj,
			boolean prompted) {
		return thisObj.logonPrompted = prompted;
	}
}
