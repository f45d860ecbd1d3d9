package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuSpec;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewSet;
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
	
  /**
   * Only bit 1 of reason adds the server group view; any other reason returns an empty set.
   */
  public ViewSet collect(ConsoleNode node,int reason)
  {
    ViewSet rsrc = new ViewSet();

    if((reason & 1) != 0)
    {    
      ServerGroupView builder = new ServerGroupView(node);
  	  	
      builder.addTo(rsrc); 
      // This replaces the plugin's monitor view and subscribes it to the node. Subscription type 1
      // sets it apart from the sub-menu provider's 0.
      plugin.monitorView = builder.getPanel();
      plugin.monitorView.subscribe(node);
      
      plugin.subscriptionType = 1; 
    }
    
    return rsrc;
  }

  public MenuSpec getMenu(ConsoleNode node)
  {
    MenuSpec menu = new MenuSpec(plugin, null);
    menu.addAction(RmPlugin.actions.getRmWatcherAction2());
    return menu;
  }
  
  public MenuSpec getAltMenu(ConsoleNode node)
  {
    return null;
  }
}
