/*
 * Builds the status tab for one application. It creates an AppLightBoard table model, wraps it in
 * a ModelItem tab, and connects an ApplicationProcessor that fills the model from server replies.
 * The constructor registers the processor as a notification handler and attaches this view to it.
 * onTabClosed undoes the handler registration and drops the model's license listener. The menu
 * actions handed out here come from the model, and the subscription listener is the processor, so
 * the tab and its menus share one set of objects.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.application.lightboard;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionListenerProvider;

/**
 * This is the view (tab) that is used for showing live application
 * metric status.
 * 
 *
 */
public class ApplicationLightBoardView extends BaseView 
    implements SubscriptionListenerProvider, TabListener {
        
    /**
     * Receives the status replies and subscription events for this application and writes them
     * into model; it is also returned as the subscription listener.
     */
    ApplicationProcessor processor;
    AppLightBoard model;
       
    ModelItem tab;
    
    /**
     * Creates the view for the given application.
     * 
     * @param clientContext
     */
    public ApplicationLightBoardView(ResourceTreeNode clientContext,
            int selectedRowIndex)
    {
        String name =
            RmPlugin.getFormattedString(
                    "RM_APP_LB_TITLE",
                    new String[] { clientContext.getName()});
               
        // The model must exist before the tab and the processor, since both are handed this same
        // instance.
        model = new AppLightBoard();
        
        tab = new ModelItem( RmPlugin.getInstance(),
				RmPlugin.getString("RM_APP_LB_TAB_NAME"),
				model,this);
        
        tab.setHint("rmsApplication_Status_-_Single_Application");        
        
        // The processor gets the same model, so its replies update the table shown in this tab.
        processor = new ApplicationProcessor(clientContext,model);
        
        //register for the callback type events
        processor.addView(this);
        
        // From here until onTabClosed the processor receives notification events; a tab that is
        // never closed stays registered.
        RmPlugin.registerHandler(processor);
                          
    }    
            
    public void addTo(ComponentRegistry mainFrame)
    {        
        mainFrame.addEntry(this.tab);
    }
    
    public void onFocus()
    {        
        
    }
    
    public void setActive2(boolean pushFolders)
    {
        
    }

    public boolean setExpanded(boolean page)
    {
        
        return true;
    }

    public void tabCreated(String title, ResourceTreeNode clientContext)
    {
          
    }

    public void onTabSelected(String title, ResourceTreeNode clientContext)
    {      
             
    }

    public boolean canCloseTab(String title, ResourceTreeNode clientContext)
    {
        
        return true;
    }

    /**
     * Undoes the handler registration made in the constructor and the model's license listener,
     * then calls reloadData on the model.
     */
    public void onTabClosed(String title, ResourceTreeNode clientContext)
    {
        //unregister this view from handling notification events
        RmPlugin.unregisterHandler(processor);
       
        //We will no longer want to listen for LicenseChange Events
        LicenseProcessor.removeListener(model);
        
        model.reloadData();
    }
    
    /**
     * Subscription events for this tab go to the processor, which updates the model rows in place.
     */
    public SubscriptionListener getSubscriptionListener()
    {
        
        return processor;
    }
          
    public BaseAction getSnoozeAction()
    {
        
        return this.model.getSnoozeAction();
    }

    public BaseAction getMonitorAction()
    {
     
        return this.model.getMonitorAction();
    }

    public BaseAction getPropertiesAction()
    {
        
       return this.model.getPropertiesAction();
    }
    
    public BaseAction getAddRemoveAction()
    {
        
       return this.model.getAddRemoveAction();
    }
   
    public BaseAction getTrackAction()
    {
        
        return this.model.getTrackAction();
    }

    public String toString()
    {
        return "ApplicationLightBoardView: ";
    }
        
}
