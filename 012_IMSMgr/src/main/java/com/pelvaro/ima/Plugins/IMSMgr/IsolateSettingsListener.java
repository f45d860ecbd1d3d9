package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets the user pick the isolation environment of the job on the schedule page.
 */
class IsolateSettingsListener implements ActionListener
{
    private final SchedulePage page;

    IsolateSettingsListener(SchedulePage page)
    {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e)
    {
        IsolationPanel panel = new IsolationPanel(SchedulePage.getIsolationFlags(page));
        if (panel.editIsolation())
            SchedulePage.setIsolationFlags(page, panel.getSelectedDn());
    }
}
