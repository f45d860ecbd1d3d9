/*
 * Highlights the icon table's scroll pane while the table has keyboard focus. Gaining focus swaps
 * in a one-pixel black line border, and losing focus restores the border the scroll pane had when
 * this listener was built.
 */
package com.pelvaro.ima.Ext.Widgets.iconchooser;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

class FocusBorderListener implements FocusListener {
    private Border originalBorder;
    private final IconChooserPanel panel;

    FocusBorderListener(IconChooserPanel panel) {
        this.panel = panel;
        // The border is captured once, at construction, so the scroll pane must exist before this
        // listener; a border set on it afterwards would be replaced on the next focus loss.
        originalBorder = IconChooserPanel.getScrollPane(this.panel).getBorder();
    }

    public void focusLost(FocusEvent e) {
        IconChooserPanel.getScrollPane(panel).setBorder(originalBorder);
        IconChooserPanel.getScrollPane(panel).repaint();
    }

    public void focusGained(FocusEvent e) {
        IconChooserPanel.getScrollPane(panel).setBorder(BorderFactory.createLineBorder(Color.black, 1));
        IconChooserPanel.getScrollPane(panel).repaint();
    }
}
