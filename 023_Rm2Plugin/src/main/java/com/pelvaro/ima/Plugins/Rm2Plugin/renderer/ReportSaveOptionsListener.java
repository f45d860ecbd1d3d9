package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Choice listener for the save options dialog. Sets whether the
 * prompt is skipped after the warning, depending on the choice.
 */
class ReportSaveOptionsListener extends InputBinding {
    ReportSaveOptionsListener(SaveOptionsView dialog, int choice) {
        super(choice);
        this.dialog = dialog;
    }

    /**
     * Choice 4 sets the flag and closes without saving. Choice 16 clears it, saves, then closes.
     * Other choices change nothing, and true is always returned.
     */
    public boolean matches(int arg) {
        if (arg == 4) {
            // The flag is static, so the choice applies to every ReportRendererView, not just this
            // dialog's.
            ReportRendererView.skipPromptAfterWarning = true;
            dialog.closeView();
        } else if (arg == 16) {
            ReportRendererView.skipPromptAfterWarning = false;
            dialog.saveOptions();
            dialog.closeView();
        }
        return true;
    }
    private final SaveOptionsView dialog;
}
