package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.CMCPAL.ListenerSource;
import com.pelvaro.ima.Ext.DnD.DropTargetSpec;
import com.pelvaro.ima.Ext.DnD.transfer.NodeFlavors;
import com.pelvaro.ima.Ext.Framework.DataTypes.ChangeMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.InfoItems;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuItemSet;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectHandle;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyPage;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyPageList;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ValueHolder;
import com.pelvaro.ima.Ext.Framework.Tools.ButtonTextHelper;
import com.pelvaro.ima.Ext.Framework.Tools.MessageFormatter;
import com.pelvaro.ima.Ext.Framework.Tools.ToolUtil;
import com.pelvaro.ima.Ext.Framework.drop.DropContext;
import com.pelvaro.ima.Ext.Framework.pages.PageDataSource;
import com.pelvaro.ima.Ext.Framework.plugin.BasePlugin;
import com.pelvaro.ima.Ext.Framework.plugin.ListenerBinding;
import com.pelvaro.ima.Ext.Framework.plugin.ListenerRegistry;
import com.pelvaro.ima.Ext.MFServerSAL.ServerDetails;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfo;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessRegistration;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeServiceQuery;
import com.pelvaro.ima.Ext.operations.IsolationOperations;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.CreateAiePanel;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.FarmEnablePanel;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.RulesPanel;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.SecurityPanel;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.ServerRootsPanel;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.ServerRootsPanel2;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.TextInputPanel;
import com.pelvaro.ima.Plugins.IsolationMgr.model.EnvironmentSettingsModel;
import com.pelvaro.ima.Plugins.IsolationMgr.model.FarmSettingsModel;

import java.awt.datatransfer.DataFlavor;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

