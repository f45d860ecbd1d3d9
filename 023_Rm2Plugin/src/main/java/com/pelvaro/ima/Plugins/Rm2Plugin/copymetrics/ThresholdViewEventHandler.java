/*
 * Validator of the advanced threshold dialog: event 4 closes it without saving, and event 16 saves
 * and closes only after validation passes.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class ThresholdViewEventHandler extends InputBinding
{
    private final ServerAlarmThresholdView owner;

    ThresholdViewEventHandler(ServerAlarmThresholdView view, int i)
    {
        super(i);
        owner = view;
    }

    public boolean matches(int event)
    {
        if (event == 4) {
            // Cancel
            owner.unregisterDialog();

            return true;
        } else if (event == 16) {
            // OK
            if (owner.validateThresholds()) {
                owner.saveThresholds();
                owner.unregisterDialog();

                return true;
            }
        }

        // Returned when validation fails or the code is neither 4 nor 16; nothing is saved in
        // either case.
        return false;
    }
}
