package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Widgets.spinner.StepListener;

/**
 * The arrows beside the period field: one unit more or less, never below one.
 */
class SpinnerStepListener implements StepListener
{
    private final ScrollChartPanel owner;

    SpinnerStepListener(ScrollChartPanel owner)
    {
        this.owner = owner;
    }

    public void increment()
    {
        owner.periodSpinner.setValue(owner.periodSpinner.getValue() + 1);
    }

    public void decrement()
    {
        if (owner.periodSpinner.getValue() > 1)
        {
            owner.periodSpinner.setValue(owner.periodSpinner.getValue() - 1);
        }
    }
}
