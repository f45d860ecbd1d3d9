/*
 * Routes the message dialog's buttons: cancel ends pending work without saving, OK hands the
 * edited details to the document for saving before closing, and help opens the topic named by the
 * dialog's message key.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;

class DialogCommandHandler extends InputBinding
{
    private final RebootMessageDialog dialog;

    public DialogCommandHandler(RebootMessageDialog dialog, int id)
    {
        super(id);
        this.dialog = dialog;
    }

    public boolean matches(int id)
    {
        switch (id)
        {
            // cancel
            case 4:
            {
                this.dialog.executePending(false);
                return true;
            }
            // OK: save the details, then close
            case 16:
            {
                // OnOK sends the save request first, so executePending(true) runs once that
                // request has been counted as pending.
                this.dialog.getRebootData().OnOK();
                this.dialog.executePending(true);
                return true;
            }
            // help
            case 32:
            {
                IMAHelpMgr.showHelp(this.dialog.getMessageKey());
                return true;
            }
            // Any other id returns false, unlike the three ids handled above.
            default:
                return false;
        }
    }
}
