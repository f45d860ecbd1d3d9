/*
 * Numeric text document that accepts an insertion only when the resulting text parses as a plain
 * number and, through the supplied NumberFormat, falls between minimum and maximum. Removals only
 * need the remaining text to parse or be empty. Without the bounds constructor, the range is 0 to
 * 100.
 */
package com.pelvaro.ima.Ext.Widgets.numeric2;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class BoundedNumericDocument extends PlainDocument {
    public BoundedNumericDocument(double dMinimum, double dMaximum,
            NumberFormat clFormat) {
        this(clFormat);
        setMinimum(dMinimum);
        setMaximum(dMaximum);
    }
    
    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }
    
    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }
    
    public BoundedNumericDocument(NumberFormat clFormat) {
        this.format = clFormat;
    }
    
    public NumberFormat getFormat() {
        return format;
    }
    
    public void insertString(int offset, String str, AttributeSet a)
            throws BadLocationException {
        String currentText = getText(0, getLength());
        String beforeOffset = currentText.substring(0, offset);
        String afterOffset = currentText.substring(offset, currentText.length());
        String proposedResult = beforeOffset + str + afterOffset;
        
        // Normalise the decimal separator and block type suffixes so that
        // Double parsing only accepts plain numbers
        String tempVal = proposedResult;
        // If the locale's separator is not '.', dots become 'q' and commas become dots, so "1,5"
        // passes as "1.5" but "1.5" fails as "1q5". With a '.' separator, any comma becomes 'q',
        // grouping ones as in 1,000 included.
        char decimalSeparator = new DecimalFormatSymbols(ImaContext.getLocale()).getDecimalSeparator();
        if(decimalSeparator != '.') {
            tempVal = tempVal.replace('.', 'q');
            tempVal = tempVal.replace(',', '.');
        } 
        
        if(decimalSeparator == '.') {
            tempVal = tempVal.replace(',', 'q');
        }
        
        // Double also accepts suffixes such as "2d" or "2f", so these letters are turned into 'q'
        // to make such text fail.
        tempVal = tempVal.replace('d', 'q');       
        tempVal = tempVal.replace('D', 'q');
        tempVal = tempVal.replace('f', 'q');
        tempVal = tempVal.replace('F', 'q');
        
        try {
            // The Double is built only so that a NumberFormatException refuses the text with a
            // beep.
            Double temp = new Double(tempVal);
            temp = null;
            // Out-of-range text is dropped without a beep: with range 0 to 100, typing 1, 5, 0
            // keeps "15" and refuses "150".
            if(format.parse(proposedResult).doubleValue() >= minimum &&
                    format.parse(proposedResult).doubleValue() <= maximum)
                super.insertString(offset, str, a);
        } catch (NumberFormatException e) {
            java.awt.Toolkit.getDefaultToolkit().beep();
        } catch (ParseException e) {
            java.awt.Toolkit.getDefaultToolkit().beep();
        }
    }
    
    public void remove(int offset, int length)
            throws BadLocationException {
        String currentText = getText(0, getLength());
        String beforeOffset = currentText.substring(0, offset);
        String afterOffset = currentText.substring(length + offset,
                currentText.length());
        String proposedResult = beforeOffset + afterOffset;
        
        // Empty text is allowed so the field can be cleared, and the minimum and maximum are not
        // checked here.
        try {
            if (proposedResult.length() != 0)
                format.parseObject(proposedResult);
            super.remove(offset, length);
        } catch (ParseException e) {
            java.awt.Toolkit.getDefaultToolkit().beep();
        }
    }
    
    private NumberFormat format;
    private double maximum = 100.0, minimum = 0.0;
    
}
