/*
 * A PlainDocument that checks each insert and removal by building the text the edit would produce.
 * The edit is applied only when that text parses as an int from 1 to maxValue. If the result is
 * non-numeric, the edit is dropped with a beep; numeric values outside the range are dropped
 * silently. A removal may also leave the field empty. With the no-argument constructor maxValue
 * stays 0, and every insert is refused until setMaxValue is called.
 */
package com.pelvaro.ima.Ext.Widgets.input;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 *  A data model for <tt>IntegerField</tt> in which only
 * values greater than zero and at most maxValue are allowed.
 */
public class MaxValueDocument extends PlainDocument 
{
    private Toolkit toolkit = Toolkit.getDefaultToolkit();
    private int maxValue;
    
    public MaxValueDocument( int maxVal )
    {
        this();
        maxValue = maxVal;
    }
    
    public MaxValueDocument()
    {
        
    }
    
    public void setMaxValue( int v ) { maxValue = v; }
    
    public void insertString( int offs, String str, AttributeSet a ) throws
        BadLocationException 
    {
        if ( str == null )
            return;
        
        // The would-be text is the old text split at offs with str spliced in; for example, "12"
        // with "5" at offs 1 becomes "152".
        String oldString = getText( 0, getLength() );
        
        String newString = new StringBuffer()
            .append( oldString.substring( 0, offs ) )
            .append( str )
            .append( oldString.substring( offs ) )
            .toString();
        
        try 
        {
            // Zero, negative or over-max results are dropped without a beep; typing "0" into an
            // empty field gives "0", which fails the > 0 test.
            if ( ( Integer.parseInt( newString ) > 0 ) &&
                ( Integer.parseInt( newString ) <= maxValue ) ) 
            {
                super.insertString( offs, str, a );
            }
        }
        catch ( NumberFormatException e ) 
        {
            // An empty result, from inserting "" into an empty field, is refused without a beep.
            if ( newString.length() > 0 )
                toolkit.beep();
        }
    }
    
    public void remove( int offs, int len ) throws BadLocationException 
    {
        String allSoFar = getText( 0, getLength() );
        
        // Nothing to remove from an empty field
        if ( allSoFar.equals( "" ) )
            return;
        
        // The remaining text has the characters from offs to offs+len cut out; for example, "123"
        // with offs 1 and len 1 gives "13".
        String newString = new StringBuffer()
        .append( ( offs == 0 ) ? "" : allSoFar.substring( 0, offs ) )
        .append( allSoFar.substring( offs+len, allSoFar.length() ) )
        .toString();
        
        
        try 
        {
            // Emptying the field is always allowed, so the user can clear and retype. Otherwise
            // the remainder must stay in range: deleting the "1" from "10" leaves "0" and is
            // refused.
            if ( newString.equals( "" ) ||
                 ( ( Integer.parseInt( newString ) > 0 ) && 
                 ( Integer.parseInt( newString ) <= maxValue ) ) ) 
            {
                super.remove( offs, len );
            }
        }
        catch ( NumberFormatException e ) 
        {
            if ( newString.length() > 0 )
                toolkit.beep();
        }
    }
}
