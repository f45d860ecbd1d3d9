package com.pelvaro.ima.Plugins.ViewMgr.toolbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.SwingUtilities;

class WrappingFlowLayout extends FlowLayout {

    /**
     * True while a ToolbarResizer is queued and not yet run.
     */
    boolean layoutPending;

    int contentHeight;

    private final CommandToolBar toolBar;

    public WrappingFlowLayout(final CommandToolBar toolBar) {
        super(FlowLayout.LEFT, 0, 0);
        this.toolBar = toolBar;
        layoutPending = false;
        contentHeight = 0;
    }

    /**
     * Lays out the components in rows, wrapping before a separator section
     * that does not fit into the remaining width, then schedules a resize
     * of the container to the height of its content.
     */
    public void layoutContainer(final Container target) {

        synchronized (target.getTreeLock()) {
            int hgap = getHgap();
            int vgap = getVgap();
            Insets insets = target.getInsets();

            // width of parent container minus space for borders on left & right minus 2 blank hgaps
            int maxwidth = target.getWidth() - (insets.left + insets.right + hgap * 2);
            int nmembers = target.getComponentCount();
            int x = 0, y = insets.top + vgap;
            int rowh = 0, start = 0;
            contentHeight = 0;
            boolean wrapSeparator = false;
            boolean wrapPending = false;

            for (int i = 0; i < nmembers; i++) {
                Component m = target.getComponent(i);
                if (m.isVisible()) {

                    Dimension d = m.getPreferredSize();
                    m.setSize(d.width, d.height);

                    if (m instanceof SeparatorPanel) { // if this component is a separator panel

                        int sepwidth = d.width;

                        // Adds the widths of the following components up to and including the next
                        // separator. For a separator of 2, buttons of 24 and 24, then a separator
                        // of 2, sepwidth is 52.
                        for (int j = i + 1; j < nmembers; j++) {
                            Component m2 = target.getComponent(j);
                            if (!m2.isVisible()) {
                                continue;
                            }
                            Dimension d2 = m2.getPreferredSize();
                            sepwidth = sepwidth + d2.width;
                            if (m2 instanceof SeparatorPanel) { // compute min required width
                                break; // for current separator section
                            }
                        }

                        if ((x + sepwidth) > maxwidth) { // the separator section does not fit into the row
                            wrapSeparator = true;
                        } else {
                            wrapSeparator = false;
                        }
                    }

                    // An empty row (x == 0) always takes the component, even one wider than
                    // maxwidth. A pending separator wrap forces a new row.
                    if (!wrapPending && ((x == 0) || ((x + d.width) <= maxwidth))) {
                        if (x > 0) {
                            x += hgap; // add hgap if x > left border width
                        }
                        x += d.width; // add width of component to total row width
                        rowh = Math.max(rowh, d.height); // maximum height of components in this row
                    } else {
                        wrapSeparator = false;
                        layoutRow(target, insets.left + hgap, y, maxwidth - x, rowh, start, i);
                        x = d.width; // 0 + width of current component
                        y += vgap + rowh; // move down by the height of the finished row
                        rowh = d.height; // height of this row = height of a single component
                        start = i;
                    }

                    // a separator section that does not fit wraps starting with the next component
                    wrapPending = wrapSeparator;
                    wrapSeparator = false;
                }
            }

            // Places the last row. With no components nothing is placed and contentHeight stays 0.
            layoutRow(target, insets.left + hgap, y, maxwidth - x, rowh, start, nmembers);

            // At most one resize is queued until it runs.
            if (!layoutPending) {
                layoutPending = true;
                // Deferred to a later event, so the size change and the layout it triggers happen
                // outside this pass and its tree lock.
                SwingUtilities.invokeLater(new ToolbarResizer(this, target));
            }
        }
    }

    /**
     * Places the elements of the specified row, centering each one vertically
     * within the row height, and records the bottom edge of the content.
     * 
     * @param target
     *            the container whose components are moved
     * @param x
     *            the x coordinate
     * @param y
     *            the y coordinate
     * @param excess
     *            the unused width of the row
     * @param rowh
     *            the height of the row
     * @param rowStart
     *            the beginning of the row
     * @param rowEnd
     *            the ending of the row
     */
    private void layoutRow(final Container target, int x, final int y, final int excess, final int rowh,
            final int rowStart, final int rowEnd) {

        for (int k = rowStart; k < rowEnd; k++) {
            Component m = target.getComponent(k);

            if (m.isVisible()) {
                // Centers the component vertically: in a row of height 24, a 20-pixel component
                // gets dy = y + 2.
                int dy = y + (rowh - m.getHeight()) / 2;
                int n = dy + m.getHeight();

                // contentHeight is the lowest bottom edge, counted from the top of the container
                // including the top inset.
                if (n > contentHeight) {
                    contentHeight = n;
                }
                m.setLocation(x, dy);
                x = x + m.getWidth() + getHgap();
            }
        }
    }
}
