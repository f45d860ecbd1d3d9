/*
 * Reads the job from the wizard that owns the ServerSelectionPanel rather than from JobQueue.
 * Action type 0 reloads the available servers, and every other type reloads the assigned ones.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JobTypeActionListenerAlt implements ActionListener
{
    private final ServerSelectionPanel actionsPanel;

    JobTypeActionListenerAlt(ServerSelectionPanel actionsPanel)
    {
        this.actionsPanel = actionsPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (IMSWizard.getCurrentJobs(ServerSelectionPanel.getContext(actionsPanel)).getActionType() == 0)
        {
            ServerSelectionPanel.reloadAvailable(actionsPanel);
        }
        else
        {
            ServerSelectionPanel.reloadAssigned(actionsPanel);
        }
    }
}
