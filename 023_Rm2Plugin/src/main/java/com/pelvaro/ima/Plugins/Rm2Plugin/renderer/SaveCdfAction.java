/*
 * Menu action that saves the report as CDF by calling ReportRendererView.requestSave with format
 * code 1; the HTML action passes 0.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

/**
 * Action to save the report as cdf.
 */
public class SaveCdfAction extends BaseAction {
    private final ReportRendererView window;

    public SaveCdfAction(ReportRendererView window) {
        super(RmPlugin.getString("REPORT_RENDERER_SAVE_CDF"));
        this.window = window;
    }
    public void actionPerformed(ActionEvent ev) {
        ReportRendererView.requestSave(window, 1);
    }
}
