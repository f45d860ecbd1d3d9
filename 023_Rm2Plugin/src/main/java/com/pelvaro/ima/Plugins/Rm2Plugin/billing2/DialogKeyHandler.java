package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * DialogKeyHandler handles key events for the advanced report dialog.
 */
class DialogKeyHandler extends InputBinding
{
    private final AdvancedReportDialog owner;

    public DialogKeyHandler(AdvancedReportDialog ourDialog)
    {
        super(20);
        owner = ourDialog;
    } // end of constructor

    /**
     * handleKey handles the keys of the dialog.
     *
     * @param keyCode int for the key.
     *
     * @return boolean indicating whether or not the key was handled.
     */
    public boolean matches(int keyCode)
    {
        switch (keyCode)
        {
        // Key code 4 closes the dialog and discards any changed options.
        case 4:
            // only close the window
            owner.executePending(false);
            return true;
        // Key code 16 saves the options only when they differ from the defaults and a document
        // exists, then closes the dialog either way.
        case 16:
            // get option and compare with default
            if (!owner.getOptions().equals(owner.getDefaultOptions()))
            {
                // only when option different than default
                // save the option to the document
                ReportDocument doc = (ReportDocument) owner.getOwner();
                if (doc != null)
                {
                    doc.reportOptions.setValue(owner.getOptions().getValue());
                    doc.saveReportOptions();
                }
            }
            owner.executePending(false);
            return true;
        }
        // Other codes return false so the caller can pass them on.
        return false;
    } // end of handleKey
}
