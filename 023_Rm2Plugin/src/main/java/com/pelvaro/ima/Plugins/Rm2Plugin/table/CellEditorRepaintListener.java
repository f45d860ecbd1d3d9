/*
 * Mouse listener that repaints a KeypadCellEditor after each mouse button release on the component
 * it is attached to.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CellEditorRepaintListener extends MouseAdapter
{
    private final KeypadCellEditor editor;

    CellEditorRepaintListener(KeypadCellEditor outer)
    {
        editor = outer;
    }

    public void mouseReleased(MouseEvent evt)
    {
        editor.repaint();
    }
}
