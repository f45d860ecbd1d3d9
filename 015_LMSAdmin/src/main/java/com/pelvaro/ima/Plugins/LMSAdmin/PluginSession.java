/*
 * Plugs load evaluator administration into a host admin tree: it decides which nodes it applies
 * to, builds their menus, toolbars, action groups and task panes, and opens editor and
 * configuration views for evaluators and for nodes of types 9, 12 and 25. Server traffic runs in
 * two halves: request methods fill a MessageData payload and send it with a context object, and
 * handleMessage later routes each reply by its masked id to a parser that updates state or calls
 * back into the view carried as context. The evaluators and rules vectors, currentSelection, the
 * panels cache and the batch-delete fields are shared across these callbacks. Loading is a fixed
 * chain: reloadEvaluators asks for rules, the rules reply asks for evaluators, and the evaluator
 * reply asks for each evaluator's details, which are parsed against the rules loaded first.
 * updateRegistration starts this chain when the registration is connected and drops all server
 * state when it is not.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.CMCPAL.AssociationHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ContextMenu;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.DataTypes.MessageData;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectUid;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ReportPanel;
import com.pelvaro.ima.Ext.Framework.DataTypes.Result;
import com.pelvaro.ima.Ext.Framework.DataTypes.TaskPane;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.WaitTask;
import com.pelvaro.ima.Ext.Framework.Tools.PluginServices;
import com.pelvaro.ima.Ext.Framework.Tools.TextTools;
import com.pelvaro.ima.Ext.Framework.plugin.Notification;
import com.pelvaro.ima.Ext.Framework.plugin.NotificationManager;
import com.pelvaro.ima.Ext.Framework.plugin.PluginBase;
import com.pelvaro.ima.Ext.Framework.services.GuiServices;
import com.pelvaro.ima.Ext.Framework.services.MessageHandler;
import com.pelvaro.ima.Ext.Framework.services.RegistrationManager;
import com.pelvaro.ima.Ext.LMS.LoadEvaluator;
import com.pelvaro.ima.Ext.LMS.ServerController;
import com.pelvaro.ima.Ext.LMSRules.RuleBase;
import com.pelvaro.ima.Ext.MFServerSAL.ServerFeatures;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RightsDataContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * One object serves as plugin, property listener, message handler and association handler, so
 * selection events, server replies and notifications all arrive on this instance and share its
 * fields.
 */
