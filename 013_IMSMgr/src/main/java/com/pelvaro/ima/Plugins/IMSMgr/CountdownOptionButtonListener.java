/*
 * Forwards each button action to the JobProperties panel's OnClickOptionButton; the event itself
 * is never read, and the panel is fixed at construction.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountdownOptionButtonListener implements ActionListener
{
    private final JobProperties panel;

    CountdownOptionButtonListener(JobProperties panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.OnClickOptionButton();
    }
}
