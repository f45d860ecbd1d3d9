package com.pelvaro.ima.Ext.Widgets.iconchooser;

import javax.swing.JTable;

/**
 * Table holding the single icon row; the Icons label mnemonic targets it.
 */
class IconTable extends JTable {
    private final IconChooserPanel panel;

    IconTable(IconChooserPanel panel) {
        super();
        this.panel = panel;
    }

    /*
     * Lets the table take the keyboard focus.
     */
    public boolean isFocusable() {
        return true;
    }
}
