package com.pelvaro.ima.Ext.Widgets.numeric;

import java.text.Format;
import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Limited document model which ensures that all insertions are (potentially)
 * valid numbers.
 */

public class LongDocument extends PlainDocument
{
    private Format format;
    private long maximum = Long.MAX_VALUE, minimum = 0;

    public LongDocument(long min, long max, Format fmt)
    {
	this(fmt);
	setMinimum(min);
	setMaximum(max);
    }

    /**
     * Provide a mechanism for limiting the range of integers that can be
     * entered in a number field.  
     */

    public void setMinimum(long value)
    {
	// Nothing checks minimum <= maximum; if minimum is larger, every insertion is refused.
	minimum = value;
    }

    public long getMinimum()
    {
	return minimum;
    }

    public void setMaximum(long value)
    {
	maximum = value;
    }

    public long getMaximum()
    {
	return maximum;
    }

/**
 * Create a document that only accepts valid longs
 */

    public LongDocument(Format fmt)
    {
        super();
        format = fmt;
    }

/**
 * Allow customization of number validity.
 */

    public Format getFormat()
    {
        return format;
    }

/**
 * Override insertString to constrain entry to numbers
 */

    public void insertString(int xpos, String str, AttributeSet a)
    throws BadLocationException
    {
        // dump the current contents of the document into a local string
	String current = getText(0, getLength());
        // The text as it would be after the insert, e.g. "12" with "5" at 1 gives "152".
        String pre = current.substring(0, xpos);
        String post = current.substring(xpos, current.length());
	String final_value = pre + str + post;
	try {
	    // Every intermediate text must parse as a long and lie in minimum..maximum. Otherwise the
	    // insertion is silently dropped.
	    long attempt = Long.parseLong(final_value);
	    if ((attempt >= minimum) && (attempt <= maximum)) {
		super.insertString(xpos, str, a);
	    }
	} catch (NumberFormatException nfe) {
	    // leave the insertion string unchanged...
	}
    }

/**
 * Override remove to only allow removals that leave a parsable value
 */

    public void remove(int offs, int len)
    throws BadLocationException
    {
	String current = getText(0, getLength());
        String pre = current.substring(0, offs);
        String post = current.substring(offs+len, current.length());
	// Checked only with the format and not against the range; an empty result is always allowed.
	String final_value = pre + post;
	try {
	    if (final_value.length() != 0) {
		format.parseObject(final_value);
	    }
	    super.remove(offs, len);
	} catch (ParseException pe) {
	    // leave the removal alone
	}
    }

}
