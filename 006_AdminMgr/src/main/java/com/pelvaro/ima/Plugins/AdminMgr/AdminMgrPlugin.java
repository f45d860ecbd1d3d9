/*
 * Builds and maintains a tree of admin nodes read from a server, and supplies the console with the
 * menus, toolbars, drop targets and details-view tabs for those nodes. onConnectionChanged creates
 * the root and subscribes to two server events. fetchChildren posts enumeration requests, and
 * enumerateGroupReply applies each reply by creating, updating or removing child nodes, recording
 * them in the name and id maps, and telling the registered AdminObjectListeners through
 * notifyListeners. New children of a folder whose permissions are still unknown wait in
 * deferredNodes until getStaticGroupPermissionsReply decides which of them to attach. Repeated
 * requests for one folder are coalesced through enumeratingNames and queuedNames, and the
 * type-based menu checks only succeed for types that registerPlugin has stored in pluginsByType.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrMessages;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrSelection;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrStatus;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminPluginHost;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminTypePlugin;
import com.pelvaro.ima.Ext.AdminMgrSAL.EnumerationListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.NodeFilter;
import com.pelvaro.ima.Ext.DnD.PluginDropTarget;
import com.pelvaro.ima.Ext.DnD.flavors.ObjectFlavor;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionMenu;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.DataTypes.MessageData;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabList;
import com.pelvaro.ima.Ext.Framework.DataTypes.ToolbarGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.extensions.ClientSideExtensionManager;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleServices;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicTools;
import com.pelvaro.ima.Ext.Framework.Tools.StringTools;
import com.pelvaro.ima.Ext.Framework.api.ActionSource;
import com.pelvaro.ima.Ext.Framework.api.ClientExtension;
import com.pelvaro.ima.Ext.Framework.api.DetailsListener;
import com.pelvaro.ima.Ext.Framework.api.DetailsTableSource;
import com.pelvaro.ima.Ext.Framework.api.FilteringExtension;
import com.pelvaro.ima.Ext.Framework.api.MembersModel;
import com.pelvaro.ima.Ext.Framework.api.MessageHandler;
import com.pelvaro.ima.Ext.Framework.plugin.EventBinding;
import com.pelvaro.ima.Ext.Framework.plugin.EventRegistry;
import com.pelvaro.ima.Ext.Framework.plugin.PluginBase;
import com.pelvaro.ima.Ext.MFServerSAL.MFServer;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccess;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeService;
import com.pelvaro.ima.Ext.UserSAL.UserService;
import com.pelvaro.ima.Ext.Widgets.table.DetailsTable;
import com.pelvaro.ima.Ext.Widgets.table.TableRow;
import com.pelvaro.ima.Ext.Widgets.user.UserEntry;

/**
 * This is the main class of the IMA AdminMgr plugin.  In addition to managing
 * local data, this plugin maintains a map of nodes by name and a map of nodes
 * by id.
 */
