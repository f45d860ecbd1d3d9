package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selects the root of the move dialog's tree when the tree gets the focus with nothing selected,
 * so the keyboard has a folder to start from.
 */
class FocusHandler extends FocusAdapter
{
    private final MoveObjectsDialog dialog;

    FocusHandler(MoveObjectsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void focusGained(FocusEvent event)
    {
        if (MoveObjectsDialog.getTreeOf(dialog).getSelectionCount() == 0)
            MoveObjectsDialog.getTreeOf(dialog).setSelectionRow(0);
    }
}
