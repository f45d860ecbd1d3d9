/*
 * Menu action for the print page setup dialog. It points the window's print utility at the
 * window's editor before showing the dialog, so the setup applies to that editor.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

/**
 * Action to show the page setup dialog for printing.
 */
public class PageSetupAction extends BaseAction {
    private final ReportRendererView window;
    public PageSetupAction(ReportRendererView window) {
        super(RmPlugin.getString("REPORT_RENDERER_PAGE_SETUP"));
        this.window = window;
    }
    public void actionPerformed(ActionEvent ev) {
        window.m_util.setComponent(window.editor);
        window.m_util.showPageSetup();
    }
}
