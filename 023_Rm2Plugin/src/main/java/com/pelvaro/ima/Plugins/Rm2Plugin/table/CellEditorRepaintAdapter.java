/*
 * Mouse listener that repaints a KeypadCellEditor after each mouse button release on the component
 * it is attached to.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CellEditorRepaintAdapter extends MouseAdapter
{
    private final KeypadCellEditor editor;

    CellEditorRepaintAdapter(KeypadCellEditor outer)
    {
        editor = outer;
    }

    public void mouseReleased(MouseEvent evt)
    {
        editor.repaint();
    }
}
