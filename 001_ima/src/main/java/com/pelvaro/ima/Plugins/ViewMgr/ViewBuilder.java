package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.callbacks.EventDispatcher;
import com.pelvaro.ima.Ext.Framework.callbacks.ExtendedDataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.FullDataProvider;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.Descriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Collects the views and menus that the providers of a set of objects
 * contribute, either directly or through asynchronous answers.
 */
class ViewBuilder implements EventDispatcher
{
	/**
	 * Starting capacities for the collected vectors; they grow beyond these as needed.
	 */
	protected static final int LIST_CAPACITY_LARGE = 5;

	protected static final int TOOL_BUTTON_CAPACITY = 3;

	protected static final int MENU_CAPACITY = 4;

	// These are both passed in.
	protected ResourceTreeNode[] dataObjects;

	protected int viewType;

	protected Vector nodes;

	/**
	 * Fixed when the builder is created. Every per-provider array is sized by it and indexed in
	 * the same order as nodes.
	 */
	protected int nodeCount;

	protected ViewMgrPanel listener;

	// Built lazily
	protected Vector viewItems, flattenedItems, toolButtonList, actionMenuList, actionNewMenuList, viewMenuList,
			helpMenuList;

	protected List pendingViews, pendingToolButtons, pendingActionMenus, pendingActionNewMenus, pendingViewMenus,
			pendingHelpMenus;

	protected ComponentRegistry[] viewArray;

	protected ActionGroup[] toolButtonArray;

	protected ActionNode[] actionMenuArray, actionNewMenuArray, viewMenuArray, helpMenuArray;

	/**
	 * Slot 0 holds the view builder for view types other than 2, slot 1 the one for view type 2,
	 * and slot 2 the menu builder. Only the builder a slot refers to reports results, so late
	 * answers to a replaced builder are dropped. Weak references keep the slots from holding a
	 * replaced builder in memory.
	 */
	protected static WeakReference[] instanceRefs = new WeakReference[3];

	/**
	 * Greater than zero while resolveViews() is still asking the providers;
	 * the views are only built once it is back at zero.
	 */
	protected int updateDepth = 0;

	// Same as updateDepth, for resolveMenus()
	protected int menuUpdateDepth = 0;

	/**
	 * Looks up the providers for a single object.
	 * 
	 * @param node
	 *            the object whose providers are used; null uses every
	 *            registered provider
	 * @param type
	 *            the view type
	 * @param listener
	 *            the object to be notified of the collected views and menus
	 */
	public ViewBuilder(ResourceTreeNode node, int type, ViewMgrPanel listener)
	{
		if (node != null)
		{
			nodes = ImaContext.getSettings().getSettings().collectCandidates(node);
		}
		else
		{
			loadDefaultViews();
		}
		nodeCount = (nodes == null) ? 0 : nodes.size();
		viewType = type;
		// A null node still gives a one-element array holding null, so providers are then asked
		// about a null object.
		dataObjects = new ResourceTreeNode[1];
		dataObjects[0] = node;
		this.listener = listener;
	}

	/**
	 * Looks up the providers for a set of objects.
	 * 
	 * @param objects
	 *            the objects to be managed, and passed to the data providers to
	 *            populate the view
	 * @param type
	 *            the view type
	 * @param listener
	 *            the object to be notified of the collected views and menus
	 */
	public ViewBuilder(ResourceTreeNode[] objects, int type, ViewMgrPanel listener)
	{
		viewType = type;
		dataObjects = objects;
		this.listener = listener;
		// If there are multiple objects, only consider the first one for
		// loading the plugins
		if ((objects != null) && (objects.length > 0))
		{
			nodes = ImaContext.getSettings().getSettings().collectCandidates(objects[0]);
		}
		else
		{
			loadDefaultViews();
		}
		nodeCount = (nodes == null) ? 0 : nodes.size();
	}

	/**
	 * Populates the nodes vector with the handlers of all registered
	 * descriptors.
	 */
	private void loadDefaultViews()
	{
		// Handlers keep descriptor order, and that order is also the slot order of the results.
		Descriptor[] descriptors = ImaContext.getSettings().getPanels();

		nodes = new Vector(descriptors.length);
		for (int index = 0; index < descriptors.length; index++)
		{
			nodes.add(descriptors[index].getHandler());
		}
	}

	/**
	 * Returns the managed objects.
	 */
	public ResourceTreeNode[] getDataObjects()
	{
		return dataObjects;
	}

	/**
	 * Returns the view type.
	 */
	public int getViewType()
	{
		return viewType;
	}

