package com.pelvaro.ima.Plugins.ViewMgr.toolbar;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.JPanel;

/**
 * A vertical line separator for the toolbar.
 */
class SeparatorPanel extends JPanel {

    private final CommandToolBar toolBar;

    public SeparatorPanel(final CommandToolBar toolBar) {
    	this.toolBar = toolBar;
        setOpaque(true);
        // A fixed width of 2 fits the two one-pixel lines. The height of 24 sets the height of any
        // row that holds only separators.
        setMinimumSize(new Dimension(2, 24));
        setMaximumSize(new Dimension(2, 24));
        setPreferredSize(new Dimension(2, 24));
    }

    /**
     * Paints the separator as a two-tone vertical line.
     * 
     * @param g
     *            the graphics context
     */
    public void paint(final Graphics g) {
        super.paint(g);

        // Show the separator
        g.setColor(SystemColor.menu.darker());
        // The lines span from y 3 to the toolbar's height minus 8, not the panel's 24. The
        // graphics clip limits drawing to the panel's bounds.
        g.drawLine(0, 3, 0, toolBar.getHeight() - 8);
        g.setColor(SystemColor.menu.brighter());
        g.drawLine(1, 3, 1, toolBar.getHeight() - 8);
    }

    /**
     * Returns a fixed name for this separator.
     * 
     * @return the separator name
     */
    public String toString() {
        return "Seperator";
    }
}
