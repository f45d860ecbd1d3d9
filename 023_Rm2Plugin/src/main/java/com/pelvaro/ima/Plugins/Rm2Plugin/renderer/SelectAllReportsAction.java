/*
 * Menu action that selects every entry in the panel's report list.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

/**
 * Action to select all reports.
 */
public class SelectAllReportsAction extends BaseAction {
    private final ReportListRendererView panel;
    public SelectAllReportsAction(ReportListRendererView panel) {
        super(RmPlugin.getString("REPORT_RENDERER_SELECT_ALL_REPORTS"));
        this.panel = panel;
    }
    public void actionPerformed(ActionEvent ev) {
        // An empty list is skipped, since its last index would be -1; with 5 entries the interval
        // is 0 to 4.
        if (panel.reportList2.getModel().getSize() > 0) {
            panel.reportList2.setSelectionInterval(0, panel.reportList2.getModel().getSize()-1);
        }            
    }
}
