/*
 * Builds a single server group view for a node when bit 1 of the reason is set, and records its
 * panel and a subscription type of 1 on the shared plugin; otherwise collect returns an empty
 * registry.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.j.e.servergroup.ServerGroupView;

/**
 * The provider for the simpler display.
 *
 */
public class RmSimpleProvider implements RmProvider
{

  private final RmPlugin plugin; 
  
  public RmSimpleProvider(RmPlugin plugin)
  {
    this.plugin = plugin; 
  }
	
  public ComponentRegistry collect(ResourceTreeNode node,int reason)
  {
    ComponentRegistry rsrc = new ComponentRegistry();

    if((reason & 1) != 0)
    {    
      ServerGroupView builder = new ServerGroupView(node);
  	  	
      builder.addTo(rsrc); 
      // The panel replaces any monitorView a previous provider stored, and itemRemoved is called
      // on it with this node right away.
      plugin.monitorView = builder.getPanel();
      plugin.monitorView.itemRemoved(node);
      
      plugin.subscriptionType = 1; 
    }
    
    return rsrc;
  }

  public ActionNode getMenu(ResourceTreeNode node)
  {
    ActionNode menu = new ActionNode(plugin, null);
    menu.addAction(RmPlugin.actions.getRmWatcherAction2());
    return menu;
  }
  
  public ActionNode getAltMenu(ResourceTreeNode node)
  {
    return null;
  }
}
