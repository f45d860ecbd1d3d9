/*
 * Admin-console plugin that builds the installation-manager branch of the admin tree, answers the
 * console's menu, toolbar and details-view queries, and turns farm update events into changes in
 * its package cache. The constructor publishes the instance through PluginUtils. initialize then
 * creates the package cache, message service and view resolver and builds four drop targets, and
 * setFarm relies on that having run because it resets the cache. Tree enumeration refreshes the
 * shared cache once per farm (guarded by refreshNeeded) and creates or reuses admin objects by
 * path through findOrCreateObject. Event handlers mostly delegate to the message service or the
 * cache and box its result code. installPackagedApplication picks packages by platform and queues
 * install jobs through the view resolver.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectExtension;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectMonitor;
import com.pelvaro.ima.Ext.CMCPAL.PackageInstallProvider;
import com.pelvaro.ima.Ext.DnD.DropTargetHandler;
import com.pelvaro.ima.Ext.DnD.flavors.DataFlavorFactory;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuItemArray;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectUid;
import com.pelvaro.ima.Ext.Framework.DataTypes.TaskDefinition;
import com.pelvaro.ima.Ext.Framework.DataTypes.ToolButtonArray;
import com.pelvaro.ima.Ext.Framework.plugin.EventHandler;
import com.pelvaro.ima.Ext.Framework.plugin.EventHandlerList;
import com.pelvaro.ima.Ext.Framework.plugin.PluginBase;
import com.pelvaro.ima.Ext.Framework.resources.ImageLoader;
import com.pelvaro.ima.Ext.Framework.resources.ResourceManager;
import com.pelvaro.ima.Ext.MFServerSAL.FarmServices;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteEventSubscriber;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeEventManager;
import com.pelvaro.ima.Ext.Widgets.table.Row;

/**
 * Installation manager admin plugin: builds the plugin's tree nodes and handles
 * its configuration update events.
 */
