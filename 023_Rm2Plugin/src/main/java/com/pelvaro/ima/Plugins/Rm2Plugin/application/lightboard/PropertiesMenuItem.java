/*
 * Popup menu action that opens the metric properties view for the current application. It does so
 * only when feature flag (23, 4), read for server 0, equals 1; otherwise it shows a warning
 * dialog.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.application.lightboard;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics.AppMetricPropertiesView;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/** 
 * This action allows the configuration of an application from the application
 * lightboard.
 * 
 *
 */
class PropertiesMenuItem
        extends BaseAction
{
    /* remember my parent */
    private final AppLightBoard model;

    public PropertiesMenuItem(AppLightBoard model)
    {
        
        super(RmPlugin.getString("LB_POPUP_MENU_PROPERTIES"));
        
        this.model = model;

        //accessibility
        MnemonicUtil.setHotKey(this, RmPlugin.lookupString("LB_POPUP_MENU_PROPERTIES"));
        
    }
    
    
    public void actionPerformed(ActionEvent event_)
    { 
        
        // The flag is read for server 0, not for the primary server used by the other actions.
        int minClientVersion = FeatureFlags.getFlag(
                            0,
                            (short) 23,
                            (short) 4);
        
        // Any value other than 1, including 0, leads to the not-supported warning.
        if (minClientVersion != 1)
        {
            ImaContext.getService().showInfo(RmPlugin.getString("METRIC_PROPS_2_NOT_SUPPORTED_TEXT"),
                    RmPlugin.getString("METRIC_PROPS_2_NOT_SUPPORTED_TITLE"), 
                    JOptionPane.WARNING_MESSAGE);
        }
        else{
        
            // Like the add/remove action, this works on the plugin's current object, not on the
            // selected rows; an empty string is passed as the second argument.
            ResourceTreeNode app = RmPlugin.getInstance().getCurrentObject();
            AppMetricPropertiesView appPropertiesView = new AppMetricPropertiesView(app, "");
                    
        }

    }
    
    
}
