/*
 * Hooks server groups into the admin tree: type 115 is the top-level node it exports and type 116
 * each group below it. The constructor stores itself, the resource bundle, the remote-access and
 * tree clients and the popup actions in static fields that static helpers such as localize,
 * hasAccess and addNodeWithView read, then starts a refresh thread. onInitialize adds or removes
 * the drop targets that onStart creates, so onStart must run first, and it subscribes to the
 * notices that setWindowHandler maps to OnUpdateServerGroups. rebuildChildren keeps a 115 node's
 * children in step with the ServerCache group list and is run from isEditable, refreshOnChange and
 * that notice handler.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.DnD.DnDRule;
import com.pelvaro.ima.Ext.DnD.transfer.AdminObjectFlavor;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;
import com.pelvaro.ima.Plugins.ServerGrpMgr.cache.ServerCache;
import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerGroup;

import java.awt.datatransfer.DataFlavor;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The Server Group Management extension plugin
 *
 */
public final class ServerGroupPlugin extends EventPlugin 
{
    
    /**
     * As a signed byte, -0x80 holds the bit pattern 0x80.
     */
    public static final byte FLAG_SPECIAL         = -0x80;
    
    /**
     * The platform values are distinct single bits, with PLATFORM_ALL as zero; ServerGroupColumns
     * matches a mode against each one by equality.
     */
    public static final byte PLATFORM_ALL         = 0x00;
    public static final byte PLATFORM_NT4         = 0x01;
    public static final byte PLATFORM_W2K         = 0x02;
    public static final byte PLATFORM_WXP         = 0x04;
    public static final byte PLATFORM_64BIT       = 0x08;
    
    
    protected static final int KIND_TOP    = 0;
    protected static final int KIND_GROUP  = 1;
    protected static final int KIND_SERVER = 2;
    protected static final int KIND_OTHER  = 3;
    
    /**
     * Set by the constructor, so it holds the most recently created plugin and is null before any
     * exists.
     */
    private static ServerGroupPlugin instance = null ;
    
    /**
     * These static clients are replaced on every construction and read by the static helpers
     * below.
     */
    private static RemoteAccessClient remoteAccess;
    private static ServerGroupClient treeManager;
    
    private static ResourceBundle resources = null;
    private static ServerGroupActions popupActions;
    private static Vector deferredNodes;
    
    /**
     * Both flags stay false until onInitialize reads them from the settings, and are read afresh
     * on each call.
     */
    private static boolean adminFeatureEnabled = false;
    private static boolean serverGroupFeatureEnabled = false;
    
    // plugin static accessors
    public static ServerGroupPlugin getInstance() {return instance ;}
    public static ServerGroupClient getTreeManager() {return treeManager;}
    public static RemoteAccessClient getRemoteAccess() {return remoteAccess;}
    public static ServerGroupActions getPopupActions() {return popupActions;}
    
    public static boolean isAdminFeatureEnabled() {return adminFeatureEnabled;}
    public static boolean isServerGroupFeatureEnabled() {return serverGroupFeatureEnabled;}
    
    /**
     * Falls back to the key itself when no bundle was loaded or the key is absent, e.g.
     * localize("ServerGroups") with no such entry returns "ServerGroups".
     */
    public static String localize(final String key) {
        if ( resources != null ) 
        {
            try 
            {
                return resources.getString(key) ;
            }
            catch(MissingResourceException ex) {}
        }
        return key ;
    }
    
    /**
     * Checks access at location 2, the same location at which getViews builds the editable
     * properties page.
     */
    public static boolean hasAccess(final short pluginId, final short modelId)
    {
        return (hasAccessAt(pluginId, modelId, 2));            
    }
    
    public static boolean hasAccessAt(final short pluginId, final short modelId, final int location)
    {
        // Uses the static remoteAccess that the constructor sets.
        return (remoteAccess.queryWithMode(modelId, pluginId, location).isSuccess());
    }
    
    public static void addNamedNode(final ResourceTreeNode parent, final String nodeName) 
    {
        treeManager.createServerGroup(parent, nodeName);
    }
    
    public static void deleteNode(final ResourceTreeNode parent) 
    {
        treeManager.deleteServerGroup(parent);
    }
    
