/*
 * Limits a text document to text that parses as a long between a minimum and a maximum, and
 * silently drops any edit that fails. Insertions build the proposed text and check it with
 * Long.parseLong and the range. Removals are checked only by the stored Format.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.numeric2;

import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class BoundedLongDocument extends PlainDocument {
	private java.text.Format format;
	private long maximum = Long.MAX_VALUE;
	private long minimum = Long.MIN_VALUE;

	public BoundedLongDocument(long min, long max, java.text.Format fmt) {
		this(fmt);
		setMinimum(min);
		setMaximum(max);
	}

	public void setMinimum(long min) {
		minimum = min;
	}

	public void setMaximum(long max) {
		maximum = max;
	}

	public BoundedLongDocument(java.text.Format fmt) {
		super();
		format = fmt;
	}

	/**
	* Returns the format used to check text left after a removal.
	*/
	public java.text.Format getFormat() {
		return format;
	}

	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		String currentText = getText(0,getLength());
		String beforeOffset = currentText.substring(0,offset);
		String afterOffset = currentText.substring(offset,currentText.length());
		String proposedResult = beforeOffset + str + afterOffset;
		try {
			// With range 0..100 and text "5", inserting "0" gives "50" and is kept, while "00"
			// gives "500" and is dropped; a lone "-" fails to parse, so negative numbers can't be
			// typed from empty text.
			long retVal = Long.parseLong(proposedResult);
			if(retVal >= minimum && retVal <= maximum) {
				super.insertString(offset, str, a);
			}
		} catch (NumberFormatException e) {
			// don't insert
		}
	}

	public void remove(int offs, int len)
	throws BadLocationException {
		String currentText = getText(0,getLength());
		String beforeOffset = currentText.substring(0,offs);
		String afterOffset = currentText.substring(len+offs,currentText.length());
		String proposedResult = beforeOffset + afterOffset;
		try {
			// An empty result skips the parse, so the field can always be cleared.
			if (proposedResult.length() != 0)
				format.parseObject(proposedResult);
			super.remove(offs, len);
		} catch (ParseException e) {
		}
	}
}
