package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Callback for choosing nodes. Each call tests exactly one ResourceTreeNode.
 */
public interface ObjectFilter {

	/**
	 * @param node to test.
	 * @return true to indicate matching object.
	 */
	public boolean matches( ResourceTreeNode node );
}
