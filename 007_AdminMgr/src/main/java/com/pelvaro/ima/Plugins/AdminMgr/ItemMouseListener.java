package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes the cell selection a click has made in an ItemGridTable on to the plug-in.
 */
class ItemMouseListener extends MouseAdapter
{
    private final ItemGridTable table;

    ItemMouseListener(ItemGridTable table)
    {
        this.table = table;
    }

    public void mouseReleased(MouseEvent e)
    {
        ItemGridTable.fireSelectionChanged(table);
    }
}
