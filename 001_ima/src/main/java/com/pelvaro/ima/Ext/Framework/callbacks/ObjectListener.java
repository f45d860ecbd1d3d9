/*
 * Receives notices for added, removed and changed tree nodes; confirmRemoval takes a silent flag
 * and returns a boolean answer.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

public interface ObjectListener {

	public abstract void objectAdded( ResourceTreeNode node );

	public abstract void valueChanged( String topic, ResourceTreeNode parent );

	public abstract void objectRemoved( ResourceTreeNode destination );

	public abstract boolean confirmRemoval( ResourceTreeNode node, boolean silent );
}
