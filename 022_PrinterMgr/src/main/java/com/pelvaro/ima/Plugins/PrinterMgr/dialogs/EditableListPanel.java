package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.FilteredComboBoxModel;

import java.util.TreeSet;

import javax.swing.JComboBox;

/**
 * The server choice of the drivers page: the servers and server folders of the cache, with one
 * more entry always listed first (the "any server" entry, whose id is 0). With nothing chosen yet
 * the first entry is chosen.
 */
class EditableListPanel extends FilteredComboBoxModel
{
    private final Object first;

    EditableListPanel(PrinterDataCache source, Object first)
    {
        super(source);
        this.first = first;
    }

    /** Shows the entries in the combo box, which then sends its choice to its listeners. */
    void attachTo(JComboBox combo)
    {
        bindComponent(combo);
    }

    protected void addFixedItems(TreeSet items)
    {
        // a node without a parent sorts before every other node
        items.add(first);
    }
}
