/*
 * Combo popup that adds a horizontal scroll bar to the standard list scroller, so entries wider
 * than the popup can be scrolled sideways.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import javax.swing.JComboBox;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicComboPopup;

class ComboScrollerPopup extends BasicComboPopup {

    private final ScrollingComboBoxUI comboUI;

    ComboScrollerPopup(ScrollingComboBoxUI comboboxui, JComboBox jcombobox) {
        super(jcombobox);
        comboUI = comboboxui;
    }

    protected JScrollPane createScroller() {
        JScrollPane jscrollpane = super.createScroller();
        // 30 is ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED, so the bar shows only when
        // items overflow the width.
        jscrollpane.setHorizontalScrollBarPolicy(30);
        return jscrollpane;
    }

    protected void configureScroller() {
        super.configureScroller();
        JScrollBar jscrollbar = scroller.getHorizontalScrollBar();
        // A bar is created and installed if missing, so setFocusable below never runs on null.
        if (jscrollbar == null) {
            jscrollbar = scroller.createHorizontalScrollBar();
            scroller.setHorizontalScrollBar(jscrollbar);
        }
        // Keeps clicks on the bar from taking focus away from the combo.
        jscrollbar.setFocusable(false);
    }
}
