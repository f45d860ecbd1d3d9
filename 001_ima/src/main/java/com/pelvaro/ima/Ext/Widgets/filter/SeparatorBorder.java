/*
 * Paints a one-pixel line down the left edge of the border's area and reserves 2 pixels on the
 * left and right, with no top or bottom inset.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Border that draws a gray vertical line along its left edge.
 */
class SeparatorBorder implements Border {


    public void paintBorder(Component c, Graphics g, int x, int y,
        int width, int height) {

        Color oldColor = g.getColor();

        // Translating makes x 0 the left edge of the border's area; the translation and colour are
        // undone afterwards so the Graphics is left as it was for later painting.
        g.translate(x,y);

        g.setColor(Color.gray);
        g.drawLine(0, 0, 0, height);

        g.translate(-x, -y);
        g.setColor(oldColor);
    }

    public Insets getBorderInsets(Component a)  {
        return new Insets(0,2,0,2);
    }

    /**
     * Only the line is painted, so the rest of the inset area must show whatever lies beneath.
     */
    public boolean isBorderOpaque() { return false; }
}