    public static void renameNode(final ResourceTreeNode parent, final String nodeName) 
    {
        treeManager.renameServerGroup(parent, nodeName);
    }

    /**
     * CreateServerGroupCommand calls this with a null parent and ServerGroupPropertiesCommand with
     * the edited group node, both passing the form's assigned-server list.
     */
    public static void addNodeWithView(final ResourceTreeNode parent, final String nodeName, final EntryListModel view) 
    {
        treeManager.updateServerGroup(parent, nodeName, view);
    }

    // The types that we export
    private final int[] supportedTypes = {115, 116};
    
    // The types that we add as children
    private int[] childTypes = null;
    
    // The top level dynamic nodes that we handle
    private ResourceTreeNode currentNode;
    /**
     * Set as a side effect of getRecord for every type 115 node it is asked about, so the last
     * such node wins; the update handlers do no work while it is null.
     */
    private ResourceTreeNode selectedNode;
    // Every type 115 node filled here (isEditable), beside selectedNode: the farm's Server Groups
    private final Vector rootNodes = new Vector();
    
    /**
     * Created lazily by getViews for locations other than 2 and reused afterwards.
     */
    private ServerGroupView propertyPages;
    
    private DnDRule groupDropTarget;
    private DnDRule serverDropTarget;
    
    private ServerGroupRefreshThread updateThread;
    private boolean refreshing;
    
    private HexId topLevelIcon;
    private HexId groupIcon;
    private HexId serverIcon;
    
    
    /** Creates the plugin and its helpers and starts the refresh thread. */
    public ServerGroupPlugin() 
    {
        super();
        
        // Assigned before the helpers below are built, so getInstance already returns this plugin
        // while they are constructed.
        instance = this ;
        
        // The bundle is static, so it is loaded by the first plugin created and kept for later
        // ones.
        if (null == resources) 
        {
            resources = getResourceBundle("Resources.bundle");
        }
        
        loadIcons();
        remoteAccess = new RemoteAccessClient(this);
        treeManager = new ServerGroupClient(this);
        popupActions = new ServerGroupActions(this);
        // The refresh thread starts here, before initialization; onInitialize stops it through
        // disposeRefresher when the context is not an administrator's.
        updateThread = new ServerGroupRefreshThread(this);
        updateThread.start();
    }
    
    public short GetID() 
    {
        return 16405;
    }
    
    public int getDefaultType() 
    {
        return 0;
    }
    
    public int getMajorVersion() 
    {
        return 4;
    }
    
    public int getMinorVersion() 
    {
        return 0;
    }
    
    public int[] getPrimaryTypes() 
    {
        return supportedTypes;
    }
    
    public int[] getSecondaryTypes() 
    {
        return childTypes;
    }
    
    public HexId getServerIcon()
    {
        return serverIcon;
    }
    
    public boolean isRefreshing() 
    {
        return refreshing;
    }
    
    protected void setRefreshing(final boolean onOrOff) 
    {
        refreshing = onOrOff;
    }
    
    public ResourceTreeNode getSelectedNode() 
    {
        return selectedNode;
    }
    
    /**
     * Refreshes the cached group view if getViews created one; the view itself is kept.
     */
    protected void disposePropertyPages() 
    { 
        if (null != propertyPages) 
        {
            propertyPages.refresh();
        }
    }
    
    public void onInitialize() 
    {
        boolean initSuccessful = false;
        
        // Work proceeds only with a context that reports admin rights; otherwise the refresh
        // thread is stopped and nothing is registered.
        if ((null != context) && context.isAdmin()) 
        {
            initSuccessful = true;
        }
        
        if (initSuccessful) 
        {
            initRuntime();
            ServerCache.refreshCache();
            
            // Unregister previous handlers
            unregisterHandlers();
            // The notices mapped in setWindowHandler reach the plugin only once subscribed to.
            remoteAccess.query((short) 36, (short) 2289);
            remoteAccess.query((short) 28, (short) 4100);
            remoteAccess.query((short) 28, (short) 4102);
            
            adminFeatureEnabled = (ImaContext.getSettings().isVisible(91));
            serverGroupFeatureEnabled = (ImaContext.getSettings().isVisible(92));
            
            // popup actions follow the manage permission
            popupActions.setActionsEnabled(serverGroupFeatureEnabled);
            
            // Enable/disable the drop targets.
            if (serverGroupFeatureEnabled) 
            {
                // Depends on onStart having already created both drop targets.
                AdminMgr.addDragDropListener(groupDropTarget);
                // Adding and removing both targets on each call lets a later onInitialize turn
                // drag and drop on or off to match the setting.
                AdminMgr.addDragDropListener(serverDropTarget);
            }
            else 
            {
                AdminMgr.removeDragDropListener(groupDropTarget);
                AdminMgr.removeDragDropListener(serverDropTarget);
            }
        }
        else 
        {
            disposeRefresher();
        }
    }
    
