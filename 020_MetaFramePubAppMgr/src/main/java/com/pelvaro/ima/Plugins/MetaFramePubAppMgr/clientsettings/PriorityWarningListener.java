/*
 * On any action event it checks the ResourceLimitsPanel's priorityCombo, and when the selected
 * index is 4 it shows the high-priority warning text and title, looked up as fallback resource
 * strings, as an info message over the panel.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PriorityWarningListener implements ActionListener
{

    private final ResourceLimitsPanel panel;

    PriorityWarningListener(ResourceLimitsPanel limitsPanel)
    {
        panel = limitsPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(panel.priorityCombo.getSelectedIndex2() == 4)
        {
            String message = ResourceManager.getFallbackString("Priority_Level_High_Warning");
            String title = ResourceManager.getFallbackString("Priority_Level_High_Warning_Title");
            ImaContext.getService().showInfoIn(panel, message, title, 2);
        }
    }
}
