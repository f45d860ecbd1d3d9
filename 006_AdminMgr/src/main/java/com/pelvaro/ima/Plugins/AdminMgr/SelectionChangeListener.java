package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.Framework.Tools.ConsoleTools;
import com.pelvaro.ima.Ext.Widgets.selection.SelectionEvent;
import com.pelvaro.ima.Ext.Widgets.selection.SelectionListener;

/**
 * This class is responsible for processing selection change notifications received from an ItemTable.
 * @see com.pelvaro.ima.Plugins.AdminMgr.ItemTable
 *
 */
class SelectionChangeListener implements SelectionListener {
    /**
     * Changes arriving while the console update depth is 1 or more are dropped, not queued, so
     * nothing fires for them later.
     */
    private final ItemTable table;

    /**
     * The only constructor for this class.
     * @param t The ItemTable for which this listener provides services.
     */
    SelectionChangeListener(ItemTable t) {
        table = t;
    }

    /**
     * Receives and processes selection change events directed to this listener.
     * @param e Provides details about the selection.
     */
    public void valueChanged(SelectionEvent e) {
        //only pass the event on when the console is not in the middle of an update.
        if (ConsoleTools.getConsole().getUpdateDepth() < 1)
            ItemTable.fireSelectionChanged(table);
    }
}
