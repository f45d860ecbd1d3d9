/*
 * Binds keys to a TimeRangePanel: key 16 applies the timestamp, then falls through to key 4's step
 * of closing the panel's time selector popup.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class ToolbarKeyListener extends InputBinding
{
    private final TimeRangePanel target;

    ToolbarKeyListener(TimeRangePanel panel, int keycode)
    {
        super(keycode);
        target = panel;
    }

    public boolean matches(int key)
    {
        switch (key)
        {
        case 16:
            target.applyTimestamp();
            // fall through
        case 4:
            ImaContext.getService().closePopup(TimeRangePanel.getTimeSelector(target));
            break;
        default:
            break;
        }

        // Reports a match for every key, including keys that did nothing.
        return true;
    }
}
