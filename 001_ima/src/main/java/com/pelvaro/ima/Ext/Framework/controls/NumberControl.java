/*
 * Decimal field edited through a RangedNumberField with a lower limit, a precision and a number
 * format, or shown as label text in label mode. The ready flag is still false while the base
 * constructor runs, so createEditor returns null then. The constructor builds the real editor once
 * the fields are set.
 */
package com.pelvaro.ima.Ext.Framework.controls;

import java.text.NumberFormat;

import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

public class NumberControl extends FormControl
{
    public NumberControl(int precisionIn, NumberFormat formatIn, BaseView modelIn)
    {
        // Without a minimum argument the limit defaults to 0.0.
        this(0.0D, precisionIn, formatIn, modelIn);
    }

    public NumberControl(double minimumIn, int precisionIn, NumberFormat formatIn, BaseView modelIn)
    {
        super(modelIn);
        hasMinimum = false;
        ready = false;
        minimum = minimumIn;
        hasMinimum = true;
        format = formatIn;
        precision = precisionIn;
        ready = true;
        component = createEditor(modelIn);
    }

    public LifecycleHandler createEditor(BaseView modelIn)
    {
        if(ready && !hasMinimum && format != null)
            return new RangedNumberField(precision, format, modelIn);
        // A null format yields no editor and leaves component null.
        if(ready && hasMinimum && format != null)
            return new RangedNumberField(minimum, precision, format, modelIn);
        else
            return null;
    }

    public void setText5(String textIn)
    {
        if(mode == 2)
            ((RangedNumberField)component).setText(textIn);
        else
            label.setText(textIn);
    }

    public void setMinimum(double minimumIn)
    {
        if(mode == 2)
            ((RangedNumberField)component).setMinimumValue(minimumIn);
    }

    public void setMaximum(double maximumIn)
    {
        if(mode == 2)
            ((RangedNumberField)component).setMaximumValue(maximumIn);
    }

    public void setValue(double valueIn)
    {
        if(mode == 2)
            ((RangedNumberField)component).setValue(valueIn);
        else
            label.setText("" + valueIn);
    }

    /**
     * Label mode parses the label text, so empty or non-numeric text throws NumberFormatException.
     * setValue in that mode writes text such as "2.5", which parses back.
     */
    public double getValue()
    {
        if(mode == 2)
            return ((RangedNumberField)component).getValue();
        else
            return Double.parseDouble(label.getText());
    }

    public void requestFocus2()
    {
        if(mode == 2)
            ((RangedNumberField)component).requestFocus();
        else
            label.requestFocus();
    }

    private NumberFormat format;
    boolean hasMinimum;
    boolean ready;
    int precision;
    double minimum;
}
