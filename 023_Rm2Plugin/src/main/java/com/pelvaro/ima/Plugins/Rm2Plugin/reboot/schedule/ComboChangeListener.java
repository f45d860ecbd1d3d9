/*
 * Keeps the interval spinners in step with the "every" combo: each change resets weeks to 1 and
 * days to 0, and the interval fields stay editable only while the first combo entry is selected.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboChangeListener implements ActionListener
{
    private final RebootScheduleView dialog;

    ComboChangeListener(RebootScheduleView dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (RebootScheduleView.getEveryCombo(this.dialog).getSelectedIndex() == 0)
        {
            // Enabled before the reset here and disabled after it in the other branch; either way
            // the spinners end at 1 week and 0 days.
            this.dialog.setIntervalEnabled(true);
            RebootScheduleView.getWeeksSpinner(this.dialog).setValue(1);
            RebootScheduleView.getDaysSpinner(this.dialog).setValue(0);
        }
        else
        {
            RebootScheduleView.getWeeksSpinner(this.dialog).setValue(1);
            RebootScheduleView.getDaysSpinner(this.dialog).setValue(0);
            this.dialog.setIntervalEnabled(false);
        }
    }
}
