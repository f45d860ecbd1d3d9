/*
 * Text field that, after each paint, checks a flag kept by its PackageGroupProperties owner; when
 * the flag is set, it clears the flag and requests keyboard focus.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Graphics;

import javax.swing.JTextField;

class FocusRequestingTextField extends JTextField
{
    private final PackageGroupProperties owner;

    FocusRequestingTextField( PackageGroupProperties owner )
    {
        super();
        this.owner = owner;
    }

    public void paint( Graphics g )
    {
        super.paint( g );

        if( PackageGroupProperties.isDialogShown( owner ) )
        {
            if( DebugLog.traceEnabled )
                DebugLog.trace( "m_requestGroupFocus = " + PackageGroupProperties.isDialogShown( owner ) );
            // Clearing the flag first gives one focus request per raised flag, not one per
            // repaint.
            PackageGroupProperties.setDialogShown( owner, false );
            super.requestFocus();
        }
    }
}
