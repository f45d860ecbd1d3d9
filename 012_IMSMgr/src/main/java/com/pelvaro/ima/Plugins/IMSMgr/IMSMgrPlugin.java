package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 *  <code>IMSMgrPlugin</code> implements the 
 *  {@link com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener} and 
 *  {@link com.pelvaro.ima.Ext.CMCPAL.ApplicationInstaller} interfaces and extends the 
 *  {@link com.pelvaro.ima.Ext.Framework.plugin.Plugin} base class so that it 
 *  can be installed into the Management Console.  This class 
 *  implements the user interface and logic for application deployment 
 *  in the Management Console.
 */

public final class IMSMgrPlugin extends com.pelvaro.ima.Ext.Framework.connection.EventPlugin
    implements com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener, 
               com.pelvaro.ima.Ext.CMCPAL.ResourceFilter
{
    // flag that indicates whether the data cache still needs a refresh
    private boolean refreshPending = true;

    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    public static boolean traceEnabled = false;
    
    /** The level shared by all plugin instances */
    private static int sharedLevel = MODE_NONE;
    
    /** Returns the shared level */
    public static int getSharedLevel()
    {
    	return sharedLevel;
    } // method getSharedLevel()
    
    /** Sets the shared level */
    public static void setSharedLevel(int p_level)
    {
        // No range check; any int is stored and seen by all instances. setFarm resets it to
        // MODE_NONE.
        sharedLevel = p_level;
    } // method setSharedLevel(int)

    private ResourceBundle resources;        // for localization

    private int objectTypes[];               // supported object types

    private int childTypes[];                // supported child object types


    /**
     *  Package cache containing all objects relevant to the plugin  
     */
    private IMSMgrDataCache packageManager;        // package data manager

    /**
     *  Update dispatcher for OnUpdate* requests 
     */
    private IMSIMAPlugin updateDispatcher;   // update dispatcher

    /**
     *  Manager to handle object creation and view content generation 
     */
    private IMSMgrViews dataManager;         // object creation, view content generators

    /**
     *  Drop handler for the group level in the tree 
     */
    private com.pelvaro.ima.Ext.DnD.DnDRule groupDropHandler;

    /**
     *  Drop handler for the folder level in the tree 
     */
    private com.pelvaro.ima.Ext.DnD.DnDRule folderDropHandler;

    /**
     *  Drop handler for the package level in the tree 
     */
    private com.pelvaro.ima.Ext.DnD.DnDRule packageDropHandler;

    /**
     *  Drop handler for the server job level in the tree 
     */
    private com.pelvaro.ima.Ext.DnD.DnDRule jobDropHandler;

    public static final int LEVEL_MIN = 0;

    public static final int LEVEL_MID = 1;

    public static final int LEVEL_MAX = 2;

    /**
     *  The feature level of this plugin instance.
     *
     *  <B>See also:</B>
     *  <LI>{@link #LEVEL_MIN MIN}
     *  <LI>{@link #LEVEL_MID MID}
     *  <LI>{@link #LEVEL_MAX MAX}
     *  <LI>{@link #isAtLeastMax isAtLeastMax}
     *  <LI>{@link #isAtLeastMid isAtLeastMid}
     *  <LI>{@link #isAtLeastMin isAtLeastMin}
     */
    private int level;

    /** Returns the feature level */
    public int getLevel()
    {
    	return level;
    } // method getLevel()

    /** Returns whether the level is at least LEVEL_MIN */
 	public boolean isAtLeastMin()
 	{
 	    // True for every non-negative level. setLevel stores any int without a range check, so
 	    // only a negative level makes this false.
 	    return LEVEL_MIN <= level;
 	} // method isAtLeastMin()
 	
 	/** Returns whether the level is at least LEVEL_MID */
 	public boolean isAtLeastMid()
 	{
 	    return LEVEL_MID <= level;
 	} // method isAtLeastMid()
 	
 	/** Returns whether the level is at least LEVEL_MAX */
 	public boolean isAtLeastMax()
 	{
 	    return LEVEL_MAX <= level;
 	} // method isAtLeastMax()

    private com.pelvaro.ima.Ext.Framework.DataTypes.HexId imsIconId;
    private com.pelvaro.ima.Ext.Framework.DataTypes.HexId summaryIconId;
    private com.pelvaro.ima.Ext.Framework.DataTypes.HexId packagesFolderIconId;
    private com.pelvaro.ima.Ext.Framework.DataTypes.HexId msiIconId;
    private com.pelvaro.ima.Ext.Framework.DataTypes.HexId defaultIconId;
    private com.pelvaro.ima.Ext.Framework.DataTypes.HexId adfIconId;

    protected com.pelvaro.ima.Ext.Framework.DataTypes.HexId getImsIconId()
    {
    	return imsIconId;
    } // method getImsIconId()
    
    protected com.pelvaro.ima.Ext.Framework.DataTypes.HexId getSummaryIconId()
    {
        return summaryIconId;
    } // method getSummaryIconId()
    
    protected com.pelvaro.ima.Ext.Framework.DataTypes.HexId getPackagesFolderIconId()
    {
        return packagesFolderIconId;
    } // method getPackagesFolderIconId()
    
    protected com.pelvaro.ima.Ext.Framework.DataTypes.HexId getMsiIconId()
    {
        return msiIconId;
    } // method getMsiIconId()

    protected com.pelvaro.ima.Ext.Framework.DataTypes.HexId getDefaultIconId()
    {
        return defaultIconId;
    } // method getDefaultIconId()

    protected com.pelvaro.ima.Ext.Framework.DataTypes.HexId getAdfIconId()
    {
        return adfIconId;
    } // method getAdfIconId()

    protected ImageIcon getPackagesFolderIcon()
    {
        return com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().getIconOf(packagesFolderIconId);
    } // method getPackagesFolderIcon() 
    
    protected ImageIcon getMsiIcon()
    {
        return com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().getIconOf(msiIconId);
    } // method getMsiIcon()

    protected ImageIcon getDefaultIcon()
    {
        return com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().getIconOf(defaultIconId);
    } // method getDefaultIcon()

    protected ImageIcon getAdfIcon()
    {
        return com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().getIconOf(adfIconId);
    } // method getAdfIcon()

    protected ImageIcon serverGroupImage;
    protected ImageIcon serverImage;

    protected ImageIcon getServerGroupImage() { return serverGroupImage; }
    protected ImageIcon getServerImage() { return serverImage; }
   
    /** Returns the plugin name */    
    public String toString()
    {
        return "IMSMgrPlugin";
    } // method toString()
    

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    /**
     *  IMSMgrPlugin constructor
     */
    public IMSMgrPlugin() 
    {
        super();

        //
        // Initialize the message loader
        //
        ResourceStrings.resetFlags();
        // Messages is initialized and bound to this plugin in the constructor, before initialize()
        // runs.
        ResourceStrings.setPlugin(this);

        try 
        {
            Font font = new Font("SansSerif", Font.PLAIN, 10);
            ResourceStrings.setFont(font);
        } 
        catch(Exception e) 
        {
            // A font failure is only logged; the plugin is still constructed.
            if ( DebugLog.traceEnabled ) DebugLog.trace("IMSMgrPlugin::IMSMgrPlugin - failed to create font");
        }

    } // IMSMgrPlugin()
    
    
    /**
     *  Initializes resources, caches and drop handlers of the plugin
     */
    public void onStart()
    {
        //
        // load string resources
        //
        if ( null == resources )
        {
            // Loaded only once; getLocalizedString loads it the same way if it is called first.
            resources = getResourceBundle("Resources.bundle");
        }

        loadIcons();

        // The cache, dispatcher and view manager are created and initialized together, once,
        // guarded by packageManager alone. A repeated initialize() keeps the existing ones.
        if ( packageManager == null ) {
            packageManager = new IMSMgrDataCache();
            updateDispatcher = new IMSIMAPlugin();
            dataManager = new IMSMgrViews();

            packageManager.initialize();
            updateDispatcher.initialize();
            dataManager.initViews();
        }

        // register for group enumeration events
        com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber objHandler;
        // Unlike the block above, the object handler and the four drop sites are created anew on
        // every call.
        objHandler = new com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber(this);

        objHandler.setTypeFilter(112);
        com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.addSubscriber(objHandler);

        //
        // group drop handler
        //
        DropHandler dropHandler = new DropHandler(this);
        // All four drop sites share one DropHandler. Sites 122 and 112 accept type 55; sites 59
        // and 116 accept 55 and 122. They are only handed to AdminManager in setFarm.
        groupDropHandler = new com.pelvaro.ima.Ext.DnD.DnDRule(dropHandler, 122);

        java.awt.datatransfer.DataFlavor groupFlavors[] = new java.awt.datatransfer.DataFlavor[1];
        groupFlavors[0] = new com.pelvaro.ima.Ext.DnD.transfer.AdminObjectFlavor(55);
        groupDropHandler.setFlavors(groupFlavors);
        groupDropHandler.setAction(3);
        
        //
        // folder drop handler
        //
        folderDropHandler = new com.pelvaro.ima.Ext.DnD.DnDRule(dropHandler, 112);

        java.awt.datatransfer.DataFlavor folderFlavors[] = new java.awt.datatransfer.DataFlavor[1];
        folderFlavors[0] = new com.pelvaro.ima.Ext.DnD.transfer.AdminObjectFlavor(55);
        folderDropHandler.setFlavors(folderFlavors);
        folderDropHandler.setAction(3);

        //
        // package drop handler
        //
        packageDropHandler = new com.pelvaro.ima.Ext.DnD.DnDRule(dropHandler, 59);

        java.awt.datatransfer.DataFlavor packageFlavors[] = new java.awt.datatransfer.DataFlavor[2];
        packageFlavors[0] = new com.pelvaro.ima.Ext.DnD.transfer.AdminObjectFlavor(55);
        packageFlavors[1] = new com.pelvaro.ima.Ext.DnD.transfer.AdminObjectFlavor(122);
        packageDropHandler.setFlavors(packageFlavors);
        packageDropHandler.setAction(3);

        //
        // job drop handler
        //
        jobDropHandler = new com.pelvaro.ima.Ext.DnD.DnDRule(dropHandler, 116);

        java.awt.datatransfer.DataFlavor jobFlavors[] = new java.awt.datatransfer.DataFlavor[2];
        jobFlavors[0] = new com.pelvaro.ima.Ext.DnD.transfer.AdminObjectFlavor(55);
        jobFlavors[1] = new com.pelvaro.ima.Ext.DnD.transfer.AdminObjectFlavor(122);
        jobDropHandler.setFlavors(jobFlavors);
        jobDropHandler.setAction(3);

    } // method initialize()
    

    /**
     *  Associates plugin callback functions with named events so that events
     *  may be properly dispatched to the plugin.
     *
     *  <B>See also:</B>
     *  <LI>{@link IMSMgrDataCache IMSMgrDataCache}
     *  <LI>{@link IMSIMAPlugin IMSIMAPlugin}
     *  <LI>{@link IMSMgrViews IMSMgrViews}
     */
    public void setWindowHandler(
			com.pelvaro.ima.Ext.Framework.connection.EventMappingList initData)
	{
	    // register for these events...
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x03, 
	    	            36, 
				this, 
				"OnUpdateConfiguration"));
	    
	    // Each name string must match a public handler method of this class taking EventArgs, so
	    // renaming a handler needs the same change here. The same ids are registered in decimal in
	    // registerRemoteAccessHandlers.
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x07, 
	    		36, 
				this, 
				"OnUpdatePackageProperties"));
	    
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x21, 
	    	            36, 
				this, 
				"OnUpdateServers"));
	    
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x23, 
	    	            36, 
				this, 
				"OnUpdateApplications"));
	    
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x25, 
	    	            36, 
				this, 
				"OnUpdateJobSchedule"));
	    
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x26, 
				36, 
				this, 
				"OnUpdateJobServer"));
	    
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x27, 
				36, 
				this, 
				"OnUpdateJobStatus"));
	    
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x539, 
				36, 
				this, 
				"OnUpdateCMCServerGroupInstall"));
	    
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x106, 
	    	            36, 
				this, 
				"OnUpdatePackageFolder"));
	    
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x406, 
	    	            36, 
				this, 
				"OnUpdatePackageGroupProperties"));
	    
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x527, 
				36, 
				this, 
				"OnUpdateJobServerGanges"));
	    
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x550, 
				36, 
				this, 
				"OnRebootCMCServerHost"));
	    
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x540, 
				36, 
				this, 
				"OnUpdateJobScheduleGanges"));
	    
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x562, 
				36, 
				this, 
				"OnUpdateJobScheduleColorado"));
	    
	    // 0x8F1 is 2289, well within short range, so the cast keeps the value.
	    initData.addMapping(
	    	     com.pelvaro.ima.Ext.Framework.connection.EventMapping.create(
	    	            (short)0x8F1, 
				36, 
				this, 
				"OnUpdateServerGroup"));
	    
	} // method registerEventHandlers(com.pelvaro.ima.Ext.Framework.plugin.InitData)

    
    
    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    // AdminObjectListener
    //
    /**
     *  The callback dispatched to the plugin on each admin object change.
     *  Only logs the change.
     *
     * @param   p_pObject The object in the admin console tree   
     * @param   p_strRenamedTo The kind of change   
     */
    public void OnAdminObjectChange(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pObject, int p_strRenamedTo)
    {
        short type = p_pObject.getType();
        
        // Only types 55 and 112 are logged, and nothing is changed. For 55, change kind 3 is
        // logged as an update and any other value as a change.
        switch(type)
        {
            case 55:
                switch(p_strRenamedTo)
                {
                    case 3:
                        if ( DebugLog.traceEnabled ) DebugLog.trace("IMSMgrPlugin::OnAdminObjectChange - object updated " + p_pObject.getName());
                        break;    
                    default:
                        if ( DebugLog.traceEnabled ) DebugLog.trace("IMSMgrPlugin::OnAdminObjectChange - object changed " + p_pObject.getName());
                        break;
                } // end switch(p_strRenamedTo)
                break;

            case 112:
            	if ( DebugLog.traceEnabled ) DebugLog.trace("IMSMgrPlugin::OnAdminObjectChange - folder changed " + p_pObject.getName());
                break;
        } // end switch(type)
        
    } // method OnAdminObjectChange(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject, int)
    

    
    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    /**  Sets up the plugin for the current farm */
    public void onInitialize()
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("IMSMgrPlugin::SetFarm");
     
        // The cache is marked stale and the shared level reset first, so the next getViews,
        // getMultiSelectPopupMenu or enumerateObject call refreshes it for this farm.
        refreshPending = true;
        setSharedLevel(MODE_NONE);

        // initialize() must have run before this, since packageManager is only created there.
        packageManager.reset();

        boolean supportsAM = false;

        // A null farm is treated like a farm without application management support, and
        // ServerManager is reset.
        if ( null != context ) supportsAM = context.isAdmin();

        if ( supportsAM )
        {
            // MODE_THREE is not among the optional modes offered.
            int[] optionalModes = new int[] {MODE_NONE, MODE_ONE, MODE_TWO};

            com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.initializeFrom(optionalModes);

            // Runtime handlers, drop sites and task labels are only set up for farms with
            // application management support.
            registerRuntimeHandlers();
            
	        //
	        // set the labels for view/manage tasks
	        //
	        ResourceStrings.setFlagN(com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getSettings().isVisible(91));
	        // Task ids 91 and 92 are VIEW_TASK_ID and MANAGE_TASK_ID in getTasks.
	        ResourceStrings.setFlagO(com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getSettings().isVisible(92));
	        
	        //
	        // add all drop handlers
	        //
	        com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.addDragDropListener(groupDropHandler);
	        com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.addDragDropListener(folderDropHandler);
	        com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.addDragDropListener(packageDropHandler);
	        com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.addDragDropListener(jobDropHandler);
	
	        // Either a callback is installed or queryAllServers is called directly, never both.
	        if ( com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.isEnumerationPending() )
	        {
	            com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.addChangeListener(new QueryAllServersListener(this));
	        }
	        else
	        {
	            updateDispatcher.queryAllServers((byte) -128);
	        }
        }
        else
        {
            com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.reset();
        }
        
    } // method setFarm()
    

    
    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    /////  com.pelvaro.ima.Ext.Framework.plugin.Plugin IMPLEMENTATION
    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////

    
    //////////////////////////////////////////////////////////////////////
    public short GetID()
    {
        return 0x4012;
    } // method GetID()
    
    
    //////////////////////////////////////////////////////////////////////
    public int getPriority()
    {
	return 0;
    } // method getPriority()
    
    
    //////////////////////////////////////////////////////////////////////
    public int getMajorVersion()
    {
	return 4;
    } // method getMajorVersion()
    
    
    //////////////////////////////////////////////////////////////////////
    public int getMinorVersion()
    {
	return 0;
    } // method getMinorVersion()
    
    
    //////////////////////////////////////////////////////////////////////
    public int[] getPrimaryTypes()
    {
        //
        // initialize the object types
        //
        if ( null == objectTypes )
        {
            // Built once, and the same array is returned on every call, so a caller that changes
            // it changes later results.
            objectTypes = new int[] 
                      {
                112, 
                55, 
                122, 
                54, 
                56
            };
        } // end if
        
        // return the supported object types
        return objectTypes;

    } // method getObjectTypes()
    
    
    //////////////////////////////////////////////////////////////////////
    public int[] getSecondaryTypes()
    {
        //
        // initialize the child object types
        //
        if ( null == childTypes )
        {
            // Built once and shared like objectTypes.
            childTypes = new int[] 
                      {
                11, 
                116, 
            };
        } // end if
        
        // return the supported child object types
        return childTypes;
        
    } // method getChildTypes()
    
    
    
    //////////////////////////////////////////////////////////////////////
    public boolean canAccess(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pObject, int p_containerID)
    {
        // canView does not run the pending cache refresh, and it passes false to the view manager
        // where getObjectInfo passes true.
        boolean result = false;

        //
        // make sure user has read access
        //
        if ( !ResourceStrings.isFlagN() )
        {
            if ( DebugLog.traceEnabled ) DebugLog.trace("User does not have read access");
            return result;
        } // end if

        //
        // get a handle to the data type specified by p_pObject
        //
        Object obj = dataManager.getViewList(p_pObject, p_containerID, false);

        // set the result here
        result = (null != obj);

        // return the result
        return result;

    } // method canView(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject, int)
    
    
    //////////////////////////////////////////////////////////////////////
    public com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry getViews(
	com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pObject, 
	int p_containerID)
    {
        //
        // make sure user has read access
        //
        if ( !ResourceStrings.isFlagN() )
        {
            if ( DebugLog.traceEnabled ) DebugLog.trace("User does not have read access");
            return null;
        } // end if

        // The first call after setFarm refreshes the shared data cache with refresh(true).
        // getMultiSelectPopupMenu and enumerateObject do the same, so whichever is called first
        // pays for the refresh.
        if ( this.refreshPending )
        {
            // refresh the data cache
            ResourceStrings.getCache().refresh(true);

            // clear the flag
            refreshPending = false;
        } // end if

        // return the object for this object/container pair
        return dataManager.getViewList(p_pObject, p_containerID, true);
       
    } // method getViews(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject, int)
    
    
 
    //////////////////////////////////////////////////////////////////////
    public Vector getEntries(
	com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pObject, 
	short p_type)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("object = " + p_pObject.getPath());
        if ( DebugLog.traceEnabled ) DebugLog.trace("type   = " + p_type);

        //
        // make sure user has read access
        //
        if ( !ResourceStrings.isFlagN() )
        {
            if ( DebugLog.traceEnabled ) DebugLog.trace("User does not have read access");
            return null;
        } // end if

        return dataManager.getDetailsViewRows(p_pObject, p_type);

    } // method getChildrenOfType(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject, short)

    
    
    //////////////////////////////////////////////////////////////////////
    public com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel notifyDetailsTableRowAdded(
	com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pObject)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("object = " + p_pObject);

        //
        // make sure user has read access
        //
        if ( !ResourceStrings.isFlagN() )
        {
            if ( DebugLog.traceEnabled ) DebugLog.trace("User does not have read access");
            return null;
        } // end if

        return dataManager.getViewItem(p_pObject);

    } // method notifyDetailsTableRowAdded(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)

    
    
    //////////////////////////////////////////////////////////////////////
    public void attachRow(
	com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel p_pRow,
	com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pObject)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("object = " + p_pObject);
        
    } // method onDetailsRowBound(com.pelvaro.ima.Ext.Widgets.table.TableRow, com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)

    
   
    //////////////////////////////////////////////////////////////////////
    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode getMultiSelectActionMenu(
		com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_objectTable[], 
		int p_containerID)
    {
        //
        // make sure user has read access
        //
        if ( !ResourceStrings.isFlagN() )
        {
            if ( DebugLog.traceEnabled ) DebugLog.trace("User does not have read access");
            return null;
        } // end if

        return dataManager.getActionMenuItemsForObjects(p_objectTable, p_containerID);

    } // method getMultiSelectActionMenu(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject[], int)
    

    
    //////////////////////////////////////////////////////////////////////
    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup  getMultiSelectToolButtons(
		com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_objectTable[], 
		int p_containerID)
    {
        //
        // make sure user has read access
        //
        if ( !ResourceStrings.isFlagN() )
        {
            if ( DebugLog.traceEnabled ) DebugLog.trace("User does not have read access");
            return null;
        } // end if

        return dataManager.getToolbarItemsForObjects(p_objectTable, p_containerID);

    } // method getMultiSelectToolButtons(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject[], int)
    
    
    
    //////////////////////////////////////////////////////////////////////
    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode getMultiSelectPopupMenu(
	    com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode[] p_ppObject)
    {
        //
        // make sure user has read access
        //
        if ( !ResourceStrings.isFlagN() )
        {
            if ( DebugLog.traceEnabled ) DebugLog.trace("User does not have read access");
            return null;
        } // end if

        // Same pending refresh as in getViews.
        if ( this.refreshPending )
        {
            ResourceStrings.getCache().refresh(true);
            refreshPending = false;
        } // end if

        return dataManager.getPopupMenuItemsForObjects(p_ppObject);

    } // method getMultiSelectPopupMenu(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject[])

    
    
    //////////////////////////////////////////////////////////////////////
    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode getActionMenu(
		com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pObject, 
		int p_containerID)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("action menu object = " + p_pObject.getName());

        //
        // make sure user has read access
        //
        if ( !ResourceStrings.isFlagN() )
        {
            if ( DebugLog.traceEnabled ) DebugLog.trace("User does not have read access");
            return null;
        } // end if

        return dataManager.getActionMenuItems(p_pObject, p_containerID);
         
    } // method getActionMenu(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject, int)
    
    
    
    //////////////////////////////////////////////////////////////////////
    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup  getToolButtons(
		com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pObject, 
		int p_containerID)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("tool button object = " + p_pObject.getName());

        //
        // make sure user has read access
        //
        if ( !ResourceStrings.isFlagN() )
        {
            if ( DebugLog.traceEnabled ) DebugLog.trace("User does not have read access");
            return null;
        } // end if

        return dataManager.getToolbarItems(p_pObject, p_containerID);
        
    } // method getToolButtons(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject, int)
    
    
    
    //////////////////////////////////////////////////////////////////////
    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode getPopupMenu(
	com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pObject)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("popup menu object = " + p_pObject.getName());

        //
        // make sure user has read access
        //
        if ( !ResourceStrings.isFlagN() )
        {
            if ( DebugLog.traceEnabled ) DebugLog.trace("User does not have read access");
            return null;
        } // end if

        return dataManager.getPopupMenuItems(p_pObject);
        
    } // method getPopupMenu(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)
    
    
    
    //////////////////////////////////////////////////////////////////////
    public String getDisplayValue(
	com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pObject)
    {
	// Only objects with flag bit 4 set have their name looked up as a resource key. A missing key
	// falls back to the name itself.
	String result;

	// check if this name should be localized
	if ( 4 == ( p_pObject.getFlags() & 4 ) )
        {
            result = getLocalizedString(p_pObject.getName());
        } // end if
	else 
        {
            result = p_pObject.getName();
        } // end else
    	
        // return the display name
        return result;
    } // method getDisplayName(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)
    
    
    
    //////////////////////////////////////////////////////////////////////
    public com.pelvaro.ima.Ext.Framework.DataTypes.HexId getRecord(
	com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pObject)
    {
        com.pelvaro.ima.Ext.Framework.DataTypes.HexId iconId = null;

        // Only the root folder object (type 112, sub type 0) gets imsIconId; every other object
        // gets null.
        if ( p_pObject.getType() == 112 &&
                p_pObject.getTypeIndex() == 0 )
        {
        	iconId = imsIconId;
        } // end if
 
        return iconId;

    } // method getRootIcon(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)
    
    
    
    //////////////////////////////////////////////////////////////////////
    public boolean isEditable(
	com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pObject)
    {
        boolean fRefresh = false;

        // Unlike the other two refresh points, this one runs without a read access check.
        if (this.refreshPending)
        {
            // refresh the data cache            
            ResourceStrings.getCache().refresh(true);
            
            // clear the refreshPending flag
            refreshPending = false;
       } // end if

       // fRefresh stays false, so a group that is already enumerated is not enumerated again from
       // here.
       return enumerateChildren(p_pObject, fRefresh);

    } // method enumerateObject(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)
    
    
    
    //////////////////////////////////////////////////////////////////////
    public void clearRow(
	com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pObject)
    {
        //
        // make sure user has read access
        //
        if (!ResourceStrings.isFlagN())
        {
            if ( DebugLog.traceEnabled ) DebugLog.trace("User does not have read access");
            return;
        } // end if

        dataManager.refreshAfterSelection(p_pObject);

    } // method releaseObject(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)


    
    //////////////////////////////////////////////////////////////////////
    ///  Determine if a given admin object level should be drawn
    ///
    public boolean isSelectable(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_object)
    {
        boolean fVisible = false;

        // Permission 336 is required first; even with it, only type 112 is visible.
        if ( com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.isFarmVersionAtLeast(336) )
        {
            switch(p_object.getType())
            {
                case 112:
                    fVisible = true;
                    break;
            } // end switch(p_object.getType())
        } // end if

        if ( DebugLog.traceEnabled ) DebugLog.trace("\n!!IMSMgrPlugin::queryVisible == " + fVisible + "!!");

        return fVisible;

    } // method isVisible(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)


        
    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    /////  IMSMgrPlugin PUBLIC METHODS 
    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    
    
    
    //////////////////////////////////////////////////////////////////////
    protected boolean enumerateChildren(
		com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pGroup, 
		boolean p_fRefresh)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("+++++++++++++++++++++++++++++++");
        if ( DebugLog.traceEnabled ) DebugLog.trace("group      = " + p_pGroup);
        if ( DebugLog.traceEnabled ) DebugLog.trace("enum state = " + p_pGroup.sticky);
        if ( DebugLog.traceEnabled ) DebugLog.trace("fRefresh   = " + p_fRefresh);

        // check if the group was already enumerated
        if (p_pGroup.sticky)
        {
            // bail if refresh is not requested
            if ( !p_fRefresh )
            {
                // An already enumerated group is left as it is unless a refresh is requested.
                // enumerateObject always passes false, so from there only the first call for a
                // group does any work.
                if ( DebugLog.traceEnabled ) DebugLog.trace("*****no enumeration needed****\n");
                return true;
            } // end if

            // On refresh the flag is cleared, so the pruning step at the end only runs if the flag
            // has been set again during this pass.
            p_pGroup.sticky = false;
        } // end if

        short pType = p_pGroup.getType();     // get the type
        int subType = p_pGroup.getTypeIndex();  // get the subtype
        
        SelectedPackageGroup rootFolderNode;

        // Only type 112 with sub type 0 or 2, and type 122, add children. Any other type or sub
        // type adds nothing.
        if (pType == 112)
        {
            if ( DebugLog.traceEnabled ) DebugLog.trace("IMA_OBJECT_IM_FOLDER");

            // check the sub type to determine 
            // what to insert into the tree
            if (subType == 0)
            {
                // insert the root folder node and
                // enumerate it's children
                enumerateRootObjects(p_pGroup);
            } // end if
            else if (subType == 2)
            {
                if ( DebugLog.traceEnabled ) DebugLog.trace("IM_FOLDER_PACKAGES");

                // This refresh(false) is applied on every enumeration of the packages node;
                // p_fRefresh only decides whether an enumerated group is revisited, not this
                // argument.
                packageManager.refresh(false);

                // The root folder node must get the packages tree object before the sub-folder
                // pass, because enumeratePackageFolderObjects does nothing unless that object is
                // set. If getPackagesRootObject finds nothing, sub-folders are skipped, but the
                // root folder's packages are still listed with this group as parent.
                rootFolderNode = packageManager.getFolder(ResourceStrings.emptyObjectA);
                
                // check if the root is valid
                if (rootFolderNode != null)
                {
                    // update and enumerate the packages root folder
                    rootFolderNode.setAdminObject(getPackagesRootObject());
                    
                    // is this mid or greater?
                    if (isAtLeastMid())
                    {
	                    // enumerate the sub folders under the root
	                    enumeratePackageFolderObjects(p_pGroup);
                    } // end if
                    
                    // enumerate the children of the packages root folder
                    enumerateFolderChildren(p_pGroup, rootFolderNode);
                } // end if
                else
                {
                    if ( DebugLog.traceEnabled ) DebugLog.trace("failed to set rootFolder");
                } // end else
            } // end else if (subType == 2)
        } // end if
        else if (pType == 122)
        {
            // A folder's packages are listed directly under its tree object; its sub-folders are
            // not enumerated here.
            rootFolderNode = packageManager.getFolder(p_pGroup.getTypeValue());
            if (rootFolderNode != null)
            {
                enumerateFolderChildren(p_pGroup, rootFolderNode);
            } // end if
        } // end else if

        // Pruning removes every child not marked visited in this pass. Any path that creates or
        // reuses a child must therefore set visited, or that child is dropped.
        if (p_pGroup.sticky)
        {
            // remove any unvisited children
            if ( DebugLog.traceEnabled ) DebugLog.trace("removing unvisited children - " + p_pGroup);
            p_pGroup.removeUnhidden();
        } // end if

        if ( DebugLog.traceEnabled ) DebugLog.trace("+++++++++++++++++++++++++++++++");

        // Always true, even when the root folder node is missing or the type is not one handled
        // above.
        return true;

    } // method enumerateChildren(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject, boolean)



    //////////////////////////////////////////////////////////////////////
    public com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem[] getGroups()
    {        
        // PERMISSION_NONE is a null array. PERMISSION_VIEW holds 91, the view task id, which the
        // manage task uses as its permission.
        final int[] PERMISSION_NONE = null;
        final int[] PERMISSION_VIEW = new int[] {91};


        final String RESOURCES_ICON_16X16_FILEPATH = "Resources/ims16.gif";
        final String IMAGE_NAME_16X16 = "ims16";

        final String GROUP_TASK_NAME = "InstallationManagerGroupTask";
        final String VIEW_TASK_NAME = "InstallationManagerViewTask";
        final String MANAGE_TASK_NAME = "InstallationManagerManageTask";
        final String INSTALL_TASK_NAME = "InstallationManagerInstallTask";

        final int GROUP_TASK_ID = 90;
        final int VIEW_TASK_ID = 91;
        final int MANAGE_TASK_ID = 92;
        final int INSTALL_TASK_ID = 94;
        final int ROOT_LEVEL_ID = 0;
        final int MID_LEVEL_ID = 1;
        final int SUB_LEVEL_ID = 2;

        // TASK_COUNT must equal the number of entries filled below; any slot left unfilled stays
        // null.
        final int TASK_COUNT = 5;

        // set up for the default view tasks
        com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem[] result = 
                new com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem[TASK_COUNT];

        // set the group task
        result[0] = 
            new com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem(GROUP_TASK_ID, 
                                      ROOT_LEVEL_ID,
                                      4,
                                      PERMISSION_NONE,
                                      getLocalizedString(GROUP_TASK_NAME),
                                      getLocalizedString(GROUP_TASK_NAME),
                                      com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils.loadIcon(ResourceStrings.getPlugin(), RESOURCES_ICON_16X16_FILEPATH, IMAGE_NAME_16X16));

        // set the view task id
        result[1] = 
            new com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem(VIEW_TASK_ID, 
                                      GROUP_TASK_ID,
                                      MID_LEVEL_ID,
                                      PERMISSION_NONE,
                                      getLocalizedString(VIEW_TASK_NAME),
                                      getLocalizedString(VIEW_TASK_NAME),
                                      null);
        
        // set the manage task id
        result[2] = 
            new com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem(MANAGE_TASK_ID, 
                                      GROUP_TASK_ID,
                                      SUB_LEVEL_ID,
                                      PERMISSION_VIEW,
                                      getLocalizedString(MANAGE_TASK_NAME),
                                      getLocalizedString(MANAGE_TASK_NAME),
                                      null);
        
        // set the second group task
        result[3] = 
            new com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem(MANAGE_TASK_ID+1, 
                                      ROOT_LEVEL_ID,
                                      4,
                                      PERMISSION_NONE,
                                      getLocalizedString(GROUP_TASK_NAME),
                                      getLocalizedString(GROUP_TASK_NAME),
                                      com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils.loadIcon(ResourceStrings.getPlugin(), RESOURCES_ICON_16X16_FILEPATH, IMAGE_NAME_16X16));

        // The install task (94) sits under the second group task, whose id is MANAGE_TASK_ID + 1 =
        // 93. There is no named constant for 93.
        result[4] = 
            new com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem(INSTALL_TASK_ID, 
                                      MANAGE_TASK_ID+1,
                                      SUB_LEVEL_ID,
                                      PERMISSION_NONE,
                                      getLocalizedString(INSTALL_TASK_NAME),
                                      getLocalizedString(INSTALL_TASK_NAME),
                                      null);
         

        // 
        // set the minimum versions for the plugin
        //
        result[3].setVersionRange( "3.0", "" );
        // Only the second group task and its install task get a minimum version of 3.0; tasks 90
        // to 92 have none.
        result[4].setVersionRange( "3.0", "" );

        // return the tasks
        return result;

    } // method getTasks()
    
    
   //////////////////////////////////////////////////////////////////////
    private void enumerateRootObjects(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pParent)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("enumerating root objects");
        createSummaryObject(p_pParent);
        createPackagesObject(p_pParent);
        createServerGroupsObject(p_pParent);
    } // method enumerateRootObjects(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)
 
    
    
    //////////////////////////////////////////////////////////////////////
    private void enumerateFolderChildren(
		com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pParent, 
		SelectedPackageGroup p_pFolder)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("folder = " + p_pFolder);
        if ( DebugLog.traceEnabled ) DebugLog.trace("group  = " + p_pParent);

        Enumeration children = p_pFolder.getPackageEnumeration();
        Package child;
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode pObject;
        
        // Every child of the folder node is cast to Package, so a child of another class
        // throws ClassCastException.
        while (children.hasMoreElements())
        {
            child = (Package)children.nextElement();
            
            // create the object
            pObject = createPackageObject(p_pParent, child);
            
            // mark the object as visited
            pObject.hidden = true;
        } // end while

    } // method enumerateFolderChildren(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject, FolderNode)
    
    
    
    //////////////////////////////////////////////////////////////////////
    private void enumeratePackageFolderObjects(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pGroup)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("IMSMgrPlugin::enumeratePackageFolderObjects ");

        // get the packages root
        SelectedPackageGroup rootFolderNode = packageManager.getFolder(ResourceStrings.emptyObjectA);
        SelectedPackageGroup folderNode;
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode parentObject;
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode pFolderObject;

        // Needs the root folder node's tree object, which enumerateChildren assigns just before
        // calling. Without it nothing is created.
        if ((rootFolderNode != null) && (rootFolderNode.getAdminObject() != null))
        {
            Vector subFolders = packageManager.getFolders();
            if (subFolders != null)
            {
                Enumeration children = subFolders.elements();
                
                // get the parent object
                parentObject = rootFolderNode.getAdminObject();
                
                // iterate through and create objects
                // for the child folders
                while (children.hasMoreElements())
                {
                    // Every folder in the cache, at any depth, is created directly under the
                    // packages root object. Only the root folder itself is skipped, by Uid
                    // comparison.
                    folderNode = (SelectedPackageGroup)children.nextElement();
                    
                    // make sure this object does not match the root node
                    if (!rootFolderNode.getFolderKey().equals(folderNode.getFolderKey()))
                    {
	                    // create the object for this folder
	                    pFolderObject = createFolderObject(parentObject, folderNode);
	                    // createFolderObject returns null only for a null parent; the folder node
	                    // then keeps whatever object it had.
	                    if (pFolderObject != null)
	                    {
		                    // set the folderNode's object
		                    folderNode.setAdminObject(pFolderObject);
		                    
		                    // mark the object as visited
		                    pFolderObject.hidden = true;
	                    } // end if
                    } // end if
                } // end while
            } // end if
        } // end if
        else 
        {
            if ( DebugLog.traceEnabled ) DebugLog.trace("\tPackages root is not created - " + rootFolderNode);
        } // end else
        
    } // method enumeratePackageFolderObjects(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)
    
    
    
    //////////////////////////////////////////////////////////////////////
    private com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode createFolderObject(
		com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pParent, 
		SelectedPackageGroup p_pFolder)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("folder = " + p_pFolder);
        if ( DebugLog.traceEnabled ) DebugLog.trace("uid    = " + p_pFolder.getFolderKey());
        if ( DebugLog.traceEnabled ) DebugLog.trace("parent = " + p_pParent);

        if ( null == p_pParent ) return null;
        
        int pType = 258;
        int flags = 0;
        com.pelvaro.ima.Ext.Framework.DataTypes.HexId _pIconID = 
                new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(packagesFolderIconId);

        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode newChildObject = 
            createOrUpdateObject(p_pParent, p_pFolder.getName(), (short)pType, (short)flags, 
                                 _pIconID, p_pFolder.getFolderKey());

        return newChildObject;

    } // method createFolderObject(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject, FolderNode)
    
    
    
    //////////////////////////////////////////////////////////////////////
    private com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode createOrUpdateObject(
		com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pParent, 
		String p_pszName,
		short p_type,
		short p_flags,
		com.pelvaro.ima.Ext.Framework.DataTypes.HexId p_pIconID, 
		com.pelvaro.ima.Ext.Framework.DataTypes.HexId p_pUniqueID)
    {
        boolean fUpdate = false;
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode result = null;

        // A null parent gives null and creates nothing, so callers that use the result need a
        // parent.
        if (p_pParent == null) return result;
        
        StringBuffer objectName = new StringBuffer();
        // The lookup key is the parent's path, then "/", then the name, so a child is identified
        // by its display name under its parent. Two children with the same name resolve to one
        // object, and a renamed item is not found and gets a new object.
        objectName.append(p_pParent.getPath()).append("/").append(p_pszName);
        
        // The tree type is the caller's type with bit 0x200 added. For example, 258 (0x102)
        // becomes 0x302, 128 (0x80) becomes 0x280 and 2 becomes 0x202.
        int obType = 0x200 | p_type;
        // An object is a leaf when neither of the two low bits is set, or when bit 0x80 is set. So
        // 128 gives a leaf. 258 (258 & 3 = 2, no 0x80) and 2 give expandable nodes.
        boolean fLeaf = ((p_type & 3) == 0) ||
                        ((p_type & 0x80) == 0x80);

        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode pOldChildObject = null;

        // try to find the object in the tree
        pOldChildObject = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.findObjectByName(objectName.toString());
        
        // see if one was found
        if (pOldChildObject != null)
        {
            // update the object
            pOldChildObject.setTypeValue(p_pUniqueID);
            // An existing object only gets its Uid and visited mark refreshed. Its type, flags,
            // leaf state, icon and name stay as first created, so changes to those arguments only
            // reach newly created objects.
            pOldChildObject.hidden = true;
            
            // set the result to the old object
            result = pOldChildObject;
            
            if ( DebugLog.traceEnabled ) DebugLog.trace("\tupdated existing object = " + result.getPath());
        } // end if
        else 
        {
            // create a new object
            result = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.newSelectionObject();
            
            // object type
            result.setFlags((short)obType);
            
            // default flags
            result.setLeaf(fLeaf);
            result.setExtraFlags(p_flags);
            
            // icon id
            result.setPrimaryValue(p_pIconID);
            
            // unique id
            result.setTypeValue(p_pUniqueID);
            
            // mark as visited
            result.hidden = true;
            
            // object name
            result.setName(p_pszName);
            
            // insert in the tree
            result.managed = true;
            // New objects are flagged managed and attached to the parent here. The visited
            // mark set above keeps them from being dropped by removeUnvisitedChildren in the same
            // enumeration pass.
            result.setParentNode(p_pParent);
            
            if ( DebugLog.traceEnabled ) DebugLog.trace("\tcreated new object = " + result.getPath());
        } // end else
        
        // return the object
        return result;

    } // method createOrUpdateObject
    

    
    
    //////////////////////////////////////////////////////////////////////
    private com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode createPackagesObject(
	com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pParent)
    {
        int pType = 258;
        int flags = 0;
        com.pelvaro.ima.Ext.Framework.DataTypes.HexId _pIconID = 
                new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(packagesFolderIconId);

        // Uses Messages.packagesUid, the Uid that getPackagesRootObject looks up, so the packages
        // root is only found once this object exists. Its path depends on the localized "Packages"
        // string.
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode newChildObject = 
            createOrUpdateObject(p_pParent, getLocalizedString("Packages"), (short)pType, (short)flags, 
                                 _pIconID, ResourceStrings.emptyObjectB);

        return newChildObject;

    } // method createPackagesObject(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)
    
    
    
    //////////////////////////////////////////////////////////////////////
    private com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode createSummaryObject(
	com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pParent)
    {
        int pType = 128;
        int flags = 0;
        com.pelvaro.ima.Ext.Framework.DataTypes.HexId _pIconID = 
                new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(summaryIconId);
        // The summary Uid is fixed at id 1 and type 112, so it is the same on every enumeration.
        com.pelvaro.ima.Ext.Framework.DataTypes.HexId _pUniqueID = new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(0L);
        _pUniqueID.setLow(1);
        _pUniqueID.setMid((short)112);

        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode newChildObject = 
            createOrUpdateObject(p_pParent, getLocalizedString("Summary"), (short)pType, (short)flags, 
                                 _pIconID, _pUniqueID);

        return newChildObject;

    } // method createSummaryObject(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)
    
    
    
    //////////////////////////////////////////////////////////////////////
    private com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode createServerGroupsObject(
	    com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pParent)
    {
       int pType = 2;
       int flags = 28;
       
       // Compound mode uses type 258 and flags 36 instead of 2 and 28. That gives tree type 0x302
       // instead of 0x202, and both are non-leaf. createOrUpdateObject sets type and flags only on
       // new objects, so a mode change does not alter an existing node.
       if (com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.isRestricted())
       {
           pType = 258;
           flags = 36;
       }
       
       com.pelvaro.ima.Ext.Framework.DataTypes.HexId _pIconID = new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(0L);
       com.pelvaro.ima.Ext.Framework.DataTypes.HexId _pUniqueID = new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(0L);
       // Only the type, 115, is set on the unique Uid; the icon Uid stays as built from 0.
       _pUniqueID.setMid((short)115);

       com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode newChildObject = 
            createOrUpdateObject(p_pParent, getLocalizedString("ServerGroups"), (short)pType, (short)flags, 
                                 _pIconID, _pUniqueID);

       return newChildObject;

    } // method createServerGroupsObject(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)
    
    
    
    //////////////////////////////////////////////////////////////////////
    public com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode createPackageObject(
		com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pParent,
		Package p_pPackage)
    {        
        if ( DebugLog.traceEnabled ) DebugLog.trace("IMSMgrPlugin::createPackageObject");
        if ( DebugLog.traceEnabled ) DebugLog.trace("\tparent  = " + p_pParent.getName());
        if ( DebugLog.traceEnabled ) DebugLog.trace("\tpackage = " + p_pPackage.getName());
        
        // Type 128 makes every package a leaf with tree type 0x280.
        int pType = 128;
        int flags = 0;
        com.pelvaro.ima.Ext.Framework.DataTypes.HexId _pIconID = p_pPackage.getFormatKey();
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode newChildObject = null;

        // make sure incoming variables are not null
        if ((p_pParent == null) || (p_pPackage == null)) {
            return null;
        } // end if


        newChildObject = createOrUpdateObject(p_pParent, p_pPackage.getName(), (short)pType, (short)flags, 
                _pIconID, p_pPackage.getPackageKey());
        
        // assign the object to the package node in the cache
        p_pPackage.setTreeNode(newChildObject);

        // assign the object to the package node definition in the package cache
        Package pCacheNode = packageManager.getPackage(p_pPackage.getPackageKey());
        // The node passed in and the cache's node for the same Uid may be different instances, so
        // both are given the tree object.
        if (pCacheNode != null)
            pCacheNode.setTreeNode(newChildObject);

        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode treeContext = getCurrentObject();
        if ( DebugLog.traceEnabled ) DebugLog.trace("tree context = " + treeContext);
        // Details and contents are reloaded only when the tree's current context lies within the
        // parent; adding packages elsewhere triggers no view refresh.
        if ((treeContext != null) && p_pParent.samePathAs(treeContext)) 
        {
           // The members view beside the tree is laid out again from the node's children.
           if ( DebugLog.traceEnabled ) DebugLog.trace("refreshing contents view");
           com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.clearSelectionState();
        } // end if

        return newChildObject;

    } // method createPackageObject(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode, Package)

    
    
    //////////////////////////////////////////////////////////////////////
    protected com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode addFolderObjectToTree(SelectedPackageGroup p_pFolder)
    {        
        if (DebugLog.traceEnabled) DebugLog.trace("\nIMSMgrPlugin::addFolderObjectToTree");
        if (DebugLog.traceEnabled) DebugLog.trace("\tname = " + p_pFolder.getName());
        
        if (p_pFolder == null) return null;
        
        // find the packages root
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode root = getPackagesRootObject();
        
        // make sure the root node was found
        if (root == null)
        {
            // The packages root is null until the packages node has been enumerated. The folder is
            // then not added and the caller gets null.
            if ( DebugLog.traceEnabled ) DebugLog.trace("\tpackages object not yet enumerated!");
            
            // return null
            return null;
        } // end if

        // create the new folder object
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode folderObject = createFolderObject(root, p_pFolder);
        
        // associate the object and the node
        p_pFolder.setAdminObject(folderObject);
        
        // Folders always go directly under the packages root, as in enumeratePackageFolderObjects.
        // Contents are refreshed on every call.
        com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.clearSelectionState();
        
        // return the new object
        return folderObject;
    } // method addFolderObjectToTree(FolderNode)

    
    
    //////////////////////////////////////////////////////////////////////
    public void removeFolderObjectFromTree(com.pelvaro.ima.Ext.Framework.DataTypes.HexId p_UID)
    {
        if (DebugLog.traceEnabled) DebugLog.trace("\nIMSMgrPlugin::removeFolderObjectFromTree");
        
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode root = getPackagesRootObject();
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode child;
        
        if (root == null)
        {
            return;
        } // end if
        
        if (DebugLog.traceEnabled) DebugLog.trace("UID to be removed: " + p_UID.toString());
        
        // Only direct children of the packages root are searched, and only the first child with
        // the Uid is removed. Nothing happens if the root is missing or no child matches.
        Enumeration children = root.children();
        
        while (children.hasMoreElements())
        {
            child = (com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode)children.nextElement();
            if (child != null)
            {
	            if (child.getTypeValue().equals(p_UID))
	            {
	                if (DebugLog.traceEnabled) DebugLog.trace("\tSuccess");
	                
	                root.removeChild(child, true);
	                break;
	            } // end if
            } // end if
        } // end while

    } // method removeFolderObjectFromTree(com.pelvaro.ima.Ext.Framework.DataTypes.Uid)
    

    
    //////////////////////////////////////////////////////////////////////
    protected void removePackageObjectFromTree(
		com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode p_pObject)
    {
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode tree = null;
        
        if ( DebugLog.traceEnabled ) DebugLog.trace("object  = " + p_pObject);
        
        if (p_pObject == null) return;
        
        // Any exception, including one from an object with no parent, is only logged.
        try 
        {
           // get the parent from the child object
           tree = p_pObject.getParentNode();
           
           // remove the child from the object tree
           tree.removeChild(p_pObject, false);
           
           // get the current tree context
           com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode treeContext = getCurrentObject();
           // Views are refreshed only when the current context lies within the former parent.
           if ((treeContext != null) && tree.samePathAs(treeContext)) 
           {
              // The members view beside the tree is laid out again from the node's children.
              if ( DebugLog.traceEnabled ) DebugLog.trace("refreshing contents view");
              com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.clearSelectionState();
           } // end if
        } // end try
        catch (Exception ex) 
        {
           if ( DebugLog.traceEnabled ) DebugLog.trace("IMSMgrPlugin::removePackageObjectFromTree - exception " + ex);
        } // end catch

    } // method removePackageObjectFromTree(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)

    
    
    //////////////////////////////////////////////////////////////////////
    protected String getLocalizedString(String p_pszKey)
    {
        //
        // not initialized yet?
        //
        if ( null == resources )
        {
            // Loaded lazily in case this is called before initialize().
            resources = getResourceBundle("Resources.bundle");
        }

        // The key is the fallback: it is returned when the bundle is null or has no entry for it.
        String result = p_pszKey;

        // localization is enabled
        if ( null != resources )
            // if this item is localized, then get the string from the resource bundle
            try
        {
            result = resources.getString(p_pszKey);
        } // end try
        catch (MissingResourceException ex) 
        {
            if ( DebugLog.traceEnabled ) DebugLog.trace("IMSMgrPlugin - failed to load string for key " + p_pszKey);
        } // end catch

        // return the string
        return result;              

    } // method getLocalizedString(String)

    
    
    //////////////////////////////////////////////////////////////////////
    private void loadIcons()
    {
        serverGroupImage = getImage("Resources/servergroup16.gif", "servergroup16");
        
        serverImage = getImage("Resources/server16.gif", "server16");
        
        // An icon that fails to load leaves its id unchanged, which is null on the first call.
        ImageIcon imsIcon = getImage("Resources/ims.gif", "ims");
        if ( null != imsIcon )
           imsIconId = com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().findObjectFor(imsIcon);
        
        ImageIcon summaryIcon = getImage("Resources/summary.gif", "summary");
        if ( null != summaryIcon )
           summaryIconId = com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().findObjectFor(summaryIcon);
        
        ImageIcon packagesIcon = getImage("Resources/packagesfolder.gif", "packagesfolder");
        if ( null != packagesIcon )
           packagesFolderIconId = com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().findObjectFor(packagesIcon);
    	
        ImageIcon msiIcon = getImage("Resources/msi.gif", "msi");
        if ( null != msiIcon )
           msiIconId = com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().findObjectFor(msiIcon);
       
        // defaultIconId shares msiIconId, so if the msi icon fails to load, both stay null.
        defaultIconId = msiIconId;
        
        ImageIcon adfIcon = getImage("Resources/adf.gif", "adf");
        if ( null != adfIcon )
           adfIconId = com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().findObjectFor(adfIcon);
        
    } // method loadIcons()

    
    
    //////////////////////////////////////////////////////////////////////
    protected void registerRemoteAccessHandlers()
    {
        com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient rah = new com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient(this);

        // Every id bound in registerEventHandlers is registered here in decimal, all with 36
        // first: 3, 7, 0x21 = 33, 0x23 = 35, 0x25 = 37, 0x26 = 38, 0x27 = 39, 0x106 = 262, 0x540 =
        // 1344, 0x527 = 1319, 0x539 = 1337, 0x406 = 1030, 0x550 = 1360, 0x8F1 = 2289 and 0x562 =
        // 1378.
        rah.query((short)36, (short)3);
        rah.query((short)36, (short)7);
        rah.query((short)36, (short)33);
        rah.query((short)36, (short)35);
        rah.query((short)36, (short)37);
        rah.query((short)36, (short)38);
        rah.query((short)36, (short)39);
        if ( isAtLeastMid() )
        {
            // 262 (0x106, OnUpdatePackageFolder) is registered only at LEVEL_MID or above, the
            // same level enumerateChildren needs to list package folders.
            rah.query((short)36, (short)262);
        }
        rah.query((short)36, (short)1344);
        rah.query((short)36, (short)1319);
        rah.query((short)36, (short)1337);
        rah.query((short)36, (short)1030);
        // 1360 (0x550, OnRebootCMCServerHost) is the only id registered with an option value.
        rah.queryWithMode((short)36, (short)1360, 0);
        rah.query((short)36, (short)2289);
        rah.query((short)36, (short)1378);

    } // method registerRemoteAccessHandlers()
    
    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnEnumerateGroup(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
          if ( DebugLog.traceEnabled ) DebugLog.trace("IMSMgrPlugin::OnEnumerateGroup - received event");
          
          // return success
          int result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

          // Always reports success; the arguments are not read.
          return new Integer(result);
    } // method OnEnumerateGroup(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnUpdateConfiguration(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("\nIMSMgrPlugin::OnUpdateConfiguration - received update event");
        
        int result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

        result = updateDispatcher.updateConfiguration(p_pArgs);
        
        // return the result
        return new Integer(result);
    } // method OnUpdateConfiguration(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnUpdatePackageProperties(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("\nIMSMgrPlugin::OnUpdatePackageProperties - received update event");
        
        int result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

        result = updateDispatcher.updatePackageProperties(p_pArgs);
        
        // return the result
        return new Integer(result);
    } // method OnUpdatePackageProperties(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnUpdatePackageFolder(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("\nIMSMgrPlugin::OnUpdatePackageFolder - received update event");
        
        // Handled by the cache directly rather than by the update dispatcher, as
        // OnUpdatePackageGroupProperties is.
        int result = packageManager.updateFolderChanges(p_pArgs);
        
        // return the result
        return new Integer(result);
    } // method OnUpdatePackageFolder(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnUpdateServers(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("\nIMSMgrPlugin::OnUpdateServers - received update event");
        
        int result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

        result = updateDispatcher.updateServers(p_pArgs);
        
        // return the result
        return new Integer(result);
    } // method OnUpdateServers(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnUpdateApplications(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("\nIMSMgrPlugin::OnUpdateApplications - received update event");
        
        int result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

        result = updateDispatcher.updateApplications(p_pArgs);
        
        // return the result
        return new Integer(result);
    } // method OnUpdateApplications(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnUpdateJobSchedule(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("\nIMSMgrPlugin::OnUpdateJobSchedule - received update event");
        
        int result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

        result = updateDispatcher.updateJobSchedule(p_pArgs);
        
        // return the result
        return new Integer(result);
    } // method OnUpdateJobSchedule(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnUpdateJobServer(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("\nIMSMgrPlugin::OnUpdateJobServer - received update event");
        
        int result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

        result = updateDispatcher.updateJobServer(p_pArgs);
        
        // return the result
        return new Integer(result);
    } // method OnUpdateJobServer(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnUpdateJobStatus(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("\nIMSMgrPlugin::OnUpdateJobStatus - received update event");
        
        int result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

        result = updateDispatcher.updateJobStatus(p_pArgs);
        
        // return the result
        return new Integer(result);
    } // method OnUpdateJobStatus(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnUpdateCMCServerGroupInstall(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("\nIMSMgrPlugin::OnUpdateCMCServerGroupInstall - received update event");
        
        int result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

        result = updateDispatcher.updateCmcServerGroupInstall(p_pArgs);
        
        // return the result
        return new Integer(result);
    } // method OnUpdateCMCServerGroupInstall(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnUpdateServerGroup(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {        
        int result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

        if ( DebugLog.traceEnabled ) DebugLog.trace("received update event");

        // In compound mode the event arguments are not read at all; the same queryAllServers
        // call as in setFarm handles it. (byte) -128 is the bit pattern 0x80.
        if (com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.isRestricted())
        {
			updateDispatcher.queryAllServers((byte) -128);
        }
        else 
        {
            try 
            {
                // create the map for the changes
                Vector deleteList = new Vector();
                Vector addList = new Vector();
            
			    // get the argument list
			    com.pelvaro.ima.Ext.Framework.DataTypes.HexId _oid = p_pArgs.readBoValue();
			    String szValue = p_pArgs.readStringOrEmpty();
                
			    if ( DebugLog.traceEnabled ) DebugLog.trace("UID  = " + _oid);
			    if ( DebugLog.traceEnabled ) DebugLog.trace("Name = " + szValue);
			    
			    ServerEntry pPackage = packageManager.getServer(_oid);            
			    
			    // An empty value string means the group was deleted. A non-empty one is its name,
			    // used to rename a cached group or to add an unknown one.
			    if (szValue.length() > 0)
                {
			        if (pPackage != null)
			        {
	                    if ( DebugLog.traceEnabled ) DebugLog.trace("updating an existing group - " + pPackage.getName());
	
	                    // set the new name
	                    pPackage.setName(szValue);
	                    
	                    // read the group's members again, as the farm has them now
	                    updateDispatcher.queryAllServers((byte) -128);
			        } // end if
			        else 
                    {
	                    if ( DebugLog.traceEnabled ) DebugLog.trace("adding a new group");
		                
	                    // create a new group item and add it to the cache
	                    ServerEntry node = new ServerEntry();                
	                    node.setDataObject(_oid);
	                    node.setName(szValue);
	                    
	                    // updateServers gets result, still IMA_RESULT_SUCCESS at this point,
	                    // with exactly one of the two lists filled and the other empty.
	                    addList.add(node);
	                    
	                    // add a new group to the package cache
	                    packageManager.updateServers(result, deleteList, addList);
	                    updateDispatcher.queryAllServers((byte) -128);
                    } // end else
                } // end if
			    else 
                {
			        if (pPackage != null)
                    {
	                    if ( DebugLog.traceEnabled ) DebugLog.trace("deleting an existing group - " + pPackage.getName());
	    			        
	                    // add the uid to the delete list
					    deleteList.add(_oid);
	
	                    // try and delete the group from the main cache
	                    packageManager.updateServers(result, deleteList, addList);
                    } // end if
	                else 
                    {
	                    // Deleting a group the cache does not hold changes nothing and still
	                    // returns success.
	                    if ( DebugLog.traceEnabled ) DebugLog.trace("group not in hash");
	                } // end else
                } // end else
            } // end try
            catch (Exception ex) 
            {
                // Any exception from the argument accessors or the cache becomes
                // IMA_RESULT_FAILURE instead of propagating to the event source.
                if ( DebugLog.traceEnabled ) DebugLog.trace("invalid parameter list");
                result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_FAILURE;
            } // end catch
        } // end else
        
        // return the result
        return new Integer(result);
        
    } // method OnUpdateServerGroup(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnUpdatePackageGroupProperties(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
        int result = packageManager.updatePackageGroupProperties(p_pArgs);
        
        // return the result
        return new Integer(result);
    } // method OnUpdatePackageGroupProperties(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnUpdateJobServerGanges(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("\nIMSMgrPlugin::OnUpdateJobServerGanges - received update event");
        
        int result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

        result = updateDispatcher.updateJobServerWithBoth(p_pArgs);
        
        // return the result
        return new Integer(result);
    } // method OnUpdateJobServerGanges(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnRebootCMCServerHost(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("\nIMSMgrPlugin::OnRebootCMCServerHost - received update event");
        
        int result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

        result = updateDispatcher.rebootCMCServerHost(p_pArgs);
        
        // return the result
        return new Integer(result);
    } // method OnRebootCMCServerHost(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

    
    
    //////////////////////////////////////////////////////////////////////
    public void reset()
    {
        packageManager.refresh(false);
    } // method reloadPackages()
  
    
        
    //////////////////////////////////////////////////////////////////////
    public boolean accepts(int objectIDs[], com.pelvaro.ima.Ext.Framework.DataTypes.HexId apppackageUID)
    {
		DebugLog.trace("IMSMgrPlugin::installPackagedApplication for app " + apppackageUID);
		
		ImsItem CompoundPackageItem = null;

		boolean deployed = false;

		// get the package context
		CompoundPackageItem = packageManager.getApplication(apppackageUID);

		// if the package object cannot be found, return false 
		if (CompoundPackageItem == null)
		{
			if ( DebugLog.traceEnabled ) DebugLog.trace("IMSMgrPlugin::installPackagedApplication - invalid application UID " + apppackageUID);
			return deployed;
		}

		// find the most appropriate package for this object
		Package realPackage = CompoundPackageItem.getItemAt((short)0);

		// Slot 0 is tried first, by index and then by type. A package found there is deployed to
		// all chosen server groups regardless of platform, and the per-platform branch is skipped.
		if ( null == realPackage )
		{
		    realPackage = CompoundPackageItem.findItemByType((short)0);
		}

		// if a valid package was returned,
		// then go and deploy the application object
		if (null != realPackage)
		{
		    // get the existing object IDs that match the commands guidlist
		    Vector objectUIDs = getExistingObjectIds(objectIDs);

	        // Only ids that name a cached server group are kept. If none do, nothing is deployed
	        // and false is returned.
	        if ( objectUIDs.size() > 0 )
	        {
			    // call into the installation manager object
			    deployed = dataManager.queueInstallPackage(realPackage, objectUIDs, true);
			} // end if
		} // end if
		else 
		{	    
		    // Need to track which platforms are absent, and which are available.
		    
		    short platforms[] = { 1/*MSI_NT4*/,  2/*MSI_2K*/, 4/*MSI_XP*/, 8/*MSI_64*/ };
	        
		    // container to store each of the packages being deployed
		    Hashtable packages = new Hashtable(4);
		    
		    // platforms that have ids but no package
		    boolean[] missing = new boolean[platforms.length];
		    
		    Vector idList;
		    // The platform values are single bits 1, 2, 4 and 8, compared exactly with each server
		    // group's platform. missing[p] is set only when groups of that platform were chosen
		    // but the application has no package for it; a platform with no chosen groups is never
		    // reported.
		    for ( int p=0; p < platforms.length; ++p )
		    {
		        idList = getObjectIdsOfType(objectIDs, platforms[p]);
			    
		        if ( 0 != idList.size() ) // there are ids for this platform
		        {
			        // set a package item associated with the platform
			        realPackage = CompoundPackageItem.getItemAt(platforms[p]);
			        if ( null == realPackage ) 
			        {
			            realPackage = CompoundPackageItem.findItemByType(platforms[p]);
			        } // end if
		            
			        missing[p] = null == realPackage;

				    // Packages are keys and id lists are values. If two platforms resolve to the
				    // same package node, their lists are joined under that package in the table.
				    if ( !missing[p] )
				    {
				        // add the current container to the list of packages
						Vector existingIds = (Vector)packages.get(realPackage);
						if ( null != existingIds )
						    existingIds.addAll(idList);
						else
						    packages.put(realPackage, idList);
				    } // end if
		        } // end if
		    } // end for
		    
		    // When no chosen platform has a package, false is returned and no missing-platform
		    // message is shown.
		    if (packages.size() == 0)
	    	{
	    		if ( DebugLog.traceEnabled ) DebugLog.trace("IMSMgrPlugin::installPackagedApplication - invalid application UID, no package for app " + apppackageUID);
	    		return deployed;
	    	}

		    // call into the installation manager object
			deployed = dataManager.queueJobs(packages, true);   
		    
		    // Build up a list of missing platforms
		    String missingOS = "";
		    
		    boolean delimit = false;
		    // Indexes 0 to 3 follow the order of the platforms array above, so this switch must
		    // change with that array. For example, groups chosen for platforms 2 and 4 with only a
		    // package for 2 give one deployment and a message with the PlatformWXPName string
		    // alone.
		    for ( int i=0; i < missing.length; ++i )
		    {
		        if ( missing[i] )
			    {
			        if ( delimit ) missingOS += ", ";
			        
			        delimit = true;
			        
					switch(i)
			        {
			            case 0:
			                missingOS += ResourceStrings.getString("PlatformNT4Name");
			                break;
			            case 1:
			                missingOS += ResourceStrings.getString("PlatformW2KName");
			                break;
			            case 2:
			                missingOS += ResourceStrings.getString("PlatformWXPName");
			                break;
			            case 3:
			                missingOS += ResourceStrings.getString("Platform64BitName");
			                break;
			        } // end switch(i)
			    } // end if
		    } // end for
		    
		    // delimit also means at least one platform was missing. The message is shown after
		    // deployment, whether or not that deployment succeeded.
		    if (delimit)
		    	MessageBoxes.showNoMatchingOS(missingOS);
		} // end else

		return deployed;

    } // method installPackagedApplication(int[], com.pelvaro.ima.Ext.Framework.DataTypes.Uid)

  
	    
	//////////////////////////////////////////////////////////////////////
    private Vector getExistingObjectIds(int ids[])
    {
    	Vector oidVector = new Vector();
        
    	if ( ids != null )
    	{
    		// One Uid is reused and only its id changes per entry, so each match is stored as a
    		// new Uid built from it rather than as the reused instance. Null ids give an empty
    		// vector, and duplicate ids give duplicate entries.
    		com.pelvaro.ima.Ext.Framework.DataTypes.HexId id = new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(0L);
    		
    		for ( int n=0; n < ids.length; ++n )
	        {
	            id.setLow(ids[n]);
	    
	            if ( ResourceStrings.getCache().getServer(id) != null )
	            {
	            	oidVector.add(new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(id));
	            } // end if
	        } // end for
    	} // end if
    	
    	return oidVector;

    } // method getExistingObjectIds(int[])
	
	
	
	//////////////////////////////////////////////////////////////////////
    private Vector getObjectIdsOfType(int p_ids[], short p_type)
    {
    	Vector oidVector = new Vector();
    	
    	// Same reuse of a single Uid as getExistingObjectIds. Ids with no cached server group, or
    	// with a different platform, are left out.
    	if ( p_ids != null )
    	{
	    	com.pelvaro.ima.Ext.Framework.DataTypes.HexId oid = new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(0L);
	    	ServerEntry _item;
	    	
	    	for ( int n=0; n < p_ids.length; ++n )
	        {
	            oid.setLow(p_ids[n]);
	    
	            _item = ResourceStrings.getCache().getServer(oid);
	            
	            if ( ( null != _item ) && _item.getPlatform() == p_type )
	    		{
					oidVector.add(new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(oid));
	    		} // end if
	        } // end for
    	} // end if
    	
    	return oidVector;

    } // method getObjectIdsOfType(int[], short)
	
	
	
    //////////////////////////////////////////////////////////////////////
    public com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode findChildByUid(
    		com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode parent, 
			com.pelvaro.ima.Ext.Framework.DataTypes.HexId p_Uid)
    {
        if ((parent == null) || (p_Uid == null)) {
            return null;
        } // end if

        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode result = null;
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode child = null;
        Enumeration children = parent.children();
        
        // iterate through the children of this node
        // in order to find the proper child
        if (children != null)
        {
	        while (children.hasMoreElements())
	        {
	            child = (com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode)children.nextElement();
	            // equals is called on p_Uid, which is checked for null above. The first matching
	            // child wins.
	            if (p_Uid.equals(child.getTypeValue()))
	            {
	                result = child;
	                break;
	            } // end if
	        } // end while
        } // end if
        
        return result;

    } // method findChildByUid(com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject, com.pelvaro.ima.Ext.Framework.DataTypes.Uid)
    


    //////////////////////////////////////////////////////////////////////
    protected void registerRuntimeHandlers()
    {
        com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient rach = new com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient(this);

        rach.changeZoneForHost(new ServiceIdRequestCallback(this, rach), 
	    	          0, 
	    	          (short)2,
	    	          (short)36);

    } // method registerRuntimeHandlers()

    
    
    //////////////////////////////////////////////////////////////////////
    protected com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode getPackagesRootObject()
    {
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode packagesObj = null;
        
        // Returns null both when the packages node does not exist yet and when the lookup throws.
        try 
        {
           packagesObj = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.findObjectByUid( ResourceStrings.emptyObjectB );
        } // end try
        catch (Exception ex) 
        {
           if ( DebugLog.traceEnabled ) DebugLog.trace("Search for root packages admin object failed");
        } // end catch

        return packagesObj;

    } // method getPackagesRootObject()
    
    
    
    //////////////////////////////////////////////////////////////////////
    public Object OnUpdateJobScheduleGanges(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("\nIMSMgrPlugin::OnUpdateJobScheduleGanges - received update event");
        
        // Ganges and Colorado share onUpdateJobScheduleVersion and differ only in the boolean:
        // false here, true in OnUpdateJobScheduleColorado.
        int result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;

		// call into the update dispatcher
        result = updateDispatcher.updateJobScheduleExtended(p_pArgs, false);
        
        // return the result
        return new Integer(result);
    } // method OnUpdateJobScheduleGanges(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)

        
        
    //////////////////////////////////////////////////////////////////////
    public Object OnUpdateJobScheduleColorado(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent p_pArgs)
    {
        if ( DebugLog.traceEnabled ) DebugLog.trace("\nIMSMgrPlugin::OnUpdateJobScheduleColorado - received update event");
        
        int result = com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_SUCCESS;
  
        // call into the update dispatcher
        result = updateDispatcher.updateJobScheduleExtended(p_pArgs, true);
        
        // return the result
        return new Integer(result);
    } // method OnUpdateJobScheduleColorado(com.pelvaro.ima.Ext.Framework.DataTypes.EventArgs)



    //////////////////////////////////////////////////////////////////////
    // accessors used by the helper classes of this package
    //
    static IMSIMAPlugin updateDispatcherOf(IMSMgrPlugin plugin)
    {
        // These static package-level accessors give helper classes private state through an
        // explicit plugin reference.
        return plugin.updateDispatcher;
    } // method updateDispatcherOf(IMSMgrPlugin)

    static IMSMgrViews dataManagerOf(IMSMgrPlugin plugin)
    {
        return plugin.dataManager;
    } // method dataManagerOf(IMSMgrPlugin)

    /**
     * Stores p_level unchecked and returns it, so a caller can assign and use it in one
     * expression.
     */
    static int setLevel(IMSMgrPlugin plugin, int p_level)
    {
        plugin.level = p_level;
        return p_level;
    } // method setLevel(IMSMgrPlugin, int)

    static int levelOf(IMSMgrPlugin plugin)
    {
        return plugin.level;
    } // method levelOf(IMSMgrPlugin)

} // class IMSMgrPlugin
