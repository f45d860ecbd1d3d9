package com.pelvaro.ima.Plugins.Rm2Plugin.alarmschedule;

import com.pelvaro.ima.Ext.Widgets.buttons.SpinButton;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Ext.Widgets.input.NumberSpinner;
import com.pelvaro.ima.Ext.Widgets.spinner.SpinControl;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.text.NumberFormat;

/**
 * Hour spinner limited to min through max. While disabled, its text is blank and its value lives
 * in savedValue.
 */
class HourField extends SpinControl
{
    SpinButton slider;
    int savedValue;
    ThemedTextField zeroField;
    private final AlarmDataCaptureScheduleView owner;

    //-----------------------------------------------------------------------

    public HourField(AlarmDataCaptureScheduleView owner, int min, int max, int spinAmt)
    {
        this.owner = owner;

        this.minimum = min;
        this.maximum = max;
        this.step = spinAmt;

        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        NumberFormat format = NumberFormat.getInstance();
        format.setParseIntegerOnly(true);
        numberField = new NumberSpinner(0, 1, false, NumberSpinner.MODE_RANGE, max); numberField.setMinValue(min);

        slider = new SpinButton(18, 200, 100);
        slider.setTarget(this);

        add(numberField);

        zeroField = new ThemedTextField("00", 2);

        // Disallow edits to the dummy field.

        zeroField.setEditable(false);
        zeroField.setEnabled(false);

        add(slider);
    }

    // The next-focus target is set on the zero field.

    public void setNextFocusableComponent(Component c) {
        zeroField.setNextFocusableComponent(c);
    }

    public void setEnabled(boolean isEnabled)
    {
        // A call that does not change the state does nothing. Without this, disabling an already
        // disabled field would read the blank text into savedValue.
        if (numberField.isEnabled() == isEnabled) {
            return ;
        }
        else {
            slider.setEnabled(isEnabled);
            numberField.setEnabled(isEnabled);

            if (!isEnabled)
            {
                // The value is saved before the text is blanked. getValue returns it while the
                // field is disabled.
                savedValue = numberField.getIntValue();
                numberField.setText("");
                zeroField.setText("");

                numberField.setBackground(SystemColor.control);
                zeroField.setBackground(SystemColor.control);
            }
            else
            {
                // Restores the value saved when the field was disabled, or the one set by the
                // view.
                numberField.setIntValue(savedValue);
                zeroField.setText("00");

                numberField.setBackground(SystemColor.window);
                zeroField.setBackground(SystemColor.window);
            }
        }
    }

    public int getValue()
    {
        // The number field's enabled state decides whether the live or the saved value is
        // returned.
        return numberField.isEnabled() ? super.getValue() : savedValue;
    }
}
