package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The isolation settings button of the schedule page is usable only while the isolate check
 * box is ticked.
 */
class IsolateCheckListener implements ItemListener
{
    private final SchedulePage page;

    IsolateCheckListener(SchedulePage page)
    {
        this.page = page;
    }

    public void itemStateChanged(ItemEvent e)
    {
        SchedulePage.getIsolateSettingsButton(page).setEnabled(SchedulePage.getIsolateCheck(page).isSelected());
    }
}
