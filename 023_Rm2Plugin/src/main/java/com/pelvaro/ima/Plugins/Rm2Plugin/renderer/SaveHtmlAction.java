/*
 * Menu action that saves the report as HTML by calling ReportRendererView.requestSave with format
 * code 0; the CDF action passes 1.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

/**
 * Action to save the report as html.
 */
public class SaveHtmlAction extends BaseAction {
    private final ReportRendererView window;

    public SaveHtmlAction(ReportRendererView window) {
        super(RmPlugin.getString("REPORT_RENDERER_SAVE_HTML"));
        this.window = window;
    }
    public void actionPerformed(ActionEvent ev) {
        ReportRendererView.requestSave(window, 0);
    }
}
