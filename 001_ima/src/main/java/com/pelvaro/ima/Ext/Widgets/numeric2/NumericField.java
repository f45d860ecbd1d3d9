/*
 * Text field whose document keeps its text between 0 and a maximum. It starts out showing that
 * maximum and converts text to and from double through the given format.
 */
package com.pelvaro.ima.Ext.Widgets.numeric2;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;

public class NumericField extends JTextField {
    public NumericField(double dMaximum, int iColumns,
            NumberFormat clFormat) {
        super(iColumns);
        setDocument(new BoundedNumericDocument(0, dMaximum, clFormat));
        // format must be set before setValue, which uses it.
        this.format = clFormat;
        setValue(dMaximum);
    }
    
    /**
     * Unparseable or empty text beeps and returns 0.
     */
    public double getValue() {
        double returnValue = 0;
        
        try {
            returnValue = format.parse(getText()).doubleValue();
        } catch (ParseException e) {
            java.awt.Toolkit.getDefaultToolkit().beep();
        }
        
        return returnValue;
    }
    
    public void setValue(double value) {
        setText(format.format(value));
    }
    
    private NumberFormat format;
}
