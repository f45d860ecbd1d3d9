package com.pelvaro.ima.Plugins.Rm2Plugin.numeric;

import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts only digits and one decimal separator, limits the number of decimal digits, and refuses
 * inserts whose result falls outside the minimum and maximum.
 */
public class NumericDocument extends PlainDocument
{
    // Maximum value is 15 digits long
    private DecimalFormat format;
    private double maxValue = 999999999999999D;
    private double minValue = 0D;
    protected int decimalDigits;
    
    public NumericDocument(double minValue, double maxValue, int decimals, DecimalFormat f)
    {
        this(f, decimals);
        setMinValue(minValue);
        setMaxValue(maxValue);
        this.decimalDigits = decimals;
    }
    
    public NumericDocument(DecimalFormat f, int decimals)
    {
        super();
        format = f;
        decimalDigits = decimals;
    }
    
    public void setMinValue(double minValue)
    {
        this.minValue = minValue;
    }
    
    public void setMaxValue(double maxValue)
    {
        this.maxValue = maxValue;
    }
    
    public DecimalFormat getFormat()
    {
        return format;
    }
    
  public void insertString(int offSet, String str, AttributeSet a) throws BadLocationException
  {
    try
    {
        // Determine decimal separator for this locale
        char separator = format.getDecimalFormatSymbols().getDecimalSeparator();  
        String currentText = getText(0, getLength());
        boolean hasSeparator = currentText.indexOf("" + separator) > -1;

        StringBuffer allowed = new StringBuffer();
        // Other characters are dropped silently, so "1a2" inserts "12". A separator is dropped
        // when the text already has one.
        for( int i = 0; i < str.length(); i++ )
        {
            char ch = str.charAt( i );
            if (ch == separator && !hasSeparator)
            {
                hasSeparator = true;
                allowed.append(ch);
            } else
            if (Character.isDigit(ch))
            {
                allowed.append(ch);
            }
        }
        
        if (allowed.length() > 0)
        {
            str = allowed.toString();

            String leading = currentText.substring( 0, offSet );
            String trailing = currentText.substring( offSet, currentText.length() );
            String tester = leading + str + trailing;

            // We do not yet have a complete number, but we still do not want the
            // user to be able to enter more than the desired decimal places

            int lastSep = currentText.lastIndexOf(separator);
            // Inserting after an existing separator, so excess decimals are trimmed from the end
            // of the insert. With 2 decimals, typing "678" into "1.5" gives "1.5678": 4 digits
            // after the separator, excess 2, so "1.56" is kept. An insert exactly at the separator
            // counts as integer editing.
            if (offSet > lastSep && lastSep != -1)
            {
                // Currently editing decimal digits, so make sure the number of digits after the
                // separator does not get exceeded.
                int digitsAfterSep = tester.length() - (lastSep + 1);
                if (digitsAfterSep > decimalDigits)
                {
                    int excess = digitsAfterSep - decimalDigits;
                    if (excess < str.length())
                    {
                        str = str.substring(0, str.length() - excess);
                    }
                    else
                    {
                        str = "";
                    }
                }
            }
            else
            {
                // Editing the integer digits, so need to make sure that a new separator does not get
                // added that breaks the max digits test.
                if (str.indexOf("" + separator) != -1)
                {
                    int ls = tester.lastIndexOf(separator);
                    int digitsAfterSep = tester.length() - (ls + 1);
                    if (digitsAfterSep > decimalDigits)
                    {
                        // won't accept the entry
                        str = "";
                    }
                }
            }
        
            if (str.length() > 0)
            {
                // Check final number
                tester = leading + str + trailing;
                // throws a ParseException if not valid
                try
                {
                    // The bounds apply to every partial entry, so with a minimum of 10 a first
                    // keystroke of 5 is refused. Text that does not parse is still inserted.
                    Number n = format.parse(tester);
                    double val = n.doubleValue();
                    if (val < minValue) return;
                    if (val > maxValue) return;
                }
                catch( ParseException e )
                {
                }
                super.insertString( offSet, str, a );
            }
        }
    }
    catch( java.lang.NumberFormatException ex )
    {
    }
  }

  public void remove(int offset, int length)
      throws BadLocationException
  {
    // A removal happens only if the remaining text still parses. Removing everything is always
    // allowed.
    String current = getText(0, getLength( ) );
    String before = current.substring(0, offset );
    String after = current.substring(length+offset, current.length( ));
    current = before + after;
    try
    {
        if ( current.length( ) != 0 )
        {
            // Only check if not empty...
            format.parseObject(current);
        }
        super.remove(offset, length);
    }
    catch( ParseException e )
    {
    }
  }
    
};
