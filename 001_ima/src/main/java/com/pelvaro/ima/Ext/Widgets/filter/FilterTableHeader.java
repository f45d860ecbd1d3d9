/*
 * Builds a header renderer that puts a small button next to each filterable column's label. The
 * renderer is built once and cached, and it shares one panel and one button across all columns.
 * The highlight colour for filtered columns is chosen from the panel's default background. The
 * icons are loaded once, and FilterHeaderRenderer and the popup handler use them to draw and
 * hit-test the button.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.table.SortableTableHeader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * A FilterTableHeader provides a triangle icon in the header to indicate
 * that filtering can be applied to the column.
 */
public class FilterTableHeader extends SortableTableHeader {
    static final ImageIcon triangleIcon = ResourceUtils.adjustForDarkBackground
      (new ImageIcon(FilterTableHeader.class.getResource
        ("/com/pelvaro/ima/Ext/Widgets/Resources/triangle.gif")));

    static final ImageIcon funnelIcon = new ImageIcon
       (FilterTableHeader.class.getResource("/com/pelvaro/ima/Ext/Widgets/Resources/funnel.gif"));
    static final ImageIcon funnelTransparentIcon = new ImageIcon
       (FilterTableHeader.class.getResource("/com/pelvaro/ima/Ext/Widgets/Resources/funnel_trans.gif"));

    protected TableCellRenderer renderer;
    protected static final Border buttonBorder = new SeparatorBorder();

    public FilterTableHeader() {
        super();
    }

    public FilterTableHeader(TableColumnModel model) {
        super(model);
    }

    // Produce custom renderers for the columns that can filter
    public TableCellRenderer createDefaultRenderer() {
        // A cached renderer is returned as it is, so the panel, button and colour are created only
        // once per header.
        if (renderer != null) {
            return renderer;
        }

        TableCellRenderer delegate = super.createDefaultRenderer();
        if (delegate == null) {
            return null;
        }

        // The single panel and button created here are refilled for each cell by
        // FilterHeaderRenderer.
        JPanel panel = new JPanel(new GridBagLayout());
        final JButton button = new JButton(funnelIcon);
        button.setHorizontalAlignment(SwingConstants.CENTER);
        Dimension d = new Dimension(12, 15);
        button.setMinimumSize(d);
        button.setPreferredSize(d);

        button.setBorder(buttonBorder);

        final GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonConstraints.gridx = 1;
        buttonConstraints.fill = GridBagConstraints.BOTH;
        buttonConstraints.anchor = GridBagConstraints.CENTER;
        // The button sits in grid column 1, to the right of the label, with a 3-pixel gap.
        buttonConstraints.insets = new Insets(0, 3, 0, 0);

        final GridBagConstraints rendererConstraints = new GridBagConstraints();
        rendererConstraints.anchor = GridBagConstraints.CENTER;
        rendererConstraints.fill = GridBagConstraints.BOTH;
        // Only the renderer cell has weight, so it takes all extra space and the button keeps its
        // 12 by 15 size.
        rendererConstraints.weightx = 5;
        rendererConstraints.weighty = 5;

        // Pick the "active" color depending on the panel background
        Color backgroundColor = panel.getBackground();
        boolean lightDTheme = true;
        // A background with red and green at most 10 and blue at least 200 counts as dark. For
        // example, RGB (0, 0, 255) is dark, while (200, 200, 200) is light.
        if ( backgroundColor.getRed() <= 10 &&
                backgroundColor.getGreen() <= 10 &&
                backgroundColor.getBlue() >= 200 ) {
            lightDTheme = false;
        }

        // Filtered columns use blue text on a light background, and the header's own foreground on
        // a dark one.
        final Color highlightColor = lightDTheme ? Color.blue : getForeground();

        renderer = new FilterHeaderRenderer(this, panel, delegate, highlightColor, button, rendererConstraints, buttonConstraints);

        return renderer;
    }
}
