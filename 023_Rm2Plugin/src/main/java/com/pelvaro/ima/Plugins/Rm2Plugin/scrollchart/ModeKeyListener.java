/*
 * Binds keys to a LookAndFeelSelectionDialog: key 4 stores 4 in visibleRows and hides the dialog.
 * Key 16 first selects the theme style at the dialog's selected list index, then stores 16 and
 * hides the dialog.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

class ModeKeyListener extends InputBinding
{
    private final LookAndFeelSelectionDialog target;

    ModeKeyListener(LookAndFeelSelectionDialog panel, int id)
    {
        super(id);
        target = panel;
    }

    @Override
    public boolean matches(int key)
    {
        if (key == 4)
        {
            target.visibleRows = key;
            target.hideDialog();
            return true;
        }
        else if (key == 16)
        {
            RmPlugin.getThemeFactory().selectStyle(target.styleList.getSelectedIndex());
            target.visibleRows = key;
            target.hideDialog();
            return true;
        }
        // Any other key returns false and leaves the dialog unchanged.
        return false;
    }
}
