/*
 * Key binding for a ProcessSummaryView that closes the view when the key event value is 4 and
 * reports every event as matched.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processreport.views;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class SummaryKeyHandler extends InputBinding
{

    SummaryKeyHandler(ProcessSummaryView report, int modifiers)
    {
        super(modifiers);
        owner = report;
    }

    public boolean matches(int keyEvent)
    {
        if(keyEvent == 4)
            owner.closeView();
        return true;
    }

    private final ProcessSummaryView owner;
}
