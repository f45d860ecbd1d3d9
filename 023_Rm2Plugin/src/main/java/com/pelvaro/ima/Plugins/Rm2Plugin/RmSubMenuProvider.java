/*
 * Supplies the server view tabs and menus for a node. With bit 1 of the reason set, collect builds
 * an RmsServerView, stores its subscription listener on the plugin with subscription type 0, and
 * keeps the view in viewBuilder. Otherwise it adds the alarm schedule, process restriction, reboot
 * schedule and alert disposition tabs. getMenu adds the view's commands only after collect has
 * built a view, so collect must run first for them to appear.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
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
   * Holds the last view built by collect; the other branch of collect leaves it unchanged, so
   * getMenu may use a view built for an earlier node.
   */
  RmsServerView viewBuilder = null;
  
  public RmSubMenuProvider(RmPlugin plugin)
  {
    this.plugin = plugin; 
  }
	
  public ComponentRegistry collect(ResourceTreeNode node,int reason)
  {
    ComponentRegistry rsrc = new ComponentRegistry();

    if((reason & 1) != 0)
    {    
      viewBuilder = new RmsServerView(node);
      viewBuilder.buildToolbar(rsrc);
      
      plugin.monitorView = viewBuilder.getSubscriptionListener();
      plugin.monitorView.itemRemoved(node);
      
      plugin.subscriptionType = 0; 
    }
    else
    {
 	    // The alarm data capture tabs are added only when the node's type is enabled as a feature;
 	    // the other three tabs are always added in this branch.
 	    if(RmPlugin.isFeatureEnabled(node.getType()))
          new AlarmDataCaptureScheduleView(node).addTabs(rsrc);
 	    
  	    rsrc.addEntry(
  	      (new ProcessRestrictionsView(node)).createTab());
  	    
 	    
        (new RebootScheduleView(node)).attachTo(rsrc);
      
        AlertsDispositionView disp = new AlertsDispositionView(node,reason);
        disp.addPage(rsrc);
    }
    
    return rsrc;    
  }

  public ActionNode getMenu(ResourceTreeNode node)
  {
    ActionNode rsrc = new ActionNode(plugin, RmPlugin.actions.getRmSubMenuAction());
    
    BaseAction action; 
    
    // For example, with a view and the modify right, the submenu reads snooze, monitor, separator,
    // track, separator, properties, add/remove, separator, application action; without the right
    // it reads track, separator, application action.
    if(viewBuilder != null)
    {
      // Snooze/monitor and properties/add-remove need the right to modify the parent node's object.
      // Track is offered to everyone.
      if(RmPlugin.canModifyObject(
        RmPlugin.resolveParentNode(node).getPrimaryValue()
      )) 
      {
        action = viewBuilder.getSnoozeCommand();
        BaseAction monitor = viewBuilder.getMonitorCommand();
        
        rsrc.addAction( action );
        rsrc.addAction( monitor ); 
        
        rsrc.addSeparator();
      }
      
      action = viewBuilder.getTrackCommand();
      rsrc.addAction( action );

      if(RmPlugin.canModifyObject(
        RmPlugin.resolveParentNode(node).getPrimaryValue()))
      {
        BaseAction properties = viewBuilder.getPropertiesCommand();
        BaseAction addRemove = viewBuilder.getAddRemoveCommand();
        
        rsrc.addSeparator();
        rsrc.addAction(properties);
        rsrc.addAction(addRemove);
      }
      
      rsrc.addSeparator();  
    }
    
    action = RmPlugin.actions.createAppAction(node);
    MnemonicUtil.setHotKey(action, RmPlugin.lookupString("SERVER_LOG_RM_LOG"));
    rsrc.addAction(action);
    
    // The watcher action sits at the top level, and the submenu built above is attached beneath it
    // as a child.
    ActionNode menu = new ActionNode(plugin, null);
    menu.addAction(RmPlugin.actions.getRmWatcherAction2());
    menu.addChild(rsrc);
      
    return menu;
  }
  
  /**
   * The alternate menu holds only the application action, built fresh for the node.
   */
  public ActionNode getAltMenu(ResourceTreeNode node)
  {
    ActionNode altMenu = new ActionNode(plugin, null);
    BaseAction action = RmPlugin.actions.createAppAction(node);
    altMenu.addAction(action);
    return altMenu;
  }
}
