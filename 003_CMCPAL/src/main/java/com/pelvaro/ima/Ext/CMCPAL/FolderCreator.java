package com.pelvaro.ima.Ext.CMCPAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;

/**
 * Creates an object under a tree node, asking the user for it, and hands back the new object's
 * id and name (the isolation plug-in's new-environment dialog).
 */
public interface FolderCreator
{
	public OperationResult resolveObject(ResourceTreeNode parent, HexId id, StringValue name);
}
