package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * The period field: a new count of at least one unit changes the visible period.
 */
class CaretChangeListener implements CaretListener
{
    private final ScrollChartPanel owner;

    CaretChangeListener(ScrollChartPanel owner)
    {
        this.owner = owner;
    }

    public void caretUpdate(CaretEvent e)
    {
        if (!owner.syncEnabled)
        {
            return;
        }
        double span = owner.periodSpinner.getValue() * owner.scaleUnitMillis;
        if (owner.periodSpinner.getValue() >= 1 && span != owner.viewSpan)
        {
            owner.resetAutoScroll();
            owner.setViewSpan(span, true);
        }
    }
}
