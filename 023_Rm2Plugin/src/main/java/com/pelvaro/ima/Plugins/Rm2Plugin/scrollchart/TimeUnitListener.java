/*
 * Recomputes the visible span when the user picks a new time unit in the owning panel's combo, so
 * the period count stays as typed.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The time-unit combo: the visible period keeps its count in the newly chosen unit.
 */
class TimeUnitListener implements ActionListener
{
    private final ScrollChartPanel owner;

    TimeUnitListener(ScrollChartPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Nothing changes while the owner's syncEnabled is false.
        if (!owner.syncEnabled)
        {
            return;
        }
        // Any selection other than the weeks or hours label, including null, falls back to
        // minutes.
        Object unit = owner.timeScaleCombo.getSelectedItem();
        if (ScrollChartPanel.WEEKS_LABEL.equals(unit))
        {
            owner.scaleUnitMillis = ScrollChartPanel.MILLIS_PER_WEEK;
        }
        else if (ScrollChartPanel.HOURS_LABEL.equals(unit))
        {
            owner.scaleUnitMillis = ScrollChartPanel.MILLIS_PER_HOUR;
        }
        else
        {
            owner.scaleUnitMillis = ScrollChartPanel.MILLIS_PER_MINUTE;
        }
        owner.resetAutoScroll();
        // For example, a period field of 3 with hours chosen gives a span of 3 times
        // MILLIS_PER_HOUR.
        owner.setViewSpan(owner.periodSpinner.getValue() * owner.scaleUnitMillis, true);
    }
}
