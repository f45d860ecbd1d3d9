package com.pelvaro.ima.Plugins.Rm2Plugin.snmp;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Actions to be taken when keys are hit in the community string dialog
 *
 */
class CommunityKeyHandler extends InputBinding {
    /**
     * Set once here; the key handler only reads it, to copy the field into the document and to
     * close its dialog.
     */
    private final SnmpConfigEditView editView;

    /**
     * Constructor
     *
     * @param  editView  the dialog view for the editor
     * @param  keysLocal the set of keys which this handler will handle
     */
    CommunityKeyHandler(SnmpConfigEditView editView, int keysLocal) {
        super(keysLocal);
        this.editView = editView;
    }

    /**
     * @see com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding#matches(int)
     */
    public boolean matches(int keyCode) {

        // save the settings and close
        if (16 == keyCode) {
            // This must run before the resend, because it copies the text field into
            // configDocument.config.name. Otherwise the old community string would be sent again.
            editView.setActive2(false);

            editView.configDocument.DataUpdated();
            editView.configDocument.resendConfiguration();

            // Close dialog even if this fails
            ImaContext.getService().
                closeDialog(editView.editDialog);
        }

        // close without saving
        if (4 == keyCode) {
            ImaContext.getService().
                closeDialog(editView.editDialog);
        }

        // Every key code is reported as handled, including codes that match neither branch.
        return true;
    }
}

/* end of file */
