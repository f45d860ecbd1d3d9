package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/*
 * UpperLetterDocument
 *
 * A plain text document which accepts only letters and converts them to
 * upper case.  The maximum number of characters is passed on construction.
 */
class UpperLetterDocument extends com.pelvaro.ima.Ext.Widgets.textfield.LengthLimitedDocument
{
	//
	// Instance Members
	//
	private final FeesDefaultPanel owner;
	
	//
	// Constructor
	//
	public UpperLetterDocument(FeesDefaultPanel panel, int maxChars)
	{
		super(maxChars);
		owner = panel;
	}

	//
	// Override to upper-case the characters input before inserting
	//
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
	{
		// A null insert is ignored.
		if(str == null)
			return;

		// Strip everything but letters
		char[] source = str.toCharArray();
		char[] result = new char[source.length];
		int j = 0;
		// Keeps only letters, upper-cased and packed to the front of result, so "us-d1" becomes
		// "USD". An all-rejected string still reaches the superclass as empty text.
		for(int i = 0; i < result.length; i++)
		{
			if((Character.isLetter(source[i])))
				result[j++] = Character.toUpperCase(source[i]);
		}

		// Insert as string
		super.insertString(offset, new String(result, 0, j), attr);            
	}
}
