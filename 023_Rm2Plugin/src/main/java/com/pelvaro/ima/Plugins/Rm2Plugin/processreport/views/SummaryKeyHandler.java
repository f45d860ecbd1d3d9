package com.pelvaro.ima.Plugins.Rm2Plugin.processreport.views;

import com.pelvaro.ima.Ext.Framework.DataTypes.KeyHandler;

class SummaryKeyHandler extends KeyHandler
{

    SummaryKeyHandler(ProcessSummaryView report, int modifiers)
    {
        super(modifiers);
        owner = report;
    }

    public boolean handleKey(int keyEvent)
    {
        // Key code 4 closes the view. Every key, whatever its code, is reported as handled.
        if(keyEvent == 4)
            owner.closeView();
        return true;
    }

    private final ProcessSummaryView owner;
}
