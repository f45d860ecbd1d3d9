/*
 * Menu action for the report scaling options. It points the window's print utility at the window's
 * editor before showing the scaling dialog, so the options apply to that editor.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

/**
 * Action to show the report scaling options
 */
public class ScalingOptionsAction extends BaseAction {
    private final ReportRendererView window;
    
    public ScalingOptionsAction(ReportRendererView window) {
        super(RmPlugin.getString("REPORT_RENDERER_SCALING_OPTIONS"));
        this.window = window;
    }
    public void actionPerformed(ActionEvent ev) {
        window.m_util.setComponent(window.editor);
        window.m_util.showScalingDialog();
    }
}
