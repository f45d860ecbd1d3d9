package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.controls.ChoiceListener;

/**
 * Choice listener that closes the saved reports location viewer
 * whatever choice was made.
 */
class ReportSaveChoiceListener extends ChoiceListener {
    ReportSaveChoiceListener(SavedReportsLocationViewer listener, int choice) {
        super(choice);
        this.listener = listener;
    }
    /**
     * Every choice closes the viewer and returns true, whatever the argument.
     */
    public boolean onChoice(int arg) {
        this.listener.close();
        return true;
    }
    private final SavedReportsLocationViewer listener;
}
