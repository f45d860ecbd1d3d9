package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.CMCPAL.ConnectionListener;
import com.pelvaro.ima.Ext.DnD.PluginDropTarget;
import com.pelvaro.ima.Ext.DnD.flavors.ItemArrayFlavor;
import com.pelvaro.ima.Ext.DnD.flavors.ItemFlavor;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.DialogInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuData;
import com.pelvaro.ima.Ext.Framework.DataTypes.Notification;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.SearchNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ToolbarData;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewList;
import com.pelvaro.ima.Ext.Framework.Tools.FrameworkServices;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceHelper;
import com.pelvaro.ima.Ext.Framework.Tools.Trace;
import com.pelvaro.ima.Ext.Framework.interfaces.ConsoleServices;
import com.pelvaro.ima.Ext.Framework.interfaces.SearchContainer;
import com.pelvaro.ima.Ext.Framework.interfaces.TableRowProvider;
import com.pelvaro.ima.Ext.Framework.notification.NotificationHandler;
import com.pelvaro.ima.Ext.Framework.notification.NotificationList;
import com.pelvaro.ima.Ext.Framework.plugin.PluginBase;
import com.pelvaro.ima.Ext.Framework.plugin.ViewListener;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersion;
import com.pelvaro.ima.Ext.RemoteAccessSAL.NotificationSubscriber;
import com.pelvaro.ima.Ext.RuntimeSAL.RuleLoader;
import com.pelvaro.ima.Ext.UserSAL.UserSession;
import com.pelvaro.ima.Ext.Widgets.icons.PropertyType;
import com.pelvaro.ima.Ext.Widgets.table.Row;
import com.pelvaro.ima.Ext.core.ExtendedPolicyRecord;
import com.pelvaro.ima.Ext.core.PolicyRecord;
import com.pelvaro.ima.Ext.core.PolicyRow;
import com.pelvaro.ima.Ext.core.PolicyUpdate;
import com.pelvaro.ima.Ext.core.TaskQueue;
import com.pelvaro.ima.Ext.dispatch.NotificationDispatcher;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.CreateRenamePolicyView;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.EditPolicyDescView;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicySettingsView;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyTableRow;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.ProgressView;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.a.u;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.SearchPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.documents.ChangePolicyPriorityDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.documents.CopyPolicyDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.documents.CreateRenamePolicyDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.documents.DeletePolicyDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.documents.EditPolicyDescDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.documents.EnableDisablePolicyDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.documents.GenericDocumentDialog;
import com.pelvaro.ima.Plugins.PolicyMgr.documents.PolicyListDocument2;
import com.pelvaro.ima.Plugins.PolicyMgr.documents.PolicyPropertiesDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.documents.PolicyResultDialog;
import com.pelvaro.ima.Plugins.PolicyMgr.documents.PolicySearchDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.documents.PolicyUsersDocument;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class PolicyPlugin extends PluginBase implements TableRowProvider, ConnectionListener
{
   private static final short policyRootType = 117;
   public static final short policyType = 402;
   public static final short policySettingType = 403;

   private int[] typeIds = new int[] { PolicyPlugin.policyRootType,
                               PolicyPlugin.policyType,
                               PolicyPlugin.policySettingType};

   // The one-and-only resource bundle for this package.
   private static ResourceBundle resources = null;
   // The DataValues last passed to getDetailInfo and getMultiDetailInfo.
   public static DataValue lastItem = null;
   public static DataValue[] lastItems = null;

   private static PolicyPlugin instance;
   private static ObjectId folderIcon;
   public static ObjectId enabledIcon;
   public static ObjectId disabledIcon;

   // queue and dispatcher for policy notifications
   public static TaskQueue taskQueue = null;
   public static NotificationDispatcher dispatcher = null;

   private PolicyListDocument2 policyList = null;
   private NotificationSubscriber subscriber;
   // UserSession object where the user model lives
   private UserSession userSession ;
   public static SearchPanel searchPanel;
   private PluginDropTarget dropTarget;
   private PluginDropTarget dragDropTarget ;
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
      resources = loadResourceBundle("Resources.bundle");

      // Tell PolicyActions.java where the resources are when it's 
      // needed for internationalization.
      PolicyActions.setResourceBundle(resources);

      taskQueue = new TaskQueue(this);
      dispatcher = new NotificationDispatcher(this);
      policyList =   new PolicyListDocument2();
      subscriber = new NotificationSubscriber(this);
      userSession = new UserSession(this);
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
      return (ResourceHelper.getString(resources, key, key));
   }

   /**
    * Get a String from the resources.
    */
   public static String getBundleString(String key)
   {
      return (ResourceHelper.getRawString(resources, key, key));
   }

   /**
    * Get an int from the resources.
    */
   public static int getInt(String key, int dflt)
   {
      return (ResourceHelper.getInt(resources, key, dflt));
   }

   /**
    * This function should returns an array intger array 
    * contaning the IDs of elements that are going to be displayed
    * in the contents view
    *
    * @return integer array
    */
   public int[] getTypeIds()
   {
      return typeIds;
   }

   /**
    * This returns numof columns that are going to be displayed in the contents view
    */
   public int getColumnCount()
   {
      return 4;
   }

   public int getFlags()
   {
      return 0;
   }

   public short GetID()
   {
      return 16416;
   }

   public void registerNotifications(NotificationList notifyList)
   {
      // The string names the UpdatePolicyList method on this object, so keep the two in step if
      // that method is renamed. The same pair, 67 and 513, is subscribed and unsubscribed in
      // refreshDragDrop.
      notifyList.add(NotificationHandler.create((short) 513, 67, this, "UpdatePolicyList"));
   }

   /**
    * initalize plugin - preload icons and setup DnD
    */
   public void initialize()
   {
      ImageIcon img = loadIcon("Resources/policy32.gif", "PolicyFolder");
      // An icon that fails to load leaves its field null, and getIcon then returns null for that
      // state.
      if (img != null)
         folderIcon = FrameworkServices.getConsole().registerIcon(img);

      img = loadIcon("Resources/policy32_enabled.gif", "EnabledPolicy");
      if (img != null)
         enabledIcon = FrameworkServices.getConsole().registerIcon(img);

      img = loadIcon("Resources/policy32_disabled.gif", "DisabledPolicy");
      if (img != null)
         disabledIcon = FrameworkServices.getConsole().registerIcon(img);

      ItemDropHandler dropHandler = new ItemDropHandler(this);
      dropTarget= new PluginDropTarget(dropHandler, PolicyPlugin.policyType);
      DataFlavor dragFlavors[] = new DataFlavor[] { ItemFlavor.forType(
                                             PolicyPlugin.policyType)};
      dropTarget.setFlavors(dragFlavors);
      dropTarget.setActions(DnDConstants.ACTION_COPY_OR_MOVE);

      ArrayDropHandler move = new ArrayDropHandler(this);
      dragDropTarget = new PluginDropTarget(move, PolicyPlugin.policyType);
      DataFlavor [] flavor = new DataFlavor[] { ItemArrayFlavor.forType(
                                         PolicyPlugin.policyType)};
      dragDropTarget.setFlavors(flavor);
      dragDropTarget.setActions(DnDConstants.ACTION_COPY_OR_MOVE);

      // Search 2 is reused if it exists and created otherwise. Either way the root type is added
      // and the query is reset.
      SearchContainer rootContainer = FrameworkServices.getSearchContainer();
      SearchNode newSearch = rootContainer.getSearch(2);

      if (newSearch == null)
      {
         newSearch = PolicySearchDocument.createSearch();
         rootContainer.addSearch(newSearch);
      }

      newSearch.addType(PolicyPlugin.policyRootType);
      newSearch.setQuery(PolicySearchDocument.createQuery());
   }

   /**
    * Get the icon that represent this data value.
    */
   public ObjectId getIcon(DataValue dv)
   {
      if (dv.getType() == PolicyPlugin.policyRootType)
      {
          return folderIcon;
      }
      else if (dv.getType() == PolicyPlugin.policyType)
      {
          ObjectId returnValue;
          // The enabled or disabled icon follows the state held in policyList, not a flag on the
          // DataValue. Types other than root and policy get null.
          if (policyList.isEnabled(dv.getId()))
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
   public String getDisplayName(DataValue dv)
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
      ConsoleServices sal = FrameworkServices.getConsole();
      sal.sendMessage(sal.getMessageTarget(), getString(message),returnValues);
   }

   public boolean isEnabled(DataValue dv)
   {
      // The root node is disabled when the server protocol version is below 2. Every other node is
      // enabled.
      if (dv.getType() == PolicyPlugin.policyRootType &&
          ServerVersion.getProtocolVersion() < 2)
      {
          return false;
      }
      return true;
   }

   /**
    * refresh the drop targets based on current view and permissions
    */
   public void refreshDragDrop()
   {
      // Drop targets are added only with manage permission and removed otherwise, so a permission
      // change takes effect on the next call. When the host is inactive, the notification
      // subscription is dropped instead.
      if (host != null && host.isActive())
      {
         boolean manageEnabled = FrameworkServices.getContext().hasPermission(MANAGE_PERMISSION);

         FrameworkServices.getContext().getTimers().schedule(PolicyPlugin.policyRootType,
            (short)1, this);

         subscriber.subscribe((short) 67, (short) 513);

         if (manageEnabled)
         {
            AdminManager.addDropTarget(dropTarget);
            AdminManager.addDropTarget(dragDropTarget);
         }
         else
         {
            AdminManager.removeDropTarget(dropTarget);
            AdminManager.removeDropTarget(dragDropTarget);
         }

         scheduleRefresh();
      }
      else
         subscriber.unsubscribe((short) 67, (short) 513);
   }

   /**
    * starts loading the rules of type 67; the RuleLoadListener
    * is told when they are loaded.
    */
   private void scheduleRefresh()
   {
      // The load covers only the single id 67. The listener gets both this plugin and the loader.
      RuleLoader rule = new RuleLoader(this);
      RuleLoadListener listener = new RuleLoadListener(this, rule);
      Vector list = new Vector(1);
      Short item = new Short((short) 67);
      list.add(item);
      rule.load(listener, 0, list);
   }

   /**
    * add a child DataValue under the given node for every policy that
    * has none yet
    */
   public boolean addPolicyEntries(final DataValue droppedOn)
   {
      // Only policies with no existing DataValue get a new node, so calling this again does not
      // duplicate nodes. userList stays null when nothing is selected.
      DataValue[] addToUsers = AdminManager.getSelectedValues();
      Vector userList = null;
      if (addToUsers != null)
         userList = new Vector(addToUsers.length);

      droppedOn.setExpanded(true);

      for (Iterator iter = policyList.iterator(); iter.hasNext(); )
      {
         PolicyRow row = (PolicyRow) iter.next();
         final ObjectId policy = row.getId();

         if (AdminManager.findDataValue(policy) == null)
         {
            final DataValue dv = AdminManager.createDataValue();
            dv.setFlags((short) 64);
            dv.setHasChildren(false);
            dv.setProviderId((short)67);
            dv.setId(policy);
            dv.setName(row.getName());
            dv.setType(PolicyPlugin.policyType);
            dv.showInTable = true;
            dv.draggable = true;
            dv.setParent(droppedOn);
            PolicyTableRow policyRow = policyList.getTableRow(policy);

            if (policyRow != null)
               policyRow.setDataValue(dv);

            if (addToUsers != null)
            {
               // A new node whose id matches a selected value is collected and passed to
               // AdminManager.addUsers after the loop. An empty list is never passed.
               for (int i = 0; i < addToUsers.length; i++)
               {
                  if (policy.equals(addToUsers[i].getId()))
                     userList.add(dv);
               }
            }
         }
      }

      if (userList != null && userList.size() != 0)
      {
         AdminManager.addUsers(userList);
      }
      // This always returns true, even when no node was added.
      return true;
   }

   /**
    * Get the children of this data value.
    */
   public Vector getChildViews(DataValue dv, short xxx)
   {
      // This returns null rather than an empty vector when there are no children, or when no
      // policy child has a table row.
      if (dv != null && dv.getChildren(false) != null)
      {
         Vector viewList = new Vector();
         Enumeration iter = dv.getChildren(false);

         while (iter.hasMoreElements())
         {
            DataValue child = (DataValue) iter.nextElement();

            if (child.getType() == PolicyPlugin.policyType)
            {
               PolicyTableRow row = policyList.getTableRow(
                                 child.getId());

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
   public Row notifyDetailsTableRowAdded(DataValue parent)
   {
      return policyList.getTableRow(parent.getId());
   }

   /**
    * get a list of view providers for the given policy or policy setting.
    */
   public ViewList getViewList(DataValue theObject, int paneID)
   {
      ViewList list = new ViewList();

      Trace
         .log("Entering... creating view list for object " +
            theObject.getName(),
            toString(),
            "GetViewList");

      if (theObject.isType(PolicyPlugin.policyType) ||
          theObject.isType(PolicyPlugin.policySettingType))
      {
         PolicyPropertiesDocument doc;
         int viewMode = viewMode();
         boolean manageEnabled = FrameworkServices.getContext().hasPermission(MANAGE_PERMISSION);

         // check the data type of the selected DataValue and display
         // either a properties document or filter document
         if (theObject.isType(PolicyPlugin.policyType))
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

         registerDocument(doc);

         // The icon table is static and built only once, on the first call that reaches here.
         // Later documents share it.
         if (toolbarIcons == null)
         {
            toolbarIcons = new Hashtable(5);
            toolbarIcons.put(PropertyType.ENABLE_ICON,
            loadIcon("Resources/toolbar_enable.gif", ""));
            toolbarIcons.put(PropertyType.DISABLE_ICON,
            loadIcon("Resources/toolbar_disable.gif", ""));
            toolbarIcons.put(PropertyType.POLICY_ICON,
            loadIcon("Resources/policy16.gif", ""));
            toolbarIcons.put(PropertyType.UNKNOWN_ICON,
            loadIcon("Resources/PolicyUnknown.gif", ""));
            toolbarIcons.put(PropertyType.FOLDER_ICON,
            loadIcon("Resources/PolicyFolder32.gif", ""));
            toolbarIcons.put(PropertyType.FOLDER_WITH_CONTENT_ICON,
            loadIcon("Resources/PolicyFolderWithStuff.gif", ""));
         }

         // The listener arguments differ by mode: 16 and 4 for mode 1, 21 otherwise.
         if (viewMode == 1)
            doc.addViewListener(
               new ViewListener(doc, 16, 4));
         else
            doc.addViewListener(
               new ViewListener(doc, 21));
         viewBuilder.applyRules(doc, list, viewMode, theObject);
         doc.AllViewsHaveBeenAdded();
      }
      else
      {
         Trace.log("Not Interested", toString(),
         "GetViewList");
         // A null list tells the caller that this plugin supplies no views for the object.
         list = null;
      }
      return list;
   }

   public boolean supportsDrop(DataValue dv, int paneId)
   {
      // Policies accept drops only in pane 2. Settings accept drops in any pane.
      if (dv.isType(policyType) && paneId == 2)
         return true;

      if (dv.isType(policySettingType))
         return true;

      return false;
   }

   /**
    * Get toolbar data for the DataValue.
    */
   public ToolbarData getDetailData(DataValue theObject, int paneID)
   {
      if (FrameworkServices.getContext().hasPermission(VIEW_PERMISSION))
      {
         if (theObject.getType() == policyRootType)
         {
            return (PolicyActions.buildPolicyToolbar());
         }
         else if (theObject.getType() == policyType)
         {
            ObjectId policy = theObject.getId();

            // The move flags are held in PolicyActions rather than passed in, so they are set
            // before the build call. Move-up controls are off for the first policy and move-down
            // controls are off for the last.
            PolicyActions.setMoveToolbarItemsEnabled(!policyList.isFirst(policy));
            PolicyActions.setMoveItemsEnabled(!policyList.isLast(policy));
            return PolicyActions.buildPolicyToolbarWithSettings(theObject, policyList.isEnabled(policy));
         }
      }
      return null;
   }

   public ToolbarData getMultiDetailData(DataValue [] theObjects, int paneId)
   {
      if (theObjects == null)
         return null;

      if (FrameworkServices.getContext().hasPermission(MANAGE_PERMISSION))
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

   public MenuData getTableData(DataValue theObject, int paneID)
   {
      if (FrameworkServices.getContext().hasPermission(VIEW_PERMISSION))
      {
         if (theObject.getType() == policyRootType)
         {
            return (PolicyActions.buildPolicyMenu());
         }
         else if (theObject.getType() == policyType)
         {
            ObjectId policy = theObject.getId();

            PolicyActions.setMoveToolbarItemsEnabled(!policyList.isFirst(policy));
            PolicyActions.setMoveItemsEnabled(!policyList.isLast(policy));
            return PolicyActions.buildPolicyMenuWithSettings(theObject, policyList.isEnabled(policy));
         }
      }
      return null;
   }

   public MenuData getMultiTableData(DataValue [] theObjects, int paneId)
   {
      if (theObjects == null)
         return null;

      if (FrameworkServices.getContext().hasPermission(MANAGE_PERMISSION))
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

   public MenuData getExtraData(DataValue theObject, int paneID)
   {
      if (FrameworkServices.getContext().hasPermission(MANAGE_PERMISSION))
      {
         if (theObject.getType() == policyRootType ||
            theObject.getType() == policyType)
            return PolicyActions.buildNewPolicyMenu();
      }

      return null;
   }

   public MenuData getMultiExtraData(DataValue [] theObjects, int paneId)
   {
      if (theObjects == null)
         return null;

      if (FrameworkServices.getContext().hasPermission(MANAGE_PERMISSION))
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

   public MenuData getDetailInfo(DataValue folder)
   {
      // lastItem is recorded before the permission check, so it is set even when null is returned.
      // Type 118 is handled like the root.
      lastItem = folder;

      if (FrameworkServices.getContext().hasPermission(VIEW_PERMISSION))
      {
         if (policyRootType == folder.getType() ||
            118 == folder.getType())
         {
            return PolicyActions.buildCreatePolicyMenu();
         }
         else if (policyType == folder.getType())
         {
            ObjectId policy = folder.getId();
            PolicyActions.setMoveToolbarItemsEnabled(!policyList.isFirst(policy));
            PolicyActions.setMoveItemsEnabled(!policyList.isLast(policy));
            return PolicyActions.buildPolicyMenuWithToolbarMoves(folder, policyList.isEnabled(policy));
         }
      }

      return null;
   }

   public MenuData getMultiDetailInfo(DataValue[] folders)
   {
      // lastItems is recorded before the null check, so a null argument clears it.
      lastItems = folders;

      if (folders == null)
         return null;

      if (FrameworkServices.getContext().hasPermission(MANAGE_PERMISSION))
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
   public void createOrRenamePolicy(final DataValue item)
   {
      final CreateRenamePolicyDocument doc =
         new CreateRenamePolicyDocument(item, policyList);

      registerDocument(doc);
      // The view gets true when item is null, which is the create case. A non-null item means
      // rename.
      CreateRenamePolicyView createView = new CreateRenamePolicyView((item == null));
      doc.setView(createView);

      DialogInfo generic;
      if (item == null)
      {
         generic = new DialogInfo(
                             this,
                             getString("Create_Policy_Title"),
                             createView, createView);
         generic.setHelpTopic("jatNewPolicy");
      }
      else
      {
         generic = new DialogInfo(
                             this,
                             getString("Rename_Policy_Title"),
                             createView, createView);
         generic.setHelpTopic("jatRenamePolicy");
      }

      generic.setSize(1);
      generic.setDialogListener(doc.getDialogListener());
      generic.setModal(true);

      doc.setDialog(generic);

      FrameworkServices.getConsole().showDialog(generic, item);
      generic = null;
   }

   /**
    * Delete a single policy.
    *
    * @param item Policy to delete
    */
   public void deletePolicy(final DataValue item)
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
   public void deletePolicies(final DataValue[] items)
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
            DataValue dv = (DataValue)items.elementAt(0);
            String policyName;
            try
            {
               // If the policy is not found in policyList, the name held on the DataValue is shown
               // instead.
               policyName = policyList.findPolicy(dv.getId()).getName();
            }
            catch (NullPointerException err)
            {
               policyName = dv.getName();
            }

            if (FrameworkServices.getConsole().showConfirmDialog(getString("ConfirmPolDelete") + " " + policyName + " " +
                    getString("ConfirmPolDelete2"),
                        getString("ConfirmPolDeleteTitle"), 0)
                           == 0)
            {
               okToDelete = true;
            }
         }
         else
         {
            if (FrameworkServices.getConsole().showConfirmDialog(getString("ConfirmPolDelete3"),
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
         doc.setView(pv);

         DialogInfo dlg = new DialogInfo(
                            this,
                            getString(waitTitleNode),
                            pv);

         dlg.setSize(1);
         dlg.setButtons(32);
         dlg.setModal(true);
         FrameworkServices.getConsole().showDialog(dlg, null);
      }
   }

   /**
    * Edit description of a single policy.
    *
    * @param item Policy to edit
    */
   public void editPolicyDescription(final DataValue item)
   {
      final EditPolicyDescDocument doc =
         new EditPolicyDescDocument(item, policyList);

      registerDocument(doc);
      EditPolicyDescView dlgView = new EditPolicyDescView();
      doc.setView(dlgView);

      String title = item.toString() + " " + getString("Edit_Policy_Desc_Title");
      DialogInfo generic = new DialogInfo(
                                this,
                                title, dlgView, dlgView);
      generic.setSize(1);
      generic.setDialogListener(doc.getDialogListener());
      generic.setModal(true);
      generic.setHelpTopic("jatEditPolicyDesc");

      doc.setDialog(generic);
      FrameworkServices.getConsole().showDialog(generic, item);
      dlgView = null;
      generic = null;
   }

   public Object UpdatePolicyList(Notification n)
   {
      Object obj = null;
      int action = 0;
      PolicyUpdate update = new PolicyUpdate();

      // A failed notification changes nothing. This method always returns null.
      if (n.getResult().failed())
         return obj;

      action = n.getAction();

      // the notification is parsed according to the server tier
      if (serverTier > 1)
      {
         try
         {
            update.parse(n, (short) 1);
         }
         catch (Exception ex)
         {
            if (action != 2)
            {
               // Create a runnable task and queue it
               RuleNotifyTask task = new RuleNotifyTask(this, update, action);
               taskQueue.queueUpdate(task, update.getKey());
               return obj;
            }
         }
      }
      else if (serverTier > 0)
      {
         try
         {
            ExtendedPolicyRecord record = new ExtendedPolicyRecord();
            record.parse(n, (short)1);
            update.setExtendedRecord(record);
         }
         catch (Exception ex)
         {
            if (action != 2)
            {
               // Create a runnable task and queue it
               taskQueue.queueLegacyUpdate(new RuleNotifyHandler(this, update, action), update.getKey());
               return obj;
            }
         }
      }
      else
      {
         // At tier 0 there is no try block, so a parse exception leaves this method and
         // HandleNotification is not called.
         PolicyRecord record = new PolicyRecord();
         record.parse(n, (short) 1);
         update.setRecord(record);
      }

      policyList.HandleNotification(update, action);
      return obj;
   }

   /**
    * Refresh the policy list.
    *
    * @param item the empty branch used to request the refresh.
    */
   public void refreshPolicyList(DataValue item)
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
      DataValue currentDV = FrameworkServices.getConsole().getSelectedDataValue();
      if (currentDV != null)
      {
         if (currentDV.getType() == policyRootType)
            AdminManager.removeChildren(currentDV);
      }

      AdminManager.clearPolicyNodes();
      Vector emptyUsers = new Vector();
      AdminManager.setUsers(emptyUsers);
   }

   /**
    * Copy a single policy.
    *
    * @param policy the policy to copy
    */
   public void copyPolicy(DataValue policy)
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
   public void copyPolicies(DataValue[] policies)
   {
      // Just put the item in a vector and call confirmCopies.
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
      doc.setView(pv);

      DialogInfo dlg = new DialogInfo(
                                this,
                                getString(waitTitleNode),
                                pv);

      dlg.setSize(1);
      dlg.setButtons(32);
      dlg.setModal(true);

      // show the dialog later on the event dispatch thread
      SwingUtilities.invokeLater(new BackgroundPolicyTask(this, dlg));
   }

   public void setEnabledIcon(DataValue item, boolean enabled)
   {
      final EnableDisablePolicyDocument doc =
         new EnableDisablePolicyDocument(item, policyList,
                                         enabled);

      registerDocument(doc);
      doc.execute();

      // The icon follows the requested state, set after the document has run.
      if (enabled == true)
         item.setIcon(enabledIcon);
      else
         item.setIcon(disabledIcon);
   }

   public PolicyUsersDocument createAssignmentModel(DataValue dv)
   {
      return new PolicyUsersDocument(dv, policyList, userSession);
   }

   /**
    * Edit policy user assignment.
    *
    * @param item the policy to edit
    */
   public void editPolicySettings(final DataValue item)
   {
      PolicySettingsView userView = new PolicySettingsView(viewMode());
      final PolicyUsersDocument doc =
         createAssignmentModel(item);

      doc.setView(userView);
      String title = item.toString() + " " +
         getString("Edit_Policy_Settings_Title");

      DialogInfo generic = new DialogInfo(
                                this,
                                title, userView,
                                null, doc.getDialogListener());
      generic.setSize(1);
      generic.setModal(true);
      generic.setHelpTopic("jatPolAssignUsers");

      // The document is registered after the dialog is set up and before it is shown.
      registerDocument(doc);
      doc.setDialog(generic);
      FrameworkServices.getConsole().showDialog(generic, null);
      userView = null;
      generic = null;
   }

   /**
    * Edit policy filter assignment.
    *
    * @param item the policy
    */
   public void editPolicyFilters(final DataValue item)
   {
      // The class is loaded once and cached in the static viewClass field. A missing class becomes
      // a NoClassDefFoundError rather than a checked exception.
      final GenericDocumentDialog doc =
         new GenericDocumentDialog(getPolicyList(),

       viewClass == null ? (viewClass = PolicyPlugin.loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.a.u")) : viewClass);

      registerDocument(doc);
      u listPanel = new u(
                                         item, viewMode());

      doc.setView(listPanel);
      DialogInfo generic = new DialogInfo(
                                this,
                                item.toString() + " " + getBundleString("Policy_Filters"),
                                listPanel);
      generic.setSize(1);
      generic.setHelpHandler(new PolicyHelpKeyHandler(this,
                                                      listPanel, doc,
                                                      52));
      generic.setModal(true);
      // The existing buttons are kept, and bits 1 and 0x20 are added to them.
      generic.setButtons(generic.getButtons() | 1 |
                        0x20);

      doc.setDialog(generic);
      viewBuilder.addFilters(listPanel);
      FrameworkServices.getConsole().showDialog(generic, null);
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
      boolean manageEnabled = FrameworkServices.getContext().hasPermission(MANAGE_PERMISSION);
      if (manageEnabled)
         return 2;
      else
         return 1;
   }

   public void moveUp(final DataValue item, int count)
   {
      PolicyRow pvRow =
         (PolicyRow) policyList.findPolicy(item.getId());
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
   public void moveToTop(final DataValue item)
   {
      moveTo(item, 1);
   }

   public void moveDown(final DataValue item, int count)
   {
      PolicyRow pvRow =
         (PolicyRow) policyList.findPolicy(item.getId());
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
   public void moveToBottom(final DataValue item)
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
   private void moveTo(final DataValue item, int newPos)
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
   private void moveItemsBy(Vector items, DataValue value)
   {
      // The items take the current priority of the given policy, so they are placed at that
      // policy's position.
      PolicyRecord tRow = (PolicyRecord)policyList.findPolicy(value.getId());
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
   public short getCellType(DataValue dv)
   {
      return 3;
   }

   /**
    * required by TableRowProvider implementation
    */
   public int getColumnSpan(DataValue dv)
   {
      return 1;
   }

   /**
    * required by TableRowProvider implementation
    */
   public int[] getColumnWidths(DataValue dv, short status)
   {
      return columnWidths;
   }

   public Row createPolicyView(DataValue dv)
   {
      // The row is always built for id 0 and the shared policyList, whatever dv is passed.
      return new PolicyTableRow(new ObjectId(0L), policyList);
   }

   /**
    * checks the server version required for the policy
    * nodes to be visible
    */
   public static boolean isPolicySupported()
   {
      // This is true if either feature 3 or feature 2 compares above zero.
      return ServerVersion.compareFeature(3, false) > 0
            || ServerVersion.compareFeature(2, false) > 0;
   }

   /**
    * checks for version 3.0 or greater, or policy support
    */
   public static boolean isVersion30OrLater()
   {
      int id = ServerVersion.compareVersion("3.0", false);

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
      final DataValue policyValue)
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
