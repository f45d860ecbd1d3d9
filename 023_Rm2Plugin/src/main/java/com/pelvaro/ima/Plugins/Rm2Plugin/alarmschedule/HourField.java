/*
 * An hour entry control made of an integer field, a fixed "00" field and a value adjuster, laid
 * out left to right and used for each day's start and stop hours. When the control is disabled it
 * blanks its text but keeps the hour in savedValue, and getValue returns that saved hour instead
 * of parsing the blank text. Re-enabling it restores the saved hour.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarmschedule;

import com.pelvaro.ima.Ext.Widgets.spinner.ValueAdjuster;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Ext.Widgets.numeric.IntegerField;
import com.pelvaro.ima.Ext.Widgets.numeric.NumericSpinner;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.text.NumberFormat;

class HourField extends NumericSpinner
{
    ValueAdjuster slider;
    /**
     * Set by the view's set methods and on each disable; it is the value getValue reports while
     * the control is disabled.
     */
    int savedValue;
    ThemedTextField zeroField;
    private final AlarmDataCaptureScheduleView owner;

    //-----------------------------------------------------------------------

    public HourField(AlarmDataCaptureScheduleView owner, int min, int max, int spinAmt)
    {
        this.owner = owner;

        this.min = min;
        this.max = max;
        this.step = spinAmt;

        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        NumberFormat format = NumberFormat.getInstance();
        // Integer-only parsing stops at a decimal point, so typed text gives whole hours.
        format.setParseIntegerOnly(true);
        spinner = new IntegerField(0, 2, format, min, max);

        slider = new ValueAdjuster(18, 200, 100);
        // This field is registered as the adjuster's step listener.
        slider.setStepListener(this);

        add(spinner);

        zeroField = new ThemedTextField("00", 2);

        // Disallow edits to the dummy field.

        zeroField.setEditable(false);
        zeroField.setEnabled(false);
        add(zeroField);

        add(slider);
    }

    // The next-focus target is set on the zero field.

    public void setNextFocusableComponent(Component c) {
        zeroField.setNextFocusableComponent(c);
    }

    public void setEnabled(boolean isEnabled)
    {
        // Returns early when the state already matches, so a repeated disable does not overwrite
        // savedValue with the value of the blanked text.
        if (spinner.isEnabled() == isEnabled) {
            return ;
        }
        else {
            slider.setEnabled(isEnabled);
            spinner.setEnabled(isEnabled);

            if (!isEnabled)
            {
                // The hour must be saved before the text is blanked, because afterwards the field
                // has nothing to read.
                savedValue = spinner.getValue();
                spinner.setText("");
                zeroField.setText("");

                spinner.setBackground(SystemColor.control);
                zeroField.setBackground(SystemColor.control);
            }
            else
            {
                spinner.setValue(savedValue);
                zeroField.setText("00");

                spinner.setBackground(SystemColor.window);
                zeroField.setBackground(SystemColor.window);
            }
        }
    }

    public int getValue()
    {
        return spinner.isEnabled() ? super.getValue() : savedValue;
    }
}
