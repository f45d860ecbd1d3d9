/*
 * Handles the button commands of the other-servers selector dialog: OK copies the chosen server
 * nodes and the stagger minutes into the dialog and then closes it, while cancel only closes it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class ApplyHelpCommandHandler extends InputBinding
{
    private final RebootOtherServersSelector dialog;

    ApplyHelpCommandHandler(RebootOtherServersSelector dialog, int id)
    {
        super(id);
        this.dialog = dialog;
    }

    /**
     * Returns true for every id, including ids this switch does not handle, which do nothing.
     */
    public boolean matches(int id)
    {
        switch (id)
        {
            default:
                break;

            // OK: take over the selection, then close like cancel
            case 16:
                // Both values are stored before the close below, because the fall-through runs
                // that close straight after.
                RebootOtherServersSelector.setSelectedServers(this.dialog, RebootOtherServersSelector.getServerList(this.dialog).getSelectedNodes());
                RebootOtherServersSelector.setStaggerMinutes(this.dialog, RebootOtherServersSelector.getStaggerSpinner(this.dialog).getValue());
                // fall through

            case 4:
                ImaContext.getService().closeDialog(this.dialog.dialog);

                break;
        }

        return true;
    }
}
