/*
 * Popup menu action on the application light board that opens the add/remove metrics dialog for
 * the application currently selected in the plugin. Its label and hotkey both come from the same
 * resource key.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.application.lightboard;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui.AddRemoveAppMetricsView;

import java.awt.event.ActionEvent;

/** 
 * The sub menu used to add or remove metrics from an application's monitoring
 * requirements
 *
 */
class AddRemoveMenuItem
        extends BaseAction
{
    private final AppLightBoard model;

    public AddRemoveMenuItem(AppLightBoard model_)
    {
        super(RmPlugin.getString("LB_POPUP_MENU_ADD_REMOVE"));

        /* remember my parent */
        this.model = model_;

        //accessibility
        MnemonicUtil.setHotKey(this,
                RmPlugin.lookupString("LB_POPUP_MENU_ADD_REMOVE"));
    }

    public void actionPerformed(ActionEvent event_)
    {
        // The target is the plugin's current object, not the board's selected rows, so the dialog
        // works on the whole application.
        ResourceTreeNode app = RmPlugin.getInstance().getCurrentObject();

        AddRemoveAppMetricsView addRemoveAppMetrics = new AddRemoveAppMetricsView(
                app);

        addRemoveAppMetrics.showDialog();
    }
}
