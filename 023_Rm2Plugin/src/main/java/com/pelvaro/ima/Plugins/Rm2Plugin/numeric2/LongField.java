/*
 * Text field for a long value whose document rejects text outside the given range; the value is
 * written as plain digits and read back through the NumberFormat.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.numeric2;

import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;

import java.text.NumberFormat;

public class LongField extends ThemedTextField
{
	protected NumberFormat format;
	protected BoundedLongDocument document;

	public LongField(long v, NumberFormat format, long min, long max) {
		super ();
		document = new BoundedLongDocument(format);
		document.setMinimum(min);
		document.setMaximum(max);
		setDocument(document);
		this.format = format;
		setValue(v);
	}

	public LongField(long v, NumberFormat format) {
		this(v,format,Long.MIN_VALUE,Long.MAX_VALUE);
	}

	public long getValue() {
		long retVal = 0L;
		try {
			// Text the format cannot parse, such as an empty field, gives 0.
			retVal = format.parse(getText()).longValue();
		} catch (java.text.ParseException e) {
			// unparsable text yields 0
		}
		return retVal;
	}

	public void setValue(long value) {
		// The document still checks this text, so a value outside min..max leaves the field empty.
		setText(value+"");
	}
}
