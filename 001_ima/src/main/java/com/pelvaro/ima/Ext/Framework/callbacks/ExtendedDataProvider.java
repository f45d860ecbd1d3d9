/*
 * Extends DataProvider with a read-only check, a root ComponentRegistry and a display label for a
 * node in a given column.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

public interface ExtendedDataProvider extends DataProvider {
	public boolean isReadOnly();

	public ComponentRegistry getRootNode();

	public String getDisplayLabel(ResourceTreeNode node, int col);
}
