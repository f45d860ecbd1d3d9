package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.printer.PrinterConnection;

/**
 * Document of the dialog that edits (or shows) the settings of one roaming printer. The view works
 * on a copy of the printer; after OK the edited copy is returned by getEditedEntry, and the
 * printer passed in stays unchanged.
 */
public class EditRoamingPrinterDocument extends BaseDocument
{
    public EditRoamingPrinterDocument(PrinterConnection printer)
    {
        super(null);
        edited.copyFrom(printer);
        edited.setModified(printer.isModified());
    }

    /** The settings the view loads. */
    public PrinterConnection getPrinter()
    {
        return edited;
    }

    /** Stores the settings written back by the view. */
    public void setPrinter(PrinterConnection printer)
    {
        edited.copyFrom(printer);
    }

    /** The edited printer; meaningful once wasConfirmed returns true. */
    public PrinterConnection getEditedEntry()
    {
        return edited;
    }

    /** The dialog that shows this document; it is closed by OK and Cancel. */
    public void setDialog(ComponentItem dialog)
    {
        this.dialog = dialog;
    }

    /** True when the dialog was closed with OK. */
    public boolean wasConfirmed()
    {
        return confirmed;
    }

    /** True when the view held changes when OK was pressed. */
    public boolean hasChanges()
    {
        return changed;
    }

    protected void setupViews()
    {
    }

    /** The printer is already at hand, so the views can load at once. */
    protected void onActivate()
    {
        markLoaded();
    }

    protected void OnOK()
    {
        // The dirty state must be read before the views are committed, which clears it.
        changed = isBusy();
        super.OnOK();
        confirmed = true;
        closeDialog();
    }

    protected void OnCancel()
    {
        super.OnCancel();
        closeDialog();
    }

    private void closeDialog()
    {
        if (dialog != null)
        {
            ImaContext.getService().closeDialog(dialog);
            dialog = null;
        }
    }

    private final PrinterConnection edited = new PrinterConnection();
    private ComponentItem dialog = null;
    private boolean confirmed = false;
    private boolean changed = false;
}
