package com.pelvaro.ima.Plugins.Rm2Plugin.currentuser;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

import javax.swing.MenuSelectionManager;

/**
 * Runs the current user report of a viewer again, from its refresh button or menu item.
 */
class RefreshAction extends BaseAction
{
    private final CurrentUserReportViewer report;

    RefreshAction(CurrentUserReportViewer report)
    {
        super(RmPlugin.getString("SUMMARY_REPORT_REFRESH"));
        this.report = report;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The menu that fired the action is closed before the report is asked for again.
        MenuSelectionManager.defaultManager().clearSelectedPath();
        report.loadData();
    }
}
