package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Choice listener that closes the saved reports location viewer
 * whatever choice was made.
 */
class ReportSaveChoiceListener extends InputBinding {
    ReportSaveChoiceListener(SavedReportsLocationViewer listener, int choice) {
        super(choice);
        this.listener = listener;
    }
    /**
     * Every choice closes the viewer and returns true, whatever the argument.
     */
    public boolean matches(int arg) {
        this.listener.closeView();
        return true;
    }
    private final SavedReportsLocationViewer listener;
}
