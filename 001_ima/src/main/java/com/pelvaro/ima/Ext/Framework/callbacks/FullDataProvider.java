/*
 * Extends ExtendedDataProvider with groups, batched row fetching into an EventDispatcher, column
 * order per node, selectability, short flags, depth and a details table row.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

public interface FullDataProvider extends ExtendedDataProvider {

	/**
	 * MODE_0 through MODE_3 are the consecutive short values 0 to 3.
	 */
	final static public short MODE_0 = 0;
	final static public short MODE_1 = 1;
	final static public short MODE_2 = 2;
	final static public short MODE_3 = 3;

	public VersionedItem[] getGroups();

	/**
	 * fetchRows takes a node array, a start int and a maximum count, and returns an int.
	 */
	public int fetchRows(EventDispatcher client, ResourceTreeNode[] parent, int from, int maxCount);

	public int[] getColumnOrder(ResourceTreeNode node, short flag);

	public boolean isSelectable(ResourceTreeNode node);

	public short getFlags(ResourceTreeNode node);

	public int getDepth(ResourceTreeNode node);

	public ReflectiveTableModel getDetailsRow(ResourceTreeNode key);
}
