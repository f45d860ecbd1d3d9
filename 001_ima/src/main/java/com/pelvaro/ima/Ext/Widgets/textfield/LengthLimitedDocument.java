/*
 * Plain document that caps its length at maxLength. A multi-character insert, such as a paste, has
 * newlines and tabs turned into spaces and is cut to fit the remaining room. A single character
 * that does not fit is dropped, and a null string inserts nothing.
 */
package com.pelvaro.ima.Ext.Widgets.textfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LengthLimitedDocument extends PlainDocument {

    int maxLength;

    public LengthLimitedDocument(final int maxLength) {
        this.maxLength = maxLength;
    }

    public void insertString(final int offs, String str, final AttributeSet a) throws BadLocationException {
        if (str != null) {
            // A single typed newline or tab is kept as it is; only longer strings are rewritten.
            if (str.length() > 1) {
                str = replaceWhitespace(str);
            }

            if (getLength() + str.length() <= maxLength) {
                super.insertString(offs, str, a);
            } else if (str.length() > 1) {
                final int freeSpace = maxLength - getLength();
                if (freeSpace > 0) {
                    super.insertString(offs, str.substring(0, freeSpace), a);
                }
            }
        }
    }

    private String replaceWhitespace(final String str) {
        final StringBuffer result = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '\n' || c == '\t') {
                c = ' ';
            }
            result.append(c);
        }
        return result.toString();
    }

}
