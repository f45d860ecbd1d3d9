/*
 * Read-only, borderless text field styled like a label, with the label accessible role. Its
 * accessible name is the prefix, a space and the current text, and setText and setAccessiblePrefix
 * rebuild it.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Cursor;

import javax.accessibility.AccessibleContext;
import javax.swing.JLabel;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Extends JTextField for use as a label component
 */
public class LabelTextField extends JTextField
{
    /**
     * Shared by all instances and only read for the look and feel's label background.
     */
    private static JLabel sharedLabel = new JLabel();
    protected String accessiblePrefix = "";

    public LabelTextField()
    {
        super();
        initLabel();
    }

    public LabelTextField( String text )
    {
        super( text );
        initLabel();
        // JTextField's constructor calls the overridden setText before this class's field
        // initialisers run, so the name is rebuilt here; with the empty prefix, text "Host" gives
        // " Host".
        setAccessiblePrefix( accessiblePrefix );
    }

    private void initLabel()
    {
        setEditable( false );
        // Workaround to get the JLabel background color
        // with any L&F
        setBackground( sharedLabel.getBackground() );
        setBorder( null );
        setCursor( new Cursor( Cursor.TEXT_CURSOR ) );

        // the label takes keyboard focus only when the setting asks for it
        setFocusable( ImaContext.getProfile().getBoolean( "labelsGetFocus", false ) );
    }

    public void setText( String text )
    {
        super.setText( text );
        // Keeps the start of long text in view rather than its end.
        setCaretPosition( 0 );
        this.getAccessibleContext().setAccessibleName( accessiblePrefix + " " + text );
    }

    public String getAccessiblePrefix()
    {
        return accessiblePrefix;
    }

    public void setAccessiblePrefix( String prefix )
    {
        accessiblePrefix = prefix;
        this.getAccessibleContext().setAccessibleName( this.accessiblePrefix + " " + this.getText() );
    }

    public AccessibleContext getAccessibleContext()
    {
        if( accessibleContext == null )
        {
            accessibleContext = new LabelAccessibleContext( this );
        }
        return accessibleContext;
    }

    public String toString()
    {
        return "IMASmartLabel";
    }
}
