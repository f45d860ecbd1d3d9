package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.DnD.DnDRule;
import com.pelvaro.ima.Ext.DnD.transfer.AdminObjectFlavor;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.FieldDescriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.ResultStore;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.tabs.ActionHandler;
import com.pelvaro.ima.Ext.Framework.tabs.ViewPlugin;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.policy.Policy2Sal;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;
import com.pelvaro.ima.Ext.policy.PolicyRecord;
import com.pelvaro.ima.Ext.policy.PolicyRecord2;
import com.pelvaro.ima.Ext.printer.PrinterConnections;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.CreateRenamePolicyView;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.EditPolicyDescView;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicySettingsView;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyTableRow;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.ProgressView;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.FilterListPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.SearchPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.ChangePolicyPriorityDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.CopyPolicyDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.CreateRenamePolicyDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.DeletePolicyDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.EditPolicyDescDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.EnableDisablePolicyDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.GenericDocumentDialog;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyListDocument2;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyResultDialog;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicySearchDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyUsersDocument;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class PolicyPlugin extends ViewPlugin
{
   private static final short policyRootType = 117;
   public static final short policyType = 402;
   public static final short policySettingType = 403;

   private int[] typeIds = new int[] { PolicyPlugin.policyRootType,
                               PolicyPlugin.policyType,
                               PolicyPlugin.policySettingType};

   // The one-and-only resource bundle for this package.
   private static ResourceBundle resources = null;
   // The nodes last passed to getPopupMenu and getMultiSelectPopupMenu.
   public static ResourceTreeNode lastItem = null;
   public static ResourceTreeNode[] lastItems = null;

   private static PolicyPlugin instance;
   private static HexId folderIcon;
   public static HexId enabledIcon;
   public static HexId disabledIcon;

   // queue and dispatcher for policy notifications
   public static Policy2Sal taskQueue = null;
   public static PrinterConnections dispatcher = null;

   private PolicyListDocument2 policyList = null;
   private RemoteAccessClient subscriber;
   // UserSalProvider object where the user model lives
   private UserSalProvider userSession ;
   public static SearchPanel searchPanel;
   private DnDRule dropTarget;
   private DnDRule dragDropTarget ;
   public static Hashtable toolbarIcons = null;

   private boolean notifyEnabled = false;
   private boolean refreshPending = false;

   // rule set used to build the policy views
   public static PolicyRuleRegistry viewBuilder;

   // access permission
   public static final int VIEW_PERMISSION = 111;
   public static final int MANAGE_PERMISSION = 112;

   public static int serverTier = 0;

   // if the copy is already in-progress, ignore any further copy requests until after
   // the copy completes or fails and this flag is reset.
   private boolean copyInProgress = false;

   // default policy table column widths
   private int[] columnWidths =
   {
      150,
      50,
      50,
      400
   };

   static Class viewClass;

   /**
    * The constructor overwrites the static instance, taskQueue, dispatcher, viewBuilder and
    * searchPanel, so the last PolicyPlugin built is the one every static user sees.
    */
   public PolicyPlugin()
   {
      typeIds[0] = PolicyPlugin.policyRootType;
      typeIds[1] = PolicyPlugin.policyType;
      typeIds[2] = PolicyPlugin.policySettingType;
      instance =  this;

      // Load resources
      resources = getResourceBundle("Resources.bundle");

      // Tell PolicyActions.java where the resources are when it's 
      // needed for internationalization.
      PolicyActions.setResourceBundle(resources);

      taskQueue = new Policy2Sal(this);
      dispatcher = new PrinterConnections(this);
      policyList =   new PolicyListDocument2();
      subscriber = new RemoteAccessClient(this);
      userSession = new UserSalProvider(this);
      viewBuilder = new PolicyRules();

      // create the search panel
      searchPanel = new SearchPanel();
   }

   public static PolicyPlugin getInstance()
   {
      return instance;
   }

   public PolicyListDocument2 getPolicyList() {
      return policyList;
   }

   /**
    * Get a String from the resources.
    */
   public static String getString(String key)
   {
      // The key itself is passed as the default, so a missing entry shows the key text.
      return (ResourceUtils.getLocalizedString(resources, key, key));
   }

   /**
    * Get a String from the resources.
    */
   public static String getBundleString(String key)
   {
      return (ResourceUtils.getStringOrDefault(resources, key, key));
   }

   /**
    * Get an int from the resources.
    */
   public static int getInt(String key, int dflt)
   {
      return (ResourceUtils.getIntResource(resources, key, dflt));
   }

   /**
    * This function should returns an array intger array 
    * contaning the IDs of elements that are going to be displayed
    * in the contents view
    *
    * @return integer array
    */
   public int[] getPrimaryTypes()
   {
      return typeIds;
   }

   /**
    * This returns the minor version of the plug-in
    */
   public int getMinorVersion()
   {
      return 4;
   }

   public int getMajorVersion()
   {
      return 4;
   }

   public short GetID()
   {
      return 16416;
   }

   public void setWindowHandler(EventMappingList notifyList)
   {
      // The string names the UpdatePolicyList method on this object, so keep the two in step if
      // that method is renamed. The same pair, 67 and 513, is subscribed and unsubscribed in
      // onInitialize.
      notifyList.addMapping(EventMapping.create((short) 513, 67, this, "UpdatePolicyList"));
   }

   /**
    * initalize plugin - preload icons and setup DnD
    */
   public void onStart()
   {
      ImageIcon img = getImage("Resources/policy32.gif", "PolicyFolder");
      // An icon that fails to load leaves its field null, and getIcon then returns null for that
      // state.
      if (img != null)
         folderIcon = ImaContext.getService().findObjectFor(img);

      img = getImage("Resources/policy32_enabled.gif", "EnabledPolicy");
      if (img != null)
         enabledIcon = ImaContext.getService().findObjectFor(img);

      img = getImage("Resources/policy32_disabled.gif", "DisabledPolicy");
      if (img != null)
         disabledIcon = ImaContext.getService().findObjectFor(img);

      ItemDropHandler dropHandler = new ItemDropHandler(this);
      dropTarget= new DnDRule(dropHandler, PolicyPlugin.policyType);
      DataFlavor dragFlavors[] = new DataFlavor[] { new AdminObjectFlavor(
                                             PolicyPlugin.policyType)};
      dropTarget.setFlavors(dragFlavors);
      dropTarget.setAction(DnDConstants.ACTION_COPY_OR_MOVE);

      ArrayDropHandler move = new ArrayDropHandler(this);
      dragDropTarget = new DnDRule(move, PolicyPlugin.policyType);
      DataFlavor [] flavor = new DataFlavor[] { new AdminObjectFlavor(
                                         PolicyPlugin.policyType, true)};
      dragDropTarget.setFlavors(flavor);
      dragDropTarget.setAction(DnDConstants.ACTION_COPY_OR_MOVE);

      // Search 2 is reused if it exists and created otherwise. Either way the root type is added
      // and the query is reset.
      ResultStore rootContainer = ImaContext.getBdService();
      FieldDescriptor newSearch = rootContainer.getResult(2);

      if (newSearch == null)
      {
         newSearch = PolicySearchDocument.createSearchTypeField();
         rootContainer.addResult(newSearch);
      }

      newSearch.addType(PolicyPlugin.policyRootType);
      newSearch.addSorter(PolicySearchDocument.createSearchHandler());
   }

   /**
    * Get the icon that represent this data value.
    */
   public HexId getRecord(ResourceTreeNode dv)
   {
      if (dv.getType() == PolicyPlugin.policyRootType)
      {
          return folderIcon;
      }
      else if (dv.getType() == PolicyPlugin.policyType)
      {
          HexId returnValue;
          // The enabled or disabled icon follows the state held in policyList, not a flag on the
          // ResourceTreeNode. Types other than root and policy get null.
          if (policyList.isPolicyFlagged(dv.getTypeValue()))
          {
             returnValue = enabledIcon;
          }
          else
          {
             returnValue = disabledIcon;
          }
          return returnValue;
      }

      return null;
   }

   /**
    * This function should return the resource name that is going to be
    * used for the given Data Value
    */
   public String getDisplayValue(ResourceTreeNode dv)
   {
      // Every type other than the root gets an empty name here.
      String resourceName = "";

      if (dv.getType() == PolicyPlugin.policyRootType)
           return getString("Policy_Top_Tree_Node_Name");
      else
         return  resourceName;
   }

   public static void sendMessage(int seqNum, int numSent, String message)
   {
      // The array carries seqNum and then numSent. The message is looked up through getString, so
      // it is a bundle key.
      int[] returnValues = new int[2];
      returnValues[0] = seqNum;
      returnValues[1] = numSent;
      ImaContext.getService().setArrayProperty(getString(message),returnValues);
   }

   public boolean isSelectable(ResourceTreeNode dv)
   {
      // The root node is disabled when the server protocol version is below 2. Every other node is
      // enabled.
      if (dv.getType() == PolicyPlugin.policyRootType &&
          ServerVersionRegistry.getMaxMajor() < 2)
      {
          return false;
      }
      return true;
   }

   /**
    * refresh the drop targets based on current view and permissions
    */
   public void onInitialize()
   {
      // Drop targets are added only with manage permission and removed otherwise, so a permission
      // change takes effect on the next call. When the host is inactive, the notification
      // subscription is dropped instead.
      if (getContext() != null && getContext().isAdmin())
      {
         boolean manageEnabled = ImaContext.getSettings().isVisible(MANAGE_PERMISSION);

         ImaContext.getSettings().getLayout().put(PolicyPlugin.policyRootType,
            (short)1, this);

         subscriber.query((short) 67, (short) 513);

         if (manageEnabled)
         {
            AdminMgr.addDragDropListener(dropTarget);
            AdminMgr.addDragDropListener(dragDropTarget);
         }
         else
         {
            AdminMgr.removeDragDropListener(dropTarget);
            AdminMgr.removeDragDropListener(dragDropTarget);
         }

         scheduleRefresh();
      }
      else
         subscriber.update((short) 67, (short) 513);
   }

   /**
    * starts loading the rules of type 67; the RuleLoadListener
    * is told when they are loaded.
    */
   private void scheduleRefresh()
   {
      // The load covers only the single id 67. The listener gets both this plugin and the loader.
      RuntimeZoneClient rule = new RuntimeZoneClient(this);
      RuleLoadListener listener = new RuleLoadListener(this, rule);
      Vector list = new Vector(1);
      Short item = new Short((short) 67);
      list.add(item);
      rule.changeZoneForHosts(listener, 0, list);
   }

   /**
    * add a child ResourceTreeNode under the given node for every policy that
    * has none yet
    */
   public boolean isEditable(final ResourceTreeNode droppedOn)
   {
      // Only policies with no existing ResourceTreeNode get a new node, so calling this again does not
      // duplicate nodes. userList stays null when nothing is selected.
      ResourceTreeNode[] addToUsers = AdminMgr.getSelectedObjects();
      Vector userList = null;
      if (addToUsers != null)
         userList = new Vector(addToUsers.length);

      droppedOn.setChildrenHidden(false);

      for (Iterator iter = policyList.iteratePolicies(); iter.hasNext(); )
      {
         PolicyBaseDetails row = (PolicyBaseDetails) iter.next();
         final HexId policy = row.getPolicyObject();

         if (AdminMgr.findObjectByUid(policy) == null)
         {
            final ResourceTreeNode dv = AdminMgr.newSelectionObject();
            dv.setFlags((short) 64);
            dv.setLeaf(true);
            dv.setTypeValue(policy);
            dv.setName(row.getName());
            dv.setType(PolicyPlugin.policyType);
            dv.managed = true;
            dv.setParentNode(droppedOn);
            PolicyTableRow policyRow = policyList.getPolicyView(policy);

            if (policyRow != null)
               policyRow.setPolicyItem(dv);

            if (addToUsers != null)
            {
               // A new node whose id matches a selected value is collected and passed to
               // AdminMgr.setSelectedObjectList after the loop. An empty list is never passed.
               for (int i = 0; i < addToUsers.length; i++)
               {
                  if (policy.equals(addToUsers[i].getTypeValue()))
                     userList.add(dv);
               }
            }
         }
      }

      if (userList != null && userList.size() != 0)
      {
         AdminMgr.setSelectedObjectList(userList);
      }
      // This always returns true, even when no node was added.
      return true;
   }

   /**
    * Get the children of this data value.
    */
   public Vector getEntries(ResourceTreeNode dv, short xxx)
   {
      // This returns null rather than an empty vector when there are no children, or when no
      // policy child has a table row.
      if (dv != null && dv.getChildren(false) != null)
      {
         Vector viewList = new Vector();
         Enumeration iter = dv.getChildren(false);

         while (iter.hasMoreElements())
         {
            ResourceTreeNode child = (ResourceTreeNode) iter.nextElement();

            if (child.getType() == PolicyPlugin.policyType)
            {
               PolicyTableRow row = policyList.getPolicyView(
                                 child.getTypeValue());

               if (row != null)
                  viewList.add(row);
            }
         }

         // Callers must handle null here, as an empty result is never returned.
         if (viewList.size() == 0)
            viewList = null;

         return viewList;
      }
      return null;
   }

   /**
    * register a newly added policy into the details table
    */
   public ReflectiveTableModel notifyDetailsTableRowAdded(ResourceTreeNode parent)
   {
      return policyList.getPolicyView(parent.getTypeValue());
   }

   /**
    * get a list of view providers for the given policy or policy setting.
    */
   public ComponentRegistry getViews(ResourceTreeNode theObject, int paneID)
   {
      ComponentRegistry list = new ComponentRegistry();

      Log
         .log(toString(),
            "GetViewList",
            "Entering... creating view list for object " +
            theObject.getName());

      if (theObject.getType() == PolicyPlugin.policyType ||
          theObject.getType() == PolicyPlugin.policySettingType)
      {
         PolicyPropertiesDocument doc;
         int viewMode = viewMode();
         boolean manageEnabled = ImaContext.getSettings().isVisible(MANAGE_PERMISSION);

         // check the data type of the selected ResourceTreeNode and display
         // either a properties document or filter document
         if (theObject.getType() == PolicyPlugin.policyType)
         {
            // Without manage permission, a policy opens in mode 1, the same mode viewMode() would
            // give. Setting nodes are always mode 1, whatever the permission.
            if (!manageEnabled)
               viewMode = 1;

            doc = new PolicyPropertiesDocument (
               theObject,
               policyList,
               userSession);
         }
         else
         {
            viewMode = 1;
            int deletes = 0;
            doc = new PolicyResultDialog(theObject,
                  policyList, userSession);
         }

         setWindowHandler(doc);

         // The icon table is static and built only once, on the first call that reaches here.
         // Later documents share it.
         if (toolbarIcons == null)
         {
            toolbarIcons = new Hashtable(5);
            toolbarIcons.put(TabItem.STATE_UNCHECKED,
            getImage("Resources/toolbar_enable.gif", ""));
            toolbarIcons.put(TabItem.STATE_PARTIAL,
            getImage("Resources/toolbar_disable.gif", ""));
            toolbarIcons.put(TabItem.STATE_CHECKED,
            getImage("Resources/policy16.gif", ""));
            toolbarIcons.put(TabItem.STATE_DISABLED,
            getImage("Resources/PolicyUnknown.gif", ""));
            toolbarIcons.put(TabItem.STATE_PENDING,
            getImage("Resources/PolicyFolder32.gif", ""));
            toolbarIcons.put(TabItem.STATE_ACTIVE,
            getImage("Resources/PolicyFolderWithStuff.gif", ""));
         }

         // The listener arguments differ by mode: 16 and 4 for mode 1, 21 otherwise.
         if (viewMode == 1)
            doc.setActionHandler(
               new ActionHandler(doc, 16, 4));
         else
            doc.setActionHandler(
               new ActionHandler(doc, 21));
         viewBuilder.applyRules(doc, list, viewMode, theObject);
         doc.AllViewsHaveBeenAdded();
      }
      else
      {
         Log.log(toString(),
         "GetViewList", "Not Interested");
         // A null list tells the caller that this plugin supplies no views for the object.
         list = null;
      }
      return list;
   }

   public boolean canAccess(ResourceTreeNode dv, int paneId)
   {
      // Policies accept drops only in pane 2. Settings accept drops in any pane.
      if (dv.getType() == policyType && paneId == 2)
         return true;

      if (dv.getType() == policySettingType)
         return true;

      return false;
   }

   /**
    * Get toolbar data for the ResourceTreeNode.
    */
   public ActionGroup getToolButtons(ResourceTreeNode theObject, int paneID)
   {
      if (ImaContext.getSettings().isVisible(VIEW_PERMISSION))
      {
         if (theObject.getType() == policyRootType)
         {
            return (PolicyActions.buildPolicyToolbar());
         }
         else if (theObject.getType() == policyType)
         {
            HexId policy = theObject.getTypeValue();

            // The move flags are held in PolicyActions rather than passed in, so they are set
            // before the build call. Move-up controls are off for the first policy and move-down
            // controls are off for the last.
            PolicyActions.setMoveToolbarItemsEnabled(!policyList.isAllAssigned(policy));
            PolicyActions.setMoveItemsEnabled(!policyList.isSingleAssigned(policy));
            return PolicyActions.buildPolicyToolbarWithSettings(theObject, policyList.isPolicyFlagged(policy));
         }
      }
      return null;
   }

   public ActionGroup getMultiSelectToolButtons(ResourceTreeNode [] theObjects, int paneId)
   {
      if (theObjects == null)
         return null;

      if (ImaContext.getSettings().isVisible(MANAGE_PERMISSION))
      {
         // Any element that is neither a root nor a policy gives null. An empty array passes the
         // loop and still returns the menu. Unlike the single-item form, this needs
         // MANAGE_PERMISSION.
         for (int i=0; i < theObjects.length; i++)
         {
            if ( theObjects[i].getType() != policyRootType &&
               theObjects[i].getType() != policyType)
            {
               return null;
            }
         }
         return(PolicyActions.buildPolicyToolbarBasic());
      }

      return null;
   }

   public ActionNode getActionMenu(ResourceTreeNode theObject, int paneID)
   {
      if (ImaContext.getSettings().isVisible(VIEW_PERMISSION))
      {
         if (theObject.getType() == policyRootType)
         {
            return (PolicyActions.buildPolicyMenu());
         }
         else if (theObject.getType() == policyType)
         {
            HexId policy = theObject.getTypeValue();

            PolicyActions.setMoveToolbarItemsEnabled(!policyList.isAllAssigned(policy));
            PolicyActions.setMoveItemsEnabled(!policyList.isSingleAssigned(policy));
            return PolicyActions.buildPolicyMenuWithSettings(theObject, policyList.isPolicyFlagged(policy));
         }
      }
      return null;
   }

   public ActionNode getMultiSelectActionMenu(ResourceTreeNode [] theObjects, int paneId)
   {
      if (theObjects == null)
         return null;

      if (ImaContext.getSettings().isVisible(MANAGE_PERMISSION))
      {
         for (int i=0; i < theObjects.length; i++)
         {
            if ( theObjects[i].getType() != policyRootType &&
               theObjects[i].getType() != policyType)
            {
               return null;
            }
         }
         return (PolicyActions.buildPolicyMenuSimple());
      }

      return null;
   }

   public ActionNode getNewMenu(ResourceTreeNode theObject, int paneID)
   {
      if (ImaContext.getSettings().isVisible(MANAGE_PERMISSION))
      {
         if (theObject.getType() == policyRootType ||
            theObject.getType() == policyType)
            return PolicyActions.buildNewPolicyMenu();
      }

      return null;
   }

   public ActionNode getMultiSelectNewMenu(ResourceTreeNode [] theObjects, int paneId)
   {
      if (theObjects == null)
         return null;

      if (ImaContext.getSettings().isVisible(MANAGE_PERMISSION))
      {
         for (int i=0; i < theObjects.length; i++)
         {
            if ( theObjects[i].getType() != policyRootType &&
               theObjects[i].getType() != policyType)
            {
               return null;
            }
         }

         return PolicyActions.buildNewPolicyMenu();
      }

      return null;
   }

   public ActionNode getPopupMenu(ResourceTreeNode folder)
   {
      // lastItem is recorded before the permission check, so it is set even when null is returned.
      // Type 118 is handled like the root.
      lastItem = folder;

      if (ImaContext.getSettings().isVisible(VIEW_PERMISSION))
      {
         if (policyRootType == folder.getType() ||
            118 == folder.getType())
         {
            return PolicyActions.buildCreatePolicyMenu();
         }
         else if (policyType == folder.getType())
         {
            HexId policy = folder.getTypeValue();
            PolicyActions.setMoveToolbarItemsEnabled(!policyList.isAllAssigned(policy));
            PolicyActions.setMoveItemsEnabled(!policyList.isSingleAssigned(policy));
            return PolicyActions.buildPolicyMenuWithToolbarMoves(folder, policyList.isPolicyFlagged(policy));
         }
      }

      return null;
   }

   public ActionNode getMultiSelectPopupMenu(ResourceTreeNode[] folders)
   {
      // lastItems is recorded before the null check, so a null argument clears it.
      lastItems = folders;

      if (folders == null)
         return null;

      if (ImaContext.getSettings().isVisible(MANAGE_PERMISSION))
      {
         for (int i=0; i < folders.length; i++)
         {
            if ( folders[i].getType() != policyRootType &&
               folders[i].getType() != policyType)
            {
               return null;
            }
         }

         return PolicyActions.buildShortcutMenu();
      }

      return null;
   }

   /**
    * Bring up a dialog asking for a new name and create a new policy
    * with that name.
    *
    * @param item the policy to rename, or null if a we are creating
    *        a policy.
    */
   public void createOrRenamePolicy(final ResourceTreeNode item)
   {
      final CreateRenamePolicyDocument doc =
         new CreateRenamePolicyDocument(item, policyList);

      setWindowHandler(doc);
      // The view gets true when item is null, which is the create case. A non-null item means
      // rename.
      CreateRenamePolicyView createView = new CreateRenamePolicyView((item == null));
      doc.addView(createView);

      ComponentItem generic;
      if (item == null)
      {
         generic = new ComponentItem(
                             this,
                             getString("Create_Policy_Title"),
                             createView, createView);
         generic.setKey("jatNewPolicy");
      }
      else
      {
         generic = new ComponentItem(
                             this,
                             getString("Rename_Policy_Title"),
                             createView, createView);
         generic.setKey("jatRenamePolicy");
      }

      generic.setPriority(1);
      generic.setValidator(doc.getActionHandler());
      generic.markDirty(true);

      doc.setDialog(generic);

      ImaContext.getService().showDialog(generic, item);
      generic = null;
   }

   /**
    * Delete a single policy.
    *
    * @param item Policy to delete
    */
   public void deletePolicy(final ResourceTreeNode item)
   {
      // Just put the item in a vector and call deletePolicies.
      Vector items = new Vector();
      items.add(item);
      confirmAndDelete(items);
   }

   /**
    * Delete multiple policies.
    *
    * @param items Array of policies to delete
    */
   public void deletePolicies(final ResourceTreeNode[] items)
   {
      // Put the items in a vector and call confirmAndDelete.
      Vector list = new Vector();
      for (int i = 0; i < items.length; i++)
      {
         list.add(items[i]);
      }
      confirmAndDelete(list);
   }

   /**
    * boilerplate method that validates the number of objects
    * for deletion and calls the delete action if all clear
    */
   private void confirmAndDelete(Vector items)
   {
      boolean okToDelete = false;

      // present a confirmation before allowing the deletion of a policy.
      if (items.size() != 0)
      {
         if (items.size() == 1)
         {
            ResourceTreeNode dv = (ResourceTreeNode)items.elementAt(0);
            String policyName;
            try
            {
               // If the policy is not found in policyList, the name held on the ResourceTreeNode is shown
               // instead.
               policyName = policyList.getPolicyEntry(dv.getTypeValue()).getName();
            }
            catch (NullPointerException err)
            {
               policyName = dv.getName();
            }

            if (ImaContext.getService().showConfirm(getString("ConfirmPolDelete") + " " + policyName + " " +
                    getString("ConfirmPolDelete2"),
                        getString("ConfirmPolDeleteTitle"), 0)
                           == 0)
            {
               okToDelete = true;
            }
         }
         else
         {
            if (ImaContext.getService().showConfirm(getString("ConfirmPolDelete3"),
                        getString("ConfirmPolDeleteTitle"), 0)
                           == 0)
            {
               okToDelete = true;
            }
         }
      }

      if (okToDelete)
      {
         String waitMessageNode;
         String waitTitleNode;
         if (items.size() > 1)
         {
            // These keys are looked up in the resource bundle exactly as spelled, so they must
            // match its entries.
            waitMessageNode = "Wait_Delete_Mulitple_Policies";
            waitTitleNode = "Wait_Delete_Mulitple_Policies_Title";
         }
         else
         {
            waitMessageNode = "Wait_Delete_One_Policy";
            waitTitleNode = "Wait_Delete_One_Policy_Title";
         }
         ProgressView pv = new ProgressView(waitMessageNode);

         DeletePolicyDocument doc = new DeletePolicyDocument(pv, items);
         doc.addView(pv);

         ComponentItem dlg = new ComponentItem(
                            this,
                            getString(waitTitleNode),
                            pv);

         dlg.setPriority(1);
         dlg.setStatus(32);
         dlg.markDirty(true);
         ImaContext.getService().showDialog(dlg, null);
      }
   }

   /**
    * Edit description of a single policy.
    *
    * @param item Policy to edit
    */
   public void editPolicyDescription(final ResourceTreeNode item)
   {
      final EditPolicyDescDocument doc =
         new EditPolicyDescDocument(item, policyList);

      setWindowHandler(doc);
      EditPolicyDescView dlgView = new EditPolicyDescView();
      doc.addView(dlgView);

      String title = item.toString() + " " + getString("Edit_Policy_Desc_Title");
      ComponentItem generic = new ComponentItem(
                                this,
                                title, dlgView, dlgView);
      generic.setPriority(1);
      generic.setValidator(doc.getActionHandler());
      generic.markDirty(true);
      generic.setKey("jatEditPolicyDesc");

      doc.setDialog(generic);
      ImaContext.getService().showDialog(generic, item);
      dlgView = null;
      generic = null;
   }

   public Object UpdatePolicyList(ImaEvent n)
   {
      Object obj = null;
      int action = 0;
      PolicyBaseDetails update = new PolicyBaseDetails();

      // A failed notification changes nothing. This method always returns null.
      if (n.readBfValue().isFailure())
         return obj;

      action = n.getExtraInfo();

      // the notification is parsed according to the server tier
      if (serverTier > 1)
      {
         try
         {
            update.readFrom(n, (short) 1);
         }
         catch (Exception ex)
         {
            if (action != 2)
            {
               // Create a runnable task and queue it
               RuleNotifyTask task = new RuleNotifyTask(this, update, action);
               taskQueue.getPolicyBaseDetails(task, update.getPolicyObject());
               return obj;
            }
         }
      }
      else if (serverTier > 0)
      {
         try
         {
            PolicyRecord2 record = new PolicyRecord2();
            record.readFrom(n, (short)1);
            update.copyFrom(record);
         }
         catch (Exception ex)
         {
            if (action != 2)
            {
               // Create a runnable task and queue it
               taskQueue.getPolicyBaseDetails(new RuleNotifyHandler(this, update, action), update.getPolicyObject());
               return obj;
            }
         }
      }
      else
      {
         // At tier 0 there is no try block, so a parse exception leaves this method and
         // HandleNotification is not called.
         PolicyRecord record = new PolicyRecord();
         record.readFrom(n, (short) 1);
         update.copyFrom(record);
      }

      policyList.HandleNotification(update, action);
      return obj;
   }

   /**
    * Refresh the policy list.
    *
    * @param item the empty branch used to request the refresh.
    */
   public void refreshPolicyList(ResourceTreeNode item)
   {
      // We don't really care where we're refreshing from since
      // the policylist is the same object no matter where we
      // are.
      policyList.refresh();
   }

   /**
    * Remove the policy nodes and clear the user list.
    */
   public void clearPolicies()
   {
      ResourceTreeNode currentDV = ImaContext.getService().getCurrentObject();
      if (currentDV != null)
      {
         if (currentDV.getType() == policyRootType)
            currentDV.removeAllChildren(false);
      }

      ResourceTreeNode policyFolder = AdminMgr.findObjectByName("Policies");
      if (policyFolder != null)
         policyFolder.removeAllChildren(false);
      Vector emptyUsers = new Vector();
      AdminMgr.setSelectedObjectList(emptyUsers);
   }

   /**
    * Copy a single policy.
    *
    * @param policy the policy to copy
    */
   public void copyPolicy(ResourceTreeNode policy)
   {
      // Just put the item in a vector and call copyPolicies.
      Vector items = new Vector();
      items.add(policy);
      confirmCopy(items);
   }

   /**
    * Copy multiple policies.
    *
    * @param policies the policies to copy
    */
   public void copyPolicies(ResourceTreeNode[] policies)
   {
      // Just put the item in a vector and call confirmCopy.
      Vector items = new Vector();
      for (int i = 0; i < policies.length; i++)
         items.add(policies[i]);
      confirmCopy(items);
   }

   /**
    * show a progress dialog and copy the given policies, unless a copy
    * is already in progress.
    */
   private void confirmCopy(Vector items)
   {
      // if the below flag is set to true, then a copy is already in progress and a popup has been displayed for progress.
      // just ignore this copy operation as it cannot yet be handled.
      synchronized (this)
      {
         // The flag is tested and set under the same lock, so when two copy requests arrive
         // together only one gets past this point. It stays true until setCopyInProgress clears
         // it. Until then every copy request returns here with no dialog and no message.
         if (copyInProgress == true)
            return;

         // set our flag
         copyInProgress = true;
      }

      // display a waiting dialog while the copy is happening
      String waitMessageNode;
      String waitTitleNode;
      if (items.size() > 1)
      {
         // These keys must match the bundle entries exactly as spelled.
         waitMessageNode = "Wait_Copy_Mulitple_Policies";
         waitTitleNode = "Wait_Copy_Mulitple_Policies_Title";
      }
      else
      {
         waitMessageNode = "Wait_Copy_One_Policy";
         waitTitleNode = "Wait_Copy_One_Policy_Title";
      }

      ProgressView pv = new ProgressView(waitMessageNode);
      CopyPolicyDocument doc = new CopyPolicyDocument(pv, items, policyList);

      ComponentItem dlg = new ComponentItem(
                                this,
                                getString(waitTitleNode),
                                pv);

      dlg.setPriority(1);
      dlg.setStatus(32);
      dlg.markDirty(true);

      // show the dialog later on the event dispatch thread
      SwingUtilities.invokeLater(new BackgroundPolicyTask(this, dlg));
      doc.addView(pv);
   }

   public void setPolicyEnabled(ResourceTreeNode item, boolean enabled)
   {
      final EnableDisablePolicyDocument doc =
         new EnableDisablePolicyDocument(item, policyList,
                                         enabled);

      setWindowHandler(doc);
      doc.execute();

      // The icon follows the requested state, set after the document has run.
      if (enabled == true)
         item.setPrimaryValue(enabledIcon);
      else
         item.setPrimaryValue(disabledIcon);
   }

   public PolicyUsersDocument createAssignmentModel(ResourceTreeNode dv)
   {
      return new PolicyUsersDocument(dv, policyList, userSession);
   }

   /**
    * Edit policy user assignment.
    *
    * @param item the policy to edit
    */
   public void editPolicySettings(final ResourceTreeNode item)
   {
      PolicySettingsView userView = new PolicySettingsView(viewMode());
      final PolicyUsersDocument doc =
         createAssignmentModel(item);

      doc.addView(userView);
      String title = item.toString() + " " +
         getString("Edit_Policy_Settings_Title");

      ComponentItem generic = new ComponentItem(
                                this,
                                title, userView,
                                null, doc.getActionHandler());
      generic.setPriority(1);
      generic.markDirty(true);
      generic.setKey("jatPolAssignUsers");

      // The document is registered after the dialog is set up and before it is shown.
      setWindowHandler(doc);
      doc.setDialog(generic);
      ImaContext.getService().showDialog(generic, null);
      userView = null;
      generic = null;
   }

   /**
    * Edit policy filter assignment.
    *
    * @param item the policy
    */
   public void editPolicyFilters(final ResourceTreeNode item)
   {
      // The class is loaded once and cached in the static viewClass field. A missing class becomes
      // a NoClassDefFoundError rather than a checked exception.
      final GenericDocumentDialog doc =
         new GenericDocumentDialog(getPolicyList(),

       viewClass == null ? (viewClass = PolicyPlugin.loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.FilterListPanel")) : viewClass);

      setWindowHandler(doc);
      FilterListPanel listPanel = new FilterListPanel(
                                         item, viewMode());

      doc.addView(listPanel);
      ComponentItem generic = new ComponentItem(
                                this,
                                item.toString() + " " + getBundleString("Policy_Filters"),
                                listPanel);
      generic.setPriority(1);
      generic.setValidator(new PolicyHelpKeyHandler(this,
                                                      listPanel, doc,
                                                      52));
      generic.markDirty(true);
      // The existing buttons are kept, and bits 1 and 0x20 are added to them.
      generic.setStatus(generic.getStatus() | 1 |
                        0x20);

      doc.setDialog(generic);
      // the policy's users edited on the Users page are part of this dialog too
      listPanel.getPolicyData().setDialog(generic);
      viewBuilder.addFilters(listPanel);
      ImaContext.getService().showDialog(generic, null);
   }

   /**
    * Based on access permissions, are we in
    * tabbed or single view mode?
    *
    * @return 2 if the user may manage policies, else 1
    */
   protected int viewMode()
   {
      // Mode 2 means the user may manage policies; mode 1 is read-only.
      boolean manageEnabled = ImaContext.getSettings().isVisible(MANAGE_PERMISSION);
      if (manageEnabled)
         return 2;
      else
         return 1;
   }

   public void moveUp(final ResourceTreeNode item, int count)
   {
      PolicyBaseDetails pvRow =
         policyList.getPolicyEntry(item.getTypeValue());
      // This clamps at position 1. For example, priority 3 moved up by 5 goes to 1, and priority 7
      // moved up by 2 goes to 5. The item must be found in policyList, or getPriority is called on
      // null.
      int newPos = pvRow.getPriority() <= count ? 1 :
         pvRow.getPriority() - count;
      moveTo(item, newPos);
   }

   /**
    * Move a policy to the top.
    *
    * @param item the policy to move
    */
   public void moveToTop(final ResourceTreeNode item)
   {
      moveTo(item, 1);
   }

   public void moveDown(final ResourceTreeNode item, int count)
   {
      PolicyBaseDetails pvRow =
         policyList.getPolicyEntry(item.getTypeValue());
      int newPos;
      // Past the end, the target is count + 1 when serverTier > 0 and count otherwise. With 10
      // policies, priority 9 moved down by 3 goes to 11 at tier 1 or higher, and to 10 at tier 0.
      // Priority 5 moved down by 2 goes to 7.
      if (pvRow.getPriority() + count > policyList.getPolicyCount())
      {
         if (serverTier > 0)
            newPos = policyList.getPolicyCount() + 1;
         else
            newPos = policyList.getPolicyCount();
      }
      else
         newPos = pvRow.getPriority() + count;
      moveTo(item, newPos);
   }

   /**
    * Move a policy to the bottom.
    *
    * @param item the policy to move
    */
   public void moveToBottom(final ResourceTreeNode item)
   {
      // This uses the same end position as moveDown: count + 1 on tier 1 or higher, count on tier
      // 0.
      if (serverTier > 0)
         moveTo(item, policyList.getPolicyCount() + 1);
      else
         moveTo(item, policyList.getPolicyCount());
   }

   /**
    * Move a policy to a desired position.
    *
    * @param item the policy to move
    * @param newPos the new position for the policy
    */
   private void moveTo(final ResourceTreeNode item, int newPos)
   {
      // just put the item in a vector and call moveItems
      Vector items = new Vector();
      items.add(item);
      moveItems(items, newPos);
   }

   /**
    * Move policies to a desired position.
    *
    * @param items the policies to move
    * @param newPos the new position for the policies
    */
   private void moveItems(Vector items, int newPos)
   {
      ChangePolicyPriorityDocument doc =
         new ChangePolicyPriorityDocument(
            items, policyList, newPos);

      doc.execute();
      return;
   }

   /**
    * Move policies to the position of the given policy.
    *
    * @param items the policies to move
    * @param value the policy whose position is used
    */
   private void moveItemsBy(Vector items, ResourceTreeNode value)
   {
      // The items take the current priority of the given policy, so they are placed at that
      // policy's position.
      PolicyBaseDetails tRow = policyList.getPolicyEntry(value.getTypeValue());
      moveItems(items, tRow.getPriority());
   }

   public String toString()
   {
      return "Policy Plugin";
   }

   public void onConnect(String newServer) {}

   public void onDisconnect(String newServer) {}

   public void onSuspend(String newServer) {}

   public void onResume(String newServer) {}

   /**
    * required by TableRowProvider implementation
    */
   public short getFlags(ResourceTreeNode dv)
   {
      return 3;
   }

   /**
    * required by TableRowProvider implementation
    */
   public int getDepth(ResourceTreeNode dv)
   {
      return 1;
   }

   /**
    * required by TableRowProvider implementation
    */
   public int[] getColumnOrder(ResourceTreeNode dv, short status)
   {
      return columnWidths;
   }

   public ReflectiveTableModel getDetailsRow(ResourceTreeNode dv)
   {
      // The row is always built for id 0 and the shared policyList, whatever dv is passed.
      return new PolicyTableRow(new HexId(0L), policyList);
   }

   /**
    * checks the server version required for the policy
    * nodes to be visible
    */
   public static boolean isPolicySupported()
   {
      // This is true if either feature 3 or feature 2 compares above zero.
      return ServerVersionRegistry.getMaxMinorLevel() > 3
            || ServerVersionRegistry.getMaxMinorLevel() > 2;
   }

   /**
    * checks for version 3.0 or greater, or policy support
    */
   public static boolean isVersion30OrLater()
   {
      int id = ServerVersionRegistry.compareVersions(ServerVersionRegistry.getMaxVersion(), "3.0");

      // This is also true below 3.0 when policies are supported.
      return ((id > 0) || (isPolicySupported()));
   }

   /**
    * utility method to check for the minimum version required
    */
   public static boolean isFeatureEnabled(int id)
   {
      switch (id)
      {
         // Id 0 is never enabled, and ids this switch does not list are always enabled.
         case 0:
            return false;
         case 1:
            return isPolicySupported();
         case 2:
            return isVersion30OrLater();
         default:
            return true;
      }
   }

   /**
    * static methods to be used by the internal listeners to complete their notification
    */
   static void moveItemsFor(final PolicyPlugin apm,
      final Vector movePolicies,
      final ResourceTreeNode policyValue)
   {
      apm.moveItemsBy(movePolicies, policyValue);
   }

   /**
    * convenience method of obtaining a handle to another objects policy list document
    */
   static PolicyListDocument2 getPolicyListFor(final PolicyPlugin apm)
   {
      return apm.policyList;
   }

   /**
    * This assigns the argument directly and returns the new value. Passing false allows copying
    * again; passing true blocks every further copy request in confirmCopy.
    */
   static boolean setCopyInProgress(final PolicyPlugin apm, boolean hasCompleted)
   {
      return apm.copyInProgress = hasCompleted;
   }

   /**
    * convenience method to return the named class
    */
   static Class loadClass(String clsName)
   {
      try
      {
         return Class.forName(clsName);
      }
      catch (ClassNotFoundException err)
      {
         throw new NoClassDefFoundError(err.getMessage());
      }
   }
}
