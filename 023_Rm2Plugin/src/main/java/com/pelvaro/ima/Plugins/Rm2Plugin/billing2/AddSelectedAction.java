/*
 * Asks the view to add its selected entries, then enables the Generate button while the view's
 * available-list model holds at least one entry and disables it when that model is empty.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds the selected entries and updates the OK button.
 */

class AddSelectedAction
    implements ActionListener
{
    private final BillByCostCenterView dialog;
    
    AddSelectedAction( BillByCostCenterView dialog )
    {
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent e )
    {
        dialog.addSelectedItems();

        dialog.getButtonPanel().setGenerateEnabled(
                dialog.getAvailableModel().getSize() > 0 );
    }
}
