/*
 * Menu action labelled with the localized refresh text; it closes any open menu path, then asks
 * its CurrentProcessReportViewer to reload.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processreport.views;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

import javax.swing.MenuSelectionManager;

public class RefreshAction extends BaseAction
{

    public RefreshAction(CurrentProcessReportViewer report)
    {
        super(RmPlugin.getString("SUMMARY_REPORT_REFRESH"));
        this.report = report;
    }

    public void actionPerformed(ActionEvent evt)
    {
        (MenuSelectionManager.defaultManager()).clearSelectedPath();
        report.loadData();
    }

    private final CurrentProcessReportViewer report;
}