@SuppressWarnings({"deprecation", "JavadocReference"})
public final class AdminMgrPlugin
		extends PluginBase
		implements AdminManager, ActionSource, DetailsTableSource, AdminPluginHost, MessageHandler
{
	// Tree editor used as the navigation component; initialize creates it once, and each later
	// connection reuses it.
	private ItemEditor treePanel;

	// Cleared while enumerateGroupReply re-attaches an updated node, so onNodeActivated ignores
	// the activation that re-attaching causes; it is set back right after.
	private boolean eventsEnabled = true;

	// Created with the plugin itself; it supplies every action and handles the messages that
	// handleMessage does not route to handleAdminResult.
	private ActionFactory actionFactory = new ActionFactory(this);

	// Created lazily by enumerateGroupReply while MFServer is notifying; each deferred reply adds
	// two consecutive queue entries, the message and then its nodesTouched vector, which may be
	// null.
	private EnumerationBuffer enumerationBuffer;

	/** The primary selection */
	private AdminNode [] primarySelection;

	/**
	 * Primary focus is the one component that should show up as focused.
	 */
	private Object primaryFocus = null;

	/** Hashtable of plugins by object type. */
	private Hashtable pluginsByType = new Hashtable();

	/** Filters that may veto the removal of selected nodes. */
	private ListenerRegistry nodeFilter;

	/** Membership change tracker */
	private AdminObjectListener folderListener;

	private AdminObjectListener membersListener;

	private MembersModel membersModel;

	// Static so that the static helpers getStringResource and getStringOrDefault can read it;
	// initialize loads it again on each call.
	static ResourceBundle resources;

	// True from connect until disconnect, or until a reply arrives at load phase 3 or above; while
	// it is false, enumerateGroupReply updates children in place and notifies listeners itself.
	private boolean subscribed = false;

	/** The title of this plugin. */
	private String title;

	/** The icon to use for the root of the tree. */
	private ObjectId rootIcon = new ObjectId(0L);

	/** Collection of names that are being enumerated */
	private Vector enumeratingNames = new Vector(10);
	// Full names requested again while their enumeration was in flight; each name is stored at
	// most once, and finishEnumeration checks it under the enumeratingNames monitor to choose
	// between a retry and releasing the name.
	private Vector queuedNames = new Vector();

	// Used to subscribe to and unsubscribe from the enumerate and update events.
	private RemoteAccess remoteAccess;

	/** The details view */
	private static ItemPanel mainView;

	/** detect if user is in admin/non-admin mode */
	private boolean adminMode = false;

	// Opens the session on connect, and handleAdminResult decodes its result to set adminMode.
	private RuntimeService runtime;

	// Keyed by getFullName; a new map with capacity 100 and load factor 0.5 is made on each
	// connect.
	private Hashtable nodesByName;

	// Each id a node reports maps to that node, so one node can be reached through several keys.
	private Hashtable nodesById;

	// Returned by getNodeById for a null id and by getNodeByName for a null or empty name; null
	// after a disconnect.
	private AdminNode rootNode;

	/** Nodes held back until their permissions are known. */
	private Hashtable deferredNodes = new Hashtable();

	// Guards deferredNodes: enumerateGroupReply adds to it and getStaticGroupPermissionsReply
	// drains it, possibly on different threads.
	Object deferredLock = new Object();

	/** Storage for pending listeners */
	private Hashtable listenersByItem = new Hashtable(5);

	/** Support for property change notification */
	PropertyChangeSupport changeSupport;

	/** Registered listeners */
	private HashSet listeners = new HashSet();

	// Held by addListener, removeListener and for the whole of notifyListeners, so listener
	// callbacks run while it is held.
	private Object listenerLock = new Object();

	// Tree refresh action; getNodeActions rewrites its text for the current selection.
	private PluginAction refreshAction;

	// Added to the console menu by initActions, starting disabled.
	private PluginAction secondaryAction;

	// Details-view refresh action; getDetailsActions and getMultiDetailsActions relabel it before
	// each use.
	private PluginAction refreshTreeAction;

	// Added to the console toolbar by initActions, starting disabled.
	private PluginAction primaryAction;

	/** Guards the refreshPending field */
	private Object refreshLock = new Object();

	/** Indicates that a refresh has been queued up */
	private boolean refreshPending = false;

	// Extension point for plugins to listen to details events
	private Vector detailsListeners = new Vector();

	// Event codes that fireDetailsEvent compares against; an event type matching neither reaches
	// no listener method.
	public static short EVENT_DETAILS_CREATED = 1;

	public static short EVENT_DETAILS_SELECTED = 2;

	// The details-view action whose enabled state updateActionStates sets.
	private ActionListener actionListener;

	// Fixed identifier that does not depend on any instance state.
	public String toString ()
	{
		return "IMAAdminMgrPlugin";
	}

	// False until getDetailsTabs has created mainView, and false while that view shows a tree.
	public boolean hasEditableView ()
	{
		if (mainView == null) {
			return false;
		}

		return ! getMainView().isTreeView();
	}

	/**
	 * Method getTitle
	 * @return the title of the AdminMgr tree.
	 */
	@SuppressWarnings({"JavaDoc"})
	protected String getTitle ()
	{
		return title;
	}

	/**
	 * Method getRootIcon
	 * @return the icon used at the root of the AdminMgr tree.
	 */
	ObjectId getRootIcon ()
	{
		return rootIcon;
	}

	/**
	 * Method GetID
	 * @return unique plugin ID.
	 */
	public short GetID ()
	{
		// Fixed plugin identifier handed to the framework.
		return 0x4001;
	}

	@Override
	public int getSortOrder ()
	{
		return 0;
	}

	public int getDisplayMode ()
	{
		return 4;
	}

	public int getFlags ()
	{
		return 0;
	}

	/**
	 * Default constructor.
	 */
	public AdminMgrPlugin ()
	{
		// Initialize data members
		this.changeSupport = new PropertyChangeSupport(this);

		// Initialize Remote Access
		this.remoteAccess = new RemoteAccess(this);
	}

	private void initNodeFilter()
	{
		nodeFilter = new ListenerRegistry(this);
	}

	// Runs the setup steps in order: resource bundle, tree panel, runtime service, actions, root
	// icon, and finally the scheduled StartupTask.
	public void initialize()
	{
		resources = loadBundle("Resources.bundle"); //$NON-NLS-1$

		// Keeps an existing tree panel and its helper when initialize runs again.
		if (treePanel == null)
		{
			// Setup the Tree Panel
			treePanel = new ItemEditor(this);
			treePanel.setHelper(new TreeHelper(treePanel));
		}

		// Initialize runtime
		runtime = new RuntimeService(this);

		// These three actions are read before createActions, and the toolbar and menu actions
		// after it.
		refreshTreeAction = actionFactory.getRefreshViewAction();
		refreshAction = actionFactory.getRefreshAction();
		actionListener = actionFactory.getDetailsViewListener();

		actionFactory.createActions();

		primaryAction = actionFactory.getToolbarAction();
		secondaryAction = actionFactory.getMenuAction();

		// Set up the root icon
		ImageIcon icon = loadIcon("Resources/farm.gif", ""); //$NON-NLS-1$ //$NON-NLS-2$

		// Without the icon, rootIcon keeps its ObjectId(0L) default.
		if (icon != null)
		{
			rootIcon = getFrame().registerIcon(icon);
		}

		// The rest of startup is handed to StartupTask through schedule.
		schedule(new StartupTask(this));
	}

	// Called on each connect; every call adds a new toolbar group and a new menu to the console,
	// both holding actions that start disabled.
	private void initActions()
	{
		primaryAction.setEnabled(false);
		secondaryAction.setEnabled(false);

		ToolbarGroup group = new ToolbarGroup(this);
		group.add(primaryAction);
		ConsoleServices.getConsole().addToolbarGroup(group);

		ActionMenu menu = new ActionMenu(this, null);
		menu.add(secondaryAction);
		ConsoleServices.getConsole().addMenu(menu);
	}

	// Enables the details-view action only for a selection of exactly one non-null node with at
	// least one extension whose supportsView(node, 2) is true.
	private void updateActionStates ()
	{
		ClientSideExtensionManager ca = ConsoleServices.getSession().getExtensionManager() ;

		AdminNode [] nodes = getPrimarySelection();

		boolean ena = false;

		if (nodes != null && nodes.length == 1 && nodes[0] != null)
		{
			Vector v = ca.getExtensions (nodes[0]);

			if (v!= null)
			{
				Enumeration e = v.elements();
				while (e.hasMoreElements())
				{
					ClientExtension cd = (ClientExtension) e.nextElement();
					// The OR collects results over all extensions, so one true is enough; for
					// example false, true, false gives enabled.
					ena |= cd.supportsView(nodes[0], 2);
				}
			}

			ConsoleServices.getConsole().setActionEnabled(actionListener, ena);
		}
		else ConsoleServices.getConsole().setActionEnabled(actionListener, false);
	}

	/**
	 * Upcall override for main message parsing logic.
	 * @param  message the message to be processed.
	 *
	 * @return the result of the handler that processed the message.
	 */
	public int handleMessage (final Message message)
	{
		// Keeps the low 15 bits of the code, so a code of 0x8258 gives 0x0258.
		int nPluginID = (0x7FFF & message.getCode());

		// Get Command
		short messageType;
		// A zero status selects the request command, and any other status the reply command.
		if (message.getStatus() == 0)
		{
			messageType = message.getCommand();
		}
		else
		{
			messageType = message.getReplyCommand();
		}

		// Only this one plugin and command pair goes to handleAdminResult; every other message
		// goes to actionFactory, and its result is returned unchanged.
		if (nPluginID == 0x0258 && messageType == 0x002D)
		{
			return handleAdminResult(message);
		}
		else
		{
			int i = actionFactory.handleMessage(message);
			return i;
		}
	}

	/** Register message handlers. */
	public void registerEventHandlers (EventRegistry registry)
	{
		// The method-name strings match OnEnumerateGroup and OnUpdateObjects2 below, so renaming
		// either method needs the same change here.
		registry.register(EventBinding.create(
				AdminMgrMessages.ENUMERATE_GROUP_EVENT,
				0x16,
				this,
				"OnEnumerateGroup")); //$NON-NLS-1$

		registry.register(EventBinding.create(
				AdminMgrMessages.UPDATE_OBJECTS2,
				0x16,
				this,
				"OnUpdateObjects2")); //$NON-NLS-1$
	}

	// The connected branch rebuilds the maps, root, subscriptions, session and actions; the other
	// branch undoes the subscriptions, maps and tree.
	public void onConnectionChanged()
	{
		if (connection != null && connection.isConnected())
		{
			// Set for the session's lifetime and cleared in the disconnect branch.
			MFServer.setHiddenMessages (new int[] { 2 });

			// Fresh maps for each connection, so no node from a previous server can be found.
			nodesByName = new Hashtable(100, 0.5f);
			nodesById = new Hashtable(100, 0.5f);

			// At this point, we are attached to a server.
			rootNode = AdminNode.createRoot (this);
			// The root takes kind 1, object type 294 and the farm name as its label; the menu
			// builders check for type 294 to recognize children of the root.
			rootNode.setNodeKind((short) 1);
			rootNode.setObjectType((short) 294);
			rootNode.setIconId(rootIcon);
			rootNode.setDisplayName(connection.getFarmName());
			rootNode.setDeletable(false);
			// The root goes into the maps, although getNodeByName and getNodeById answer empty
			// keys with rootNode directly.
			addNode(rootNode);

			treePanel.setRoot(rootNode);
			treePanel.setRootVisible(true);

			// Subscribe this Plugin instance to event notification
			remoteAccess.subscribe ((short) 0x16, AdminMgrMessages.ENUMERATE_GROUP_EVENT);
			remoteAccess.subscribe ((short) 0x16, AdminMgrMessages.UPDATE_OBJECTS2);
			// Set only after both subscriptions; enumerateGroupReply can clear it again at load
			// phase 3 or above.
			subscribed = true;

			// Reset on each connect; only a successful result in handleAdminResult turns it on,
			// which switches fetchChildren to the user-scoped request.
			adminMode = false;

			// handleAdminResult reads its result through this same runtime.
			runtime.openSession(this, 0, (short) 1, (short) 0x16);

			// Admin actions are enabled when any of permission indexes 12, 85, 84 or 112 is set,
			// so only p[84] true still enables them; a null array leaves the earlier setting as it
			// was.
			boolean [] p = ConsoleServices.getSession().getPermissions();
			if (p != null)
			{
				if (!p[12] && !p[85] && !p[84] && !p[112])
					actionFactory.setAdminEnabled (false);
				else actionFactory.setAdminEnabled (true);
			}

			// Actions are registered before the tree becomes the navigation component.
			initActions();

			getFrame().setNavigationComponent(treePanel.getViewComponent());
			treePanel.activate();
		}
		else
		{
			// Disconnect branch: subscriptions, maps, tree and navigation component are torn down
			// in that order.
			MFServer.clearHiddenMessages();

			// enumerateGroupReply may already have dropped the enumerate-event subscription at
			// load phase 3, so it is only removed here while still recorded as subscribed.
			if (subscribed)
			{
				remoteAccess.unsubscribe((short) 0x16, AdminMgrMessages.ENUMERATE_GROUP_EVENT);
			}

			remoteAccess.unsubscribe((short) 0x16, AdminMgrMessages.UPDATE_OBJECTS2);
			subscribed = false;

			// We have to remove all the nodes, the connection is gone.
			nodesByName.clear();
			// The maps are emptied in place; a later connect replaces them with new ones.
			nodesById.clear();
			rootNode = null;

			treePanel.clearTree();
			treePanel.setRootVisible(false);
			getFrame().setNavigationComponent ((JComponent) null);

			treePanel.deactivate();
		}
	}

	// Sets adminMode from the runtime result and reloads the root, so the root's children are
	// fetched again with the request kind that matches the new mode; it reports 0 whatever the
	// result.
	private int handleAdminResult(final Message message)
	{
		adminMode = (runtime.readResult(message).code ==
			    ImaResult.IMA_RESULT_SUCCESS);

		// reload the root so that the nodes reflect the admin mode
		loadNode (rootNode);

		return 0;
	}

	/**
	 * Method getTreePanel
	 * @return the tree widget used to display the AdminMgr tree.
	 */
	public ItemEditor getTreePanel()
	{
		return treePanel;
	}

	public void setTreeEnabled (boolean enabled)
	{
		if (treePanel != null) {
			treePanel.setEnabled (enabled);
		}
	}

	public boolean isSelectable (AdminNode node)
	{
		return treePanel.isSelectable (node);
	}

	public void updateSelection (Vector v)
	{
		if (mainView != null)
		{
			mainView.selectItems (v);
		}
	}

	public void addDropTarget (PluginDropTarget dt)
	{
		treePanel.getDropManager().addTarget (dt);
	}

	public void removeDropTarget (PluginDropTarget dt)
	{
		treePanel.getDropManager().removeTarget (dt);
	}

	// Backed by a HashSet, so adding a listener that is already present returns false and changes
	// nothing.
	public boolean addListener (AdminObjectListener l)
	{
		synchronized (listenerLock)
		{
			return listeners.add (l);
		}
	}

	public boolean removeListener (AdminObjectListener l)
	{
		synchronized (listenerLock)
		{
			return listeners.remove (l);
		}
	}

	// The filter registry is created on first use here, in removeNodeFilter or in selectNode.
	public boolean addNodeFilter (NodeFilter filter)
	{
		if (nodeFilter == null)
		{
			initNodeFilter();
		}

		return nodeFilter.addFilter(filter);
	}

	public boolean removeNodeFilter (NodeFilter filter)
	{
		if (nodeFilter == null)
		{
			initNodeFilter();
		}

		return nodeFilter.removeFilter(filter);
	}

	// Coalesces concurrent callers: while an enumeration of the node is pending, a new listener
	// only joins the pending vector and is told together with the others when that enumeration
	// ends.
	public synchronized void enumerateNode (final AdminNode node,
			EnumerationListener listener)
	{
		Vector pendingListeners = (Vector) listenersByItem.get (node);

		if (pendingListeners != null)
		{
			pendingListeners.add (listener);
			return;
		}

		// No one asked for this node recently, start new
		pendingListeners = new Vector(5);
		pendingListeners.add (listener);
		listenersByItem.put (node, pendingListeners);
		// Walks the subtree, issuing a fetch for each unloaded container and marking the listener
		// pending for each fetch that waits on a server reply.
		enumerateRecursive (node, listener);

		synchronized (listener)
		{
			// A pending count of zero means nothing is waiting on a reply, for example when every
			// container below is already loaded, so every waiting listener is told at once and the
			// entry is dropped.
			if (listener.getPendingCount() == 0)
			{
				Vector v = (Vector) listenersByItem.get (node);

				for (int i = 0; i < v.size(); i++)
				{
					EnumerationListener l = (EnumerationListener) v.get(i);
					l.nodeEnumerated (node);
				}

				listenersByItem.remove (node);
				return;
			}
		}

		( new ListenerNotifier (this, listener, node)).execute();
	}

	private void enumerateRecursive (final AdminNode node,
			EnumerationListener listener)
	{
		// Only containers are of interest for this method
		if (!node.isContainer())
		{
			return;
		}

		// Recurse into the children if this node is already loaded
		if (node.loaded)
		{
			// Already loaded containers are descended depth first, so only the unloaded containers
			// below them are fetched.
			Enumeration childEnum = node.children();

			while (childEnum != null && childEnum.hasMoreElements())
			{
				enumerateRecursive ((AdminNode) childEnum.nextElement(),
							   listener);
			}
		}
		else
		{
			// Each unloaded container gets its own fetch with a NodeEnumerationHandler bound to
			// this listener.
			fetchChildren (node, new NodeEnumerationHandler(this, listener));

			// A custom loader fills the children inside fetchChildren with no reply to wait for,
			// so the listener is not marked pending for it.
			if ( !node.hasCustomLoader())
			{
				synchronized (listener)
				{
					listener.setPending (true);
				}
			}
		}

	}

	// Non-containers count as loaded; for containers, the value returned is node.loaded as it
	// stands after the call.
	public boolean ensureLoaded (final AdminNode node)
	{
		// Nodes that are not containers count as loaded
		if (!node.isContainer())
		{
			return true;
		}

		if (!node.loaded)
		{
			loadNode (node);
		}

		// A custom loader sets loaded before fetchChildren returns; for a server request it is set
		// when enumerateGroupReply handles a complete enumeration.
		return node.loaded;
	}

	public int loadNode (final AdminNode node)
	{
		return loadNodeTree (node, false);
	}

	// Fetches the node, then, when loadChildren is set, recurses only into children that are
	// already loaded, using the children present at this moment, before any reply has arrived.
	public int loadNodeTree (final AdminNode node, final boolean loadChildren)
	{
		int res = fetchChildren (node, new ChildFetchHandler(this));

		if (loadChildren)
		{
			Enumeration e = node.children();
			if (e != null)
			{
				while (e.hasMoreElements())
				{
					AdminNode child = (AdminNode) e.nextElement();
					if (child.loaded)
					{
						res = loadNodeTree (child, loadChildren);
					}
				}
			}
		}

		// fetchChildren returns IMA_RESULT_SUCCESS on every path, so res reports success.
		return res;
	}

	/**
	 * Requests the children of a node.
	 *
	 * @param node : Node whose children are to be fetched.
	 * @param loadHandler : handler of the reply.
	 */
	private int fetchChildren (final AdminNode node,
			MessageHandler loadHandler )
	{
		// Non-containers have nothing to fetch.
		if (!node.isContainer())
		{
			return ImaResult.IMA_RESULT_SUCCESS;
		}

		// check if we are still connected
		if (! connection.isConnected())
		{
			// While disconnected nothing is sent and the node stays unloaded, yet success is still
			// reported.
			return ImaResult.IMA_RESULT_SUCCESS;
		}

		// The extension looked up with kind 2 loads the children itself; the node counts as loaded
		// only when loadChildren returns true, and no name bookkeeping takes place.
		if (node.hasCustomLoader())
		{
			// the children are loaded by the extension of the node
			ClientExtension cd = ConsoleServices.getSession().getExtensionLookup().findExtension (node,
					(short) 2);

			if (cd != null && cd.loadChildren (node))
			{
				node.loaded = true;
			}

			return ImaResult.IMA_RESULT_SUCCESS;
		}

		// Because there can be a race condition caused
		// from the load event and the click event on the node,
		// we need to guard against other plugins with different implementations
		// of synchronization from calling this thread in rapid succession
		// for the same, potentially unexpanded node.

		synchronized (enumeratingNames)
		{
			// The full name is the key for coalescing requests.
			String name = node.getFullName();

			// A name already in flight is queued once however many requests arrive; three clicks
			// during one fetch give one queued entry and one retry.
			if (enumeratingNames.contains (name))
			{
				// Queue the name for another enumeration
				if (!queuedNames.contains (name))
					queuedNames.add (name);

				return ImaResult.IMA_RESULT_SUCCESS;
			}

			// The name stays marked until finishEnumeration runs for its request, and every reply
			// path there must call it, or later requests for this folder would only ever be
			// queued.
			enumeratingNames.add (name);

			// The request payload starts with the folder name, with null sent as an empty string.
			MessageData reqInfo = new MessageData();
			String folderName = node.getFolderName();

			if (null == folderName)
				folderName = "";

			reqInfo.writeString (folderName);

			// attach it to the node
			node.setRequestData(reqInfo);

			// The command is the node's plugin id, replaced by 22 when the low two flag bits equal
			// 1: flags 5 (binary 101) give 22, while flags 3 keep the plugin id.
			short command = node.getPluginId();

			if (1 == (3 &  node.getFlags()))
				command = 22;

			Message cdo;

			// In admin mode the caller's identity follows the folder name: without a SID, the user
			// name and then the length-prefixed domain bytes, with length 0 when there are none;
			// with a SID, an empty user name and then the length-prefixed SID.
			if ( adminMode )
			{
				UserEntry ue;
					ue = UserService.getCurrentUser();

				byte[] sid;
				sid = ue.getSid();

				if (sid == null)
				{
					reqInfo.writeString (ue.getUserName());
					byte[] byDomainName = ue.getDomainName();
					if (byDomainName != null)
					{
						reqInfo.writeInt (byDomainName.length);
						reqInfo.writeBytes (byDomainName);
					}
					else
					{
						reqInfo.writeInt (0);
					}
				}
				else
				{
					reqInfo.writeString (""); //User name
					reqInfo.writeInt (sid.length); //Sid length
					reqInfo.writeBytes (sid); //Sid byte array
				}

				cdo = createUserRequest ( command,
						AdminMgrMessages.ENUMERATE_GROUP_FOR_USER,
						reqInfo,
						loadHandler );
			}
			else
			{
				// Outside admin mode the plain enumerate request carries only the folder name.
				cdo = createRequest ( command,
						AdminMgrMessages.ENUMERATE_GROUP,
						reqInfo,
						loadHandler );
			}

			// The name is stored as the tag so that finishEnumeration can read the key back from
			// the message with getTag.
			cdo.setTimeout (240);
			cdo.setTag((Object) name);

			// atomically send an enumeration request
			int res = postEvent (cdo );

			// A failed send is finished at once, so the name is either released or retried instead
			// of staying marked.
			if (res != ImaResult.IMA_RESULT_SUCCESS)
			{
				System.out.println ("IMAAdminMgrPlugin: EnumerateGroup2 postEvent failed for "
						+ name);
				finishEnumeration(cdo );
			}
		}

		// Success is returned even when postEvent failed, since that case has already been handled
		// above.
		return ImaResult.IMA_RESULT_SUCCESS;
	}

	// The one-argument form used by OnEnumerateGroup, which collects no touched folders.
	private int enumerateGroupReply (final Message message)
	{
		return enumerateGroupReply (message, null);
	}

	/**
	 * Ends an enumeration and restarts it if another request for the same
	 * name was queued meanwhile.
	 */
	private void finishEnumeration(final Message message)
	{
		// Runs under the same monitor as fetchChildren, so checking queuedNames and releasing the
		// name cannot interleave with a new request for the same folder.
		synchronized (enumeratingNames)
		{
			// The tag has to be the String name set in fetchChildren; this holds for the request
			// message passed on a send failure too.
			String name = (String) message.getTag();

			// When a request is queued, the name stays marked in flight and a new thread runs the
			// retry; otherwise the name is freed for the next request.
			if (queuedNames.contains (name))
			{
				//Try again.
				(new Thread(new RetryEnumerationTask(this, name ))).start();
			}
			else
			{
				enumeratingNames.remove (name);
			}
		}
	}

	/**
	 * This method is the callback for EnumerateGroup. Depending on the
	 * message read from the system queue, this method creates and adds
	 * nodes for the enumerated group to the tree.
	 *
	 * @param message
	 * @param nodesTouched receives the enumerated folders, may be null
	 * @return int
	 */
	private int enumerateGroupReply (final Message message, final Vector nodesTouched)
	{
		// The early error exits return this FAILURE value.
		int res = ImaResult.IMA_RESULT_FAILURE;

		int version = getServerVersion();

		// While MFServer is notifying, the reply is deferred and success is reported; the name
		// stays marked until the buffered reply is processed.
		if (MFServer.isNotifying())
		{
			//Buffer until notification is completed;
			if (enumerationBuffer == null)
			{
				enumerationBuffer = new EnumerationBuffer(this);
			}
			enumerationBuffer.queue.add( message);
			enumerationBuffer.queue.add (nodesTouched);
			return ImaResult.IMA_RESULT_SUCCESS;
		}

		// From load phase 3 on, the enumerate-event subscription is dropped once, and messages
		// carrying the event code are released without being applied.
		if (MFServer.getLoadPhase() >= 3)
		{
			if (subscribed)
			{
				remoteAccess.unsubscribe((short) 0x16, AdminMgrMessages.ENUMERATE_GROUP_EVENT);
				subscribed = false;
			}

			if (message.getCode() == AdminMgrMessages.ENUMERATE_GROUP_EVENT)
			{
				finishEnumeration (message);
				return ImaResult.IMA_RESULT_SUCCESS;
			}
		}


		// On any non-zero status the name is released and FAILURE returned; status 2 additionally
		// shows a timeout message.
		if (message.getStatus() != 0)
		{

			if (message.getStatus() == 2)
			{
				ConsoleServices.getConsole().showMessage(
						PluginBase.getLocalizedString (resources,
								"EnumerateGroupTimeOut",
							"A timeout has occured while expanding the node. Try Refresh."
						),
						PluginBase.getLocalizedString (resources,
							"ExpandNode",
							"Expand Tree Node"
						), 0
				);
			}

			finishEnumeration (message);
			return res;
		}

		// Check if Folders loaded successfully. If they did then
		// update response status to true
		if (null != connection && connection.isConnected())
		{
			// Read the result of this enumerate.
			ImaResult eReply = new ImaResult(ImaResult.IMA_RESULT_FAILURE);

			// A truncated payload leaves eReply at FAILURE, so it is handled as an error below.
			try
			{
				eReply = message.readResult();
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				System.out.println ("IMAdminMgrPlugin: enumerateGroupReply readIMAResult failure " + e);
			}

			// For an error result the user sees one of two messages, the name is released, and
			// SUCCESS is returned rather than FAILURE.
			if (eReply.code != ImaResult.IMA_RESULT_SUCCESS)
			{
				if (eReply.code == ImaResult.IMA_RESULT_NODE_NOT_FOUND)
				{
					ConsoleServices.getConsole().showMessage(
						PluginBase.getLocalizedString (resources,
							"NodeNotFound",
							"The node is obsolete, please refresh the parent node."
						),
						PluginBase.getLocalizedString (resources,
							"ExpandNode",
							"Expand Tree Node"
						), 0
					);
				}
				else
				{
					ConsoleServices.getConsole().showMessage(
						PluginBase.getLocalizedString (resources,
							"ExpandNodeError",
							"Error when expanding the tree, please refresh the parent node."
						),
						PluginBase.getLocalizedString (resources,
							"ExpandNode",
							"Expand Tree Node"
						), 0
					);
				}

				finishEnumeration (message );
				return ImaResult.IMA_RESULT_SUCCESS;
			}

			// Payload: a count of group records, and for each record a type, the group's full
			// name, a member count and then the members.
			short nEnum = message.readShort();
			while (nEnum-- > 0)
			{
				short nEnumType = message.readShort();
				String enumGroup = message.readString();

				// The group must already be in the name map; an unknown group releases the name
				// and abandons the rest of the reply, returning FAILURE.
				AdminNode folderNode = getNodeByName (enumGroup);

				if (folderNode == null)
				{
					System.out.println ("IMAdminMgrPlugin: Could not find parent with DN="
									+ enumGroup + "!");
					finishEnumeration (message);
					return res;
				}
				// Permissions are queried when the server version is at least 2, the folder's low
				// two flag bits equal 1 and the session lacks permission 3; the same test defers
				// new children below.
				if (version >= 2 && 1 == (3 &  folderNode.getFlags()) &&
					 ! ConsoleServices.getSession().hasPermission (3))
						queryGroupPermissions (folderNode);

				// Each folder named in the reply is collected, once per record.
				if (nodesTouched != null)
				{
					nodesTouched.add (folderNode);
				}

				// A complete enumeration of a loaded folder replaces its children
				if (nEnumType == 0 && folderNode.loaded)
				{
					// We dont want events when removing the children
					folderNode.clearChildren (false);
				}

				// For a complete enumeration (type 0) of a loaded folder, the old children have
				// just been removed without events, so the members below repopulate it.
				short listMemberCount = message.readShort();

				// Declared per group record; the block after the type branches reads whatever the
				// current member left in them.
				AdminNode addNode = null;
				AdminNode existingNode = null;

				// The count is decremented after the test, so a count of 3 leaves 2, 1 and 0
				// inside the loop; type 2 relies on 0 to find its last member.
				while (listMemberCount-- > 0)
				{
					// Types 2 and 3 name each member relative to its group before any node data.
					if (nEnumType == 2 || nEnumType == 3)
					{
						// Recreate enum node name. This must be added to the hashtable
						String objectID = message.readString();

						// The relative name is joined with a slash unless the group is the root:
						// group "A/B" and member "C" give "A/B/C", while group "" gives "C".
						if (enumGroup != null && !enumGroup.equals(""))
						{
							objectID = enumGroup + "/" + objectID;
						}

						existingNode = getNodeByName (objectID);

						// Type 3 updates members: a known node is re-read and re-attached, or
						// detached if no longer valid; an unknown one is read and announced with
						// reason 1 but not attached to the tree.
						if (nEnumType == 3)
						{
							if (existingNode != null)
							{
								existingNode.readFrom (message);

								if (existingNode.isValid())
								{
									eventsEnabled = false;
									AdminNode parentNode = (AdminNode) existingNode.getParent();
									// Use this to signal the the tree to ignore the expansion and any enumeration events
									parentNode.ignoreEvents = true;
									// Records whether the node was the console selection before
									// re-attaching it.
									int selectionEnabled = (existingNode == ConsoleServices.getConsole().getSelectedNode() ? 1 : 0);
									existingNode.attachTo (parentNode);
									objectAdded (existingNode);
									parentNode.ignoreEvents = false;

									if (selectionEnabled != 0)
									{
										isSelectable (existingNode);
									}
									eventsEnabled = true;

									notifyListeners (existingNode, 3);
								}
								else
								{
									existingNode.attachTo (null);
								}
							}
							else
							{
								addNode = new AdminNode (this);
								addNode.readFrom (message);

								if (addNode.isValid())
								{
									notifyListeners (addNode, 1);
								}
							}
						}
						else if (nEnumType == 2 && listMemberCount == 0)
						{
							// Only the last member of a type 2 record carries a node record; its
							// leading status code is peeked and the node is read only when that
							// status is not in progress.
							try
							{
								short sCode = message.readShort();
								// Peek at the status code, then step back so the node reads it
								message.skip (-2);

								// readShort followed by skip(-2) leaves the stream at the status
								// code, so readFrom sees the complete record.
								if (! AdminMgrStatus.isInProgress (sCode))
								{
									addNode = new AdminNode (this);
									addNode.readFrom (message);

									notifyListeners (addNode, 2);
								}
							}
							catch (ArrayIndexOutOfBoundsException e)
							{
							}
						}
					}
					else
					{
						// Other types carry full node data for each member.
						addNode = new AdminNode (this);
						addNode.readFrom (message );

						// With no subscription, a complete enumeration of a loaded folder updates
						// the child whose id matches in place instead of adding a new node.
						if (! subscribed && folderNode.loaded && nEnumType == 0)
						{
							// Update the child with the same id in place
							Enumeration childEnum = folderNode.getChildren (false);
							AdminNode child = null;

							while (child == null && childEnum != null && childEnum.hasMoreElements())
							{
								AdminNode candidate = (AdminNode) childEnum.nextElement();

								if (addNode.getId().equals (candidate.getId()))
								{
									child = candidate;
								}
							}

							// The matching child takes the new data and name and is re-attached
							// with events held off, like a type 3 update, then marked modified.
							if (child != null)
							{
								child.copyFrom (addNode);
								child.setName (addNode.getName());

								if (child.isValid())
								{
									eventsEnabled = false;
									AdminNode parentNode = (AdminNode) child.getParent();
									parentNode.ignoreEvents = true;
									int selectionEnabled = (child == ConsoleServices.getConsole().getSelectedNode() ? 1 : 0);
									child.attachTo (parentNode);
									objectAdded (child);
									parentNode.ignoreEvents = false;

									if (selectionEnabled != 0)
									{
										isSelectable (child);
									}
									eventsEnabled = true;
									child.modified = true;

									notifyListeners (child, 3);
								}
								else
								{
									child.attachTo (null);
								}

								// Cleared so that the generic block below does not add the same
								// node a second time.
								addNode = null;
							}
						}
					}

					// Types other than 3 are applied here, but only for a complete enumeration or
					// an already loaded folder.
					if (nEnumType != 3)
					{
						// For a partial enumeration, check if the parent was
						// already loaded
						if (nEnumType == 0 || folderNode.loaded)
						{
							// Type 2 removes the named child, with events, when it exists.
							if (nEnumType == 2)
							{
								if (null != existingNode)
								{
									folderNode.removeChild (existingNode, true);
								}
							}
							else if (addNode != null)
							{
								String objectID = addNode.getName();

								if (enumGroup != null && !enumGroup.equals(""))
								{
									objectID = enumGroup + "/" + objectID;
								}

								// Looks up the member under its full name to tell an update from a
								// new node.
								existingNode = getNodeByName (objectID);
								if (existingNode != null)
								{
									if (addNode.isValid())
									{
										// An existing node that passes the filter takes the new
										// data, and one the filter rejects is removed from both
										// the tree and the maps; either way listeners are told
										// only while unsubscribed.
										if (acceptsNode(addNode))
										{
											// Update the existing node
											existingNode.copyFrom (addNode);
											existingNode.modified = true;
											if ( ! subscribed)
												notifyListeners (
													existingNode,
													3);
										}
										else
										{
											// The node is filtered out, remove it
											folderNode.removeChild (existingNode, true);
											removeNode (objectID);
											if ( ! subscribed)
												notifyListeners (
													existingNode,
													2);
										}
									}
								}
								else if (addNode.isValid())
								{
									// A new valid node is flagged pending and modified, then
									// either parked by id until its folder's permissions arrive,
									// or attached at once when the filter accepts it.
									addNode.pending = true;
									addNode.modified = true;

									// Nodes of a folder whose permissions are still unknown
									// wait until the permissions reply arrives
									if (version >= 2 && 1 == (3 &  folderNode.getFlags()) &&
										 ! ConsoleServices.getSession().hasPermission (3))
									{
										synchronized (deferredLock)
										{
											deferredNodes.put (addNode.getId(), addNode);
										}
									}
									else if (acceptsNode(addNode))
											{
												addNode.attachTo (folderNode);
											}

									// The reason 1 notice depends only on the subscription state
									// and on whether the folder is loaded.
									if (! subscribed && folderNode.loaded)
									{
										notifyListeners(
											addNode,
											1);
									}
								}
							}
						}
					}
				}

				// In case this was a full enumeration, mark the parent as loaded
				if (nEnumType == 0)
				{
					// The first complete enumeration marks the folder loaded; later ones reload
					// its children instead.
					if (folderNode.loaded)
					{
						folderNode.reloadChildren();
					}
					else
					{
						folderNode.loaded = true;
					}
				}

				// The folder notice is held back while its permissions are pending, and
				// getStaticGroupPermissionsReply sends it after attaching the allowed nodes.
				if (version < 2 || 1 !=  (3 & folderNode.getFlags()) ||
						ConsoleServices.getSession().hasPermission (3))
					notifyListeners (folderNode, 0);

				// A details view showing this folder is refreshed so it lists the new children.
				if (mainView != null && ! mainView.isTreeView())
				{
					// Refresh the details view if it shows this folder
					if (folderNode == ConsoleServices.getConsole().getSelectedNode())
					{
						mainView.refreshContents();
					}
				}
			}

			// The name is released once, after every group record has been applied.
			finishEnumeration(message);
		}
		else
		{
			// A reply arriving while disconnected only releases the name.
			finishEnumeration (message);
			return ImaResult.IMA_RESULT_FAILURE;
		}

		return ImaResult.IMA_RESULT_SUCCESS;
	}

	// Only an extension that implements FilteringExtension can reject a node; without one the node
	// is accepted.
	private boolean acceptsNode(AdminNode node)
	{
		ClientExtension cd = ConsoleServices.getSession().getExtensionManager().getExtension(node);

		if (cd instanceof FilteringExtension)
		{
			return ((FilteringExtension) cd).isNodeAllowed (node);
		}

		return true;
	}

	// In this class, reason 0 follows a folder's enumeration or a child removal, 1 marks a new
	// node, 2 a removal and 3 an update.
	private void notifyListeners (final AdminNode node, int reason)
	{
		synchronized (listenerLock)
		{
			for (Iterator iter = listeners.iterator(); iter.hasNext();)
			{
				AdminObjectListener l = (AdminObjectListener) iter.next();
				l.objectChanged (node, reason);
			}
		}
	}

	/**
	 * Sends a request for all static membership relations as an alternative to
	 * individual permissions queries.
	 *
	 */
	public void queryGroupPermissions (AdminNode refreshNode)
	{
		// A missing group name is sent as an empty string.
		String groupName = refreshNode.getFullName();

		// A missing group name is sent as an empty string.
		if (groupName == null)
		{
			groupName = "";
		}

		GroupMembershipHandler loadHandler = new GroupMembershipHandler(this);

		MessageData reqInfo = new MessageData();
		reqInfo.writeString (groupName);

		// The command code is sent with bit 0x8000 set, and the reply goes to a
		// GroupMembershipHandler.
		RequestMessage cdo = createUserRequest ((short) 0x16,
				(short) (AdminMgrMessages.GET_STATIC_GROUP_PERMISSIONS | 0x8000),
				reqInfo,
				loadHandler );

		// The request is allowed two retries.
		cdo.setRetryCount((short) 2);
		postEvent(cdo);
	}

	public int getStaticGroupPermissionsReply(final Message message)
	{
		// The early exits return this FAILURE value, and the deferred nodes stay parked on them.
		int res = ImaResult.IMA_RESULT_FAILURE;

		boolean [] perms = ConsoleServices.getSession().getPermissions();

		// We need to sort out the data and dispatch
		// to the several nodes involved
		if (message.getStatus() != 0)
		{
			// Status 2 shows the same timeout message as an enumeration.
			if (message.getStatus() == 2)
			{
				ConsoleServices.getConsole().showMessage(
					PluginBase.getLocalizedString (resources,
						"EnumerateGroupTimeOut",
						"A timeout has occured while expanding the node. Try Refresh."
					),
					PluginBase.getLocalizedString (resources,
						"ExpandNode",
						"Expand Tree Node"
					), 0
				);
			}

			return res;
		}

		if (null != connection && connection.isConnected())
		{
			// Read the result of this request.
			ImaResult eReply = message.readResult();

			// Like enumerateGroupReply, an error result shows a message and reports SUCCESS.
			if (eReply.code != ImaResult.IMA_RESULT_SUCCESS)
			{
				if (eReply.code == ImaResult.IMA_RESULT_NODE_NOT_FOUND)
				{
					ConsoleServices.getConsole().showMessage(
						PluginBase.getLocalizedString (resources,
							"NodeNotFound",
							"The node is obsolete, please refresh the parent node."
						),
						PluginBase.getLocalizedString (resources,
							"ExpandNode",
							"Expand Tree Node"
						), 0
					);
				}
				else
				{
					ConsoleServices.getConsole().showMessage(
						PluginBase.getLocalizedString (resources,
							"ExpandNodeError",
							"Error when expanding the tree, please refresh the parent node."
						),
						PluginBase.getLocalizedString (resources,
							"ExpandNode",
							"Expand Tree Node"
						), 0
					);
				}

				return ImaResult.IMA_RESULT_SUCCESS;
			}

			// Payload: the group name, a count of object ids, and for each id a count of
			// permission ids followed by the ids themselves.
			String groupName = message.readString();

			AdminNode node = getNodeByName (groupName);
			if (node == null)
			{
				// An unknown group leaves every deferred node in place.
				return res;
			}

			int oidCount = message.readInt();
			Vector oids = new Vector();
			Vector legal = new Vector();


			// An object is allowed when it lists no permissions, or when any listed permission is
			// granted.
			for (int i = 0; i < oidCount; i++)
			{
				boolean allowed = false;

				ObjectId oid = message.readObjectId();
				int permsCt = message.readInt();
				if (permsCt != 0)
				{
					for (int j = 0; j < permsCt; j++)
					{
						int permId = message.readInt();

						short objId = oid.getType();
						// For object types 0x0017 and 0x0019, a server version above 3 with
						// delegation enabled lets the delegation decide; everything else is
						// checked against the session's permission array.
						if ((objId == 0x0017 ||
								objId == 0x0019) &&
							MFServer.getVersion() > 3 &&
							connection.getDelegation().isEnabled())
						{
							if ( ! allowed &&
								(connection.getDelegation().hasPermission (objId,
										permId)))
							{
								allowed = true;
							}
						}
						else if (! allowed && perms != null &&
								permId >= 0 && permId < perms.length &&
								perms[permId] == true)
						{
							allowed = true;
						}
					}
				}
				else
				{
					allowed = true;
				}

				oids.add (oid);
				legal.add (Boolean.valueOf (allowed));
			}

			// Every listed id leaves deferredNodes whether or not it is allowed, and only allowed
			// ones are attached to the group; ids not listed stay deferred.
			synchronized (deferredLock)
			{
				for (int i = 0; i < oids.size(); i ++ )
				{
					AdminNode orphan = (AdminNode) deferredNodes.remove (oids.get (i));
					if (((Boolean) legal.get (i)).booleanValue() && orphan != null)
					{
						orphan.attachTo (node);
					}
				}

				// Sends the folder notice that enumerateGroupReply held back for this group.
				notifyListeners(node, 0);
			}

			return ImaResult.IMA_RESULT_SUCCESS;
		}

		// A reply arriving while disconnected changes nothing.
		return ImaResult.IMA_RESULT_FAILURE;
	}

	public void refreshNode (final AdminNode node)
	{
		if (node != null)
		{
			// Let the extension of the node refresh it
			ClientExtension cd = null;

			// An extension found with kind 3 refreshes the node first, then a container is fetched
			// again together with its loaded descendants.
			cd = ConsoleServices.getSession().getExtensionLookup().findExtension (node,
					(short) 3);

			if (cd != null)
			{
				cd.refresh (node);
			}

			// do we need to sync the node?
			if (node.isContainer())
				loadNodeTree (node, true);
		}
	}

	// Synchronized; an existing entry with the same name or id is overwritten, and change
	// listeners get an AdminMgr_ObjectAdded event with old value null.
	public synchronized void addNode (final AdminNode node)
	{
		String name = node.getFullName();

		nodesByName.put (name, node);

		// Each id the node reports is mapped, so getNodeById finds it under any of them.
		Vector ids = node.getIds();
		if (ids != null)
		{
			for (Iterator iter = ids.iterator(); iter.hasNext();)
			{
				ObjectId id = (ObjectId) iter.next();

				nodesById.put (id, node);
			}
		}

		changeSupport.firePropertyChange ("AdminMgr_ObjectAdded", null, node);
	}

	// Also removes every id of the removed node, and returns that node or null.
	public synchronized AdminNode removeNode (final String name)
	{
		AdminNode removed = (AdminNode) nodesByName.remove (name);
		if (removed != null)
		{
			Vector ids = removed.getIds();

			if (ids != null)
			{
				for (Iterator iter = ids.iterator(); iter.hasNext();)
				{
					ObjectId id = (ObjectId) iter.next();

					nodesById.remove (id);
				}
			}
		}

		changeSupport.firePropertyChange ("AdminMgr_ObjectDeleted",
						 removed, null);

		return removed;
	}

	// Returns a known node at once; otherwise it starts enumerating the parent and returns null,
	// so the caller has to look the node up again from its listener.
	public AdminNode getOrLoadNodeById ( ObjectId id, AdminNode parent, EnumerationListener listener)
	{
		AdminNode node = getNodeById (id);
		if (node != null)
		{
			return node;
		}

		// now we must load the parent
		enumerateNode (parent, listener);

		return node;
	}

	/**
	 * Returns the node with the given name, or null after starting the
	 * enumeration of the parent; the listener is told when it is done.
	 */
	public AdminNode getOrLoadNodeByName ( final String name, AdminNode parent, EnumerationListener listener)
	{
		// Same contract as getOrLoadNodeById, using the name map.
		AdminNode node = getNodeByName (name);
		if (node != null)
		{
			return node;
		}

		// now we must load the parent
		enumerateNode (parent, listener);

		return node;
	}

	// A null id stands for the root.
	public AdminNode getNodeById(final ObjectId id)
	{
		if (null == id)
			return rootNode;

		return (AdminNode) nodesById.get (id);
	}

	// A null or empty name stands for the root.
	public AdminNode getNodeByName(final String name)
	{
		if (name == null || name.equals(""))
			return rootNode;

		return (AdminNode) nodesByName.get (name);
	}

	// Linear scan in hashtable order, returning the first node with that label; the label must not
	// be null.
	AdminNode findNodeByLabel (String label)
	{
		Enumeration e = nodesByName.elements();

		while (e.hasMoreElements())
		{
			AdminNode cdo = (AdminNode) e.nextElement();

			if (label.equals (cdo.getLabel()))
				return cdo;
		}

		return null;
	}

	// Removes whatever is stored under name, then adds newObj only if its own full name is free:
	// with name "A" and newObj named "B" already present, "A" is removed and nothing is added.
	public synchronized void addNodeIfAbsent (String name, AdminNode newObj)
	{
		AdminNode oldObj = removeNode (name);
		if (oldObj != null)
		{
		}
		if (null == getNodeByName (newObj.getFullName()))
		{
			addNode (newObj);
		}
	}

	/**
	 * Removes a node from the node maps and from the tree.
	 * @param messageBroadcast if true, the listeners are told that the parent changed
	 * @return false if a node filter vetoed the removal of the selected node
	 */
	public synchronized boolean selectNode (final AdminNode selected, boolean messageBroadcast)
	{
		// Despite its name, this takes the node out of the maps, the details-view selection and
		// the tree.
		boolean messageEnabled = messageBroadcast;
		AdminNode currentSelection = ConsoleServices.getConsole().getSelectedNode();
		AdminNode [] active = AdminMgrSelection.getActiveNodes();
		AdminNode currentActive = (active != null ? active[0] : null);

		// The filters are consulted only without a broadcast and when the node is the console
		// selection or the first active node; any other node is removed without asking them.
		boolean parenteThesis = (messageBroadcast ||
				(selected != currentSelection &&
				selected != currentActive));

		if (nodeFilter == null)
		{
			initNodeFilter();
		}

		// This is a good place to start filtering
		if (!parenteThesis && !nodeFilter.allows (selected))
		{
			// A veto leaves the maps, views and tree unchanged.
			return false;
		}

		removeNode (selected.getFullName());

		// If the node is selected in the details view, the selection is reset to the first row, in
		// the tree-table or the table form that the view uses.
		if (getMainView() != null && isSelectedInView (selected))
		{
			//Path cleared, so don't send change
			if (getMainView().isTreeView())
			{
				((DetailsTreeTable)(getMainView().getViewComponent())).getTreeSelection().clear();
				((DetailsTreeTable) (getMainView().getViewComponent())).getTreeSelection().select (0, 0);
			}
			else
			{
				((DetailsTable)(getMainView().getViewComponent())).clearSelection();
				((DetailsTable)(getMainView().getViewComponent())).getSelectionModel().setSelectionInterval (0, 0);
			}
		}

		//Just to be safe
		treePanel.removeNode (selected);

		//Force properties to update.
		if (messageEnabled)
		{
			// With broadcasting on, listeners get a reason 0 notice about the node's parent.
			AdminNode parent = (AdminNode) selected.getParent();
			notifyListeners (parent, 0);
		}

		return true;
	}

	// Callers check that getMainView is not null; the match uses equals, and null entries are
	// skipped.
	private boolean isSelectedInView (final AdminNode selected)
	{
		Object seq[] = null;

		if (getMainView().isTreeView())
		{
			seq = ((DetailsTreeTable) (getMainView().getViewComponent())).getSelectedObjects();
		}
		else
		{
			Vector nodes = getMainView().getSelectedItems();
			if (nodes == null)
				return false;
			seq = nodes.toArray();
		}

		if (seq == null)
		{
			return false;
		}

		for (int i = 0; i < seq.length; i ++ )
		{
			if (seq [i] == null)
				continue;

			if (seq [i].equals(selected))
			{
				return true;
			}
		}

		return false;
	}

	public void onNodeActivated (AdminNode node)
	{
		// Ignored while eventsEnabled is false, which covers the re-attachments in
		// enumerateGroupReply.
		if (eventsEnabled && (node != null && node == ConsoleServices.getConsole().getSelectedNode()))
		{
			AdminNode parent = (AdminNode) node.getParent();
			isSelectable (parent);
		}
	}

	// Synchronized; a node whose full name is already known is not added to the maps, the tree or
	// the details view again.
	public synchronized void objectAdded (final AdminNode file)
	{
		// Make sure its not already added
		if (null == getNodeByName (file.getFullName()))
		{
			addNode (file);
			treePanel.insertNode (file);

			if (getMainView() != null)
				getMainView().addItem (file);
		}
	}

	public Object OnEnumerateGroup(final Message message)
	{
		int result = enumerateGroupReply (message);
		// The reply's int result is boxed for the event framework.
		return new Integer(result);
	}

	// Reloads each known group named in an update event; unknown names are skipped, a truncated
	// payload stops the loop, and null is returned on every path.
	public Object OnUpdateObjects2(final Message message)
	{
		if (null != connection && connection.isConnected())
		{
			if ( message.getStatus() == 0)
			{
				ImaResult eReply = new ImaResult(ImaResult.IMA_RESULT_FAILURE);

				try
				{
					eReply = message.readResult();

					// Check if enumerate successfull
					if (eReply.code == ImaResult.IMA_RESULT_SUCCESS)
					{
						// number of groups to refresh
						short nGroupEnum = message.readShort();
						// The second short is read only to move past it.
						message.readShort();

						for (int index = 0; index < nGroupEnum; index ++ )
						{
							String groupForRefresh = message.readString();
							AdminNode currNode = getNodeByName (groupForRefresh );

							if (currNode != null)
								loadNode (currNode);
						}
					}
				}
				catch (ArrayIndexOutOfBoundsException e)
				{
					return null;
				}
			}
		}

		return null;
	}

	// The tree model must be a FolderTreeModel; listeners then get a reason 3 notice.
	public void nodeChanged (AdminNode node)
	{
		((FolderTreeModel) treePanel.getModel()).nodeChanged (node);

		notifyListeners (node, 3);
	}

	public AdminNode getSelectedNode()
	{
		return treePanel.getSelectedNode();
	}

	public void addButtons(final ActionMenu actionGroup)
	{
		treePanel.addButtons (actionGroup);
	}

	public void addChangeListener (PropertyChangeListener l)
	{
		changeSupport.addPropertyChangeListener (l);
	}

	public void removeChangeListener (PropertyChangeListener l)
	{
		changeSupport.removePropertyChangeListener (l);
	}

	// Empty arrays are turned into null, so an empty selection and no selection compare equal and
	// fire nothing.
	public void setPrimarySelection (AdminNode[] nodeIDs)
	{
		AdminNode[] oldSelection = primarySelection;
		if (oldSelection != null)
		{
			if (oldSelection.length == 0)
				oldSelection = null ;
		}

		if (nodeIDs != null)
		{
			if (nodeIDs.length == 0)
				nodeIDs = null;
		}

		// The event fires only when sameSelection finds a change.
		if (AdminNode.sameSelection (oldSelection, nodeIDs))
		{
			return;
		}

		primarySelection = nodeIDs;

		changeSupport.firePropertyChange ("AdminMgr_PrimarySelection",
						 oldSelection,
						 nodeIDs);
	}

	// A null vector clears the selection; otherwise the elements must all be AdminNode instances.
	public void setSelectionFromVector (final Vector nodeIDs)
	{
		if (nodeIDs == null)
		{
			setPrimarySelection ((AdminNode [] ) null);
			return;
		}
		AdminNode [] selection = new AdminNode[nodeIDs.size()];
		nodeIDs.toArray (selection);
		setPrimarySelection (selection);
	}

	public AdminNode [] getPrimarySelection()
	{
		return primarySelection;
	}

	public Object getPrimaryFocus()
	{
		return primaryFocus;
	}

	public void setPrimaryFocus (Object newComp)
	{
		Object temp = primaryFocus;
		// Compares by identity; a real change fires the event and repaints the tree and the
		// details view.
		if (newComp == temp)
		{
			return;
		}

		primaryFocus = newComp;

		changeSupport.firePropertyChange ("AdminMgr_PrimaryFocusComponent",
						 temp,
						 primaryFocus);

		if (treePanel != null)
		{
			treePanel.repaint();
		}

		if (mainView != null)
		{
			mainView.getViewComponent().repaint();
		}
	}

	// Clears the focus only while it still belongs to the given component, so a late call from a
	// previous owner leaves a newer focus alone.
	public void clearPrimaryFocusIf (Object newComp)
	{
		if (primaryFocus == newComp)
		{
			setPrimaryFocus (null);
		}
	}

	public int[] getSupportedTypes()
	{
		int[] supported = new int[1];
		supported[0] = 34;

		return supported;
	}

	// Refuses nodes whose id type is 34, the one type that getSupportedTypes lists.
	public boolean isTypeAllowed (AdminNode fromNode)
	{
		return (fromNode.getId().getType() !=
				        34);
	}

	public int[] getDropTypes()
	{
		int[] drop = new int[1];
		drop[0] = 0x0FFF;

		return drop;
	}

	public ObjectId getAdminId (AdminNode mmcNode)
	{
		// Delegates to the plugin registered for the node's object type and returns null when
		// there is none.
		AdminTypePlugin cdo =
				(AdminTypePlugin) pluginsByType.get(new Integer (mmcNode.getObjectType()));

		if (cdo != null)
		{
			return cdo.getAdminId(mmcNode);
		}

		return null;
	}

	public String getAdminName (AdminNode mmcNode)
	{
		AdminTypePlugin cdo =
				(AdminTypePlugin) pluginsByType.get(new Integer (mmcNode.getObjectType()));

		if (cdo != null)
		{
			return cdo.getAdminName(mmcNode);
		}

		return null;
	}

	public ActionFactory getActions ()
	{
		return this.actionFactory;
	}

	// Used by listener to get access to details panel
	public static ItemPanel getMainView ()
	{
		return mainView;
	}

	public void OnAdminObjectChange (AdminNode object, int changeType)
	{
		// Refresh details panel
		AdminNode selected = ConsoleServices.getConsole().getSelectedNode();

		// A reason 0 change of the selected node re-shows it; a reason 3 change of one of its
		// children schedules a delayed refresh instead.
		if (selected == object && changeType == 0)
		{
			mainView.showNode (object, changeType);
		}
		else if (object.getParent() == selected &&
				changeType == 3)
		{
			synchronized (refreshLock)
			{
				// Only one delayed refresh runs at a time; changes arriving while refreshPending
				// is true start no new thread.
				if (!refreshPending)
				{
					// The delay grows with the parent's size: 40 children give 5 × 40 = 200.
					refreshPending = true;
					(new DelayedRefreshThread (
							this,
							5 * object.getParent().getChildCount(),
							object, changeType
					)).start();
				}
			}
		}
	}

	/**
	 * Update columns for selected node
	 * @param row
	 * @param object
	 */
	public void setRowValues (TableRow row, AdminNode object)
	{
		((FolderRow)row).setValue (0, object.getDisplayName());
		// The row must be a FolderRow; column 0 takes the display name before the row is selected.
		selectRow (row);
	}

	// Each added node is wrapped in a FolderRow.
	public TableRow notifyDetailsTableRowAdded (AdminNode node)
	{
		return new FolderRow (node);
	}

	// Re-shows the console selection with reason 0.
	public void refreshSelectedView ()
	{
		AdminNode selected = ConsoleServices.getConsole().getSelectedNode();

		if (mainView != null)
			mainView.showNode (selected, 0);
	}

	public void selectRows (Vector v)
	{
		// Select the given rows in the details view
		if (mainView != null)
		{
			if (mainView.getTable() != null)
			{
				if (v != null)
				{
					mainView.getTable().selectRows (v);
				}
			}
			// Repaints even when no rows were passed in.
			mainView.repaint();
		}
	}

	/**
	 * Select the specified row
	 * @param row
	 */
	public void selectRow (TableRow row)
	{
		if (mainView != null)
		{
			if (mainView.getTable() != null)
			{
				Vector v = new Vector(1);
				v.addElement (row);
				mainView.getTable().selectRows (v);
				mainView.repaint();
			}
		}
	}

	public ActionSource getActionSource()
	{
		return this;
	}

	/**
	 * Returns a new menu with the tree actions of the selected node.
	 * @param selectedNode
	 * @return
	 */
	public ActionMenu getNodeActions (AdminNode selectedNode)
	{
		// The refresh action always heads the menu; the management actions follow only for a
		// selected node.
		ActionMenu nodeActions = new ActionMenu (this, null);

		// If selected node, return selected node actions
		if (selectedNode != null)
		{
			refreshAction.setEnabled (true);

			String fmt = PluginBase.getLocalizedString (resources, "RefreshNode",
					"Refresh {0}*");

			String txt = selectedNode.getDisplayName();

			// Names longer than 50 characters keep their first 49 characters plus "...", so a
			// 60-character name becomes 52 characters.
			if (txt.length() > 50)
				txt = txt.substring (0,49) + "...";

			refreshAction.setText (StringTools.format (fmt,
						new String[]{txt})
			);
		}
		else
		{
			refreshAction.setText (PluginBase.getLocalizedString (resources, "Refresh",
						"Refresh"));
		}


		nodeActions.add (refreshAction);

		if (selectedNode == null)
		{
			return nodeActions;
		}

		short nID = selectedNode.getObjectType();

		// Precedence groups this as (version above 3 and permission 3) or (version 3 or below and
		// isActionEnabled for the type).
		if (MFServer.getVersion() > 3 &&
				ConsoleServices.getSession().hasPermission (3) ||
					MFServer.getVersion() <= 3 &&
				        isActionEnabled (nID, true))
		{
			if (hasPluginType (selectedNode.getObjectType()))
			{
				nodeActions.addSeparator();

				AdminNode t0 = selectedNode.getParentNode();

				// Rename and delete are left out for direct children of the root, whose object
				// type is 294.
				if (t0.getObjectType() !=
						        294)
				{
					nodeActions.add (actionFactory.getRenameAction());
					nodeActions.add (actionFactory.getDeleteAction());
				}

				nodeActions.add (actionFactory.getNewFolderAction());
			}
		}

		return nodeActions;
	}

	/**
	 * @param selectedNodes
	 * @return
	 */
	public ActionMenu getMultiNodeActions(AdminNode[] selectedNodes)
	{
		// The type and the parent of the first node stand for the whole selection, so the array
		// must not be empty.
		ActionMenu nodeActions = new ActionMenu (this, null);

		refreshAction.setEnabled (true);
		refreshAction.setText (PluginBase.getLocalizedString (resources, "Refresh", "Refresh"));

		nodeActions.add (refreshAction);

		short nID = selectedNodes[0].getObjectType();

		// Same permission test as getNodeActions, plus the requirement that the first node's type
		// is registered.
		boolean manageable =
				((hasPluginType (nID)) &&
						(MFServer.getVersion() > 3 &&
								ConsoleServices.getSession().hasPermission (3) ||
							MFServer.getVersion() <= 3 &&
							        isActionEnabled (nID, true)
				                                ));

		if (manageable)
		{
			short t0= selectedNodes[0].getParentNode().getObjectType();

			//Disable folder removal
			if (t0 != 294)
				nodeActions.add (actionFactory.getDeleteSelectionAction());
		}

		return nodeActions;
	}

	/**
	 * Returns actions for the selected node
	 * @param selectedNode
	 * @return the actions
	 */
	public ActionMenu getNodeContextActions (AdminNode selectedNode,
			int views)
	{
		// Returns null with no node or when the permission test fails; the new-folder action is
		// enabled only for registered types.
		ActionMenu folderActions = null;

		if (selectedNode != null)
		{
			short nID = selectedNode.getObjectType();

			if (!(MFServer.getVersion() > 3 &&
					ConsoleServices.getSession().hasPermission (3) ||
						MFServer.getVersion() <= 3 &&
					        isActionEnabled (nID, true)))
			{
				return null;
			}

			folderActions = new ActionMenu (this, null);

			PluginAction actionGroup = actionFactory.getNewFolderContextAction();
			actionGroup.setEnabled (hasPluginType (nID));
			folderActions.add (actionGroup);
		}

		return folderActions;
	}

	/**
	 * Returns the menu actions of the selected node, or null if it has none.
	 * @param selectedNode
	 * @param views
	 * @return
	 */
	public ActionMenu getNodeMenuActions(AdminNode selectedNode,
			int views)
	{
		// isActionEnabled with bIsSelected false gates the whole menu.
		if (selectedNode == null || ! isActionEnabled(selectedNode.getObjectType(), false))
		{
			return null;
		}

		ActionMenu folderActions = null;
		ActionMenu popupActions = null;

		// Version 3 and below need only a registered type; above 3, permission 3 is needed as
		// well.
		boolean manageable =
				((hasPluginType (selectedNode.getObjectType()) &&
						(MFServer.getVersion() > 3 &&
								ConsoleServices.getSession().hasPermission (3) ||
							MFServer.getVersion() <= 3)));
		if (selectedNode != null &&
				manageable)
		{
			AdminNode t0 = selectedNode.getParentNode();

			// A manageable child of the root gets no menu at all.
			if (t0.getObjectType() ==
					        294)
				return null;

			//folderActions is the un-pluralized menu
			//popupActions is the pluralized menu containing child items
			folderActions = new ActionMenu (this, null);
			popupActions = new ActionMenu (this,
					actionFactory.getFolderMenuTitle());

			popupActions.add (actionFactory.getRenameMenuAction());
			popupActions.add (actionFactory.getDeleteMenuAction());

		}

		//Are we allowed to move the selected node
		AdminNode parent = selectedNode.getParentNode();
		boolean execToggle = false;

		// The move action depends on the parent: any registered parent on version 3 or below;
		// above 3, permission 3, or a node lacking type 0x0017 under a parent containing it with
		// parent permission 0x0C, or the same with 0x0019 and 0x54.
		if (parent != null && hasPluginType (parent.getObjectType()))
		{
			if (MFServer.getVersion() > 3)
			{
				//Superuser
				if (ConsoleServices.getSession().hasPermission (3))
				{
					execToggle = true;
				}
				//Try the system permissions
				else if ((! selectedNode.containsType ((short) 0x0017)) &&
					        parent.containsType ((short) 0x0017) &&
					        ConsoleServices.getSession().hasPermission (parent.getId(), 0x0C))
				{
					execToggle = true;
				}
				//Machine permissions
				else if ((! selectedNode.containsType ((short) 0x0019)) &&
					        parent.containsType ((short) 0x0019) &&
					        ConsoleServices.getSession().hasPermission (parent.getId(), 0x54))
				{
					execToggle = true;
				}
			}
			else execToggle= true;

			if (execToggle)
			{
				// Move can create the menus on its own when rename and delete did not apply.
				if (folderActions == null)
				{
					folderActions = new ActionMenu (this, null);
					popupActions = new ActionMenu (this,
							actionFactory.getFolderMenuTitle());
				}

				popupActions.add (actionFactory.getMoveAction());
			}
		}

		// The submenu is added only if something went into it; otherwise null is returned.
		if (popupActions != null)
		{
			folderActions.add (popupActions);
		}

		return folderActions;
	}

	/**
	 * @param selectedNodes
	 * @param views
	 * @return
	 */
	public ActionMenu getMultiNodeMenuActions(AdminNode[] selectedNodes,
			int views)
	{
		if (selectedNodes == null)
		{
			return null;
		}

		if (selectedNodes.length == 0)
		{
			return null;
		}

		// The first node's type gates the whole menu.
		if (!isActionEnabled (selectedNodes[0].getObjectType(), false))
			return null;

		ActionMenu folderActions = null;
		ActionMenu popupActions = null;


		// check if all selected items are manageable
		boolean bManageItems = true;

		// Rename and delete need every selected type to be registered; a single unregistered type
		// removes both.
		for (int i = 0; i < selectedNodes.length; i ++ )
		{
			if (! hasPluginType (selectedNodes[i].getObjectType()))
			{
				bManageItems = false;
				break;
			}
		}

		if (bManageItems &&
				(MFServer.getVersion() > 3 &&
						ConsoleServices.getSession().hasPermission (3) ||
					MFServer.getVersion() <= 3))
		{
			folderActions = new ActionMenu (this, null);
			popupActions = new ActionMenu (this,
					actionFactory.getFolderMenuTitle());

			// Rename is offered only for a single node.
			if (selectedNodes.length == 1)
			{
				popupActions.add (actionFactory.getRenameMenuAction());
			}

			popupActions.add (actionFactory.getDeleteMenuAction());
		}

		boolean execToggle = false;

		//Test the first one in the series.
		AdminNode parent =  selectedNodes[0].getParentNode();
		// The move check uses the first node and its parent only.
		AdminNode node = selectedNodes[0];

		if (parent != null && hasPluginType (parent.getObjectType()))
		{
			if (MFServer.getVersion() > 3)
			{
				//Superuser
				if (ConsoleServices.getSession().hasPermission (3))
				{
					execToggle = true;
				}
				//Try the system permissions
				else if ((! node.containsType ((short) 0x0017)) &&
					        parent.containsType ((short) 0x0017) &&
					        ConsoleServices.getSession().hasPermission (parent.getId(), 0x0C))
				{
					execToggle = true;
				}
				//Machine permissions
				else if ((! node.containsType ((short) 0x0019)) &&
					        parent.containsType ((short) 0x0019) &&
					        ConsoleServices.getSession().hasPermission (parent.getId(), 0x54))
				{
					execToggle = true;
				}
			}
			else execToggle= true;

			if (execToggle)
			{
				if (folderActions == null)
				{
					folderActions = new ActionMenu (this, null);
					popupActions = new ActionMenu (this,
							actionFactory.getFolderMenuTitle());
				}

				popupActions.add (actionFactory.getMoveAction());
			}
		}

		if (popupActions != null)
		{
			folderActions.add (popupActions);
		}

		return folderActions;
	}

	// Maps an object type to the permission indexes that grant its actions; a null permission
	// array, or a type not listed here, gives false.
	private boolean isActionEnabled (short nID, boolean bIsSelected)
	{
		boolean [] p = ConsoleServices.getSession().getPermissions();

		if (p == null)
		{
			return false;
		}

		switch (nID)
		{
		case 0x0009:
		case 0x0162:
		case 0x0190:
			// These three types allow actions only when bIsSelected is false and p[0x0C] is set.
			if (!bIsSelected && p[0x0C])
			{
				return true;
			}
			else
			{
				return false;
			}
		case 0x000B:
			// With bIsSelected false, a server version of 4 needs p[0x54] or p[0x53], while
			// version 3 needs p[0x55] or p[0x53].
			if (!bIsSelected &&
					 ((MFServer.getVersion() > 3 ? p[0x54] : p[0x55]) ||
					p[0x53]))
			{
				return true;
			}
			else
			{
				return false;
			}
		case 0x0017:
			return p[0x0C];
		case 0x0019:
			if (p[0x55] || p[0x53])
			{
				return true;
			}
			else
			{
				return false;
			}
		case 0x0075:
			if (p[0x55])
			{
				return true;
			}
			else
			{
				return false;
			}
		case 0x0220:
		case 0x0221:
			if (p[0x84])
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		return false;
	}

	/**
	 * Returns the actions of the details view for the selected node.
	 */
	public ActionMenu getDetailsActions (AdminNode node, int views)
	{
		// The node argument is not read; the console selection decides the menu.
		AdminNode selected = ConsoleServices.getConsole().getSelectedNode();

		if (selected == null)
		{
			return getEmptyDetailsActions (views);
		}

		ActionMenu detailsActions = new ActionMenu (this, null);

		String fmt = getStringOrDefault ("RefreshNode");
		String txt = selected.getDisplayName();

		// Same 50-character truncation as getNodeActions.
		if (txt.length() > 50)
			txt = txt.substring (0, 49) + "...";

		String label = StringTools.format (fmt, new String[]{txt});

		// The mnemonic marker is stripped from the visible text and applied to the action
		// separately.
		refreshTreeAction.setText (MnemonicTools.stripMnemonic (label));
		MnemonicTools.applyMnemonic (refreshTreeAction, label);
		detailsActions.add (refreshTreeAction);

		// View-mode actions are added only for containers when views is 1.
		if (selected.isContainer() && views == 1)
		{
			addViewActions (detailsActions, true);
		}

		return detailsActions;
	}

	/**
	 * Returns the actions of the details view for several selected nodes.
	 */
	public ActionMenu getMultiDetailsActions (AdminNode[] nodes, int views)
	{
		if (nodes == null)
		{
			return getEmptyDetailsActions (views);
		}

		ActionMenu detailsActions = new ActionMenu (this, null);

		String label = getStringOrDefault ("Refresh");

		refreshTreeAction.setText (MnemonicTools.stripMnemonic (label));
		MnemonicTools.applyMnemonic (refreshTreeAction, label);
		detailsActions.add (refreshTreeAction);

		// Reads the console selection, which must not be null here.
		if (ConsoleServices.getConsole().getSelectedNode().isContainer() && views == 1)
		{
			addViewActions (detailsActions, true);
		}

		return detailsActions;
	}

	private ActionMenu getEmptyDetailsActions (int views)
	{
		AdminNode selected = ConsoleServices.getConsole().getSelectedNode();

		// Offers only the view-mode actions, without a separator, or null.
		if (selected != null && selected.isContainer() && views == 1)
		{
			ActionMenu detailsActions = new ActionMenu (this, null);
			addViewActions (detailsActions, false);
			return detailsActions;
		}

		return null;
	}

	private void addViewActions (ActionMenu menu, boolean addSeparator)
	{
		if (addSeparator)
		{
			menu.addSeparator();
		}

		menu.add (actionFactory.getLargeIconsAction());
		menu.add (actionFactory.getSmallIconsAction());
		menu.add (actionFactory.getListAction());
		menu.add (actionFactory.getDetailsAction());
	}

	public ToolbarGroup getDetailsToolbar (AdminNode node, int views)
	{
		// Reads the console selection, which must not be null; the view toggle is offered only
		// when views is 1.
		if (!ConsoleServices.getConsole().getSelectedNode().isContainer())
		{
			return null;
		}

		if (views == 1)
		{
			ToolbarGroup group = new ToolbarGroup (this);
			group.add (actionFactory.getViewToggleAction());
			return group;
		}

		return null;
	}

	public ToolbarGroup getMultiDetailsToolbar (AdminNode[] nodes, int views)
	{
		if (nodes == null)
		{
			return null;
		}

		if (views == 1)
		{
			ToolbarGroup group = new ToolbarGroup (this);
			group.add (actionFactory.getViewToggleAction());
			return group;
		}

		return null;
	}

	/**
	 * Returns rows for the children of the node that belong to this plugin
	 * and have the given type.
	 */
	public Vector getDetailsRows (AdminNode node, short type)
	{
		// Returns null when the node or its children are missing, and an empty vector when no
		// child matches.
		if (node != null && node.getChildren (false) != null)
		{
			Vector rows = new Vector(10);
			Enumeration e = node.getChildren (false);

			while (e.hasMoreElements())
			{
				AdminNode child = (AdminNode) e.nextElement();

				// Only children owned by this plugin with exactly the given type become rows.
				if (child.getOwner() == this && type == child.getObjectType())
				{
					rows.add (new FolderRow (child));
				}
			}

			return rows;
		}

		return null;
	}

	public TabList getDetailsTabs (AdminNode node, int views)
	{
		TabList tabs = new TabList();

		// For a container shown with views equal to 1, mainView is replaced by a new panel, and
		// the listeners watching the previous folder are swapped for new ones.
		if (node.isContainer() && views == 1)
		{
			mainView = new ItemPanel (getFrame().getWindow(), this);

			TabInfo tab = new TabInfo (this,
					getStringResource ("FOLDER_MEMBERS_TAB"), mainView, getMembersModel(), null);
			tab.setId ("jatContents");
			tabs.add (tab);

			if (folderListener != null)
				removeListener (folderListener);
			if (membersListener != null)
				removeListener (membersListener);

			// One listener watches the folder itself by id, the other its members by parent id.
			folderListener = new AdminObjectListener (this);
			folderListener.setObjectId (node.getId());
			addListener (folderListener);

			membersListener = new AdminObjectListener (this);
			membersListener.setParentId (node.getId());
			addListener (membersListener);
		}

		return tabs;
	}

	/**
	 * Returns the model of the folder members tab, creating it on first use.
	 */
	private MembersModel getMembersModel ()
	{
		// Created on first use, then shared by every members tab.
		if (membersModel == null)
		{
			membersModel = new MembersProvider (this);
		}

		return membersModel;
	}

	public void onStatusMessage (String message)
	{
		return;
	}

	public void onStatusMessage2 (String message)
	{
		return;
	}

	public void onStatusMessage3 (String message)
	{
		return;
	}

	public void onStatusMessage4 (String message)
	{
		return;
	}

	/**
	 * Returns the string for the key, or the key itself if it is missing.
	 */
	public static String getStringResource (String key)
	{
		// Reads the static bundle set by initialize, falling back to the key.
		return StringTools.getString (resources, key, key);
	}

	/**
	 * For Dynamic Panel Strings.
	 */
	public static String getStringOrDefault (String key)
	{
		// Used for labels that pass through MnemonicTools in the details menus.
		return StringTools.getDynamicString (resources, key, key);
	}

	/**
	 * Checks to see if an extension of the given type has been registered.
	 *
	 * @param type the object type
	 * @return boolean - true if exists; false otherwise
	 */
	public boolean hasPluginType (int type)
	{
		// Is the Plugin registered?
		if (pluginsByType.get(new Integer (type)) != null)
		{
			// The int type is boxed, so a short object type such as 294 matches the key that
			// registerPlugin stored.
			return true;
		}

		return false;
	}

	// True when the node contains any of the object types 0x0017, 0x0019 or 0x0221.
	private boolean containsAdminTypes (AdminNode mmcNode)
	{
		return (mmcNode.containsType ((short) 0x0017) ||
			        mmcNode.containsType ((short) 0x0019) ||
			        mmcNode.containsType ((short) 0x0221));
	}

	public void registerPlugin(AdminTypePlugin cd)
	{
		int type = cd.getType();

		// The first plugin registered for a type wins; later registrations for the same type are
		// ignored completely.
		if (! hasPluginType (type))
		{
			Integer monikerKey = new Integer (type);

			pluginsByType.put (new Integer(type), cd);

			// Registers this plugin with the extension manager under the type key and adds the
			// type's action descriptor.
			ClientSideExtensionManager ef = ConsoleServices.getSession().getExtensionManager();

			ef.register (this, monikerKey);


			// Add this to the actionFactory
			actionFactory.registerType (type, cd.getActionDescriptor());

			// initialize DropTarget for this plugin
			DropHandler dh = new DropHandler (this);

			PluginDropTarget dt =
					new PluginDropTarget (dh,
					        type);

			int[] dropIDs = cd.getDroppableTypes();

			// Each droppable type yields two flavors, so droppable types 5 and 7 give 5, 5 (true),
			// 7 and 7 (true).
			ObjectFlavor[] df =
					new ObjectFlavor [dropIDs.length * 2];

			for (int iDrop = 0; iDrop < dropIDs.length; iDrop ++ )
			{
				df [iDrop * 2] =
						new ObjectFlavor (dropIDs[iDrop]);
				df [(iDrop * 2) + 1] =
						new ObjectFlavor (dropIDs[iDrop], true);
			}

			dt.setFlavors ( df);
			// Drop action 2 is set on the target before it is added to the tree.
			dt.setDropAction (2);
			addDropTarget (dt);
		}
	}

	public void addDetailsListener(DetailsListener listener)
	{
		// contains uses equals, so an equal listener is not added twice.
		if (!detailsListeners.contains (listener))
		{
			detailsListeners.add (listener);
		}
	}

	public void removeDetailsListener(DetailsListener listener)
	{
		if (detailsListeners.contains (listener))
		{
			detailsListeners.remove (listener);
		}
	}

	/** Tells the details listeners that a details view was created or selected. */
	public void fireDetailsEvent (final AdminNode node, short event_type)
	{
		// The size is read once before the loop, and listeners are called in the order they were
		// registered.
		int size = detailsListeners.size();

		if (size == 0)
			return;

		for (int i = 0; i < size; i ++ )
		{
			DetailsListener listener = (DetailsListener)
					detailsListeners.get (i);

			// An event type matching neither constant reaches no listener method.
			if (event_type == EVENT_DETAILS_CREATED)
			{
				listener.detailsViewCreated (node);
			}
			else if (event_type == EVENT_DETAILS_SELECTED)
			{
				listener.detailsViewSelected (node);
			}
		}
	}

	// enumerateGroupReply reads the server version through this overridable method, while the menu
	// builders call MFServer.getVersion directly.
	protected int getServerVersion()
	{
		return MFServer.getVersion();
	}

	/**
	 * Context Menu Handling.
	 */
	public void showNodePopup (AdminNode clickedNode, Component comp, int x, int y)
	{
		// The tree panel builds and shows the popup for the clicked node.
		treePanel.showPopup (clickedNode, comp, x, y);
	}
}
