/*
 * Callback that ValueAdjuster calls once per action from its upper or lower button.
 */
package com.pelvaro.ima.Ext.Widgets.spinner;

public interface StepListener {

    public void increment();

    public void decrement();

}
