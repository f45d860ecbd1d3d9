/*
 * Swing action for a metric page that opens an ApplyMetricConfigDialog seeded with the selected
 * metric, the page's list items and its model.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;
import java.util.Vector;

class CopyConfigAction extends BaseAction
{
    private final MetricPropertiesPage owner;

    public CopyConfigAction(MetricPropertiesPage page)
    {
        super(RmPlugin.getString("METRIC_PROPS_2_COPY_CONFIG"));
        owner = page;
        MnemonicUtil.setHotKey(this,
                RmPlugin.lookupString("METRIC_PROPS_2_COPY_CONFIG"));
    }

    public void actionPerformed(ActionEvent event)
    {
        if (owner.validateThresholds()) {
            MetricProperties source =
                    (MetricProperties) owner.metricList.getSelectedValue();

            // The list items are built before the null check, and when no value is selected no
            // dialog is shown.
            Vector items = owner.createListItems();

            if (source != null) {
                // The last argument is true when the action comes from the server page and false
                // when it comes from the application page, because hasScriptTab returns those
                // values.
                new ApplyMetricConfigDialog(items,
                        source,
                        owner.metricModel,
                        owner.hasScriptTab()).showDialog();
            }
        }
    }
}
