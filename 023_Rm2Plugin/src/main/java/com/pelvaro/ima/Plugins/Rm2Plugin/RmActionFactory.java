/*
 * Builds and hands out the plugin's menu actions: the watcher and application menu groups, report
 * and billing actions that are cached after first use, and delete, rename and watcher actions made
 * fresh on each request. Each report action wraps a view listener. When fired, the listener checks
 * the static openViews list through isViewOpen and registers any new view with addView. All
 * factory instances therefore share one list of open views and one active watcher view. The
 * constructor prepares icons, the report task handler and the billing menu registry. buildMenus
 * must run before getRmMenu or getRmAppMenu return anything but null.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FlushListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.billing.BillingViewMenu;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui.RmWatcherView;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportPopupMenu;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard.ConfigureAppAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard.CreateRmAppAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard.DeleteAppAction;

import java.awt.Image;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class RmActionFactory
{
	/**
	 * Supplies images through getImage; string lookups go through RmPlugin's static methods
	 * instead.
	 */
	protected RmPlugin plugin;

	/**
	 * Registry ids of the report and billing icons, set by initIcons; getIcon turns an id back
	 * into an image.
	 */
	protected HexId reportsIcon;
	protected HexId billingIcon;

	// RM Watcher menu
	protected ActionGroup rmMenu;

	// RM application menu
	protected ActionNode rmAppMenu;

	// The handler of the Task panel that appears in the report window
	protected ReportPopupMenu rmTaskHandler;

	// The active (visible) view frame
	private static RmWatcherView activeView = null;

	// Currently registered views
	protected static Vector openViews = new Vector();

	// Actions/Menus
	private BaseAction systemReportAction, userReportAction, processReportAction;
	/**
	 * Each report action stays null until its getter first runs and is then reused. The
	 * ...ActionOf accessors read these fields directly, so they return null before that.
	 */
	private BaseAction systemSummaryAction, processSummaryAction, userSummaryAction;
	/**
	 * Created once in the constructor through initMenuRegistry and handed out by getMenuRegistry.
	 */
	private BillingViewMenu menuRegistry;
	/**
	 * Billing actions, likewise built on first request and kept for the life of this factory.
	 */
	private BaseAction billingFeesAction, billingCostCentreAction, billingReportByCostCentreAction,
			billingReportByNtDomainAction;

	public RmActionFactory(RmPlugin plugin)
	{
		this.plugin = plugin;
		// Icons are registered before this factory is passed to ReportPopupMenu and
		// BillingViewMenu, so reportsIcon and billingIcon are already assigned when those
		// constructors run.
		initIcons();
		initTaskHandler();
		initMenuRegistry();
	}

	/**
	 * Compares the simple class name of each registered view with the given name; a view of class
	 * ...history.CurrentSystemView yields CurrentSystemView. The first match is flushed if it
	 * implements FlushListener, and true is returned. With no registered views or no match, it
	 * returns false and flushes nothing.
	 */
	public static boolean isViewOpen(String view)
	{
		for (int i = 0; i < openViews.size(); i++)
		{
			BaseView docFrame = (BaseView) openViews.elementAt(i);
			// lastIndexOf gives -1 for a class in the default package, so substring(0) keeps the
			// whole name.
			int idx = docFrame.getClass().getName().lastIndexOf('.');
			String className = docFrame.getClass().getName().substring(idx + 1);
			if (className.equals(view))
			{
				// We're about to display this one, so flush it first
				if (docFrame instanceof FlushListener)
				{
					((FlushListener) docFrame).flush();
				}

				return true;
			}
		}

		return false;
	}

	/**
	 * Appends without checking for duplicates; the view listeners call isViewOpen first to avoid
	 * registering a second copy.
	 */
	public static void addView(BaseView frame)
	{
		openViews.addElement(frame);
	}

	public static void removeView(BaseView frame)
	{
		// Vector.remove drops only the first element equal to frame and does nothing if the frame
		// is absent.
		openViews.remove(frame);
	}

	protected static void clearViews()
	{
		// Empties the list shared by every factory instance, after which isViewOpen reports every
		// view as closed.
		openViews.removeAllElements();
	}

	/**
	 * Build the menus and toolbar items for this view
	 */
	public void buildMenus()
	{
		// RM Watcher menu
		rmMenu = new ActionGroup(plugin);
		// The watcher action is always added, while the reports and billing entries depend on the
		// rights checks below. Each call builds new groups, replacing those from any earlier call.
		rmMenu.addAction(getRmWatcherAction());
		if (RmPlugin.hasRmAppRight())
		{
			// ReportsMenuAction is added only when RmPlugin.hasRmAppRight allows it.
			rmMenu.addAction(createRmWatcherAction());
		}

		if (RmPlugin.hasRmLicenseRight())
		{
			// The billing menu action requires the license right.
			rmMenu.addAction(createRmReportAction());
		}

		// Rm App menu stuff
		rmAppMenu = new ActionNode(plugin, null);
		// The application menu holds a single create action, labelled with the menu string keys.
		rmAppMenu.addAction(createNewMenuAction());
	}

	/**
	 * Create the named action to create new Rm Apps
	 * 
	 * @return BaseAction the create app action
	 */
	public BaseAction createNewRmAppAction()
	{
		// Uses the right-click key both for the label from getString and for the value from
		// lookupString; createNewMenuAction differs only in its key.
		return new CreateRmAppAction(RmPlugin.getString("RMAPP_RCLICK_CREATE_NEW_RM_APP"), RmPlugin
				.lookupString("RMAPP_RCLICK_CREATE_NEW_RM_APP"));
	}

	/**
	 * Create the named action to create new Rm Apps (for menu only)
	 * 
	 * @return BaseAction the create app action
	 */
	public BaseAction createNewMenuAction()
	{
		return new CreateRmAppAction(RmPlugin.getString("RMAPP_NEW_MENU_RM_APP"), RmPlugin
				.lookupString("RMAPP_NEW_MENU_RM_APP"));
	}

	public ActionNode getRmAppMenu()
	{
		// Both menu getters return null until buildMenus has run.
		return rmAppMenu;
	}

	public ActionGroup getRmMenu()
	{
		return rmMenu;
	}

	/**
	 * Action to connect to Rm alerts
	 * 
	 * @return BaseAction
	 */
	public BaseAction getRmWatcherAction()
	{
		// Connect to Resource ManagerWatcher
		ImageIcon icon = plugin.getImage("Resources/rmWatcher.gif", RmPlugin
				.getString("RM_WATCHER"));

		// A new RmConnectAction is built on every call rather than cached. getRmWatcherAction2
		// differs only in building an RmReconnectAction.
		BaseAction action = new RmConnectAction(this, RmPlugin.getString("RM_WATCHER"), icon);

		action.setShortDescriptionText(RmPlugin.getString("SHOW_RM_ALERTS_WINDOW"));
		action.setEnabled(true);

		// The hot key comes from lookupString on the same key used for the label.
		MnemonicUtil.setHotKey(action, RmPlugin.lookupString("RM_WATCHER"));
		return action;
	}

	public BaseAction getRmWatcherAction2()
	{
		// Connect to Resource ManagerWatcher
		ImageIcon icon = plugin.getImage("Resources/rmWatcher.gif", RmPlugin
				.getString("RM_WATCHER"));

		// Same label, icon, tooltip and hot key as getRmWatcherAction, with a new
		// RmReconnectAction on each call.
		BaseAction action = new RmReconnectAction(this, RmPlugin.getString("RM_WATCHER"), icon);

		action.setShortDescriptionText(RmPlugin.getString("SHOW_RM_ALERTS_WINDOW"));
		action.setEnabled(true);
		MnemonicUtil.setHotKey(action, RmPlugin.lookupString("RM_WATCHER"));
		return action;
	}

	/**
	 * This function is used to indicate that the active document has been disposed of We must clear all
	 * active doc references
	 */
	public static void resetActiveView()
	{
		// Only clears the static reference; the view stays in openViews until removeView is
		// called.
		activeView = null;
	}

	public ImageIcon getIcon(HexId id)
	{
		// Resolves an id stored by initIcons, such as reportsIcon, back to its image through the
		// framework service.
		return ImaContext.getService().getIconOf(id);
	}

	/**
	 * Each icon is registered once per factory, and only its HexId is kept. getIcon fetches the
	 * image back from the registry.
	 */
	public void initIcons()
	{
		Image img = null;
		ImageIcon icon = null;

		// Create an icon for report menu items
		icon = plugin.getImage("Resources/appSnapshot.gif", "Resource Management Reports");
		// Only the id returned by findObjectFor is kept; the ImageIcon itself is not stored in a
		// field.
		reportsIcon = ImaContext.getService().findObjectFor(icon);

		icon = plugin.getImage("Resources/billing.gif", "Resource Management Billing");
		billingIcon = ImaContext.getService().findObjectFor(icon);
	}

	public BaseAction createAppAction(ResourceTreeNode node)
	{
		return new ServerLogAction(this, node);
	}

	public BaseAction getRmSubMenuAction()
	{
		UnusedAction action = new UnusedAction(this, RmPlugin.getString("RM_MENU"));
		MnemonicUtil.setHotKey(action, RmPlugin.lookupString("RM_MENU"));
		return action;
	}

	public BaseAction getRmAppMenuAction()
	{
		UnusedMenuAction action = new UnusedMenuAction(this, RmPlugin.getString("RMAPP_SUBMENU"));

		MnemonicUtil.setHotKey(action, RmPlugin.lookupString("RMAPP_SUBMENU"));
		return action;
	}

	/**
	 * Create the action to pop up the active Reports View
	 * 
	 * @return
	 */
	public BaseAction createRmWatcherAction()
	{
		// Built anew on each call; buildMenus adds it only when the application right is granted.
		return new ReportsMenuAction(this);
	}

	/**
	 * Create the handler for the Task panel that appears in the current and summary report windows
	 * 
	 * 
	 */
	public void initTaskHandler()
	{
		// Replaces any earlier handler; the constructor calls this once.
		rmTaskHandler = new ReportPopupMenu(this);
	}

	//
	// Current System View Action
	//
	public BaseAction getSystemReportAction()
	{
		// On the first call the action is built, and later calls return the same object, so every
		// menu that shows it shares one instance.
		if (systemReportAction == null)
		{
			systemReportAction = createSystemReportAction();
		}

		return systemReportAction;
	}

	private BaseAction createSystemReportAction()
	{
		// The listener receives this factory so it can check openViews and read the cached action
		// back through systemReportActionOf when it opens the view.
		return new ListenerDelegateAction(this, RmPlugin.getString("CURRENT_SYSTEM_REPORT_ACTION_TITLE"),
				"Resources/SystemReport.gif", new CurrentSystemViewListener(
						this));
	}

	//
	// Current User View Action
	//
	public BaseAction getUserReportAction()
	{
		if (userReportAction == null)
		{
			userReportAction = createUserReportAction();
		}

		return userReportAction;
	}

	private BaseAction createUserReportAction()
	{
		// Same pattern as the system report, with CurrentUserViewListener opening the view.
		return new ListenerDelegateAction(this, RmPlugin.getString("CURRENT_USER_REPORT_ACTION_TITLE"),
				"Resources/UserReport.gif", new CurrentUserViewListener(
						this));
	}

	//
	// Current Process View Action
	//
	public BaseAction getProcessReportAction()
	{
		if (processReportAction == null)
		{
			processReportAction = createProcessReportAction();
		}

		return processReportAction;
	}

	private BaseAction createProcessReportAction()
	{
		// Unlike the five other view listeners, CurrentProcessViewListener passes
		// ImaContext.getService() to its view rather than the plugin's current object.
		return new ListenerDelegateAction(this, RmPlugin.getString("CURRENT_PROCESS_REPORT_ACTION_TITLE"), "Resources/ProcessReport.gif",
				new CurrentProcessViewListener(
						this));
	}

	//
	// System Summary View Action
	//
	public BaseAction getSystemSummaryAction()
	{
		if (systemSummaryAction == null)
		{
			systemSummaryAction = createSystemSummaryAction();
		}

		return systemSummaryAction;
	}

	private BaseAction createSystemSummaryAction()
	{
		// The system and process summaries reuse the icons of the matching current reports.
		return new ListenerDelegateAction(this, RmPlugin.getString("SYSTEM_SUMMARY_REPORT_ACTION_TITLE"), "Resources/SystemReport.gif",
				new SystemSummaryViewListener(this));
	}

	//
	// Process Summary View Action
	//
	public BaseAction getProcessSummaryAction()
	{
		if (processSummaryAction == null)
		{
			processSummaryAction = createProcessSummaryAction();
		}

		return processSummaryAction;
	}

	private BaseAction createProcessSummaryAction()
	{
		return new ListenerDelegateAction(this, RmPlugin.getString("PROCESS_SUMMARY_REPORT_ACTION_TITLE"), "Resources/ProcessReport.gif",
				new ProcessSummaryViewListener(this));
	}

	//
	// User Summary View Action
	//
	public BaseAction getUserSummaryAction()
	{
		// Same lazy caching as the other report getters.
		if (userSummaryAction == null)
		{
			userSummaryAction = createUserSummaryAction();
		}

		return userSummaryAction;
	}

	private BaseAction createUserSummaryAction()
	{
		return new ListenerDelegateAction(this, RmPlugin.getString("USER_SUMMARY_REPORT_ACTION_TITLE"), "Resources/UserReport.gif",
				new UserSummaryViewListener(this));
	}

	/**
	 * The name action to pop up saved reports
	 * 
	 * @return BaseAction the named action
	 */
	public BaseAction createSavedViewAction()
	{
		// The icon is loaded with the REPORTS_ACTION_NAME text, while the label and tooltip come
		// from the saved-view keys; a new action is built on each call.
		ImageIcon icon = plugin.getImage("Resources/rmReportLoad.gif", RmPlugin
				.getString("REPORTS_ACTION_NAME"));
		return new SaveReportViewAction(this,
				RmPlugin.getString("REPORT_RENDERER_VIEW_SAVED"), RmPlugin
						.getString("REPORT_RENDERER_VIEW_SAVED_TT"), icon);
	}

	/**
	 * Create the data capture action for a node
	 * 
	 * @param node
	 * @return BaseAction
	 */
	public BaseAction createUserAction(ResourceTreeNode node)
	{
		return new DataCaptureAction(this);
	}

	/**
	 * Create the report template configuration action for a node
	 * 
	 * @param node
	 * @return BaseAction
	 */
	public BaseAction createServerAction(ResourceTreeNode node)
	{
		return new ReportTemplateConfigAction(this);
	}

	/**
	 * Create the billing menu action
	 * 
	 * @return BaseAction
	 */
	public BaseAction createRmReportAction()
	{
		// A new BillingMenuAction on each call; buildMenus adds it only when the license right is
		// present.
		return new BillingMenuAction(this);
	}

	/**
	 * Create the registry for billing actions
	 */
	public void initMenuRegistry()
	{
		menuRegistry = new BillingViewMenu(this);
	}

	public BaseAction getBillingFeesAction()
	{
		if (billingFeesAction == null)
		{
			String key = "BILLING_FEES_ACTION_NAME";
			// The license check picks the string key once; with an FR3 license the key becomes
			// BILLING_FEES_ACTION_NAME_FR3. Because the action is cached, a license change after
			// the first call does not change its name.
			if (LicenseProcessor.hasFr3License())
			{
				key += "_FR3";
			}

			final String name = RmPlugin.getString(key);
			final ImageIcon icon = RmPlugin.getInstance().
					getImage("Resources/billFees.gif", name);

			billingFeesAction = new BillingFeesAction(this, name, icon);
			billingFeesAction.setShortDescriptionText(null);
			billingFeesAction.setEnabled(true);
		}

		return billingFeesAction;
	}

	public BaseAction getBillingCostCentreAction()
	{
		if (billingCostCentreAction == null)
		{
			final String name = RmPlugin.getString("BILLING_COST_CENTRE_ACTION_NAME");
			final ImageIcon icon = RmPlugin.getInstance().
					getImage("Resources/billCostCentre.gif", name);

			// The cost centre entry uses the general RmViewAction class rather than a
			// billing-specific one.
			billingCostCentreAction = new RmViewAction(this, name, icon);
			billingCostCentreAction.setShortDescriptionText(null);
			billingCostCentreAction.setEnabled(true);
		}

		return billingCostCentreAction;
	}

	public BaseAction getBillingReportByCostCentreAction()
	{
		if (billingReportByCostCentreAction == null)
		{
			final String name = RmPlugin.getString(
					"BILLING_REPORT_BY_COSTCENTER_ACTION_NAME");
			// Both billing report actions load billReports.gif but keep separate cached instances.
			final ImageIcon icon = RmPlugin.getInstance().
					getImage("Resources/billReports.gif", name);

			billingReportByCostCentreAction =
					new BillByCostCenterAction(this, name, icon);
			billingReportByCostCentreAction.setShortDescriptionText(null);
			billingReportByCostCentreAction.setEnabled(true);
		}

		return billingReportByCostCentreAction;
	}

	public BaseAction getBillingReportByNtDomainAction()
	{
		if (billingReportByNtDomainAction == null)
		{
			final String name = RmPlugin.getString(
					"BILLING_REPORT_BY_NTDOMAIN_ACTION_NAME");
			final ImageIcon icon = RmPlugin.getInstance().
					getImage("Resources/billReports.gif", name);

			billingReportByNtDomainAction =
					new BillByNTDomainAction(this, name, icon);
			billingReportByNtDomainAction.setShortDescriptionText(null);
			billingReportByNtDomainAction.setEnabled(true);
		}

		return billingReportByNtDomainAction;
	}

	/**
	 * Not cached: each call returns a new DeleteAppAction for the given node, bound to the Delete
	 * key with no modifiers.
	 */
	public DeleteAppAction getRmAppDeleteAction(ResourceTreeNode app)
	{
		String name = RmPlugin.getString("RMAPP_DELETE_APPLICATION");
		DeleteAppAction action = new DeleteAppAction(name, app);
		action.setShortDescriptionText(name);
		action.setEnabled(true);

		action.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		MnemonicUtil.setHotKey(action, RmPlugin.lookupString(
				"RMAPP_DELETE_APPLICATION"));
		return action;
	}

	/**
	 * Overload for several nodes at once, using the plural string keys and the same Delete
	 * accelerator.
	 */
	public DeleteAppAction getRmAppDeleteAction(ResourceTreeNode[] tmp)
	{
		String name = RmPlugin.getString("RMAPP_DELETE_APPLICATIONS");
		DeleteAppAction action = new DeleteAppAction(name, tmp);
		action.setShortDescriptionText(name);
		action.setEnabled(true);

		action.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		MnemonicUtil.setHotKey(action, RmPlugin.lookupString(
				"RMAPP_DELETE_APPLICATIONS"));
		return action;
	}

	public ConfigureAppAction getRmAppRenameAction(ResourceTreeNode app)
	{
		String name = RmPlugin.getString("RMAPP_RENAME_APPLICATION");
		ConfigureAppAction action = new ConfigureAppAction(name, app);
		action.setShortDescriptionText(name);
		action.setEnabled(true);

		// F2 with no modifiers triggers the rename action.
		action.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		MnemonicUtil.setHotKey(action, RmPlugin.lookupString(
				"RMAPP_RENAME_APPLICATION"));
		return action;
	}

	/**
	 * Get name as a string
	 * 
	 * @return the string
	 */
	public String toString()
	{
		return "Rm2ActionFactory";
	}

	/**
	 * ************************* Static ************************
	 */

	static RmWatcherView getActiveView()
	{
		// Static, so every factory instance sees the same active watcher view; returns null after
		// resetActiveView.
		return activeView;
	}

	static RmWatcherView setActiveView(RmWatcherView aView)
	{
		// Returns the assigned view, so a caller can store and use it in one expression.
		return activeView = aView;
	}

	/**
	 * Reads the private field directly and skips the lazy getter, so it returns null if
	 * getSystemReportAction has not yet run; the accessors below behave the same way for their
	 * fields.
	 */
	static BaseAction systemReportActionOf(RmActionFactory rmActionFactory)
	{
		return rmActionFactory.systemReportAction;
	}

	static BaseAction userReportActionOf(RmActionFactory rmActionFactory)
	{
		return rmActionFactory.userReportAction;
	}

	static BaseAction processReportActionOf(RmActionFactory rmActionFactory)
	{
		return rmActionFactory.processReportAction;
	}

	static BaseAction systemSummaryActionOf(RmActionFactory rmActionFactory)
	{
		return rmActionFactory.systemSummaryAction;
	}

	static BaseAction processSummaryActionOf(RmActionFactory rmActionFactory)
	{
		return rmActionFactory.processSummaryAction;
	}

	static BaseAction userSummaryActionOf(RmActionFactory rmActionFactory)
	{
		return rmActionFactory.userSummaryAction;
	}

	/**
	 * Exposes the BillingViewMenu created in the constructor.
	 */
	static BillingViewMenu getMenuRegistry(RmActionFactory rmActionFactory)
	{
		return rmActionFactory.menuRegistry;
	}
}

/* End of RmActionFactory.java */
