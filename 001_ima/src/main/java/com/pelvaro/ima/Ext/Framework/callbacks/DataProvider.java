/*
 * Declares the plug-in side that feeds a tree of ResourceTreeNode objects. It covers connection
 * and user context setup, class loader access, event intake, type and version reporting, and
 * per-node queries. For a node and an int column it answers display text, editability, access,
 * views, tool buttons and menus, each with a multi-select form over a node array. It also lists
 * child entries, ties rows to a ReflectiveTableModel and returns a node's descendants.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

import java.util.Vector;

public interface DataProvider {

	/**
	 * connect and setContext both declare Exception, so any caller must catch or rethrow a failure
	 * from either one.
	 */
	public void connect() throws Exception;

	public void setContext(UserInfo context) throws Exception;

	public void setClassLoader(ClassLoader loader);

	public ClassLoader getClassLoader();

	/**
	 * Hands an incoming event to the plug-in.
	 */
	public int receiveEvent(ImaEvent event);

	public int[] getPrimaryTypes();

	public int[] getSecondaryTypes();

	/**
	 * The version comes in two int parts, one from getMajorVersion and one from getMinorVersion.
	 */
	public int getMajorVersion();

	public int getMinorVersion();

	public short GetID();

	public HexId getRecord(ResourceTreeNode node);

	public String getDisplayValue(ResourceTreeNode node);

	public boolean isEditable(ResourceTreeNode node);

	public boolean canAccess(ResourceTreeNode location, int column);

	public ComponentRegistry getViews(ResourceTreeNode location, int column);

	/**
	 * Each single-node getter has a getMultiSelect form taking a ResourceTreeNode array with the
	 * same int column. Both forms return one object.
	 */
	public ActionGroup getToolButtons(ResourceTreeNode location, int column);

	public ActionGroup getMultiSelectToolButtons(ResourceTreeNode[] list, int column);

	public ActionNode getActionMenu(ResourceTreeNode target, int column);

	public ActionNode getMultiSelectActionMenu(ResourceTreeNode[] list, int column);

	public ActionNode getNewMenu(ResourceTreeNode target, int column);

	public ActionNode getMultiSelectNewMenu(ResourceTreeNode[] list, int column);

	public ActionNode getViewMenu(ResourceTreeNode site, int column);

	public ActionNode getMultiSelectViewMenu(ResourceTreeNode[] list, int column);

	public ActionNode getHelpMenu(ResourceTreeNode site, int column);

	public ActionNode getMultiSelectHelpMenu(ResourceTreeNode[] list, int column);

	public ActionNode getPopupMenu(ResourceTreeNode node);

	public ActionNode getMultiSelectPopupMenu(ResourceTreeNode[] nodes);

	/**
	 * getEntries takes a parent node and a short flags value and returns a Vector.
	 */
	public Vector getEntries(ResourceTreeNode parent, short FLAGs);

	/**
	 * attachRow is handed an existing model for a row, while notifyDetailsTableRowAdded is handed
	 * only the row and returns a model.
	 */
	public void attachRow(ReflectiveTableModel model, ResourceTreeNode row);

	public ReflectiveTableModel notifyDetailsTableRowAdded(ResourceTreeNode row);

	public void clearRow(ResourceTreeNode row);

	public ResourceTreeNode[] getDescendants(ResourceTreeNode node);
}
