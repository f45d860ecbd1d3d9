/*
 * Copies the text of the selected cost centre into the name field whenever the list selection
 * changes.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentre;

/**
 * Changes the cost centre name as selected from the list.
 */

class SelectedItemListener
    implements ListSelectionListener
{
    private final SaveAsCostCentreView dialog;
    
    SelectedItemListener( SaveAsCostCentreView dialog )
    {
        this.dialog = dialog;
    }

    public void valueChanged( ListSelectionEvent e )
    {		
        // The index is -1 when nothing is selected, so clearing the selection leaves the name
        // field as it was.
        if( SaveAsCostCentreView.getCostCentreList(dialog).getSelectedIndex() >= 0 )
        {
            Object o = SaveAsCostCentreView.getCostCentreList(dialog).getSelectedValue();

            // Entries that are not CostCentre objects are ignored.
            if( o instanceof CostCentre )
            {
                SaveAsCostCentreView.getNameField(dialog).setText( o.toString() );
            }
        }
    }
}
