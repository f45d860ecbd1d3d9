package com.pelvaro.ima.Ext.Widgets.table;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Handles commands of the sort dialog: command 16 applies the selected
 * column and direction as the sort order, and both command 16 and
 * command 4 refresh the dialog.
 */ 


class RowActionHandler extends InputBinding {
    private final SortableTable target;
    private final SortableTable owner;
    RowActionHandler (SortableTable owner, SortableTable target, int keycode)
    {
        super (keycode);
        this.owner = owner;
        this.target = target;
    }

    /**
     * Every command is accepted and true is always returned; commands other than 16 and 4 change
     * nothing.
     */
    public boolean matches (int command)
    {
        switch (command)
        {
        case 16:
        {
            // send a sort request with the selected column and direction.

            int column = owner.columnList.getSelectedIndex ();
            // The selected index is passed as it is; with nothing selected it is -1.
            owner.sortModel.setSortColumn (column,
                owner.ascendingButton.isSelected(), target);
            // The dialog is refreshed only after the new sort order has been set.
            ImaContext.getService().closeDialog (owner.dialog);
            break;
        }

        case 4:
        {
            // just update the dialog
            ImaContext.getService().closeDialog (owner.dialog);
            break;
        }
        }
        return true;
    }
}
