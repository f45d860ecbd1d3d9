/*
 * Swing action of the server metric page that opens a ServerMetricApplyDialog with the page's
 * target name, its list items and the selected indices.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

/** Applies the selected metric configuration to other servers. */
class ApplyToOtherServersAction extends BaseAction
{
    //------------------------------------------------------------------------------
    private final ServerMetricPropertiesView owner;

    //------------------------------------------------------------------------------
    public ApplyToOtherServersAction(ServerMetricPropertiesView page)
    {
        super(RmPlugin.getString("METRIC_PROPS_2_APPLY_TO_OTHER_SERVERS"));
        owner = page;
        // The label and the hot key are both read from the same resource key.
        MnemonicUtil.setHotKey(this, RmPlugin.lookupString("METRIC_PROPS_2_APPLY_TO_OTHER_SERVERS"));
    }

    //------------------------------------------------------------------------------
    public void actionPerformed(ActionEvent event)
    {
        // The dialog is only opened when validateThresholds accepts the current edits; otherwise
        // the action does nothing more.
        if (owner.validateThresholds()) {
            new ServerMetricApplyDialog(owner,
                    owner.targetName,
                    owner.createListItems(),
                    owner.getSelectedIndices()).showDialog();
        }
    }
}
