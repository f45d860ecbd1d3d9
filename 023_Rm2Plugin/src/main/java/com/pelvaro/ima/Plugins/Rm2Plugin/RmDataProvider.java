/*
 * Builds the tab components shown for a resource tree node, and the action menu for it. When bit 1
 * of the reason is set, collect adds the watcher, report, billing, summary database, SMS, SNMP,
 * mail switch and master monitor views, gating some of them on RM enablement and rights. Otherwise
 * it adds only the mail properties tab. The watcher event processor kept on the plugin is created
 * on first use and shared by later calls.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.RmAlarmProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.mastermonitor.MasterMonitorView;
import com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui.MailSwitchView;
import com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui.RmMailPropertiesView;
import com.pelvaro.ima.Plugins.Rm2Plugin.sms.config.SmsConfigView;
import com.pelvaro.ima.Plugins.Rm2Plugin.snmp.SnmpConfigView;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.billing.BillingView;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui.RmWatcherEventProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui.RmWatcherView;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportTab;
import com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig.SummaryDbConfigView;

/**
 * The data provider for the RM plugin
 *
 */
public class RmDataProvider implements RmProvider
{
  private final RmPlugin plugin; 
  
  public RmDataProvider(RmPlugin plugin)
  {
    this.plugin = plugin; 
  }
	
  public ComponentRegistry collect(ResourceTreeNode node,int reason)
  {
    ComponentRegistry rsrc = new ComponentRegistry();

    // Only bit 1 picks the branch: reason 3 gives 3 & 1 = 1 and the full set of tabs, while reason
    // 2 gives 0 and only the mail properties tab.
    if((reason & 1) != 0)
    {    
      // Read once, so the report, billing and summary database checks all see the same value for
      // this call.
      final boolean rmEnabled = RmPlugin.isRmEnabled();
	  
      try 
      { 
        // Created lazily and stored on the plugin, so every later collect passes the same
        // processor to its watcher view.
        if(plugin.watcherProcessor == null)
          plugin.watcherProcessor = new RmWatcherEventProcessor();
    	
        (new RmWatcherView(plugin.watcherProcessor,1)).addTab(rsrc,node, reason);	
      } 
      catch(Exception ex) { ex.printStackTrace(); }
        
      // This step has no try block of its own, so an exception from it propagates out of collect.
      if(RmPlugin.hasRmAppRight())
        (new ReportTab(DcsHost.isEnabled()&&rmEnabled)).buildPanel(rsrc,node, reason);
    
      if(rmEnabled)
      {
        if(RmPlugin.hasRmLicenseRight())
          (new BillingView()).createTab(rsrc,node,reason);
        
        (new SummaryDbConfigView()).attachTo(rsrc,node); 
      }
      
      // alertsConfigProcessor may be null, in which case no refresh happens.
      if(plugin.alertsConfigProcessor != null)
        plugin.alertsConfigProcessor.subscribeAlerts();
        
      // Each of these views is built in its own try block, so a failure is printed and skipped
      // while the remaining tabs are still added.
      try 
      { 
        (new SmsConfigView(node, reason)).addTab(rsrc,node, reason);
      } 
      catch(Exception ex) { ex.printStackTrace(); }  
          
      try 
      { 
        (new SnmpConfigView(node, reason)).createTab(rsrc,node, reason);	
      } 
      catch(Exception ex) { ex.printStackTrace(); }
      
      try
      {
        new MailSwitchView(node, reason).buildTab(rsrc,node,reason);
      } 
      catch(Exception ex) { ex.printStackTrace(); }
      
      try 
      {
        MasterMonitorView processor = new MasterMonitorView(RmPlugin.canAdminNode(node));
        processor.addTab(rsrc,node,reason);
        // The attach runs after addTab, so if the cast fails the tab is already in rsrc and only
        // the alarm link is skipped.
        processor.attachView((RmAlarmProcessor)(plugin.alarmProcessor));
      } 
      catch(Exception ex) { ex.printStackTrace(); }
    }
    else
    {
      RmMailPropertiesView mailPropView = new RmMailPropertiesView(node);
      mailPropView.attachTab(rsrc);
    }
    
    return rsrc;
  }

  /**
   * Offers just the watcher action; getAltMenu returns null, so this provider has no alternate
   * menu.
   */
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