public class IsolationMgrPlugin
    extends BasePlugin
  implements ListenerSource
{
	public static final boolean DEBUG = false;

    //Node "static" variables/constants
    public int[] getNodeTypes()
    {
        int i = 545;
        int j = 544;
        return (new int[] {
            i, j
        });
    }

    public int[] getTopLevelTypes()
    {
        int i = 294;
        int j = 12;
        return (new int[] {
            i, j
        });
    }

    public int getPriority()
    {
        return 4;
    }

    public int getFlags()
    {
        return 0;
    }

    protected DropTargetSpec primaryDnD;
    protected DropTargetSpec secondaryDnD;

    ObjectHandle folderIcon;

    ObjectHandle appIcon;

    //Local Static Variables.
    private static IsolationMgrPlugin instance;

    //The MetaFrame operations object
    private static IsolationOperations operations;

    //Default resource bundle for localized elements
    private static ResourceBundle resources;

    //0 until initialize() runs, then 1
    protected int stage;
    /**
     * Static, so one watch is shared across all instances.
     */
    private static TreeNode watchedItem;

    public IsolationMgrPlugin()
    {
    }

    /**************** PLUGIN HELPERS                 ******************/
    /**************************************************************/
    
    //Needed to respond to requests for icons from the tree
    public ObjectHandle getIcon(TreeNode treenode)
    {
        switch(treenode.getType())
        {
        case 544:
            return appIcon;

        case 545:
            return folderIcon;

        default:
            return null;
        }
    }

    public short GetID()
    {
        return (short)16417;
    }

    public String getDisplayName(TreeNode treenode)
    {
        // The parent must be non-null. Children of a type-545 node keep the base name; any other
        // node is labelled as the folder.
        if(treenode.getParent().isType((short)545))
        {
            return super.getDisplayName(treenode);
        } else
        {
            return getResourceString("AIE_FOLDER");
        }
    }

    public boolean isAvailable(TreeNode treenode)
    {
		return canEdit(treenode);
    }

    /**************** PLUGIN INTERNAL METHODS***********************/
    /**************************************************************/

    public static IsolationMgrPlugin getInstance()
    {
		return instance;
    }

    public static IsolationOperations getOperations()
    {
        return operations;
    }

    //Evaluates rights on the passed treenode item. Returns true
    //when the item has no container to check against
    public static boolean hasRightForItem(int i, TreeNode treenode)
    {
        // The right is checked globally through ToolUtil. The node only decides whether a check
        // happens at all, and a null container grants the right.
        TreeNode treenode1 = resolveContainer(treenode);
        if(treenode1 == null)
            return true;
        else
            return ToolUtil.getRights().hasRight(i);
    }    
    
    public static boolean hasRight(int i)
    {
        return ToolUtil.getRights().hasRight(i);
    }

    //Called to initialize the plugin
    protected void initialize()
    {
        // stage is raised before the service enumeration is issued, so edition checks are
        // evaluated as soon as initialize returns.
        stage = 1;
        RuntimeServiceQuery query = new RuntimeServiceQuery(this);
        Vector vector = new Vector(1);
        vector.add(new Short((short)68));
        query.enumerate(new EnumServicesHandler(this, query), 0, vector);
    }

    //Checks the farm edition and version to see if MF supports this plugin
    public boolean isEnterpriseEdition()
    {
        // Stays false until initialize has raised stage, whatever the farm reports.
        return stage >= 1 && ServerInfo.farmMatches("ENT", "4.0");
    }

    public boolean isSupportedServer(ObjectHandle serverHandle)
    {
        if(stage < 1)
            return false;
        ServerDetails details = ServerInfo.getServerDetails(serverHandle);
        if(details == null)
            return false;
        String s = details.getEdition();
        return ServerInfo.compareVersion(details.getVersion(), "4.0") >= 0 && ServerInfo.compareEdition(s, "ENT") >= 0;
    }

    public static boolean canEdit(TreeNode treenode)
    {
        // instance is set only in setUp, so these three checks throw NullPointerException if
        // called before it.
        return instance.isEnterpriseEdition() && hasRightForItem(131, treenode);
    }
    
    public static boolean canCopy(TreeNode treenode)
    {
        return instance.isEnterpriseEdition() && hasRightForItem(132, treenode);
    }
    
    public static boolean canManage(TreeNode treenode)
    {
		return instance.isEnterpriseEdition() && hasRightForItem(12, treenode);
    }

    public void onSessionStart()
    {
        // initialize runs again on every session that opens. The drop targets are re-enabled or
        // disabled from right 12 each time, and setUp must already have created them.
        if(session.isOpen())
        {
            initialize();
            RemoteAccessRegistration registration = new RemoteAccessRegistration(this);
            registration.subscribe((short)68, (short)21);
            if(hasRight(12))
            {
                AdminManager.enableDropTarget(primaryDnD);
                AdminManager.enableDropTarget(secondaryDnD);
            } else
            {
                AdminManager.disableDropTarget(primaryDnD);
                AdminManager.disableDropTarget(secondaryDnD);
            }
            return;
        } else
        {
            return;
        }
    }
    
    
    /**************** PLUGIN OVERRIDABLE APIs         ******************/
    /**************************************************************/
    
    //Loads resources and icons and sets up the drag-and-drop targets
    public void setUp()
    {
        // Order matters: instance and resources must be set before the getResourceString calls
        // below, and the drop specs built here are used later by onSessionStart.
        instance = this;
        operations = new IsolationOperations(this);
        resources = loadBundle("Resources.bundle");
        ImageIcon _folderIcon = loadIcon("Resources/MPS-ACSII_AIEFolder_l256_32.gif", getResourceString("AIE_FOLDER"));
        if(_folderIcon != null)
        {
            folderIcon = ToolUtil.getDesktop().registerIcon(_folderIcon);
        }
        ImageIcon _appIcon = loadIcon("Resources/MPS-ACSII_AIE_l256_16.gif", getResourceString("AIE"));
        if(_appIcon != null)
        {
            appIcon = ToolUtil.getDesktop().registerIcon(_appIcon);
        }
        ImageIcon _appIcon32 = loadIcon("Resources/MPS-ACSII_AIE_l256_32.gif", getResourceString("AIE"));
        // The large icon is attached to appIcon's handle, so it is registered only when the small
        // icon was.
        if(_appIcon32 != null)
        {
            if(appIcon != null)
                ToolUtil.getDesktop().registerLargeIcon(appIcon, _appIcon32);
        }
        
		AdminManager.addNodeProvider(new FolderNodeProvider(this));
		ObjectDropHandler drophandler = new ObjectDropHandler(this);
		// The two specs mirror each other: primaryDnD is tied to type 544 and takes the type-9
		// node flavor, while secondaryDnD is tied to type 9 and takes the type-544 flavor.
		primaryDnD = new DropTargetSpec(drophandler, 544);
		DataFlavor clientos[] = {
			NodeFlavors.forNodeType(9)
		};
		primaryDnD.setFlavors(clientos);
		primaryDnD.setActions(3);

		NodeDropHandler nodedrophandler = new NodeDropHandler(this);
		secondaryDnD = new DropTargetSpec(nodedrophandler, 9);
		DataFlavor allclass[] = {
			NodeFlavors.forNodeType(544)
		};
		secondaryDnD.setFlavors(allclass);
		secondaryDnD.setActions(3);
    }

    //Get the pages to display on a property page
    public PropertyPageList getPropertyPages(TreeNode treenode, int i)
    {
        // A set bit 0 in i means no pages at all. canHandle applies the same test, and its
        // per-type conditions must stay in step with the ones below.
        if((i & 1) != 0)
            return null;
        PropertyPageList pages = new PropertyPageList();
        switch(treenode.getType())
        {
        case 294:
            if(isEnterpriseEdition() && hasRight(61))
            {
                FarmSettingsModel farmModel = new FarmSettingsModel(treenode);
                FarmEnablePanel farmenablepanel = new FarmEnablePanel();
                farmModel.addPanel(farmenablepanel);
                PageDataSource farmSource = new PageDataSource(farmModel);
                PropertyPage farmPage = new PropertyPage(this, getResourceString("FARM_TITLE"), farmenablepanel, farmenablepanel, farmSource);
                farmPage.setHelpId("AIE_Application_Isolation_Farm");
                pages.add(farmPage);
            }
            break;

        // default sits between the cases but only catches unmatched types, so the case order has
        // no effect.
        default:
            return null;

        // For type 11 this returns null exactly when canHandle reports true, and an empty list
        // otherwise.
        case 11:
            if(isSupportedServer(treenode.getAncestorHandle((short)12)) && hasRightForItem(81, treenode))
                return null;
            break;

        // All four pages share envSource, so they edit one EnvironmentSettingsModel. The security
        // panel is registered through addSecurityPanel rather than addPanel.
        case 544:
            if(canEdit(treenode))
            {
                EnvironmentSettingsModel envModel = new EnvironmentSettingsModel(treenode);
                PageDataSource envSource = new PageDataSource(envModel);
                ServerRootsPanel serverrootspanel = new ServerRootsPanel();
                envModel.addPanel(serverrootspanel);
                PropertyPage rootsPage = new PropertyPage(this, getResourceString("AIE_ROOTS_TITLE"), serverrootspanel, serverrootspanel, envSource);
                rootsPage.setHelpId("AIE_Prop_Roots");
                pages.add(rootsPage);
                ServerRootsPanel2 serverrootspanel2 = new ServerRootsPanel2();
                envModel.addPanel(serverrootspanel2);
                PropertyPage appsPage = new PropertyPage(this, getResourceString("AIE_APPS_TITLE"), serverrootspanel2, serverrootspanel2, envSource);
                appsPage.setHelpId("AIE_Prop_Applications");
                pages.add(appsPage);
                RulesPanel rulespanel = new RulesPanel();
                envModel.addPanel(rulespanel);
                PropertyPage rulesPage = new PropertyPage(this, getResourceString("AIE_RULES_TITLE"), rulespanel, rulespanel, envSource);
                rulesPage.setHelpId("AIE_Prop_Rules");
                pages.add(rulesPage);
                SecurityPanel securitypanel = new SecurityPanel();
                envModel.addSecurityPanel(securitypanel);
                PropertyPage securityPage = new PropertyPage(this, getResourceString("AIE_SECURITY_TITLE"), securitypanel, securitypanel, envSource);
                securityPage.setHelpId("AIE_Prop_Security");
                pages.add(securityPage);
            }
            break;
        }
        return pages;
    }

    //Interface to determine whether this plugin will accept drops of
	//Treenodes of any types. 
    public int acceptDrop(DropContext dropContext, TreeNode atreenode[], int i, int j)
    {
        // Only the first dropped node is used, and only when bit 2 of i and bit 1 of j are set.
        // Returns 1 once the drop is started and 0 when it is declined.
        if((i & 2) != 0 && (j & 1) != 0 && atreenode != null && atreenode[0] != null)
        {
            // performDrop dereferences this handle without a check, so a node with no type-12
            // ancestor must be declined here.
            ObjectHandle serverHandle = atreenode[0].getAncestorHandle((short)12);
            if(serverHandle == null)
                return 0;
            performDrop(dropContext, atreenode[0]);
            return 1;
        }
        return 0;
    }

    //accept the drop by adding the appropriate treenode to the
	//MetaFrame server the node belongs to
    protected void performDrop(DropContext dropContext, TreeNode treenode)
    {
        // Precondition: treenode has a type-12 ancestor; a null handle throws at getKey().
        ObjectHandle serverHandle = treenode.getAncestorHandle((short)12);
        RuntimeServiceQuery query = new RuntimeServiceQuery(this);
        Vector vector = new Vector(1);
        vector.add(new Short((short)68));
        query.queryServer(new ServerNodeCreateHandler(this, query, treenode, dropContext), serverHandle.getKey(), (short)1, (short)68);
    }

    public boolean canHandle(TreeNode treenode, int i)
    {
        if((i & 1) != 0)
            return false;
        switch(treenode.getType())
        {
        case 294:
            return isEnterpriseEdition() && hasRight(61);

        default:
            return false;

        case 11:
            return (isSupportedServer(treenode.getAncestorHandle((short)12))) && hasRightForItem(81, treenode);

        case 544:
            return canEdit(treenode);
        }
    }

    public InfoItems getInfo(TreeNode treenode, int i)
    {
		if(!canCopy(treenode)) return null;
		// valid for folders and leaves
		InfoItems ginfo = new InfoItems(this);
		ginfo.add(AieRequestFactory.setEighthValue(treenode));

		switch(treenode.getType())
		{
		case 545:
			break;

		case 544:
			ginfo.add(AieRequestFactory.setNinthValue(treenode));
			break;

		default:
			return null;
		}
		return ginfo;
    }

    public InfoItems getInfoForItems(TreeNode atreenode[], int i)
    {
        // Assumes a non-empty array and checks rights on the first node only.
        if(atreenode[0] == null) return null;
		if(!canCopy(atreenode[0])) return null;

		// valid for folders and leaves
		InfoItems ginfo = new InfoItems(this);
		ginfo.add(AieRequestFactory.setEighthValue(atreenode[0]));

		short node_type = atreenode[0].getType();
		// A mixed selection returns just the common entry for the first node, whereas
		// getContextMenuForItems returns null for one.
		for(int n = 1; n < atreenode.length; ++n)
		{
			if(node_type != atreenode[n].getType()) return ginfo;
		}

		switch(node_type)
		{
		case 545:
			break;

		case 544:
			ginfo.add(AieRequestFactory.setThirdValues(atreenode));
			break;

		default:
			return null;
		}

		return ginfo;
    }

    public MenuItemSet getActionMenu(TreeNode treenode, int i)
    {
		if(!canCopy(treenode)) return null;

		switch(treenode.getType())
		{
		case 545:
		case 544:
			break;

		default:
			return null;
		}

		MenuItemSet hselectionset = new MenuItemSet(this, null);
		hselectionset.addSeparator();
		hselectionset.add(AieRequestFactory.setFourthValue(treenode));
		return hselectionset;
    }

    public MenuItemSet getActionMenuForItems(TreeNode atreenode[], int i)
    {
        if(atreenode[0] == null) return null;
		if(!canCopy(atreenode[0])) return null;

		switch(atreenode[0].getType())
		{
		case 545:
		case 544:
			break;

		default:
			return null;
		}
		MenuItemSet hselectionset = new MenuItemSet(this, null);
		hselectionset.addSeparator();
		hselectionset.add(AieRequestFactory.setFourthValue(atreenode[0]));
		return hselectionset;
    }

    public MenuItemSet getContextMenu(TreeNode treenode, int i)
    {
        if(canCopy(treenode) == false) return null;

		// Uses the raw string, not getResourceString, which passes text through normalize; both
		// the label and the mnemonic are derived from this raw text.
		String guts = getResourceText("ISOLATION_MENU");
		NoOpNamedAction namedAction = new NoOpNamedAction(this, ButtonTextHelper.getLabel(guts));
		ButtonTextHelper.applyMnemonic(namedAction, guts);

		MenuItemSet isMenu = new MenuItemSet(this, namedAction);

		switch(treenode.getType())
		{
		case 544:
			isMenu.add(AieRequestFactory.setFifthValue(treenode));
			isMenu.add(AieRequestFactory.setSixthValue(treenode));
			isMenu.add(AieRequestFactory.setSeventhValue(treenode));
			// wrap the submenu as a top level menu item
			MenuItemSet shallowSelectionRoot = new MenuItemSet(this, null);
			shallowSelectionRoot.add(isMenu);
			return shallowSelectionRoot;

		default:
			return(null);
		}
    }

    public MenuItemSet getContextMenuForItems(TreeNode atreenode[], int i)
    {
        if(atreenode[0] == null) return null;
		if(!canCopy(atreenode[0])) return null;

		short node_type = atreenode[0].getType();
		for(int n = 1; n < atreenode.length; ++n)
		{
			if(node_type != atreenode[n].getType()) return null;
		}

		String guts = getResourceText("ISOLATION_MENU");
		NoOpLabeledAction namedAction = new NoOpLabeledAction(this, ButtonTextHelper.getLabel(guts));
		ButtonTextHelper.applyMnemonic(namedAction, guts);

		MenuItemSet isMenu = new MenuItemSet(this, namedAction);

		switch(node_type)
		{
		case 544:
			isMenu.add(AieRequestFactory.setSecondValues(atreenode));
			// wrap the submenu as a top level menu item
			MenuItemSet shallowSelectionRoot = new MenuItemSet(this, null);
			shallowSelectionRoot.add(isMenu);
			return shallowSelectionRoot;

		default:
			return(null);
		}
    }

    public MenuItemSet getPropertiesMenu(TreeNode treenode)
    {
		if(!canCopy(treenode)) return null;
		// valid for folders and leaves
		MenuItemSet retval = new MenuItemSet(this, null);
		switch(treenode.getType())
		{
		case 545:
			break;

		case 544:
			retval.add(AieRequestFactory.setAltValue(treenode));
			retval.add(AieRequestFactory.setSecondValue(treenode));
			retval.add(AieRequestFactory.setThirdValue(treenode));
			break;

		default:
			return null;
		}

		retval.addSeparator();
		retval.add(AieRequestFactory.setValue(treenode));
		return retval;
    }

    public MenuItemSet getMultiItemMenu(TreeNode atreenode[])
    {
        if(atreenode[0] == null) return null;
		if(!canCopy(atreenode[0])) return null;

		MenuItemSet hselectionset = new MenuItemSet(this, null);

		int same_type = 1;
		short node_type = atreenode[0].getType();
		// Stops at the first mismatch. A mixed selection still gets the single-item entry for the
		// first node below.
		for(int n = 1; same_type != 0 && n < atreenode.length; ++n)
		{
			same_type = node_type == atreenode[n].getType() ? 1 : 0;
		}

		switch(node_type)
		{
		case 545:
			break;

		case 544:
			if(same_type != 0)
			{
				hselectionset.add(AieRequestFactory.setValues(atreenode));
				hselectionset.addSeparator();
			}
			break;

		default:
			return null;
		}
		hselectionset.add(AieRequestFactory.setValue(atreenode[0]));
		return hselectionset;
    }

    //Shows the creation dialog and returns the new item's id and name
    public OperationResult resolveObject(TreeNode treenode, ObjectHandle refbo, ValueHolder ref)
    {
        // The dialog's id and text are written into the caller's holders, and the result is always
        // 0 whatever happens in the dialog.
        CreateAiePanel createaiepanel = new CreateAiePanel(resolveContainer(treenode));
        createaiepanel.showCreateDialog();
        refbo.value = createaiepanel.getNodeId().value;
        ref.value = createaiepanel.getInputText();
        return new OperationResult(0);
    }

    //Get the ID for this item
    public OperationResult getObjectId(TreeNode treenode)
    {
        // Both holders are discarded, so only the dialog and its result code remain.
        return resolveObject(treenode, new ObjectHandle(0L), new ValueHolder());
    }

    //Deletes an item
    public void deleteItem(TreeNode treenode)
    {
        if(treenode == null) return;

		String combined = getFormattedString("CONFIRM_DELETE", treenode.toString());
		String title = getResourceString("CONFIRM_DELETE_TITLE");

		// Any answer other than 0 cancels the delete.
		if(ToolUtil.getDesktop().showConfirm(combined, title, 0) != 0)
			return;

		operations.deleteEnvironment(new DeleteResultHandler(this), treenode.getHandle());
    }

    public void deleteItems(TreeNode atreenode[])
    {
        // Only the first element is null-checked; a null later in the array throws inside the
        // loop.
        if(atreenode == null || atreenode[0] == null)
        {
            return;
        } else
        {
            String combined = getResourceString("CONFIRM_DELETES");
            String title = getResourceString("CONFIRM_DELETES_TITLE");
            if(ToolUtil.getDesktop().showConfirm(combined, title, 0) != 0)
                return;
            // One handler instance receives the result of every delete issued below.
            OneShotDeleteHandler basedeletehandler = new OneShotDeleteHandler(this);
            for(int i = 0; i < atreenode.length; i++)
                operations.deleteEnvironment(basedeletehandler, atreenode[i].getHandle());

            return;
        }
    }

    public void renameItem(TreeNode treenode)
    {
		TextInputPanel textinputpanel = new TextInputPanel(getFormattedString("RENAME_AIE", treenode.toString()), treenode.toString());
		textinputpanel.setRestrictFilenameChars(true);
		textinputpanel.openBrowseDialog(getResourceString("RENAME_AIE_TITLE"));
		// An untouched dialog sends no rename request.
		if(!textinputpanel.isModified())
			return;
		String s = textinputpanel.getText();
		operations.renameEnvironment(new AddRuleHandler(this), treenode.getHandle(), s);
	}

	public void copyItem(TreeNode treenode)
	{
		TreeNode treenode1 = treenode.getParent();
		Vector vector = new Vector(treenode1.getChildCount(false));
		for(Enumeration enumeration = treenode1.getChildren(false); enumeration.hasMoreElements(); vector.add(enumeration.nextElement().toString()));
		String prefix = getFormattedString("COPY_AIE", treenode.toString());
		int retry_count = 0;
		String new_name = prefix;
		// find a name not used by a sibling, kept below 80 characters
		do
		{
			// Names are tried in the order prefix, prefix0, prefix1, and so on, because
			// retry_count starts at 0 and is bumped after each pass. The siblings include the
			// source item itself.
			if(vector.contains(new_name))
				new_name = new StringBuffer().append(prefix).append(retry_count).toString();
			if(new_name.length() >= 80)
			{
				// Cuts the prefix to its first 79 characters before the count is appended. For
				// example, an 85-character prefix drops 6 characters. This runs whenever the
				// candidate has 80 or more characters, even on the first pass.
				int overflow = prefix.length() - 80 + 1;
				new_name = new StringBuffer().append(prefix.substring(0, prefix.length() - overflow)).append(retry_count).toString();
			}
			++retry_count;
		} while(vector.contains(new_name));
		operations.copyEnvironment(new DeleteRuleHandler(this), treenode.getHandle(), treenode1.getLocation(), new_name);
	}

	protected void moveItemsTo(Vector vector, TreeNode treenode)
	{
		// Rights are checked on the target node. One handler serves every move, and each vector
		// element must be a TreeNode.
		if(!canManage(treenode)) {
			AieErrorReporter.reportError(-1071579125);
			return;
		}
		OneShotErrorHandler cerrorhandler2 = new OneShotErrorHandler(this);
		ObjectHandle targetHandle = treenode.getHandle();
		for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();)
		{
			TreeNode treenode1 = (TreeNode)enumeration.nextElement();
			ObjectHandle itemHandle = treenode1.getHandle();
			operations.moveEnvironment(cerrorhandler2, itemHandle, targetHandle);
		}

	}

    /**************** IListener Implementation        ******************/
	/**************************************************************/
    public void registerListeners(ListenerRegistry registry)
    {
        // AIEChanged is bound by its name as a string, so renaming that method breaks change
        // notifications; the (21, 68) pair matches the subscription made in onSessionStart.
        registry.register(ListenerBinding.create((short)21, 68, this, "AIEChanged"));
    }

    public static void setWatchedItem(TreeNode treenode)
    {
        watchedItem = treenode;
    }

    public static void clearWatchedItem(TreeNode treenode)
    {
        // Clears only when the given node is the one being watched, so releasing an old node
        // leaves a newer watch in place.
        if(treenode.isSameNode(watchedItem))
            watchedItem = null;
    }

    //Listener cb for receiving AIE changed messages
    public Object AIEChanged(ChangeMessage m1)
    {
        ObjectHandle changedId = new ObjectHandle(0L);
        ValueHolder changeType = new ValueHolder();
        operations.parseChange(m1, changedId, changeType);
        TreeNode treenode = AdminManager.findNode(changedId);
        // A change for a node not found in the tree refreshes nothing, but can still raise the
        // watched-item message below.
        if(treenode != null)
            AdminManager.refreshChildren(treenode.getParent());
        if(watchedItem != null && changedId.equals(watchedItem.getHandle()))
        {
            String s = getResourceString("AIE_CHANGED");
            ToolUtil.getDesktop().showMessage(s, watchedItem.toString(), 2);
        }
        return null;
    }

    /**************** HELPER METHODS                 ******************/
    /**************************************************************/


    public static TreeNode resolveContainer(TreeNode treenode)
    {
        // Type 544 and type 12 nodes resolve to their parent; any other node is its own container.
        if(treenode == null)
            return null;
        if(treenode.isType((short)544))
            return treenode.getParent();
        if(treenode.isType((short)12))
            return treenode.getParent();
        else
            return treenode;
    }

    /**************** LOCALIZATION HELPERS *****************/

    public static String getResourceString(String s)
    {
        String s1 = BasePlugin.getString(resources, s, s);
        return ButtonTextHelper.normalize(s1);
    }

    public static String getFormattedString(String s, Object obj)
    {
        Object aobj[] = {
            obj
        };
        return getFormattedStringWithArgs(s, aobj);
    }

    public static String getFormattedStringWithArgs(String s, Object aobj[])
    {
        String s1 = getResourceString(s);
        return MessageFormatter.format(s1, aobj);
    }

    public static String getResourceText(String key)
    {
		return MessageFormatter.getRawString(resources, key, key);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return "IsolationMgr";
	}

	static IsolationOperations getOperationsHandle()
	{
		return operations;
	}

}
