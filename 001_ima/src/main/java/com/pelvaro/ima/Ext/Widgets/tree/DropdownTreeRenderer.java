/*
 * Paints each row of the permission tree with two labels in one panel. This label holds the node's
 * icon and text, a second label to its west holds the icon of the node's allow/deny state, and
 * getTreeCellRendererComponent returns the panel. The same pair serves every row, so each call
 * resets icons, text, colours and accessible name.
 */
package com.pelvaro.ima.Ext.Widgets.tree;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders an AccessTreeNode of a DropdownTree as its state icon followed by the node's icon and
 * text. The row is an AccessiblePanel, so screen readers read the text label.
 */
class DropdownTreeRenderer extends JLabel implements TreeCellRenderer
{
    private final JLabel stateLabel = new JLabel();
    private final AccessiblePanel panel = new AccessiblePanel(this);

    DropdownTreeRenderer()
    {
        // The state label ends up as wide as its icon plus STATE_GAP, the same sum
        // getRendererWidth uses for the area that opens the popup; a 16-pixel icon gives 18
        // pixels.
        stateLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, DropdownTree.STATE_GAP));
        panel.setLayout(new BorderLayout());
        panel.setOpaque(false);
        panel.add(stateLabel, BorderLayout.WEST);
        panel.add(this, BorderLayout.CENTER);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        if (value instanceof AccessTreeNode) {
            AccessTreeNode node = (AccessTreeNode) value;
            stateLabel.setIcon(DropdownTree.getStateIcon(node.getState()));
            setIcon(node.getIcon());
        } else {
            // Any other value gets no state icon and no node icon, so icons from an earlier row do
            // not carry over.
            stateLabel.setIcon(null);
            setIcon(null);
        }
        setText(tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus));
        setFont(tree.getFont());
        // Only a selected row is opaque, so the selection background fills the text label and
        // never the state icon.
        setOpaque(sel);
        setBackground(UIManager.getColor("Tree.selectionBackground"));
        setForeground(UIManager.getColor(sel ? "Tree.selectionForeground" : "Tree.textForeground"));
        getAccessibleContext().setAccessibleName(getText());
        return panel;
    }
}
