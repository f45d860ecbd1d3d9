/*
 * Label that paints its own highlight box behind its text, with colours chosen from the selected
 * and focused flags that callers set before painting. The box is sized from getPreferredSize,
 * which adjusts the inherited label size, and the inherited paint then draws the label's text over
 * it.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

public class HighlightLabel extends JLabel {

    boolean selected;
    boolean focused;

    private final NodeRenderer owner;

    public HighlightLabel( NodeRenderer owner ) {
        super();
        this.owner = owner;
    } // HighlightLabel()

    public void setBackground( Color c ) {
        // Colours of type ColorUIResource are replaced by null, so only colours passed as plain
        // Color objects become this label's background.
        if ( c instanceof ColorUIResource ) {
            c = null;
        }
        super.setBackground( c );
    } // setBackground()

    public void paint( Graphics g ) {
        String str;

        if ( ( str = getText() ) != null ) {
            // A null or empty text gets no box at all, and the focus outline is drawn only inside
            // this branch too.
            if ( 0 < str.length() ) {
                if ( selected ) {
                    if ( focused ) {
                        g.setColor( UIManager.getColor( "Tree.selectionBackground" ) );
                    } else {
                        g.setColor( AdminMgr.INACTIVE_CAPTION_BORDER_COLOR );
                    }
                } else {
                    g.setColor( UIManager.getColor( "Tree.textBackground" ) );
                }

                Dimension d = getPreferredSize();
                // fillRect covers width-1 by height-1 pixels while drawRect below spans the full
                // width by height, so the outline frames the fill.
                g.fillRect( 0, 0, d.width - 1, d.height - 1 );
                if ( focused ) {
                    g.setColor( UIManager.getColor( "Tree.selectionBorderColor" ) );
                    g.drawRect( 0, 0, d.width - 1, d.height - 1 );
                }
            } // if the item is not null and not empty
        } // if the item is not null
        super.paint( g );

    } // paint()


    public Dimension getPreferredSize() {
        Dimension retDimension = super.getPreferredSize();

        if ( retDimension != null ) {
            // For example, a label whose inherited size is 40 by 18 reports 43 by 14, and paint
            // draws its box at that size.
            retDimension = new Dimension( retDimension.width + 3, retDimension.height - 4 );
        }
        return retDimension;

    } // getPreferredSize()


    public void setSelected( boolean isSelected ) {
        this.selected = isSelected;
    }


    public void setFocused( boolean isFocused ) {
        this.focused = isFocused;
    }


} // HighlightLabel() class
