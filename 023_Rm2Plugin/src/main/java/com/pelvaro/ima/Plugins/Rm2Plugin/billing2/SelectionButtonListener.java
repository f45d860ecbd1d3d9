package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Responsible for enabling the add button (>>) if the
 * selection is valid in the list.
 */

class SelectionButtonListener
    implements ListSelectionListener
{
    private final BillByCostCenterView dialog;
    
    SelectionButtonListener( BillByCostCenterView dialog )
    {
        this.dialog = dialog;
    }

    /**
     * getSelectedIndex is -1 with no selection, so add is enabled only while an available row is
     * selected.
     */
    public void valueChanged( ListSelectionEvent e )
    {
        dialog.getAddButton().setEnabled(
                dialog.getAvailableList().
                    getSelectedIndex() >= 0 );
    }
}
