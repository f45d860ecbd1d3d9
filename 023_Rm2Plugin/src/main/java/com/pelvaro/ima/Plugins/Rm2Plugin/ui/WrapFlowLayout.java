package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.io.Serializable;

/**
 * A FlowLayout that stacks the components from top to bottom and starts a new column to the right
 * when the available height is used up. Components can be stretched to the available width, and
 * the last component can be stretched to the remaining height.
 */
public class WrapFlowLayout extends FlowLayout implements Serializable {
    /**
     * This value indicates that each column of components should start at the top.
     */
    public static final int ALIGN_LEFT = 0;

    /**
     * This value indicates that each column of components should be centered vertically.
     */
    public static final int ALIGN_CENTER = 1;

    /**
     * This value indicates that each column of components should end at the bottom.
     */
    public static final int ALIGN_RIGHT = 2;

    /**
     * The flow layout manager allows a seperation of components with gaps. The horizontal gap will
     * specify the space between columns and between the columns and the borders of the
     * Container.
     */
    int hgap;

    /**
     * The flow layout manager allows a seperation of components with gaps. The vertical gap will
     * specify the space between components and between the components and the borders of the
     * Container.
     */
    int vgap;

    /**
     * When true, every component is sized to the full inner width, which is remWidth in
     * layoutContainer.
     */
    boolean fillWidth;

    /**
     * Applies only to the component at the last index, and only when that component is visible.
     */
    boolean fillLastRow;

    /**
     * Creates a new WrapFlowLayout with default behaviour.
     */
    public WrapFlowLayout() {
        this(ALIGN_LEFT, 5, 5, true, false);
    }

    /**
     * Creates a new WrapFlowLayout with given behaviour.
     * 
     * @param fillWidth
     *            Setting this flag to true allows each component to fill the available width,
     *            otherwise it will be set to its preferred size.
     * @param fillLastRow
     *            Setting this boolean flag to true indicates that the last component should fill
     *            the remaining height
     */
    public WrapFlowLayout(boolean fillWidth, boolean fillLastRow) {
        this(ALIGN_LEFT, 5, 5, fillWidth, fillLastRow);
    }

    /**
     * Creates a new WrapFlowLayout with given alignment behaviour.
     * 
     * @param align -
     *            the alignment value.
     */
    public WrapFlowLayout(int align) {
        this(align, 5, 5, true, false);
    }

    /**
     * Creates a new WrapFlowLayout with given alignment behaviour.
     * 
     * @param align -
     *            the alignment value.
     * @param fillWidth
     *            Setting this flag to true allows each component to fill the available width,
     *            otherwise it will be set to its preferred size.
     * @param fillLastRow
     *            Setting this boolean flag to true indicates that the last component should fill
     *            the remaining height
     */
    public WrapFlowLayout(int align, boolean fillWidth, boolean fillLastRow) {
        this(align, 5, 5, fillWidth, fillLastRow);
    }

    /**
     * Creates a new WrapFlowLayout with given alignment behaviour and horizontal/vertical gap.
     * 
     * @param align -
     *            the alignment value.
     * @param hgap -
     *            the horizontal gap between components and between the components and the borders
     *            of the Container
     * @param vgap -
     *            the vertical gap between components and between the components and the borders of
     *            the Container
     * @param fillWidth
     *            Setting this flag to true allows each component to fill the available width,
     *            otherwise it will be set to its preferred size.
     * @param fillLastRow
     *            Setting this boolean flag to true indicates that the last component should fill
     *            the remaining height
     */
    public WrapFlowLayout(int align, int hgap, int vgap, boolean fillWidth, boolean fillLastRow) {
        // setAlignment accepts 0, 1 and 2 because they equal FlowLayout.LEFT, CENTER and RIGHT; in
        // this class they act vertically. The gaps go only into this class's fields, and the
        // layout code here reads only those.
        setAlignment(align);
        this.hgap = hgap;
        this.vgap = vgap;
        this.fillWidth = fillWidth;
        this.fillLastRow = fillLastRow;
    }

    /**
     * Gets the horizontal gap between components and between the components and the borders of the
     * Container.
     * 
     * @return the horizontal gap between components and between the components and the borders of
     *         the Container
     * 
     * @see java.awt.FlowLayout#hgap
     */
    public int getHgap() {
        return hgap;
    }

