/*
 * A right-aligned text field that reads and writes its whole text as one integer, through a
 * DecimalFormat with grouping off and integer-only parsing. A caller-supplied PlainDocument does
 * the input filtering; otherwise createDefaultModel supplies a RangeDocument. getValue parses the
 * text on each call, so the field keeps no separate numeric state.
 */
package com.pelvaro.ima.Ext.Widgets.input;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * IntegerField.  JTextField for entering integers
 */
public class IntegerField extends JTextField {
    private Toolkit toolkit; 
    private DecimalFormat integerFormatter; 
    private int columns;
    
    public IntegerField( int value, int columns, PlainDocument doc ) 
    {
	    super( doc, "", columns );
        this.columns = columns;
        // init must run before setValue, because setValue uses integerFormatter.
        init();
        setHorizontalAlignment( SwingConstants.RIGHT );
        setValue( value );
    }
    
    private void init() 
    {
        toolkit = Toolkit.getDefaultToolkit();
        integerFormatter = new DecimalFormat();
        // With grouping off, 12000 is written without separators; "12,000" would fail the
        // document's Integer.parseInt check and be refused.
        integerFormatter.setGroupingUsed( false );
        // Parsing stops at a decimal point, so text "12.7" reads as 12.
        integerFormatter.setParseIntegerOnly( true );
    }

    public IntegerField( int columns, PlainDocument doc ) 
    {
	    super( doc, "", columns );
        this.columns = columns;
        init();
        setHorizontalAlignment( SwingConstants.RIGHT );
    }

    public IntegerField( int value, int columns ) 
    {
	    super( columns );
        this.columns = columns;
        init();
	    setValue( value );
        setHorizontalAlignment( SwingConstants.RIGHT );
    }

    /** 
     * By default, contents of field will be restricted to 
     * 0 <= value <= maxInt
     */
    protected Document createDefaultModel() 
    {
        return new RangeDocument();
    }

    public int getValue() 
    {
	    int retVal = 0;
	    try 
        {
	        // Empty text gives 0 without a beep; unparseable text beeps and also gives 0.
	        if ( getText().length() > 0 )
		        retVal = integerFormatter.parse( getText() ).intValue();
	    } 
        catch( ParseException e ) 
        {
	        toolkit.beep();
	    }
	    return retVal;
    }

    public void setValue( int value ) 
    {
	    setText( integerFormatter.format( value ) );
    }
}
