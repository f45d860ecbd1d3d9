/*
 * When the days spinner loses focus and reads 0, 0 is written back to it; any other value is left
 * as entered, and focusGained does nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ZeroResetFocusListener implements FocusListener
{
    private final RebootScheduleView dialog;

    ZeroResetFocusListener(RebootScheduleView dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void focusGained(FocusEvent e)
    {
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        if (RebootScheduleView.getDaysSpinner(this.dialog).getValue() == 0)
        {
            RebootScheduleView.getDaysSpinner(this.dialog).setValue(0);
        }
    }
}
