package com.pelvaro.ima.Ext.Widgets.numeric;

import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;

import java.awt.SystemColor;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * A text field with a custom editor for formatted long values.
 */

public class LongField extends ThemedTextField
{
    protected NumberFormat format;
    protected LongDocument document;

/**
 * Specify the format in addition to initial value and acceptable digits
 * Minimum default 0, maximum default MAX_VALUE.
 */

    public LongField(long value, int maxDigits, NumberFormat format)
    {
        this(value, maxDigits, format, 0, Long.MAX_VALUE);
    }

/**
 * Ctor
 * Specify min, max in addition to initial value, acceptable digits and format.
 */

    public LongField(long value, int maxDigits, NumberFormat format, 
			long min, long max)
    {
        // use the constructor that takes a number of columns
        super(maxDigits);
        // set up our (derived) document
        document = new LongDocument(format);
	// The document is installed before setValue, so the initial text already passes the document's
	// range check.
	document.setMinimum(min);
	document.setMaximum(max);
        setDocument(document);
        // capture our format
        this.format = format;
        // set up the initial value
        setValue(value);
    }

/**
 * Set new bounds.
 */

    public void setRange(long min, long max)
    {
	// Only later edits are checked against the new range; the current text is not rechecked.
	document.setMinimum(min);
	document.setMaximum(max);
    }

/**
 * Get the long value that this widget currently displays.
 */

    public long getValue()
    {
        long value = 0;
        String content = getText();
        // Empty text reads as the document minimum, not 0.
        if (content == null || content.length() == 0) {
            value = document.getMinimum();
        } else {
            // Text the format cannot parse leaves value at 0, not the minimum.
            try {
                Number n = format.parse(content);
                value = n.longValue();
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

    public void setValue(long value)
    {
        // Long.toString output always passes the parseLong check in setText, so the minimum
        // substitution never applies here.
        setText(Long.toString(value));
    }

/**
 * Override setText to maintain numerical invariants
 */

	public void setText(String text)
	{
		// Non-empty text that Long.parseLong rejects is replaced by the minimum in the field's
		// format.
		if (text.length() != 0) {
			try {
				Long.parseLong(text);
			} catch (NumberFormatException numbe) {
				text = format.format(document.getMinimum());
			}
		}
		super.setText(text);
	}

	public String toString()
	{
		return "LongField: ";
	}

}
