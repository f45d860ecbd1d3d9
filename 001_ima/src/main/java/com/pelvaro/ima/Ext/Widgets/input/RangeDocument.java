/*
 * A PlainDocument that accepts an insert or removal only when the resulting text parses with
 * Integer.parseInt to a value from minValue to maxValue inclusive. The bounds default to 0 and
 * Integer.MAX_VALUE. Unlike MaxValueDocument, zero is accepted when minValue is 0, and a removal
 * that empties the field is always allowed. Rejected edits that leave non-numeric text beep, while
 * numeric but out-of-range ones are dropped silently.
 */
package com.pelvaro.ima.Ext.Widgets.input;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document model that allows only integers.  Both a maximum and minimum 
 * value can be set.
 */
public class RangeDocument extends PlainDocument 
{
    private Toolkit toolkit;
    private int maxValue = Integer.MAX_VALUE;
    private int minValue = 0;

    public RangeDocument() {
        toolkit = Toolkit.getDefaultToolkit();
    }

    public RangeDocument( int maxValue ) 
    {
        this();
        setMaxValue( maxValue );
    }
    
    public RangeDocument( int minValue, int maxValue )
    {
        this();
        setMinValue( minValue );
        setMaxValue( maxValue );
    }

    /**
     * Neither setter checks that min <= max; if newMin is above maxValue, no non-empty text can
     * pass.
     */
    public void setMinValue( int newMin ) 
    {
        minValue = newMin;
    }

    public void setMaxValue( int newMax ) 
    {
        maxValue = newMax;
    }

    /**
     * A "." never enters the text either way, because parseInt rejects it. This flag only decides
     * whether a lone typed "." is dropped silently or with a beep.
     */
    private boolean rejectDecimal = false;

    public void setRejectDecimal( boolean v ) 
    {
        rejectDecimal = v;
    }

    public void insertString( int offs, String str, AttributeSet a ) 
        throws BadLocationException 
    {
        if ( str == null ) 
        {
            return;
        }

        if ( rejectDecimal && str.equals( "." ) )
            return;

        String oldString = getText( 0, getLength() );
        // The would-be text is the old text split at offs with str inserted; for example, "4" with
        // "2" at offs 0 becomes "24".
        String newString = new StringBuffer()
               .append( oldString.substring( 0, offs ) )
               .append( str )
               .append( oldString.substring( offs ) ).toString();
            try 
            {
                // Each partial entry must itself be in range. With minValue 10, typing "2" into an
                // empty field gives "2", which is refused, so the first digit typed cannot start a
                // number below the minimum.
                if ( ( Integer.parseInt( newString ) >= minValue ) &&
                     ( Integer.parseInt( newString ) <= maxValue ) ) 
                {
                super.insertString( offs, str, a );
                }
            } catch ( NumberFormatException exc ) 
            {
                if ( newString.length() > 0 )
                    toolkit.beep();
            }        
    }
    
    public void remove( int offs, int len ) throws BadLocationException
    {
        String allSoFar = getText( 0, getLength() );
    
        // nothing to remove from an empty field
        if ( allSoFar.equals( "" ) )
            return;
        
        // The remaining text has the characters from offs to offs+len cut out; for example, "150"
        // with offs 1 and len 1 gives "10".
        String newString = new StringBuffer()
           .append( ( offs == 0 ) ? "" : allSoFar.substring( 0, offs ) )
           .append( allSoFar.substring( offs+len, allSoFar.length() ) )
           .toString();


        try 
        {
            // An empty result is allowed so the user can clear the field; otherwise the remainder
            // must still be within both bounds.
            if ( newString.equals( "" ) || 
                 ( ( Integer.parseInt( newString ) >= minValue ) &&
                   ( Integer.parseInt( newString ) <= maxValue ) ) ) 
            {
                super.remove( offs, len );
            }
        }
        catch ( NumberFormatException exc ) 
        {
            if ( newString.length() > 0 )
                toolkit.beep();
        }
    }
}
