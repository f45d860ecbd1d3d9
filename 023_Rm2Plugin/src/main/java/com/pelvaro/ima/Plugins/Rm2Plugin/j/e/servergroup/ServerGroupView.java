/*
 * Builds the server group dashboard tab: a ServerGroupLightBoard inside a ModelItem, filled by a
 * ServerGroupDocument. The constructor registers the document as a ServerProcessor listener and as
 * a plugin handler. onTabClosed saves the board's column widths and removes the document from
 * those and from DocumentUtils.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.j.e.servergroup;

import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.ServerProcessor;

/**
 * The Server Group dashboard node shows current metric information
 * for a group of servers.
 */
public class ServerGroupView extends BaseView implements TabListener
{
 
    ModelItem tab;
    ServerGroupLightBoard board = new ServerGroupLightBoard();
    ServerGroupDocument panel;
    
    public ServerGroupView(ResourceTreeNode session){
    
        // Set on the board before the document is built around it.
        board.setRefreshDelay(90000);
        panel = new ServerGroupDocument(session, board);
        
        ServerProcessor.addListener(panel);
        
        tab = new ModelItem(RmPlugin.getInstance(), 
                RmPlugin.getString("RM_TAB_NAME"),
                board,
                this);
        
        tab.setHint("rmsServer_Status_-_multiple_servers");
        
        // Attaches this view to the document, as ApplicationLightBoardView does with its
        // processor.
        panel.addView(this);
        
        RmPlugin.registerHandler(panel);
                
    }
    
    
    public void addTo(ComponentRegistry container)
    {
        container.addEntry(tab);
    }
    
    public ServerGroupDocument getPanel()
    {
        return this.panel;
    }

    
    public void onFocus()
    {

    }

    public void setActive2(boolean status)
    {
        
    }
    
    public void activate()
    {
        super.activate();
    }
     
    public boolean setExpanded(boolean message)
    {
        return true;
    }
    
    public void tabCreated(String method, ResourceTreeNode p1)
    {
    }
    
    public void onTabSelected(String method, ResourceTreeNode p1)
    {
        // Selecting the tab enables the document again.
        panel.enable();
    }
    
    public boolean canCloseTab(String method, ResourceTreeNode p1)
    {
        return true;
    }
    
    public void onTabClosed(String method, ResourceTreeNode app)
    {        
        // Stores the board's column widths in its shared static state, when the board is updating,
        // before the document is disconnected.
        board.reloadData();
        RmPlugin.unregisterHandler(panel);
        
        DocumentUtils.getInstance().removeListener(panel);
        
        ServerProcessor.removeListener(panel);
    }
    
    public void finalize()
    {
         
    }

    public String toString()
    {
        return "Rm2ServerGroupView : ";
    }
    
}