    public void loadIcons() 
    {
        // Set up the icons for the top level node that we export
        ImageIcon toplevel = getImage("Resources/servgrp32.gif", "toplevel");
        
        // A missing image leaves its icon null, and getRecord and getIconForType then return null
        // for that type.
        if (null != toplevel) 
        {
            topLevelIcon = ImaContext.getService().findObjectFor(toplevel);
        }
        
        // Set up the icons for the server group nodes
        ImageIcon servergroup = getImage("Resources/3servers32.gif", "servergroup");
        
        if (null != servergroup) 
        {
            groupIcon = ImaContext.getService().findObjectFor(servergroup);
        }
        
        // Set up the icon for servers
        ImageIcon server = getImage("Resources/ServerIcon.gif", "server");
        
        if (null != server) 
        {
            serverIcon = ImaContext.getService().findObjectFor(server);
        }
    }
    
    public void onStart() 
    {
        // Drop target accepting server group data
        final ServerGroupDropHandler dropHandler = new ServerGroupDropHandler(this);
        // Both rules share one handler and node type 116 and differ only in the flavor they
        // accept, 116 here and 11 below.
        groupDropTarget = new DnDRule(dropHandler, 116);
        groupDropTarget.setFlavors(new DataFlavor[] { new AdminObjectFlavor(116)});
        
        groupDropTarget.setAction(3);
        
        // Second drop target, accepting data of flavor 11
        serverDropTarget = new DnDRule(dropHandler, 116);
        serverDropTarget.setFlavors(new DataFlavor[] { new AdminObjectFlavor(11)});
        serverDropTarget.setAction(3);
        
        // Runs after the constructor has created popupActions, whose actions the menu and toolbar
        // builders add.
        popupActions.initActions();
    }
    
    /** registration for notifications */
    public void setWindowHandler(final EventMappingList broker) 
    {
        // ServerCache registers its own notices on the same broker before the plugin's mapping is
        // added.
        ServerCache.registerHandlers(broker);
        
        // the handler method is looked up by its name
        broker.addMapping(EventMapping.create((short) 2289,
                              36, this, "OnUpdateServerGroups"));
        
    }
    
    private void unregisterHandlers() 
    {
        ServerCache.unregisterHandlers();
        
        // A separate client from the shared remoteAccess carries the unsubscription.
        final RemoteAccessClient manager = new RemoteAccessClient(this);
        
        // Matches the 2289/36 pair added in setWindowHandler.
        manager.update((short) 36, (short) 2289);
    }
    
    public ResourceTreeNode getCurrentNode() 
    {
        return currentNode;
    }
    
    /**
     * Flag bit 4 marks the stored name as a resource key: flags 0x204 show localize(name), while
     * 0x280, as set on new group nodes by rebuildChildren, show the raw name.
     */
    public String getDisplayValue(final ResourceTreeNode n) 
    {
        String name;
        
        if ( 4 == (n.getFlags() & 4)) 
        {
            name = localize(n.getName());
        } 
        else 
        {
            name = n.getName();
        }
        
        return name;
    }
    
    /**
     * Besides picking the icon, a type 115 node becomes selectedNode here; any other type yields
     * null.
     */
    public HexId getRecord(final ResourceTreeNode node) 
    {
        HexId image = null;
        
        switch ( node.getType() ) 
        {
        case 115:
            selectedNode = node;
            
            image = topLevelIcon;
            
            break;
            
        case 116:
            image = groupIcon;
            
            break;
        }
        
        return image;
    }
    
    public HexId getIconForType(final short nodeType) 
    {
        HexId image = null;
        
        switch (nodeType) 
        {
        case 115:
            image = topLevelIcon;
            break;
        case 116:
            image = groupIcon;
            break;
        }
        
        return image;
    }
    
