package com.pelvaro.ima.Ext.Widgets.numeric;

import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;

import java.awt.SystemColor;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * A text field with a custom editor for formatted integers.
 */

public class IntegerField extends ThemedTextField
{
    protected NumberFormat format;
    protected IntegerDocument document;

/**
 * Ctor
 *
 * specify the NumberFormat to use for parsing the values.  A handle to the
 * format is kept so that it can be used as needed.
 */

    public IntegerField(int value, int maxDigits, NumberFormat format)
    {
        this(value, maxDigits, format, 0, Integer.MAX_VALUE);
    }

/**
 * Ctor
 *
 * Specify the min, max values in addition to the number format.
 */

    public IntegerField(int value, int maxDigits, NumberFormat format, 
			int min, int max)
    {
        // use the constructor that takes a number of columns
        super(maxDigits);
        // set up our (derived) document
        document = new IntegerDocument(format);
	document.setMinimum(min);
	document.setMaximum(max);
        // The document is installed before setValue, so the initial text already passes the
        // document's range check.
        setDocument(document);
        // capture our format
        this.format = format;
        // set up the initial value
        setValue(value);
    }

/**
 * Specify the valid range of values for this field.
 */


    public void setRange(int min, int max)
    {
	// Only later edits are checked against the new range; the current text is not rechecked.
	document.setMinimum(min);
	document.setMaximum(max);
    }

/**
 * Get the integer value that this widget currently displays.
 */

    public int getValue()
    {
        int value = 0;
        String content = getText();
        // Empty text reads as the document minimum, not 0.
        if (content == null || content.length() == 0) {
            value = document.getMinimum();
        } else {
            // Text the format cannot parse leaves value at 0, not the minimum.
            try {
                Number n = format.parse(content);
                value = n.intValue();
            } catch (ParseException e){ }            

        }
        return value;
    }
    
    public void applyEnabled(boolean e)
    {
        // Swing paints the background only for opaque components, so the colours below need this.
        setOpaque(true);
        super.setEnabled(e);
        setEditable(e);
        if (!e) {
            setBackground(SystemColor.control);
        } else {
            setBackground(SystemColor.window);
        }
    }
    
/**
 * Set the value that this widget should display.
 */

    public void setValue(int value)
    {
        setText(format.format(value));
    }

/**
 * Override setText to maintain numerical invariants
 */

	public void setText(String text)
	{
		// Text the field's format accepts in full, such as grouped text, becomes plain digits, the
		// only form the document takes. Other non-empty text that Integer.parseInt rejects is
		// replaced by the minimum in the field's format; empty text passes through.
		if (text.length() != 0) {
			try {
				Integer.parseInt(text);
			} catch (NumberFormatException numbe) {
				ParsePosition pos = new ParsePosition(0);
				Number n = format.parse(text, pos);
				if (pos.getIndex() != text.length()) {
					text = format.format(document.getMinimum());
				} else {
					text = Integer.toString(n.intValue());
				}
			}
		}
		super.setText(text);
	}

	public String toString()
	{
		return "IntegerField: ";
	}

}
