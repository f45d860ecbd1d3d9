/*
 * Opens a save-as-cost-centre view for the users currently selected in the domain view; with no
 * users selected nothing opens. Under the FR3 license the profile id chosen in the date range
 * panel is passed along as well; otherwise only the users are.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;

/**
 * Callback for assigning users and groups to a cost centre.
 */

class OpenBillDialogAction implements ActionListener
{
    private final BillByNTDomainView dialog;
    
    public OpenBillDialogAction( BillByNTDomainView dialog )
    {
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent e )
    {	
        Vector items = dialog.getSelectedUsers();

        if( items.size() > 0 )
        {
            if( LicenseProcessor.hasFr3License() )
            {
                new SaveAsCostCentreView(
                        items,
                        dialog.getDateRangePanel().getSelectedProfileId() );
            }
            else
            {
                new SaveAsCostCentreView( items );
            }
        }
    }
}