	// Each slot weakly remembers the builder that is currently active

	boolean isRegistered(int index)
	{
		return ((instanceRefs[index] != null) && (instanceRefs[index].get() == this));
	}

	void register(int index)
	{
		instanceRefs[index] = new WeakReference(this);
	}

	// Load management

	private int indexOfNode(DataProvider provider, String source)
	{
		// Matched with equals against the provider list. Returns -1 for a provider this builder
		// didn't ask, and the callbacks ignore it. source is only a label.
		return nodes.indexOf(provider);
	}

	/**
	 * Returns null rather than an empty vector when no entry has items. groups needs at least
	 * nodeCount entries. The ActionNode arrays are also passed here, which compiles only because
	 * ActionNode is assignable to ActionGroup.
	 */
	private Vector collectToolButtons(ActionGroup[] groups, int capacity)
	{
		Vector vector = null;

		for (int i = 0; i < nodeCount; i++)
		{
			if ((groups[i] != null) && (groups[i].getItemCount() > 0))
			{
				// Create the vector when we have our first valid element
				if (vector == null)
				{
					vector = new Vector(capacity);
				}
				vector.add(groups[i]);
			}
		}

		return vector;
	}

	// Implements fetch flow
	void resolveViews()
	{
		updateDepth++;

		// When there is nothing to ask, or the items are already built, the current items are
		// reported right away; they may be null.
		if ((dataObjects == null) || (viewItems != null) || (nodes == null))
		{
			listener.collectItems(viewItems, this);
			return;
		}

		// A fetch is already in progress
		if ((pendingViews != null) && (!pendingViews.isEmpty()))
		{
			// Returns without reporting; the last pending answer reports instead.
			updateDepth--;
			return;
		}

		// Created before any provider is asked, because a provider may answer through onEvent
		// during fetchRows. While updateDepth is above zero, such an answer cannot build early.
		pendingViews = new LinkedList();

		// One slot per provider
		viewArray = new ComponentRegistry[nodeCount];

		// Providers get the object directly when only one is managed
		ResourceTreeNode singleObject = null;
		if (dataObjects.length == 1)
		{
			singleObject = dataObjects[0];
		}
		for (int i = 0; i < nodeCount; i++)
		{
			DataProvider provider = (DataProvider) nodes.get(i);
			ComponentRegistry registry;
			try
			{
				// With several objects, singleObject stays null, so getViews receives null.
				registry = provider.getViews(singleObject, viewType);
			}
			catch (Throwable t)
			{
				// A failing provider counts as having no views, and the remaining providers are
				// still asked.
				t.printStackTrace();
				registry = null;
			}
			if (registry != null)
			{
				viewArray[i] = registry;
			}
			else if (provider instanceof FullDataProvider)
			{
				FullDataProvider fetchProvider = (FullDataProvider) provider;

				// Ask the provider to deliver its views asynchronously
				int fetchResult;
				try
				{
					// Flag 1 requests views. Bit 1 in the result means the answer will arrive
					// later through onEvent.
					fetchResult = fetchProvider.fetchRows(this, dataObjects, viewType, 1);
				}
				catch (Throwable t)
				{
					t.printStackTrace();
					fetchResult = 0;
				}

				// Remember the providers that will answer later
				if ((fetchResult & 1) != 0)
				{
					pendingViews.add(fetchProvider);
				}

			}
		}

		// Trigger build if no request was asynchronously fired.
		updateDepth--;
		// Builds only if no provider is pending; otherwise the last onEvent does it.
		buildViewItems();
	}

	// Receives the views of a provider that answers asynchronously
	public void onEvent(ComponentRegistry registry, DataProvider requester)
	{
		int index = indexOfNode(requester, "addViews");
		if (index != -1)
		{
			// Each answer replaces the provider's slot. Once nothing is pending, the whole list is
			// rebuilt and reported again.
			viewArray[index] = registry;
			pendingViews.remove(requester);
			buildViewItems();
		}
	}

	private void buildViewItems()
	{
		// Slot 1 is used for view type 2, slot 0 for all others
		if ((isRegistered((viewType == 2) ? 1 : 0)) && (updateDepth == 0)
				&& pendingViews.isEmpty())
		{
			// Items keep provider order, then each view's own order. A null enumeration adds
			// nothing.
			viewItems = new Vector(LIST_CAPACITY_LARGE);
			for (int i = 0; i < nodeCount; i++)
			{
				// Add the items of every view
				if (viewArray[i] != null)
				{
					Enumeration items = viewArray[i].elements();
					while ((items != null) && items.hasMoreElements())
					{
						viewItems.add(items.nextElement());
					}
				}
			}

			listener.collectItems(viewItems, this);
		}

	}

