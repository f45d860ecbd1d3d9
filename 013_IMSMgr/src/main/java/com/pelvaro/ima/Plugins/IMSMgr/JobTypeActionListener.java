/*
 * On an action, fetches the panel's job through JobQueue and reloads servers: action type 0
 * repopulates available servers, and any other type refreshes the uninstall servers.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JobTypeActionListener implements ActionListener
{
    private final ServerSelectionPanel actionsPanel;

    JobTypeActionListener(ServerSelectionPanel actionsPanel)
    {
        this.actionsPanel = actionsPanel;
    }

    public void actionPerformed(ActionEvent event)
    {
        if (JobQueue.getJob(actionsPanel.jobContext).getActionType() == 0)
        {
            actionsPanel.populateAvailable();
        }
        else
        {
            actionsPanel.refreshUninstallServers();
        }
    }
}
