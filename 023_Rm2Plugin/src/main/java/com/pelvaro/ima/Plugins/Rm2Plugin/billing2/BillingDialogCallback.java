/*
 * Receives string events from the report object: add and rename events are ignored, a delete event
 * disables the dialog's progress bar, and a select event makes the report document reload. None of
 * the handlers read the message text.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

/**
 * Updates UI controls in response to events received from
 * the report object.
 */

class BillingDialogCallback
    implements StringEventListener
{
    private final BillingReportRenderView dialog;
    
    BillingDialogCallback( BillingReportRenderView dialog )
    {
        this.dialog = dialog;
    }

    public void onAdd( String message )
    {
        // Nothing
    }
    
    public void onRename( String message )
    {
        // Nothing
    }

    public void onDelete( String message )
    {
        dialog.getProgressBar().setEnabled( false );
    }

    public void onSelect( String message )
    {
        dialog.getReportDocument().reload();
    }
}
