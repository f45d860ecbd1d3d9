/*
 * Menu action that shows the report selector by resetting the panel's split pane divider.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

/**
 * Action to show the report selector panel.
 */
public class ShowReportSelectorAction extends BaseAction {
    private final ReportListRendererView panel;
    public ShowReportSelectorAction(ReportListRendererView panel) {
        super(RmPlugin.getString("REPORT_RENDERER_SHOW_REPORT_SELECTOR"));
        this.panel = panel;
    }
    public void actionPerformed(ActionEvent ev) {
        // A negative location makes JSplitPane return the divider to the position set by its
        // components' preferred sizes.
        panel.splitPane.setDividerLocation(-1);
    }
}
