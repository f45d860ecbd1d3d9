package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionSpec;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminItem;

public class ConfigureAppAction
    extends ActionSpec
{

    AdminItem item;

    public ConfigureAppAction(String tDescription, AdminItem its)
    {
        super(tDescription);
        item = its;
    }

    /**
     * Each firing opens a new rename view for the same item; init() must run before showView().
     */
    public void actionPerformed(ActionEvent ev)
    {
        AppRenameView config = new AppRenameView(this, item);
        config.init();
        config.showView();
    }   
}
