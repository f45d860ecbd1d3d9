package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionSpec;
import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuSpec;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewSet;
import com.pelvaro.ima.Ext.Framework.Tools.Accessibility;
import com.pelvaro.ima.Plugins.Rm2Plugin.alarmschedule.AlarmDataCaptureScheduleView;
import com.pelvaro.ima.Plugins.Rm2Plugin.alertsdisposition.AlertsDispositionView;
import com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview.RmsServerView;
import com.pelvaro.ima.Plugins.Rm2Plugin.processrestrictions.ProcessRestrictionsView;
import com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule.RebootScheduleView;

/**
 * The provider for the servers menu
 *
 */
public class RmSubMenuProvider implements RmProvider
{
  private final RmPlugin plugin; 
  
  /**
   * Set only by collect when bit 1 of reason is on, and kept until the next such call. While it is
   * null, getMenu leaves out every server command.
   */
  RmsServerView viewBuilder = null;
  
  public RmSubMenuProvider(RmPlugin plugin)
  {
    this.plugin = plugin; 
  }
	
  /**
   * Bit 1 of reason builds the server view and moves the plugin's monitor subscription to this
   * node. Any other reason builds the property pages instead.
   */
  public ViewSet collect(ConsoleNode node,int reason)
  {
    ViewSet rsrc = new ViewSet();

    if((reason & 1) != 0)
    {    
      viewBuilder = new RmsServerView(node);
      viewBuilder.decorate(rsrc);
      
      // This replaces the plugin's monitor view. Subscription type 0 marks it as set here;
      // RmSimpleProvider sets 1.
      plugin.monitorView = viewBuilder.getSubscriptionListener();
      plugin.monitorView.subscribe(node);
      
      plugin.subscriptionType = 0; 
    }
    else
    {
 	    // The alarm capture schedule page is added only when the feature is enabled for the node's
 	    // object type.
 	    if(RmPlugin.isFeatureEnabled(node.getObject().getType()))
          new AlarmDataCaptureScheduleView(node).addTo(rsrc);
 	    
  	    rsrc.add(
  	      (new ProcessRestrictionsView(node)).createTab());
  	    
 	    
        (new RebootScheduleView(node)).attachTo(rsrc);
      
        AlertsDispositionView disp = new AlertsDispositionView(node,reason);
        disp.addPage(rsrc);
    }
    
    return rsrc;    
  }

  /**
   * The server commands come from the most recently built viewBuilder, which need not belong to
   * the node passed here.
   */
  public MenuSpec getMenu(ConsoleNode node)
  {
    MenuSpec rsrc = new MenuSpec(plugin, RmPlugin.actions.getRmSubMenuAction());
    
    ActionSpec action; 
    
    if(viewBuilder != null)
    {
      // Enable/disable and remove/properties need the right to modify the parent node's object.
      // Restore is offered to everyone.
      if(RmPlugin.canModifyObject(
        RmPlugin.resolveParentNode(node).getObject()
      )) 
      {
        action = viewBuilder.getEnableCommand();
        ActionSpec disable = viewBuilder.getDisableCommand();
        
        rsrc.addAction( action );
        rsrc.addAction( disable ); 
        
        rsrc.addSeparator();
      }
      
      action = viewBuilder.getRestoreCommand();
      rsrc.addAction( action );

      if(RmPlugin.canModifyObject(
        RmPlugin.resolveParentNode(node).getObject()))
      {
        ActionSpec remove = viewBuilder.getRemoveCommand();
        ActionSpec properties = viewBuilder.getPropertiesCommand();
        
        rsrc.addSeparator();
        rsrc.addAction(remove);
        rsrc.addAction(properties);
      }
      
      // This separator keeps the log action apart from the server commands.
      rsrc.addSeparator();  
    }
    
    action = RmPlugin.actions.createAppAction(node);
    // The accessible name comes from the SERVER_LOG_RM_LOG string.
    Accessibility.setAccessibleName(action, RmPlugin.lookupString("SERVER_LOG_RM_LOG"));
    rsrc.addAction(action);
    
    // The commands are nested as a submenu under a top menu that starts with the watcher action.
    MenuSpec menu = new MenuSpec(plugin, null);
    menu.addAction(RmPlugin.actions.getRmWatcherAction2());
    menu.addSubMenu(rsrc);
      
    return menu;
  }
  
  /**
   * This holds the same app action as the main menu, but without the accessible name set there.
   */
  public MenuSpec getAltMenu(ConsoleNode node)
  {
    MenuSpec altMenu = new MenuSpec(plugin, null);
    ActionSpec action = RmPlugin.actions.createAppAction(node);
    altMenu.addAction(action);
    return altMenu;
  }
}
