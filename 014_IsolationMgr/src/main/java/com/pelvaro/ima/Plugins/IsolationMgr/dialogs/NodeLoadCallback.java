package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.AdminMgrSAL.NodeCallback;

/**
* Handler for node load completion.
**/
class NodeLoadCallback extends NodeCallback
{
	private final AppTreeNode node;
	
	NodeLoadCallback (AppTreeNode aNode)
	{
      super();
      node = aNode;
   }
   
   /**
    * Method run upon the node load completion; adds the child nodes.
    **/
   public void nodeLoaded (com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode subNode)
   {
      // The loaded subNode is ignored; the children are read again from the node's own item.
      node.addChildNodes();
   }
   
}
