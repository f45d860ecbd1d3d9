/*
 * Border for a LabelTextArea that draws a dashed rectangle only while that text area has focus,
 * yet always reserves two pixels on each side.
 */
package com.pelvaro.ima.Ext.Widgets.labeltext;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicGraphicsUtils;

class FocusDashedBorder implements Border {
    private final LabelTextArea labelTextArea;

    FocusDashedBorder(LabelTextArea labelTextArea) {
        this.labelTextArea = labelTextArea;
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(2, 2, 2, 2); // two pixels on every side
    }

    public boolean isBorderOpaque() {
        // Nothing is painted when unfocused, so the parent shows through.
        return false;
    }

    public void paintBorder(Component c, Graphics g,
                            int x, int y, int width, int height) {
        if (labelTextArea.hasFocus()) {
            BasicGraphicsUtils.drawDashedRect(g, x, y, width, height);
        }
    }
}
