package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Responsible for removing entries from the model
 * once a user has made a selection in the list.
 */

class RemoveSelectedAction
    implements ActionListener
{
    private final BillByCostCenterView dialog;
    
    RemoveSelectedAction( BillByCostCenterView dialog )
    {
        this.dialog = dialog;
    }

    /**
     * Remove is disabled after every removal. Generate stays enabled only while cost centres remain chosen.
     */
    public void actionPerformed( ActionEvent e )
    {
        dialog.removeSelectedItems();

        dialog.getRemoveButton().setEnabled( false );

        dialog.getButtonPanel().setGenerateEnabled(
                dialog.getSelectedList().getModel().getSize() > 0 );
    }
}
