/*
 * Action that opens a fresh AppRenameView for one resource tree node each time it fires.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

public class ConfigureAppAction
    extends BaseAction
{

    ResourceTreeNode item;

    public ConfigureAppAction(String tDescription, ResourceTreeNode its)
    {
        super(tDescription);
        item = its;
    }

    public void actionPerformed(ActionEvent ev)
    {
        AppRenameView config = new AppRenameView(this, item);
        // init must come before open on the view.
        config.init();
        config.open();
    }   
}
