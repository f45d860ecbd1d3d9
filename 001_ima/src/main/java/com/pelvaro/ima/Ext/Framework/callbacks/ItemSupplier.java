/*
 * Hands out a single ResourceTreeNode through its one method, getCurrent.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

public interface ItemSupplier {

	public ResourceTreeNode getCurrent();
}
