/*
 * Combo box UI whose popup is a ComboScrollerPopup, giving the dropdown a horizontal scroll bar
 * for long entries.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

class ScrollingComboBoxUI extends BasicComboBoxUI {

    private final ServerDriverPanel panel;

    ScrollingComboBoxUI(ServerDriverPanel serverdriverpanel) {
        panel = serverdriverpanel;
    }

    protected ComboPopup createPopup() {
        // The popup is always built for the panel's serverCombo, not for whichever combo installed
        // this UI, so it belongs on that combo only.
        BasicComboPopup basiccombopopup = new ComboScrollerPopup(this, panel.serverCombo);
        // Makes the combo the popup's parent in the accessibility tree.
        basiccombopopup.getAccessibleContext().setAccessibleParent(panel.serverCombo);
        return basiccombopopup;
    }
}
