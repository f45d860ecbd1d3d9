package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Profile.Profiler;

import java.awt.event.ActionEvent;

/**
 * Logon-state Action.
 */
class LogonAction extends BaseAction
{
    private final IMAPluginManager farmPanel;

    LogonAction(final IMAPluginManager farmPanel, final String name)
    {
        super(name);
        this.farmPanel = farmPanel;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        // Null when nothing is selected; both checks below allow for that, and null goes straight
        // to the logon branch.
        FarmInfo selItem = (FarmInfo)farmPanel.getContext();

        // if we were logged in, we're now logging off
        if (selItem != null && selItem.isAdmin())
        {
            // isAdmin() is read again below, so if logoff clears it the same action also runs the
            // refresh or message step.
            IMAPluginManager.farmMgrOf(farmPanel).confirmLogoff(selItem);
            Profiler.printAllTimers();
        }

        // process logon/off change - but only if we are not already doing so!
        if (selItem == null || !selItem.isAdmin())
        {
            // A refresh starts only when no logon prompt is already open; otherwise the user just
            // gets the message.
            if (!IMAPluginManager.isLogonPromptedOf(farmPanel))
            {
                IMAPluginManager.refreshOf(farmPanel);
            }
            else
            {
                // just inform user that they must log on to their farm
                farmPanel.getToolkit().showMessage(IMAPluginManager.getLocalized("LogonToFarmMessage"),
                    (ResourceTreeNode)null);
            }
        }
    }
}
