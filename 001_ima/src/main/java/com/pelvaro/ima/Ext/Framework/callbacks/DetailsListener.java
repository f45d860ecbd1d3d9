/*
 * Receives two notices for a ResourceTreeNode: its details changed, or a details view was created
 * for it.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

public interface DetailsListener {
	public void onDetailsChanged(ResourceTreeNode node);
	public void detailsViewCreated(ResourceTreeNode node);
}
