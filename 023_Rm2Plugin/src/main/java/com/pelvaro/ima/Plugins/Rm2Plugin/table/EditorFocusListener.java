/*
 * Focus listener for a CheckBoxCellEditor panel that passes any focus the panel gains on to its
 * inner check box; losing focus does nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class EditorFocusListener implements FocusListener
{
    private final CheckBoxCellEditor editor;

    EditorFocusListener(CheckBoxCellEditor outer)
    {
        editor = outer;
    }

    public void focusGained(FocusEvent e)
    {
        editor.checkBox.requestFocus();
    }

    public void focusLost(FocusEvent e)
    {
    }
}
