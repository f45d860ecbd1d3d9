package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the width and height fields while the last paper size, the custom one, is chosen.
 */
class LastItemSelectListener implements ActionListener {
    private final PaperSettingsPanel panel;

    LastItemSelectListener(PaperSettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        PaperSettingsPanel.showDetails(panel, PaperSettingsPanel.paperSizeComboOf(panel).getSelectedIndex2()
            == PaperSettingsPanel.paperSizeNamesOf(panel).length - 1);
    }
}