	// Implements fetch flow
	void resolveMenus()
	{
		menuUpdateDepth++;

		// Already built or nothing to build: report the current menus
		if ((dataObjects == null) || (nodes == null) || ((toolButtonList != null) || (actionMenuList != null)
				|| (actionNewMenuList != null) || (viewMenuList != null) || (helpMenuList != null)))
		{
			listener.updateMenus(toolButtonList, actionMenuList, actionNewMenuList, viewMenuList, helpMenuList, this);
			return;
		}

		// A fetch is already in progress
		if (((pendingToolButtons != null) && (!pendingToolButtons.isEmpty()))
				|| ((pendingActionMenus != null) && (!pendingActionMenus.isEmpty()))
				|| ((pendingActionNewMenus != null) && (!pendingActionNewMenus.isEmpty()))
				|| ((pendingViewMenus != null) && (!pendingViewMenus.isEmpty()))
				|| ((pendingHelpMenus != null) && (!pendingHelpMenus.isEmpty())))
		{
			menuUpdateDepth--;
			return;
		}

		pendingToolButtons = new LinkedList();
		pendingActionMenus = new LinkedList();
		pendingActionNewMenus = new LinkedList();
		pendingViewMenus = new LinkedList();
		pendingHelpMenus = new LinkedList();

		toolButtonArray = new ActionGroup[nodeCount];
		actionMenuArray = new ActionNode[nodeCount];
		actionNewMenuArray = new ActionNode[nodeCount];
		viewMenuArray = new ActionNode[nodeCount];
		helpMenuArray = new ActionNode[nodeCount];

		// Providers get the object directly when only one is managed
		ResourceTreeNode singleObject = null;
		if (dataObjects.length == 1)
		{
			singleObject = dataObjects[0];
		}

		for (int i = 0; i < nodeCount; i++)
		{
			DataProvider provider = (DataProvider) nodes.get(i);
			boolean isSingle = (dataObjects.length == 1);

			ActionGroup toolButtonGroup = null;
			ActionNode actionMenu = null, actionNewMenu = null, viewMenu = null, helpMenu = null;
			try
			{
				toolButtonGroup = isSingle ? provider.getToolButtons(singleObject, viewType) : provider
						.getMultiSelectToolButtons(dataObjects, viewType);

				actionMenu = isSingle ? provider.getActionMenu(singleObject, viewType) : provider
						.getMultiSelectActionMenu(dataObjects, viewType);

				actionNewMenu = isSingle ? provider.getNewMenu(singleObject, viewType) : provider
						.getMultiSelectNewMenu(dataObjects, viewType);

				viewMenu = isSingle ? provider.getViewMenu(singleObject, viewType) : provider
						.getMultiSelectViewMenu(dataObjects, viewType);

				helpMenu = isSingle ? provider.getHelpMenu(singleObject, viewType) : provider
						.getMultiSelectHelpMenu(dataObjects, viewType);
			}
			catch (Throwable t)
			{
				// Menus a failing provider did not give count as missing, and the remaining
				// providers are still asked.
				t.printStackTrace();
			}

			// One bit per menu kind: 2 tool buttons, 4 action, 8 action new,
			// 16 view, 32 help
			int fetchFlags = 62;

			if (toolButtonGroup != null)
			{
				toolButtonArray[i] = toolButtonGroup;
				fetchFlags -= 2;
			}

			if (actionMenu != null)
			{
				actionMenuArray[i] = actionMenu;
				fetchFlags -= 4;
			}

			if (actionNewMenu != null)
			{
				actionNewMenuArray[i] = actionNewMenu;
				fetchFlags -= 8;
			}

			if (viewMenu != null)
			{
				viewMenuArray[i] = viewMenu;
				fetchFlags -= 16;
			}

			if (helpMenu != null)
			{
				helpMenuArray[i] = helpMenu;
				fetchFlags -= 32;
			}

			// Ask asynchronously only for the menus still missing
			if ((fetchFlags == 0) || !(provider instanceof FullDataProvider))
			{
				continue;
			}
			FullDataProvider fetchProvider = (FullDataProvider) provider;

			// Only the requested flags count
			int fetchResult;
			try
			{
				// Bits set beyond the request are dropped, so no provider is awaited for a menu it
				// already gave.
				fetchResult = fetchProvider.fetchRows(this, dataObjects, viewType, fetchFlags) & fetchFlags;
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				fetchResult = 0;
			}
			if (fetchResult != 0)
			{
				if ((fetchResult & 2) != 0)
				{
					pendingToolButtons.add(fetchProvider);
				}

				if ((fetchResult & 4) != 0)
				{
					pendingActionMenus.add(fetchProvider);
				}

				if ((fetchResult & 8) != 0)
				{
					pendingActionNewMenus.add(fetchProvider);
				}

				if ((fetchResult & 0x10) != 0)
				{
					pendingViewMenus.add(fetchProvider);
				}

				if ((fetchResult & 0x20) != 0)
				{
					pendingHelpMenus.add(fetchProvider);
				}
			}
		}

		// Trigger build if no request was asynchronously fired.
		menuUpdateDepth--;
		buildMenus();
	}

