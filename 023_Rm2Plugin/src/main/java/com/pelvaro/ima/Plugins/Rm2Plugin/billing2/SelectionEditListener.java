package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Responsible for enabling the remove button (<<) if the
 * selection is valid in the list.
 */

class SelectionEditListener
    implements ListSelectionListener
{
    private final BillByCostCenterView dialog;
    
    SelectionEditListener( BillByCostCenterView dialog )
    {
        this.dialog = dialog;
    }

    /**
     * getSelectedIndex is -1 with no selection, so remove is enabled only while a selected row is
     * chosen.
     */
    public void valueChanged( ListSelectionEvent e )
    {
        dialog.getRemoveButton().setEnabled(
                dialog.getSelectedList().
                    getSelectedIndex() >= 0 );
    }
}
