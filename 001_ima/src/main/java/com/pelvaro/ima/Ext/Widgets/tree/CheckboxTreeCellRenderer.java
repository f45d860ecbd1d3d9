package com.pelvaro.ima.Ext.Widgets.tree;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Renders a CheckboxTreeNode as a checkbox at the top left corner of the row (where
 * TreeToggleHandler takes a click on it) followed by the node's icon and text. A partly checked
 * node shows a box with a minus sign. The checkbox is enabled only while a TreeWidget is locked,
 * which is when clicks toggle it. In compact mode the label follows the checkbox without a gap.
 */
public class CheckboxTreeCellRenderer extends JPanel implements TreeCellRenderer
{
    protected NodeCheckBox checkBox = new NodeCheckBox();
    protected NodeLabel label = new NodeLabel();

    public CheckboxTreeCellRenderer()
    {
        super(new BorderLayout());
        setOpaque(false);
        checkBox.setOpaque(false);
        checkBox.setVerticalAlignment(SwingConstants.TOP);
        add(checkBox, BorderLayout.WEST);
        add(label, BorderLayout.CENTER);
        setCompact(false);
    }

    public void setCompact(boolean compact)
    {
        checkBox.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, compact ? 1 : 4));
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        checkBox.setEnabled(!(tree instanceof TreeWidget) || ((TreeWidget) tree).isLocked());
        checkBox.setNode((TreeNode) value);
        label.setFont(tree.getFont());
        label.setText(tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus));
        label.setSelected(sel);
        label.setFocused(hasFocus);
        if (value instanceof CheckboxTreeNode) {
            checkBox.setSelected(((CheckboxTreeNode) value).getChecked());
            label.setIcon(((CheckboxTreeNode) value).getIcon());
        } else {
            checkBox.setSelected(false);
            label.setIcon(null);
        }
        label.setForeground(UIManager.getColor(sel ? "Tree.selectionForeground" : "Tree.textForeground"));
        label.setBackground(UIManager.getColor("Tree.selectionBackground"));
        return this;
    }

    /**
     * Checkbox that shows the partial state of the node it is drawn for.
     */
    protected static class NodeCheckBox extends JCheckBox
    {
        public void setNode(TreeNode node)
        {
            boolean partial = (node instanceof CheckboxTreeNode)
                && ((CheckboxTreeNode) node).getState() == CheckboxTreeNode.PARTIAL;
            setIcon(partial ? CheckIcons.partialIcon : null);
            getAccessibleContext().setAccessibleName(String.valueOf(node));
        }
    }

    /**
     * Label that fills its background while selected and has a line border while focused.
     */
    protected static class NodeLabel extends JLabel
    {
        public void setSelected(boolean selected)
        {
            setOpaque(selected);
        }

        public void setFocused(boolean focused)
        {
            setBorder(focused ? BorderFactory.createLineBorder(UIManager.getColor("Tree.selectionBorderColor"), 1)
                              : BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
    }
}
