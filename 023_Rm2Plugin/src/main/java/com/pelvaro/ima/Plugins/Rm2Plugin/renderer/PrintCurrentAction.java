/*
 * Menu action on the report list panel that prints the shown report. It points the panel's print
 * utility at the panel's editor before opening the print dialog.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

/**
 * Action to print the currently displayed report.
 */
public class PrintCurrentAction extends BaseAction {
    private final ReportListRendererView panel;
    public PrintCurrentAction(ReportListRendererView panel) {
        super(RmPlugin.getString("REPORT_RENDERER_PRINT_CURRENT"));
        this.panel = panel;
    }
    public void actionPerformed(ActionEvent ev) {
        panel.m_util.setComponent(panel.editor);
        panel.m_util.showPrintDialog();
    }
}
