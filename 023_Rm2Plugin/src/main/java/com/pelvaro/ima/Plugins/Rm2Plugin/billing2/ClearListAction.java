package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Responsible for removing entries from the model
 * once a user has made a selection in the list.
 */

class ClearListAction
    implements ActionListener
{
    private final BillByCostCenterView dialog;
    
    ClearListAction( BillByCostCenterView dialog )
    {
        this.dialog = dialog;
    }

    /**
     * Remove is disabled after every removal. OK tracks whether the available model is non-empty.
     */
    public void actionPerformed( ActionEvent e )
    {
        dialog.removeSelectedItems();

        dialog.getRemoveButton().setEnabled( false );

        dialog.getButtonPanel().setGenerateEnabled(
                dialog.getAvailableModel().getSize() > 0 );
    }
}