    /**
     * Sets the horizontal gap between components and between the components and the borders of the
     * Container
     * 
     * @param hgap -
     *            the horizontal gap between components and between the components and the borders
     *            of the Container
     * @see java.awt.FlowLayout#hgap
     */
    public void setHgap(int hgap) {
        // Keeps FlowLayout's own gap in step with the field used by the layout code here.
        super.setHgap(hgap);
        this.hgap = hgap;
    }

    /**
     * Gets the vertical gap between components and between the components and the borders of the
     * Container.
     * 
     * @return the vertical gap between components and between the components and the borders of
     *         the Container
     * 
     * @see java.awt.FlowLayout#vgap
     */
    public int getVgap() {
        return vgap;
    }

    /**
     * Sets the vertical gap between components and between the components and the borders of the
     * Container
     * 
     * @param vgap -
     *            the vertical gap between components and between the components and the borders of
     *            the Container
     * @see java.awt.FlowLayout#vgap
     */
    public void setVgap(int vgap) {
        // Keeps FlowLayout's own gap in step with the field used by the layout code here.
        super.setVgap(vgap);
        this.vgap = vgap;
    }

    /**
     * Returns the preferred dimensions for this layout given the components in the specified
     * target container.
     * 
     * <pre>
     *   Dimension psize = layout.preferredLayoutSize(container)
     * </pre>
     * 
     * @param target -
     *            the container which needs to be laid out
     * @return the preferred dimensions to lay out the subcomponents of the specified container
     * @see Container
     * @see #minimumLayoutSize(Container)
     * @see java.awt.Container#getPreferredSize()
     */
    public Dimension preferredLayoutSize(Container target) {

        // Always sized as one single column with no wrapping, so the height is the sum of all
        // visible heights plus the gaps.
        Dimension dim = new Dimension(0, 0);

        for (int i = 0; i < target.getComponentCount(); i++) {
            Component m = target.getComponent(i);
            if (m.isVisible()) {
                Dimension currentSize = m.getPreferredSize();
                dim.width = Math.max(dim.width, currentSize.width);
                // The gap is added before every component except the one at index 0.
                if (i > 0) {
                    dim.height += vgap;
                }
                dim.height += currentSize.height;
            }
        }

        Insets insets = target.getInsets();
        // For example, heights 20 and 30, widest 40, both gaps 5 and no insets give 50 wide by 65
        // high.
        dim.width += insets.left + insets.right + (hgap * 2);
        dim.height += insets.top + insets.bottom + (vgap * 2);

        return dim;
    }

    /**
     * Returns the minimum dimensions needed to lay out the components contained in the specified
     * target container.
     * 
     * @param target -
     *            the container which needs to be laid out
     * @return the minimum dimensions to lay out the subcomponents of the specified container
     * @see #preferredLayoutSize(Container)
     * @see java.awt.Container
     * @see java.awt.Container#doLayout()
     */
    public Dimension minimumLayoutSize(Container target) {

        // Same single-column sum as preferredLayoutSize, but built from minimum sizes.
        Dimension dim = new Dimension(0, 0);

        for (int i = 0; i < target.getComponentCount(); i++) {
            Component m = target.getComponent(i);
            if (m.isVisible()) {
                Dimension currentSize = m.getMinimumSize();
                dim.width = Math.max(dim.width, currentSize.width);
                if (i > 0) {
                    dim.height += vgap;
                }
                dim.height += currentSize.height;
            }
        }

        Insets insets = target.getInsets();
        dim.width += insets.left + insets.right + (hgap * 2);
        dim.height += insets.top + insets.bottom + (vgap * 2);

        return dim;
    }

    /**
     * Sets the flag that indicates whether the last component should fill the remaining height
     * 
     * @param fillLastRow
     *            Setting this boolean flag to true indicates that the last component should fill
     *            the remaining height
     */
    public void setFillLastRow(boolean fillLastRow) {
        this.fillLastRow = fillLastRow;
    }

    /**
     * Gets the state of the fillLastRow flag that indicates whether the last component should fill
     * the remaining height
     * 
     * @return the state of the fillLastRow flag that indicates whether the last component should
     *         fill the remaining height
     */
    public boolean isFillLastRow() {
        return (fillLastRow);
    }

