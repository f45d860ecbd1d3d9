/*
 * Routes the events of ApplyMetricConfigDialog: code 4 closes the dialog, and code 16 applies the
 * configuration.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class AppViewEventHandler extends InputBinding
{
    //------------------------------------------------------------------------------
    private final ApplyMetricConfigDialog owner;

    //------------------------------------------------------------------------------
    AppViewEventHandler(ApplyMetricConfigDialog view, int i)
    {
        super(i);
        owner = view;
    }

    //------------------------------------------------------------------------------
    public boolean matches(int event)
    {
        if (event == 4) owner.closeDialog();
        else if (event == 16) owner.applyToMetrics();

        // True is returned for every event, including codes other than 4 and 16, which trigger no
        // action.
        return true;
    }
}