    /**
     * Status values 1 and 2 are ignored; any other rebuilds selectedNode first, then every other
     * recorded root node, and refreshes the display once at the end.
     */
    public void OnUpdateServerGroups(final ImaEvent msg) 
    {
        final int serverGroupId = msg.getStatus();
        
        if ((serverGroupId != 1) && (serverGroupId != 2) && (selectedNode != null)) 
        {
            this.rebuildChildren(this.selectedNode);
            // The inequality test keeps selectedNode, already rebuilt above, from being rebuilt
            // twice.
            for (int i = 0; i < rootNodes.size(); i++)
                if (rootNodes.elementAt(i) != selectedNode)
                    this.rebuildChildren((ResourceTreeNode) rootNodes.elementAt(i));
            
            ImaContext.getService().refresh();
        }
    }
    
    /**
     * Unlike OnUpdateServerGroups, this rebuilds only selectedNode, and only for a change to a
     * top-level or group node.
     */
    public void refreshOnChange(final ResourceTreeNode group) 
    {
        final short nodeType = group.getType();
        
        if (((nodeType == 115) || (nodeType == 116)) && (selectedNode != null)) 
        {
            this.rebuildChildren(this.selectedNode);
            
            ImaContext.getService().refresh();
        }
    }
    
    /**
     * Each call for a type 115 node records it in rootNodes at most once and rebuilds its
     * children, so even this query refreshes the cache and the display.
     */
    public boolean isEditable(final ResourceTreeNode node) 
    {    
        final short nodeType = node.getType();
        node.isBusy();
        
        boolean result;
        
        switch (nodeType) 
        {
        case 115 :
            if (!rootNodes.contains(node))
                rootNodes.addElement(node);
            this.rebuildChildren(node);
            
            ImaContext.getService().refresh();
            
            result = true;
            break;

        default :
            result = false;
            break;
        }
        
        return result;
    }
    
    private void rebuildChildren(final ResourceTreeNode parentNode) 
    {
        // Asks ServerCache to refresh before the group list is read.
        ServerCache.refresh(true);
        final Vector groups = ServerCache.getServerGroups();
        
        for (int i = 0; i < groups.size(); i ++) 
        {
            final ServerGroup group = (ServerGroup) groups.elementAt(i);
            
            // With flags 128, findOrCreateNode gives a new node flags 128 | 0x200 = 0x280 and
            // makes it a leaf, since bit 0x80 is set.
            final int groupFlags = 128;
            final int maskAndType = 36;
            // Fetches the type 116 group icon through the singleton rather than this.
            final HexId image = ServerGroupPlugin.getInstance().getIconForType((short) 116);
            
            // An existing node only gets its type value refreshed; its caption, flags and icon
            // keep their old values.
            this.findOrCreateNode(parentNode, group.getName(), (short) groupFlags, (short) maskAndType, image, group.getAddress());
        }
        
        // detect if any of the children are no longer valid
        final Enumeration enum1 =  parentNode.children();
        
        // With a null enumeration no child is removed and the selection is left alone.
        if (null != enum1) 
        {
            // Stale children are collected first and removed after the walk, so the enumeration is
            // not changed while it is being read.
            final Vector removedNodes = new Vector();
            
            while (enum1.hasMoreElements()) 
            {
                ResourceTreeNode child = (ResourceTreeNode) enum1.nextElement();
                
                if(!(ServerCache.isServerGroupCached(child)))
                {
                    removedNodes.addElement(child);
                }
            }
            
            for(int i = 0; i < removedNodes.size(); i++) 
            {
                parentNode.removeChild((ResourceTreeNode) removedNodes.elementAt(i), false);
            }
            // The members view beside the tree is laid out again from the node's children, and a
            // removed row no longer stays the selection the toolbar and menus act on.
            AdminMgr.clearSelectionState();
            if (removedNodes.contains(AdminMgr.getPrimarySelection()))
                AdminMgr.setSelectedObjectList(null);
        }
        
        // The group view is refreshed after every rebuild, whether or not anything was removed.
        this.disposePropertyPages();
    }
    
