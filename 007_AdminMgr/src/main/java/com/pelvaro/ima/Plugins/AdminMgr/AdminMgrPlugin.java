/*
 * Keeps an administration tree of ResourceTreeNode folders loaded from a server and serves it to
 * the hosting framework as a data provider, menu source and view source. Folder contents are
 * requested by enumerateNode, which sends one request per path and records that path in
 * pendingRequests. Replies come back through OnEnumerateGroup to enumerateGroupReply, which reads
 * parent records and their children, updates the tree and the path table objectsByName, notifies
 * subscribers and then calls removePendingRequest. Callers that need a whole subtree go through
 * updateObject, which counts outstanding replies on a UsageCounter and completes when that count
 * falls to zero. onStart must run before onInitialize, which builds the root and sends the first
 * queries for an admin context and tears the tree down otherwise; selection, focus and object
 * additions or removals are broadcast as property change events.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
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
import javax.swing.JOptionPane;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 *
 * Plugin for managing the admin tree
 *
 */
final public class AdminMgrPlugin extends com.pelvaro.ima.Ext.Framework.connection.EventPlugin
                                  implements com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrProvider,
												 com.pelvaro.ima.Ext.Framework.callbacks.DataProvider,
                                                 com.pelvaro.ima.Ext.Framework.callbacks.ObjectListener,
						                         com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener,
                                                 com.pelvaro.ima.Ext.Framework.callbacks.Scorer {

	public String toString() { return "IMAAdminMgrPlugin"; }


    protected String getDisplayName()
    {
    	return displayName;
    }

    /**
     * Package-visible; holds the id the toolkit found for the farm image in onStart, or the
     * HexId(0) default when that image could not be loaded.
     */
    com.pelvaro.ima.Ext.Framework.DataTypes.HexId getIconData()
    {
        return iconData;
    }

    // -------------------------------------------------
    // Variables.
    // -------------------------------------------------
	private AdminTree tree;
	/**
	 * Static, so every instance and the static localize helpers share the bundle loaded most
	 * recently by onStart; it is null until then.
	 */
	static ResourceBundle bundle;
    private String displayName;
    
	/**
	 * Cleared while enumerateGroupReply re-attaches a refreshed node under its parent, so
	 * objectRemoved does not move the current object during that step; set back to true right
	 * after.
	 */
	private boolean selectionEnabled = true;
    /**
     * Starts as HexId(0) and is replaced in onStart when the farm image is found; onInitialize
     * copies it into the root node, so onStart has to come first.
     */
    private com.pelvaro.ima.Ext.Framework.DataTypes.HexId iconData = new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(0L);
    private com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient remoteAccess;
    /**
     * The selection set through setSelectedObjects; empty arrays are stored as null, so readers
     * see null rather than an array of length zero.
     */
    private ResourceTreeNode[] primarySelection;
	/**
	 * Paths of folders whose enumeration request has been sent and not yet answered. It is also
	 * the lock for waitingCallers, and it lets enumerateNode send at most one request per path at
	 * a time.
	 */
	private Vector pendingRequests = new Vector(10);
	// the nodes and counters of callers waiting for a reply that another caller's request brings
	private Vector waitingCallers = new Vector();
    /**
     * Static and replaced each time getViews builds a members panel for a folder, so all instances
     * see the panel built most recently; null before the first one.
     */
    private static ItemTablePanel detailsView;

    /**
     * Set by handleAccessReply; while true, enumerateNode appends the user's credentials and sends
     * the authenticated form of the request.
     */
    private boolean hasAccess = false;
    private com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient runtimeSal;

    // -------------------------------------------------
    // Used to notify listeners of Item/Folder details 
    // -------------------------------------------------
    private Vector detailsListeners = new Vector();
    
    // constant identifiers for support of notifying
    // listeners for an Item/Folder detail panel appearance
    // on the UI
    public static short EVENT_DETAILS_CREATED = 1;   //target view has been created
    public static short EVENT_DETAILS_ACTIVATED = 2; //target view has been activated
    
    public short GetID()
    {
		return 16385;
	}

	public int getDefaultFlags() {
		return 0;
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 2;
	}

    /**
     * Null until onInitialize runs for an admin context, and again after it runs for a non-admin
     * one; findObjectByName and findObjectByUid return it for empty or null keys.
     */
    private ResourceTreeNode rootObject;
    /**
     * Maps a node's path to the node. Created in onInitialize for admin contexts, so lookups by a
     * non-empty key need that step first; objectAdded and valueChanged treat a path found here as
     * already known.
     */
    private Hashtable objectsByName;
    /**
     * Static group members held back from the tree until their permissions reply arrives, keyed by
     * the node's type value; read and written only under staticLock.
     */
    private Hashtable staticObjects = new Hashtable();
    /**
     * Guards staticObjects in both enumerateGroupReply and getStaticGroupPermissionsReply.
     */
    Object staticLock = new Object();
    PropertyChangeSupport changeSupport;
    /**
     * Subscribers told of node changes by notifyListeners; as a HashSet, adding the same
     * subscriber twice keeps one entry and the second add returns false.
     */
    private HashSet objectListeners = new HashSet();
    /**
     * Guards objectListeners for registration and for the whole broadcast in notifyListeners.
     */
    private Object listenerLock = new Object();
    /**
     * Created on first need by addPluginSubscriber, removePluginSubscriber or confirmRemoval; its
     * listeners decide on removals that confirmRemoval does not allow by itself.
     */
    private ListenerRegistry menuHandler;

    private com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction refreshAllAction;
    private com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction refreshNodeAction;
    private com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction enableGroupAction;
    private com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction enableItemAction;
    private ActionListener permissionsListener;
    /**
     * Built during field initialization, before the constructor body runs, so onStart can take its
     * actions from it.
     */
    private FolderActions actions = new FolderActions(this);

	/**
	 * Creates the change support before any property listener can register, and the remote access
	 * client that onInitialize uses for its first query.
	 */
	public AdminMgrPlugin()
	{
		super();

        changeSupport = new PropertyChangeSupport(this);

        remoteAccess = new com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient(this);
	}

    private void initMenuHandler()
    {
        menuHandler = new ListenerRegistry(this);
    }

	public void onStart()
	{
	    // Need this later
		bundle = getResourceBundle("Resources.bundle");

		// The tree panel is made once per instance; a later onStart keeps the existing panel and
		// its drop handler.
		if ( null == tree )
		{
			// create tree panel
			tree = new AdminTree(this);
            tree.setDropHandler(new DragDropHandler(tree));
		}

        // initialize required SALs
        runtimeSal = new com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient(this);

        // create commands and setup menus
        refreshAllAction = actions.getRefreshAction();
        refreshNodeAction = actions.getRefreshAllAction();
        permissionsListener = actions.createActionListener();
        // The two up-folder actions are read only after buildActions has run; initActions later
        // disables them and installs them in the toolkit.
        actions.buildActions();
		enableGroupAction = actions.getUpFolderAction();
        enableItemAction = actions.getUpOneFolderAction();

        // Initialize the Farm icon
		ImageIcon l_farmIcon = getImage("Resources/farm.gif", new String());
		// getImage may return null, in which case iconData keeps its HexId(0) default and the root
		// gets that value.
		if(l_farmIcon !=null)
		{
	        iconData = getToolkit().findObjectFor(l_farmIcon);
		}

        // The listener is added to this plugin's own change support, so it receives every
        // selection, focus and object event fired below.
        addPropertyChangeListener(new SelectionPropertyListener(this));
    }

	/**
	 * Called on each admin initialization: both up-folder actions start disabled, then one is
	 * installed as a toolkit entry group and the other as an item node.
	 */
	private void initActions() {
	    // disable the actions
		enableGroupAction.setEnabled(false);
		enableItemAction.setEnabled(false);

	    // install actions into the menu manager
		com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup item1 = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup(this);
		item1.addAction(enableGroupAction);
		getToolkit().addEntry(item1);

 		com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode item2 = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this, null);
        ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) item2).addAction(enableItemAction);
		getToolkit().addItem(item2);

	}

    /**
     * Turns the permissions listener on only for exactly one non-null selected node that at least
     * one candidate provider grants canAccess at level 2. No selection, several nodes or a null
     * first node turn it off; the providers' answers are ORed, so one grant is enough.
     */
    private void updateEnabledState()
    {
        com.pelvaro.ima.Ext.Framework.DataTypes.plugins.PluginMap dp = getFactory().getSettings();

        ResourceTreeNode[] sel = getSelectedObjects();
        boolean flag = false;

        if ((null == sel) || (1 != sel.length) || (null == sel[0]))
        {
            getToolkit().addActionListener(permissionsListener, false);
            return;
        }
        
        Vector providers = dp.collectCandidates(sel[0]);
        if (null != providers)
        {
            for(Enumeration enum1 = providers.elements(); enum1.hasMoreElements();)
            {
                flag |= ((com.pelvaro.ima.Ext.Framework.callbacks.DataProvider) enum1.nextElement()).canAccess(sel[0], 2);
            }
        }

        getToolkit().addActionListener(permissionsListener, flag);
    }

	/**
	 * Routes replies: the low 15 bits of the event id give the message type, and the source id
	 * (status 0) or destination id (any other status) the peer. For example event id 0x8258 from
	 * source 0x2d with status 0 gives type 0x258 and peer 0x2d and goes to handleAccessReply;
	 * every other pair goes to the actions' result handler.
	 */
	public int compare(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent message) {
        int mt = message.getEventId() & 0x7FFF;
        int mid = message.getStatus() == 0 ? message.getSrcId():message.getDstId();

        // the access reply is handled here, everything else by the actions
        if ( mt == 0x258 && mid == 0x2d )
            return handleAccessReply(message);
        return actions.onOperationResult(message);
	}

	/**
	 * The mapping names the handler as a string, so renaming OnEnumerateGroup or changing its
	 * signature breaks reply dispatch without any compile error. The 22 matches the code used by
	 * the first query in onInitialize and by enumerateNode for nodes whose two low flag bits equal
	 * 1.
	 */
	public void setWindowHandler(com.pelvaro.ima.Ext.Framework.connection.EventMappingList registry)
	{
		// the reply is dispatched to OnEnumerateGroup by name
		registry.addMapping(	com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(	com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrMessages.ENUMERATE_GROUP_REPLY,
															22,
															this,
															"OnEnumerateGroup")	);

	}

	/**
	 * onConnectionChanged plugin method
	 */
	public void onInitialize() {
		// Admin contexts build the tree and other contexts tear it down, so running this on each
		// connection change keeps the tree matched to the context. Both branches use tree, so
		// onStart must have run.
		if ( super.context != null && super.context.isAdmin() == true )
		{
	       com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.initializeFrom(new int[] { 2 });
	        
			// A fresh table on each admin initialization drops every path left from an earlier
			// connection.
			objectsByName = new Hashtable(100, 0.5f);
			rootObject = ResourceTreeNode.createRoot(this);
            rootObject.setFlags((short) 1);
			rootObject.setType((short) 294);
			rootObject.setPrimaryValue(iconData);
            // The root's display name is the context id; the menu builders compare a node's parent
            // label with the same id to recognise children of the root.
            rootObject.setDisplayName(super.context.getId());
            rootObject.removeAllowed = false;
            
			// Registering the root fires AdminMgr_ObjectAdded to the property listeners, including
			// the selection listener added in onStart.
			addObject(rootObject);			
			tree.setRootItem(rootObject);
			tree.setRootVisible(true);

            // First enumeration query; hasAccess is reset so requests stay unauthenticated until
            // handleAccessReply reports success.
            remoteAccess.query((short) 22,  com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrMessages.ENUMERATE_GROUP_REPLY);
            hasAccess = false;
            runtimeSal.changeZoneForHost(this, 0, (short) 1, (short) 22);

            // A null array leaves the actions' enabled state as it was; otherwise any one of the
            // four checked entries enables them, so the array must be longer than 112.
            boolean[] features = getFactory().getPanelStates();
            if ( features != null )
            	if ( features[12] == true
            	|| features[85] == true
            	|| features[84] == true
            	|| features[112] == true )
            		actions.setActionsEnabled(true);
            	else
                	actions.setActionsEnabled(false);
 
			// Actions and the tree component are installed again on each admin initialization.
			initActions();
 			getToolkit().addComponent(tree.getComponent());
			
			// rebuild the tree after reconnect
			tree.rebuild();
		}
		else
		{
	        // Non-admin branch: registry reset, the name table emptied, root dropped and the tree
	        // component taken out of the toolkit. objectsByName may still be null here if no admin
	        // initialization happened before.
	        com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.reset();
			if (objectsByName != null)
				objectsByName.clear();
			rootObject = null;
			tree.clear();
			tree.setRootVisible(false);

			getToolkit().addComponent((JComponent) null);
			tree.reset();
		}
	}

	/**
	 * Any result other than success leaves hasAccess false. The root is refreshed in either case,
	 * so its next enumeration goes out with or without credentials according to the new flag,
	 * unless a request for its path is still pending; the return value is 0 regardless.
	 */
	private int handleAccessReply(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent m)
	{
	    //result containing success error code for Access.
	    com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult res = runtimeSal.parseResult(m);
	    
	    // Check if the error code indicates success
	    hasAccess = res.value == com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;
	    
	    // In any case, refresh the node to continue the work
	    refreshNode(rootObject);
	    return 0;
	}

	public AdminTree getTree()
	{
		return tree;
	}

	/**
	 * Before onStart has created the tree this does nothing.
	 */
	public void setTreeEnabled(boolean enabled)
	{
		if (tree != null)
			tree.setEnabled(enabled);
	}

	public boolean showNode(ResourceTreeNode parent)
	{
		return tree.showNode(parent);
	}

	/**
	 * The plug-in is the model of the nodes it makes, so it is told of their additions, path
	 * changes and removals.
	 */
	public com.pelvaro.ima.Ext.Framework.callbacks.ObjectListener getObjectModel()
	{
		return this;
	}

	/**
	 * Ignored until getViews has created a details view.
	 */
	public void setPopupObjects(Vector v)
	{
		if (detailsView != null)
		{
			detailsView.selectItems(v);
		}
	}
		
	/**
	 * The tree must exist, so drop rules can only be registered after onStart.
	 */
	public void addDragDropListener(com.pelvaro.ima.Ext.DnD.DnDRule target)
	{
		tree.getDropManager().register(target);
	}

	public void removeDragDropListener(com.pelvaro.ima.Ext.DnD.DnDRule target)
	{
		tree.getDropManager().unregister(target);
	}

	/**
	 * listenerLock makes a registration wait for any broadcast in progress in notifyListeners;
	 * returns false when the subscriber is already present.
	 */
	public boolean addSubscriber(com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber listener)
	{
		synchronized (listenerLock) {
    		return objectListeners.add(listener);
		}
	}

	public boolean removeSubscriber(com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber listener)
	{
		synchronized (listenerLock) {
			return objectListeners.remove(listener);
		}
	}
	
    /**
     * The registry is created lazily on first use, here or in removePluginSubscriber and
     * confirmRemoval.
     */
    public boolean addPluginSubscriber(com.pelvaro.ima.Ext.AdminMgrSAL.PluginFilter listener)
    {
        if (menuHandler == null)
        {
            initMenuHandler();
        }
        return menuHandler.addListener(listener);
    }

    public boolean removePluginSubscriber(com.pelvaro.ima.Ext.AdminMgrSAL.PluginFilter listener)

    {
        if (menuHandler == null)
        {
            initMenuHandler();
        }
        return menuHandler.removeListener(listener);
    }

    /**
     * Children are requested recursively. If nothing is outstanding afterwards, the listener
     * completes synchronously; otherwise ListenerNotifier waits for the remaining replies.
     */
    public void updateObject(ResourceTreeNode parent, com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter notify)
    {
        fetchChildrenRecursive(parent, notify);

        // The check uses the counter's monitor, the same one removePendingRequest holds while
        // lowering the count and calling notify.
        synchronized(notify) {
            // Zero means no reply was counted for this caller, e.g. a non-folder parent or a
            // subtree whose unloaded folders were all marked, so the listener is told at once.
            if (notify.getRefCount() == 0) {
                notify.onObjectChanged(parent);
                return;
            }
        }

        // wait for the outstanding requests in the background
        new ListenerNotifier(this, notify, parent).start();
    }

    /**
     * Walks the subtree: loaded (sticky) folders are descended into, each other folder gets one
     * enumeration, and the caller's counter is raised once for each reply it must wait for.
     * Non-folders add nothing, and marked folders are answered locally by enumerateNode, so they
     * add nothing either.
     */
    private void fetchChildrenRecursive(ResourceTreeNode parent, com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter notify)
    {
        if (!parent.isFolder()) return;

        // Sticky folders send nothing themselves; only their unloaded descendants do.
        if (parent.sticky)
        {
            // the node has already been expanded, enumerate the children
            for (Enumeration children = parent.children(); children != null && children.hasMoreElements(); )
            {
                fetchChildrenRecursive((ResourceTreeNode) children.nextElement(), notify);
            }
        }
        else
        {
            // Holding pendingRequests makes the check and the entry in waitingCallers atomic with
            // removePendingRequest, which takes the same lock before serving waiters.
            synchronized (pendingRequests) {
                // the node's request is out for another caller: this one waits for that reply too
                if (pendingRequests.contains(parent.getPath())) {
                    // Raised before the waiter is registered, so the decrement made by
                    // removePendingRequest when the reply arrives is balanced.
                    synchronized (notify) { notify.adjustRefCount(true); }
                    waitingCallers.add(new Object[] { parent, notify });
                    return;
                }
            }
            // only need to enumerate this node
            enumerateNode(parent, new GroupRefreshCallback(this, notify));
            // if there is no outstanding refresh request launched then mark it as finished
            if (parent.isMarked() == false)
                synchronized (notify) { notify.adjustRefCount(true); }
        }
    }

    /**
     * Makes sure the children of a container node are requested.
     *
     * @param node the node to load
     * @return true if the children of the node are already loaded
     *         or the node is not a container
     */
    public boolean isObjectSelected(ResourceTreeNode node) {
        if (!node.isFolder()) return true;

        // refreshNode only sends the request and sticky is normally set later by the reply; a
        // marked node whose provider grants editing is made sticky inside enumerateNode, so this
        // can return true on the same call.
        if (node.sticky == false)
            refreshNode(node);
        
        return node.sticky;
    }
    
 	/**
 	 * Refreshes just this node, without descending into its children.
 	 */
 	public int refreshNode(ResourceTreeNode parent)
	{
	    return refreshNodeTree(parent, false);
	}
	
	/**
	 * With recursive set, every sticky child is refreshed too, depth first. The status returned is
	 * the last one computed, and enumerateNode returns success on each of its paths.
	 */
	public int refreshNodeTree(ResourceTreeNode parent, boolean recursive)
	{
		int status = enumerateNode(parent, new EnumerateGroupCallback(this));
		if ( recursive )
		{	
            Enumeration enum1 = parent.children();
            if ( enum1 != null ) {
				while ( enum1.hasMoreElements() )
				{
					ResourceTreeNode temp = (ResourceTreeNode) enum1.nextElement();
					if ( temp.sticky )
						status = refreshNodeTree(temp, recursive);
				}
            }
		}


		return status;
	}


	/**
	 * Sends one enumeration request for a folder unless one for its path is already out.
	 * Non-folders and non-admin contexts return success without sending, and marked folders are
	 * answered locally through the layout's resolver; success is returned on every path.
	 */
	private int enumerateNode(ResourceTreeNode parent, com.pelvaro.ima.Ext.Framework.callbacks.Scorer callback)
    {
        if (!parent.isFolder())
            return com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

        if (super.context.isAdmin() == false)
            return com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

		// Marked folders do not reach the server here: when the resolver finds a provider and it
		// reports the node editable, the node is made sticky directly. The local hasAccess shadows
		// the field of the same name, which stays untouched.
		if ( parent.isMarked() == true )
		{
			com.pelvaro.ima.Ext.Framework.callbacks.DataProvider c = getFactory().getLayout().resolve(parent, (short) 2);
			if ( null != c )
			{
				boolean hasAccess = c.isEditable(parent);
				if ( hasAccess )
					parent.sticky = true;
			}
			
			return com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;
		}

        // Check and insert happen under the lock, so two callers for the same path produce one
        // request; the path stays listed until removePendingRequest runs for its reply.
        synchronized (pendingRequests) {
            String guid = parent.getPath();
		    if (!pendingRequests.contains(guid))
		    {
			    pendingRequests.add(guid);
			    com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer info = new com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer();
                String temp = parent.getPath();
                // A null path is sent as an empty string, which findObjectByName maps back to the
                // root when the reply names it.
                if (null == temp) temp = "";
				info.writeString(temp);
                // The operation code is the high part of the node's type value, except for nodes
                // whose two low flag bits equal 1, which use 22: flags 5 gives 5 & 3 = 1 and code
                // 22, while flags 3 gives 3 and keeps the type's code.
                short opCode = (short) parent.getTypeValue().getHigh();
                if (1 == (3 & parent.getFlags())) {
                    opCode = 22;
                }
                
				com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent out = null;
				// Authenticated form: after the path comes either a user name with a
				// length-prefixed encrypted password (length 0 when there is none), or, when a
				// ticket exists, an empty name followed by the length-prefixed ticket.
				if (hasAccess)
				{
					com.pelvaro.ima.Ext.Widgets.credentials.Credentials user = ((com.pelvaro.ima.Plugins.PluginMgr.FarmInfo) getContext()).getUserProfile();
					byte[] sid = user.getTicket();
					if ( sid == null )
					{
						info.writeString(user.getUserName());
						byte[] passed = user.getEncryptedPassword();
						if ( passed != null ) {
							info.writeInt(passed.length);
							info.writeBytes(passed);
						} else
							info.writeInt(0);
					} else {
						info.writeString("");
						info.writeInt(sid.length);
						info.writeBytes(sid);
					}

		        	out = createNotificationWithHandler(opCode,
		        			com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrMessages.ENUMERATE_GROUP_AUTH,
                            info,
                            callback);
				}
				else
				{
					out = createMessageWithHandler(opCode,
							com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrMessages.ENUMERATE_GROUP,
                            info,
                            callback);
				}
	
				// A reply that comes back with status 2 is reported by enumerateGroupReply as a
				// timeout of this request.
				out.setTimeout(0xF0 );

				// the path identifies the pending request when the reply comes back
				out.setPayload(guid);
	
				// Sent while pendingRequests is still held, so the path is registered before any
				// reply can try to remove it.
				sendEvent(out);
            }
        }
		
        return com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;
    }

    /**
     * Handles a reply without collecting the parents it touches.
     */
    private int enumerateGroupReply(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent response)
    {
        return enumerateGroupReply(response, null);
    }

    /**
     * Ends a request: its path leaves pendingRequests and every caller parked in waitingCallers
     * for the same path is served. Matching is by path equality, so a reply without a payload
     * serves no waiter.
     */
    private void removePendingRequest( com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent response)
    {
	    Vector answered = new Vector();
	    synchronized (pendingRequests)
	    {
	    	String guid = (String)response.getPayload();

	    	pendingRequests.remove(guid);
	    	// Waiters are moved to a local list under the lock and served after it is released, so
	    	// the further requests fetchChildrenRecursive may send go out outside it.
	    	for (Iterator i = waitingCallers.iterator(); i.hasNext(); ) {
	    		Object[] caller = (Object[]) i.next();
	    		if (guid == null || !guid.equals(((ResourceTreeNode) caller[0]).getPath())) continue;
	    		i.remove();
	    		answered.add(caller);
	    	}
        }
	    // the callers that waited for this reply go on as the sender's callback does
	    for (Iterator i = answered.iterator(); i.hasNext(); ) {
	    	Object[] caller = (Object[]) i.next();
	    	com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter target = (com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter) caller[1];
	    	// A node made sticky by this reply is descended into first, so the counter is raised
	    	// for any new requests before it is lowered for this one and cannot reach zero early;
	    	// a node still not sticky is just released.
	    	if (((ResourceTreeNode) caller[0]).sticky) fetchChildrenRecursive((ResourceTreeNode) caller[0], target);
	    	synchronized (target) {
	    		// Lowering the count to zero calls notify, which wakes one thread waiting on the
	    		// counter's monitor.
	    		target.adjustRefCount(false);
	    		if (target.getRefCount() == 0) target.notify();
	    	}
	    }
    }

    /**
     * Replies held while the registry reports an enumeration pending, stored as pairs: the reply,
     * then its expandedNodes list, which may be null. Null until the first reply is held; helpers
     * read and replace it through the accessors at the end.
     */
    private Vector pendingReplies = null;
    /**
     * Registered with the registry when the first reply is held; a non-null value means it is
     * already registered, so it is added once.
     */
    private ActionListener replyListener = null;
    /**
     * Applies one enumeration reply to the tree and returns success or failure. Failed, rejected
     * and unreadable replies still release their pending path; held replies keep it pending until
     * they are handled again. When non-null, expandedNodes collects each parent record that is
     * read.
     */
    private int enumerateGroupReply(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent response, Vector expandedNodes)
    {
        int retval = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_FAILURE;
        // Read once per reply; state 2 turns on the static-group handling below.
        int state = getServerState();

        if (com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.isEnumerationPending()==true)
        {
            // keep the reply and the node list until the server state allows processing them
            if ( pendingReplies == null ) {
                pendingReplies = new Vector();
            }

            pendingReplies.add(response);
            pendingReplies.add(expandedNodes);

            if (replyListener == null)
            {
                replyListener = new ApplyChangesAction(this);
                com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.addChangeListener(replyListener);
            }

            // Returns success without calling removePendingRequest, so the path stays in
            // pendingRequests and new requests for it are skipped until the held reply is handled.
            return com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;
        }

        // Status 2 is shown as a timeout; any nonzero status releases the path and returns
        // failure.
        if (response.getStatus() != 0)
        {
        	if (response.getStatus() == 2)
        	{
        		getToolkit().showInfo(getLocalizedString(bundle, "EnumerateGroupTimeOut", "A timeout has occured while expanding the node. Try Refresh."), getLocalizedString(bundle, "ExpandNode", "Expand Tree Node"), JOptionPane.ERROR_MESSAGE);
        	}
            removePendingRequest( response );
            return retval;
        }

        if ((null == super.context) || (super.context.isAdmin() == false))
        {
            removePendingRequest( response );
            return retval;
        }

        // A server error is shown to the user and, unlike the earlier failures, returns success
        // after releasing the path.
        com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult rc = response.readBfValue();
        if(rc.value != com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS) {
			if(rc.value == com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_NODE_NOT_FOUND)
				getToolkit().showInfo(getLocalizedString(bundle, "NodeNotFound", "The node is obsolete, please refresh the parent node."), getLocalizedString(bundle, "ExpandNode", "Expand Tree Node"), JOptionPane.ERROR_MESSAGE);
			else
				getToolkit().showInfo(getLocalizedString(bundle, "ExpandNodeError", "Error when expanding the tree, please refresh the parent node."), getLocalizedString(bundle, "ExpandNode", "Expand Tree Node"), JOptionPane.ERROR_MESSAGE);
            removePendingRequest( response );

            return com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;
        }

        // Per parent record the reply holds a short code gc_cst, the parent path and a short child
        // count, followed by the children, whose form depends on gc_cst.
        short num_parents = response.readShort();
		while (num_parents > 0)
        {
            num_parents--;
            short gc_cst = response.readShort();
            String parentLabel = response.readString();

            // An unknown parent aborts the whole reply with failure; records after it are not
            // read.
            ResourceTreeNode parent = findObjectByName(parentLabel);
            if (parent == null)
            {
                removePendingRequest( response );
                return retval;
            }
            // In state 2, for parents whose two low flag bits equal 1 while factory visibility 3
            // is off, a permissions request goes out for the parent; its static members are parked
            // below and attached later by getStaticGroupPermissionsReply.
            if ( state == 2 && 1 == (3 & parent.getFlags()) )
            {
            	boolean enabled = getFactory().isVisible(3);
            	if ( !enabled )
            		requestNodeLoad(parent);
            }

            // collect the nodes handled by this reply
            if (null != expandedNodes)
            {
                expandedNodes.add(parent);
            }
            
            // Reset the child node fetched bit so we may alter it
            if(gc_cst == 0 && parent.sticky)
                parent.setChildrenHidden(false);

            // Code 0 is a full listing: for a loaded parent the hidden flags were cleared above,
            // each child named in the reply is flagged again, and removeUnhidden runs at the end,
            // so children absent from the reply are the unflagged ones.
            for(int num_children = response.readShort(); num_children > 0;)
            {
                num_children--;

            	ResourceTreeNode child = null;
            	ResourceTreeNode returnChild = null;
            	// Codes 2 and 3 begin with a child name, made a full path by prefixing the parent
            	// path unless that path is empty, e.g. parent "A/B" and name "C" give "A/B/C".
            	if (gc_cst == 2
                || gc_cst == 3)
            	{
                	String label = response.readString();
                	
                    // build the full path of the child
        			if(parentLabel != null && parentLabel.equals("") == false)
        				label = parentLabel + "/" + label;

        			returnChild = findObjectByName(label);
                    // Code 3 updates one child: a known node reloads its data and is then
                    // re-attached under its own parent when attached, or detached when not; an
                    // unknown node is created and, if attached, announced with flag 1 without
                    // being placed in the tree here.
                    if (gc_cst == 3) {
        			    if (returnChild != null){
        			        // Refresh the attribute
        			        returnChild.load(response);
                            if (returnChild.isAttached()) {
                                // Selection handling is suspended while the node is re-attached,
                                // so objectRemoved ignores the moves this causes.
                                selectionEnabled = false;
                                // Get the parent first
                                ResourceTreeNode dad = (ResourceTreeNode)returnChild.getParent();

                                // block an update to the details view
                                dad.removeAllowed = true;    
                                boolean shown = false;       // remembers that this was the current selection
                                if (returnChild == getToolkit().getCurrentObject() )
                                    shown = true;
                        	    // Re-parented under the same parent and passed to objectAdded
                        	    // while selection handling is off and the parent's removeAllowed
                        	    // is raised; both are restored right after.
                        	    returnChild.setParentNode(dad);
                        		objectAdded(returnChild);
                                // unblock update to the details view
                                dad.removeAllowed = false;
                                if (shown == true) { 
                        		    // make sure the details view is showing it
                                    showNode(returnChild);
                                } 
                                selectionEnabled = true;
    					        // Subscribers get flag 3 for a refreshed node.
    					        notifyListeners(returnChild, 3);
                            } else {
                                returnChild.setParentNode(null); // Remove it
                            }
        			    } else {
        			        // Create this node
        			        child = new ResourceTreeNode(this);
        		            child.load(response);
        		            if (child.isAttached())
        		            {
        		                notifyListeners(child, 1);
        		            }
        			    }
                    }
                    else if (gc_cst == 2) 
                    {
	        			// Code 2 lists children to drop. After the last one the reply may hold one
	        			// more child record, peeked at by its leading short and loaded only when
	        			// ChildStatus does not class that status as ignored; a reply ending there
	        			// raises ArrayIndexOutOfBoundsException, caught as no more data.
	        			if(num_children == 0)
						{
							try
							{
		        				short subchild_cst = response.readShort();
		        				
		        			    // step back so the child reads its status again
		        				response.advanceCursor(0xFFFFFFFE);
		        				if (!com.pelvaro.ima.Ext.AdminMgrSAL.ChildStatus.isIgnored(subchild_cst))
		        				{
			                        child = new ResourceTreeNode(this);
			                        child.load(response);
			                    	
			                        // Update the Listeners
			                        notifyListeners(child, 2);
		                        }
							}
							catch(ArrayIndexOutOfBoundsException e) {
								// the reply has no further data
							}
						}
                    }
                }
            	else
            	{
                    // read the child from the reply
                	child = new ResourceTreeNode(this);
                	// Other codes carry a whole child record that the node reads itself.
                	child.load(response);
            	}


            	// Attachment runs for full listings (code 0) and, for other codes except 3, only
            	// when the parent is already loaded; code 3 was handled in full above.
            	if ( gc_cst != 3
						&& ( gc_cst == 0 || parent.sticky )
						)
				{
	        		// For code 2 the named child is removed from the parent when known, and
	        		// nothing else is done for it.
	        		if (gc_cst == 2)
                    {
	        			if( returnChild != null)
                            parent.removeChild(returnChild, true);
                        continue;
	        		}       
            
                	// child is non-null here, because code 2 continued above and code 3 does not
                	// enter this block.
                	String label = child.getName();
        			if(parentLabel != null && parentLabel.equals("") == false)
        				label = parentLabel + "/" + label;
                			
        			returnChild = findObjectByName(label);
        			// A child already known by path is not replaced: an attached reply copies its
        			// data into the existing node and flags it hidden as seen in this reply; an
        			// unattached one leaves it unchanged.
        			if(returnChild != null)
        			{
	                	if(child.isAttached())
	                	{
	        	            returnChild.copyFrom(child);
							returnChild.hidden = true;	
	                	}
	        			continue;
        			}

        			// -----------------------------------------------------------------
        			// let's check to see if its a static group member. If so don't attach to tree.
        			// -----------------------------------------------------------------
	                if (child.isAttached())
	                {
		                // A new attached child is marked managed and flagged hidden as seen before
		                // it can be attached.
		                child.managed = true;
		                child.hidden = true;
		                // Static-group case, under the same condition as for the parent above: the
		                // child is parked in staticObjects by type value instead of the tree, and
		                // getStaticGroupPermissionsReply attaches it later if permitted.
		                if ( state == 2 && 1 == (3 & parent.getFlags()) )
		                {
		                	boolean enabled = getFactory().isVisible(3);
		                	if ( !enabled )
		                	{
			                    synchronized (staticLock) {
			                    	// Use Internal puid for the hashtable key
			                    	staticObjects.put(child.getTypeValue(), child);
			                    }
			                    continue;
		                	}
		                }
		                
	                    // filter on whether to add the object
	                	if (shouldAddNode(child))
	                	{
	            		    // Providers that implement FullDataProvider can refuse a node through
	            		    // shouldAddNode; refused children are not attached.
	            		    child.setParentNode(parent);
	                	}
	                }
				}
            }

            // A full listing ends by removing unflagged children from a loaded parent, or by
            // marking a first load sticky, which isObjectSelected and fetchChildrenRecursive read
            // as loaded.
            if ( gc_cst == 0 ) {
                if ( parent.sticky )
                    parent.removeUnhidden();
                else
                    parent.sticky = true;
            }

            // Each parent record is announced with flag 0, whatever its code.
            notifyListeners(parent, 0);
            // In list mode the details view is reloaded when it shows this parent.
            if (detailsView != null)
            {
                // reload the details view if it shows this node
                if (false == detailsView.isTreeMode())
                {
		            ResourceTreeNode selected = getToolkit().getCurrentObject();
		            if (parent == selected) 
		            {
			            detailsView.reloadView();
		            }
                }
            }
        }

		// Released only after all records are applied, so new requests for the path are skipped
		// until the tree reflects this reply.
		removePendingRequest(response);
        return com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;
    }

    /**
     * Asks the provider registered for the node whether it is selectable; providers without
     * FullDataProvider, including a null lookup, accept the node.
     */
    private boolean shouldAddNode(ResourceTreeNode parent)
    {
        com.pelvaro.ima.Ext.Framework.callbacks.DataProvider plugin = getFactory().getSettings().lookup(parent);
        if(plugin instanceof com.pelvaro.ima.Ext.Framework.callbacks.FullDataProvider)
        {
            return ((com.pelvaro.ima.Ext.Framework.callbacks.FullDataProvider) plugin).isSelectable(parent);
        }
        return true;
    }

    /**
     * Queues the change on each subscriber while holding listenerLock. Call sites pass 0 for
     * parent records and removals, 1 and 2 for nodes created from a reply, and 3 for refreshed or
     * changed nodes.
     */
    private void notifyListeners(ResourceTreeNode node, int flags)
    {
        synchronized (listenerLock) {
            for (Iterator iterator = objectListeners.iterator(); iterator.hasNext(); ) {
                com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber listener
                    = (com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber) iterator.next();
                listener.queueChange(node, flags);
            }
        }
    }
    
    /**
     * Sends the permissions request for a static group's path (empty for the root) with the 0x8000
     * bit set on the message id and service id 2, answered through StaticGroupPermissionsCallback.
     * Nothing is recorded in pendingRequests, so repeated calls send repeated requests.
     */
    public void requestNodeLoad(ResourceTreeNode node)
    {
        String criteria = node.getPath();
        if (criteria == null) criteria = "";

        StaticGroupPermissionsCallback handler = new StaticGroupPermissionsCallback(this);
        com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer data = new com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer();
        data.writeString(criteria);
        com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2 msg = createNotificationWithHandler(
                (short) 22,
                (short) (com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrMessages.STATIC_GROUP_PERMISSIONS | 0x8000),
                data, handler);
        msg.setServiceId((short) 2);
        sendEvent(msg);

    }

    /**
     * Attaches parked static members whose rights the user holds. The reply carries the group
     * path, a count and, per object, its id, a right count and the rights; no rights listed counts
     * as permitted, otherwise one index in range and set in the panel states is enough, e.g. with
     * states[12] true, rights {5, 12} permit and {-1} does not.
     */
    public int getStaticGroupPermissionsReply(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent message)
    {
        int retval = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_FAILURE;
        boolean[] userRights = getFactory().getPanelStates();

        if (message.getStatus() != 0)
        {
        	if (message.getStatus() == 2)
        	{
        		getToolkit().showInfo(getLocalizedString(bundle, "EnumerateGroupTimeOut", "A timeout has occured while expanding the node. Try Refresh."), getLocalizedString(bundle, "ExpandNode", "Expand Tree Node"), JOptionPane.ERROR_MESSAGE);
        	}
            return retval;
        }

        if ((null == super.context) || (super.context.isAdmin() == false))
        {
            return retval;
        }

        com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult rc = message.readBfValue();
        if(rc.value != com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS) {
			if(rc.value == com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_NODE_NOT_FOUND)
				getToolkit().showInfo(getLocalizedString(bundle, "NodeNotFound", "The node is obsolete, please refresh the parent node."), getLocalizedString(bundle, "ExpandNode", "Expand Tree Node"), JOptionPane.ERROR_MESSAGE);
			else
				getToolkit().showInfo(getLocalizedString(bundle, "ExpandNodeError", "Error when expanding the tree, please refresh the parent node."), getLocalizedString(bundle, "ExpandNode", "Expand Tree Node"), JOptionPane.ERROR_MESSAGE);
            // Server errors are shown and return success without touching staticObjects.
            return com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;
        }
        
        String label = message.readString();
        ResourceTreeNode parent = findObjectByName(label);
        if (parent == null)
        {
            return retval;
        }

        int count = message.readInt();
        // A negative count is rejected before any object is read.
        if (count < 0)
        {
            return retval;
        }
        Vector objectIds = new Vector();
        Vector searchResults = new Vector();
        for (int i = 0; i < count; i++)
        {
            boolean foundRight = false;

            com.pelvaro.ima.Ext.Framework.DataTypes.HexId objectId = message.readBoValue();
            int rightCount = message.readInt();
            if (rightCount != 0)
            {
                for(int j = 0; j < rightCount; j++)
                {
                    int right = message.readInt();
                    if (!foundRight && userRights != null
                            && right >= 0 && right < userRights.length
                            && userRights[right])
                    {
                        foundRight = true;
                    }
                }
            }
            else
            {
                foundRight = true;
            }
            objectIds.add(objectId);
            searchResults.add(Boolean.valueOf(foundRight));
        }

        // Each listed id is removed from staticObjects whether permitted or not, so unpermitted
        // members are dropped; a permitted id with no parked node only prints a warning.
        synchronized (staticLock)
        {
            // for each result, match it up with a static group item and add it to the tree.
            for (int i = 0; i < objectIds.size(); ++i)
            {
                // get puid from result and use as key to retrieve static object
                ResourceTreeNode child = (ResourceTreeNode) staticObjects.remove(objectIds.elementAt(i));

                if (((Boolean) searchResults.elementAt(i)).booleanValue())
                {
                    if (child != null)
                    {
                        // attach this node to the tree
                        child.setParentNode(parent);
                    }
                    else
                    {
                        System.out.println("\t(getStaticGroupReply) WARNING: Did not find static object in vector!");
                    }
                }
            }
        }

        return com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;
    }
 
    /**
     * Null is ignored. The provider resolved at level 3 clears the node's row first; folders then
     * refresh themselves and every loaded descendant.
     */
    public void refreshObject(ResourceTreeNode node)
    {
        if (node == null) return;

        com.pelvaro.ima.Ext.Framework.callbacks.DataProvider plugin = getFactory().getLayout().resolve(node, (short) 3);
        if (plugin != null)
        {
            plugin.clearRow(node);
        }

		if ( node.isFolder() == true )
			refreshNodeTree(node, true);
    }
    
	/**
	 * Add an object to the list and fire a property change event
	 * 
	 * @param newItem
	 */
	public synchronized void addObject(ResourceTreeNode newItem)
	{
		String path = newItem.getPath();
		// A node whose path is already present replaces the earlier entry; a null path would make
		// the Hashtable throw NullPointerException.
		objectsByName.put(path, newItem);
		// With an old value of null, PropertyChangeSupport fires the event for every added node.
		changeSupport.firePropertyChange("AdminMgr_ObjectAdded", null, newItem);
	}

	/**
	 * Remove an object from the list and fire a property change event
	 * 
	 * @param key
	 * @return the removed object, null if the object was not in the list
	 */
	public synchronized ResourceTreeNode removeObject(String key)
	{
		ResourceTreeNode ret = (ResourceTreeNode) objectsByName.remove(key);
        // When the key was absent both values are null; PropertyChangeSupport still fires then,
        // since it skips only equal non-null values.
        changeSupport.firePropertyChange("AdminMgr_ObjectDeleted", ret, null);
        return ret;
	}

    public ResourceTreeNode findObject(com.pelvaro.ima.Ext.Framework.DataTypes.HexId puid,
                                         ResourceTreeNode searchEnvironment,
                                         com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter listener)
    {
        // Returns the node when its id is already known; otherwise loading of the search
        // environment starts through updateObject and null is returned, the listener reporting
        // completion so a new lookup can then succeed.
        ResourceTreeNode ret = findObjectByUid(puid);
        if (ret != null) return ret; // short-circuit

        // fetch the search environment
        updateObject(searchEnvironment, listener);
        return ret;
    }

    public ResourceTreeNode findObjectIn(String path,
                                           ResourceTreeNode searchEnvironment,
                                           com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter listener)
    {
        // Same as findObject, keyed by path instead of id.
        ResourceTreeNode ret = findObjectByName(path);
        if (ret != null) return ret; // short-circuit

        // fetch the search environment
        updateObject(searchEnvironment, listener);
        return ret;
    }
    
    public ResourceTreeNode findObjectByUid(com.pelvaro.ima.Ext.Framework.DataTypes.HexId puid)
	{
        // Linear scan over all known nodes returning the first whose values contain the id; when
        // several match, the table's enumeration order decides.
        if (null == puid)
        {
            // the PUID is null which is a legal value
            return rootObject;
        }

        ResourceTreeNode ret = null;
        for (Enumeration existingNodes = objectsByName.elements(); existingNodes.hasMoreElements(); )
        {
            ResourceTreeNode existingNode = (ResourceTreeNode) existingNodes.nextElement();
            if (existingNode.getValues().contains(puid))
            {
                ret = existingNode;
                break;
            }
        }

		return ret;
	}

	public ResourceTreeNode findObjectByName(String key)
	{
        // the name is null or empty string which is a legal name
        if (key == null || key.equals(""))
        {
            return rootObject;
        }
        
		return (ResourceTreeNode) objectsByName.get(key);
	}

    ResourceTreeNode findObjectByLabel(String label)
	{
        // Linear scan by label; label must not be null, since it is the receiver of equals.
        ResourceTreeNode ret = null;
        for (Enumeration existingNodes = objectsByName.elements(); existingNodes.hasMoreElements(); )
        {
            ResourceTreeNode existingNode = (ResourceTreeNode) existingNodes.nextElement();
            String existingNodeLabel = existingNode.getLabel();
            if (label.equals(existingNodeLabel))
            {
                ret = existingNode;
                break;
            }
        }

		return ret;
	}

	public synchronized void valueChanged(String key, ResourceTreeNode newItem)
	{
		// Re-keys a node: the entry under the old key goes, and the node is added under its
		// current path unless that path is already taken; each step fires its property event.
		ResourceTreeNode existingItem = removeObject(key);
        if (!(existingItem == null))  // existingItem is not used
        {
        }
		if ( null == findObjectByName(newItem.getPath()) )
		{
			addObject(newItem);
		}
	}

    /**
     * The item's path is removed from the name table only once the removal is allowed, so it stays
     * when false is returned.
     */
    public synchronized boolean confirmRemoval(ResourceTreeNode newItem, boolean auxData)
	{
        // remember which item is currently shown by the details table
        ResourceTreeNode firstSelection = getToolkit().getCurrentObject();

        // Only the first element of a non-null selection is compared.
        ResourceTreeNode[] ds = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
        ResourceTreeNode selected = null;

        if ( ds != null )
            selected = ds[0];
        
        boolean selectable = false;
        // Removal proceeds without asking when auxData is set or the item is neither the details
        // view's current object nor the first selected node; otherwise the menu handler's
        // listeners must approve, e.g. removing the shown folder with auxData false asks them.
        if ( auxData || !(newItem == firstSelection || newItem == selected) )
        	selectable = true;
        	
        if(menuHandler == null)
            initMenuHandler();

        
        // otherwise the menu listeners decide whether the item may be removed
        if ( selectable == true || (menuHandler.notifyListeners(newItem)) )
        {
            // The path is dropped and its deletion event fired before the node leaves the tree.
            removeObject(newItem.getPath());
            if ( null != getDetailsView() )
        	{
                // if we are re-selecting the same item on the details table, we need to reset the
            	// selected rows to make sure we set focus to the correct row
                if (isSelected(newItem))
                {
                    // Grid and list tables reset their selection through different models, each
                    // back to the first cell or row.
                    if (getDetailsView().isTreeMode())
                    {
                        // re-select the same row by the table model
                        ((ItemGridTable)getDetailsView().getActiveTable()).getCellSelection().clearSelection();
                        ((ItemGridTable)getDetailsView().getActiveTable()).getCellSelection().selectCell(0,0);
                    }
                    else
                    {
                        // re-select the same row by the table selection model itself
                        ((com.pelvaro.ima.Ext.Widgets.table.SortableTable)getDetailsView().getActiveTable()).clearSelection();
                        ((com.pelvaro.ima.Ext.Widgets.table.SortableTable)getDetailsView().getActiveTable()).getSelectionModel().setSelectionInterval(0,0);
                    }
                }
        	}

            tree.removeNode(newItem);

            // With auxData the parent is announced with flag 0 after the removal.
            if (auxData)
            {
                ResourceTreeNode parent = (ResourceTreeNode) newItem.getParent();
                notifyListeners(parent, 0);
            }

            return true;
        }
		else
		{
            return false;
		}
	}

    /**
     * checks if an item is selected in the details table
     * @param item the item to be checked.
     * @return true if an item is selected else false
     */
    private boolean isSelected(ResourceTreeNode item)
    {
        // Needs a details view; compares with equals against the grid's selected items or the
        // list's selection, which may be null.
        Object[] items = null;
        if (getDetailsView().isTreeMode())
        {
            // we are in grid view
            // the active table is of type ItemGridTable
            ItemGridTable table = (ItemGridTable)getDetailsView().getActiveTable();
            
            // get the selected objects
            items = table.getSelectedItems().toArray();
        }
        else
        {
            // get the selected objects of the list view
            Vector selection = getDetailsView().getSelectedItems();
            if (selection == null)
            {
                return false;
            }
            items = selection.toArray();
        }
        for (int i = 0; i < items.length; i++)
        {
            if (items[i].equals(item))
            {
                // item is selected in the details table
                return true;
            }
        }
        return false;
    }
    
    public void objectRemoved(ResourceTreeNode parent) {
        // When the node passed in is the current object, the view moves to its parent; ignored
        // while selectionEnabled is false during a re-attach in enumerateGroupReply.
        if (selectionEnabled == true && parent != null) {
            ResourceTreeNode t = getToolkit().getCurrentObject();
            if ( null != t && parent == t ) {
                ResourceTreeNode grandParent = (ResourceTreeNode) parent.getParent();
                showNode(grandParent);
            }
        }
    }

    public synchronized void objectAdded(ResourceTreeNode newItem)
	{
		// Known paths are ignored, so a node enters the table, the tree and the details view once.
		if ( null == findObjectByName(newItem.getPath()) )
		{
    		addObject(newItem);
            tree.addNode(newItem);
            if ( getDetailsView() != null )
                getDetailsView().notifyItemChanged(newItem, 3);
		}
	}

    public Object OnEnumerateGroup(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent response)
    {
		// Entry point named in setWindowHandler; the int result is wrapped in an Integer for the
		// dispatcher.
		int retval = enumerateGroupReply(response);

        return new Integer(retval);
	}
	
	public void nodeChanged(ResourceTreeNode item)
	{	
		((javax.swing.tree.DefaultTreeModel) tree.getModel()).nodeChanged(item); 
		notifyListeners(item, 3);
	}

	public ResourceTreeNode getPrimarySelection()
	{
		// the selection most recently active, the tree's or a members view's; else the tree's node
		return primarySelection != null ? primarySelection[0] : tree.getSelectedNode();
	}
    
    public void setActionTree(com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode menu) {
        tree.addMenu(menu);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }

    public void setSelectedObjects(ResourceTreeNode[] selection) {
        ResourceTreeNode[] oldSel = primarySelection;

        // Empty arrays count as null on both sides, so switching between an empty array and null
        // fires nothing; an event goes out only when sameNodeSets reports a change.
        if (null != oldSel && 0 == oldSel.length) oldSel = null;
        if (null != selection && 0 == selection.length) selection = null;
        if (ResourceTreeNode.sameNodeSets(oldSel, selection)) return;

        primarySelection = selection;
        changeSupport.firePropertyChange("AdminMgr_PrimarySelection", oldSel, selection);
    }

    public void setSelectedObjectList(Vector selection) {
        if (null == selection) {
            setSelectedObjects((ResourceTreeNode[])null);
            return;
        }

        // Copies the vector into an array; each element must be a ResourceTreeNode.
        ResourceTreeNode[] selection2 = new ResourceTreeNode[selection.size()];
        for (int i = 0; i < selection.size(); ++i) {
            selection2[i] = (ResourceTreeNode) selection.elementAt(i);
        }
        setSelectedObjects(selection2);
    }

    public ResourceTreeNode[] getSelectedObjects() {
		return primarySelection;
	}

    private Object focusComponent = null;
    
    public Object getUserData() {
        return focusComponent;
    }
    
    public void addUserData(Object component) {
        // Setting the component that already has focus does nothing; otherwise a focus event fires
        // and both the tree and the details table repaint.
        Object oldComponent = focusComponent;
        if (component == oldComponent) return;
            
        focusComponent = component;
        changeSupport.firePropertyChange("AdminMgr_PrimaryFocusComponent", oldComponent, focusComponent);
        // repaint the components so we can render a selection on them
        if (tree != null)
            tree.repaint();
        if (detailsView != null)
            detailsView.getActiveTable().repaint();
    }

    public void removeUserData(Object component) {
        // Clears focus only when the given component holds it, through addUserData(null) so the
        // event still fires.
        if (focusComponent == component) {
            addUserData( (Object) null);
        }
    }

    public int[] getPrimaryTypes()
    {
        return null;
    }

    public int[] getSecondaryTypes()
    {
        // A new one-element array is built on each call.
        int[] temp = new int[1];
        temp[0]=0x00000FFF;
        return temp;
    }
    
    public com.pelvaro.ima.Ext.Framework.DataTypes.HexId getObjectKey(ResourceTreeNode item)
    {
    	// Looks up the describer that setObjectDescriber registered for the node's type; null when
    	// the type has none.
    	com.pelvaro.ima.Ext.AdminMgrSAL.ObjectDescriber dp = (com.pelvaro.ima.Ext.AdminMgrSAL.ObjectDescriber) detailsProviders.get(new Integer(item.getType()));
    	if ( dp != null )
    	{
    		return dp.getObjectUid(item);
    	}
    	
        return null;
    }

    public String getObjectName(ResourceTreeNode item)
    {
    	// Same lookup as getObjectKey, returning the describer's name for the node.
    	com.pelvaro.ima.Ext.AdminMgrSAL.ObjectDescriber dp = (com.pelvaro.ima.Ext.AdminMgrSAL.ObjectDescriber) detailsProviders.get(new Integer(item.getType()));
    	if ( dp != null )
    	{
    		return dp.getObjectName(item);
    	}
    	
        return null;
    }

    public FolderActions getActions() {
 		return actions;
	}

    public static ItemTablePanel getDetailsView()
    {
        return detailsView;
    }

	public void OnAdminObjectChange(ResourceTreeNode object, int type)
	{
		// Type 0 on the current object reloads its details; type 3 on a child of the current
		// object starts a DelayedRefreshThread unless one is pending, handing it five times the
		// parent's child count, e.g. 20 for a parent with 4 children.
		ResourceTreeNode selected = getToolkit().getCurrentObject();
	        
		//
		// Handle the different notifications
		//
	        
		if ( selected == object && type == 0 )
		{	
			detailsView.notifyItemChanged(object, type);
		}
		else if ( object.getParent() == selected && type == 3 )
		{
			// expandLock guards expandPending so only one DelayedRefreshThread runs at a time;
			// setExpandPending is the way to clear it again.
			synchronized (expandLock) {
				if (expandPending == false) {
					expandPending = true;

					// -------------------------------------------------------------------
					// queue the subtree enumeration
					// -------------------------------------------------------------------
					int nbpending_requests = 5*((ResourceTreeNode) object.getParent()).getChildCount();
                    new DelayedRefreshThread(this, nbpending_requests, object, type).start();
				}
			}
		}
	}
    
    /**
     * True while a DelayedRefreshThread started by OnAdminObjectChange is pending; cleared through
     * setExpandPending.
     */
    private boolean expandPending = false;
	private Object expandLock = new Object();

    /**
     * The row must be an FolderRow; column 0 receives the display name.
     */
    public void attachRow(com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel row, ResourceTreeNode item)
    {
        ((FolderRow) row).setValue(0, item.getLabel ());
        // The row is then pushed into the details view, which does nothing when there is none.
        setTableModel(row);
    }

    public com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel notifyDetailsTableRowAdded(ResourceTreeNode item)
    {
     	// Each call makes a new FolderRow for the item.
     	return new FolderRow(item);
    }

    public void clearSelectionState()
    {
        // Reloads the current object's details with type 0; the current object may be null.
        ResourceTreeNode selectedItem = getToolkit().getCurrentObject();

		if (detailsView != null)
		{
			detailsView.notifyItemChanged(selectedItem, 0);
		}
    }
    
    public void setDetailsRows(Vector rows)
    {
		if (detailsView == null)
		    return;
		
 	    // A null rows vector or missing row model skips the refresh, but the panel is still
 	    // repainted.
 	    if ( detailsView.getRowModel() != null && rows != null )
		{
	    	detailsView.getRowModel().refresh(rows);
		}

		ItemTablePanel panel = detailsView;
	    panel.repaint();
    }

    public void setTableModel(com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel row)
    {
        if (detailsView == null)
            return; // Detail view has not been initialized

    	// The details row model is refreshed with a one-element vector holding this row.
    	Vector rows = new Vector(1);
    	rows.addElement(row);

    	detailsView.getRowModel().refresh(rows);
		((Component) detailsView).repaint();
    }

    public boolean hasSelection()
    {
    	// True only when a details view exists and is in list mode rather than grid mode.
    	if ( getDetailsView() == null )
    		return false;
    			
        return !getDetailsView().isTreeMode();
    }

    public com.pelvaro.ima.Ext.Framework.callbacks.DataProvider asDataSource()
    {
        return this;
    }
    
    // -------------------------------------------------
    // Interface com.pelvaro.ima.Ext.Framework.callbacks.DataProvider
    // -------------------------------------------------
    
    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode getPopupMenu(ResourceTreeNode node) {
        // The refresh action comes first, named after the node and enabled, or named plainly when
        // there is no node. Editing entries need an enabled feature with emptySelection true and a
        // registered describer; rename and delete are further withheld when the parent's label
        // equals the context id, which onInitialize set as the root's display name.
        com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode menu = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this, null);
    	
        if (node != null)
        {
 		    refreshNodeAction.setEnabled(true);
 		    String text = getLocalizedString(bundle, "RefreshNode", "Refresh {0}*");
        	refreshNodeAction.setName(com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils.formatMessage(text,
        									   new String[] {node.getLabel ()}));

        }
        else
        {
            refreshNodeAction.setName(getLocalizedString(bundle, "Refresh", "Refresh"));
        }
	    
        ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) menu).addAction(refreshNodeAction);

        if (node != null && isFeatureEnabled(node.getType(), true) && isPluginRegistered(node.getType()))
        {
	        ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) menu).addSeparator();

	        if ( com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getCollator().compare(node.getParentNode().getLabel (), getContext().getId()) != 0 )
	        {
				((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) menu).addAction(actions.getRenameHotkeyAction());
			    ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) menu).addAction(actions.getDeleteHotkeyAction());
			}

	        ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) menu).addAction(actions.getCreateFolderPopupAction());
    	}

        return menu;
    }

    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode getMultiSelectPopupMenu(ResourceTreeNode nodes[])
    {
        // nodes must hold at least one element; the first one stands for the whole selection. The
        // generic delete needs a registered type, an enabled feature and a parent not labelled
        // with the context id.
        com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode menu = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this, null);

        refreshNodeAction.setEnabled(true);
        refreshNodeAction.setName(getLocalizedString(bundle, "Refresh", "Refresh"));
        ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) menu).addAction(refreshNodeAction);

        short type = nodes[0].getType();

        if ( isPluginRegistered(type)
        		&& isFeatureEnabled(type, true) 
        		&& com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getCollator().compare(nodes[0].getParentNode().getLabel (), getContext().getId()) != 0)
		   ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) menu).addAction(actions.getGenericDeleteAction());

        return menu;
    }

    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode getNewMenu(ResourceTreeNode selection, int from)
    {
        // Returns null for no selection or a disabled feature; otherwise a one-entry menu whose
        // create-folder action is enabled only when the type has a describer.
        if (selection != null)
        {
            short type = selection.getType();
            if (isFeatureEnabled(type, true))
            {
		 	    com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode menu = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this,null);
		 	    com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction action = actions.getCreateFolderAction();
			    action.setEnabled( isPluginRegistered(type) );
		        ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) menu).addAction(action);
		 
			    return menu;
            }
		}
		return null;
    }
     
    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode getActionMenu(ResourceTreeNode item, int from)
    {
        // Builds a folder management submenu: rename and delete when the item's type has a
        // describer, and the whole menu is null for children of the root; move when the parent's
        // type has one. E.g. an unregistered item under a registered parent gets only move, and
        // with neither registered the result is null.
        if (item == null || isFeatureEnabled(item.getType(), false) == false)
            return null;

        com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode menu = null;
		com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode groupMenu = null;
        if ( isPluginRegistered(item.getType()) )
        {
	        if ( com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getCollator().compare(item.getParentNode().getLabel (), getContext().getId()) == 0 )
	        {
	            return null;
	        }

			menu = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this,null);

			groupMenu = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this, actions.getFolderManagementAction());
			((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) groupMenu).addAction(actions.getRenameFolderAction());
			((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) groupMenu).addAction(actions.getDeleteFolderAction());
		}
	
		ResourceTreeNode parent = item.getParentNode();
        if ( parent != null && isPluginRegistered(parent.getType()) )
        {
			// Only create a menu if we should display the text.
	        if (menu == null) {
			    menu = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this,null);
				groupMenu = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this, actions.getFolderManagementAction());
			}

			((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) groupMenu).addAction(actions.getMoveObjectsAction());
		}

		if ( groupMenu != null )
			menu.addChild(groupMenu);
        
        return menu;
    }

     
    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode getMultiSelectActionMenu(ResourceTreeNode[] selection, int from)
    {
        // Same layout for several nodes: delete needs every selected type registered, rename also
        // needs exactly one node, and move depends on the first node's parent alone.
        if (selection == null || selection.length == 0)
            return null;

        if (isFeatureEnabled(selection[0].getType(), false) == false)
            return null;

        com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode menu = null;
		com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode groupMenu = null;
        boolean plugin_ok = true;

        // For Multi-select, we need to create the menus on the registered plugins
        for(int i=0; i<selection.length; i++)
        {
	        if ( isPluginRegistered(selection[i].getType()) == false )
	        {
	        	plugin_ok = false;
	        	break;
	        }
        }
        
        if ( plugin_ok == true )
        {
			menu = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this,null);

			groupMenu = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this, actions.getFolderManagementAction());
			if ( selection.length == 1 )
				((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) groupMenu).addAction(actions.getRenameFolderAction());
			((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) groupMenu).addAction(actions.getDeleteFolderAction());
		}
	
		plugin_ok = true;
				
		ResourceTreeNode parent = selection[0].getParentNode();
        if ( parent != null )
        {
	        if ( isPluginRegistered(parent.getType()) == false )
	        {
	        	plugin_ok = false;
	        }
        }
        else
        {
	       	plugin_ok = false;
        }
                
        if ( plugin_ok == true )
        {

	        if (menu == null)
	        {			
			    menu = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this,null);
				groupMenu = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this, actions.getFolderManagementAction());

	        }

			((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) groupMenu).addAction(actions.getMoveObjectsAction());
		}
		
		if ( groupMenu != null )
			menu.addChild(groupMenu);
 
       
        return menu;
    }
    
	private boolean isFeatureEnabled(short type, boolean emptySelection)
	{
        // Maps a node type to panel-state entries; unknown types and a null array give false. With
        // emptySelection true, types 9, 354, 400 and 11 give false; e.g. type 25 is enabled by
        // entry 85 or 83, and type 9 with emptySelection false by entry 12.
        boolean[] s = getFactory().getPanelStates();
        if (s == null)
        {
            return false;
        }
        boolean isEnabled = false;
        
        switch (type)
        {
        	case 9:
        	case 354:
			case 400:
						isEnabled = !emptySelection && s[12];
						break;
			case 11:
						isEnabled = !emptySelection && (s[85] || s[83]);
						break;
			case 23:
						isEnabled = s[12];
						break;
			case 25:
						isEnabled = s[85] || s[83];
						break;
			case 117:
						isEnabled = s[85];
						break;
					
			default:
						isEnabled = false;
		}
        return isEnabled;
       
	}
 
    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode getViewMenu(ResourceTreeNode selection, int from)
    {
        // Without a current object the fallback menu is used; otherwise refresh is named after the
        // current object, and view styles follow for folders when from is 1.
        ResourceTreeNode currentSelection = getToolkit().getCurrentObject();

        if (currentSelection == null)
            return getFallbackMenu(from);

        com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode menu = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this, null);

        String text = getLocalizedString(bundle, "RefreshNode", "Refresh {0}*");
        refreshAllAction.setName(com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils.formatMessage(text, new String[] {currentSelection.getLabel ()}));
        ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) menu).addAction(refreshAllAction);

        if(currentSelection.isFolder() && from==1)
        {
            addCommonActions(menu, true);
        }

        return menu;
    }

    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode getMultiSelectViewMenu(ResourceTreeNode nodes[], int from)
    {
        // The view styles depend on the current object, not on nodes, so the toolkit must have a
        // current object whenever nodes is non-null.
        if (nodes == null)
            return getFallbackMenu(from);

        com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode menu = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this, null);

        refreshAllAction.setName(getLocalizedString(bundle, "Refresh", "Refresh*"));
        ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) menu).addAction(refreshAllAction);

        if(getToolkit().getCurrentObject().isFolder() && from==1)
            addCommonActions(menu, true);
        
        return menu;
    }

    private com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode getFallbackMenu(int from)
    {
        // View styles without separator, only for a current folder and from 1; null otherwise.
        ResourceTreeNode current = getToolkit().getCurrentObject();
        if(current != null && current.isFolder() && from==1)
        {
            com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode menu = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode(this,null);
            addCommonActions(menu, false);
            return menu;
        }
        return null;
    }

    private void addCommonActions(com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode menu, boolean separator)
    {
        if(separator)
            ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup)menu).addSeparator();
        ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) menu).addAction(actions.getLargeIconsItem());
        ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) menu).addAction(actions.getSmallIconsItem());
        ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) menu).addAction(actions.getListItem());
        ((com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup) menu).addAction(actions.getDetailsItem());
    }

    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup getToolButtons(ResourceTreeNode selection, int from)
    { 
        // The current object must be non-null; non-folders get no buttons.
        if (getToolkit().getCurrentObject().isFolder() == false) return null;

    	if(from==1)
    	{
    		com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup result = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup(this);
	 		result.addAction(actions.getViewAction());
	
	 		return result;
    	}
    	return null;
    }

    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup getMultiSelectToolButtons(ResourceTreeNode[] selection, int from)
    { 
        // Unlike getToolButtons, the current object is not checked here.
        if (selection == null) return null;

        if(from==1)
        {
    		com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup result = new com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup(this);
	 		result.addAction(actions.getViewAction());
	
	 		return result;
        }
        return null;
    }

    public Vector getEntries(ResourceTreeNode item, short ptype)
    {
    	// Lists rows for the item's children that this plugin formats and whose type equals ptype;
    	// null for a null item or no child enumeration, an empty vector when none match.
    	Vector retval = null;
    
    	if ( item == null || item.getChildren(false) == null ) 
    		return retval;
    		
    	retval = new Vector(10);
    	for(Enumeration enum1 =  item.getChildren(false); enum1.hasMoreElements();)
    	{
    		ResourceTreeNode item1 = (ResourceTreeNode) enum1.nextElement();
    		if(item1.getFormatter() == this)
    		{
    			if(ptype == item1.getType())
    			{
    				retval.add( new FolderRow(item1));
    			}
    		}
    	}
    	
    	return retval;
    }
    
    public com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry getViews(ResourceTreeNode selectNode, int from)
	{
		// For a folder and from 1, builds a new members panel, stores it in the static detailsView
		// and registers two subscribers for the node, one filtered by object and one by parent,
		// both on its type value. Older subscribers are removed first, so at most one pair stays
		// registered; other cases return an empty registry.
		com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry result = new com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry();

        if ( selectNode.isFolder() && (from==1) ) 
        {
			detailsView = new ItemTablePanel(selectNode, this);
			
			com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem tab = new com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem(this,
	                                                                    localize("FOLDER_MEMBERS_TAB"),
	                                                                    detailsView,
	                                                                    getMembersTabListener(),
	                                                                    null);
			((com.pelvaro.ima.Ext.Framework.DataTypes.Item) tab).setHint("jatContents");
			result.addEntry(tab);

			if (addMembersListener != null)
				removeSubscriber(addMembersListener);
			addMembersListener = new com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber(this);
			((com.pelvaro.ima.Ext.AdminMgrSAL.NotifyFilter)addMembersListener).setObjectFilter(selectNode.getTypeValue());
	        addSubscriber(addMembersListener);
	        if (removeMembersListener != null)
	            removeSubscriber(removeMembersListener);
	        removeMembersListener = new com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber(this);
	        ((com.pelvaro.ima.Ext.AdminMgrSAL.NotifyFilter)removeMembersListener).setParentFilter(selectNode.getTypeValue());
	        addSubscriber(removeMembersListener);

		}
	 	
		return result;
	}
    
	private com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber addMembersListener;
    private com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber removeMembersListener;
    private com.pelvaro.ima.Ext.Framework.callbacks.TabListener membersTabListener;

    private com.pelvaro.ima.Ext.Framework.callbacks.TabListener getMembersTabListener()
    {
        // Created once and reused for every members tab.
        if (membersTabListener == null)
        {
        	membersTabListener = new MembersTabListener(this);
        }
        
        return membersTabListener;
    }
    
    /**
     * Session callbacks are accepted and ignored.
     */
    public void onSessionStart(String sessionKey)
    {
    }
    
    public void onSessionEnd(String sessionKey)
    {
    }
    
    public void onSessionClosed(String sessionKey)
    {
    }
    
    public void onSessionError(String sessionKey)
    {
    }
   
    public static String localize(String key)
    {
        // Looks the key up in the static bundle with the key itself as default; bundle is null
        // before onStart.
        return com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils.getLocalizedString(bundle, key, key);
    }
    
    public static String localizeWithDefault(String key)
    {
    	// Same lookup through getStringOrDefault, with the key as default.
    	return com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils.getStringOrDefault(bundle, key, key);
    }
    
	/**
	 * One describer per object type, filled by setObjectDescriber; the presence of a type here is
	 * what isPluginRegistered tests.
	 */
	private Hashtable detailsProviders = new Hashtable();
	
	public boolean isPluginRegistered(int plugin)
	{		
		if ( detailsProviders.get(new Integer(plugin)) != null )
			return true;
		return false;
	}
	
	public void setObjectDescriber(com.pelvaro.ima.Ext.AdminMgrSAL.ObjectDescriber dp)
	{
		// Registers a describer once per type; later ones for a registered type are ignored. It
		// records the describer, adds this plugin for the type in the settings, registers the type
		// with the actions and installs a drop rule; flavors come in pairs per id, e.g. ids {7, 9}
		// give 7, 7 with flag, 9, 9 with flag.
		int type = dp.getObjectType();
		if ( !isPluginRegistered(type) ) {
			Integer typeInt = new Integer(type);
			detailsProviders.put(new Integer(type), dp);

			getFactory().getSettings().addPluginForKey(this, typeInt);
			actions.registerSal(type, (short) dp.getObjectCount() );
			
			// Enable Drop menu
            DropAcceptor droptarget = new DropAcceptor(this);
            com.pelvaro.ima.Ext.DnD.DnDRule target = new com.pelvaro.ima.Ext.DnD.DnDRule(droptarget, type);
            int[] dropFlav = dp.getObjectIds();
            DataFlavor flavors[] = new com.pelvaro.ima.Ext.DnD.transfer.AdminObjectFlavor[dropFlav.length*2];
            for(int i=0; i<dropFlav.length; i++)
            {
                flavors[i*2] = new com.pelvaro.ima.Ext.DnD.transfer.AdminObjectFlavor(dropFlav[i]);
                flavors[i*2+1] = new com.pelvaro.ima.Ext.DnD.transfer.AdminObjectFlavor(dropFlav[i],true);
            }
            target.setFlavors(flavors);
    
            target.setAction(2);
    
            addDragDropListener(target);
		}
	}
	
	/**
	 * Adds a new listener for details view Show/Hide event
	 * @param l
	 */
	public void addDetailsListener(com.pelvaro.ima.Ext.Framework.callbacks.DetailsListener l)
	{
	    // Duplicates are ignored.
	    if(!detailsListeners.contains(l))
	    {
	        detailsListeners.add(l);
	    }
	}
	
	/**
	 * removes a listener for details view Show/Hide event
	 * @param l
	 */
	public void removeDetailsListener(com.pelvaro.ima.Ext.Framework.callbacks.DetailsListener l)
	{
	    if(detailsListeners.contains(l))
	    {
	        // remove the object only if it was in the detailsListeners vector
	        detailsListeners.remove(l);
	    }
	}

	/**
	 * notifies detail listeners of different detail events
	 * @param item selected item
	 * @param actionID - one of the constants EVENT_DETAILS_CREATED or EVENT_DETAILS_ACTIVATED
	 */
	public void fireDetailsEvent(ResourceTreeNode item, short actionID)
	{
	    // actionID values other than the two constants reach no listener.
	    if (0 == detailsListeners.size())
	    {
	        // no listeners were set so we'll return
	        return;
	    }
	    
	    for (int i = 0; i < detailsListeners.size(); i++)
        {
            com.pelvaro.ima.Ext.Framework.callbacks.DetailsListener l = (com.pelvaro.ima.Ext.Framework.callbacks.DetailsListener) detailsListeners.get(i); 
	        if (actionID == EVENT_DETAILS_CREATED)
	        {
	            l.detailsViewCreated(item);
	        }
	        else if (actionID == EVENT_DETAILS_ACTIVATED)
	        {
	            l.onDetailsChanged(item);
	        }
        }
	}

	protected int getServerState()
	{
		// Highest major version known to the registry; enumerateGroupReply compares it with 2.
		return com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.getMaxMajor();
	}
	
	public void showPopupAt(ResourceTreeNode selectedItem, Component e, int x, int y)
	{
	    // The tree handles the popup for the given component and position.
	    tree.handleMouseEvent(selectedItem, e, x, y);

	}

    // -------------------------------------------------
    // Accessors used by the helper classes of this package
    // -------------------------------------------------

    static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction accessEnableGroupAction(AdminMgrPlugin plugin)
    {
        // Package-level static accessors give the helper classes access to private fields and
        // methods without widening their visibility.
        return plugin.enableGroupAction;
    }

    static com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction accessEnableItemAction(AdminMgrPlugin plugin)
    {
        return plugin.enableItemAction;
    }

    static void accessUpdateEnabledState(AdminMgrPlugin plugin)
    {
        plugin.updateEnabledState();
    }

    static int accessEnumerateGroupReplyInto(AdminMgrPlugin plugin, com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent response, Vector expandedNodes)
    {
        // Runs the reply handler while collecting the parents it touches into expandedNodes.
        return plugin.enumerateGroupReply(response, expandedNodes);
    }

    static void accessFetchChildrenRecursive(AdminMgrPlugin plugin, ResourceTreeNode parent, com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter notify)
    {
        plugin.fetchChildrenRecursive(parent, notify);
    }

    static int accessEnumerateGroupReply(AdminMgrPlugin plugin, com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent response)
    {
        return plugin.enumerateGroupReply(response);
    }

    static Vector accessPendingReplies(AdminMgrPlugin plugin)
    {
        return plugin.pendingReplies;
    }

    static ActionListener accessReplyListener(AdminMgrPlugin plugin)
    {
        return plugin.replyListener;
    }

    static Vector setPendingReplies(AdminMgrPlugin plugin, Vector replies)
    {
        // Replaces pendingReplies and returns the new value, so a helper can swap in a fresh list
        // in one expression.
        plugin.pendingReplies = replies;
        return replies;
    }

    static ActionListener setReplyListener(AdminMgrPlugin plugin, ActionListener listener)
    {
        // Replaces the registered listener reference; enumerateGroupReply registers a new one only
        // while this is null.
        plugin.replyListener = listener;
        return listener;
    }

    static com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber accessAddMembersListener(AdminMgrPlugin plugin)
    {
        return plugin.addMembersListener;
    }

    static com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber accessRemoveMembersListener(AdminMgrPlugin plugin)
    {
        return plugin.removeMembersListener;
    }

    static boolean accessIsFeatureEnabled(AdminMgrPlugin plugin, short type, boolean emptySelection)
    {
        return plugin.isFeatureEnabled(type, emptySelection);
    }

    static ItemTablePanel accessDetailsView()
    {
        return detailsView;
    }

    static FolderActions accessActions(AdminMgrPlugin plugin)
    {
        return plugin.actions;
    }

    static boolean setExpandPending(AdminMgrPlugin plugin, boolean pending)
    {
        // OnAdminObjectChange reads and sets this flag under the lock returned by
        // accessExpandLock; clearing it lets another refresh thread start.
        plugin.expandPending = pending;
        return pending;
    }

    static Object accessExpandLock(AdminMgrPlugin plugin)
    {
        return plugin.expandLock;
    }
}
