package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Caret listener that asks the owning LongCellEditor for focus whenever the caret of the field it
 * watches moves.
 */
class LongEditorCaretListener implements CaretListener
{
    private final LongCellEditor owner;

    LongEditorCaretListener(LongCellEditor e)
    {
        owner = e;
    }

    public void caretUpdate(CaretEvent e)
    {
        owner.requestFocus();
    }

}
