/*
 * Contract for the node providers: collect gathers tab components for a node and reason mask, and
 * the two menu methods give the main and alternate menus.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;

/**
 * A common interface for the UI providers.
 */
interface RmProvider
{
  public ComponentRegistry collect(ResourceTreeNode node,int reason);
  
  public ActionNode getMenu(ResourceTreeNode node); 
  
  public ActionNode getAltMenu(ResourceTreeNode node); 
}
