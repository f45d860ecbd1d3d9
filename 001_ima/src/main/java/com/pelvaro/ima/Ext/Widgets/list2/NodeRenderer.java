/*
 * Paints each row of a tree of CheckboxTreeNodes with one panel: a transparent checkbox sits to
 * the west, a HighlightLabel fills the rest, and getTreeCellRendererComponent loads both from the
 * row's node before returning this panel. Every value passed in must be a CheckboxTreeNode, since
 * it is cast without a check.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders a CheckboxTreeNode of this package as a checkbox followed by the highlighted icon and
 * label of its CheckboxItem. One component paints every row, so each call sets every property.
 */
public class NodeRenderer extends JPanel implements TreeCellRenderer
{
    private final JCheckBox checkBox = new JCheckBox();
    private final HighlightLabel label = new HighlightLabel(this);

    public NodeRenderer()
    {
        super(new BorderLayout());
        setOpaque(false);
        checkBox.setOpaque(false);
        // The 4-pixel right border keeps a gap between the checkbox and the label.
        checkBox.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 4));
        add(checkBox, BorderLayout.WEST);
        add(label, BorderLayout.CENTER);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        CheckboxTreeNode node = (CheckboxTreeNode) value;
        Object data = node.getUserObject();

        checkBox.setEnabled(tree.isEnabled());
        checkBox.setSelected(node.isChecked());

        label.setFont(tree.getFont());
        // A user object that is not a CheckboxItem is still shown, as its String.valueOf text
        // ("null" when absent) and with no icon.
        label.setText(data instanceof CheckboxItem ? ((CheckboxItem) data).getLabel() : String.valueOf(data));
        label.setIcon(data instanceof CheckboxItem ? ((CheckboxItem) data).getIcon() : null);
        label.setSelected(sel);
        label.setFocused(hasFocus);
        // The selection colour is used only when the row is both selected and focused; a selected
        // row without focus keeps the normal text colour.
        label.setForeground(UIManager.getColor(sel && hasFocus ? "Tree.selectionForeground" : "Tree.textForeground"));
        return this;
    }
}
