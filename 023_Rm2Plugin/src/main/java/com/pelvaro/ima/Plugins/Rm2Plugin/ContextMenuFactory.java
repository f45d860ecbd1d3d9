package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.application.lightboard.ApplicationLightBoardView;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard.RmAppPropertiesDoc;

/**
 * This is the factory for the context menu. It provides the document view and menus for RM nodes.
 * 
 * 
 */
public class ContextMenuFactory
	implements RmProvider
{
	/** The plugin this context menu factory is assigned to. This is set at construction time. */
	private final RmPlugin plugin;

	// The most recently collected light board view of the application configuration.
	ApplicationLightBoardView rmAppModel;

	/**
	 * This creates the context menu that is used for displaying the context menu and controlling the browser
	 * tree.
	 * 
	 * @param rm
	 *            The Resource Manager2 root plugin object
	 */
	public ContextMenuFactory(RmPlugin rm)
	{
		plugin = rm;
	}

	/**
	 * This is the main callback that assembles the document view for the given node.
	 * 
	 * @param node
	 *            Any node selected in the tree, including the root node
	 * @param flags
	 *            The flags that come from the root plugin, indicating how the client wants to interact with the
	 *            provider
	 * 
	 * @return A result object that can contain one or more entities that return to the plugin
	 */
	public ComponentRegistry collect(ResourceTreeNode node, int flags)
	{
		// First set up the main provider tag array.
		ComponentRegistry view = new ComponentRegistry();

		// Collect other information triggered by other flags
		if ((flags & 1) != 0)
		{
			// Trigger a view pull for the light board view
			rmAppModel = new ApplicationLightBoardView(node, flags);

			// Prompt the view to populate itself.
			rmAppModel.getSubscriptionListener().itemRemoved(node);
			// The model stays in rmAppModel after being added and is not cleared by later collects
			// without the view flag. getMenu may therefore use a model collected for an earlier
			// node.
			rmAppModel.addTo(view);
		}
		else if (node.hasValue((short) 354))
		{
			// No document view, but we may show the app configuration tab in the context menu.
			view.addEntry(new RmAppPropertiesDoc(node).getPanel().buildTab());
		}

		// Return said view, which will be empty if no nodes handled
		return view;
	}

	// Factory method for context menu
	/**
	 * This generates the context menu for the given selected node
	 * 
	 * @param node
	 * 
	 * @return The menu object
	 */
	public ActionNode getMenu(ResourceTreeNode node)
	{
		// hasItems decides whether the submenu is attached. The watcher item in the main menu is
		// added in every case.
		boolean hasItems = false;
		boolean canAdmin = false;
		ResourceTreeNode parent = null;

		// Create a menu object
		ActionNode subMenu = new ActionNode(plugin,
				RmPlugin.actions.getRmSubMenuAction());

		// RM apps (354) and type 9 nodes use their containing folder. Rights are then checked on
		// that folder's parent.
		if ((node != null) && (node.hasValue((short) 354) || node.hasValue((short) 9)))
		{
			// Get the applications folder (the parent of the selected RmApp)
			parent = node.getParentNode();
		}

		if ((parent != null) && RmPlugin.canAdminNode(parent.getParentNode()))
		{
			canAdmin = true;
			// Delete and rename are offered only for type 354, not for type 9 nodes.
			if (node.hasValue((short) 354))
			{
				// Add actions
				subMenu.addAction(RmPlugin.actions.getRmAppDeleteAction(node));
				subMenu.addAction(RmPlugin.actions.getRmAppRenameAction(node));
				hasItems = true;
			}

			// Assign any actions that are tied to the light model
			if (rmAppModel != null)
			{
				// Add a separator
				subMenu.addSeparator();

				// These items come from the last collected light board model, enclosed in
				// separators.
				BaseAction action = rmAppModel.getMonitorAction();
				BaseAction propertiesAction = rmAppModel.getPropertiesAction();
				subMenu.addAction(action);
				subMenu.addAction(propertiesAction);

				// Add a separator
				subMenu.addSeparator();

				hasItems = true;
			}
		}

		// Add the "Add/Remove" item to the menu whenever the light model exists.
		if (rmAppModel != null)
		{
			// Add/Remove is added even without admin rights. On its own it does not set hasItems,
			// so the submenu stays hidden unless some other item was added.
			BaseAction action = rmAppModel.getAddRemoveAction();
			subMenu.addAction(action);

			// Snooze and track only for nodes that may be administered
			if (canAdmin)
			{
				action = rmAppModel.getSnoozeAction();
				BaseAction event = rmAppModel.getTrackAction();
				subMenu.addSeparator();
				subMenu.addAction(action);
				subMenu.addAction(event);
				hasItems = true;
			}
		}

		h: ;
		ActionNode mainMenu = new ActionNode(plugin, null);
		// This action is added in every case, so getMenu never returns null, unlike getAltMenu.
		mainMenu.addAction(RmPlugin.actions.getRmWatcherAction2());
		if (hasItems)
		{
			mainMenu.addChild(subMenu);
		}

		return mainMenu;
	}

	/**
	 * This generates the context menu for the given selected node
	 * 
	 * @param node
	 * 
	 * @return The menu object
	 */
	public ActionNode getAltMenu(ResourceTreeNode node)
	{
		// Determine the folder that would contain the RM App
		ActionNode mainMenu = null;
		// mainMenu stays null when no folder is found or the right check fails, so callers get
		// null rather than an empty menu.
		ResourceTreeNode parent = null;
		if (node != null)
		{
			// A type 23 folder is used as is. Apps and type 9 nodes use their containing folder,
			// and both cases check rights on that folder's parent.
			if (node.hasValue((short) 23))
			{
				parent = node;
			}
			else if (node.hasValue((short) 354) || node.hasValue((short) 9))
			{
				// Get the applications folder (the parent of the selected RmApp)
				parent = node.getParentNode();
			}
		}

		// Menu only for the folder, its root and apps
		if ((parent != null) && RmPlugin.canAdminNode(parent.getParentNode()))
		{
			mainMenu = new ActionNode(plugin, null);
			// An RM App also gets Delete and Rename items.
			if (node.hasValue((short) 354))
			{
				mainMenu.addAction(RmPlugin.actions.getRmAppDeleteAction(node));
				mainMenu.addAction(RmPlugin.actions.getRmAppRenameAction(node));
			}

			// Built directly instead of taken from rmAppModel, so it is available before any
			// document view has been collected.
			mainMenu.addAction(new AddRemoveAction(this, node));
		}

		// Return (potentially empty) menu
		return mainMenu;
	}
}