    /**
     * Returns the existing child of the given name, or creates and attaches a new one
     */
    private ResourceTreeNode findOrCreateNode(final ResourceTreeNode parentNode, final String name, final short maskNodeType, final short nodeType, final HexId icon, final HexId address) 
    {       
        // A null parent yields null without touching AdminMgr.
        ResourceTreeNode childNode = null;
        
        if ( null == parentNode ) { return childNode ; }
        
        // Check if we've already got this guy
        final StringBuffer path = new StringBuffer();
        // Nodes are found by full path, e.g. parent path "/Farm" and name "Web" look up
        // "/Farm/Web".
        path.append(parentNode.getPath());
        path.append("/");
        path.append(name);
        childNode = AdminMgr.findObjectByName(path.toString());
        
        if (null != childNode) 
        {
            // A found node also has hidden set again, like a newly created one.
            childNode.setTypeValue(address);
            childNode.hidden = true;
            return childNode;
        }
        
        childNode = AdminMgr.newSelectionObject();
        // Bit 0x200 is always added to the passed flags.
        childNode.setFlags((short) (maskNodeType | 0x200));
        // A node is a leaf when its two low flag bits are clear or bit 0x80 is set; 128 satisfies
        // both.
        childNode.setLeaf(((maskNodeType & 3) == 0) || ((maskNodeType & 0x80) == 0x80));
        childNode.setPrimaryValue(icon);
        childNode.setTypeValue(address);
        childNode.hidden = true;
        childNode.setName(name);
        childNode.managed = true;
        // Attaching to the parent comes last, after every field has been set.
        childNode.setParentNode(parentNode);
        
        return childNode;
    }
    
    /**
     * Only group nodes of type 116 are accessible; the location is not consulted.
     */
    public boolean canAccess(final ResourceTreeNode n, final int location) 
    {
        boolean result = (n.getType() == 116);
        
        return result;
    }
    
    /**
     * Non-group nodes and null give null; location 2 builds a new edit panel on each call, bound
     * to a ServerGroupPropertiesCommand on button 20, while other locations share one lazily
     * created ServerGroupView.
     */
    public ComponentRegistry getViews(final ResourceTreeNode n, final int location) 
    {        
        if ((null != n) && (n.getType() == 116)) 
        {
            final ResourceTreeNode selectedNode = n;
            ComponentRegistry pages = new ComponentRegistry();
            
            if(location == 2)
            {
                final ServerGroupEditPanel form = new ServerGroupEditPanel(this, n, localize("ServerGrpPropertiesCaption"));
                ModelItem pane = new ModelItem(this, localize("ServerGrpPropertiesTabCaption"), form);
                pane.setTooltip( localize("ServerGrpPropertiesTabCaption"));
                
                pane.setHandler(new ServerGroupPropertiesCommand(this, form, selectedNode, 20));
                pane.setHint("IMSSrvGrpProps");
                pages.addEntry(pane);
            }
            else
            {            
                // other locations get their pages from the group view
                if (null == propertyPages) 
                {
                    propertyPages = new ServerGroupView();
                }
                
                pages = propertyPages.loadGroup(n, location);
            }
            
            return pages;
        }
        
        return null;
    }
    
    public ActionNode getMultiSelectPopupMenu(final ResourceTreeNode [] nodes) 
    {        
        return null;
    }
    
    /**
     * Also records the node as currentNode when the feature is enabled; in restricted mode the
     * create action is offered on the top-level node only if the cache holds at least one server,
     * and other nodes get a delete action made for that node.
     */
    public ActionNode getPopupMenu(final ResourceTreeNode n) 
    {
        ActionNode result = null;
        
        if(serverGroupFeatureEnabled)
        {
            currentNode = n;
            
            if (currentNode.getType() == 115) 
            {
                if (!(ServerVersionRegistry.isRestricted()) || (ServerCache.getServers().size() > 0)) 
                {
                    result = new ActionNode(null, null);
                    result.addAction(popupActions.createAction);
                }
            } 
            else 
            {
                result = new ActionNode(null, null);
                result.addAction(popupActions.createDeleteAction(n));
            }
        }
        
        return result;
    }
    
