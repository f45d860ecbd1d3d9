package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import java.awt.event.FocusEvent;

import javax.swing.plaf.basic.BasicComboBoxUI;

class CustomFocusHandler extends BasicComboBoxUI.FocusHandler
{
    CustomFocusHandler(CustomComboBoxUi other)
    {
        // FocusHandler is an inner class of BasicComboBoxUI, so its enclosing UI instance must be
        // given explicitly.
        other.super();
        this.owner = other;
    }

    /**
     * The base focus-lost handling is skipped only when focus moves into this UI's editor. A null
     * opposite component, when focus leaves the window, still runs it.
     */
    public void focusLost(FocusEvent e)
    {
        // Keep focus handling when focus moves to the combo box's own editor
        if(e.getOppositeComponent() != CustomComboBoxUi.getEditor(owner))
            super.focusLost(e);

    }

    private final CustomComboBoxUi owner;
}
