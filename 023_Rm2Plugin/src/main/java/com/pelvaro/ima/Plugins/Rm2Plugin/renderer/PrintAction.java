/*
 * Menu action that prints the report. It points the window's print utility at the window's editor
 * before showing the print dialog, so that editor is what gets printed.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

/**
 * Action to print the report.
 */
public class PrintAction extends BaseAction {
    private final ReportRendererView window;
    
    public PrintAction(ReportRendererView window) {
        super(RmPlugin.getString("REPORT_RENDERER_PRINT"));
        this.window = window;
    }
    public void actionPerformed(ActionEvent ev) {
        window.m_util.setComponent(window.editor);
        window.m_util.showPrintDialog();
    }
}
