/*
 * Key binding for a CurrentProcessView that disposes the view when the key event value is 4 and
 * reports every event as matched.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processreport.views;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class ProcessKeyHandler extends InputBinding
{

    ProcessKeyHandler(CurrentProcessView report, int modifiers)
    {
        super(modifiers);
        owner = report;
    }

    public boolean matches(int keyEvent)
    {
        if(keyEvent == 4)
            owner.dispose();
        return true;
    }

    private final CurrentProcessView owner;
}
