/*
 * Popup menu action that sends request 4107 to the primary server for the applications selected on
 * the board. actionPerformed turns the selected rows into names, sendSnoozeRequest writes them
 * after the current object's id, and the reply is passed to compare.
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
 * This is a sub menu for snoozing an application's metric monitoring
 * 
 */
class SnoozeMenuItem
        extends BaseAction
        implements Scorer
{
    /* remember my parent */
    private final AppLightBoard model;
    
    /**
     * Executes the request and hands the reply to compare on this object.
     */
    MonitorSal dialogHelper;
    
    
    public SnoozeMenuItem(AppLightBoard model)
    {
        super(RmPlugin.getString("LB_POPUP_MENU_SNOOZE"));
        
        this.model = model;
        
        this.dialogHelper = new MonitorSal();
        
        //accessibility
        MnemonicUtil.setHotKey(this, RmPlugin.lookupString("LB_POPUP_MENU_SNOOZE"));
        
    }
    
    
    /**
     * Same layout as the monitor request: the primary value of the current object, an int count,
     * then the names. With no selection the count is 0 and the request is still sent.
     */
    public void sendSnoozeRequest(String[] appNames) 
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
        
        if (dialogHelper.execute((short) 4107,
                FmsMonitor.getPrimaryFms(),
                request,
                this).isSuccess()) { }

    }
    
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
        
        // Every reply status, whether 1, 2 or any other, yields 0.
        return 0;
    }

    public void actionPerformed(ActionEvent event_)
    {
        StatusRow[] applications = model.getSelectedNodes();
        
        String appNames[] = new String[applications.length];
        
        for(int i=0; i<applications.length; i++)
        {
            // The cast requires the board's rows to be ApplicationStatus; the order follows the
            // selection.
            appNames[i] = ((ApplicationStatus)applications[i]).getName();

        }
        
        sendSnoozeRequest(appNames);
        
    }
    
    
}
