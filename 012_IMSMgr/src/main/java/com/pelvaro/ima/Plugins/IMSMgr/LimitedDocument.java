/*
 * Plain document capped at 256 characters: an insertion that would pass the cap is refused whole
 * with a beep rather than truncated.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class LimitedDocument extends PlainDocument
{
    private final ConfigurationPanel owner;

    LimitedDocument( ConfigurationPanel owner )
    {
        super();
        this.owner = owner;
    }

    public void insertString( int offset,
                              String str,
                              AttributeSet attrSet )
        throws BadLocationException
    {
        // Example: 250 characters plus a 7-character paste is 257, so nothing is inserted.
        if( getLength() + str.length() <= 256 )
        {
            super.insertString( offset, str, attrSet );
        }
        else
        {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
