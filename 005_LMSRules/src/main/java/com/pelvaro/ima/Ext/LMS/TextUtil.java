package com.pelvaro.ima.Ext.LMS;

/**
 * Fills the placeholders of a message one at a time.
 */
public class TextUtil
{
	/** The text with its first mark replaced by the value; text without the mark is returned as it is. */
	public static String replace(String text, char mark, String value)
	{
		int index = text.indexOf(mark);
		if (index < 0)
			return text;
		return text.substring(0, index) + value + text.substring(index + 1);
	}
}