public final class IMSMgrPlugin extends PluginBase implements AdminObjectExtension,
        PackageInstallProvider {

    /**
     * Starts true and is set back to true by every setFarm; getObjectInfo, getMultiObjectMenu and
     * enumerateObject each clear it after calling PluginUtils.getCache().refresh(true), so the
     * first of them to run after a farm change does the one full refresh and the rest skip it.
     */
    private boolean refreshNeeded = true;

    public static final int VIEW_ROOT       = 0;
    public static final int VIEW_FOLDERS    = 1;
    public static final int VIEW_PACKAGES   = 2;
    public static final int VIEW_DETAILS    = 3;

    /**
     * Static, so one value is shared by every instance of the plugin; setFarm puts it back to 0.
     */
    private static int folderLevel = 0;

    public static int getFolderLevel() {
        return folderLevel;
    }

    public static void setFolderLevel(int newFolderLevel) {
        folderLevel = newFolderLevel;
    }


    /**
     * Loaded lazily by initialize or by getLocalizedString, whichever runs first; stays null if
     * loading fails, in which case localized lookups fall back to the key itself.
     */
    private ResourceBundle  resourceBundle;

    /**
     * Both arrays are built on the first call to their getter and the same instance is returned
     * after that, so a caller that changes an element changes later results too.
     */
    private int[] notifyObjectTypes;
    private int[] updateObjectTypes;

    /**
     * The three helpers are created together in initialize and assumed non-null by nearly every
     * method below.
     */
    private IMSMgrDataCache packageCache;
    private ImaMessageService configHandler;
    private IMSMgrViews objectResolver;

    /**
     * Built in initialize, each for a different object type value, and registered with
     * AdminManager only in setFarm when the farm reports the feature installed.
     */
    private DropTargetHandler packageDropHandler;
    private DropTargetHandler folderDropHandler;
    private DropTargetHandler serverDropHandler;
    private DropTargetHandler groupDropHandler;

    /**
     * Returned by getFolderCategory, getDetailCategory and getCategoryIndex.
     */
    public static final int TYPE_SUMMARY = 0;
    public static final int TYPE_PACKAGES = 1;
    public static final int TYPE_SERVERS = 2;

    /**
     * Defaults to 0 and is written only through the static setServerVersion accessor at the
     * bottom; the isAtLeastLevel checks gate folder enumeration and one remote subscription on it.
     */
    private int serverVersion;

    /**
     * Registry ids filled by loadIcons; each stays null if its image fails to load.
     */
    private ObjectUid rootIcon;
    private ObjectUid summaryIcon;
    private ObjectUid packagesFolderIcon;
    private ObjectUid msiIcon;
    private ObjectUid packageIcon;
    private ObjectUid adfIcon;

    /**
     * Kept as ImageIcon objects and not registered in the icon registry, unlike the ObjectUid
     * icons above.
     */
    protected ImageIcon serverGroupIcon;
    protected ImageIcon serverIcon;


    public String toString() {
        return "IMSMgrPlugin";
    }

    public int getServerVersion() {
        return serverVersion;
    }

    /**
     * True for any non-negative version, so also true for the default value 0.
     */
    public boolean isAtLeastLevel0() {
        return (0 <= serverVersion);
    }

    public boolean isAtLeastLevel1() {
        return (1 <= serverVersion);
    }

    public boolean isAtLeastLevel2() {
        return (2 <= serverVersion);
    }

    protected ObjectUid getRootIcon() {
        return rootIcon;
    }

    protected ObjectUid getSummaryIcon() {
        return summaryIcon;
    }

    protected ObjectUid getPackagesFolderIcon() {
        return packagesFolderIcon;
    }

    protected ObjectUid getMsiIcon() {
        return msiIcon;
    }

    protected ObjectUid getPackageIcon() {
        return packageIcon;
    }

    protected ObjectUid getAdfIcon() {
        return adfIcon;
    }

    /**
     * Resolves the registered id on every call; if the id is null the result depends on the icon
     * registry.
     */
    protected ImageIcon getPackagesFolderImage() {
        return ResourceManager.getIconRegistry().getIcon(packagesFolderIcon);
    }

    protected ImageIcon getMsiImage() {
        return ResourceManager.getIconRegistry().getIcon(msiIcon);
    }

    protected ImageIcon getPackageImage() {
        return ResourceManager.getIconRegistry().getIcon(packageIcon);
    }

    protected ImageIcon getAdfImage() {
        return ResourceManager.getIconRegistry().getIcon(adfIcon);
    }

    protected ImageIcon getServerGroupIcon() {
        return serverGroupIcon;
    }

    protected ImageIcon getServerIcon() {
        return serverIcon;
    }


    /**
    *
    *		IMSManage plugin class object.
    *
    *		This object is passed by reference to any objects that require access to
    *		generic IMSManage features and interfaces.
    *
    *   the object provides routines to manage caches of servers, packages, and folders so
    *   that other plugin objects do not have to enumerate these data elements
    */
    public IMSMgrPlugin() {

        // Publishes this instance as the plugin that PluginUtils.getPlugin() returns, which
        // getTaskDefinitions uses when loading its icon.
        PluginUtils.resetKeyDefaults();
        PluginUtils.setPlugin(this);

        // create default font
        try {
             // Style 0 is Font.PLAIN at 10 points; if creation throws, the failure is only logged
             // and PluginUtils keeps whatever default font it had.
             Font defFont = new Font("SansSerif", 0, 10);
            PluginUtils.setDefaultFont(defFont);
         }
            catch (Exception e)
        {
                if (DebugLog.debugEnabled) DebugLog.log("IMSMgrPlugin::IMSMgrPlugin - failed to create font");
        }
    } // Constructor ..

    /*
    ** initialize routine
    */
    public void initialize() {
        // Loads the bundle only once; a null result means a later call, here or in
        // getLocalizedString, will try again.
        if (resourceBundle == null) {
            resourceBundle = loadResourceBundle("Resources.bundle");
        }
        // local cache management
        loadIcons();
        // The null check on packageCache alone gates all three helpers, so they are created and
        // initialized as a set, in the order cache, message service bindings, then view resolver;
        // repeated initialize calls keep the existing instances.
        if (packageCache == null) {
            packageCache = new IMSMgrDataCache();
            configHandler = new ImaMessageService();
            // object resolver
            objectResolver = new IMSMgrViews();

            packageCache.initialize();
            configHandler.bindServices();
            objectResolver.initialize();
        }

        // Register for events in the admin manager
        AdminObjectMonitor mgr = new AdminObjectMonitor(this);
        mgr.watchObjectType(112);
        AdminManager.addMonitor(mgr);
        // All four drop targets share this one DropHandler; only the object type value passed as
        // the second argument differs between them.
        DropHandler dnd = new DropHandler(this);

        packageDropHandler = new DropTargetHandler(dnd, 122);
        // Each target accepts exactly one flavor, the one DataFlavorFactory returns for 55, and
        // both copy and move drop actions.
        DataFlavor[] packageAcceptableFlavors = new DataFlavor[1];
        packageAcceptableFlavors[0] = DataFlavorFactory.getFlavor(55);
        packageDropHandler.setAcceptableFlavors(packageAcceptableFlavors);
        packageDropHandler.setAcceptableActions(DnDConstants.ACTION_COPY_OR_MOVE);

        folderDropHandler = new DropTargetHandler(dnd, 112);
        DataFlavor[] folderAcceptableFlavors = new DataFlavor[1];
        folderAcceptableFlavors[0] = DataFlavorFactory.getFlavor(55);
        folderDropHandler.setAcceptableFlavors(folderAcceptableFlavors);
        folderDropHandler.setAcceptableActions(DnDConstants.ACTION_COPY_OR_MOVE);

        serverDropHandler = new DropTargetHandler(dnd, 59);
        DataFlavor[] serverAcceptableFlavors = new DataFlavor[1];
        serverAcceptableFlavors[0] = DataFlavorFactory.getFlavor(55);
        serverDropHandler.setAcceptableFlavors(serverAcceptableFlavors);
        serverDropHandler.setAcceptableActions(DnDConstants.ACTION_COPY_OR_MOVE);

        groupDropHandler = new DropTargetHandler(dnd, 116);
        DataFlavor[] groupAcceptableFlavors = new DataFlavor[1];
        groupAcceptableFlavors[0] = DataFlavorFactory.getFlavor(55);
        groupDropHandler.setAcceptableFlavors(groupAcceptableFlavors);
        groupDropHandler.setAcceptableActions(DnDConstants.ACTION_COPY_OR_MOVE);
    }

    //-------------------------------------------------------------------------
    //	registerEventHandlers()
    //
    //	Purpose:		register farm scope event handling methods
    //
    //-------------------------------------------------------------------------
    public void registerEventHandlers(EventHandlerList h)
    {
        // Each entry binds an event code to a handler method of this class named by a string, so
        // the strings must match the public On... method names below exactly; a renamed method is
        // no longer found by name. All entries use 36 as the second argument, matching the
        // category used in registerRemoteEvents.
        h.add(EventHandler.create((short)3, 36, this, "OnUpdateConfiguration"));
        h.add(EventHandler.create((short)7, 36, this, "OnUpdatePackageProperties"));
        h.add(EventHandler.create((short)33, 36, this, "OnUpdateServers"));
        h.add(EventHandler.create((short)35, 36, this, "OnUpdateApplications"));
        h.add(EventHandler.create((short)37, 36, this, "OnUpdateJobSchedule"));
        h.add(EventHandler.create((short)38, 36, this, "OnUpdateJobServer"));
        h.add(EventHandler.create((short)39, 36, this, "OnUpdateJobStatus"));
        h.add(EventHandler.create((short)1337, 36, this, "OnUpdateCMCServerGroupInstall"));
        h.add(EventHandler.create((short)262, 36, this, "OnUpdatePackageFolder"));
        h.add(EventHandler.create((short)1030, 36, this, "OnUpdatePackageGroupProperties"));
        h.add(EventHandler.create((short)1319, 36, this, "OnUpdateJobServerGanges"));
        h.add(EventHandler.create((short)1360, 36, this, "OnRebootCMCServerHost"));
        h.add(EventHandler.create((short)1344, 36, this, "OnUpdateJobScheduleGanges"));
        h.add(EventHandler.create((short)2289, 36, this, "OnUpdateServerGroup"));
    } // registerEventHandlers ()



    /**
     * Only logs and changes no state; for type 55 the message value 3 is logged as an update and
     * any other value as a change.
     */
    public void OnAdminObjectChange(AdminObject adminObject, int message)
    {
        short type = adminObject.getType();
        if (type == 112)
        {
            // package folder has changed
            if (DebugLog.debugEnabled) DebugLog.log("IMSMgrPlugin::OnAdminObjectChange - folder changed " + adminObject.getLabel());
        } else
        if (type == 55)
        {
            // package data is changing
            if (message == 3)
            {
                if (DebugLog.debugEnabled) DebugLog.log("IMSMgrPlugin::OnAdminObjectChange - object updated " + adminObject.getLabel());
            } else {
                if (DebugLog.debugEnabled) DebugLog.log("IMSMgrPlugin::OnAdminObjectChange - object changed " + adminObject.getLabel());
            }
        }
    } // OnAdminObjectChange ( AdminObject, int )

    //-------------------------------------------------------------------------
    //	setFarm()
    //
    //	Resets the package cache and, if the farm has the feature installed,
    //	registers for configuration updates and drop targets.
    //-------------------------------------------------------------------------
    public void setFarm()
    {
        if(DebugLog.debugEnabled){
            DebugLog.log("IMSMgrPlugin::SetFarm");
        }
        // Stays false when farmContext is null, so a missing context takes the unsubscribe branch
        // below.
        boolean installed = false;
        refreshNeeded = true;

        // The folder level and the package cache are reset before the installed check, so they are
        // cleared even for farms without the feature.
        setFolderLevel(0);
        packageCache.reset();

        // Would throw a NullPointerException if initialize had not created packageCache first.
        if (super.farmContext != null)
        {
            installed = super.farmContext.isInstalled ();
        }

        if (installed)
        {
            // register for configuration updates
            FarmServices.subscribe ( new int[] { 0, 1, 2 } );
            registerRuntimeListener();

            // Replaces the font set in the constructor with the shared resource looked up under
            // 91.
            PluginUtils.setDefaultFont(ResourceManager.getSharedResources().lookup(91));
            PluginUtils.isInstallerFile(ResourceManager.getSharedResources().lookup(92));

            // These targets are added on every installed setFarm call.
            AdminManager.addDropTarget(packageDropHandler);
            AdminManager.addDropTarget(folderDropHandler);
            AdminManager.addDropTarget(serverDropHandler);
            AdminManager.addDropTarget(groupDropHandler);

            // With a connection already open, a OneShotActionListener is added and no server query
            // is made here; otherwise queryAllServers2 is called at once with the flag value
            // (byte) -128.
            if ( FarmServices.isConnected() )
            {
                FarmServices.addListener ( new OneShotActionListener ( this ));
            }
            else
            {
                configHandler.queryAllServers2 ( (byte) -128 );
            }

        }
        else
        {
            // Removes all subscriptions for farms where the feature is not installed.
            FarmServices.unsubscribeAll(); // just in case
        }
    } // setFarm ()

    /**
    ** Get the plugin id for this plug-in object..
    */
    public short getPluginId() { return 16402; }


    // IAdminObjectEventHandler Support ...

    public int getFolderCategory() { return TYPE_SUMMARY; }
    /**
     * Fixed category answers for the console, taken from the TYPE_ constants.
     */
    public int getDetailCategory() { return TYPE_PACKAGES; }
    public int getCategoryIndex() {return TYPE_SERVERS;}

    public int[] getNotifyObjectTypes()
    {
        // Object types this plugin asks to be notified about; built once and reused.
        if (notifyObjectTypes == null) {
            notifyObjectTypes = new int[] {112, 55, 122, 54, 56 };
        }
        return notifyObjectTypes;
    }

    public int[] getUpdateObjectTypes()
    {
        // Object types this plugin asks to receive updates for; built once and reused.
        if (updateObjectTypes == null) {
            updateObjectTypes = new int[] { 11, 116};
        }
        return updateObjectTypes;
    }

    /**
     * Answers false, after logging, whenever PluginUtils.getBusy() returns false; otherwise the
     * object counts as readable when the view resolver returns a non-null list for it, asked with
     * false as the third argument where getObjectInfo passes true.
     */
    public boolean isObjectReadable(AdminObject tnode, int type){

        if (!(PluginUtils.getBusy())){
            if(DebugLog.debugEnabled) {
                DebugLog.log("User does not have read access");
            }
            return false;
        }

        ObjectInfo objects = objectResolver.getViewList(tnode, type, false);
        return (null != objects);
    }

    public ObjectInfo getObjectInfo(AdminObject adminObject, int infoType)
    {

        if (!(PluginUtils.getBusy())){
            if(DebugLog.debugEnabled) {
                DebugLog.log("User does not have read access");
            }
            return null;
        }

        // One-shot refresh of the shared cache before the first view request after a farm change.
        if (refreshNeeded) {
            PluginUtils.getCache().refresh(true);
            refreshNeeded = false;
        }

        return objectResolver.getViewList(adminObject, infoType, true);
    } // getObjectInfo ( tnode, fType )

    /**
     * Both log lines dereference adminObject, so with debug logging on a null object throws here
     * before the busy check.
     */
    public Vector getObjectChildren(AdminObject adminObject, short childType) {
        if(DebugLog.debugEnabled) DebugLog.log("object = " + adminObject.getPath());
        if(DebugLog.debugEnabled) DebugLog.log("type   = " + childType);
        // Returns null under the same busy check as the other query methods; otherwise the rows
        // come from the view resolver for the given child type.
        if (!(PluginUtils.getBusy())) {
            if(DebugLog.debugEnabled) DebugLog.log("User does not have read access");
            return null;
        }
        return objectResolver.getDetailsViewRows ( adminObject, childType );
    } // getObjectChildren (adminObject, childType)

    /**
     * Builds a details-view row only for type 55 objects whose uid is found in the shared cache;
     * every other type, and a type 55 object missing from the cache, yields null.
     */
    public Row notifyDetailsTableRowAdded(AdminObject adminObject)
    {
        if (DebugLog.debugEnabled) {
            DebugLog.log("object = " + adminObject);
        }
        if (!(PluginUtils.getBusy())){
            if(DebugLog.debugEnabled) {
                DebugLog.log("User does not have read access");
            }
            return null;
        }

        // get object type and sub type
        short type = adminObject.getType();
        adminObject.getSubType();
        FileTableRow ftr = null;

        if (type == 55) {
            // add file table row into details view
            ImsPackage pkg = PluginUtils.getCache().getPackage(adminObject.getUid());
            if (pkg != null) {
                // The row is created with no first argument and the package from the cache.
                ftr = new FileTableRow(null, pkg);
            }
        }
        return ftr;
    } // notifyDetailsTableRowAdded

    /**
     * Only logs; the row passed in is not changed.
     */
    public void onDetailsRowUpdated(Row ftr, AdminObject adminObject)
    {
        if (DebugLog.debugEnabled) {
            DebugLog.log("object = " + adminObject);
        }
    } // onDetailsRowUpdated


    /**
     * multiple action menu and toolbar
     */
    public MenuItemArray getMultiObjectData(AdminObject[] nodeArray,
        int eventMessage){
        // Same busy gate as the single-object methods; the menu for the whole selection comes from
        // the view resolver in one call.
        if (!(PluginUtils.getBusy())) {
            if(DebugLog.debugEnabled) {
                DebugLog.log("User does not have read access");
            }
            return null;
        }
        MenuItemArray ret = objectResolver.getActionMenuItemsArray(nodeArray, eventMessage);
        return ret;
    }


    public ToolButtonArray getMultiObjectToolbar(AdminObject[] nodeArray, int eventMessage){
        if (!(PluginUtils.getBusy())){
            if(DebugLog.debugEnabled){
                DebugLog.log("User does not have read access");
            }
            return null;
        }
        // Toolbar buttons for the selection are built by the resolver's array variant of
        // buildDetailsMenu.
        ToolButtonArray ret = objectResolver.buildDetailsMenuArray(nodeArray, eventMessage);
        return ret;
    }

    public MenuItemArray getMultiObjectMenu(AdminObject[] mCObjects) {
        // Unlike getMultiObjectData and getMultiObjectToolbar, this path also performs the
        // one-shot cache refresh before building the popup menu.
        if (!(PluginUtils.getBusy())) {
            if(DebugLog.debugEnabled) {
                DebugLog.log("User does not have read access");
            }
            return null;
        }
        //--------------------------------------
        // refresh the cache once before the first view request
        //--------------------------------------
        if (refreshNeeded) {
            PluginUtils.getCache().refresh(true);
            refreshNeeded = false;
        }
        return objectResolver.getPopupMenuItemsArray(mCObjects);
    } // getMultiObjectMenu ( mCObjects )

    /**
     * Logs the label before the busy check, so adminObject must not be null when debug logging is
     * on.
     */
    public MenuItemArray getActionMenu(AdminObject adminObject, int eventMessage) {
        if(DebugLog.debugEnabled) DebugLog.log("action menu object = " + adminObject.getLabel());
        if (!(PluginUtils.getBusy())){
            if(DebugLog.debugEnabled) {
                DebugLog.log("User does not have read access");
            }
            return null;
        }
        return objectResolver.getActionMenuItems(adminObject, eventMessage);
    } // getActionMenu ( tnode, fType )

    /**
     * Toolbar buttons for one node come from buildDetailsMenu; the busy gate returns null as for
     * the menus.
     */
    public ToolButtonArray getToolButtons(AdminObject tnode, int eventMessage) {
        if(DebugLog.debugEnabled) DebugLog.log("tool button object = " + tnode.getLabel());
        if (!(PluginUtils.getBusy())) {
            if(DebugLog.debugEnabled) {
                DebugLog.log("User does not have read access");
            }
            return null;
        }
        return objectResolver.buildDetailsMenu(tnode, eventMessage);
    } // getToolButtons ( tnode, fType )

    // this func is where you add your menu items
    public MenuItemArray getPopupMenu(AdminObject adminObject) {
        if(DebugLog.debugEnabled) DebugLog.log("popup menu object = " + adminObject.getLabel());
        if (!(PluginUtils.getBusy())) {
            if(DebugLog.debugEnabled) {
                DebugLog.log("User does not have read access");
            }
            return null;
        }
        // Popup items for a single node come straight from the view resolver.
        return objectResolver.getPopupMenuItems ( adminObject );
    } // getPopupMenu (tnode)


    /**
     * Flag bit 4 marks the label as a resource key: flags 6 give 6 & 4 = 4 and the label is looked
     * up in the bundle, while flags 3 give 0 and the label is shown as stored.
     */
    public String getDisplayName(AdminObject adminObject){
        if (4 == (adminObject.getFlags() & 4)) {
            return getLocalizedString(adminObject.getLabel()); }
        else {
            return adminObject.getLabel();
        }
    }

    /**
     * Only a type 112 object with sub type 0, the root folder, gets an icon here (rootIcon); every
     * other object gets null.
     */
    public ObjectUid getFolderIconId(AdminObject adminObject) {
        ObjectUid ret = null;
        if ((adminObject.getType() == 112))
        {
            int subType = adminObject.getSubType();
            if (subType == 0) ret = rootIcon;
        }
        return  ret;
    } // getFolderIconId

    /**
     * Passes false for fRefresh, so a container already marked enumerated returns at once without
     * being rebuilt.
     */
    public boolean enumerateObject(AdminObject container) {

        if (refreshNeeded) {
            PluginUtils.getCache().refresh(true);
            refreshNeeded = false;
        }
        return enumerateChildren(container, false);
    }

    /**
     * Skipped entirely when PluginUtils.getBusy() is false; otherwise the resolver refreshes the
     * views for the object.
     */
    public void refreshDetails(AdminObject adminObject) {
        if (!(PluginUtils.getBusy())) {
            if(DebugLog.debugEnabled) DebugLog.log("User does not have read access");
            return;
        }
        objectResolver.refreshViews ( adminObject );
    }

    /**
     * Always returns true. With fRefresh false an enumerated container is left alone; with
     * fRefresh true its enumerated flag is cleared first so it is rebuilt.
     */
    protected boolean enumerateChildren(AdminObject container, boolean fRefresh) {
        boolean ret = true;
        if(DebugLog.debugEnabled) DebugLog.log("+++++++++++++++++++++++++++++++");
        if(DebugLog.debugEnabled) DebugLog.log("group      = " + container);
        if(DebugLog.debugEnabled) DebugLog.log("enum state = " + container.enumerated);
        if(DebugLog.debugEnabled) DebugLog.log("fRefresh   = " + fRefresh);

        //enumerate non expandable object to avoid dup delete.
        if (container.enumerated) {
            if (!fRefresh) {
                if(DebugLog.debugEnabled) DebugLog.log("*****no enumeration needed****\n");
                return true;
            } else {
                container.setEnumerated(false);
            }
        }

        // get group info
        short type = container.getType();
        int subType = container.getSubType();

        // Type 112 sub type 0 is the plugin root and gets its three fixed children; type 112 sub
        // type 2 is the packages folder; type 122 is a package folder looked up in the cache by
        // the container's uid. Other types and sub types add nothing.
        if (type == 112) {
            if(DebugLog.debugEnabled) DebugLog.log("IMA_OBJECT_IM_FOLDER");
            if (subType == 0) {
                // root folder - start enumeration here
                enumerateRootObjects(container);
            } else
            if (subType == 2) {

                if(DebugLog.debugEnabled) DebugLog.log("IM_FOLDER_PACKAGES");

                PackageFolder rootFolder;

                // Refreshes the package cache and fetches the root folder by
                // PluginUtils.DEFAULT_KEY; the folder is tied to the packages admin object before
                // subfolders are built, because enumeratePackageFolderObjects needs that admin
                // object as the parent.
                packageCache.refresh ( false );
                rootFolder = packageCache.getFolder(PluginUtils.DEFAULT_KEY);
                if(rootFolder != null){
                    rootFolder.setAdminObject(getPackagesRoot());
                    // Subfolders are only shown when the server version is at least 1; at version
                    // 0 all packages of the root folder appear directly under the packages node.
                    if ( isAtLeastLevel1() )
                    {
                        //-----------------------------
                        //	Enumerate folder objects
                        //-----------------------------
                        enumeratePackageFolderObjects ( container );
                    }
                    //-----------------------------
                    //	Enumerate package objects
                    //-----------------------------
                    enumerateFolderChildren ( container, rootFolder );
                }
                else{
                    if(DebugLog.debugEnabled) DebugLog.log("failed to set rootFolder");
                }
            }
        } else
        if (type == 122) {
            // A folder missing from the cache adds no children; the pruning step below can then
            // still remove stale ones.
            PackageFolder pf = packageCache.getFolder(container.getUid());
            if (pf != null) {
                enumerateFolderChildren(container, pf);
            }
        }

        // Every object touched by findOrCreateObject during this pass is marked visited, so
        // children left unmarked are gone from the cache and are removed here; this runs only when
        // the container reports itself enumerated.
        if (container.enumerated) {
            if(DebugLog.debugEnabled)
                DebugLog.log("removing unvisited children - " + container);
            container.removeUnvisitedChildren();
        }// delete unvisited children
        if(DebugLog.debugEnabled) DebugLog.log("+++++++++++++++++++++++++++++++");

        return ret;
    } // enumerateChildren (container, fRefresh)

    /**
     * Task 90 is the group with the plugin icon, tasks 91 and 92 name 90 as their parent, and 92
     * lists 91 as its only dependency; each task uses the same localized string for both of its
     * text arguments.
     */
    public TaskDefinition[] getTaskDefinitions() {
        TaskDefinition[] tasks = new TaskDefinition[3];
        tasks[0] = new TaskDefinition(90, 0, 4, null, getLocalizedString("InstallationManagerGroupTask"),
                getLocalizedString("InstallationManagerGroupTask"),
                ImageLoader.load(PluginUtils.getPlugin(), "Resources/ims16.gif", "ims16"));
        tasks[1] = new TaskDefinition(91, 90, 1, null, getLocalizedString("InstallationManagerViewTask"),
                getLocalizedString("InstallationManagerViewTask"), null);
        // the manage task depends on the view task
        int[] manageDependencies = new int[1];
        manageDependencies[0] = 91;
        tasks[2] = new TaskDefinition(92, 90, 2, manageDependencies, getLocalizedString("InstallationManagerManageTask"),
                getLocalizedString("InstallationManagerManageTask"), null);
        return tasks;
    }

    /**
     * The three fixed children are created or reused in this order: summary, packages, server
     * groups.
     */
    private void enumerateRootObjects(AdminObject parent) {
        // create folder objects here
        if(DebugLog.debugEnabled) DebugLog.log("enumerating root objects");

        createSummaryObject(parent);
        createPackagesObject(parent);
        createServerGroupsObject(parent);
    } // enumerateRootObjects ( parent )

    /**
     * Each package in the folder gets an admin object marked visited, so the pruning step in
     * enumerateChildren keeps it.
     */
    private void enumerateFolderChildren(AdminObject adminObject,
                                         PackageFolder pf) {
        Enumeration pkgEnum;

        if(DebugLog.debugEnabled) DebugLog.log("folder = " + pf);
        if(DebugLog.debugEnabled) DebugLog.log("group  = " + adminObject);

        pkgEnum = pf.getPackageEnumeration();
        while (pkgEnum.hasMoreElements()) {
            ImsPackage pkg = (ImsPackage)pkgEnum.nextElement();
            createPackageObject(adminObject, pkg).visited = true;
        }
    } // enumerateFolderChildren ( adminObject, pf )

    private void enumeratePackageFolderObjects( AdminObject rootObj )
    {
        if (DebugLog.debugEnabled) DebugLog.log("IMSMgrPlugin::enumeratePackageFolderObjects ");
        // Needs the root folder to already carry its admin object, which enumerateChildren sets
        // just before calling this; otherwise only a log line is written.
        PackageFolder rootFolder = packageCache.getFolder(PluginUtils.DEFAULT_KEY);
        if (( rootFolder != null ) &&
            ( rootFolder.getAdminObject() != null ))
        {
            Vector folders = packageCache.getFolders();
            {
                //--------------------------------------------------------
                //	Enumerate all package folders within cache
                //--------------------------------------------------------
                if ( folders != null )
                {
                    AdminObject folderObject;
                    for (Enumeration packageFolders = folders.elements(); packageFolders.hasMoreElements();)
                    {
                        PackageFolder folder = (PackageFolder)packageFolders.nextElement();
                        //---------------------------------------
                        //	Exclude root folder
                        //---------------------------------------
                        if ( !rootFolder.getFolderKey().equals(folder.getFolderKey()))
                        {
                            folderObject = createFolderObject ( rootFolder.getAdminObject(), folder );
                            if ( folderObject != null )
                            {
                                // Links the cache folder to its tree node so later package
                                // enumeration and removal can find it.
                                folder.setAdminObject ( folderObject );
                                folderObject.visited = true;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            if(DebugLog.debugEnabled) DebugLog.log ( "\tPackages root is not created - " + rootFolder );
        }
    } // enumeratePackageFolderObjects ( rootObj )

    /**
     * Folder nodes use type 258, no properties, a copy of the packages folder icon id and the
     * folder key as uid; a null parent yields null.
     */
    private AdminObject createFolderObject(AdminObject parent, PackageFolder folder) {

        if(DebugLog.debugEnabled) DebugLog.log("folder = " + folder);
        if(DebugLog.debugEnabled) DebugLog.log("uid    = " + folder.getFolderKey());
        if(DebugLog.debugEnabled) DebugLog.log("parent = " + parent);
        AdminObject ret;
        if (parent == null) return null;
        short properties = 0;
        short type = 258;
        ObjectUid icon = new ObjectUid(packagesFolderIcon);
        ret = findOrCreateObject(parent, folder.getName(), type, properties, icon, folder.getFolderKey());

        return ret;
    } // createFolderObject  (parent, folder)


    /**
     * Looks up parent path + "/" + name, so two items with the same name under one parent map to a
     * single tree node. An existing node only gets its uid replaced and is marked visited; its
     * type, icon and properties are not updated.
     */
    private AdminObject findOrCreateObject(AdminObject parent,
                                           String objectName, short type, short properties,
                                           ObjectUid icon, ObjectUid uid) {
        AdminObject ret = null;
        if (parent == null) return ret;

        String objectPath = parent.getPath() + "/" + objectName;
        ret = AdminManager.findByPath(objectPath);
        if (ret != null) {
            ret.setUid(uid);
            ret.visited = true;
            if(DebugLog.debugEnabled) {
                DebugLog.log("\tupdated existing object = " + ret.getPath());
            }
            return ret;
        }

        ret = AdminManager.createObject();
        // Bit 0x200 is always added to the stored type: 258 (0x102) is stored as 770, 128 as 640
        // and 2 as 514.
        ret.setType((short)(type|0x0200));
        // A node is a leaf when neither of the two low type bits is set or bit 128 is set: 128
        // gives 128 & 3 = 0, a leaf; 258 gives 258 & 3 = 2 and 258 & 128 = 0, not a leaf; 2 is
        // likewise not a leaf.
        ret.setLeaf( ((type&3) == 0) || ((type&128) == 128) );
        ret.setProperties(properties);
        ret.setIcon(icon);
        ret.setUid(uid);
        ret.visited = true;

        ret.setName(objectName);
        // Marks the node as new and only then attaches it to the parent.
        ret.newlyCreated = true;

        ret.setParent(parent);

        if(DebugLog.debugEnabled) {
            DebugLog.log("\tcreated new object = " + ret.getPath());
        }

        return ret;
    }

    /**
     * The packages node carries PluginUtils.ZERO_KEY as its uid, which is how getPackagesRoot
     * finds it again later.
     */
    private AdminObject createPackagesObject(AdminObject parent) {
        short properties = 0;
        short type = 258;
        ObjectUid icon = new ObjectUid(packagesFolderIcon);
        AdminObject ret = findOrCreateObject(parent,
                                             getLocalizedString("Packages"),
                                             type, properties, icon, PluginUtils.ZERO_KEY);
        return ret;
    }

    /**
     * Type 128 makes the summary a leaf; its uid has id 1 and type 112.
     */
    private AdminObject createSummaryObject(AdminObject parent) {

        short properties = 0;
        short type = 128;
        ObjectUid icon = new ObjectUid(summaryIcon);
        ObjectUid uid = new ObjectUid(0L);
        uid.setId(1);
        uid.setType((short) 112);

        AdminObject ret = findOrCreateObject(parent,
                                             getLocalizedString("Summary"),
                                             type, properties, icon, uid);
        return ret;
    }

    /**
     * Type 2 makes this a non-leaf node; properties are 28 and the uid has type 115 with the
     * default id.
     */
    private AdminObject createServerGroupsObject(AdminObject parent) {

        short properties = 0;
        short type = 2;
        properties |= 28;
        ObjectUid icon = new ObjectUid(0L);
        ObjectUid uid = new ObjectUid(0L);
        uid.setType((short) 115);

        AdminObject ret = findOrCreateObject(parent,
                                             getLocalizedString("ServerGroups"),
                                             type, properties, icon, uid);
        return ret;
    }

    /**
     * Logs parent and package names before the null check below, so with debug logging on null
     * arguments throw here.
     */
    public AdminObject createPackageObject(AdminObject parent, ImsPackage pkg) {

        if(DebugLog.debugEnabled){
            DebugLog.log("IMSMgrPlugin::createPackageObject");
            DebugLog.log("\tparent  = " + parent.getName());
            DebugLog.log("\tpackage = " + pkg.getName());
        }

        short properties = 0;
        short type = 128;
        // The package's format key serves as the node icon and its package key as the node uid.
        ObjectUid icon = pkg.getFormatKey();

        if ((parent == null) || (pkg == null)) return null;

        AdminObject ret = findOrCreateObject(parent, pkg.getName(), type, properties, icon, pkg.getPackageKey());

        // Links both this package object and the cached package with the same key to the node,
        // since the two may be different instances.
        pkg.setTreeNode(ret);

        ImsPackage otherPkg = packageCache.getPackage(pkg.getPackageKey());
        if(otherPkg != null){
            otherPkg.setTreeNode(ret);
        }

        //-----------------------------------------------
        //	If package is being added to admin objects
        //	hierarchy under the current root node for which
        //	a contents table view exists, then advise the
        //	contents view of this change
        //-----------------------------------------------

        //-----------------------------------------------
        //	Get the current context node
        //-----------------------------------------------
        AdminObject theContextNode = AdminManager.getContextNode();
        if(DebugLog.debugEnabled) DebugLog.logAsync("tree context = " + theContextNode);

        //-----------------------------------------------
        //	If there is a context and its our plug-in
        //-----------------------------------------------
        if ((theContextNode != null) &&
            ( parent.isRelatedTo ( theContextNode )))
        {
            Vector detailsVector = null;
            //-----------------------------------------------
            //	Find all the contents view structures residing
            //	on immediate parent of newly added (or replaced)
            //	package
            //-----------------------------------------------
            detailsVector = objectResolver.getDetailsViewRows ( theContextNode,  theContextNode.getType() );
            //-----------------------------------------------
            //	If some details views were found, then
            //	advise them of this change
            //-----------------------------------------------
            if ( detailsVector != null )
            {
                //-----------------------------------------------
                //	Advise of change in one shot
                //-----------------------------------------------
                if(DebugLog.debugEnabled) DebugLog.logAsync("refreshing details view");
                AdminManager.updateDetails( detailsVector );
            }
            if(DebugLog.debugEnabled) DebugLog.logAsync("refreshing contents view");
            AdminManager.refreshContents();
        }
        return ret;
    } //	createPackageObject ( parent, pkg )
    /**
    *		addFolderObjectToTree
    *
    *	Adds the package folder object to the hierarchy
    *	tree under the packages root
    */
    protected AdminObject addFolderObjectToTree ( PackageFolder folder )
    {
        AdminObject folderObject = null;
        AdminObject parentObject;

        if(DebugLog.debugEnabled) DebugLog.log ( "\nIMSMgrPlugin::addFolderObjectToTree" );
        // This log dereferences folder before the null check below, so with debug logging on a
        // null folder throws here.
        if(DebugLog.debugEnabled) DebugLog.log ( "\tname = " + folder.getName() );

        //---------------------------------------
        //	Validate input
        //---------------------------------------
        if ( folder == null ) return null;

        //---------------------------------------
        //	Validate parent object and if all
        //	is OK then create child
        //---------------------------------------
        parentObject = getPackagesRoot ();
        if ( parentObject == null )
        {
            if(DebugLog.debugEnabled) DebugLog.log ( "\tpackages object not yet enumerated!" );
            return null;
        }
        //---------------------------------------
        //	Create new folder admin object and
        //	associate with folder object
        //---------------------------------------
        folderObject = createFolderObject ( parentObject, folder );
        // Links the cache folder to the node returned, whether it was newly created or already
        // existed.
        folder.setAdminObject ( folderObject );

        //---------------------------------------
        //	Refresh folder to display folder
        //---------------------------------------
        AdminManager.refreshContents();
        return folderObject;
    } // addFolderObjectToTree ( )

    /**
    *		removeFolderObjectFromTree
    *
    *	Finds the folder admin object with the given uid
    *	under the packages root and removes it from the tree
    */
    public void removeFolderObjectFromTree ( ObjectUid uid )
    {
        if(DebugLog.debugEnabled) DebugLog.log ( "\nIMSMgrPlugin::removeFolderObjectFromTree" );

        AdminObject packagesRoot = getPackagesRoot ();
        if ( packagesRoot == null ) return;
        AdminObject child = null;

        if(DebugLog.debugEnabled) DebugLog.log("UID to be removed: " + uid.toString());

        for ( Enumeration e = packagesRoot.children();
                          e.hasMoreElements(); )
        {
            child = (AdminObject)e.nextElement();

            if ( child != null && child.getUid().equals(uid))
            {
                if(DebugLog.debugEnabled) DebugLog.log("\tSuccess");
                packagesRoot.removeChild ( child, true );
                break;
            }
        }
    } // removeFolderObjectFromTree ( )

    /**
     * Detaches the node from its parent with false passed to removeChild, then refreshes views as
     * createPackageObject does; any exception, including one from a node with no parent, is logged
     * and swallowed.
     */
    protected void removePackageObjectFromTree ( AdminObject packageObject )
    {
        if(DebugLog.debugEnabled) DebugLog.log("object  = " + packageObject );

        if ( packageObject == null ) return;

        //------------------------------
        //	Remove admin object from its
        //	parent folder admin object
        //------------------------------
        try {
            AdminObject theParent = packageObject.getParentObject();
            theParent.removeChild ( packageObject, false );
            //-----------------------------------------------
            //	Get the current context node
            //-----------------------------------------------
            AdminObject theContextNode = AdminManager.getContextNode();
            //-----------------------------------------------
            //	If there is a context and its our plug-in
            //-----------------------------------------------
            if ((theContextNode != null) &&
                ( theParent.isRelatedTo ( theContextNode )))
            {
                Vector detailsVector = null;
                //-----------------------------------------------
                //	Find all the contents view structures residing
                //	on immediate parent of package
                //-----------------------------------------------
                detailsVector = objectResolver.getDetailsViewRows ( theContextNode,  theContextNode.getType() );
                //-----------------------------------------------
                //	If some details views were found, then
                //	advise them of this change
                //-----------------------------------------------
                if ( detailsVector != null )
                {
                    //-----------------------------------------------
                    //	Advise of change in one shot
                    //-----------------------------------------------
                    if(DebugLog.debugEnabled) DebugLog.logAsync("refreshing details view");
                    AdminManager.updateDetails( detailsVector );
                }
                if(DebugLog.debugEnabled) DebugLog.logAsync("refreshing contents view");
                AdminManager.refreshContents();
            }
        }
        catch ( Exception e )
        {
            if(DebugLog.debugEnabled) DebugLog.log ( "IMSMgrPlugin::removePackageObjectFromTree - exception " + e );
        }
    } // removePackageObjectFromTree ( packageObject )

    /**
     * Falls back to the key itself when the bundle is missing or lacks the key, so a missing
     * "Packages" entry shows the tree node as "Packages".
     */
    protected String getLocalizedString(String theString){

        if (resourceBundle == null) {
            resourceBundle = loadResourceBundle("Resources.bundle");
        }
        if(resourceBundle != null){
            try {
                return resourceBundle.getString(theString);
            }
            catch (MissingResourceException e){
                if(DebugLog.debugEnabled){
                    DebugLog.log("IMSMgrPlugin - failed to load string for key " + theString);
                }
            }
        }

        return theString;

    } // getLocalizedString('keyname')


    /**
     * Registers each loaded image and stores its id; a failed load leaves the field as it was,
     * null on first run.
     */
    private void loadIcons() {
        serverGroupIcon = loadIcon("Resources/servergroup16.gif", "servergroup16");
        serverIcon = loadIcon("Resources/server16.gif", "server16");
        ImageIcon img;
        img = (loadIcon("Resources/ims.gif", "ims"));
        if(img != null){
            rootIcon = ResourceManager.getIconRegistry().register(img);
        }
        img = (loadIcon("Resources/summary.gif", "summary"));
        if(img != null){
            summaryIcon = ResourceManager.getIconRegistry().register(img);
        }
        img = (loadIcon("Resources/packagesfolder.gif", "packagesfolder"));
        if(img != null){
            packagesFolderIcon = ResourceManager.getIconRegistry().register(img);
        }
        img = (loadIcon("Resources/msi.gif", "msi"));
        if(img != null){
            msiIcon = ResourceManager.getIconRegistry().register(img);
        }
        // The generic package icon is the same id as the msi icon, so it is null whenever the msi
        // image failed to load.
        packageIcon = msiIcon;
        img = (loadIcon("Resources/adf.gif", "adf"));
        if(img != null){
            adfIcon = ResourceManager.getIconRegistry().register(img);
        }

    }

    //--------------------------------------
    // registerRemoteEvents ()
    //
    //   Register for Remote Access Events
    //-----------------------------------------------------------------------
    protected void registerRemoteEvents()
    {
        // Subscribes under category 36 to the same event codes registered in
        // registerEventHandlers; 262 is added only at server version 1 or above, and 1360 goes
        // through subscribeWithOption with 0.
        RemoteEventSubscriber theMgmt = new RemoteEventSubscriber(this);
        theMgmt.subscribe((short) 36, (short) 3);
        theMgmt.subscribe((short) 36, (short) 7);
        theMgmt.subscribe((short) 36, (short) 33);
        theMgmt.subscribe((short) 36, (short) 35);
        theMgmt.subscribe((short) 36, (short) 37);
        theMgmt.subscribe((short) 36, (short) 38);
        theMgmt.subscribe((short) 36, (short) 39);
        if ( isAtLeastLevel1 () )
        {
            theMgmt.subscribe((short) 36, (short) 262);
        }
        theMgmt.subscribe((short) 36, (short) 1344);
        theMgmt.subscribe((short) 36, (short) 1319);
        theMgmt.subscribe((short) 36, (short) 1337);
        theMgmt.subscribe((short) 36, (short) 1030);
        theMgmt.subscribeWithOption((short) 36, (short) 1360, 0);
        theMgmt.subscribe((short) 36, (short) 2289);
    } // registerRemoteEvents ()

    /**
     * Does no work and always answers success.
     */
    public Object OnEnumerateGroup(ImaMessage inMsg) {
        if (DebugLog.debugEnabled) DebugLog.log("IMSMgrPlugin::OnEnumerateGroup - received event");
        int retval = ImaResult.IMA_RESULT_SUCCESS;
        return new Integer(retval);
    }

    /**
     * Like the handlers that follow, this passes the message to one delegate and returns its
     * integer result code boxed as an Integer.
     */
    public Object OnUpdateConfiguration(ImaMessage inMsg) {
        int retval;

        if(DebugLog.debugEnabled)
            DebugLog.log("\nIMSMgrPlugin::OnUpdateConfiguration - received update event");

        retval = configHandler.updateConfiguration (inMsg);

        return new Integer(retval);
    }

    public Object OnUpdatePackageProperties(ImaMessage inMsg) {
        int retval;

        if(DebugLog.debugEnabled) DebugLog.log(
                "\nIMSMgrPlugin::OnUpdatePackageProperties - received update event");

        // Package property changes are handled by the message service.
        retval = configHandler.updatePackageProperties(inMsg);

        return new Integer(retval);
    }

    public Object OnUpdatePackageFolder(ImaMessage inMsg) {
        int retval;

        if(DebugLog.debugEnabled) DebugLog.log(
                "\nIMSMgrPlugin::OnUpdatePackageFolder - received update event");

        // Folder changes go to the package cache rather than the message service.
        retval = packageCache.updateFolderChanges(inMsg);

        return new Integer(retval);
    }

    public Object OnUpdateServers(ImaMessage inMsg) {
        int retval;

        if(DebugLog.debugEnabled)
            DebugLog.log("\nIMSMgrPlugin::OnUpdateServers - received update event");

        // Server list changes are handled by the message service.
        retval = configHandler.updateServers(inMsg);

        return new Integer(retval);
    }

    public Object OnUpdateApplications(ImaMessage inMsg) {
        int retval;

        if(DebugLog.debugEnabled) DebugLog.log(
            "\nIMSMgrPlugin::OnUpdateApplications - received update event");

        // Application changes are handled by the message service.
        retval = configHandler.updateApplications(inMsg);

        return new Integer(retval);
    }


    public Object OnUpdateJobSchedule(ImaMessage inMsg) {
        int retval;

        if(DebugLog.debugEnabled) DebugLog.log(
            "\nIMSMgrPlugin::OnUpdateJobSchedule - received update event");

        // Job schedule changes use updateJobSchedule; the extended form is handled in
        // OnUpdateJobScheduleGanges.
        retval = configHandler.updateJobSchedule(inMsg);

        return new Integer(retval);
    }


    public Object OnUpdateJobServer(ImaMessage inMsg) {
        int retval;

        if(DebugLog.debugEnabled) DebugLog.log(
            "\nIMSMgrPlugin::OnUpdateJobServer - received update event");

        // Job server changes use updateJobServer; the extended form is handled in
        // OnUpdateJobServerGanges.
        retval = configHandler.updateJobServer (inMsg);

        return new Integer(retval);
    }


    public Object OnUpdateJobStatus(ImaMessage inMsg) {
        int retval;

        if(DebugLog.debugEnabled) DebugLog.log(
            "\nIMSMgrPlugin::OnUpdateJobStatus - received update event");

        // Job status changes are handled by the message service.
        retval = configHandler.updateJobStatus (inMsg);

        return new Integer(retval);
    }

    public Object OnUpdateCMCServerGroupInstall( ImaMessage inMsg )
    {
        int retval;
        if ( DebugLog.debugEnabled) DebugLog.log("\nIMSMgrPlugin::OnUpdateCMCServerGroupInstall - received update event");
        //-----------------------------------
        //	Pass message to configService
        //	comm. handler to process
        //-----------------------------------
        retval = configHandler.updateCMCServerGroupInstall( inMsg );
        // Returns the message service's result code boxed.
        return new Integer(retval);
    }

    /**
     * A non-empty name renames a known group or adds a new one, an empty name deletes a known
     * group, and an empty name for an unknown uid only logs. Any exception, such as a null name
     * from the message, makes the result IMA_RESULT_FAILURE.
     */
    public Object OnUpdateServerGroup ( ImaMessage mesgA )
    {
        int retval = ImaResult.IMA_RESULT_SUCCESS;
        if ( DebugLog.debugEnabled ) {DebugLog.log("received update event");}

        try {
            ObjectUid uidA = null;

            String strName = null;
            Vector inSeverRemove = new Vector();
            Vector inServerAdd = new Vector();
            ServerEntry theGroupObject = null;

            uidA = mesgA.getUid();
            strName = mesgA.getName();

            if ( DebugLog.debugEnabled )
            {
                DebugLog.log ( "UID  = " + uidA );
                DebugLog.log ( "Name = " + strName );
            }

            theGroupObject =  packageCache.getServer ( uidA );

            if ( strName.length() > 0 )
            {
                if ( theGroupObject != null )
                {
                    if ( DebugLog.debugEnabled )
                    {
                        DebugLog.log ( "updating an existing group - " + theGroupObject.getName() );
                    }
                    // For an existing group the name is changed in place and a job listener is
                    // registered for its uid; updateServers is not called on this path.
                    theGroupObject.setName ( strName );
                    packageCache.registerJobListener ( uidA );
                }
                else
                {
                    if ( DebugLog.debugEnabled )
                    {
                        DebugLog.log ( "adding a new group" );
                    }
                    theGroupObject = new ServerEntry ( );
                    theGroupObject.setDataObject ( uidA );
                    theGroupObject.setName ( strName );
                    // A new group is passed to updateServers in the add list with an empty remove
                    // list and the current result code, which is still IMA_RESULT_SUCCESS here.
                    inServerAdd.add( theGroupObject );

                    packageCache.updateServers ( retval, inSeverRemove, inServerAdd );
                }
            }
            else
            {
                if ( theGroupObject != null )
                {
                    if ( DebugLog.debugEnabled )
                    {
                        DebugLog.log ( "deleting an existing group - " + theGroupObject.getName() );
                    }
                    // Deletion passes the uid, not the ServerEntry, in the remove list with an
                    // empty add list.
                    inSeverRemove.add( uidA );
                    packageCache.updateServers ( retval, inSeverRemove, inServerAdd );
                }
                else
                {
                    if ( DebugLog.debugEnabled )
                    {
                        DebugLog.log ( "group not in hash" );
                    }
                }
            } // got the info
        } // try
        catch ( Exception e )
        {
            if ( DebugLog.debugEnabled )
            {
                DebugLog.log ( "invalid parameter list" );
            }
            retval = ImaResult.IMA_RESULT_FAILURE;
        }
        return new Integer ( retval );
    } // OnUpdateServerGroup

    public Object OnUpdatePackageGroupProperties(ImaMessage inMsg) {
        int retval;
        // Handled by the package cache, with no logging.
        retval = packageCache.updatePackageGroupProperties(inMsg);
        return new Integer(retval);
    }

    //-------------------------------------------------------------------------
    //**
    //**	OnUpdateJobServerGanges Routine... Handles jobserver ganges change events
    //**
    //-------------------------------------------------------------------------
    public Object OnUpdateJobServerGanges(ImaMessage inMsg) {

        int retval;

        if(DebugLog.debugEnabled)
            DebugLog.log("\nIMSMgrPlugin::OnUpdateJobServerGanges - received update event");

        // Extended job server changes use updateJobServerExtended.
        retval = configHandler.updateJobServerExtended (inMsg);

        return new Integer(retval);
    }

    //-------------------------------------------------------------------------
    //**
    //**	OnRebootCMCServerHost
    //**
    //-------------------------------------------------------------------------
    public Object OnRebootCMCServerHost(ImaMessage inMsg) {

        int retval;

        if(DebugLog.debugEnabled)
            DebugLog.log("\nIMSMgrPlugin::OnRebootCMCServerHost - received update event");

        // Host reboot events are handled by the message service.
        retval = configHandler.rebootCMCServerHost(inMsg);

        return new Integer(retval);
    }

    /**
     * installPackagedApplication( servers, applicationUid )
     * Queues install jobs for the application's packages on the given servers.
     */
    public boolean installPackagedApplication( int[] servers, ObjectUid applicationUid )
    {
        // Returns false when the application is unknown, has no usable package, or no job gets
        // queued; otherwise the result of the last queue call made.
        DebugLog.log( "IMSMgrPlugin::installPackagedApplication for app " + applicationUid );

        //-----------------------------------------------------------
        //	Re-enumerate the package cache remote Config. Svc.
        //	portion with the current information
        //-----------------------------------------------------------
        boolean success = false;
        ImsPackage tsePkg = null;
        ImsPackage w2kPkg = null;
        ImsPackage defaultPkg = null;
        // The cache is refreshed first so the application and its packages reflect current data.
        packageCache.refresh ( false );
        ApplicationData app = packageCache.getApplication(applicationUid);
        if ( app == null )
        {
            if (DebugLog.debugEnabled) DebugLog.log( "IMSMgrPlugin::installPackagedApplication - invalid application UID " + applicationUid );
            return success;
        }

        // a platform 0 package is installed on every selected server
        defaultPkg = app.getPackage( (short) 0 );
        if ( defaultPkg == null )
        {
            defaultPkg = app.findPackageOfType( (short) 0 );
        }

        // no default need to get the type specific packages
        if ( defaultPkg == null )
        {
            tsePkg = app.getPackage( (short) 1 );
             // can not find with specified ID try finding one with the same type
            if ( tsePkg == null )
            {
                tsePkg = app.findPackageOfType( (short) 1 );
            }

            w2kPkg = app.getPackage( (short) 2 );
            if ( w2kPkg == null )
            {
                // can not find with specified ID try finding one with the same type
                w2kPkg = app.findPackageOfType( (short) 2 );
            }
        }

        if ( defaultPkg == null && tsePkg == null && w2kPkg == null )
        {
            if (DebugLog.debugEnabled) DebugLog.log( "IMSMgrPlugin::installPackagedApplication - invalid application UID, no package for app " + applicationUid );
            return success;
        }

        // we have a default package so install on all selected servers
        if ( defaultPkg != null )
        {
            // With a platform 0 package, every selected server known to the cache is a target
            // regardless of its type; if none is known, nothing is queued and the result stays
            // false.
            Vector servers_id = filterExistingServers ( servers );
            if ( servers_id.size() > 0 )
            {
                success = objectResolver.queuePackageJob( defaultPkg, servers_id, true );
            }
        }
        else // need to choose the correct TSE or W2K package
        {
            // Servers are split by type: for input {5, 7, 9} where 5 has type 1, 7 has type 2 and
            // 9 is not cached, the type 1 list is [5] and the type 2 list is [7]; servers of any
            // other type land in neither list.
            Vector tse_id = getTseServers ( servers );
            DebugLog.log("number of TSE servers: " + tse_id.size());

            Vector w2k_id = getW2kServers ( servers );
            DebugLog.log("number of W2K servers: " + w2k_id.size());

            // With servers of both types and packages for both, the two installs are queued in a
            // single queuePackageMove call.
            if ( tse_id.size()>0 && w2k_id.size()>0 && tsePkg != null && w2kPkg != null )
            {
                // we have both servers and both TSE and W2K packages
                success = objectResolver.queuePackageMove(tsePkg, tse_id, w2kPkg, w2k_id, true);
            }
            else
            {
                if ( tsePkg != null )
                {
                    // When only separate jobs are queued, success is overwritten by the type 2 job
                    // if that one runs, so its result is the one returned.
                    if ( tse_id.size() > 0 )
                    {
                        // install on only TSE servers
                        success = objectResolver.queuePackageJob( tsePkg, tse_id, true );
                    }
                }
                else // we have TSE servers but no TSE package
                {
                    if ( tse_id.size() > 0 )
                    {
                        // tell them they do not have a TSE package
                        InstallMessages.showNoTSEPackages();
                        if (DebugLog.debugEnabled) DebugLog.log( "IMSMgrPlugin::installPackagedApplication - we have TSE servers but no TSE package for app " + applicationUid );
                    }
                }
                // we have the W2K package go for it
                if ( w2kPkg != null )
                {
                    if ( w2k_id.size() > 0 )
                    {
                        // install on only W2K servers
                        success = objectResolver.queuePackageJob( w2kPkg, w2k_id, true );
                    }
                }
                else  // we have W2K servers but no W2K package
                {
                    if ( w2k_id.size() > 0 )
                    {
                        // tell them they do not have a W2K package
                        InstallMessages.showNoW2KPackages();
                        if (DebugLog.debugEnabled) DebugLog.log( "IMSMgrPlugin::installPackagedApplication - we have W2K servers but no W2K package for app " + applicationUid );
                    }
                }
            }
        }
        return success;
    } // installPackagedApplication( servers, applicationUid )

    /**
     * Keeps, in input order, the ids of servers present in the shared cache; a null array gives an
     * empty vector. One probe uid has its id overwritten on each pass, so each kept entry is a new
     * ObjectUid built from it instead of the probe itself.
     */
    private Vector filterExistingServers( int[] servers )
    {
        Vector servers_id = new Vector();
        ServerEntry serverEntry = null;

        if ( servers != null )
        {
            ObjectUid serverId = new ObjectUid(0L);
            for( int i=0; i<servers.length; i++ )
            {
                serverId.setId (servers[i]);
                serverEntry = PluginUtils.getCache().getServer (serverId);
                if (serverEntry != null)
                {
                    servers_id.add(new ObjectUid(serverId));
                }
            }
        }
        return servers_id;
    }

    /**
     * Same scan as filterExistingServers but keeps only cached servers whose server type is 1.
     */
    private Vector getTseServers( int[] servers )
    {
        Vector servers_id = new Vector();
        ServerEntry serverEntry = null;

        if ( servers != null )
        {
            ObjectUid serverId = new ObjectUid(0L);
            for( int i=0; i<servers.length; i++ )
            {
                serverId.setId(servers[i]);
                serverEntry = PluginUtils.getCache().getServer(serverId);
                if ( serverEntry != null && serverEntry.getServerType() == 1 )
                {
                    servers_id.add( new ObjectUid(serverId) );
                }
            }
        }
        return servers_id;
    }

    /**
     * Same scan as filterExistingServers but keeps only cached servers whose server type is 2.
     */
    private Vector getW2kServers( int[] servers )
    {
        Vector servers_id = new Vector();
        ServerEntry serverEntry = null;

        if ( servers != null )
        {
            ObjectUid serverId = new ObjectUid(0L);
            for( int i=0; i<servers.length; i++ )
            {
                serverId.setId(servers[i]);
                serverEntry = PluginUtils.getCache().getServer(serverId);
                if ( serverEntry != null && serverEntry.getServerType() == 2 )
                {
                    servers_id.add( new ObjectUid(serverId) );
                }
            }
        }
        return servers_id;
    }

    /**
     * findChildObject is a helper routine to get a child of a folder by uid
     */
    public AdminObject findChildObject( AdminObject folder,
                                        ObjectUid objectUid )
    {
        // Searches direct children only and returns the first whose uid equals the given one;
        // calling equals on objectUid means children with a null uid are skipped.
        if (folder == null || objectUid == null) return null;

        Enumeration e = folder.children();
        if (e == null) return null;

        for (;e.hasMoreElements();) {
            AdminObject ao = (AdminObject)e.nextElement();
            if (objectUid.equals(ao.getUid())) return ao;
        }
        return null;
    } // findChildObject

    protected void registerRuntimeListener() {
        // Builds a new RuntimeEventManager on every call and hands the listener handler the same
        // manager it is registered with.
        RuntimeEventManager runtimeManager = new RuntimeEventManager(this);
        runtimeManager.register(new RuntimeListenerHandler(this, runtimeManager), 0, (short)2, (short)36);
    }

    /**
     * getPackagesRoot returns the packages root admin object
     */
    protected AdminObject getPackagesRoot()
    {
        // Finds the node by PluginUtils.ZERO_KEY, which in this class only createPackagesObject
        // assigns; a failed search returns null, which callers treat as the packages node not yet
        // being enumerated.
        AdminObject theObject;
        //---------------------------------------
        //	Search for package object in tree
        //---------------------------------------
        try
        {
            theObject = AdminManager.findByUid(PluginUtils.ZERO_KEY);
        }
        catch ( Exception e )
        {
            theObject = null;
            if (DebugLog.debugEnabled) DebugLog.log ( "Search for root packages admin object failed" );
        }
        return theObject;
    } // getPackagesRoot()


    public Object OnUpdateJobScheduleGanges(ImaMessage inMsg) {

        int retval;

        if(DebugLog.debugEnabled)
            DebugLog.log("\nIMSMgrPlugin::OnUpdateJobScheduleGanges - received update event");

        // Extended job schedule changes use updateJobScheduleExtended.
        retval = configHandler.updateJobScheduleExtended (inMsg);

        return new Integer(retval);
    }

    /**
     * The node is visible only for IM folders when feature 336 is enabled.
     */
    public boolean queryVisible(AdminObject tnode) {
        // Visible only when feature 336 is enabled and the node type is exactly 112; every other
        // node is hidden.
        boolean flag = false;
        if((FarmServices.isFeatureEnabled(336)
            && (tnode.getType() == 112))){

            flag = true;
        }

        if(DebugLog.debugEnabled) DebugLog.log("\n!!IMSMgrPlugin::queryVisible == " + flag + "!!");
        return flag;

    }

    // Accessors for private members, used by helper classes of this package.

    static ImaMessageService getConfigHandler(IMSMgrPlugin lp) {
        // Package-level static accessors that give helper classes access to the private fields of
        // a given plugin instance.
        return lp.configHandler;
    }

    static IMSMgrViews getObjectResolver(IMSMgrPlugin lp) {
        return lp.objectResolver;
    }

    /**
     * Stores the version on the given instance and returns the same value, so the call can be used
     * inside an expression.
     */
    static int setServerVersion(IMSMgrPlugin lp, int version) {
        lp.serverVersion = version;
        return version;
    }

    static int readServerVersion(IMSMgrPlugin lp) {
        return lp.serverVersion;
    }
}
