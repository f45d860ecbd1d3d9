/*
 * Combo box UI that installs CustomFocusHandler as its focus listener and gives that handler the
 * protected editor field through a static accessor.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import java.awt.Component;
import java.awt.event.FocusListener;

import javax.swing.plaf.basic.BasicComboBoxUI;

class CustomComboBoxUi extends BasicComboBoxUI
{
    CustomComboBoxUi(CompatibilityDialog other)
    {
        this.owner = other;
    }

    protected FocusListener createFocusListener()
    {
        return new CustomFocusHandler(this);
    }

    static Component getEditor(CustomComboBoxUi ui)
    {
        return ui.editor;
    }

    private final CompatibilityDialog owner;

}
