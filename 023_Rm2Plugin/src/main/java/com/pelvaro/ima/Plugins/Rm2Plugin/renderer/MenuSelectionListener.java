/*
 * Enables or disables the save and close menu items each time the menu is opened, based on how
 * many rows of reportList2 are currently selected.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MenuSelectionListener implements MenuListener {
    private final ReportListRendererView ownerView;

    MenuSelectionListener(ReportListRendererView reportlistrendererview) {
        ownerView = reportlistrendererview;
    }

    public void menuCanceled(MenuEvent menuevent) {
    }

    public void menuDeselected(MenuEvent menuevent) {
    }

    public void menuSelected(MenuEvent menuevent) {
        int i = ownerView.reportList2.getSelectedIndices().length;
        // In multiSelect mode the two save items need exactly one selected row while close accepts
        // one or more; with 3 rows selected only close is enabled. Otherwise any selection enables
        // all three.
        if (ownerView.multiSelect) {
            ownerView.saveHtmlItem.setEnabled(i == 1);
            ownerView.saveCdfItem.setEnabled(i == 1);
            ownerView.closeSelectedItem.setEnabled(i >= 1);
        } else {
            ownerView.saveHtmlItem.setEnabled(i > 0);
            ownerView.saveCdfItem.setEnabled(i > 0);
            ownerView.closeSelectedItem.setEnabled(i > 0);
        }
    }
}
