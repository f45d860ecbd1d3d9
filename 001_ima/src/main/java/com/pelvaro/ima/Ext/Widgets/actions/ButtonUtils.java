package com.pelvaro.ima.Ext.Widgets.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

//-------------------------------------------------------------------
// A utility class for helper methods useful for ActionButtons and
// ActionToggleButtons.
//
//-------------------------------------------------------------------
public class ButtonUtils
{
    /**
    * Reusable methods for several similar button classes. Adds a 2 pixel empty border
    * around the button.
    */
    public static void addBorderPadding(AbstractButton button){
        //-------------------------------------------------------------------
        // create a new border for this button
        // when the button has a compound border, its inside border is
        // replaced by a 2 pixel empty border
        //-------------------------------------------------------------------
        Border ll_border = button.getBorder();
        // Only a CompoundBorder is padded; any other border, or null, is left as is. A second call
        // gives the same result, since the inside is replaced rather than nested.
        if (ll_border instanceof CompoundBorder){
            ll_border = ((CompoundBorder)ll_border).getOutsideBorder();
            ll_border = new CompoundBorder( ll_border, BorderFactory.createEmptyBorder(2, 2, 2, 2));
            button.setBorder(ll_border);
        }
    }

    /**
    * Setup the flat button
    */
    public static void setupFlatButton(AbstractButton button){
        //-------------------------------------------------------------------
        //  by default, turn off painting of button borders. Buttons will
        //  only paint a border while the mouse is over them.
        //-------------------------------------------------------------------
        button.setBorderPainted(false);
        button.setFocusPainted(false);
        // Border painting starts off and this listener turns it on while hovered. Calling
        // setupFlatButton twice adds a second listener.
        button.addMouseListener(new HoverBorderListener(button));
    }


    /**
    * Apply the mnemonic and index to the button.
    */
    public static void applyMnemonic(BaseAction action, AbstractButton button)
    {
        // apply the mnemonic if one is present
        if ( action.getMnemonicKey() >= 0 )
        {
            // A negative mnemonic means none.
            button.setMnemonic(action.getMnemonicKey());
        }

        // apply the mnemonic index if one is present
        final int hotKeyIndex = action.getMnemonicIndex();

        // This runs after setMnemonic because Swing resets the displayed index when the mnemonic
        // changes. An index outside the current text makes Swing throw IllegalArgumentException.
        if ( hotKeyIndex >= 0 )
        {
            // log the text and index when Swing rejects the index
            try
            {
                button.setDisplayedMnemonicIndex(hotKeyIndex);
            }
            catch ( IllegalArgumentException exc )
            {
                // The failure is only printed; the button keeps the index Swing chose and
                // construction goes on.
                System.out.println("=== String(" +
                                   button.getText() + "); HotKey index(" + hotKeyIndex + ")");

                exc.printStackTrace();
            }
        }
    }

}
