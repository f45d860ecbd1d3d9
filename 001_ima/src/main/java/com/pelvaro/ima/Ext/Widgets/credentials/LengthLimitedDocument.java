/*
 * Plain text document that refuses, with a beep, any insertion that would make the text longer
 * than maxLength; null strings are ignored.
 */
package com.pelvaro.ima.Ext.Widgets.credentials;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LengthLimitedDocument extends PlainDocument {
    public LengthLimitedDocument(int maxLength) {
        this.maxLength = maxLength;
    }
    
    public void insertString(int offset, String str, AttributeSet a)
    throws BadLocationException {
        if(str == null)
            return;
        
        String currentText = getText(0, getLength());
        String beforeOffset = currentText.substring(0, offset);
        String afterOffset = currentText.substring(offset);
        String proposedResult = beforeOffset + str + afterOffset;
        
        // The whole insert is refused rather than cut: pasting 10 characters into 255 of 260 would
        // give 265, so nothing is inserted.
        if(proposedResult.length() > maxLength)
            java.awt.Toolkit.getDefaultToolkit().beep();
        else
            super.insertString(offset, str, a);
    }
    
    protected int maxLength;
    
}
