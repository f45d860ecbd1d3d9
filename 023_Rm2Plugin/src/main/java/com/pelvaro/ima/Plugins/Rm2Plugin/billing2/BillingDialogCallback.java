package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.CMCPAL.StatusListener;

/**
 * Updates UI controls in response to events received from
 * the report object.
 */

class BillingDialogCallback
    implements StatusListener
{
    private final BillingReportRenderView dialog;
    
    BillingDialogCallback( BillingReportRenderView dialog )
    {
        this.dialog = dialog;
    }

    public void onMessage( String message )
    {
        // Nothing
    }
    
    public void onWarning( String message )
    {
        // Nothing
    }

    /**
     * Disables the progress bar and ignores the message.
     */
    public void disableButton( String message )
    {
        dialog.getProgressBar().setEnabled( false );
    }

    /**
     * Asks the report document for its options again. The message is unused.
     */
    public void reload( String message )
    {
        dialog.getReportDocument().requestReportOptions();
    }
}
