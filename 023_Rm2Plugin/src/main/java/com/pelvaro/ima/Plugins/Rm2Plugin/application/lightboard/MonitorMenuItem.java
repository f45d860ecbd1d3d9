/*
 * Popup menu action that asks the primary server to monitor the applications selected on the
 * board. actionPerformed gathers the names of the selected rows. sendMonitorRequest packs them
 * behind the current object's id and sends request 4108, and the reply comes back to compare.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.application.lightboard;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow;

import java.awt.event.ActionEvent;

/** 
 * The sub menu used to monitor an application
 * 
 */
class MonitorMenuItem
        extends BaseAction
        implements Scorer
{
    /* remember my parent */
    private final AppLightBoard model;
    
    /**
     * Sends the request and routes its reply to this object's compare.
     */
    MonitorSal dialogHelper;

    public MonitorMenuItem(AppLightBoard model)
    {
        super(RmPlugin.getString("LB_POPUP_MENU_MONITOR"));

        this.model = model;
        
        this.dialogHelper = new MonitorSal();
        
        //accessibility
        MnemonicUtil.setHotKey(this, RmPlugin.lookupString("LB_POPUP_MENU_MONITOR"));
        
    }
    
    /**
     * The request holds the current object's primary value, an int name count, then each name as a
     * string. Example: names {"cpu","disk"} give id, 2, "cpu", "disk". An empty array still sends
     * a request with count 0.
     */
    public void sendMonitorRequest(String[] appNames) 
    {

        HexId appCounterFolder = RmPlugin.getInstance().getCurrentObject()
                .getPrimaryValue();

        CommandBuffer request = new CommandBuffer();
        request.writePayload(appCounterFolder);
        /* begin details */
        request.writeInt(appNames.length);
        /* for each appName */
        for (int i = 0; i < appNames.length; i++) 
        {
            request.writeString(appNames[i]);
        }
        /*
         * end details
         */
        
        if (dialogHelper.execute((short) 4108,
                FmsMonitor.getPrimaryFms(),
                request,
                this).isSuccess()) { }

    }
    
    /** 
     * Handles the reply to a monitor request.
     */
    public int compare(ImaEvent message)
    {
        
        if (message.getStatus() != 1) 
        {
            
            if (message.getStatus() == 2) 
            {
                
            } 
            else 
            {
                
            }
            
        } 
        else 
        {
            
        }
        
        // Returns 0 whatever the reply status is.
        return 0;
    }

    public void actionPerformed(ActionEvent event_)
    {
        //loop through each App, and collect their names.
        StatusRow[] applications = model.getSelectedNodes();
        
        String appNames[] = new String[applications.length];
        
        for(int i=0; i<applications.length; i++)
        {
            // Names keep selection order; each selected row must be an ApplicationStatus or the
            // cast throws.
            appNames[i] = ((ApplicationStatus)applications[i]).getName();
         
        }
        
        sendMonitorRequest(appNames);
        
    }
    
    
}
