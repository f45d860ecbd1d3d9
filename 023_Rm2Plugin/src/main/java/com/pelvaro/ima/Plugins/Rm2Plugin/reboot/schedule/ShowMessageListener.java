/*
 * Opens the reboot message dialog from the schedule view, passing on the view's read-only state
 * and wrapping the dialog in a component item with its title and validator.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowMessageListener implements ActionListener
{
    private final RebootScheduleView dialog;

    ShowMessageListener(RebootScheduleView dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        RebootMessageDialog messageDialog = new RebootMessageDialog(RebootScheduleView.isReadOnly(this.dialog));
        ComponentItem dialogBox = new ComponentItem(RmPlugin.getInstance(),
                RmPlugin.getString("REBOOT_SCHDL_MESSAGE_TITLE"), messageDialog, messageDialog, messageDialog.getValidator());

        // The item is marked dirty before it is shown, and the dialog object fills two of its
        // roles.
        dialogBox.markDirty(true);
        ImaContext.getService().showDialog(dialogBox, null);
    }
}
