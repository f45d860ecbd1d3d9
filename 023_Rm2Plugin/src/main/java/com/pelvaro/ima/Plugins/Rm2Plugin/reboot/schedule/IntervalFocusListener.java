/*
 * When the weeks spinner loses focus, a value of 1 or less is set to 1, so 0 or -3 both become 1
 * and weeks is at least 1 afterwards.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class IntervalFocusListener implements FocusListener
{
    private final RebootScheduleView dialog;

    IntervalFocusListener(RebootScheduleView view)
    {
        this.dialog = view;
    }

    @Override
    public void focusGained(FocusEvent e)
    {
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        if (RebootScheduleView.getWeeksSpinner(this.dialog).getValue() <= 1)
        {
            RebootScheduleView.getWeeksSpinner(this.dialog).setValue(1);
        }
    }
}
