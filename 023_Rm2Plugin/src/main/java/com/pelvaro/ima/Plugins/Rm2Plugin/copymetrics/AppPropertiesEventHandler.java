/*
 * Handles two event codes of the application metric page: code 4 reloads the page, and code 16
 * validates the edits and then applies the selected metrics.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class AppPropertiesEventHandler extends InputBinding
{
    //------------------------------------------------------------------------------
    private final AppMetricPropertiesView owner;

    //------------------------------------------------------------------------------
    AppPropertiesEventHandler(AppMetricPropertiesView view, int i)
    {
        super(i);
        owner = view;
    }

    //------------------------------------------------------------------------------
    public boolean matches(int event)
    {
        // Closes the page and reports the event handled.
        if (event == 4) {
            owner.reloadPage();

            return true;
        } else if (event == 16) {
            if (owner.validateThresholds()) {
                String[] apps = new String[1];
                // The target list holds only this page's own application name, so the selection is
                // applied to that one application.
                apps[0] = owner.target.getName();

                int[] alarms = owner.getSelectedIndices();
                AppMetricPropertiesView.openApplyDialog(owner, alarms, apps);

                // The page reloads whether or not openApplyDialog created an update thread.
                owner.reloadPage();

                return true;
            }
        }

        // Reached on failed validation or any other event. The page is not closed, and edits
        // remain.
        return false;
    }
}