public class PluginSession
	extends PluginBase
	implements PropertyChangeListener, MessageHandler, AssociationHandler
{

	public String toString()
	{
		return "LMSAdminPlugin";
	}

	public int getFlags()
	{
		return 0;
	}

	public short GetID()
	{
		return 0x400C;
	}

	public int getPriority()
	{
		return 30;
	}

	public int getDepth()
	{
		return 4;
	}

	/**
	 * Holds the outcome of the license right check made in updateRegistration; it stays false
	 * until a connected registration grants right 42.
	 */
	private boolean licensed2 = false;
	public boolean isLicensed()
	{
		return licensed2;
	}

	/**
	  *		Returns the plugin's resource bundle
	  */
	public ResourceBundle getResourceBundle()
	{
		return resourceBundle;
	}

	public int[] getAllowedTypes()
	{
		return allowedTypes;
	}

	public int[] getObjectTypes()
	{
		return objectTypes;
	}

	public Vector getEvaluators()
	{
		return evaluators;
	}

	public Vector getRules()
	{
		return rules;
	}

	public int getTimeoutSeconds()
	{
		return timeoutSeconds;
	}

	/**
	 * Object type given to evaluator tree nodes; it is also stamped onto uids before tree lookups
	 * and used as the typed-uid key when matching cached views.
	 */
	public static final short TYPE_LOAD_EVALUATOR	= 5;
	/**
	 * Per-rule operation codes written at the head of each rule entry by requestModifyEvaluator:
	 * add, modify and remove.
	 */
	static final short RULE_ADD		= 1;
	static final short RULE_MODIFY	= 2;
	static final short RULE_REMOVE	= 3;

	/**
	  *		Plugin filter: returns true if this plugin can be applied to the selected object
	  */
	public boolean isAvailableFor(TreeObject selected)
	{
		// Only nodes of type 900 depend on the server feature check; every other node is accepted
		// unconditionally.
		if (selected.isOfType( (short) 900))
		{
			return isFeatureEnabled();
		}
		return true;
	}

	public boolean prepareSelection(TreeObject selected)
	{
		// Every node offered to this method is made selectable, not only the ones the plugin
		// handles.
		selected.setSelectable(true);
		// A type-900 node becomes the parent for evaluator nodes and is remembered in
		// currentSelection, which the reply parsers later use when they attach and detach
		// children.
		if (selected.isOfType( (short) 900))
		{
			currentSelection = selected;
			// Make sure all evaluators have AdminMgr objects
			TreeObject object;
			ObjectUid typeSelector;
			Enumeration enumeration = evaluators.elements();
			while (enumeration.hasMoreElements())
			{
				LoadEvaluator evaluator = (LoadEvaluator) enumeration.nextElement();
				typeSelector = evaluator.getUid();
				// The uid is retyped to TYPE_LOAD_EVALUATOR before the lookup so findObject
				// searches among evaluator nodes.
				typeSelector.setType(TYPE_LOAD_EVALUATOR);
				object = AdminManager.findObject(typeSelector);
				// A missing node is built and linked to its evaluator so every evaluator ends up
				// with a tree node; a node that already exists is left untouched, so repeated
				// calls create no duplicates.
				if (object == null)
				{
					object = AdminManager.createObject();

					object.setFlags( (short) 64);
					object.setExpandable(false);
					object.setCategory( (short) 17);
					object.setIcon(loadManagerIcon);
					object.setUid(new ObjectUid(evaluator.getUid()));
					object.setName(evaluator.getName());
					object.pluginOwned = true;
					object.populated = true;
					object.setParent(selected);
					evaluator.setTreeObject(object);
				}
			}
		}
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	//	Load Evaluator filter

	public LoadEvaluator findEvaluator(TreeObject object)
	{
		LoadEvaluator current;
		Enumeration enumeration = evaluators.elements();
		while (enumeration.hasMoreElements())
		{
			current = (LoadEvaluator) enumeration.nextElement();
			// Matches by reference on the node stored with setTreeObject, so a different node
			// object carrying the same uid gives null.
			if (object == current.getTreeObject())
				return current;
		}
		return null;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	//	 Plugin Title & Resource strings

	/**
	  *		Plugin: returns the plugin title
	  */
	public String getPluginTitle()
	{
		return new String("Load Management Services Admin");
	}

	/**
	  *		Plugin: localize string from a resource ID
	  */
	public String localizeString(String stringID)
	{
		return getResourceString(stringID);
	}

	/**
	  *		Plugin: looks up a string in the resource bundle
	  */
	public String getResourceString(String stringID)
	{
		String result = null;
		// With no bundle, or with a key the bundle lacks, the key itself comes back, so callers
		// always get some text; a null key makes ResourceBundle.getString throw
		// NullPointerException, which yields an empty string.
		if (resourceBundle != null)
		{
			try
			{
				result = resourceBundle.getString(stringID);
			}
			catch (MissingResourceException ex)
			{
				result = stringID;
			}
			catch (NullPointerException ex)
			{
				result = "";
			}
		}
		else
		{
			result = stringID;
		}
		return result;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	//	General initialize methods

	private ResourceBundle resourceBundle;

	/**
	  *		Plugin initialization: loads resources and registers with the admin manager
	  */
	public void initialize()
	{
		// Until the bundle is loaded here every lookup returns its raw key, so initialize must run
		// before localized text is needed.
		resourceBundle = loadResourceBundle("Resources.bundle");
		AdminManager.register(this);
	}

	/**
	  *		Plugin: Tree node image
	  */
	 public ObjectUid getTreeIcon(TreeObject object)
	 {
		 return loadManagerIcon;
	 }

	private int[] allowedTypes;

	private int[] objectTypes;

	private ObjectUid loadManagerIcon;

	/**
	 * Fills the fixed type tables and creates the menu factory up front; if the icon file fails to
	 * load, loadManagerIcon stays null and getTreeIcon returns null.
	 */
	public PluginSession()
	{
		lmsModel = new LmsModel();
		// Node types the plugin accepts: 900 and TYPE_LOAD_EVALUATOR.
		allowedTypes = new int[2];
		allowedTypes[0] = 900;
		allowedTypes[1] = TYPE_LOAD_EVALUATOR;

		// Further node types reported through getObjectTypes; the menu and action builders below
		// react to 9, 12 and 25.
		objectTypes = new int[4];
		objectTypes[0] = 9;
		objectTypes[1] = 12;
		objectTypes[2] = 25;
		objectTypes[3] = 294;

		menuItems = new MenuItemFactory(this);

		ImageIcon managerIcon = loadIcon("Resources/lmparentlg.gif", "Load Manager");
		if (managerIcon != null)
		{
			loadManagerIcon = PluginServices.getIconRegistry().register(managerIcon);
		}

	}
	private MenuItemFactory menuItems;

	/**
	  *		Plugin initialization: Register the load evaluator notifications
	  */
	public void registerNotifications(NotificationManager notificationManager)
	{
		// Each notification id is bound to a handler by its method name given as a string, so
		// renaming one of those methods means changing the string here too; updateRegistration
		// subscribes to the same five ids.
		notificationManager.addNotification(Notification.create( (short) 519, 17, this, "loadEvaluatorChangedNotification"));
		notificationManager.addNotification(Notification.create( (short) 526, 17, this, "loadEvaluatorNewNotification"));
		notificationManager.addNotification(Notification.create( (short) 520, 17, this, "loadEvaluatorDeletedNotification"));
		notificationManager.addNotification(Notification.create( (short) 521, 17, this, "loadEvaluatorAttachedNotification"));
		notificationManager.addNotification(Notification.create( (short) 522, 17, this, "loadEvaluatorDetachedNotification"));
	}

	/**
	  *		Plugin initialization: Is this plugin applicable to our server version?
	  */
	private boolean isFeatureEnabled()
	{
		// True when the server reports feature 256 or version checking is off, so switching the
		// check off enables the plugin whatever the server supports.
		return ServerFeatures.isFeatureSupported(256)
			|| !ServerFeatures.isVersionCheckEnabled();
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Plugin license change update

	/**
	 * Updates licensing and notification subscriptions
	 */
	public void updateRegistration() throws Exception
	{
		// A RightsDataContainer built on this plugin does the subscribing and unsubscribing, using
		// 17 as the first argument, the same value every message in this class is created with.
		RegistrationManager rm = getRegistration();
		RightsDataContainer provider = new RightsDataContainer(this);
		if (rm.isConnected())
		{
			// Connected: read the license right, register the feature list, subscribe to the five
			// notification ids, then start the full rules-then-evaluators reload.
			licensed2 = rm.getLicense().hasRight(42);
			ServerFeatures.register(new int[] {0, 1, 2, 3});
			provider.subscribe( (short) 17, (short) 519, 2);
			provider.subscribe( (short) 17, (short) 520, 2);
			provider.subscribe( (short) 17, (short) 526, 2);
			provider.subscribe( (short) 17, (short) 521, 2);
			provider.subscribe( (short) 17, (short) 522, 2);
			// request a full refresh
			reloadEvaluators();
		}
		else
		{
			// Disconnected: undo the registration and subscriptions and drop all cached server
			// state; with evaluatorPanel null the delegating reply handlers answer with unknown
			// failure until createTaskPane builds a new panel.
			ServerFeatures.unregister();
			provider.unsubscribe( (short) 17, (short) 519);
			provider.unsubscribe( (short) 17, (short) 520);
			provider.unsubscribe( (short) 17, (short) 526);
			provider.unsubscribe( (short) 17, (short) 521);
			provider.unsubscribe( (short) 17, (short) 522);
			currentSelection = null;
			evaluators.clear();
			evaluatorPanel = null;
			lmsModel = new LmsModel();
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	//	Admin Mgr Menu Construction

	/**
	  *		Plugin: Text to display for a given item
	  *				null if plugin does not have anything to add to the item
	  */
	public String getDisplayLabel(TreeObject subject)
	{
		// The label key goes through getResourceString, so a key missing from the bundle is shown
		// as the key itself; null leaves the host's label in place.
		String result = null;
		if (subject.isOfType( (short) 900))
		{
			result = getResourceString(subject.getLabelKey());
		}
		return result;
	}

	public ContextMenu buildContextMenu(TreeObject selectedObject, int displayType)
	{
		ContextMenu menu = null;
		// With the feature off no context menu is offered for any node.
		if (!isFeatureEnabled())
		{
			return menu;
		}

		// Branches are tried in order and the first matching type wins; a type-12 node whose
		// server fails isServerSupported falls through to the later checks rather than getting a
		// disabled item.
		if (
			   selectedObject.isOfType( (short) 12)
			&& isServerSupported(selectedObject.getTypeUid( (short) 12))
			)
		{
			menu = new ContextMenu(this);
			PluginAction item = menuItems.getServerConfigAction();
			if (item != null)
			{
				menu.addAction(item);
				item.setEnabled(true);
			}
		}
		else if (selectedObject.isOfType( (short) 25))
		{
			menu = new ContextMenu(this);
			menu.addAction(menuItems.getFarmConfigAction());
		}
		else if (selectedObject.isOfType( (short) 9))
		{
			menu = new ContextMenu(this);
			menu.addAction(menuItems.getAppConfigAction());
		}
		else if (selectedObject.isOfType(TYPE_LOAD_EVALUATOR))
		{
			menu = new ContextMenu(this);
			menu.addAction(menuItems.getNewEvaluatorAction());
			PluginAction item = menuItems.getDuplicateAction();
			if (item != null)
			{
				item.setEnabled(true);
				menu.addAction(item);
			}
			// Delete and modify are offered only when the node maps to a loaded evaluator, and
			// delete is disabled for the default evaluator.
			LoadEvaluator evaluator = findEvaluator(selectedObject);
			if (evaluator != null)
			{
				item = menuItems.getDeleteAction();
				if (item != null)
				{
					item.setEnabled(!evaluator.isDefault());
					menu.addAction(item);
				}
				item = menuItems.getModifyAction();
				if (item != null)
				{
					item.setEnabled(true);
					menu.addAction(item);
				}
			}
		}
		else if (selectedObject.isOfType( (short) 900))
		{
			// On the type-900 parent only New is usable; the other items are listed but disabled.
			menu = new ContextMenu(this);
			menu.addAction(menuItems.getNewEvaluatorAction());
			PluginAction item = menuItems.getServerConfigAction();
			if (item != null)
			{
				item.setEnabled(false);
				menu.addAction(item);
			}
			if ((item = menuItems.getModifyAction()) != null)
			{
				item.setEnabled(false);
				menu.addAction(item);
			}
			if ((item =  menuItems.getAppConfigAction()) != null)
			{
				item.setEnabled(false);
				menu.addAction(item);
			}
		}
		return menu;
	}

	/**
	  *		Plugin: Returns the menu for a MultiSelect
	  */
	public ContextMenu buildMultiContextMenu(TreeObject subjects[], int displayType)
	{
		if (!isFeatureEnabled())
		{
			return null;
		}

		ContextMenu menu = null;
		// Only the first subject's type is checked; if it is an evaluator node, a single delete
		// entry stands for the whole selection.
		if (subjects != null
			&& subjects.length > 0
			&& subjects[0].isOfType(TYPE_LOAD_EVALUATOR))
		{
			menu = new ContextMenu(this);
			PluginAction item = menuItems.getDeleteAction();
			if (item != null)
			{
				menu.addAction(item);
				item.setEnabled(true);
			}
		}
		return menu;
	}

	/**
	  *		Plugin: Returns a list of toolbar buttons to be used for toolbar actions
	  */
	public ActionGroup buildToolbarItem(TreeObject selectedObject, int displayType)
	{
		// The toolbar action heads the group, so without it no toolbar is built at all.
		PluginAction menu = menuItems.getToolbarAction();
		if (!isFeatureEnabled() || menu == null)
		{
			return null;
		}

		ActionGroup buttons = null;
		ActionGroup icon = new ActionGroup(this, menu);
		if (
			   selectedObject.isOfType( (short) 12)
			)
		{
			PluginAction item = menuItems.getServerConfigAction();
			if (item != null)
			{
				icon.addAction(item);
				// Unlike the context menu, the toolbar always shows the server item for a type-12
				// node and only enables it when the server passes isServerSupported.
				item.setEnabled(isServerSupported(selectedObject.getTypeUid( (short) 12)));
			}
		}
		else if (selectedObject.isOfType( (short) 25))
		{
			icon.addAction(menuItems.getFarmConfigAction());
		}
		else if (selectedObject.isOfType( (short) 9))
		{
			icon.addAction(menuItems.getAppConfigAction());
		}
		else if (selectedObject.isOfType(TYPE_LOAD_EVALUATOR))
		{
			icon.addAction(menuItems.getNewEvaluatorAction());
			PluginAction item = menuItems.getDuplicateAction();
			if (item != null)
			{
				item.setEnabled(true);
				icon.addAction(item);
			}
			LoadEvaluator evaluator = findEvaluator(selectedObject);
			if (evaluator != null)
			{
				item = menuItems.getDeleteAction();
				if (item != null)
				{
					item.setEnabled(!evaluator.isDefault());
					icon.addAction(item);
				}
				item = menuItems.getModifyAction();
				if (item != null)
				{
					item.setEnabled(true);
					icon.addAction(item);
				}
			}
		}
		else if (selectedObject.isOfType( (short) 900))
		{
			icon.addAction(menuItems.getNewEvaluatorAction());
			PluginAction item = menuItems.getServerConfigAction();
			if (item != null)
			{
				item.setEnabled(false);
				icon.addAction(item);
			}
			if ((item = menuItems.getModifyAction()) != null)
			{
				item.setEnabled(false);
				icon.addAction(item);
			}
			if ((item =  menuItems.getAppConfigAction()) != null)
			{
				item.setEnabled(false);
				icon.addAction(item);
			}
		}
		// The settings action is appended for every node type, after the type-specific buttons.
		icon.addAction(menuItems.getSettingsAction());

		// The inner group is wrapped in an outer, headless group only when it holds at least one
		// action; otherwise null is returned.
		if (icon.getCount() > 0)
		{
			buttons = new ActionGroup(this, null);
			buttons.addGroup(icon);
		}
		return buttons;
	}

	/**
	  *		Plugin: Returns a list of toolbar buttons to be used for toolbar actions
	  *			subjects[0] is used to determine what toolbar buttons should be displayed
	  */
	public ActionGroup buildMultiToolbarItem(TreeObject subjects[], int displayType)
	{
		// Only subjects[0] decides the buttons; a null or empty array yields null.
		if (!isFeatureEnabled() || menuItems.getToolbarAction() == null)
		{
			return null;
		}

		ActionGroup buttons = null;
		ActionGroup icon = null;
		if (subjects != null
			&& subjects.length > 0
			&& subjects[0].isOfType(TYPE_LOAD_EVALUATOR))
		{

			icon = new ActionGroup(this, menuItems.getToolbarAction());
			PluginAction item = menuItems.getDeleteAction();
			if (item != null)
			{
				icon.addAction(item);
				item.setEnabled(true);
			}
			item = menuItems.getSettingsAction();
			if (item != null)
			{
				icon.addAction(item);
				item.setEnabled(true);
			}
			if (icon.getCount() > 0)
			{
				buttons = new ActionGroup(this, null);
				buttons.addGroup(icon);
			}
		}
		return buttons;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	//	Hyperlinks

	/**
	  *		Plugin: Returns the taskpane(s) for this particular object
	  */
	public TaskPane createTaskPane(TreeObject object, int displayType)
	{
		TaskPane taskReport = null;
		ReportPanel report = null;

		// Display type 1 on the type-900 node builds a new EvaluatorPanel and stores it in
		// evaluatorPanel, replacing any earlier one; refreshEvaluatorView and the delegating reply
		// handlers act on that stored panel.
		if (displayType == 1)
		{
			if (object.isOfType( (short) 900))
			{
				taskReport = new TaskPane();
				evaluatorPanel = new EvaluatorPanel(this);
				report = new ReportPanel(this, localizeString("LMS_REPORT_TITLE"), evaluatorPanel);
				report.setListener(evaluatorPanel);
				report.setReportId("LMSUsageRep");
				taskReport.addReport(report);
			}
		}
		else if (displayType == 2)
		{
			// Display type 2 returns no pane; for an evaluator node under license 41 a
			// SelectionRunnable is queued on the Swing event thread instead.
			if (object.isOfType(TYPE_LOAD_EVALUATOR) && PluginServices.getLicenseInfo().isLicensed(41))
			{
				SwingUtilities.invokeLater(new SelectionRunnable(this, object));
			}
		}
		return taskReport;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//	Selection Methods

	private int pendingIndex;
	/**
	 * The type-900 node that evaluator nodes hang under, set by prepareSelection and cleared on
	 * disconnect; the removal reply handlers call removeChild on it and so expect it to be set.
	 */
	private TreeObject currentSelection = null;
	/**
	 * Written only by setSelectedObject and read back by getSelectedObject.
	 */
	private TreeObject lastSelectedObject = null;
	/**
	 * The report panel built by createTaskPane; null until then and again after a disconnect.
	 */
	private EvaluatorPanel evaluatorPanel = null;

	public TreeObject getSelectedObject()
	{
		return lastSelectedObject;
	}

	/**
	  *	Receive property change events
	  */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only the admin manager's selected-object property is handled; with a non-null node and
		// the feature on, the actions that fit the node's type are enabled.
		if (evt.getPropertyName().equals("AdminMgr_SelectedObject"))
		{
			TreeObject newSelection = null;
			TreeObject oldSelection = null;
			newSelection = (TreeObject) evt.getNewValue();
			oldSelection = (TreeObject) evt.getOldValue();
			if (null != newSelection && isFeatureEnabled())
			{
				if (newSelection.isOfType( (short) 25))
				{
					PluginAction item = menuItems.getFarmConfigAction();
					if (item != null)
					{
						item.setEnabled(true);
					}
				}
				else if (newSelection.isOfType( (short) 12))
				{
					newSelection.getTypeUid( (short) 12);
					PluginAction item = menuItems.getServerConfigAction();
					if (item != null)
					{
						item.setEnabled(true);
					}
				}
				else if (newSelection.isOfType( (short) 9))
				{
					PluginAction item = menuItems.getAppConfigAction();
					if (item != null)
					{
						item.setEnabled(true);
					}
				}
				else if (newSelection.isOfType(TYPE_LOAD_EVALUATOR))
				{
					PluginAction item = menuItems.getNewEvaluatorAction();
					if (item != null)
					{
						item.setEnabled(true);
					}
					LoadEvaluator evaluator;
					Enumeration enumeration = evaluators.elements();
					// Duplicate is enabled on each pass; modify and delete are updated only for an
					// evaluator whose uid is the same object as the node's typed uid, since the
					// comparison is by reference.
					while (enumeration.hasMoreElements())
					{
						evaluator = (LoadEvaluator) enumeration.nextElement();
						if ((item =  menuItems.getDuplicateAction()) != null)
						{
							item.setEnabled(true);
						}
						if (newSelection.getTypeUid(TYPE_LOAD_EVALUATOR) == evaluator.getUid())
						{
							if ((item = menuItems.getModifyAction()) != null)
							{
								item.setEnabled(true);
							}
							if ((item = menuItems.getDeleteAction()) != null)
							{
								item.setEnabled(!evaluator.isDefault());
							}
						}
					}
				}
				else if (newSelection.isOfType( (short) 900))
				{
					PluginAction item = menuItems.getNewEvaluatorAction();
					if (item != null)
					{
						item.setEnabled(true);
					}
				}
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	//	Available Load Evaluators

	private Vector evaluators = new Vector();
	/**
	 * Together with evaluators above, rebuilt wholesale by the enumeration replies; rules holds
	 * the rule templates from the last rules reply, minus the License type, and loadObjectReply
	 * builds each evaluator's rules from them by type name.
	 */
	private Vector rules = new Vector();

	static int lastSelectedIndex = -1;
	/**
	 * Both stay -1 until a settings reply arrives; getLMSSettingsReply clamps and stores both,
	 * setLMSSettingsReply updates only timeoutSeconds.
	 */
	private int timeoutSeconds = -1;
	private int refreshSeconds = -1;

	/**
	 * Server result codes that the reply handlers compare with result.code to choose a specific
	 * error text; all other codes get a generic message.
	 */
	final int	resultNoDelDefault =	-2146369274;
	final int	resultNoDelUsed =		-2146369273;
	final int	resultDuplicateName =	-2146369275;

	public void openNewEvaluatorDialog(TreeObject selectedObject)
	{
		EvaluatorView panel = null;
		TreeObject treeObject = null;

		// If no object is passed in, get the active object
		if (selectedObject == null)
		{
			// With no argument the first selected node is used; an empty selection leaves
			// treeObject null and the method returns.
			TreeObject[] selections = AdminManager.getSelectedObjects();
			if (selections.length > 0)
			{
				treeObject = selections[0];
			}
		}
		else
		{
			treeObject = selectedObject;
		}

		// If no object, return
		if (treeObject == null)
		{
			return;
		}

		int keyField;
		// The node type picks which typed uid keys the cached view: 900 for the parent node,
		// TYPE_LOAD_EVALUATOR for an evaluator node; any other node is ignored.
		if (treeObject.isOfType( (short) 900))
		{
			keyField = 900;
		}
		else if (treeObject.isOfType(TYPE_LOAD_EVALUATOR))
		{
			keyField = TYPE_LOAD_EVALUATOR;
		}
		else
		{
			return;
		}

		// Find the associated edit panel
		Enumeration enumeration = panels.elements();
		// Looks for a cached view whose typed uid is the same object as the node's; panel is reset
		// after each miss, so it is non-null after the loop only when a match broke out.
		while (enumeration.hasMoreElements())
		{
			panel = (EvaluatorView) enumeration.nextElement();
			if (panel.getTypeUid( (short) keyField) == treeObject.getTypeUid( (short) keyField))
			{
				break;
			}
			panel = null;
		}
		EvaluatorEditView editor;
		// A new view is created and cached so later dialogs on the same node reuse it; the cast
		// expects ViewFactory to return an EvaluatorEditView for these node types.
		if (panel == null)
		{
			editor = (EvaluatorEditView) ViewFactory.createView(treeObject, this);
			panels.addElement(editor);
		}
		else
		{
			editor = (EvaluatorEditView) panel;
		}

		// The new evaluator starts with the localized untitled name; requestCreateEvaluator only
		// refuses names equal to a default evaluator name.
		LoadEvaluator loadEvaluator = new LoadEvaluator(localizeString("UNTITLED"));

		editor.openEditor(
			loadEvaluator,
			"New"
			).open(localizeString("NEWEVALTITLE"));
	}


	/**
	 * Views opened so far, one per node, shared by all dialog openers and notified by
	 * refreshPanels; the shown code only ever adds to it.
	 */
	private Vector panels = new Vector();

	public void openModifyDialog(TreeObject selectedObject)
	{
		TreeObject treeObject;
		EvaluatorView panel = null;

		// If no object is passed to this method get the active object
		if (selectedObject == null)
		{
			TreeObject[] selections = AdminManager.getSelectedObjects();
			if (selections.length > 0)
			{
				treeObject = selections[0];
			}
			else
			{
				return;
			}
		}
		else
		{
			treeObject = selectedObject;
		}

		if (treeObject == null)
		{
			return;
		}

		if (!treeObject.isOfType(TYPE_LOAD_EVALUATOR))
		{
			return;
		}

		// Find the associated edit panel
		Enumeration enumeration = panels.elements();
		while (enumeration.hasMoreElements())
		{
			panel = (EvaluatorView) enumeration.nextElement();
			if (panel.getTypeUid(TYPE_LOAD_EVALUATOR) == treeObject.getTypeUid(TYPE_LOAD_EVALUATOR))
			{
				break;
			}
			panel = null;
		}
		EvaluatorEditView editor;
		if (panel == null)
		{
			editor = (EvaluatorEditView) ViewFactory.createView(treeObject, this);
			panels.addElement(editor);
		}
		else
		{
			editor = (EvaluatorEditView) panel;
		}
		// Editing happens on a clone with the default flag copied onto it explicitly, while the
		// untouched original goes to the panel as the pending evaluator; if the node maps to no
		// evaluator the view is still created and cached but no dialog opens.
		LoadEvaluator loadEvaluator = findEvaluator(treeObject);
		if (loadEvaluator != null)
		{
			LoadEvaluator copy = (LoadEvaluator) loadEvaluator.clone();
			copy.setDefault(loadEvaluator.isDefault());
			EvalPropsPanel modifyPanel = (EvalPropsPanel) editor.openEditor(copy, "Modify");
			modifyPanel.setPendingEvaluator(loadEvaluator);
			modifyPanel.open(localizeString("MODEVALTITLE"));
		}
	}

	/**
	  *		Method to delete a load evaluator.  Used by AdminMgr
	  */
	public void deleteEvaluator(TreeObject selectedObject)
	{
		GuiServices gui = getGui();
		TreeObject objects[];
		TreeObject treeObject = null;
		LoadEvaluator evaluator;
		if (selectedObject == null)
		{
			// With no argument the selection decides: more than one node goes to the batch path,
			// exactly one is handled here, and none leaves treeObject null so nothing happens.
			objects = AdminManager.getSelectedObjects();
			if (objects.length > 1)
			{
				deleteEvaluators(objects);
				return;
			}
			// Get the active object
			else if (objects.length == 1)
			{
				treeObject = objects[0];
			}
		}
		else
		{
			treeObject = selectedObject;
		}

		if (treeObject == null)
		{
			return;
		}

		if (!treeObject.isOfType(TYPE_LOAD_EVALUATOR))
		{
			return;
		}

		evaluator = findEvaluator(treeObject);
		if (evaluator == null)
		{
			return;
		}

		// A confirm result of 0 proceeds; the evaluator list only changes later, when
		// removeEvaluatorReply sees a successful result.
		if (gui.showConfirm(localizeString("CONFIRMDELMSG"), localizeString("CONFIRMDEL"), 0) == 0)
		{
			requestRemoveEvaluator(evaluator);
		}
	}

	/**
	 * Batch delete state: evaluatorsToRemove is non-null only while a batch runs, which makes
	 * handleMessage send removal replies to removeEvaluatorsReply; replies collects failed results
	 * and pendingIndex counts replies received.
	 */
	private LoadEvaluator[] evaluatorsToRemove = null;
	private Vector replies = new Vector();
	private WaitMessage waitMessage = null;
	private WaitTask waitTask;
	// deletes multiple evaluators at once
	public void deleteEvaluators(TreeObject selectedObjects[])
	{
		// This local array shadows the evaluators field for the rest of the method.
		LoadEvaluator evaluators[];
		GuiServices gui = getGui();
		// Get the active object
		if (selectedObjects == null)
		{
			selectedObjects = AdminManager.getSelectedObjects();
		}
		if (selectedObjects == null || selectedObjects.length==0)
		{
			return;
		}

		// A single node takes the one-by-one path, with its own confirmation and its own error
		// dialog.
		if (selectedObjects.length == 1)
		{
			deleteEvaluator(selectedObjects[0]);
			return;
		}
		evaluators = new LoadEvaluator[selectedObjects.length];
		// Every node must map to a loaded evaluator; one miss aborts the whole batch before any
		// confirmation or request.
		for (int i=0; i<selectedObjects.length; i++)
		{
			evaluators[i] = findEvaluator(selectedObjects[i]);
			if (evaluators[i] == null)
			{
				return;
			}
		}

		if (gui.showConfirm(localizeString("CONFIRMDELSMSG"), localizeString("CONFIRMDEL"), 0) == 0)
		{
			// show progress while the evaluators are removed one by one
			waitMessage = new WaitMessage(localizeString("WAITDELMSG"), evaluators[0].getName(), evaluators.length);
			// The wait task created here is the same object removeEvaluatorsReply ends once the
			// last reply arrives.
			waitTask = new WaitTask(this, localizeString("WAITDELMSG"), waitMessage);
			waitTask.setMode(1);
			waitTask.setOptions(32);
			gui.startWait(waitTask, null);
			gui.setWaiting(true);

			// reset progress state
			pendingIndex = 0;
			replies.clear();
			// The field is set before the first request goes out, so that request's reply is
			// already routed by handleMessage to removeEvaluatorsReply.
			evaluatorsToRemove = evaluators;

			// request removal of the first evaluator
			requestRemoveEvaluator(evaluatorsToRemove[0]);
		}
	}

	public void duplicateEvaluator(TreeObject selectedObject)
	{
		EvaluatorView panel = null;
		TreeObject treeObject = null;

		// If no object is passed in, get the active object
		if (selectedObject == null)
		{
			TreeObject[] selections = AdminManager.getSelectedObjects();
			if (selections.length > 0)
			{
				treeObject = selections[0];
			}
		}
		else
		{
			treeObject = selectedObject;
		}

		// If no object, return
		if (treeObject == null)
		{
			return;
		}

		if (!treeObject.isOfType(TYPE_LOAD_EVALUATOR))
		{
			return;
		}

		// Find the associated edit panel
		Enumeration enumeration = panels.elements();
		while (enumeration.hasMoreElements())
		{
			panel = (EvaluatorView) enumeration.nextElement();
			// Views here are matched by plain getUid reference, not by typed uid as in the new and
			// modify dialogs.
			if (panel.getUid() == treeObject.getUid())
			{
				break;
			}
			panel = null;
		}
		EvaluatorEditView editor;
		if (panel == null)
		{
			editor = (EvaluatorEditView) ViewFactory.createView(treeObject, this);
			panels.addElement(editor);
		}
		else
		{
			editor = (EvaluatorEditView) panel;
		}

		LoadEvaluator loadEvaluator = findEvaluator(treeObject);
		if (loadEvaluator != null)
		{
			LoadEvaluator copy = (LoadEvaluator) loadEvaluator.clone();
			// The clone's name is blanked so the duplicate does not carry the source evaluator's
			// name into the editor.
			copy.setName("");
			editor.openEditor(copy, "Duplicate").open(localizeString("DUPEVALTITLE"));
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//	Configure

	public void openServerConfig(TreeObject selectedObject)
	{
		EvaluatorView panel = null;
		TreeObject treeObject = null;

		// If no object is passed in, get the active object
		if (selectedObject == null)
		{
			TreeObject[] selections = AdminManager.getSelectedObjects();
			if (selections.length > 0)
			{
				treeObject = selections[0];
			}
		}
		else
		{
			treeObject = selectedObject;
		}

		// If no object, return
		if (treeObject == null || !treeObject.isOfType( (short) 12))
		{
			return;
		}

		// Find the associated edit panel
		Enumeration enumeration = panels.elements();
		// Only type-12 nodes reach this point; views are matched by getUid reference and created
		// and cached on first use.
		while (enumeration.hasMoreElements())
		{
			panel = (EvaluatorView) enumeration.nextElement();
			if (panel.getUid() == treeObject.getUid())
			{
				break;
			}
			panel = null;
		}
		if (panel == null)
		{
			panel = ViewFactory.createView(treeObject, this);
			panels.addElement(panel);
		}

		// The title is the title-cased localized label, a dash, then the node's display name.
		panel.getConfigEditor().open(
			new StringBuffer()
			.append(TextTools.toTitle(localizeString("LMSCONFIGSRV")))
			.append(" - ")
			.append(treeObject.getDisplayName())
			.toString());
	}

	public void openFarmConfig(TreeObject selectedObject)
	{
		EvaluatorView panel = null;
		TreeObject treeObject = null;

		// If no object is passed in, get the active object
		if (selectedObject == null)
		{
			TreeObject[] selections = AdminManager.getSelectedObjects();
			if (selections.length > 0)
			{
				treeObject = selections[0];
			}
		}
		else
		{
			treeObject = selectedObject;
		}

		// If no object, return
		if (treeObject == null || !treeObject.isOfType( (short) 25))
		{
			return;
		}

		// Find the associated edit panel
		Enumeration enumeration = panels.elements();
		while (enumeration.hasMoreElements())
		{
			panel = (EvaluatorView) enumeration.nextElement();
			if (panel.getUid() == treeObject.getUid())
			{
				break;
			}
			panel = null;
		}
		if (panel == null)
		{
			panel = ViewFactory.createView(treeObject, this);
			panels.addElement(panel);
		}

		// The farm configuration title carries no node name, unlike the server and application
		// variants.
		panel.getConfigEditor().open(
			TextTools.toTitle(localizeString("LMSCONFIGFARM"))
			);
	}

	public void openAppConfig(TreeObject selectedObject)
	{
		EvaluatorView panel = null;
		TreeObject treeObject = null;

		// If no object is passed in, get the active object
		if (selectedObject == null)
		{
			TreeObject[] selections = AdminManager.getSelectedObjects();
			if (selections.length > 0)
			{
				treeObject = selections[0];
			}
		}
		else
		{
			treeObject = selectedObject;
		}

		// If no object, return
		if (treeObject == null || !treeObject.isOfType( (short) 9))
		{
			return;
		}

		// Find the associated edit panel
		Enumeration enumeration = panels.elements();
		while (enumeration.hasMoreElements())
		{
			panel = (EvaluatorView) enumeration.nextElement();
			if (panel.getUid() == treeObject.getUid())
			{
				break;
			}
			panel = null;
		}
		if (panel == null)
		{
			panel = ViewFactory.createView(treeObject, this);
			panels.addElement(panel);
		}

		panel.getConfigEditor().open(
			new StringBuffer()
			.append(TextTools.toTitle(localizeString("LMSCONFIGAPP")))
			.append(" - ")
			.append(treeObject.getDisplayName())
			.toString());
	}

	/**
	 * Tells every cached view that its cache changed; called after the evaluator list is rebuilt
	 * or shrunk.
	 */
	public void refreshPanels()
	{
		Enumeration enumeration = panels.elements();
		EvaluatorView panel;
		while (enumeration.hasMoreElements())
		{
			panel = (EvaluatorView) enumeration.nextElement();
			panel.cacheChanged();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	//	Delegates

	public boolean canOpenReport(TreeObject targetObject, int displayMode)
	{
		// Reports open only for evaluator nodes, in display mode 1, and under license 41.
		return targetObject.isOfType(TYPE_LOAD_EVALUATOR)
			&& displayMode == 1
			&& PluginServices.getLicenseInfo().isLicensed(41);
	}

	public ActionGroup buildActionItem(TreeObject selectedObject)
	{
		if (!isFeatureEnabled())
		{
			return null;
		}

		ActionGroup actionMenu = null;
		// The target is recorded on the factory before any action is fetched from it.
		menuItems.setTarget(selectedObject);
		PluginAction item;
		if (selectedObject.isOfType( (short) 9))
		{
			actionMenu = new ActionGroup(this, null);
			item = menuItems.getAppConfigMenuAction();
			if (item != null)
			{
				actionMenu.addAction(item);
				item.setEnabled(true);
			}
		}
		else if (selectedObject.isOfType( (short) 12))
		{
			// For a type-12 node the server item is still listed when the server is unsupported,
			// just disabled.
			boolean canConfigure = isServerSupported(selectedObject.getTypeUid( (short) 12));
			actionMenu = new ActionGroup(this, null);
			item = menuItems.getServerConfigMenuAction();
			if (item != null)
			{
				actionMenu.addAction(item);
				item.setEnabled(canConfigure);
			}
		}
		else if (
			selectedObject.isOfType( (short) 25)
			)
		{
			actionMenu = new ActionGroup(this, null);
			item = menuItems.getFarmConfigMenuAction();
			if (item != null)
			{
				actionMenu.addAction(item);
				item.setEnabled(true);
			}
		}
		else if (selectedObject.isOfType( (short) 900))
		{
			actionMenu = new ActionGroup(this, null);
			item = menuItems.getNewEvaluatorMenuAction();
			if (item != null)
			{
				actionMenu.addAction(item);
				item.setEnabled(true);
			}
		}
		else if (
			selectedObject.isOfType(TYPE_LOAD_EVALUATOR)
			)
		{
			actionMenu = new ActionGroup(this, null);
			item = menuItems.getNewEvaluatorMenuAction();
			if (item != null)
			{
				actionMenu.addAction(item);
				item.setEnabled(true);
			}
			item = menuItems.getDuplicateMenuAction();
			if (item != null)
			{
				actionMenu.addAction(item);
				item.setEnabled(true);
			}
			LoadEvaluator evaluator = findEvaluator(selectedObject);
			if (evaluator != null)
			{
				item = menuItems.getDeleteMenuAction();
				if (item != null)
				{
					actionMenu.addAction(item);
					item.setEnabled(!evaluator.isDefault());
				}
				item = menuItems.getModifyMenuAction();
				if (item != null)
				{
					actionMenu.addAction(item);
					item.setEnabled(true);
				}
			}
		}
		return actionMenu;
	}

	public ActionGroup buildActionItems(TreeObject selectedObjects[])
	{
		if (!isFeatureEnabled())
		{
			return null;
		}

		ActionGroup actionMenu = null;
		// All targets are recorded, but only the first one's type decides whether delete is
		// offered.
		menuItems.setTargets(selectedObjects);

		if (selectedObjects != null
			&& selectedObjects.length > 0
			&& selectedObjects[0].isOfType(TYPE_LOAD_EVALUATOR))
		{
			actionMenu = new ActionGroup(this, null);
			PluginAction item = menuItems.getDeleteMenuAction();
			if (item != null)
			{
				actionMenu.addAction(item);
				item.setEnabled(true);
			}
		}
		return actionMenu;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	/**
	  *		Refresh list of evaluators
	  */
	public boolean reloadEvaluators() { return enumerateRules(); }


	/**
	  *		Refresh Settings
	  */
	public void refreshSettings()
	{
		// Only sends the request; the settings dialog opens from getLMSSettingsReply once fresh
		// values arrive, and not at all if that reply fails.
		requestLMSSettings();
	}

	public void openSettingsDialog()
	{
		// Shows whatever timeout and refresh values are cached, which are -1 if no settings reply
		// has been parsed yet.
		MinSecSettingsPanel main = new MinSecSettingsPanel(this, timeoutSeconds, refreshSeconds);
		String title = TextTools.toTitle(localizeString("LMSSETTINGS"));
		new SettingsDialog(this, null, main, title, null).open(true);
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	//	Notifications

	public int loadEvaluatorChangedNotification(Message response)
	{
		try {
			// Changed, new and deleted notifications all trigger the full rules-then-evaluators
			// reload; an index error thrown during the send is dropped and 0 is returned.
			reloadEvaluators();
		} catch (ArrayIndexOutOfBoundsException ex) {}
		return 0;
	}

	public int loadEvaluatorNewNotification(Message response)
	{
		try {
			reloadEvaluators();
		} catch (ArrayIndexOutOfBoundsException ex) {}
		return 0;
	}

	public int loadEvaluatorDeletedNotification(Message response)
	{
		try {
			reloadEvaluators();
		} catch (ArrayIndexOutOfBoundsException ex) {}
		return 0;
	}

	public int loadEvaluatorAttachedNotification(Message response)
	{
		// Attach and detach notifications do nothing here; handleMessage refreshes the evaluator
		// view for ids 521 and 522.
		return 0;
	}

	public int loadEvaluatorDetachedNotification(Message response)
	{
		return 0;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	//	Incoming Messages:

	/**
	  * Parse response from enum load evaluator request
	  */
	public Result enumEvaluatorsReply(Message response)
	{
		// Starts as timeout, and that is what a non-zero return code leaves in place.
		Result result = new Result(Result.IMA_RESULT_TIMEOUT);
		String name = null;
		String description = null;
		ObjectUid id;
		boolean isDefault;

		try
		{
			if (response.getReturnCode() == 0)
			{
				// Old evaluator nodes are detached from the parent and the list emptied before the
				// result is read, so even a failed result leaves no evaluators behind.
				if (currentSelection != null)
				{
					TreeObject object;
					Enumeration enumeration = evaluators.elements();
					while (enumeration.hasMoreElements())
					{
						LoadEvaluator evaluator = (LoadEvaluator) enumeration.nextElement();
						object = evaluator.getTreeObject();
						if (object != null)
						{
							currentSelection.removeChild(object, true);
						}
					}
				}
				evaluators.removeAllElements();

				result = response.readResult();
				if (result.code == Result.IMA_RESULT_SUCCESS)
				{
					LoadEvaluator evaluator;
					int numEvaluators = response.readInt();
					for (int i=0; i<numEvaluators; i++)
					{
						// Each record is a name, a uid, a description and a default byte where 1
						// means default; name and description pass through the bundle, so a string
						// with no bundle entry comes through unchanged.
						name = getResourceString(response.readString());
						id = response.readUid();
						description = getResourceString(response.readString());
						isDefault = response.readByte() == 1;
						evaluator = new LoadEvaluator(name, id, description);
						evaluator.setDefault(isDefault);

						// Tree nodes are made only when a parent node is known; without one the
						// evaluator has no node and findEvaluator can never match it.
						if (currentSelection != null)
						{

							TreeObject object = null;
							object = AdminManager.createObject();

							object.setFlags( (short) 64);
							object.setExpandable(false);
							object.setCategory( (short) 17);
							object.setUid(new ObjectUid(evaluator.getUid()));
							object.setObjectType(TYPE_LOAD_EVALUATOR);
							object.setName(evaluator.getName());
							object.pluginOwned = true;
							object.populated = true;
							object.setParent(currentSelection);
							evaluator.setTreeObject(object);
						}
						// An evaluator joins the list only if its detail request was sent; its
						// rules arrive later in loadObjectReply.
						if (requestLoadEvaluator(evaluator))
						{
							evaluators.addElement(evaluator);
						}
					}
					// Views and tree refresh once, after the whole list is read, and only on a
					// successful result.
					refreshPanels();
					AdminManager.refresh();
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException ex) {}
		catch (NullPointerException ex)
		{
			ex.printStackTrace();
		}
		// An index error from a short reply is swallowed, so the list keeps the evaluators parsed
		// so far and result keeps whatever readResult returned.
		return result;
	}

	public Result enumRulesReply(Message response)
	{
		Result result = new Result(Result.IMA_RESULT_TIMEOUT);
		String type;
		String name;
		String disambiguator;
		try
		{
			if (response.getReturnCode() == 0)
			{
				// Rules are cleared as soon as the return code is zero, before the result is read,
				// so a failed result also leaves the list empty.
				rules.removeAllElements();

				result = response.readResult();
				if (result.code == Result.IMA_RESULT_SUCCESS)
				{
					RuleEntry entry;
					int numRules = response.readInt();

					for (int i=0; i<numRules; i++)
					{
						type = response.readString();
						// Each record is a type string and a disambiguator, with the display name
						// taken from RuleBase; License entries are read but not kept, so
						// loadObjectReply cannot match them either.
						name = RuleBase.getDisplayName(this, type);
						disambiguator = response.readString();
						if (!type.equals("License"))
						{
							entry = new RuleEntry(name, type, disambiguator);
							rules.addElement(entry);
						}
					}
					// The evaluator list is requested only after the rules are in place, because
					// loadObjectReply resolves each rule type against this list.
					enumerateEvaluators();
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException ex) {}
		catch (NullPointerException ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	/**
	  * Parse response from get load evaluator request
	  */
	public Result loadObjectReply(Message response)
	{
		Result result = new Result(Result.IMA_RESULT_TIMEOUT);
		// The context is the LoadEvaluator passed by requestLoadEvaluator, and it is filled in
		// place rather than replaced.
		LoadEvaluator loadEvaluator = (LoadEvaluator)response.getContext();

		try
		{
			if (response.getReturnCode() == 0)
			{
				result = response.readResult();
				if (result.code == Result.IMA_RESULT_SUCCESS)
				{
					int objectType = response.readShort();
					// Only object type 2, the type requestLoadEvaluator asks for, is parsed; any
					// other type leaves the evaluator as it was.
					if (objectType == 2)
					{
						loadEvaluator.setName(getResourceString(response.readString()));
						loadEvaluator.setUid(response.readUid());
						loadEvaluator.setDescription(getResourceString(response.readString()));

						int numRules = response.readInt();
						// Old rules are cleared only after the count has been read, so a reply
						// that ends before this point keeps them.
						loadEvaluator.clearRules();

						for (int ruleIndex=0; ruleIndex<numRules; ruleIndex++)
						{
							byte[] settingsBlob = null;
							// Per-rule layout: type string, link uid, one short that is skipped,
							// setting count, blob length, then that many blob bytes.
							String ruleType = response.readString();
							ObjectUid linkID = response.readUid();
							// skip a field that is not used here
							response.readShort();
							short numSettings = response.readShort();
							short blobLength = response.readShort();
							try
							{
								// The blob is read before the rule type is looked up, so the
								// stream stays aligned for the next rule even when the lookup
								// fails; a length of 12 reads 12 bytes, while 0 or less leaves the
								// blob null.
								if (blobLength > 0)
								{
									settingsBlob = new byte[blobLength];
									response.readBytes(settingsBlob, blobLength);
								}
								RuleEntry templateEntry = null;
								Enumeration enumeration = rules.elements();
								while (enumeration.hasMoreElements())
								{
									RuleEntry current = (RuleEntry) enumeration.nextElement();
									if (current.getType().equals(ruleType))
									{
										templateEntry = current;
										break;
									}
								}
								// When no loaded rule has this type, templateEntry is null and the
								// resulting NullPointerException is caught below, so only this
								// rule is skipped and the remaining rules still load.
								RuleBase template = templateEntry.createRule();
								template.setLinkUid(linkID);
								loadEvaluator.addRule(template);
								// Settings are applied after the rule has been added to the
								// evaluator.
								template.setSettings(numSettings, settingsBlob);
							}
							catch (IndexOutOfBoundsException ex)
							{
								ex.printStackTrace();
							}
							catch (NullPointerException ex)
							{
								ex.printStackTrace();
							}
						}
					}
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	/**
	  * Parse response from new load evaluator request
	  */
	public Result newEvaluatorReply(Message response)
	{
		Result result = new Result(Result.IMA_RESULT_TIMEOUT);
		try
		{
			if (response.getReturnCode() == 0)
			{
				result = response.readResult();
				if (result.code == Result.IMA_RESULT_SUCCESS)
				{
					// The context is the NewEvaluatorRequest built in requestCreateEvaluator; its
					// view is told the outcome on success here and on failure below.
					NewEvaluatorRequest requestStruct = (NewEvaluatorRequest) response.getContext();
					requestStruct.view.requestCompleted(true);
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException ex)
		{
			// A truncated reply counts as an invalid message and takes the failure path below.
			result = new Result(Result.IMA_RESULT_INVALID_MESSAGE);
		}

		if (result.code != Result.IMA_RESULT_SUCCESS)
		{
			String message;
			// A duplicate-name result gets its own text; every other failure, timeout included,
			// gets the generic create error.
			if (result.code == resultDuplicateName)
			{
				message = localizeString("ERRORDUPLENAME");
			}
			else
			{
				message = localizeString("ERRORNEWLE");
			}
			getGui().showError(message, result.code);
			NewEvaluatorRequest requestStruct = (NewEvaluatorRequest) response.getContext();
			requestStruct.view.requestCompleted(false);
		}
		return result;
	}

	/**
	  *		Response from Remove Load Evaluator request
	  */
	public Result removeEvaluatorReply(Message response)
	{
		Result result = new Result(Result.IMA_RESULT_TIMEOUT);
		String message;
		if (response.getReturnCode() == 0)
		{
			try
			{
				result = response.readResult();
				if (result.code == Result.IMA_RESULT_SUCCESS)
				{
					// On success the evaluator from the request context leaves the list and its
					// node leaves the parent, then tree and views refresh.
					LoadEvaluator evaluator = (LoadEvaluator) response.getContext();
					evaluators.removeElement(evaluator);
					currentSelection.removeChild(evaluator.getTreeObject(), true);
					AdminManager.refresh();
					refreshPanels();
				}
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				result = new Result(Result.IMA_RESULT_INVALID_MESSAGE);
			}
		}
		// Default and in-use refusals get specific texts; any other failure, including a timeout
		// from a non-zero return code, gets the generic delete error.
		if (result.code != Result.IMA_RESULT_SUCCESS)
		{
			if (result.code == resultNoDelDefault)
			{
				message = localizeString("ERRORNODELDEFLE");
			}
			else if (result.code == resultNoDelUsed)
			{
				message = localizeString("ERRORNODELUSEDLE");
			}
			else
			{
				message = localizeString("ERRORDELETELE");
			}
			getGui().showError(message, result.code);
		}
		return result;
	}

	public Result removeEvaluatorsReply(Message response)
	{
		GuiServices gui = getGui();
		Result result = new Result(Result.IMA_RESULT_TIMEOUT);
		LoadEvaluator evaluator;

		if (response.getReturnCode() == 0)
		{
			try
			{
				result = response.readResult();
				if (result.code == Result.IMA_RESULT_SUCCESS)
				{
					evaluator = (LoadEvaluator) response.getContext();
					evaluators.removeElement(evaluator);
					currentSelection.removeChild(evaluator.getTreeObject(), true);
				}
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				result = new Result(Result.IMA_RESULT_INVALID_MESSAGE);
			}
		}
		if (result.code != Result.IMA_RESULT_SUCCESS)
		{
			// Failures are collected instead of shown, so the user sees one dialog for the whole
			// batch.
			replies.add(result);
		}

		// check if this is the last step
		if (++pendingIndex == evaluatorsToRemove.length)
		{
			// check if we need to present some error
			if (!replies.isEmpty())
			{
				// Collected failures are counted as default, in use or other; two default refusals
				// and nothing else give numDDefault 2 and numDUsed 0, which picks the default-only
				// message below.
				int numDDefault = 0;
				int numDUsed = 0;
				Result unexpected = null;
				Enumeration enumeration = replies.elements();
				while (enumeration.hasMoreElements())
				{
					Result reply = (Result) enumeration.nextElement();
					if (reply.code == resultNoDelDefault)
					{
						numDDefault++;
					}
					else if (reply.code == resultNoDelUsed)
					{
						numDUsed++;
					}
					else
					{
						unexpected = reply;
					}
				}

				// generate the error message
				String message;
				int errCode;
				// Any other failure outranks the specific counts and reports its own code; with
				// only specific failures the message names the kinds that occurred, and the mixed
				// case reports the default code.
				if (unexpected != null)
				{
					message = localizeString("ERRORDELETELES");
					errCode = unexpected.code;
				}
				else if (numDDefault == 0)
				{
					message = localizeString("ERRORNODELUSEDLES");
					errCode = resultNoDelUsed;
				}
				else if (numDUsed == 0)
				{
					message = localizeString("ERRORNODELDEFLE");
					errCode = resultNoDelDefault;
				}
				else
				{
					message = localizeString("ERRORNODELDEFUSEDLES");
					errCode = resultNoDelDefault;
				}
				gui.showError(message, errCode);
			}
			// Cleanup runs whether or not an error was shown; nulling evaluatorsToRemove ends the
			// batch, so later removal replies take the single-delete path.
			AdminManager.refresh();
			refreshPanels();
			gui.endWait(waitTask);
			gui.setWaiting(false);
			evaluatorsToRemove = null;
			replies.clear();
		}
		else
		{
			// request removing the next evaluator
			evaluator = evaluatorsToRemove[pendingIndex];
			// The progress label moves to the next evaluator's name before its removal request is
			// sent.
			waitMessage.setCurrentName(evaluator.getName());
			requestRemoveEvaluator(evaluator);
		}
		return result;
	}

	public Result modifyLoadEvaluatorReply(Message response)
	{
		// The context is read first because both the success path and the failure path report to
		// its view.
		ModifyEvaluatorRequest requestStruct = (ModifyEvaluatorRequest) response.getContext();
		Result result = new Result(Result.IMA_RESULT_TIMEOUT);

		if (response.getReturnCode() == 0)
		{
			try
			{
				result = response.readResult();
				if (result.code == Result.IMA_RESULT_SUCCESS)
				{
					requestStruct.view.requestCompleted(true);
				}
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				result = new Result(Result.IMA_RESULT_INVALID_MESSAGE);
			}
		}

		if (result.code != Result.IMA_RESULT_SUCCESS)
		{
			String message;
			if (result.code == resultDuplicateName)
			{
				message = localizeString("ERRORDUPLENAME");
			}
			else if (result.code == Result.IMA_RESULT_TIMEOUT)
			{
				// A timeout has its own text; it is also what result holds when the return code is
				// non-zero.
				message = localizeString("ERRORMODIFYLETIMEOUT");
			}
			else
			{
				message = localizeString("ERRORMODIFYLE");
			}
			getGui().showError(message, result.code);
			requestStruct.view.requestCompleted(false);
		}
		return result;
	}

	public Result getLMSSettingsReply(Message response)
	{
		Result result = new Result(Result.IMA_RESULT_TIMEOUT);
		if (response.getReturnCode() == 0)
		{
			try
			{
				short refresh;
				short timeout;

				result = response.readResult();
				if (result.code == Result.IMA_RESULT_SUCCESS)
				{
					// Refresh precedes timeout in the reply; timeout is clamped to 0..600 and
					// refresh to 60..300, so a refresh of 30 becomes 60 and a timeout of 900
					// becomes 600.
					refresh = response.readShort();
					timeout = response.readShort();
					timeout = (timeout < 0) ? 0 : timeout;
					timeout = (timeout > 600) ? 600 : timeout;
					timeoutSeconds = timeout;
					refresh = (refresh < 60) ? 60 : refresh;
					refresh = (refresh > 300) ? 300 : refresh;
					refreshSeconds = refresh;
					// The dialog opens only after a successful read, so a failed settings reply
					// opens nothing.
					openSettingsDialog();
				}
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				result = new Result(Result.IMA_RESULT_INVALID_MESSAGE);
			}
		}
		if (result.code != Result.IMA_RESULT_SUCCESS)
		{
		}
		return result;
	}

	public Result setLMSSettingsReply(Message response)
	{
		Result result = new Result(Result.IMA_RESULT_TIMEOUT);
		if (response.getReturnCode() == 0)
		{
			try
			{
				result = response.readResult();
				if (result.code == Result.IMA_RESULT_SUCCESS)
				{
					// The stored value comes from the request context set in requestSetSetting,
					// not from the reply, and it always lands in timeoutSeconds whichever setting
					// was sent.
					timeoutSeconds = ((Short)response.getContext()).shortValue();
				}
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				result = new Result(Result.IMA_RESULT_INVALID_MESSAGE);
			}
		}
		if (result.code != Result.IMA_RESULT_SUCCESS)
		{
		}
		return result;
	}

	/**
	  * Parse response for list of servers associated with a app
	  */
	public Result getServersForAppReply(Message response)
	{
		Result result = new Result(Result.IMA_RESULT_TIMEOUT);
		String serverName;
		ObjectUid serverID;
		ObjectUid farmID;
		int numServers;
		if (response.getReturnCode() == 0)
		{
			try
			{
				result = response.readResult();
				if (result.code == Result.IMA_RESULT_SUCCESS)
				{
					Vector servers = new Vector();
					// Each server record is a name, a server uid, a farm uid and one short that is
					// read and dropped; a count of 0 or less yields an empty list, which still
					// goes to the view.
					numServers = response.readInt();
					if (numServers > 0)
					{
						for (int i=0; i<numServers; i++)
						{
							serverName = response.readString();
							serverID = response.readUid();
							farmID = response.readUid();
							// server type, not used
							response.readShort();
							servers.addElement(new ServerController(serverID, farmID, serverName));
						}
					}
					((EvaluatorView) response.getContext()).setServers(servers);
				}
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				result = new Result(Result.IMA_RESULT_INVALID_MESSAGE);
			}
		}
		if (result.code != Result.IMA_RESULT_SUCCESS)
		{
			// Any failure, timeout included, shows the server-list error.
			getGui().showError(localizeString("ERRORSERVERLIST"), result.code);
		}
		return result;
	}

	/**
	  * Parse response for list of associated load evaluators
	  */
	public Result queryAssociationsReply(Message response)
	{
		Result result = new Result(Result.IMA_RESULT_TIMEOUT);
		ObjectUid loadEvaluatorUID;
		int numLoadEvaluators;
		if (response.getReturnCode() == 0)
		{
			try
			{
				result = response.readResult();
				if (result.code == Result.IMA_RESULT_SUCCESS)
				{
					// This local vector shadows the evaluators field; it collects only uids and
					// goes to the view carried as context, and failures are not shown to the user.
					Vector evaluators = new Vector();
					numLoadEvaluators = response.readInt();
					if (numLoadEvaluators > 0)
					{
						for (int i=0; i<numLoadEvaluators; i++)
						{
							loadEvaluatorUID = response.readUid();
							evaluators.addElement(loadEvaluatorUID);
						}
					}
					((EvaluatorView) response.getContext()).setAssociations(evaluators);
				}
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				result = new Result(Result.IMA_RESULT_INVALID_MESSAGE);
			}
		}
		if (result.code != Result.IMA_RESULT_SUCCESS)
		{
		}
		return result;
	}

	/**
	  * Parse response from attach load evaluator request
	  */
	public Result attachLoadEvaluatorReply(Message response)
	{
		Result result = new Result(Result.IMA_RESULT_TIMEOUT);
		if (response.getReturnCode() == 0)
		{
			try
			{
				result = response.readResult();
				if (result.code == Result.IMA_RESULT_SUCCESS)
				{
					((EvaluatorView) response.getContext()).attachCompleted(null, true);
				}
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				result = new Result(Result.IMA_RESULT_INVALID_MESSAGE);
			}
		}
		if (result.code != Result.IMA_RESULT_SUCCESS)
		{
			// The view is told of both outcomes: attachCompleted with true on success, and with
			// false after the error dialog on failure.
			getGui().showError(localizeString("ERRORATTACHLE"), result.code);
			((EvaluatorView) response.getContext()).attachCompleted(null, false);
		}
		return result;
	}

	/**
	  * Parse response for list of licensed servers
	  */
	public Result queryLicensedServersReply(Message response)
	{
		Result result = new Result(Result.IMA_RESULT_TIMEOUT);
		String serverName;
		ObjectUid serverID;
		ObjectUid farmID;
		int numServers;
		if (response.getReturnCode() == 0)
		{
			try
			{
				result = response.readResult();
				if (result.code == Result.IMA_RESULT_SUCCESS)
				{
					Vector servers = new Vector();
					numServers = response.readInt();
					// Same records as getServersForAppReply but without the trailing short; a
					// count of 0 or less skips the loop, and failures are not shown.
					for (int i=0; i<numServers; i++)
					{
						serverName = response.readString();
						serverID = response.readUid();
						farmID = response.readUid();
						servers.addElement(new ServerController(serverID, farmID, serverName));
					}
					((EvaluatorView) response.getContext()).setServers(servers);
				}
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				result = new Result(Result.IMA_RESULT_INVALID_MESSAGE);
			}
		}
		if (result.code != Result.IMA_RESULT_SUCCESS)
		{
		}
		return result;
	}

	boolean isServerSupported(ObjectUid UID)
	{
		// Per-server counterpart of isFeatureEnabled: the server's feature level must reach 256
		// unless version checking is off.
		return ServerFeatures.getFeatureLevel(UID) >= 256
			|| !ServerFeatures.isVersionCheckEnabled();
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	//	Outgoing Messages

/**
  **		Load Evaluator list request
  **/
	public boolean enumerateEvaluators()
	{
		Result result;
		Message request;
		MessageData data = new MessageData();
		// Sends an empty payload with the plugin as context; the return value only says whether
		// the send succeeded, and the list itself is rebuilt later in enumEvaluatorsReply.
		request = createMessage( (short) 17, (short) -32756, data, this);
		request.setContext(this);
		result = new Result(sendMessage(request));
		if (result.code != Result.IMA_RESULT_SUCCESS)
			return false;
		else
			return true;
	}


/**
  **		Rules request
  **/
	public boolean enumerateRules()
	{
		Result result;
		Message request;
		MessageData data = new MessageData();
		// First step of the reload chain: enumRulesReply fills the rules and then calls
		// enumerateEvaluators.
		request = createMessage( (short) 17, (short) -32746, data, this);
		request.setContext(this);
		result = new Result(sendMessage(request));
		if (result.code != Result.IMA_RESULT_SUCCESS)
			return false;
		else
			return true;
	}


/**
  **		Load Evaluator request
  **/
	public boolean requestLoadEvaluator(LoadEvaluator le)
	{
		Result result;
		Message request;
		MessageData data = new MessageData();
		// The payload is object type 2 plus the evaluator's uid; the evaluator itself rides as
		// context so loadObjectReply can fill it in.
		data.writeShort( (short) 2);
		data.writeUid(le.getUid());
		request = createMessage( (short) 17, (short) -32743, data, this);
		request.setContext(le);
		result = new Result(sendMessage(request));
		if (result.code != Result.IMA_RESULT_SUCCESS)
			return false;
		else
			return true;
	}

/**
  **		New Load Evaluator request
  **/
	public boolean requestCreateEvaluator(LoadEvaluator newEval, EvaluatorView panel)
	{
		Result result;
		Message request;
		MessageData data = new MessageData();
		GuiServices gui;
		boolean createable = false;
		String newLEName = newEval.getName();
		// A name equal to a localized default evaluator name is refused locally with the
		// duplicate-name error, and nothing is sent.
		if (!isDefaultEvaluatorName(newLEName))
		{
			createable = true;
			// name is not the default
			data.writeString(newLEName);

			data.writeString(newEval.getDescription());
			// Payload: name, description and rule count, then per rule its type name, a fixed
			// short 4 and a length-prefixed settings blob, with length 0 when a rule has no
			// settings.
			data.writeInt(newEval.getRuleCount());

			RuleBase newRule = null;
			byte[] rule;

			Enumeration enumeration = newEval.getRules();
			while (enumeration.hasMoreElements())
			{
				newRule = (RuleBase) enumeration.nextElement();
				data.writeString(newRule.getTypeName());
				data.writeShort( (short) 4);
				rule = newRule.getSettingsData();
				if (rule != null)
				{
					data.writeShort( (short) rule.length);
					data.writeBytes(rule);
				}
				else
				{
					data.writeShort( (short) 0);
				}

			}
		}
		else
		{
			gui = getGui();
			result = new Result(resultDuplicateName);
			gui.showError(localizeString("ERRORDUPLENAME"), result.code);
		}

		if (createable)
		{
			request = createMessage( (short) 17, (short) -32762, data, this);
			// The context bundles the new evaluator and the view so newEvaluatorReply can report
			// back to that view.
			request.setContext(new NewEvaluatorRequest(this, newEval, panel));
			result = new Result(sendMessage(request));
			if (result.code != Result.IMA_RESULT_SUCCESS)
				return false;
			else
				return true;
		}
		return false;
	}


/**
  **		Remove Load Evaluator request
  **/
	public boolean requestRemoveEvaluator(LoadEvaluator le)
	{
		Result result;
		Message request;
		MessageData data = new MessageData();
		data.writeUid(le.getUid());
		request = createMessage( (short) 17, (short) -32761, data, this);
		request.setContext(le);
		result = new Result(sendMessage(request));
		if (result.code != Result.IMA_RESULT_SUCCESS)
			return false;
		else
			return true;
	}


/**
  **		Modify Load Evaluator request
  **/
	public boolean requestModifyEvaluator(LoadEvaluator current, LoadEvaluator current2, EvaluatorView panel)
	{
		Result result;
		Message request;
		MessageData data = new MessageData();

		boolean createable = false;
		String newLEName = current.getName();
		if (!isDefaultEvaluatorName(newLEName))
		{
			createable = true;
			// name is not the default
			data.writeUid(current.getUid());
			data.writeString(newLEName);

			data.writeString(current.getDescription());

			// count the rules that are no longer present
			Enumeration enumeration;
			// Rules of current2 that have no rule with the same uid in current are counted, and
			// the total sent is current's count plus that number, since each removal is an entry
			// of its own; current2 {A, B} with current {A, C} gives 2 + 1 = 3 entries: modify A,
			// add C, remove B.
			enumeration = current2.getRules();
			int oldNumAdded = current.getRuleCount();
			int numNew = 0;

			RuleBase oldRule;
			RuleBase newRule;

			if (enumeration != null)
			{
				while (enumeration.hasMoreElements())
				{
					oldRule = (RuleBase) enumeration.nextElement();
					newRule = (RuleBase) current.findRule(oldRule.getUid());
					if (newRule == null)
					{
						numNew++;
					}
				}
			}

			data.writeInt(oldNumAdded + numNew);

			enumeration = current.getRules();
			byte[] rule;

			if (enumeration != null)
			{
				while (enumeration.hasMoreElements())
				{
					newRule = (RuleBase) enumeration.nextElement();
					ObjectUid ruleUID = newRule.getUid();

					oldRule = null;

					// A rule with no uid cannot match an existing one, so it is sent as an add.
					if (ruleUID != null)
					{
						oldRule = (RuleBase) current2.findRule(ruleUID);
					}

					// A matched rule is sent as modify with uid, setting count and settings; an
					// unmatched one as add with type name, a fixed short 4, setting count and
					// settings.
					if (oldRule != null)
					{
						data.writeShort(RULE_MODIFY);
						data.writeUid(ruleUID);
						data.writeShort(newRule.getSettingCount());

						rule = newRule.getSettingsData();
						if (rule != null)
						{
							data.writeShort( (short) rule.length);
							data.writeBytes(rule);
						}
						else
						{
							data.writeShort( (short) 0);
						}
					}
					else
					{
						data.writeShort(RULE_ADD);
						data.writeString(newRule.getTypeName());
						data.writeShort( (short) 4);
						data.writeShort(newRule.getSettingCount());
						rule = newRule.getSettingsData();
						if (rule != null)
						{
							data.writeShort( (short) rule.length);
							data.writeBytes(rule);
						}
						else
						{
							data.writeShort( (short) 0);
						}
					}
				}
			}

			enumeration = current2.getRules();

			if (enumeration != null)
			{
				while (enumeration.hasMoreElements())
				{
					oldRule = (RuleBase) enumeration.nextElement();
					ObjectUid ruleUID = oldRule.getUid();
					newRule = (RuleBase) current.findRule(ruleUID);
					if (newRule == null)
					{
						// Removals come last and carry only the rule uid.
						data.writeShort(RULE_REMOVE);
						data.writeUid(ruleUID);
					}
				}
			}
		}
		else
		{
			GuiServices gui = getGui();
			result = new Result(resultDuplicateName);
			gui.showError(localizeString("ERRORDUPLENAME"), result.code);
		}

		if (createable)
		{
			request = createMessage( (short) 17, (short) -32720, data, this);
			// Both evaluators and the view ride as context for modifyLoadEvaluatorReply.
			request.setContext(new ModifyEvaluatorRequest(this, current, current2, panel));
			result = new Result(sendMessage(request));
			if (result.code != Result.IMA_RESULT_SUCCESS)
				return false;
			else
				return true;
		}
		return false;
	}

/**
  **		Get LMS Settings request
  **/
	public boolean requestLMSSettings()
	{
		Result result;
		Message request;
		MessageData data = new MessageData();
		request = createMessage( (short) 17, (short) -32717, data, this);
		// No context is set; getLMSSettingsReply needs none.
		result = new Result(sendMessage(request));
		if (result.code != Result.IMA_RESULT_SUCCESS)
			return false;
		else
			return true;
	}
/**
  **		Set Setting request
  **/
	public boolean requestSetSetting(short setting, short value)
	{
		Result result;
		Message request;
		MessageData data = new MessageData();
		// The value is written before the setting id. The value travels as the request
		// context.
		data.writeShort(value);
		data.writeShort(setting);
		request = createMessage( (short) 17, (short) -32718, data, this);
		request.setContext(new Short(value));
		result = new Result(sendMessage(request));
		if (result.code != Result.IMA_RESULT_SUCCESS)
			return false;
		else
			return true;
	}

/**
  **		Detach Evaluator request
  **/
	public boolean requestDetachEvaluator(ObjectUid wlMFID, EvaluatorView panel)
	{
		Result result;
		Message request;
		MessageData data = new MessageData();
		// Only the given uid is sent; the view rides as context.
		data.writeUid(wlMFID);
		request = createMessage( (short) 17, (short) -32727, data, this);
		request.setContext(panel);
		result = new Result(sendMessage(request));
		if (result.code != Result.IMA_RESULT_SUCCESS)
			return false;
		else
			return true;
	}

/**
  **		Attach Evaluator request
  **/
	public boolean requestAttachEvaluator(ObjectUid wlMFID, EvaluatorView panel)
	{
		Result result;
		Message request;
		MessageData data = new MessageData();
		// The payload is the view's uid followed by the given uid.
		data.writeUid(panel.getUid());
		data.writeUid(wlMFID);
		request = createMessage( (short) 17, (short) -32719, data, this);
		request.setContext(panel);
		result = new Result(sendMessage(request));
		if (result.code != Result.IMA_RESULT_SUCCESS)
			return false;
		else
			return true;
	}

/**
  **		Update Associations request
  **/
	public boolean requestUpdateAssociations(ObjectUid wlMFID, ObjectUid serverID, Vector linkedLE, EvaluatorView panel)
	{
		Result result;
		Message request;
		MessageData data = new MessageData();
		// The payload is the server uid, the given uid, then a count and that many uids; each
		// element of linkedLE has to be an ObjectUid or the cast throws ClassCastException.
		data.writeUid(serverID);
		data.writeUid(wlMFID);
		data.writeInt(linkedLE.size());
		for (int i=0; i < linkedLE.size(); i++)
		{
			data.writeUid( (ObjectUid)linkedLE.elementAt(i));
		}
		request = createMessage( (short) 17, (short) -31999, data, this);
		request.setContext(panel);
		result = new Result(sendMessage(request));
		if (result.code != Result.IMA_RESULT_SUCCESS)
			return false;
		else
			return true;
	}

/**
  **		Refresh Association request
  **/
	public boolean requestRefreshAssociation(ObjectUid wlMFID, EvaluatorView panel)
	{
		Result result;
		Message request;
		MessageData data = new MessageData();
		data.writeUid(wlMFID);
		request = createMessage( (short) 17, (short) -32000, data, this);
		request.setContext(panel);
		// Only this request overrides the default timeout, setting it to 300.
		request.setTimeout(300);
		result = new Result(sendMessage(request));
		if (result.code != Result.IMA_RESULT_SUCCESS)
			return false;
		else
			return true;
	}

	public void refreshOnSelection(TreeObject selected)
	{
		// Selecting an evaluator node or the type-900 parent reruns the full rules-then-evaluators
		// reload.
		if (selected.isOfType(TYPE_LOAD_EVALUATOR) || selected.isOfType( (short) 900))
		{
			reloadEvaluators();
		}
	}


	///////////////////////////////////////////////////////////////////////////////////////////
	//	Incoming Messages

	public Result handleAssociationAdd(ObjectUid UID, Vector UIDList)
	{
		// Association changes are acknowledged with success and nothing else is done.
		return new Result(Result.IMA_RESULT_SUCCESS);
	}

	public Result handleAssociationRemove(ObjectUid UID, Vector UIDList)
	{
		return new Result(Result.IMA_RESULT_SUCCESS);
	}

	public Result unsupportedRequest(ObjectUid cmcMFID, MessageHandler SMBReq)
	{
		return new Result(Result.IMA_RESULT_NOT_IMPLEMENTED);
	}

	public Result requestEnumerateAll(MessageHandler sender)
	{
		Result result;
		Message request;
		MessageData data = new MessageData();
		// A null sender falls back to this plugin, which then serves as both handler and context;
		// unlike the other requests, the raw send result is returned rather than a boolean.
		data.writeUid(new ObjectUid(0L));
		if (sender == null)
		{
			sender = this;
		}
		request = createMessage( (short) 17, (short) -31998, data, sender);
		request.setContext(sender);
		result = new Result(sendMessage(request));
		return result;
	}

	/**
	  *		handleMessage: dispatch replies and notifications by message id
	  */
	public int handleMessage(Message response)
	{
		Result result;
		// The top bit is masked off, so the request ids written as negative shorts land in small
		// cases: -32756, which enumerateEvaluators sends, is 0xFFFF800C as an int and masks to 12,
		// while notification ids such as 519 pass unchanged.
		int id = (int) response.getMessageId() & 0x7fff;

		switch (id)
		{
			case 6:
				result = newEvaluatorReply(response);
				break;

			case 7:
				// Removal replies go to the batch handler only while evaluatorsToRemove marks a
				// batch as running.
				if (evaluatorsToRemove == null)
				{
					result = removeEvaluatorReply(response);
				}
				else
				{
					result = removeEvaluatorsReply(response);
				}
				refreshEvaluatorView();
				break;

			case 10:
				result = new Result(Result.IMA_RESULT_SUCCESS);
				refreshEvaluatorView();
				break;

			case 11:
				result = new Result(Result.IMA_RESULT_SUCCESS);
				refreshEvaluatorView();
				break;

			case 12:
				result = enumEvaluatorsReply(response);
				refreshEvaluatorView();
				break;

			case 18:
				result = getAppNamesByUIDsReply(response);
				break;

			case 22:
				result = enumRulesReply(response);
				break;

			case 25:
				result = loadObjectReply(response);
				break;

			case 41:
				result = getServersForAppReply(response);
				break;

			case 48:
				result = modifyLoadEvaluatorReply(response);
				refreshEvaluatorView();
				break;

			case 49:
				result = queryAssociationsReply(response);
				break;

			case 50:
				result = setLMSSettingsReply(response);
				break;

			case 51:
				result = getLMSSettingsReply(response);
				break;

			case 162:
				result = getServerNamesByUIDsReply(response);
				break;

			case 519:
				result = new Result(Result.IMA_RESULT_SUCCESS);
				refreshEvaluatorView();
				break;

			case 520:
				result = new Result(Result.IMA_RESULT_SUCCESS);
				refreshEvaluatorView();
				break;

			case 521:
				result = new Result(Result.IMA_RESULT_SUCCESS);
				refreshEvaluatorView();
				break;

			case 522:
				result = new Result(Result.IMA_RESULT_SUCCESS);
				refreshEvaluatorView();
				break;

			case 526:
				result = new Result(Result.IMA_RESULT_SUCCESS);
				refreshEvaluatorView();
				break;

			case 768:
				result = queryLicensedServersReply(response);
				refreshEvaluatorView();
				break;

			case 769:
				result = attachLoadEvaluatorReply(response);
				refreshEvaluatorView();
				break;

			case 778:
				result = enumLEAssignmentsReply(response);
				break;

			// Ids with no case return failure to the caller.
			default:
				result = new Result(Result.IMA_RESULT_FAILURE);
				break;
		}
		// The framework receives the handler's code, not the Result object.
		return result.code;
	}

	public void handleStatusText(String status) { return; }

	boolean isDefaultEvaluatorName(String name)
	{
		// Compares against both localized default names; a default name with no bundle entry is
		// compared as its key, and name must not be null.
		boolean result = false;
		// The localized default names
		if (name.equals(getResourceString("LMSDefaultLE")))
		{
			result = true;
		}
		else if (name.equals(getResourceString("MFDefaultLE")))
		{
			result = true;
		}
		return result;
	}

	public Result enumLEAssignmentsReply(Message response)
	{
		// The three delegating handlers pass to the panel built by createTaskPane and answer with
		// unknown failure while no panel exists.
		Result result = new Result(Result.IMA_RESULT_UNKNOWN_FAILURE);
		if (evaluatorPanel != null)
		{
			result = evaluatorPanel.enumLEAssignmentsReply(response);
		}
		return result;
	}

	public Result getServerNamesByUIDsReply(Message response)
	{
		Result result = new Result(Result.IMA_RESULT_UNKNOWN_FAILURE);
		if (evaluatorPanel != null)
		{
			result = evaluatorPanel.getServerNamesByUIDsReply(response);
		}
		return result;
	}

	public Result getAppNamesByUIDsReply(Message response)
	{
		Result result = new Result(Result.IMA_RESULT_UNKNOWN_FAILURE);
		if (evaluatorPanel != null)
		{
			result = evaluatorPanel.getAppNamesByUIDsReply(response);
		}
		return result;
	}

	private void refreshEvaluatorView()
	{
		// Does nothing until createTaskPane has built a panel, or after a disconnect has cleared
		// it.
		if (evaluatorPanel != null)
		{
			evaluatorPanel.refresh();
		}
	}

	public void setSelectedObject(TreeObject object)
	{
		// Server and app config actions are updated only when license flag 43 is set; modify is
		// enabled only for evaluator nodes, and a null object disables every action it updates.
		boolean[] license = PluginServices.getLicenseInfo().getLicenseFlags();

		lastSelectedObject = object;
		if (license[43])
		{
			PluginAction item = menuItems.getServerConfigAction();
			if (item != null)
			{
				item.setEnabled(object != null && object.isOfType( (short) 12));
			}
			item = menuItems.getAppConfigAction();
			if (item != null)
			{
				item.setEnabled(object != null && object.isOfType( (short) 9));
			}
		}
		PluginAction item = menuItems.getModifyAction();
		if (item != null)
		{
			item.setEnabled(object != null && object.isOfType(TYPE_LOAD_EVALUATOR));
		}
	}
	/**
	 * Replaced with a fresh model when updateRegistration sees a disconnected registration.
	 */
	public LmsModel lmsModel = null;

	static final int	RESULT_FAILURE_CODE		= -2147483603;
}
