package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The EnterKeyAdapter class handles key typing events in a node's item table. It provides
 * a keystroke synonym for a mouse double-click on the selected row, and passes the cell
 * selection a key has made on to the plug-in.
 * @see com.pelvaro.ima.Plugins.AdminMgr.ItemGridTable
 *
 */
class EnterKeyAdapter extends KeyAdapter {
    private final ItemGridTable table;

    /**
     * The only constructor for this class.
     * @param table The table for which this handler provides services.
     */
    EnterKeyAdapter(ItemGridTable table) {
        this.table = table;
    }

    /**
     * Turns an unmodified Enter key into a double-click on the selected row.
     * @param e Provides details about the key event.
     */
    public void keyTyped(KeyEvent e) {
        //ignore anything but an unmodified Enter, and make sure there is a
        //selected row...
        if (e.getKeyChar() != '\n' || e.getModifiers() != 0 || table.getSelectedRow() == -1)
            return;

        //create a new double-click event at the centre of the selected row's first cell
        Rectangle r = table.getCellRect(table.getSelectedRow(), 0, false);
        // Aim at the centre of the first cell of the selected row, e.g. a cell at x=0 with width
        // 150 gives x=75.
        int x = r.x + (r.width / 2);
        int y = r.y + (r.height / 2);
        // A click count of 2 makes this a double-click. The key's modifiers are always 0 after the
        // check above, so only button 1 is set, and the key's timestamp is kept.
        MouseEvent mouseEvent = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, e.getWhen(), InputEvent.BUTTON1_MASK | e.getModifiers(), x, y, 2, false);
        ItemGridTable.processMouse(table, mouseEvent);
    }

    /**
     * Passes the cell selection a key has made (an arrow key, Tab ...) on to the plug-in.
     * @param e Provides details about the key event.
     */
    public void keyReleased(KeyEvent e) {
        ItemGridTable.fireSelectionChanged(table);
    }
}