	/**
	 * Asynchronous menu answers arrive through onAction (tool buttons), onClick (action),
	 * onDoubleClick (action new), onHover (view) and onRelease (help).
	 */
	public void onAction(ActionGroup group, DataProvider provider)
	{
		int index = indexOfNode(provider, "addToolButtons");
		if (index != -1)
		{
			toolButtonArray[index] = group;
			pendingToolButtons.remove(provider);
			buildMenus();
		}
	}

	public void onClick(ActionNode item, DataProvider provider)
	{
		int index = indexOfNode(provider, "addActionMenuItems");
		if (index != -1)
		{
			actionMenuArray[index] = item;
			pendingActionMenus.remove(provider);
			buildMenus();
		}
	}

	public void onDoubleClick(ActionNode item, DataProvider provider)
	{
		int index = indexOfNode(provider, "addActionNewMenuItems");
		if (index != -1)
		{
			actionNewMenuArray[index] = item;
			pendingActionNewMenus.remove(provider);
			buildMenus();
		}
	}

	public void onHover(ActionNode item, DataProvider provider)
	{
		int index = indexOfNode(provider, "addViewMenuItems");
		if (index != -1)
		{
			viewMenuArray[index] = item;
			pendingViewMenus.remove(provider);
			buildMenus();
		}
	}

	public void onRelease(ActionNode item, DataProvider provider)
	{
		int index = indexOfNode(provider, "addHelpMenuItems");
		if (index != -1)
		{
			helpMenuArray[index] = item;
			pendingHelpMenus.remove(provider);
			buildMenus();
		}
	}

	// Reports the menus once every provider has answered
	private void buildMenus()
	{
		// Slot 2 belongs to the menu builder. Each list stays null when no provider returned a
		// nonempty entry for it.
		if ((isRegistered(2)) && (menuUpdateDepth == 0) && pendingToolButtons.isEmpty()
				&& pendingActionMenus.isEmpty() && pendingActionNewMenus.isEmpty() && pendingViewMenus.isEmpty()
				&& pendingHelpMenus.isEmpty())
		{
			toolButtonList = collectToolButtons(toolButtonArray, TOOL_BUTTON_CAPACITY);
			actionMenuList = collectToolButtons(actionMenuArray, MENU_CAPACITY);
			actionNewMenuList = collectToolButtons(actionNewMenuArray, MENU_CAPACITY);
			viewMenuList = collectToolButtons(viewMenuArray, MENU_CAPACITY);
			helpMenuList = collectToolButtons(helpMenuArray, MENU_CAPACITY);
			listener.updateMenus(toolButtonList, actionMenuList, actionNewMenuList, viewMenuList, helpMenuList, this);
		}
	}

	/**
	 * Returns the root items of all extended providers.
	 */
	public Vector getFlattenedItems()
	{
		// The flattened item vector is created when it is first requested.
		if ((flattenedItems == null) && (nodes != null))
		{
			// Built only once; later calls return the same vector. Returns null while nodes is
			// null.
			flattenedItems = new Vector(LIST_CAPACITY_LARGE);

			Enumeration elements = nodes.elements();
			while (elements.hasMoreElements())
			{
				Object object = elements.nextElement();
				if (object instanceof ExtendedDataProvider)
				{
					addFlattenedItems((ExtendedDataProvider) object);
				}
			}
		}

		return flattenedItems;
	}

	protected void addFlattenedItems(ExtendedDataProvider provider)
	{
		ComponentRegistry explicitRootNode;
		try
		{
			// flattenedItems must already exist. A failing provider adds nothing, and the other
			// providers still run.
			explicitRootNode = provider.getRootNode();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			explicitRootNode = null;
		}
		if (explicitRootNode != null)
		{
			Enumeration children = explicitRootNode.elements();
			while ((children != null) && children.hasMoreElements())
			{
				flattenedItems.add(children.nextElement());
			}
		}
	}
}
