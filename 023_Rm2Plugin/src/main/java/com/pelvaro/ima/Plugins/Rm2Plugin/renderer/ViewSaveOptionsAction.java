/*
 * Menu action that opens the save options dialog for a report window. The dialog is created once
 * and stored on the window.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

/**
 * Action to open the save options dialog.
 */
public class ViewSaveOptionsAction extends BaseAction {
    private final ReportRendererView window;
    protected boolean showOptions = false;
    
    public ViewSaveOptionsAction(ReportRendererView window, boolean showOptions) {
        super(RmPlugin.getString("REPORT_RENDERER_VIEW_SAVE_OPTIONS"));
        this.window = window;
        this.showOptions = showOptions;
    }
    public void actionPerformed(ActionEvent ev) {
        // Only the first action to create the dialog passes its showOptions; later triggers reuse
        // the stored view, whatever their own flag.
        if (window.saveOptions == null) {
            window.saveOptions = new SaveOptionsView(window, false, showOptions);
        }
        window.saveOptions.showView();
    }
}
