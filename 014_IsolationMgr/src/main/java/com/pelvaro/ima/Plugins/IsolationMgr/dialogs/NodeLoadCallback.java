package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.AdminMgrSAL.UsageCounter;

/**
* Handler for node load completion.
**/
class NodeLoadCallback extends UsageCounter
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
   public void onObjectChanged (
com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode subNode)
   {
      // The loaded subNode is ignored; the children are read again from the node's own item.
      node.addChildNodes();
   }
   
}
