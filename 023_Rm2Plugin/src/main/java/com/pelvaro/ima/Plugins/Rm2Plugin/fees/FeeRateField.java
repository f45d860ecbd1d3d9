package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JTextField;

/*
 * FeeRateField
 *
 * A numeric field, used to display rates in the FeeRatesPanel.
 *
 * @see com.pelvaro.ima.Plugins.Rm2Plugin.numeric.NumericField
 */
class FeeRateField extends com.pelvaro.ima.Plugins.Rm2Plugin.numeric.NumericField
{
    //
    // Instance Members
    //
    private final FeeRatesPanel owner;

    //
    // Constant Members
    //
    private static final double SCALE = 10000.0;

    //
    // Constructor
    //
    public FeeRateField(FeeRatesPanel owner, double defaultVal)
    {
        // Create the document
        this.owner = owner;
        // Assigns the inherited format. Grouping is turned off, and at most 12 integer and 4
        // fraction digits are used.
        format = (DecimalFormat) NumberFormat.getNumberInstance();
        format.setMaximumIntegerDigits(12);
        format.setMaximumFractionDigits(4);
        format.setGroupingUsed(false);
        com.pelvaro.ima.Plugins.Rm2Plugin.numeric.NumericDocument doc = new com.pelvaro.ima.Plugins.Rm2Plugin.numeric.NumericDocument(format, 4);
        doc.setMinValue(0.0);
        // This is the largest value with 12 integer and 4 fraction digits, 999999999999.9999;
        // values below zero are out of range.
        doc.setMaxValue(Math.pow(10.0, 12) - Math.pow(0.1, 4));

        // Install the document        
        setDocument(doc);
        setValue(defaultVal);

        // Fix the field width
        setColumns(18);

        // Right justify
        setHorizontalAlignment(JTextField.RIGHT);
    }

    public void setScaledValue(long val)
    {
        // Stored values are in ten-thousandths, so 12345 shows as 1.2345.
        super.setValue(val / SCALE);
    }

    public long getScaledValue()
    {
        // Rounds half up to the nearest ten-thousandth: 1.23456 gives 12345.6 + 0.5, truncated to
        // 12346. This works because values are never below zero.
        return (long) (super.getValue() * SCALE + 0.5);
    }
}
