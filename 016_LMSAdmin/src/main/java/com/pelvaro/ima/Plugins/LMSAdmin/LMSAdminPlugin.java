/*
 * Connects an administration console to the load-evaluator service. It subscribes to
 * notifications, builds tree items and menus for evaluators, and sends create, modify, delete,
 * attach and settings requests. Replies arrive in compare, which masks the event id with 0x7fff
 * and routes it to one reply handler. Senders and handlers share the evaluators, rules, views and
 * allServers vectors and the batch-deletion fields. A refresh runs as a chain: requestEvaluators,
 * enumRulesReply, commitEvaluators, enumEvaluatorsReply, then loadEvaluator and loadObjectReply
 * for each evaluator, so rules are known before evaluator rules are matched by name. The enabled
 * flag gates every menu and toolbar builder.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.CMCPAL.PageProvider;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.callbacks.UserInfo;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.LMS.Evaluator;
import com.pelvaro.ima.Ext.LMS.LicenseItem;
import com.pelvaro.ima.Ext.LMS.ServerEntry;
import com.pelvaro.ima.Ext.LMSRules.RuleBase;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

// This is the install point of the LMS admin plugin class
//
public class LMSAdminPlugin extends EventPlugin implements PropertyChangeListener, Scorer, PageProvider
{
    /**
     * Built in the constructor with a reference to this plugin; the menu, toolbar and popup
     * builders, enable and disable all take their actions and tasks from it.
     */
    private LmsActionFactory actionFactory;
    
    public String toString() { return "LMSAdminPlugin"; }
    
    /**
     * Fixed values reported to the framework: this ID, priority 30 and version 1.2; none of them
     * depend on state.
     */
    public short GetID()
    {
        return 16396;
    }
    
    public int getPriority()
    {
        return 30;
    }
    
    public int getMajorVersion()
    {
        return 1;
    }
    
    public int getMinorVersion()
    {
        return 2;
    }
    
    /**
     * Gates all six menu and toolbar builders; enable sets it and disable clears it, and both are
     * reached from farm notifications, farm replies and connection teardown.
     */
    private boolean enabled = false;
    
    /**
     * Read from the factory's panel states in onInitialize for an admin connection; isLicensed
     * only reports it.
     */
    private boolean licensed = false;
    
    /**
     * Loaded in onStart; while it is null, translate returns keys unchanged.
     */
    private ResourceBundle resources;
    
    /**
     * Filled in the constructor with 900 and 5, values the tree checks below test with hasValue;
     * returned as the primary types.
     */
    private int[] sizeLimits;
    
    /**
     * Holds 9, 12, 25 and 294; the first three are values the menu builders test with hasValue.
     */
    private int [] sizeOptions;
    
    /**
     * Tree icon resolved through the toolkit in the constructor; it stays null when the image
     * cannot be loaded, and getRecord then returns null for every item.
     */
    private HexId icon;
    
    public boolean isLicensed(){
        return licensed;
    }
    
    /**
     * Null until onStart has loaded the bundle.
     */
    public ResourceBundle getResourceBundle(){
        return resources;
    }
    
    /**
     * Both getters return the arrays themselves, so a caller that writes into them changes what
     * later calls see.
     */
    public int[] getPrimaryTypes(){ return sizeLimits; }
    
    public int [] getSecondaryTypes(){ return sizeOptions; }
    
    // States that keep track of load evaluators
    private Vector evaluators = new Vector();
    /**
     * Rule entries rebuilt by enumRulesReply; loadObjectReply looks up each incoming rule name
     * here.
     */
    private Vector rules = new Vector();
    /**
     * Counts removal replies in a batch delete; deleteEvaluators resets it to 0 and
     * removeEvaluatorsReply compares it with evaluatorsToDelete.length.
     */
    private int replyCount;
    /**
     * Non-success results of the current batch; read once every reply is in, to pick the error
     * message.
     */
    private Vector pendingResults = new Vector();
    /**
     * Non-null only while a batch delete runs; compare uses this to send removal replies to
     * removeEvaluatorsReply instead of removeEvaluatorReply.
     */
    private Evaluator[] evaluatorsToDelete = null;
    /**
     * Progress panel and wait dialog of a batch delete; the panel is advanced per reply and the
     * dialog closed after the last reply.
     */
    private ProgressPanel deleteProgress = null;
    private ComponentItem deleteWaitDialog;
    
    /**
     * Both return the live vectors that the reply handlers rebuild, not copies.
     */
    public Vector getEvaluators() { return evaluators; }
    public Vector getRules() { return rules; }
    
    private Vector views = new Vector();  // Contains load evaluator UI nodes
    private Vector allServers = new Vector();  // Contains all servers and state
    static int instanceCount = -1;
    
    /**
     * Both stay -1 until getLMSSettingsReply stores clamped values; showSettingsDialog passes them
     * to the settings panel.
     */
    private int loadLimit = -1;
    private int pollInterval = -1;
    public int getLoadLimit() { return loadLimit; }
    
    // Error codes passed from the routers
    final int errorCannotDeleteDefault = -2146369274;  // Cannot delete default LE
    /**
     * These codes are compared with reply result values to pick the message key shown to the user,
     * in single and batch handlers alike.
     */
    final int errorEvaluatorInUse = -2146369273;       // Cannot delete LE in use
    final int errorDuplicateName = -2146369275;        // Duplicate LE name
    
    // Node ID of Evaluator
    public final static short EVALUATOR_TYPE = 5;
    
    final static short OPTION_ONE = 1;
    final static short OPTION_TWO = 2;
    final static short OPTION_THREE = 3;
    
    /**
     * Parent under which evaluator items are hung; isEditable sets it, and enumEvaluatorsReply and
     * the removal replies add and remove children under it.
     */
    private ResourceTreeNode selectedObject = null;     // last selected leaf item
    private ResourceTreeNode pendingSelection = null;
    
    // Report panel
    private ReportPanel usageReports = null;
    
    public CacheState settingsModel = null;  // model for cached data
    
    static final int ERROR_STATUS = -2147483603;

    /**
     * Resources are not loaded yet here, so getText returns plain keys until onStart runs.
     */
    public LMSAdminPlugin()
    {
        super();
        settingsModel = new CacheState();
        sizeLimits = new int [2];
        sizeLimits[0] = 900;
        sizeLimits[1] = 5;
        sizeOptions = new int [4];
        sizeOptions[0] = 9;
        sizeOptions[1] = 12;
        sizeOptions[2] = 25;
        sizeOptions[3] = 294;
        actionFactory = new LmsActionFactory(this);
        // getImage may return null, in which case icon is left null.
        ImageIcon tempIcon = getImage("Resources/lmparentlg.gif", "Load Manager");
        if (tempIcon != null)
            icon = getToolkit().findObjectFor(tempIcon);
    }
    
    /**
     * Must run before translated text is needed; the registration makes propertyChange receive
     * selection changes from the admin manager.
     */
    public void onStart()
    {
        // Load resources
        resources = getResourceBundle("Resources.bundle");
        // Listen for selection changes
        AdminMgr.addPropertyChangeListener(this);
    }
    
    /**
     * Every tree item gets the same icon, whatever its kind.
     */
    public HexId getRecord(ResourceTreeNode item)
    {
        return icon;
    }
    
    /**
     * Each string matches the name of a handler method in this class; keep both in step when
     * renaming. The same nine ids are subscribed and unsubscribed on the channel in
     * onInitialize.
     */
    public void setWindowHandler(EventMappingList registry)
    {
        // License NAPI call
        registry.addMapping(EventMapping.create((short) 515,
                17, this, "LicenseChangeNotification"));
        // License on farm state NAPI call
        registry.addMapping(EventMapping.create((short) 517,
                17, this, "licenseChangeOnFarmNotification"));
        // Load evaluator NAPI calls
        registry.addMapping(EventMapping.create((short) 519,
                17, this, "loadEvaluatorChangedNotification"));
        registry.addMapping(EventMapping.create((short) 526,
                17, this, "loadEvaluatorNewNotification"));
        registry.addMapping(EventMapping.create((short) 520,
                17, this, "loadEvaluatorDeletedNotification"));
        registry.addMapping(EventMapping.create((short) 521,
                17, this, "loadEvaluatorAttachedNotification"));
        registry.addMapping(EventMapping.create((short) 522,
                17, this, "loadEvaluatorDetachedNotification"));
        // 783 and 784 carry lists of server ids that flip entries of allServers through
        // updateServerState.
        registry.addMapping(EventMapping.create((short) 783,
                17, this, "enableServersNotification"));
        registry.addMapping(EventMapping.create((short) 784,
                17, this, "disableServersNotification"));
    }
    
    /**
     * Any state other than a non-null admin connection takes the teardown path, which removes the
     * same nine subscriptions.
     */
    public void onInitialize() throws Exception
    {
        UserInfo connectionState = getContext();
        RemoteAccessClient channel = new RemoteAccessClient(this);
        // On connect, the license flag is read, rules are requested and the nine ids from
        // setWindowHandler are subscribed on the channel. The server list is then requested
        // and the evaluators refreshed.
        if (connectionState != null && connectionState.isAdmin())
        {
            // The license flag comes from the factory's panel state array at index 42.
            licensed = getFactory().getPanelStates()[42];
            requestRules();
            channel.queryWithMode((short) 17, (short) 515, 2);
            channel.queryWithMode((short) 17, (short) 517, 2);
            channel.queryWithMode((short) 17, (short) 519, 2);
            channel.queryWithMode((short) 17, (short) 520, 2);
            channel.queryWithMode((short) 17, (short) 526, 2);
            channel.queryWithMode((short) 17, (short) 521, 2);
            channel.queryWithMode((short) 17, (short) 522, 2);
            
            // These two subscriptions feed enableServersNotification and
            // disableServersNotification.
            channel.queryWithMode((short) 17, (short) 783, 2);
            channel.queryWithMode((short) 17, (short) 784, 2);
            
            // Asks for the server list with states; masked, -31989 leaves 779, so the reply
            // reaches readServerList through enumServerCapabilitiesReply and fills allServers.
            registerPlugin();
            
            // Find out if the objects are around
            refreshEvaluators();
            
        }
        else
        {
            // Connection is going away
            channel.update((short) 17, (short) 515);
            channel.update((short) 17, (short) 517);
            channel.update((short) 17, (short) 519);
            channel.update((short) 17, (short) 520);
            channel.update((short) 17, (short) 526);
            channel.update((short) 17, (short) 521);
            channel.update((short) 17, (short) 522);
            channel.update((short) 17, (short) 783);
            channel.update((short) 17, (short) 784);
            // disable clears the flag and greys the settings, server and app configuration
            // actions; selectedObject and the evaluator list are then dropped so a later connect
            // starts empty.
            disable();
            
            selectedObject = null;
            // Only the list is cleared; items already attached under the old parent are not
            // removed here.
            evaluators.clear();
        } // if
    }
    
    // Need to search the existing list of load evaluators to find a match
    public Evaluator findEvaluator (ResourceTreeNode obj)
    {
        // Matching is by object identity. Only the ResourceTreeNode created for the evaluator finds it;
        // any other item, even an equal one, returns null.
        for( Enumeration e = evaluators.elements(); e.hasMoreElements() ; ) 
        {
            Evaluator le = (Evaluator)e.nextElement();    
            if (obj == le.getNamedItem())
                return le;
        }
        // Null is also returned while the list is empty, as before the first enumEvaluatorsReply.
        return null; 
    }
    
    // Attaches an item for each known evaluator below the selected farm item
    public boolean isEditable(ResourceTreeNode obj)
    {
        // sticky is set on every item passed in, whatever its kind, and the method returns true on
        // both branches.
        obj.sticky = true;
        // Only items carrying 900 become the evaluator parent; selectedObject is overwritten each
        // time such an item is passed.
        if (obj.hasValue((short) 900))
        {
            selectedObject = obj;  // Update our state
            // Add all of the objects that are associated with this view
            Enumeration e = evaluators.elements();
            while (e.hasMoreElements())
            {
                Evaluator le = (Evaluator)e.nextElement();
                // Has this evaluator already been applied?
                HexId id = le.getId();
                // The id gets mid part 5, the evaluator node id, before the lookup;
                // findObjectByUid then tells whether an item for this evaluator already exists, so
                // repeated calls add no duplicates.
                id.setMid((short) 5);
                if (AdminMgr.findObjectByUid(id) == null)
                {
                    ResourceTreeNode obj2 = AdminMgr.newSelectionObject();  // Create a new object
                    // Flags 64, leaf and managed match the items enumEvaluatorsReply builds,
                    // except that here the icon is set and setType is not called.
                    obj2.setFlags((short) 64);
                    obj2.setLeaf(true);
                    obj2.setPrimaryValue(icon);                  // Object icon
                    obj2.setTypeValue(new HexId(le.getId()));             // Unique identifier
                    obj2.setName(le.getName());                 // Object name
                    obj2.managed = true;                      // Object is global in scope
                    obj2.removeAllowed = true;
                    obj2.setParentNode(obj);                       // Add the new object to the parent
                    // Storing the item is what lets findEvaluator map the tree item back to this
                    // evaluator.
                    le.setNamedItem(obj2);                     // Remember the new object
                }
            }
            return true;
        }
        else
            return true;
    }
    
    /**
     * Only the settings action is switched on here; per-node actions are enabled when menus are
     * built or when the selection changes.
     */
    public void enable()
    {
        enabled = true;
        BaseAction action = actionFactory.getSettingsAction();
        if (action != null)
        {
            action.setEnabled(true);
        }
    }
    
    /**
     * Farm, duplicate, delete, modify and new-evaluator actions keep their state, but the cleared
     * flag stops every menu builder from offering them.
     */
    public void disable()
    {
        enabled = false;
        BaseAction action = actionFactory.getSettingsAction();
        if (action != null)
        {
            action.setEnabled(false);
        }
        // Get the actions for the selected node and disable them
        action = actionFactory.getServerConfigAction();
        if (action != null)
        {
            action.setEnabled(false);
        }
        action = actionFactory.getAppConfigAction();
        if (action != null)
        {
            action.setEnabled(false);
        }
    }
    
    public String getDisplayName()
    {
        return new String("Load Management Services Admin");
    }
    
    public String getText(String key)
    {
        return translate(key);
    }
    
    /**
     * Falls back to the key itself when no bundle is loaded or the key is missing, so
     * translate("UNTITLED") gives "UNTITLED" before onStart; a null key makes getString throw
     * NullPointerException, which yields an empty string.
     */
    public String translate(String key)
    {
        try
        {
            if (resources != null)
                return resources.getString(key);
            else
                return key;
        }
        catch (MissingResourceException e1)
        {
            return key;
        }
        catch(NullPointerException en)
        {
            return "";
        }
    }
    
    /**
     * Only items carrying 900 get a display name, found by using their current name as a resource
     * key; every other item returns null.
     */
    public String getDisplayValue(ResourceTreeNode obj)
    {
        String s = null;
        if (obj.hasValue((short) 900))
            s = translate(obj.getName());
        return s;
    }
    
    /**
     * Branches are tried in the order 12, 25, 9, 5, 900, so an item carrying several of these
     * values gets only the first matching group; the result is null when disabled or when nothing
     * matches.
     */
    public ActionGroup getToolButtons(ResourceTreeNode obj, int context)
    {
        if (!enabled)
            return null;
        ActionGroup actionMenu = null;
        if (obj.hasValue((short) 12))
            // Get the actions for the selected node
        {
            actionMenu = new ActionGroup(this);
            BaseAction item = actionFactory.getServerConfigAction();
            if (item != null)
            {
                actionMenu.addAction(item);
                // The server action is enabled only when allServers lists this server id as
                // enabled; unknown ids and a null id give false.
                item.setEnabled(isServerEnabled(obj.findValue((short) 12)));
            }
        }
        // The LMS Farm node
        else if (obj.hasValue((short) 25))
        {
            actionMenu = new ActionGroup(this);
            // Farm and app actions are added without a null check or enable call; their enabled
            // state comes from propertyChange.
            actionMenu.addAction(actionFactory.getFarmConfigAction());
        }
        // This is the LMS Apps node
        else if (obj.hasValue((short) 9))
        {
            actionMenu = new ActionGroup(this);
            actionMenu.addAction(actionFactory.getAppConfigAction());
        }
        else if (obj.hasValue((short) 5))
        {
            actionMenu = new ActionGroup(this);
            actionMenu.addAction(actionFactory.getNewEvaluatorAction());
            BaseAction item = actionFactory.getDuplicateAction();
            if (item != null)
            {
                item.setEnabled(true);
                actionMenu.addAction(item);
            }
            
            // Delete and modify are offered only when the item maps to a known evaluator by
            // identity; delete stays disabled for protected evaluators.
            Evaluator le = findEvaluator (obj);
            if (le != null)
            {
                item = actionFactory.getDeleteAction();
                if (item != null)
                {
                    item.setEnabled(!le.isProtected());
                    actionMenu.addAction(item);
                }
                item = actionFactory.getModifyAction();
                if (item != null)
                {
                    item.setEnabled(true);
                    actionMenu.addAction(item);
                }
            } // if
        }
        else if (obj.hasValue((short) 900))
        {
            actionMenu = new ActionGroup(this);
            actionMenu.addAction(actionFactory.getNewEvaluatorAction());
        }
        return actionMenu;
    }
    
    /**
     * Only the first item's value is tested, and the delete action is enabled for the whole
     * selection without checking whether any evaluator is protected.
     */
    public ActionGroup getMultiSelectToolButtons(ResourceTreeNode objs[], int context)
    {
        if (!enabled)
            return null;
        ActionGroup list = null;
        if ((objs != null) && (objs.length > 0) &&
                objs[0].hasValue((short) 5))
        {
            list  = new ActionGroup(this);
            BaseAction item = actionFactory.getDeleteAction();
            if (item != null)
            {
                list.addAction(item);
                item.setEnabled(true);
            }
        }
        return list;
    }
    
    /**
     * Builds a two-level menu, a root with no action holding one child under the parent action;
     * null when disabled or when the factory has no parent action.
     */
    public ActionNode getActionMenu(ResourceTreeNode obj, int context)
    {
        BaseAction parent = actionFactory.getParentAction();
        if (!enabled || parent == null)
            return null;
        
        ActionNode list = null;
        ActionNode child = new ActionNode(this, parent);   // Parent must always be LMS actions
        if (obj.hasValue((short) 12))
            // Get the actions for the selected node
        {
            BaseAction item = actionFactory.getServerConfigAction();
            if (item != null)
            {
                child.addAction(item);
                item.setEnabled(isServerEnabled(obj.findValue((short) 12)));
            }
        }
        // The LMS Farm node
        else if (obj.hasValue((short) 25))
        {
            child.addAction(actionFactory.getFarmConfigAction());
        }
        // This is the LMS Apps node
        else if (obj.hasValue((short) 9))
        {
            child.addAction(actionFactory.getAppConfigAction());
        }
        else if (obj.hasValue((short) 5))
        {
            child.addAction(actionFactory.getNewEvaluatorAction());
            BaseAction item = actionFactory.getDuplicateAction();
            if (item != null)
            {
                item.setEnabled(true);
                child.addAction(item);
            }
            
            Evaluator le = findEvaluator (obj);
            if (le != null)
            {
                item = actionFactory.getDeleteAction();
                if (item != null)
                {
                    item.setEnabled(!le.isProtected());
                    child.addAction(item);
                }
                item = actionFactory.getModifyAction();
                if (item != null)
                {
                    item.setEnabled(true);
                    child.addAction(item);
                }
            } // if
        }
        else if (obj.hasValue((short) 900))
        {
            child.addAction(actionFactory.getNewEvaluatorAction());
        }
        // Settings is appended for every item kind, so even an item that matches no branch gets a
        // menu holding settings alone.
        child.addAction(actionFactory.getSettingsAction());
        if (child.getItemCount() > 0)
        {
            list = new ActionNode(this, null);
            
            list.addChild(child);
        }
        return list;
    }
    
    /**
     * Mirrors getActionMenu for a selection: only when the first item carries 5 are delete and
     * settings built under the parent action; otherwise null.
     */
    public ActionNode getMultiSelectActionMenu(ResourceTreeNode objs[], int context)
    {
        if (!enabled || actionFactory.getParentAction() == null)
            return null;
        ActionNode list = null;
        ActionNode child = null;
        if ((objs != null) && (objs.length > 0) &&
                objs[0].hasValue((short) 5))
        {
            child = new ActionNode(this, actionFactory.getParentAction());
            BaseAction item = actionFactory.getDeleteAction();
            if (item != null)
            {
                child.addAction(item);
                item.setEnabled(true);
            }
            item = actionFactory.getSettingsAction();
            if(item != null)
            {
                child.addAction(item);
                item.setEnabled(true);
            }
            if (child.getItemCount() > 0)
            {
                list = new ActionNode(this, null);
                
                list.addChild(child);
            }
            
        }
        return list;
    }
    
    /**
     * A new ReportPanel replaces usageReports on every context-1 request for a 900 item; the
     * report reply handlers and refreshReports then talk to the latest panel.
     */
    public ComponentRegistry getViews(ResourceTreeNode obj, int context)
    {
        ComponentRegistry myList = null;
        ModelItem item = null;
        if (context == 1 && obj.hasValue((short) 900))
        {
            myList = new ComponentRegistry();
            usageReports = new ReportPanel(this);
            item = new ModelItem(this, getText("LMS_REPORT_TITLE"), usageReports);
            //Set the report panel in the report task object
            item.setStyle(usageReports);
            item.setHint("LMSUsageRep");
            myList.addEntry(item);
        }
        else if(context == 2 && obj.hasValue((short) 5)
                && ImaContext.getSettings().isVisible(41))
        {
            // Evaluator properties open later on the Swing event thread and this call returns
            // null, so no view is registered for context 2.
            SwingUtilities.invokeLater(new EvaluatorPropertiesOpener(this, obj));
        }
        return myList;
    }
    
    /**
     * Reacts only to the selection property, and only while enabled with a non-null new selection;
     * it enables actions but never disables them.
     */
    public void propertyChange(PropertyChangeEvent e)
    {        
        if (e.getPropertyName().equals("AdminMgr_SelectedObject"))
        {
            // Get the old and new selections
            ResourceTreeNode obj = (ResourceTreeNode)e.getNewValue();
            ResourceTreeNode old =(ResourceTreeNode) e.getOldValue();
            if ((obj != null) && enabled)
            {
                if (obj.hasValue((short) 25))
                {
                    BaseAction item = actionFactory.getFarmConfigAction();
                    if (item != null)
                        item.setEnabled(true);
                }
                else if (obj.hasValue((short) 12))
                {
                    obj.findValue((short) 12);
                    BaseAction item = actionFactory.getServerConfigAction();
                    if (item != null)
                        item.setEnabled(true);
                }
                else if (obj.hasValue((short) 9))
                {
                    BaseAction item = actionFactory.getAppConfigAction();
                    if (item != null)
                        item.setEnabled(true);
                }
                else if (obj.hasValue((short) 5))
                {
                    BaseAction item = null;
                    item = actionFactory.getNewEvaluatorAction();
                    if (item != null)
                        item.setEnabled(true);
                    // Duplicate is enabled inside the loop, so with an empty evaluator list it
                    // keeps its previous state.
                    for (Enumeration e1 = evaluators.elements(); e1.hasMoreElements() ; )
                    {
                        // Each pass compares the selected item's value 5 with the evaluator's id
                        // by reference, so only the very HexId object the evaluator holds matches.
                        Evaluator le = (Evaluator) e1.nextElement();
                        item = actionFactory.getDuplicateAction();
                        if (item != null)
                            item.setEnabled(true);
                        // Enable 'modify' and 'delete' only for the selected evaluator
                        if(obj.findValue((short) 5) == le.getId())
                        {
                            item = actionFactory.getModifyAction();
                            if (item != null)
                                item.setEnabled(true);
                            item = actionFactory.getDeleteAction();
                            if (item != null)
                                item.setEnabled(!le.isProtected());
                        }
                    }
                    return;
                }
                else if (obj.hasValue((short) 900))
                {
                    BaseAction item = actionFactory.getNewEvaluatorAction();
                    if (item != null)
                        item.setEnabled(true);
                }
            } // if
        } // if
    }
    
    // Show panel to create new load evaluator
    public void showNewEvaluator(ResourceTreeNode newObj)
    {
        LmsCacheNode obj = null;   // Node pertaining to selected node
        ResourceTreeNode item = null;
        // A null argument means the first selected tree item; an empty selection leaves item null
        // and the method returns.
        if(newObj == null)
        {
            ResourceTreeNode[] items = AdminMgr.getSelectedObjects();
            if (items.length > 0)
                item = items[0];
        }
        else
            item = newObj;
        if (item == null ||
                (!item.hasValue((short) 900) &&
                !item.hasValue((short) 5)))
            return;
        // Whichever of 900 or 5 the item carries decides which parent property a cached node is
        // matched on; 900 wins when both are present.
        int id = item.hasValue((short) 900) ? 900 : 5;	
        for (Enumeration e = views.elements(); e.hasMoreElements() ; )
        {
            obj = (LmsCacheNode) e.nextElement();
            // References are compared with ==, so a node is reused only when it holds the very
            // same HexId object. Otherwise a new node is created and kept in views.
            if (obj.getParentProperty((short) id) == item.findValue((short) id))
                break;
            obj = null;
        }
        LmsEvaluatorGroupNode node = null;
        if (obj == null)
        {
            // NodeFactory must return an evaluator group node for these items, as the result is
            // cast; the node is kept in views so refreshViews reaches it, and the panel then opens
            // with an evaluator named from UNTITLED.
            node = (LmsEvaluatorGroupNode) NodeFactory.create(item, this);   // Create new node
            views.addElement(node);    // Remember it
        } // if
        else
            node = (LmsEvaluatorGroupNode) obj;
        // Create the panel
        node.addEvaluator(new Evaluator(getText("UNTITLED")), "New").attachToHost(getText("NEWEVALTITLE"));
    } // showNewEvaluator()
    
    // Show panel to edit/modify a load evaluator
    public void showModifyEvaluator(ResourceTreeNode newObj)
    {
        LmsCacheNode obj = null;   // Node pertaining to selected node
        ResourceTreeNode item = null;
        if(newObj == null)
        {
            ResourceTreeNode[] items = AdminMgr.getSelectedObjects();
            if (items.length > 0)
                item = items[0];
        }
        else
            item = newObj;
        // Only items carrying 5 can be modified; any other selection returns without effect.
        if (item == null ||(!item.hasValue((short) 5)))
            return;
        for (Enumeration e = views.elements(); e.hasMoreElements() ; )
        {
            obj = (LmsCacheNode) e.nextElement();
            // Same identity rule as above: only the same HexId object reuses a node.
            if (obj.getParentProperty((short) 5) == item.findValue((short) 5))
                break;    // Found match
            obj = null;
        }
        LmsEvaluatorGroupNode node = null;
        if (obj == null)
        {
            // The node is created and cached before the evaluator lookup, so it stays in views
            // even when that lookup returns null and no panel opens.
            node = (LmsEvaluatorGroupNode) NodeFactory.create(item, this);   // Create new node
            views.addElement(node);    // Remember it
        } // if
        else
            node = (LmsEvaluatorGroupNode) obj;
        // Search for evaluator in the list
        Evaluator eval = findEvaluator(item);
        if (eval == null)
            return;
        // The panel works on a clone whose protection flag is copied over explicitly, while the
        // listed evaluator goes to setPendingEvaluator; modifyEvaluator takes such a new and old
        // pair and sends only the rule differences.
        Evaluator clonedEval = (Evaluator)eval.clone();
        clonedEval.setProtected(eval.isProtected());
        // Create the panel
        LmsEvalEditPanel pane = node.addEvaluator(clonedEval, "Modify");
        pane.setPendingEvaluator(eval);
        pane.attachToHost(getText("MODEVALTITLE"));
    } // showModifyEvaluator()
    
    // Delete the evaluator.
    public void deleteEvaluator(ResourceTreeNode newObj)
    {
        // Does UI confirmation
        WindowService ds = getToolkit();
        ResourceTreeNode item = null;
        // With no argument, a multi-item selection goes to deleteEvaluators for one combined
        // confirmation; a single item falls through to this path.
        if(newObj == null)
        {
            ResourceTreeNode[] items = AdminMgr.getSelectedObjects();
            if(items.length > 1)
            {
                deleteEvaluators(items);
                return;
            }
            else if (items.length == 1)
                item = items[0];
        }
        else
            item = newObj;
        if (item == null ||(!item.hasValue((short) 5)))
            return;
        Evaluator eval = findEvaluator(item);
        if (eval != null)
        {
            // A confirm result of 0 sends the removal; the list and tree change only when
            // removeEvaluatorReply reports success.
            int selection = ds.showConfirm(
                    getText("CONFIRMDELMSG"),
                    getText("CONFIRMDEL"), 0);
            if (selection == 0)
                removeEvaluator (eval);
        } // if
    } // deleteEvaluator()
    
    // Show panel to create a copy of the selected evaluator
    public void showDuplicateEvaluator(ResourceTreeNode newObj)
    {
        LmsCacheNode obj = null;   // Node pertaining to selected node
        ResourceTreeNode item = null;
        if(newObj == null)
        {
            ResourceTreeNode[] items = AdminMgr.getSelectedObjects();
            if(items.length > 0)
                item = items[0];
        }
        else
            item = newObj;
        if (item == null ||(!item.hasValue((short) 5)))
            return;
        for (Enumeration e = views.elements(); e.hasMoreElements() ; )
        {
            obj = (LmsCacheNode) e.nextElement();
            // Here a cached node is matched by its item id against the item's type value, by
            // reference, not by the parent property used for new and modify.
            if (obj.getItemId() == item.getTypeValue())
                break;
            obj = null;
        }
        LmsEvaluatorGroupNode node = null;
        if (obj == null)
        {
            node = (LmsEvaluatorGroupNode) NodeFactory.create(item, this);   // Create new node
            views.addElement(node);    // Remember it
        } // if
        else
            node = (LmsEvaluatorGroupNode) obj;
        // Search for evaluator in the list
        Evaluator eval = findEvaluator(item);
        if (eval != null)
        {
            // When the evaluator is not found, the node has still been created and cached but no
            // panel opens.
            Evaluator clonedEval = (Evaluator)eval.clone();
            //empty name for duplicate evaluator
            clonedEval.setName("");
            // Create the panel
            node.addEvaluator(clonedEval, "Duplicate").attachToHost(getText("DUPEVALTITLE"));
        }
    } // showDuplicateEvaluator()
    
    //Delete the selected evaluators
    public void deleteEvaluators(ResourceTreeNode[] objs)
    {
        // Does UI confirmation
        Evaluator[] evals = null;
        WindowService ds = getToolkit();
        // A null argument falls back to the current selection; an empty selection does nothing,
        // and a single item goes through deleteEvaluator with its own confirmation.
        if (objs == null)
        {
            objs = AdminMgr.getSelectedObjects();
        }
        if (objs == null || objs.length == 0)
            return;
        // Single object being deleted
        if (objs.length == 1)
        {
            deleteEvaluator(objs[0]);
            return;
        }
        evals = new Evaluator[objs.length];
        // Every item must resolve to a known evaluator; if any one does not, the whole batch is
        // dropped before a confirmation is shown.
        for (int i = 0; i < objs.length; i++ )
        {
            evals[i] = findEvaluator(objs[i]);
            if(evals[i] == null)
                return;
        }
        int selection = ds.showConfirm(
                getText("CONFIRMDELSMSG"),
                getText("CONFIRMDEL"), 0);
        if (selection == 0)
        {
            //  Create our progress panel and fire off our wait dialog
            String title = getText("WAITDELMSG");
            // The progress panel starts at the first evaluator's name and counts evals.length
            // steps.
            deleteProgress = new ProgressPanel(title, evals[0].getName(), evals.length);
            deleteWaitDialog = new ComponentItem(this, title, deleteProgress);
            deleteWaitDialog.setPriority(1);
            deleteWaitDialog.setStatus(32);
            ds.showDialog(deleteWaitDialog, null);
            ds.setWaitCursor(true);
            // The counters are reset and evaluatorsToDelete set before the first removal goes out,
            // so compare sends its reply to removeEvaluatorsReply; only the first removal is sent
            // here and the rest follow one by one from that handler.
            replyCount = 0;
            pendingResults.clear();
            evaluatorsToDelete = evals;
            removeEvaluator(evaluatorsToDelete[0]);
        }
    }
    
    // Show the server configuration view
    public void showServerConfig(ResourceTreeNode objParam)
    {
        LmsCacheNode obj = null;
        if (objParam == null)
        {
            ResourceTreeNode[] items = AdminMgr.getSelectedObjects();
            if(items.length > 0)
                objParam = items[0];
        }
        // Only items carrying 12 open; a cached node whose item id is the very object returned by
        // getTypeValue is reused, otherwise a new one is created and kept in views.
        if (objParam != null && objParam.hasValue((short) 12))
        {
            for(Enumeration e = views.elements(); e.hasMoreElements();)
            {
                obj = (LmsCacheNode) e.nextElement();
                if(obj.getItemId() == objParam.getTypeValue())
                    break;
                obj = null;
            }
            if(obj == null)
            {
                obj = NodeFactory.create(objParam, this);
                views.addElement(obj);
            }
            // The title joins the translated label, without its accelerator suffix, to the server
            // name.
            obj.getPanel().attachToHost(MnemonicUtil.stripAcceleratorSuffix(getText("LMSCONFIGSRV")) + " - " + objParam.getName());
        }
    }
    
    // Show the farm configuration view
    public void showFarmConfig(ResourceTreeNode objParam)
    {
        LmsCacheNode obj = null;   // Node pertaining to selected node
        if (objParam == null)
        {
            ResourceTreeNode[] items = AdminMgr.getSelectedObjects();
            if(items.length > 0)
                objParam = items[0];
        }
        if (objParam != null && objParam.hasValue((short) 25))
        {
            for (Enumeration e = views.elements(); e.hasMoreElements(); )
            {
                obj = (LmsCacheNode) e.nextElement();
                if (obj.getItemId() == objParam.getTypeValue())
                    break;
                obj = null;
            } // for
            if (obj == null)
            {
                obj = NodeFactory.create(objParam, this);
                views.addElement(obj);
            } // if
            // Unlike the server and app views, the farm title has no item name appended.
            obj.getPanel().attachToHost(MnemonicUtil.stripAcceleratorSuffix(getText("LMSCONFIGFARM")));
        }
    }
    
    // Show the application configuration view
    public void showAppConfig(ResourceTreeNode objParam)
    {
        LmsCacheNode obj = null;   // Node pertaining to selected node
        if (objParam == null)
        {
            ResourceTreeNode[] items = AdminMgr.getSelectedObjects();
            if(items.length > 0)
                objParam = items[0];
        }
        // Same lookup and caching as the server view, keyed on items carrying 9.
        if (objParam != null && objParam.hasValue((short) 9))
        {
            for (Enumeration e = views.elements(); e.hasMoreElements(); )
            {
                obj = (LmsCacheNode) e.nextElement();
                if (obj.getItemId() == objParam.getTypeValue())
                    break;
                obj = null;
            } // for
            if (obj == null)
            {
                obj = NodeFactory.create(objParam, this);
                views.addElement(obj);
            } // if
            obj.getPanel().attachToHost(MnemonicUtil.stripAcceleratorSuffix(getText("LMSCONFIGAPP")) + " - " + objParam.getName());
        }
    }
    
    /**
     * Tells every cached node, of any kind, that cached data changed; called after evaluator list
     * changes.
     */
    public void refreshViews()
    {
        for (Enumeration e = views.elements(); e.hasMoreElements(); )
            ((LmsCacheNode) e.nextElement()).cacheChanged();
    }
    
    /**
     * True only for evaluator items in context 1 while setting 41 is visible.
     */
    public boolean canAccess(ResourceTreeNode obj, int context)
    {
        return (obj.hasValue((short) 5) &&
                context == 1 &&
                ImaContext.getSettings().isVisible(41));
    }
    
    // Context sensitive menu
    public ActionNode getPopupMenu(ResourceTreeNode obj)
    {
        if (!enabled)
            return null;
        ActionNode actionMenu = null;
        // The item is handed to the factory before any task is fetched from it.
        actionFactory.setSelection(obj);
        // Branch order here is 9, 12, 25, 900, 5, unlike the toolbar builders; an item carrying
        // several values gets only the first match.
        if (obj.hasValue((short) 9))
        {
            actionMenu = new ActionNode(this, null);
            BaseAction item = actionFactory.getAppConfigTask();
            if (item != null)
            {
                actionMenu.addAction(item);
                item.setEnabled(true);
            }
        }
        else if (obj.hasValue((short) 12))
        {
            // The server task follows the server's state in allServers, so a server absent from
            // the list is offered disabled.
            boolean rc = isServerEnabled(obj.findValue((short) 12));
            actionMenu = new ActionNode(this, null);
            BaseAction item = actionFactory.getServerConfigTask();
            if (item != null)
            {
                actionMenu.addAction(item);
                item.setEnabled(rc);
            }
        }
        else if (obj.hasValue((short) 25))
        {
            actionMenu = new ActionNode(this, null);
            BaseAction item = actionFactory.getFarmConfigTask();
            if (item != null)
            {
                actionMenu.addAction(item);
                item.setEnabled(true);
            }
        }
        else if (obj.hasValue((short) 900))
        {
            actionMenu = new ActionNode(this, null);
            BaseAction item = actionFactory.getNewEvaluatorTask();
            if (item != null)
            {
                actionMenu.addAction(item);
                item.setEnabled(true);
            }
        }
        else if (obj.hasValue((short) 5))
        {
            actionMenu = new ActionNode(this, null);
            BaseAction item = actionFactory.getNewEvaluatorTask();
            if (item != null)
            {
                actionMenu.addAction(item);
                item.setEnabled(true);
            }
            item = actionFactory.getDuplicateTask();
            if (item != null)
            {
                actionMenu.addAction(item);
                item.setEnabled(true);
            }
            
            Evaluator le = findEvaluator (obj);
            if (le != null)
            {
                item = actionFactory.getDeleteTask();
                if (item != null)
                {
                    actionMenu.addAction(item);
                    item.setEnabled(!le.isProtected());
                }
                item = actionFactory.getModifyTask();
                if (item != null)
                {
                    actionMenu.addAction(item);
                    item.setEnabled(true);
                }
            } // if
        }
        return actionMenu;
    } // buildSelectionActions()
    
    //Multi select handling
    public ActionNode getMultiSelectPopupMenu(ResourceTreeNode objs [])
    {
        if (!enabled)
            return null;
        ActionNode actionMenu = null;
        
        // The whole selection is handed over, though only the first item's value decides whether a
        // menu is built.
        actionFactory.setSelections(objs);
        
        if (objs != null && objs.length > 0 && objs[0].hasValue((short) 5))
        {
            actionMenu = new ActionNode(this, null);
            BaseAction item = actionFactory.getDeleteTask();
            if (item != null)
            {
                actionMenu.addAction(item);
                item.setEnabled(true);
            }
        }
        return actionMenu;
    }
    
    // BEGIN API
    
    // Refresh the evaluators
    public boolean refreshEvaluators()
    {
        // The return only tells whether the first request was sent, not whether the refresh chain
        // completed.
        return requestEvaluators();
    }
    
    public void reloadSettings()
    {
        // The settings dialog opens only once getLMSSettingsReply succeeds.
        querySettings();
    }
    
    public void showSettingsDialog()
    {
        // Uses the cached loadLimit and pollInterval, which are -1 before any settings reply.
        LmsSettingsPanel model = new LmsSettingsPanel(this, loadLimit, pollInterval);
        String title = MnemonicUtil.stripAcceleratorSuffix(getText("LMSSETTINGS"));
        LmsPanelController controller = new LmsPanelController(this, null, model, title, null);
        controller.showPanel(true);
        
    }
    
    // Notification callbacks
    public int LicenseChangeNotification(ImaEvent m)
    {
        try
        {
            // Both values are read and dropped; a short message ends in
            // ArrayIndexOutOfBoundsException, which is ignored, and the handler returns 0 either
            // way.
            m.readBoValue();
            m.readBoolean();
        }
        catch(ArrayIndexOutOfBoundsException e)
        {}
        return 0;
    }
    
    public int licenseChangeOnFarmNotification(ImaEvent m)
    {
        try
        {
            // A message without the boolean leaves the enabled state as it was.
            boolean value = m.readBoolean();
            if (value == true)
                enable();
            else
                disable();
        }
        catch(ArrayIndexOutOfBoundsException e)
        {}
        return 0;
    }
    
    public int loadEvaluatorChangedNotification(ImaEvent m)
    {
        try
        {
            // Any evaluator change leads to a full reload of rules and evaluators, not a patch of
            // the one changed.
            refreshEvaluators();
        }
        catch(ArrayIndexOutOfBoundsException e)
        {}
        return 0;
    }
    
    public int loadEvaluatorNewNotification(ImaEvent m)
    {
        try
        {
            refreshEvaluators();
        }
        catch(ArrayIndexOutOfBoundsException e)
        {}
        return 0;
    }
    
    public int loadEvaluatorDeletedNotification(ImaEvent m)
    {
        try
        {
            refreshEvaluators();
        }
        catch(ArrayIndexOutOfBoundsException e)
        {}
        return 0;
    }
    
    public int loadEvaluatorAttachedNotification(ImaEvent m)
    {
        // Attach and detach notifications cause no local change and return 0.
        return 0;
    }
    
    public int loadEvaluatorDetachedNotification(ImaEvent m)
    {
        return 0;
    }
    
    // ImaEvent reply routing
    
    public OperationResult enumEvaluatorsReply(ImaEvent msg)
    {
        // TIMEOUT is returned when the status is non-zero or the reply cannot be read far enough
        // to give a result.
        OperationResult r = new OperationResult (OperationResult.IMA_RESULT_TIMEOUT);
        Evaluator le = null;
        try
        {
            if (0 == msg.getStatus())
            {
                // Items of the old list are removed from the parent before the list is cleared, so
                // stale items do not stay under it.
                if (selectedObject != null)
                {
                    Enumeration e = evaluators.elements();
                    while (e.hasMoreElements())
                    {
                        le = (Evaluator)e.nextElement();
                        if (le.getNamedItem() != null)
                            selectedObject.removeChild(le.getNamedItem(), true);
                    } // while
                }
                evaluators.removeAllElements();
                // A non-success result leaves the list empty and returns that result.
                r = msg.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                {
                    // Synchronize contents of vector with server side objects
                    // before updating views
                    int count = msg.readInt();
                    // Each record holds name, id, description and a protection byte where 1 means
                    // protected; names and descriptions are looked up as resource keys, falling
                    // back to the text itself. A count of 2 gives two evaluators and, with a
                    // parent, two tree items.
                    for (int i = 0; i < count; i++)
                    {
                        String name = translate(msg.readString());
                        HexId id = msg.readBoValue();
                        String desc = translate(msg.readString());
                        boolean flag = msg.readByte() == 1;
                        le = new Evaluator(name, id, desc);
                        le.setProtected(flag);
                        // Now attach the mapping item to the parent item
                        if (selectedObject != null)
                        {
                            // Items are built only when a parent has been selected; without one
                            // the evaluators are still listed, and isEditable adds their items
                            // later when given a 900 item.
                            ResourceTreeNode obj = AdminMgr.newSelectionObject();
                            obj.setFlags((short) 64);
                            obj.setLeaf(true);
                            obj.setTypeValue(new HexId(le.getId()));             // Unique identifier
                            obj.setType((short) 5);
                            obj.setName(le.getName());                 // Object name
                            obj.managed = true;                      // Object is global in scope
                            obj.removeAllowed = true;
                            obj.setParentNode(selectedObject);         // Add the new object to the parent
                            le.setNamedItem(obj);                     // Remember the new object
                        }
                        // Keep the evaluator only if its details could be requested
                        if (loadEvaluator(le))
                            evaluators.addElement(le);
                    }
                    // Views and the service are refreshed only on success; each evaluator's rules
                    // arrive later through loadObjectReply.
                    refreshViews();
                    ImaContext.getService().refresh();
                    return r;
                } // if result
            }
        } catch(ArrayIndexOutOfBoundsException e){
        } catch(NullPointerException np){
            // A NullPointerException while building is printed and the partly built list is kept.
            np.printStackTrace();
        }
        return r;
    } // enumEvaluatorsReply()
    
    public OperationResult enumRulesReply(ImaEvent msg)
    {
        OperationResult r = new OperationResult (OperationResult.IMA_RESULT_TIMEOUT);
        RuleEntry re = null;
        String s1, s2, s3 = null;
        try
        {
            if (0 == msg.getStatus())
            {
                // The rule list is emptied as soon as the status is 0, even if the result then
                // fails, leaving no rules for later matching.
                rules.removeAllElements();
                r = msg.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                {
                    int count = msg.readInt();
                    for (int i = 0; i < count; i++)
                    {
                        // Each record is a raw rule name, then a second string;
                        // RuleBase.translateFor derives the first constructor argument from the
                        // raw name.
                        s2 = msg.readString();
                        s1 = RuleBase.translateFor(this, s2);
                        s3 = msg.readString();
                        re = new RuleEntry(s1, s2, s3);
                        rules.addElement(re);
                    }
                    // Rules are known, now fetch the evaluators
                    commitEvaluators();
                    return r;
                }
            }
        } catch(ArrayIndexOutOfBoundsException e){
        } catch(NullPointerException np){
            np.printStackTrace();
        }
        return r;
    } // enumRulesReply()
    
    
    public OperationResult loadObjectReply(ImaEvent m)
    {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        // The payload is the evaluator passed to loadEvaluator; it is updated in place, the same
        // instance enumEvaluatorsReply adds to its list.
        Evaluator le = (Evaluator)m.getPayload();
        String name = null;
        String desc = null;
        int ruleCount = -1;
        RuleEntry re = null;
        RuleBase rd = null;
        HexId ruleId = null;
        try
        {
            if (0 == m.getStatus())
            {
                r = m.readBfValue();
                // After a success result the next short must equal 2, the same value loadEvaluator
                // writes in its request; otherwise the evaluator is left untouched and the result
                // returned.
                if (r.value == OperationResult.IMA_RESULT_SUCCESS &&
                        m.readShort() == 2)
                {
                    // Get the evaluator properties
                    name = translate(m.readString());
                    le.setName(name);
                    le.setId(m.readBoValue());
                    desc = translate(m.readString());
                    le.setDescription(desc);
                    // Then the number of rules
                    ruleCount = m.readInt();
                    // Initialize the vector
                    le.clearRules();
                    // Rules were cleared just before this loop, so a reload replaces rather than
                    // appends.
                    for(int i=0; i<ruleCount; i++)
                    {
                        byte[] data = null;
                        // Per rule the reply holds name, rule id, a short that is read and
                        // dropped, precedence, data length and data bytes; a length of 0 or less
                        // leaves data null.
                        name = m.readString();
                        ruleId = m.readBoValue();
                        m.readShort();
                        short pref = m.readShort();
                        short byte_length = m.readShort();
                        try
                        {
                            if (byte_length > 0)
                            {
                                data = new byte[byte_length];
                      
                                m.readBytes (data, byte_length);
                            }
                            /* Match retrieved rule data to defined rules */
                            re = null;
                            // The name is matched against the rule list; an unknown name leaves re
                            // null, createRule throws NullPointerException, and the inner catch
                            // prints it and goes on with the next rule, which leaves that rule
                            // out.
                            for (Enumeration e2 = rules.elements() ; e2.hasMoreElements() ;)
                            {
                                re = (RuleEntry)e2.nextElement();
                                if (re.getArgument().equals(name))
                                    break;
                                re = null;
                            }
                            rd = re.createRule();
                            rd.setId(ruleId);
                            le.addRule(rd);
                            // setData follows addRule and gets the precedence and the possibly
                            // null data.
                            rd.setData(pref, data);
                        } catch(IndexOutOfBoundsException e){
                            e.printStackTrace();
                        } catch(NullPointerException np){
                            np.printStackTrace();
                        }
                    } // for
                    return r;
                } // if
            }
        } catch(ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return r;
    } // loadObjectReply()
    
    public OperationResult isAvailableOnFarmReply(ImaEvent msg)
    {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        // Only a success result enables the plugin; a failure keeps the current state, and a
        // non-zero status returns TIMEOUT.
        if (0 == msg.getStatus())
        {
            try
            {
                r = msg.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                    enable();
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
        return r;
    }
    
    // Handles IsLicensed replies
    public OperationResult isLicensedReply(ImaEvent msg)
    {
        // Reports the result only; neither licensed nor enabled changes here.
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        int status = msg.getStatus();
        HexId id = (HexId)msg.getPayload();
        if (status == 0)
        {
            try
            {
                r = msg.readBfValue();
            } catch(ArrayIndexOutOfBoundsException e){
            }
        }
        return r;
    }
    
    public OperationResult newEvaluatorReply(ImaEvent msg)
    {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        int status = msg.getStatus();
        if (status == 0)
        {
            try
            {
                // The payload is the NodeRef built by addEvaluatorToFarm; its node gets exactly
                // one replyReceived call per reply, true on success and false otherwise.
                r = msg.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                {
                    ((NodeRef)(msg.getPayload())).node.replyReceived(true);
                }
            } catch(ArrayIndexOutOfBoundsException e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
        } // if status
        // A status error gives TIMEOUT and an unreadable reply INVALID_MESSAGE, and both reach
        // this warning; the duplicate-name code picks ERRORDUPLENAME and any other failure
        // ERRORNEWLE.
        if (r.value != OperationResult.IMA_RESULT_SUCCESS)
        {
            // Give UI warning
            String name = r.value == errorDuplicateName ?
                          "ERRORDUPLENAME" : "ERRORNEWLE";
            getToolkit().setIntProperty(getText(name), r.value);
            ((NodeRef)(msg.getPayload())).node.replyReceived(false);
        }
        return r;
    } // newEvaluatorReply()
    
    public OperationResult removeEvaluatorReply(ImaEvent msg)
    {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        int status = msg.getStatus();
        if (status == 0)
        {
            try
            {
                r = msg.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                {
                    // The payload is the evaluator removeEvaluator sent; success removes it from
                    // the list and its item from the parent, then turns off the per-evaluator
                    // actions and refreshes.
                    Evaluator obj = (Evaluator)(msg.getPayload());
                    evaluators.removeElement(obj);
                    disableEvaluatorActions();
                    selectedObject.removeChild(obj.getNamedItem(), true);
                    ImaContext.getService().refresh();
                    refreshViews();
                }
            } catch(ArrayIndexOutOfBoundsException e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
        } // if status
        if (r.value != OperationResult.IMA_RESULT_SUCCESS)
        {
            // Give UI warning
            String name = r.value == errorCannotDeleteDefault ?
                          "ERRORNODELDEFLE" : (r.value == errorEvaluatorInUse) ?
                          "ERRORNODELUSEDLE" : "ERRORDELETELE";
            // A result equal to errorEvaluatorInUse picks ERRORNODELUSEDLE; any code other than
            // the two refusals picks ERRORDELETELE.
            getToolkit().setIntProperty(getText(name), r.value);
        } // if
        return r;
    } // removeEvaluatorReply()

    /**
     * The copy, delete and modify actions acted on a deleted evaluator: they are off until another
     * evaluator is selected (its menus set them again), and the window service's refresh shows
     * them so.
     */
    private void disableEvaluatorActions()
    {
        actionFactory.getDuplicateAction().setEnabled(false);
        actionFactory.getDeleteAction().setEnabled(false);
        actionFactory.getModifyAction().setEnabled(false);
    }
    
    public OperationResult removeEvaluatorsReply(ImaEvent msg)
    {
        WindowService ds = getToolkit();
        OperationResult r = new OperationResult (OperationResult.IMA_RESULT_TIMEOUT);
        Evaluator obj;
        int status = msg.getStatus();
        if (status == 0)
        {
            try
            {
                r = msg.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                {
                    // A success removes the evaluator at once, as in the single case, but the
                    // service and views refresh only once at the end of the batch.
                    obj = (Evaluator)(msg.getPayload());
                    evaluators.removeElement(obj);
                    disableEvaluatorActions();
                    selectedObject.removeChild(obj.getNamedItem(), true);
                }
            } catch(ArrayIndexOutOfBoundsException e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
        } // if status
        if (r.value != OperationResult.IMA_RESULT_SUCCESS)
            pendingResults.add(r);
        // Each reply counts once, success or not; only failures were kept above. For three
        // evaluators, replies 1 and 2 send evaluatorsToDelete[1] and [2] and advance the progress
        // panel, and reply 3 equals the length and ends the batch, so removals go out one at a
        // time.
        replyCount++;
        //Detect all replies received and give appropriate visual cleanup if fail
        if (replyCount == evaluatorsToDelete.length) {
            if (!pendingResults.isEmpty()) {
                // OK, build the error message
                int defaultDenied             = 0;
                int inUse                     = 0;
                OperationResult       otherFailure          = null;
                OperationResult       currentIteration      = null;
                Enumeration  errors                = pendingResults.elements();
                while(errors.hasMoreElements()) {
                    currentIteration =(OperationResult) errors.nextElement();
                    if(currentIteration.value == errorCannotDeleteDefault) {
                        defaultDenied++;
                    }
                    else if(currentIteration.value == errorEvaluatorInUse) {
                        inUse++;
                    }
                    else {
                        otherFailure = currentIteration;
                    }
                }
                // Any failure other than the two known codes takes precedence and its own code is
                // shown. Otherwise, only in-use refusals give ERRORNODELUSEDLES, only
                // default-evaluator refusals give ERRORNODELDEFLE, and a mix of both gives
                // ERRORNODELDEFUSEDLES.
                String label = null;
                // One default refusal and one in-use refusal give ERRORNODELDEFUSEDLES with
                // errorCannotDeleteDefault; adding a single unknown code to them gives
                // ERRORDELETELES with that code.
                int errVal = 0;
                // Proper error message based on the multiple deletion
                if (otherFailure != null) {
                    label = "ERRORDELETELES";
                    errVal = otherFailure.value;
                }
                else if(defaultDenied == 0){
                    label = "ERRORNODELUSEDLES";
                    errVal = errorEvaluatorInUse;
                }
                else if(inUse == 0){
                    label = "ERRORNODELDEFLE";
                    errVal = errorCannotDeleteDefault;
                }
                else{
                    label = "ERRORNODELDEFUSEDLES";
                    errVal = errorCannotDeleteDefault;
                }
                ds.setIntProperty(getText(label), errVal);
            }
            
            // Cleanup
            ImaContext.getService().refresh();
            refreshViews();
            // The wait dialog closes and the cursor resets whether or not any removal failed.
            ds.closeDialog(deleteWaitDialog);
            ds.setWaitCursor(false);
            // Clearing evaluatorsToDelete hands later removal replies back to single-removal
            // handling in compare.
            evaluatorsToDelete  = null;
            pendingResults.clear();
        } // if
        else {
            // Remove next evaluator
            Evaluator temp = evaluatorsToDelete[replyCount];
            deleteProgress.advance(temp.getName());
            removeEvaluator(temp);
        } // else
        return r;
    } // removeEvaluatorsReply()
    
    public OperationResult modifyLoadEvaluatorReply(ImaEvent msg)
    {
        // The payload is the NodeEntry from modifyEvaluator; as in newEvaluatorReply, its node is
        // told success or failure exactly once per reply.
        NodeEntry ne = (NodeEntry)msg.getPayload();
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        int status = msg.getStatus();
        if (status == 0)
        {
            try
            {
                r = msg.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                    ne.node.replyReceived(true);
            } catch(ArrayIndexOutOfBoundsException e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
        }
        if (r.value != OperationResult.IMA_RESULT_SUCCESS)
        {
            // Give UI warning
            String name = r.value == errorDuplicateName ?
                          getText("ERRORDUPLENAME") : getText("ERRORMODIFYLE");
            // Here the key is translated before the call, which gives the same text the other
            // replies show.
            getToolkit().setIntProperty(name, r.value);
            ne.node.replyReceived(false);
        }
        return r;
    }
    
    public OperationResult getLMSSettingsReply(ImaEvent msg)
    {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        int status = msg.getStatus();
        if (status == 0)
        {
            try
            {
                r = msg.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                {
                    // The reply gives poll interval first, then load limit, the same order
                    // updateServerSetting writes.
                    short poll_interval = msg.readShort();
                    short load_limit = msg.readShort();
                    // Load limit is clamped to 0..500 and poll interval to 60..300, so a reply of
                    // 600 and 30 stores 500 and 60.
                    if (load_limit < 0)
                        load_limit = 0;
                    if (load_limit > 500)
                        load_limit = 500;
                    loadLimit = load_limit;
                    if (poll_interval < 60)
                        poll_interval = 60;
                    if (poll_interval > 300)
                        poll_interval = 300;
                    pollInterval = poll_interval;
                    // reloadSettings reaches the dialog only through this success path.
                    showSettingsDialog();
                }
            } catch(ArrayIndexOutOfBoundsException e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
        }
        if (r.value != OperationResult.IMA_RESULT_SUCCESS)
        {
            // No error annunciation
        }
        return r;
    }
    
    public OperationResult setLMSSettingsReply(ImaEvent msg)
    {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        int status = msg.getStatus();
        if (status == 0)
        {
            try
            {
                r = msg.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                {
                    // On success the stored limit comes from the request's payload, the load limit
                    // updateServerSetting sent, not from the reply; pollInterval keeps its old
                    // value.
                    loadLimit = ((Short)msg.getPayload()).shortValue();
                }
            } catch(ArrayIndexOutOfBoundsException e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
        }
        if (r.value != OperationResult.IMA_RESULT_SUCCESS)
        {
            // No error annunciation
        }
        return r;
    }
    
    public OperationResult getServersForAppReply(ImaEvent msg)
    {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        int status = msg.getStatus();
        if (status == 0)
        {
            try
            {
                r = msg.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                {
                    // Each record holds server name, server id, app id and a short that is read
                    // and dropped; a count of 0 still calls refresh with an empty list.
                    int count = msg.readInt();
                    Vector szList = new Vector();
                    if(count > 0)
                    {
                        for (int i = 0; i < count; i++)
                        {
                            String server = msg.readString();
                            HexId id = msg.readBoValue();
                            HexId app = msg.readBoValue();
                            msg.readShort();
                            szList.addElement(new LicenseItem(id, app, server));
                        }
                    }
                    ((LmsCacheNode)msg.getPayload()).refresh(szList);
                }
            } catch(ArrayIndexOutOfBoundsException e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
        }
        if (r.value != OperationResult.IMA_RESULT_SUCCESS)
        {
            // Any failure, including a status error, shows ERRORSERVERLIST with the code.
            getToolkit().setIntProperty(getText("ERRORSERVERLIST"), r.value);
        }
        return r;
    }
    
    public OperationResult queryAssociationsReply(ImaEvent msg)
    {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        int status = msg.getStatus();
        if (status == 0)
        {
            try
            {
                r = msg.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                {
                    // The reply is a count of evaluator ids that go to the payload node's reload;
                    // failures show no message.
                    int count = msg.readInt();
                    Vector szEvals = new Vector();
                    if(count > 0)
                    {
                        for (int i = 0; i < count; i++)
                            szEvals.addElement(msg.readBoValue());
                    }
                    ((LmsCacheNode)msg.getPayload()).reload(szEvals);
                }
            } catch(ArrayIndexOutOfBoundsException e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
        }
        if (r.value != OperationResult.IMA_RESULT_SUCCESS)
        {
            // No error annunciation
        }
        return r;
    }
    
    public OperationResult attachLoadEvaluatorReply(ImaEvent msg)
    {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        int status = msg.getStatus();
        if (status == 0)
        {
            try
            {
                // The payload node gets itemChanged(null, true) on success, or a warning followed
                // by itemChanged(null, false) otherwise, once per reply.
                r = msg.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                {
                    ((LmsCacheNode)msg.getPayload()).itemChanged(null, true);
                }
            } catch(ArrayIndexOutOfBoundsException e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
        } // if status
        if (r.value != OperationResult.IMA_RESULT_SUCCESS)
        {
            // Give UI warning
            getToolkit().setIntProperty(getText("ERRORATTACHLE"), r.value);
            // Revert the busy state
            ((LmsCacheNode)msg.getPayload()).itemChanged(null, false);
        } // if
        return r;
    }
    
    public OperationResult queryLicensedServersReply(ImaEvent msg)
    {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        int status = msg.getStatus();
        if (status == 0)
        {
            try
            {
                r = msg.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                {
                    HexId id = null;
                    HexId option = null;
                    int count = msg.readInt();
                    Vector szList = new Vector();
                    // Records hold name, id and option id with no trailing short, unlike
                    // getServersForAppReply.
                    for (int i = 0; i < count; i++)
                    {
                        String server = msg.readString();
                        id = msg.readBoValue();
                        option = msg.readBoValue();
                        szList.addElement(new LicenseItem(id, option, server));
                    }
                    ((LmsCacheNode)msg.getPayload()).refresh(szList);
                }
            } catch(ArrayIndexOutOfBoundsException e) {
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
        } // if status
        if (r.value != OperationResult.IMA_RESULT_SUCCESS)
        {
            // No error annunciation
        } // if
        return r;
    }
    
    public OperationResult enumAllServersReply(ImaEvent msg)
    {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        int status = msg.getStatus();
        if (status == 0)
        {
            try
            {
                r = msg.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                {
                    HexId id = null;
                    int count = msg.readInt();
                    // Rebuilds allServers from ids only and marks every entry enabled;
                    // readServerList builds the same list with states read from the reply.
                    allServers.clear();
                    for (int i = 0; i < count; i++)
                    {
                        id = msg.readBoValue();
                        allServers.addElement(new ServerEntry(id, true));
                    }
                }
            } catch(ArrayIndexOutOfBoundsException e) {
                r = new OperationResult (OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
        } // if status
        if (r.value != OperationResult.IMA_RESULT_SUCCESS)
        {
            // No error annunciation
        } // if
        return r;
    } // enumAllServersReply()
    
    // Support for updating the server states
    boolean updateServerState(HexId id, boolean state)
    {
        // Stops at the first entry whose id equals the given one; ids are compared with equals,
        // not identity.
        Enumeration e = allServers.elements();
        boolean found = false;
        while (e.hasMoreElements() && !found)
        {
            ServerEntry se = (ServerEntry)e.nextElement();
            if (id.equals(se.getServerId()))
            {
                se.setEnabled(state);
                found = true;
            }
        } // while
        // An unknown id asks for the full list again and returns false, which makes the
        // notification handlers stop processing the rest of their ids.
        if (!found)
        {
            // Request the full server list again
            registerPlugin();
        }
        return found;
    }
    
    // Return TRUE if server ID exists in the list and its state is enabled
    boolean isServerEnabled(HexId id)
    {
        Enumeration e = allServers.elements();
        boolean state = false;
        // A null id or an id not in the list gives false, so server actions stay disabled until a
        // server list has arrived.
        if (id != null)
        {
            while (e.hasMoreElements())
            {
                ServerEntry se = (ServerEntry)e.nextElement();
                if (id.equals(se.getServerId()))
                {
                    state = se.isEnabled();
                    break;
                }
            } // while
        } // if
        return state;
    }
    
    // END API
    
    // BEGIN NCI
    // All outbound SAL messages from here on in
    
    public boolean commitEvaluators()
    {
        CommandBuffer msg = new CommandBuffer();
        // -32756 is 0x800C; masked in compare it selects case 12, enumEvaluatorsReply.
        ImaEvent m = createMessageWithHandler((short) 17, (short) -32756, msg, this);
        m.setPayload(this);
        // True only means the request was sent; the list itself changes in enumEvaluatorsReply.
        OperationResult ar = new OperationResult(sendEvent(m));
        if (ar.value == OperationResult.IMA_RESULT_SUCCESS)
        {
            return true;
        }
        return false;
    }
    
    public boolean requestEvaluators()
    {
        CommandBuffer msg = new CommandBuffer();
        // -32746 is 0x8016; masked in compare it selects case 22, enumRulesReply.
        ImaEvent m = createMessageWithHandler((short) 17, (short) -32746, msg, this);
        // Despite the name, this starts with the rule list; evaluators are requested from
        // enumRulesReply once the rules are in.
        m.setPayload(this);
        OperationResult ar = new OperationResult(sendEvent(m));
        if (ar.value == OperationResult.IMA_RESULT_SUCCESS)
        {
            return true;
        }
        return false;
    }
    
    // Request the details of one evaluator from the IMA master store
    public boolean loadEvaluator(Evaluator le)
    {
        CommandBuffer msg = new CommandBuffer();
        // The leading 2 precedes the id; masked, -32743 leaves 25, the case routed to
        // loadObjectReply, which takes the evaluator back from the payload.
        msg.writeShort((short) 2);
        msg.writePayload(le.getId());
        ImaEvent m = createMessageWithHandler((short) 17, (short) -32743, msg, this);
        m.setPayload(le);
        OperationResult ar = new OperationResult(sendEvent(m));
        if (ar.value != OperationResult.IMA_RESULT_SUCCESS)
            return false;
        return true;
    }
    
    public boolean requestRules()
    {
        // Sends no body; masked, -32252 leaves 516, the case compare routes to
        // isAvailableOnFarmReply, which enables the plugin on success.
        ImaEvent m = createMessageWithHandler((short) 17, (short) -32252, null, this);
        OperationResult ar = new OperationResult(sendEvent(m));
        if (ar.value == OperationResult.IMA_RESULT_SUCCESS)
        {
            return true;
        }
        return false;
    }
    
    // Add a new evaluator to the IMA master store
    public boolean addEvaluatorToFarm(Evaluator le, LmsCacheNode node)
    {
        CommandBuffer msg = new CommandBuffer();
        String text = le.getName();
        // Names equal to either translated default name are refused locally with the
        // duplicate-name warning, and nothing is sent.
        if (isDefaultName(text) == true)
        {
            getToolkit().setIntProperty(getText("ERRORDUPLENAME"), errorDuplicateName);
            return false;
        }
        // Body layout: name, description, rule count, then per rule its name, a fixed short 4,
        // data length and data; a rule with no saved data writes length 0 and no bytes.
        msg.writeString(text);                // Name
        msg.writeString(le.getDescription());             // Description
        // Number of rules
        msg.writeInt(le.getRuleCount());
        Enumeration e = le.enumerateRules();
        while (e.hasMoreElements())
        {
            RuleBase rd = (RuleBase)e.nextElement();
            // Rule name to match
            msg.writeString(rd.getRuleName());
            msg.writeShort((short)4);
            // Object's data and size
            byte[] data = rd.saveState();
            if (data != null)
            {
                msg.writeShort((short)data.length);
                msg.writeBytes(data);
            }
            else
                msg.writeShort((short)0);
        } // while
        // Masked, -32762 leaves 6, routed to newEvaluatorReply, which reads this NodeRef payload
        // to tell the node the outcome.
        ImaEvent m = createMessageWithHandler((short) 17, (short) -32762, msg, this);
        m.setPayload(new NodeRef(this, le, node));
        OperationResult ar = new OperationResult(sendEvent(m));
        if (ar.value != OperationResult.IMA_RESULT_SUCCESS)
            return false;
        return true;
    } // addEvaluatorToFarm()
    
    // Removes an evaluator from the IMA master store
    public boolean removeEvaluator(Evaluator le)
    {
        CommandBuffer msg = new CommandBuffer();
        msg.writePayload(le.getId());
        // Masked, -32761 leaves 7; compare sends the reply to the single or batch handler
        // depending on evaluatorsToDelete, and both cast the payload back to Evaluator.
        ImaEvent m = createMessageWithHandler((short) 17, (short) -32761, msg, this);
        m.setPayload(le);  // Add reference to cleanup
        OperationResult ar = new OperationResult(sendEvent(m));
        if (ar.value != OperationResult.IMA_RESULT_SUCCESS)
            return false;
        return true;
    }
    
    // Modifies an evaluator on the IMA master store
    public boolean modifyEvaluator(Evaluator le, Evaluator old, LmsCacheNode node)
    {
        CommandBuffer msg = new CommandBuffer();
        String name = le.getName();
        if (isDefaultName(name) == true)
        {
            getToolkit().setIntProperty(getText("ERRORDUPLENAME"), errorDuplicateName);
            return false;
        }
        Enumeration e;
        msg.writePayload(le.getId());              // Old ID
        msg.writeString(name);                // Name
        msg.writeString(le.getDescription());             // Description
        // delta counts the rule records that follow: every rule of the new version plus one delete
        // record for each old rule whose id the new version lacks. Old rules A, B, C and new rules
        // A and D give 2 + 2 = 4.
        int delta = le.getRuleCount();
        // count the number of deleted rules
        e = old.enumerateRules();
        if (e != null)
        {
            while(e.hasMoreElements())
            {
                RuleBase rd1 = (RuleBase)e.nextElement();
                if ((RuleBase) le.findRule(rd1.getId()) == null)
                    delta++;
            } // while
        } // if
        msg.writeInt(delta);                  // Number of rules
        e = le.enumerateRules();
        if (e != null)
        {
            while(e.hasMoreElements())
            {
                RuleBase rd = (RuleBase)e.nextElement();
                HexId id = rd.getId();
                RuleBase match = null;
                // If an ID was matched then do a double check with
                // the original evaluator
                if (id != null)
                    match = (RuleBase)old.findRule(id);
                // A new rule whose id is found in the old version is written as type 2: id,
                // precedence and data.
                if (match != null)   // Case 2 - rule known and matched
                {
                    msg.writeShort((short)2);
                    msg.writePayload(id);
                    msg.writeShort(rd.getPrecedence());
                    // Now set its rule data
                    byte[] data = rd.saveState();
                    if (data != null)
                    {
                        msg.writeShort((short)data.length);
                        msg.writeBytes(data);
                    } // if
                    else
                        msg.writeShort((short)0);
                    continue;    // On to next rule
                } // match
                // CASE 1: Rule new to list
                msg.writeShort((short)1);
                // Type 1 records carry the rule name instead of an id, then a fixed 4, precedence
                // and data.
                msg.writeString(rd.getRuleName());
                msg.writeShort((short)4);
                msg.writeShort(rd.getPrecedence());
                byte[] data = rd.saveState();
                if (data != null)
                {
                    msg.writeShort((short)data.length);
                    msg.writeBytes(data);
                }
                else
                    msg.writeShort((short)0);
            } // while
        } // if
        // Now find any rules that have been deleted
        e = old.enumerateRules();
        if (e != null)
        {
            while (e.hasMoreElements())
            {
                // Type 3 records carry only the id of an old rule missing from the new version; in
                // the A, B, C to A, D case this writes B and C after A as type 2 and D as type 1.
                RuleBase rd = (RuleBase)e.nextElement();
                if ((RuleBase) le.findRule(rd.getId()) != null)
                    continue;  // Rule is around
                msg.writeShort((short)3);       // Delete rule marker
                msg.writePayload(rd.getId());         // Rule ID
            } // while
        } // if
        // Masked, -32720 leaves 48, routed to modifyLoadEvaluatorReply with the NodeEntry payload
        // holding both versions and the node.
        ImaEvent m = createMessageWithHandler((short) 17, (short) -32720, msg, this);
        m.setPayload(new NodeEntry(this, le, old, node));
        OperationResult ar = new OperationResult(sendEvent(m));
        if (ar.value != OperationResult.IMA_RESULT_SUCCESS)
            return false;
        return true;
    }
    
    // Get the LMS system settings
    public boolean querySettings()
    {
        CommandBuffer msg = new CommandBuffer();
        // Empty request; masked, -32717 leaves 51, getLMSSettingsReply, which opens the dialog on
        // success.
        ImaEvent m = createMessageWithHandler((short) 17, (short) -32717, msg, this);
        OperationResult ar = new OperationResult(sendEvent(m));
        if (ar.value != OperationResult.IMA_RESULT_SUCCESS)
            return false;
        return true;
    }
    
    // Update the major LMS settings on the master
    public boolean updateServerSetting (short load_limit, short poll_interval)
    {
        CommandBuffer msg = new CommandBuffer();
        // Poll interval goes before load limit, the order getLMSSettingsReply reads; the load
        // limit is kept as payload for setLMSSettingsReply. Masked, -32718 leaves 50.
        msg.writeShort(poll_interval);
        msg.writeShort(load_limit);
        ImaEvent m = createMessageWithHandler((short) 17, (short) -32718, msg, this);
        m.setPayload(new Short(load_limit));
        OperationResult ar = new OperationResult(sendEvent(m));
        if (ar.value != OperationResult.IMA_RESULT_SUCCESS)
            return false;
        return true;
    }
    
    // Attach an evaluator
    // The params are the Evaluator to attach and its UI node
    public boolean attachEvaluator (HexId id, LmsCacheNode node)
    {
        CommandBuffer msg = new CommandBuffer();
        msg.writePayload(id);
        // Masked, -32727 leaves 41, the case compare routes to getServersForAppReply, which reads
        // a server list and passes it to this node's refresh.
        ImaEvent m = createMessageWithHandler((short) 17, (short) -32727, msg, this);
        m.setPayload(node);
        OperationResult ar = new OperationResult(sendEvent(m));
        if (ar.value != OperationResult.IMA_RESULT_SUCCESS)
            return false;
        return true;
    }
    
    public boolean detachEvaluator (HexId evalReference, LmsCacheNode node)
    {
        CommandBuffer msg = new CommandBuffer();
        // The node's item id comes before the evaluator reference; masked, -32719 leaves 49,
        // routed to queryAssociationsReply, which reloads the node with evaluator ids.
        msg.writePayload(node.getItemId());
        msg.writePayload(evalReference);
        ImaEvent m = createMessageWithHandler((short) 17, (short) -32719, msg, this);
        m.setPayload(node);
        OperationResult ar = new OperationResult(sendEvent(m));
        if (ar.value != OperationResult.IMA_RESULT_SUCCESS)
            return false;
        return true;
    }
    
    public boolean setEvaluatorServers(HexId evalReference, HexId appReference,
        Vector servers, LmsCacheNode node)
    {
        CommandBuffer msg = new CommandBuffer();
        // Body: app reference, evaluator reference, server count and ids; every vector element
        // must be a HexId for the cast. Masked, -31999 leaves 769, attachLoadEvaluatorReply.
        msg.writePayload(appReference);
        msg.writePayload(evalReference);
        msg.writeInt(servers.size());
        for (int i = 0; i < servers.size(); i++)
            msg.writePayload((HexId)servers.elementAt(i));
        ImaEvent m = createMessageWithHandler((short) 17, (short) -31999, msg, this);
        m.setPayload(node);
        OperationResult ar = new OperationResult(sendEvent(m));
        if (ar.value != OperationResult.IMA_RESULT_SUCCESS)
            return false;
        return true;
    }
    
    // Request servers that associate with the object
    public boolean queryServers(HexId id, LmsCacheNode node)
    {
        CommandBuffer msg = new CommandBuffer();
        msg.writePayload(id);
        // Masked, -32000 leaves 768, queryLicensedServersReply; this is the only request here that
        // sets a timeout, 300, before sending.
        ImaEvent m = createMessageWithHandler((short) 17, (short) -32000, msg, this);
        m.setPayload(node);
        m.setTimeout(300);
        OperationResult ar = new OperationResult(sendEvent(m));
        if (ar.value != OperationResult.IMA_RESULT_SUCCESS)
            return false;
        return true;
    }
    
    /**
     * Evaluator and 900 items trigger a full refresh; every other item is ignored.
     */
    public void clearRow(ResourceTreeNode obj)
    {
        if(obj.hasValue((short) 5) || obj.hasValue((short) 900))
        {
            refreshEvaluators();
        }
    }
    
    // END NCI
    public OperationResult loadPages(HexId serverRef, Vector associatedLE)
    {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        // NOP - we ignore assignments in this model
        return r;
    }
    
    public OperationResult fetchPages(HexId serverRef, Vector associatedLE)
    {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        // NOP - we ignore deletions in this model
        return r;
    }
    
    public OperationResult openPage(HexId evalRef, Scorer m)
    {
        CommandBuffer msg = new CommandBuffer();
        msg.writePayload(evalRef);
        // The reply goes to the caller-supplied handler rather than to this plugin, and the
        // reference doubles as payload; masked, -32256 leaves 512, which this class's compare
        // routes to isLicensedReply.
        ImaEvent msgNew = createMessageWithHandler((short) 17, (short) -32256, msg, m);
        msgNew.setPayload(evalRef);
        OperationResult ar = new OperationResult(sendEvent(msgNew));
        return ar;
    }
    
    // Request all servers; replies go to the given handler or to this plugin
    public OperationResult lookupPage(Scorer handler)
    {
        CommandBuffer msg = new CommandBuffer();
        msg.writePayload(new HexId(0L));
        // The handler doubles as payload; masked, -31998 leaves 770, which this class's compare
        // routes to enumAllServersReply.
        if (handler == null)
            handler = this;
        ImaEvent m = createMessageWithHandler((short) 17, (short) -31998, msg, handler);
        m.setPayload(handler);
        return new OperationResult(sendEvent(m));
    }
    
    OperationResult registerPlugin()
    {
        CommandBuffer msg = new CommandBuffer();
        ImaEvent m = createMessageWithHandler((short) 17, (short) -31989, msg, this);
        // enumServerCapabilitiesReply checks for this payload before reading the list; masked,
        // -31989 leaves 779.
        String s = new String("Plugin");
        m.setPayload(s);
        return new OperationResult(sendEvent(m));
    }
    
    // Direct message handlers
    public int compare(ImaEvent m)
    {
        OperationResult result = new OperationResult(0);
        // Masking with 0x7fff drops the sign bit the request ids carry, so -32743 as a short
        // leaves 25. Unknown ids return FAILURE; cases touching evaluators or server associations
        // also mark report data stale.
        switch(m.getEventId() & 0x7fff)
        {
        case 6:
            result = newEvaluatorReply (m);
            break;
        case 7:
            // During a batch delete every removal reply goes to the batch handler; otherwise the
            // single handler runs.
            if(evaluatorsToDelete == null) {
                result = removeEvaluatorReply (m);
            }
            else {
                result = removeEvaluatorsReply(m);
            }
            refreshReports();
            break;
        case 10:
            // Ids 10, 11, 519, 520, 521, 522 and 526 are not read; they only mark report data
            // stale and return success.
            result = new OperationResult (OperationResult.IMA_RESULT_SUCCESS);
            refreshReports();
            break;
        case 11:
            result = new OperationResult (OperationResult.IMA_RESULT_SUCCESS);
            refreshReports();
            break;
        case 12:
            result = enumEvaluatorsReply (m);
            refreshReports();
            break;
        case 18:
            result = getAppNamesByUIDsReply(m);
            break;
        case 22:
            result = enumRulesReply (m);
            break;
        case 25:
            result = loadObjectReply (m);
            break;
        case 41:
            result = getServersForAppReply(m);
            break;
        case 48:
            result = modifyLoadEvaluatorReply (m);
            refreshReports();
            break;
        case 49:
            result = queryAssociationsReply(m);
            break;
        case 50:
            result = setLMSSettingsReply(m);
            break;
        case 51:
            result = getLMSSettingsReply(m);
            break;
        case 162:
            result = getServerNamesByUIDsReply(m);
            break;
        case 512:
            result = isLicensedReply(m);
            break;
        case 516:
            result = isAvailableOnFarmReply(m);
            break;
        case 519:
            result = new OperationResult (OperationResult.IMA_RESULT_SUCCESS);
            refreshReports();
            break;
        case 520:
            result = new OperationResult (OperationResult.IMA_RESULT_SUCCESS);
            refreshReports();
            break;
        case 521:
            result = new OperationResult (OperationResult.IMA_RESULT_SUCCESS);
            refreshReports();
            break;
        case 522:
            result = new OperationResult (OperationResult.IMA_RESULT_SUCCESS);
            refreshReports();
            break;
        case 526:
            result = new OperationResult (OperationResult.IMA_RESULT_SUCCESS);
            refreshReports();
            break;
        case 768:
            result = queryLicensedServersReply(m);
            refreshReports();
            break;
        case 769:
            result = attachLoadEvaluatorReply(m);
            refreshReports();
            break;
        case 770:
            result = enumAllServersReply(m);
            break;
        case 778:
            result = enumLEAssignmentsReply(m);
            break;
        case 779:
            result = enumServerCapabilitiesReply(m);
            break;
        default:
            result = new OperationResult (OperationResult.IMA_RESULT_FAILURE);
            break;
        }
        // Only the int code goes back to the caller.
        return result.value;
    }
    
    // UNUSED
    public void setBasePath(String id)
    {
    }
    
    boolean isDefaultName(String text)
    {
        boolean exists = false;
        // Compared with both translated default names; text must be non-null because equals is
        // called on it.
        if ((text.equals(translate("LMSDefaultLE")) == true) ||
                (text.equals(translate("MFDefaultLE")) == true))
        {
            exists = true;
        }
        return exists;
    }
    
    public OperationResult enumLEAssignmentsReply(ImaEvent m)
    {
        OperationResult r = new OperationResult (OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        // Report replies go to the latest report panel; before getViews has created one,
        // UNKNOWN_FAILURE is returned and the message is not read.
        if (usageReports != null)
            r = usageReports.enumLEAssignmentsReply(m);
        return r;
    } // enumLEAssignmentsReply()
    
    public OperationResult enumServerCapabilitiesReply (ImaEvent m)
    {
        OperationResult r = new OperationResult (OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        // The payload must be a String; only the "Plugin" marker from registerPlugin leads to
        // readServerList, and any other string returns UNKNOWN_FAILURE.
        if (((String)m.getPayload()).equals("Plugin"))
            r = readServerList(m);
        return r;
    } // enumServerCapabilitiesReply()
    
    public OperationResult getServerNamesByUIDsReply(ImaEvent m)
    {
        OperationResult r = new OperationResult (OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        if (usageReports != null)
            r = usageReports.getServerNamesByUIDsReply(m);
        return r;
    } // getServerNamesByUIDsReply()
    
    public OperationResult getAppNamesByUIDsReply(ImaEvent m)
    {
        OperationResult r = new OperationResult (OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        if (usageReports != null)
            r = usageReports.getAppNamesByUIDsReply(m);
        return r;
    } // getAppNamesByUIDsReply()
    
    // Refreshing report views when changes occur to evaluators
    private void refreshReports()
    {
        // Does nothing until getViews has created a report panel.
        if(usageReports != null)
        {
            usageReports.invalidateData();
        }
    }
    
    public int disableServersNotification(ImaEvent m)
    {
        boolean update;
        int result = 0;
        try
        {
            // The message is a count followed by server ids; the loop stops at the first id not in
            // allServers, since updateServerState has already asked for a fresh list. A short
            // message returns INVALID_MESSAGE, and ids handled before that keep their new state.
            int i, count = m.readInt();
            for (i = 0; i < count; i++)
            {
                update = updateServerState(m.readBoValue(), false);
                if (!update)
                    break;    // Cannot update server states
            } // for
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            result = OperationResult.IMA_RESULT_INVALID_MESSAGE;
        }
        return result;
    }
    
    public int enableServersNotification(ImaEvent m)
    {
        boolean update;
        int result = 0;
        try
        {
            // Same layout and stop rule as disableServersNotification, with true as the new state.
            int i, count = m.readInt();
            for (i = 0; i < count; i++)
            {
                update = updateServerState(m.readBoValue(), true);
                if (!update)
                    break;    // Cannot update server states
            } // for
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            result = OperationResult.IMA_RESULT_INVALID_MESSAGE;
        }
        return result;
    } // enableServersNotification()
    
    public OperationResult readServerList(ImaEvent m)
    {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        int msgType = m.getStatus();
        if (msgType == 0)
        {
            try
            {
                r = m.readBfValue();
                if (r.value == OperationResult.IMA_RESULT_SUCCESS)
                {
                    HexId id = null;
                    boolean state;
                    int i, count;
                    // The list is cleared only after a success result, so a failed reply keeps the
                    // old entries; each record is an id, a name that is read and dropped, and an
                    // enabled flag, and a reply cut short keeps the entries read so far and
                    // returns INVALID_MESSAGE.
                    allServers.clear();
                    count = m.readInt();
                    for (i = 0; i < count; i++)
                    {
                        id = m.readBoValue();
                        m.readString();
                        state = m.readBoolean();
                        allServers.addElement(new ServerEntry(id, state));
                    }    // for
                }    // if
            } catch(ArrayIndexOutOfBoundsException e){
                r = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
            }
        }    // if
        return r;
    } // readServerList()
}
