/*
 * Text field for numbers. A NumericDocument filters what is typed, and the shared DecimalFormat is
 * set to the requested precision with grouping off; getValue parses the text back and returns 0.0
 * when parsing fails.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.numeric;

import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;

import java.text.DecimalFormat;
import java.text.ParseException;

public class NumericField extends ThemedTextField
{
  protected DecimalFormat format;

  protected NumericField()
  {
  }

  public NumericField(double value, DecimalFormat format)
  {
    // By default the width is left to the text (0 columns) and precision is 3.
    this(value, 0, 3, format);
  }
  
  public NumericField(double value, DecimalFormat format, int precision)
  {
    this(value, 0, precision, format);
  }


  public NumericField(double value, int columns, DecimalFormat format)
  {
    this(value, columns, 3, format);
  }


  public NumericField(double value, int columns, int precision, DecimalFormat format)
  {
    // The document is installed before setValue, so the initial text also passes through the
    // filter.
    setDocument( new NumericDocument( format, precision ) );

    this.format = format;
    // This changes the caller's DecimalFormat, the same instance the document uses.
    format.setMaximumFractionDigits(precision);
    format.setGroupingUsed(false);
    setValue(value);
    setColumns(columns);
  }

  public double getValue()
  {    
    double result = 0.0;

    try {
      String text = getText();      
      Number num = format.parse(text);
      result = num.doubleValue();
    }
      catch( ParseException ex )
    {
      // Empty or unparseable text reads as 0.0.
      result = 0.0;
    }

    return(result);
  }

  public void setValue(double value)
  {
    setText(format.format(value));
  }
}
