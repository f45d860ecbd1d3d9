/*
 * Fetches the owning wizard's current job on each action. Type 0 triggers reloadAvailable on the
 * panel, and any other type, uninstall included, triggers reloadAssigned.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JobTypeActionListenerSecond implements ActionListener
{
    private final ServerSelectionPanel actionsPanel;

    JobTypeActionListenerSecond(ServerSelectionPanel actionsPanel)
    {
        this.actionsPanel = actionsPanel;
    }

    public void actionPerformed(ActionEvent event)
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
