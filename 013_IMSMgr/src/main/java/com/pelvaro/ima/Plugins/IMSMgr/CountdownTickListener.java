/*
 * On each timer tick, asks the JobProperties panel to query job events and then stops that panel's
 * refreshTimer.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountdownTickListener implements ActionListener
{
    private final JobProperties panel;

    CountdownTickListener(JobProperties panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.queryJobEvents();
        // The timer is stopped after the query, so one start of refreshTimer gives at most one
        // query.
        panel.refreshTimer.stop();
    }
}
