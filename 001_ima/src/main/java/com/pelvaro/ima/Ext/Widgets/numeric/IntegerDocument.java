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

public class IntegerDocument extends PlainDocument
{
    private Format format;
    private int maximum = Integer.MAX_VALUE, minimum = 0;

    public IntegerDocument(int min, int max, Format fmt)
    {
	this(fmt);
	setMinimum(min);
	setMaximum(max);
    }

/**
 * Provide a mechanism for limiting the range of integers that can be entered
 * in a number field.  
 */

    public void setMinimum(int value)
    {
	// Nothing checks minimum <= maximum; if minimum is larger, every insertion is refused.
	minimum = value;
    }

    public int getMinimum()
    {
	return minimum;
    }

    public void setMaximum(int value)
    {
	maximum = value;
    }

    public int getMaximum()
    {
	return maximum;
    }

/**
 * Create a document that only accepts potentially valid characters for entry
 * of a number that is parsable by the supplied format object.
 */

    public IntegerDocument(Format fmt)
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
 * Override insertString to constrain entry to numbers and
 * stay in numeric range.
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
	    // Integer.parseInt refuses grouping, decimals and out-of-int values. Each intermediate
	    // text, not just the finished one, must lie in minimum..maximum. Otherwise the insertion
	    // is silently dropped.
	    int attempt = Integer.parseInt(final_value);
	    if ((attempt >= minimum) && (attempt <= maximum)) {
		super.insertString(xpos, str, a);
	    }
	} catch (NumberFormatException nfe) {
	    // leave the insertion string unchanged...
	}
    }

/**
 * Override remove to constrain deleting.
 */

    public void remove(int offs, int len)
    throws BadLocationException
    {
	String current = getText(0, getLength());
        String pre = current.substring(0, offs);
        String post = current.substring(offs+len, current.length());
	// Removal is checked only with the format and not against the range, so deleting "2" from
	// "255" leaves "55". An empty result is always allowed.
	String final_value = pre + post;
	try {
	    // it's OK to end up with the empty string
	    if (final_value.length() != 0) {
		format.parseObject(final_value);
	    }
	    super.remove(offs, len);
	} catch (ParseException pe) {
	    // leave the removal alone - no change to the doc
	}
    }

}