    /**
     * Follows getPopupMenu's rules but uses the shared toolbar actions, including a delete action
     * not tied to the node.
     */
    public ActionGroup getToolButtons(final ResourceTreeNode n, final int location) 
    {
        ActionNode result = null;
        
        if(serverGroupFeatureEnabled)
        {
            currentNode = n;
            
            if (currentNode.getType() == 115) 
            {
                if (!(ServerVersionRegistry.isRestricted()) || (ServerCache.getServers().size() > 0)) 
                {
                    result = new ActionNode(null, null);
                    result.addAction(popupActions.createToolbarAction);
                }
            } 
            else 
            {
                result = new ActionNode(null, null);
                result.addAction(popupActions.deleteAction);
            }
        }
        
        return result;
    }
    
    public ActionGroup getMultiSelectToolButtons(final ResourceTreeNode [] nodes, final int location) 
    { 
        return null; 
    }
    
    /**
     * Wraps the action in an Installation Management submenu; in restricted mode with no cached
     * servers the top-level node gets null instead of an empty submenu.
     */
    public ActionNode getActionMenu(final ResourceTreeNode n, final int location) {
        ActionNode result = null;
        
        if(serverGroupFeatureEnabled)
        {
            // The label is shown without its mnemonic marker, and the marker's character is passed
            // separately to moveUp.
            final BaseAction installer = new InstallationMenuAction(this, MnemonicUtil.stripMnemonics(localize("InstallationManagement")));
            installer.moveUp(MnemonicUtil.getMnemonic(localize("InstallationManagement")));
            
            final ActionNode instlSubMenu = new ActionNode(this, installer);
            currentNode = n;
            
            if (currentNode.getType() == 115) 
            {
                // Root node
                if (!(ServerVersionRegistry.isRestricted()) || (ServerCache.getServers().size() > 0)) 
                {
                    instlSubMenu.addAction(popupActions.createContextAction);
                }
                else
                {
                    return null;
                }
            } 
            else 
            {
                // Server group node
                instlSubMenu.addAction(popupActions.deleteContextAction);
            }
            
            result = new ActionNode(null, null);
            result.addChild(instlSubMenu);
        }
        
        return result;
    }
    
    public ActionNode getMultiSelectActionMenu(final ResourceTreeNode [] nodes, final int location) 
    { 
        return null; 
    }
    
    public ActionNode getNewMenu(final ResourceTreeNode n, final int location) 
    { 
        return null; 
    }
    
    public ActionNode getMultiSelectNewMenu(final ResourceTreeNode [] nodes, final int location) 
    { 
        return null; 
    }
    
    public ActionNode getViewMenu(final ResourceTreeNode n, final int location) 
    { 
        return null; 
    }
    
    public ActionNode getMultiSelectViewMenu(final ResourceTreeNode [] nodes, final int location) 
    { 
        return null; 
    }
    
    protected void initRuntime() 
    {
        final RuntimeZoneClient manager = new RuntimeZoneClient(this);
        
        // The handler gets the same RuntimeZoneClient that issues the change request.
        final ServerGroupResultHandler msg = new ServerGroupResultHandler(this, manager);
        
        manager.changeZoneForHost(msg, 0, (short) 1, (short) 36);
    }
    
    /**
     * In unrestricted mode every node is selectable; in restricted mode only type 116 groups that
     * the cache still holds.
     */
    public boolean isSelectable(final ResourceTreeNode n) 
    {        
        if (!ServerVersionRegistry.isRestricted()) 
        {
            return true;
        }
        
        boolean result = false;
        
        if (n.getType() == 116) 
        {
            result = ServerCache.isServerGroupCached(n);
        }
        
        return result;
    }
    
    /**
     * Clearing the field after requestStop makes a second call do nothing.
     */
    private void disposeRefresher() 
    {
        if (updateThread != null) 
        {
            updateThread.requestStop();
            updateThread = null;
        }
    }
    
    public String toString() 
    {
        return "ServerGrpMgr";
    }
    
    /**
     * These package-level accessors give classes in the same package the tree client, the selected
     * node and the private rebuild.
     */
    static ServerGroupClient getTreeManagerInternal() {
        return treeManager;
    }
    
    static ResourceTreeNode selectedOf(final ServerGroupPlugin plugin) {
        return plugin.selectedNode;
    }
    
    static void rebuildChildrenOf(final ServerGroupPlugin plugin, final ResourceTreeNode node) {
        plugin.rebuildChildren(node);
    }
}
