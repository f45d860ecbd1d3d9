package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.DnD.DnDRule;
import com.pelvaro.ima.Ext.DnD.transfer.AdminObjectFlavor;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.EventDispatcher;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Ext.MFServerSAL.ServerCapabilityV2;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Ext.aiesal.AiesalClient;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.CreateAiePanel;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.FarmEnablePanel;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.RulesPanel;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.SecurityPanel;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.ServerRootsPanel;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.ServerRootsPanel2;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.TextInputPanel;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.AieSettingsTask;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.FarmAIESettings;

import java.awt.datatransfer.DataFlavor;
import com.pelvaro.ima.Plugins.ViewMgr.ViewWindow;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

public class IsolationMgrPlugin
    extends EventPlugin implements com.pelvaro.ima.Ext.CMCPAL.FolderCreator
{
	public static final boolean DEBUG = false;

    //Node "static" variables/constants
    public int[] getPrimaryTypes()
    {
        int i = 545;
        int j = 544;
        return (new int[] {
            i, j
        });
    }

    public int[] getSecondaryTypes()
    {
        int i = 294;
        int j = 12;
        return (new int[] {
            i, j
        });
    }

    public int getMajorVersion()
    {
        return 4;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    protected DnDRule primaryDnD;
    protected DnDRule secondaryDnD;

    HexId folderIcon;

    HexId appIcon;

    //Local Static Variables.
    private static IsolationMgrPlugin instance;

    //The MetaFrame operations object
    private static AiesalClient operations;

    //Default resource bundle for localized elements
    private static ResourceBundle resources;

    //0 until initialize() runs, then 1
    protected int stage;
    /**
     * Static, so one watch is shared across all instances.
     */
    private static ResourceTreeNode watchedItem;

    public IsolationMgrPlugin()
    {
    }

    /**************** PLUGIN HELPERS                 ******************/
    /**************************************************************/
    
    //Needed to respond to requests for icons from the tree
    public HexId getRecord(ResourceTreeNode treenode)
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

    public String getDisplayValue(ResourceTreeNode treenode)
    {
        // The parent must be non-null. Children of a type-545 node keep the base name; any other
        // node is labelled as the folder.
        if(treenode.getParentNode().hasValue((short)545))
        {
            return super.getDisplayValue(treenode);
        } else
        {
            return getResourceString("AIE_FOLDER");
        }
    }

    public boolean isSelectable(ResourceTreeNode treenode)
    {
		return canEdit(treenode);
    }

    /**************** PLUGIN INTERNAL METHODS***********************/
    /**************************************************************/

    public static IsolationMgrPlugin getInstance()
    {
		return instance;
    }

    public static AiesalClient getOperations()
    {
        return operations;
    }

    //Evaluates rights on the passed treenode item. Returns true
    //when the item has no container to check against
    public static boolean hasRightForItem(int i, ResourceTreeNode treenode)
    {
        // The right is checked globally through ImaContext. The node only decides whether a check
        // happens at all, and a null container grants the right.
        ResourceTreeNode treenode1 = resolveContainer(treenode);
        if(treenode1 == null)
            return true;
        else
            return ImaContext.getSettings().isVisible(i);
    }    
    
    public static boolean hasRight(int i)
    {
        return ImaContext.getSettings().isVisible(i);
    }

    //Called to initialize the plugin
    protected void initialize()
    {
        // stage is raised before the service enumeration is issued, so edition checks are
        // evaluated as soon as initialize returns.
        stage = 1;
        RuntimeZoneClient query = new RuntimeZoneClient(this);
        Vector vector = new Vector(1);
        vector.add(new Short((short)68));
        query.changeZoneForHosts(new EnumServicesHandler(this, query), 0, vector);
    }

    //Checks the farm edition and version to see if MF supports this plugin
    public boolean isEnterpriseEdition()
    {
        // Stays false until initialize has raised stage, whatever the farm reports.
        return stage >= 1 && ServerVersionRegistry.isVersionAtMost("ENT", "4.0");
    }

    public boolean isSupportedServer(HexId serverHandle)
    {
        if(stage < 1)
            return false;
        ServerCapabilityV2 details = ServerVersionRegistry.findVersionByHost(serverHandle);
        if(details == null)
            return false;
        String s = details.getProductFeature();
        return ServerVersionRegistry.compareVersions(details.getProductVersion(), "4.0") >= 0 && ServerVersionRegistry.compareProductLevels(s, "ENT") >= 0;
    }

    public static boolean canEdit(ResourceTreeNode treenode)
    {
        // instance is set only in onStart, so these three checks throw NullPointerException if
        // called before it.
        return instance.isEnterpriseEdition() && hasRightForItem(131, treenode);
    }
    
    public static boolean canCopy(ResourceTreeNode treenode)
    {
        return instance.isEnterpriseEdition() && hasRightForItem(132, treenode);
    }
    
    public static boolean canManage(ResourceTreeNode treenode)
    {
		return instance.isEnterpriseEdition() && hasRightForItem(12, treenode);
    }

    public void onInitialize()
    {
        // initialize runs again on every session that opens. The drop targets are re-enabled or
        // disabled from right 12 each time, and onStart must already have created them.
        if(getContext() != null && getContext().isAdmin())
        {
            initialize();
            RemoteAccessClient registration = new RemoteAccessClient(this);
            registration.query((short)68, (short)21);
            if(hasRight(12))
            {
                AdminMgr.addDragDropListener(primaryDnD);
                AdminMgr.addDragDropListener(secondaryDnD);
            } else
            {
                AdminMgr.removeDragDropListener(primaryDnD);
                AdminMgr.removeDragDropListener(secondaryDnD);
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
    public void onStart()
    {
        // Order matters: instance and resources must be set before the getResourceString calls
        // below, and the drop specs built here are used later by onInitialize.
        instance = this;
        operations = new AiesalClient(this);
        resources = getResourceBundle("Resources.bundle");
        ImageIcon _folderIcon = getImage("Resources/MPS-ACSII_AIEFolder_l256_32.gif", getResourceString("AIE_FOLDER"));
        if(_folderIcon != null)
        {
            folderIcon = ImaContext.getService().findObjectFor(_folderIcon);
        }
        ImageIcon _appIcon = getImage("Resources/MPS-ACSII_AIE_l256_16.gif", getResourceString("AIE"));
        if(_appIcon != null)
        {
            appIcon = ImaContext.getService().findObjectFor(_appIcon);
        }
        ImageIcon _appIcon32 = getImage("Resources/MPS-ACSII_AIE_l256_32.gif", getResourceString("AIE"));
        // The large icon is attached to appIcon's handle, so it is registered only when the small
        // icon was.
        if(_appIcon32 != null)
        {
            if(appIcon != null)
                ImaContext.getService().setIconFor(appIcon, _appIcon32);
        }
        
		AdminMgr.setObjectDescriber(new FolderNodeProvider(this));
		ObjectDropHandler drophandler = new ObjectDropHandler(this);
		// The two specs mirror each other: primaryDnD is tied to type 544 and takes the type-9
		// node flavor, while secondaryDnD is tied to type 9 and takes the type-544 flavor.
		primaryDnD = new DnDRule(drophandler, 544);
		DataFlavor clientos[] = {
			new AdminObjectFlavor(9)
		};
		primaryDnD.setFlavors(clientos);
		primaryDnD.setAction(3);

		NodeDropHandler nodedrophandler = new NodeDropHandler(this);
		secondaryDnD = new DnDRule(nodedrophandler, 9);
		DataFlavor allclass[] = {
			new AdminObjectFlavor(544)
		};
		secondaryDnD.setFlavors(allclass);
		secondaryDnD.setAction(3);
    }

    //Get the pages to display on a property page
    public ComponentRegistry getViews(ResourceTreeNode treenode, int i)
    {
        // A set bit 0 in i means no pages at all. canAccess applies the same test, and its
        // per-type conditions must stay in step with the ones below.
        if((i & 1) != 0)
            return null;
        ComponentRegistry pages = new ComponentRegistry();
        switch(treenode.getType())
        {
        case 294:
            if(isEnterpriseEdition() && hasRight(61))
            {
                FarmAIESettings farmModel = new FarmAIESettings(treenode);
                FarmEnablePanel farmenablepanel = new FarmEnablePanel();
                farmModel.addFinalView(farmenablepanel);
                InputBinding farmSource = farmModel.getActionHandler();
                ModelItem farmPage = new ModelItem(this, getResourceString("FARM_TITLE"), farmenablepanel, farmenablepanel, farmSource);
                farmPage.setHint("AIE_Application_Isolation_Farm");
                pages.addEntry(farmPage);
            }
            break;

        // default sits between the cases but only catches unmatched types, so the case order has
        // no effect.
        default:
            return null;

        // For type 11 this returns null exactly when canAccess reports true, and an empty list
        // otherwise.
        case 11:
            if(isSupportedServer(treenode.findValue((short)12)) && hasRightForItem(81, treenode))
                return null;
            break;

        // All four pages share envSource, so they edit one EnvironmentSettingsModel. The security
        // panel is registered through addFinalView rather than addView.
        case 544:
            if(canEdit(treenode))
            {
                AieSettingsTask envModel = new AieSettingsTask(treenode);
                InputBinding envSource = envModel.getActionHandler();
                ServerRootsPanel serverrootspanel = new ServerRootsPanel();
                envModel.addView(serverrootspanel);
                ModelItem rootsPage = new ModelItem(this, getResourceString("AIE_ROOTS_TITLE"), serverrootspanel, serverrootspanel, envSource);
                rootsPage.setHint("AIE_Prop_Roots");
                pages.addEntry(rootsPage);
                ServerRootsPanel2 serverrootspanel2 = new ServerRootsPanel2();
                envModel.addView(serverrootspanel2);
                ModelItem appsPage = new ModelItem(this, getResourceString("AIE_APPS_TITLE"), serverrootspanel2, serverrootspanel2, envSource);
                appsPage.setHint("AIE_Prop_Applications");
                pages.addEntry(appsPage);
                RulesPanel rulespanel = new RulesPanel();
                envModel.addView(rulespanel);
                ModelItem rulesPage = new ModelItem(this, getResourceString("AIE_RULES_TITLE"), rulespanel, rulespanel, envSource);
                rulesPage.setHint("AIE_Prop_Rules");
                pages.addEntry(rulesPage);
                SecurityPanel securitypanel = new SecurityPanel();
                envModel.addFinalView(securitypanel);
                ModelItem securityPage = new ModelItem(this, getResourceString("AIE_SECURITY_TITLE"), securitypanel, securitypanel, envSource);
                securityPage.setHint("AIE_Prop_Security");
                pages.addEntry(securityPage);
            }
            break;
        }
        return pages;
    }

    //Interface to determine whether this plugin will accept drops of
	//Treenodes of any types. 
    public int fetchRows(EventDispatcher dropContext, ResourceTreeNode atreenode[], int i, int j)
    {
        // Only the first dropped node is used, and only when bit 2 of i and bit 1 of j are set.
        // Returns 1 once the drop is started and 0 when it is declined.
        if((i & 2) != 0 && (j & 1) != 0 && atreenode != null && atreenode[0] != null)
        {
            // performDrop dereferences this handle without a check, so a node with no type-12
            // ancestor must be declined here.
            HexId serverHandle = atreenode[0].findValue((short)12);
            if(serverHandle == null)
                return 0;
            performDrop(dropContext, atreenode[0]);
            return 1;
        }
        return 0;
    }

    //accept the drop by adding the appropriate treenode to the
	//MetaFrame server the node belongs to
    protected void performDrop(EventDispatcher dropContext, ResourceTreeNode treenode)
    {
        // Precondition: treenode has a type-12 ancestor; a null handle throws at getLow().
        HexId serverHandle = treenode.findValue((short)12);
        RuntimeZoneClient query = new RuntimeZoneClient(this);
        Vector vector = new Vector(1);
        vector.add(new Short((short)68));
        query.changeZoneForHost(new ServerNodeCreateHandler(this, query, treenode, dropContext), serverHandle.getLow(), (short)1, (short)68);
    }

    public boolean canAccess(ResourceTreeNode treenode, int i)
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
            return (isSupportedServer(treenode.findValue((short)12))) && hasRightForItem(81, treenode);

        case 544:
            return canEdit(treenode);
        }
    }

    public ActionGroup getToolButtons(ResourceTreeNode treenode, int i)
    {
		if(!canCopy(treenode)) return null;
		// valid for folders and leaves
		ActionGroup ginfo = new ActionGroup(this);
		ginfo.addAction(AieRequestFactory.setEighthValue(treenode));

		switch(treenode.getType())
		{
		case 545:
			break;

		case 544:
			ginfo.addAction(AieRequestFactory.setNinthValue(treenode));
			break;

		default:
			return null;
		}
		return ginfo;
    }

    public ActionGroup getMultiSelectToolButtons(ResourceTreeNode atreenode[], int i)
    {
        // Assumes a non-empty array and checks rights on the first node only.
        if(atreenode[0] == null) return null;
		if(!canCopy(atreenode[0])) return null;

		// valid for folders and leaves
		ActionGroup ginfo = new ActionGroup(this);
		ginfo.addAction(AieRequestFactory.setEighthValue(atreenode[0]));

		short node_type = atreenode[0].getType();
		// A mixed selection returns just the common entry for the first node, whereas
		// getMultiSelectActionMenu returns null for one.
		for(int n = 1; n < atreenode.length; ++n)
		{
			if(node_type != atreenode[n].getType()) return ginfo;
		}

		switch(node_type)
		{
		case 545:
			break;

		case 544:
			ginfo.addAction(AieRequestFactory.setThirdValues(atreenode));
			break;

		default:
			return null;
		}

		return ginfo;
    }

    public ActionNode getNewMenu(ResourceTreeNode treenode, int i)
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

		ActionNode hselectionset = new ActionNode(this, null);
		hselectionset.addSeparator();
		hselectionset.addAction(AieRequestFactory.setFourthValue(treenode));
		return hselectionset;
    }

    public ActionNode getMultiSelectNewMenu(ResourceTreeNode atreenode[], int i)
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
		ActionNode hselectionset = new ActionNode(this, null);
		hselectionset.addSeparator();
		hselectionset.addAction(AieRequestFactory.setFourthValue(atreenode[0]));
		return hselectionset;
    }

    public ActionNode getActionMenu(ResourceTreeNode treenode, int i)
    {
        if(canCopy(treenode) == false) return null;

		// Uses the raw string, not getResourceString, which strips the mnemonic markers; both
		// the label and the mnemonic are derived from this raw text.
		String guts = getResourceText("ISOLATION_MENU");
		NoOpNamedAction namedAction = new NoOpNamedAction(this, MnemonicUtil.stripMnemonics(guts));
		MnemonicUtil.setHotKey(namedAction, guts);

		ActionNode isMenu = new ActionNode(this, namedAction);

		switch(treenode.getType())
		{
		case 544:
			isMenu.addAction(AieRequestFactory.setFifthValue(treenode));
			isMenu.addAction(AieRequestFactory.setSixthValue(treenode));
			isMenu.addAction(AieRequestFactory.setSeventhValue(treenode));
			// wrap the submenu as a top level menu item
			ActionNode shallowSelectionRoot = new ActionNode(this, null);
			shallowSelectionRoot.addChild(isMenu);
			return shallowSelectionRoot;

		default:
			return(null);
		}
    }

    public ActionNode getMultiSelectActionMenu(ResourceTreeNode atreenode[], int i)
    {
        if(atreenode[0] == null) return null;
		if(!canCopy(atreenode[0])) return null;

		short node_type = atreenode[0].getType();
		for(int n = 1; n < atreenode.length; ++n)
		{
			if(node_type != atreenode[n].getType()) return null;
		}

		String guts = getResourceText("ISOLATION_MENU");
		NoOpLabeledAction namedAction = new NoOpLabeledAction(this, MnemonicUtil.stripMnemonics(guts));
		MnemonicUtil.setHotKey(namedAction, guts);

		ActionNode isMenu = new ActionNode(this, namedAction);

		switch(node_type)
		{
		case 544:
			isMenu.addAction(AieRequestFactory.setSecondValues(atreenode));
			// wrap the submenu as a top level menu item
			ActionNode shallowSelectionRoot = new ActionNode(this, null);
			shallowSelectionRoot.addChild(isMenu);
			return shallowSelectionRoot;

		default:
			return(null);
		}
    }

    public ActionNode getPopupMenu(ResourceTreeNode treenode)
    {
		if(!canCopy(treenode)) return null;
		// valid for folders and leaves
		ActionNode retval = new ActionNode(this, null);
		switch(treenode.getType())
		{
		case 545:
			break;

		case 544:
			retval.addAction(AieRequestFactory.setAltValue(treenode));
			retval.addAction(AieRequestFactory.setSecondValue(treenode));
			retval.addAction(AieRequestFactory.setThirdValue(treenode));
			break;

		default:
			return null;
		}

		retval.addSeparator();
		retval.addAction(AieRequestFactory.setValue(treenode));
		return retval;
    }

    public ActionNode getMultiSelectPopupMenu(ResourceTreeNode atreenode[])
    {
        if(atreenode[0] == null) return null;
		if(!canCopy(atreenode[0])) return null;

		ActionNode hselectionset = new ActionNode(this, null);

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
				hselectionset.addAction(AieRequestFactory.setValues(atreenode));
				hselectionset.addSeparator();
			}
			break;

		default:
			return null;
		}
		hselectionset.addAction(AieRequestFactory.setValue(atreenode[0]));
		return hselectionset;
    }

    //Shows the creation dialog and returns the new item's id and name
    public OperationResult resolveObject(ResourceTreeNode treenode, HexId refbo, StringValue ref)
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
    public OperationResult getObjectId(ResourceTreeNode treenode)
    {
        // Both holders are discarded, so only the dialog and its result code remain.
        return resolveObject(treenode, new HexId(0L), new StringValue());
    }

    //Deletes an item
    public void deleteItem(ResourceTreeNode treenode)
    {
        if(treenode == null) return;

		String combined = getFormattedString("CONFIRM_DELETE", treenode.toString());
		String title = getResourceString("CONFIRM_DELETE_TITLE");

		// Any answer other than 0 cancels the delete.
		if(ImaContext.getService().showConfirm(combined, title, 0) != 0)
			return;

		operations.invokeRefOnly(new DeleteResultHandler(this), treenode.getTypeValue());
    }

    public void deleteItems(ResourceTreeNode atreenode[])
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
            if(ImaContext.getService().showConfirm(combined, title, 0) != 0)
                return;
            // One handler instance receives the result of every delete issued below.
            OneShotDeleteHandler basedeletehandler = new OneShotDeleteHandler(this);
            for(int i = 0; i < atreenode.length; i++)
                operations.invokeRefOnly(basedeletehandler, atreenode[i].getTypeValue());

            return;
        }
    }

    public void renameItem(ResourceTreeNode treenode)
    {
		TextInputPanel textinputpanel = new TextInputPanel(getFormattedString("RENAME_AIE", treenode.toString()), treenode.toString());
		textinputpanel.setRestrictFilenameChars(true);
		textinputpanel.openBrowseDialog(getResourceString("RENAME_AIE_TITLE"));
		// An untouched dialog sends no rename request.
		if(!textinputpanel.isModified())
			return;
		String s = textinputpanel.getValue();
		operations.invokeRefString(new AddRuleHandler(this), treenode.getTypeValue(), s);
	}

	public void copyItem(ResourceTreeNode treenode)
	{
		ResourceTreeNode treenode1 = treenode.getParentNode();
		Vector vector = new Vector(treenode1.countChildren(false));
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
				// Cuts the prefix so that, with the count appended, the name has 79 characters. For
				// example, an 85-character prefix with count 0 drops 7 characters. This runs whenever the
				// candidate has 80 or more characters, even on the first pass.
				int overflow = prefix.length() + String.valueOf(retry_count).length() - 80 + 1;
				new_name = new StringBuffer().append(prefix.substring(0, prefix.length() - overflow)).append(retry_count).toString();
			}
			++retry_count;
		} while(vector.contains(new_name));
		operations.invokeHandleRefStrings(new DeleteRuleHandler(this), treenode.getTypeValue(), treenode1.getPath(), new_name);
	}

	protected void moveItemsTo(Vector vector, ResourceTreeNode treenode)
	{
		// Rights are checked on the target node. One handler serves every move, and each vector
		// element must be a ResourceTreeNode.
		if(!canManage(treenode)) {
			AieErrorReporter.reportError(-1071579125);
			return;
		}
		OneShotErrorHandler cerrorhandler2 = new OneShotErrorHandler(this);
		HexId targetHandle = treenode.getTypeValue();
		for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();)
		{
			ResourceTreeNode treenode1 = (ResourceTreeNode)enumeration.nextElement();
			HexId itemHandle = treenode1.getTypeValue();
			operations.invokeHandleRefBo(cerrorhandler2, itemHandle, targetHandle);
		}

	}

    /**************** IListener Implementation        ******************/
	/**************************************************************/
    public void setWindowHandler(EventMappingList registry)
    {
        // AIEChanged is bound by its name as a string, so renaming that method breaks change
        // notifications; the (21, 68) pair matches the subscription made in onInitialize.
        registry.addMapping(EventMapping.create((short)21, 68, this, "AIEChanged"));
    }

    public static void setWatchedItem(ResourceTreeNode treenode)
    {
        watchedItem = treenode;
    }

    /** True while a Properties window of the node is open. */
    private static boolean isPropertiesOpen(ResourceTreeNode treenode)
    {
        java.awt.Window[] windows = java.awt.Window.getWindows();
        for(int i = 0; i < windows.length; i++)
        {
            if(windows[i].isShowing() && windows[i] instanceof ViewWindow
                    && ((ViewWindow) windows[i]).getViewObject() == treenode)
                return true;
        }
        return false;
    }

    public static void clearWatchedItem(ResourceTreeNode treenode)
    {
        // Clears only when the given node is the one being watched, so releasing an old node
        // leaves a newer watch in place.
        if(treenode.samePathAs(watchedItem))
            watchedItem = null;
    }

    //Listener cb for receiving AIE changed messages
    public Object AIEChanged(ImaEvent m1)
    {
        HexId changedId = new HexId(0L);
        StringValue changeType = new StringValue();
        operations.invokeRefTypedAlt(m1, changedId, changeType);
        ResourceTreeNode treenode = AdminMgr.findObjectByUid(changedId);
        // A change for a node not found in the tree refreshes nothing, but can still raise the
        // watched-item message below.
        if(treenode != null)
            AdminMgr.refreshObject(treenode.getParentNode());
        // The console does not tell the page when its Properties close, so the message is shown
        // only while they are open.
        if(watchedItem != null && changedId.equals(watchedItem.getTypeValue()) && isPropertiesOpen(watchedItem))
        {
            String s = getResourceString("AIE_CHANGED");
            ImaContext.getService().showInfo(s, watchedItem.toString(), 2);
        }
        return null;
    }

    /**************** HELPER METHODS                 ******************/
    /**************************************************************/


    public static ResourceTreeNode resolveContainer(ResourceTreeNode treenode)
    {
        // Type 544 and type 12 nodes resolve to their parent; any other node is its own container.
        if(treenode == null)
            return null;
        if(treenode.hasValue((short)544))
            return treenode.getParentNode();
        if(treenode.hasValue((short)12))
            return treenode.getParentNode();
        else
            return treenode;
    }

    /**************** LOCALIZATION HELPERS *****************/

    public static String getResourceString(String s)
    {
        String s1 = EventPlugin.getLocalizedString(resources, s, s);

        return MnemonicUtil.stripMnemonics(s1);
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
        return ResourceUtils.formatMessage(s1, aobj);
    }

    public static String getResourceText(String key)
    {
		return ResourceUtils.getStringOrDefault(resources, key, key);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return "IsolationMgr";
	}

	static AiesalClient getOperationsHandle()
	{
		return operations;
	}

}