    /**
     * Sets the flag that indicates whether each component should have the remaining width
     * allocated.
     * 
     * @param fillWidth
     *            Setting this flag to true allows each component to fill the available width,
     *            otherwise it will be set to its preferred size.
     */
    public void setFillWidth(boolean fillWidth) {
        this.fillWidth = fillWidth;
    }

    /**
     * Gets the state of the flag that indicates whether each component should have the remaining
     * width allocated.
     * 
     * @return the state of the flag that indicates whether each component should have the remaining
     *         width allocated
     */
    public boolean isFillWidth() {
        return (fillWidth);
    }

    /**
     * A private method which places the components of one column.
     */
    private void layoutRow(Container parent, int x, int y, int width, int remHeight, int rowStart, int rowEnd) {

        // remHeight is the column's unused height. It only moves the start point for centre and
        // bottom alignment, so ALIGN_LEFT leaves the spare space below the column.
        int align = getAlignment();
        Insets insets = parent.getInsets();

        // the vertical offset when centered is exactly half the remaining height
        if (align == ALIGN_CENTER) {
            // For example, with 30 pixels unused, a centred column starts 15 pixels lower.
            y += remHeight / 2;
        }

        // the vertical offset when right-aligned is exactly the remaining height
        if (align == ALIGN_RIGHT) {
            y += remHeight;
        }

        for (int i = rowStart; i < rowEnd; i++) {
            Component comp = parent.getComponent(i);
            // Reads back the size set by layoutContainer, so sizing must happen first; this method
            // only moves components.
            Dimension cSize = comp.getSize();
            if (comp.isVisible()) {
                // Each component is centred within the column width. With fillWidth every width is
                // equal, so the offset is 0.
                comp.setLocation(x + (width - cSize.width) / 2, y);
                y += vgap + cSize.height;
            }
        }
    }

    /**
     * Lays out the container, placing the components in columns according to the alignment of this
     * layout.
     * 
     * @param parent -
     *            the specified component being laid out
     * @see Container
     * @see java.awt.Container#doLayout()
     */
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        // Inner area after the insets and a gap on each side; it can be negative for a very small
        // container.
        int remHeight = parent.getSize().height - (insets.top + insets.bottom + vgap * 2);
        int remWidth = parent.getSize().width - (insets.left + insets.right + hgap * 2);

        int nmembers = parent.getComponentCount();
        int x = insets.left + hgap;
        // y is the height used so far in the current column, measured from the column top rather
        // than the container top.
        int y = 0;
        int width = 0;
        // A column is an index range from rowStart. Invisible members fall inside it and are
        // skipped when placed.
        int rowStart = 0;

        for (int i = 0; i < nmembers; i++) {
            Component m = parent.getComponent(i);
            if (m.isVisible()) {
                Dimension msize = m.getPreferredSize();

                // The last component takes the rest of the column but never shrinks below its
                // preferred height.
                if (fillLastRow && i == nmembers - 1) {
                    msize.height = Math.max(remHeight - y, m.getPreferredSize().height);
                }

                // Sizes are set here, before any column is placed, because layoutRow reads them
                // back.
                if (fillWidth) {
                    m.setSize(remWidth, msize.height);
                    msize.width = remWidth;
                } else {
                    m.setSize(msize.width, msize.height);
                }

                // The component does not fit, so the finished column is placed and a new one
                // starts with this component. For example, with remHeight 100, vgap 5 and heights
                // 40, 40, 40, y goes to 40, then 85, and 85 + 40 > 100 moves the third component
                // to a new column.
                if (y + msize.height > remHeight) {
                    // If the first visible component is already taller than the column, an empty
                    // column is placed here and x moves on by hgap only.
                    layoutRow(parent, x, insets.top + vgap, width, remHeight - y, rowStart, i);
                    y = msize.height;
                    x += hgap + width;
                    width = msize.width;
                    rowStart = i;
                } else {
                    // The gap goes only between components, never above the first one in a column.
                    if (y > 0) {
                        y += vgap;
                    }
                    y += msize.height;
                    width = Math.max(width, msize.width);
                }
            }
        }

        // The last column is never closed inside the loop, so it is placed here.
        layoutRow(parent, x, insets.top + vgap, width, remHeight - y, rowStart, nmembers);
    }
}
