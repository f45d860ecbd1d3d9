/*
 * Draws a CheckboxTreeItemNode by loading the inherited checkBox and label from the node and its
 * CheckboxItem user object, then returns the renderer itself as the cell component. The label's
 * colours and border follow the selection and focus flags.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.UIManager;

public class CheckboxTreeCellRenderer extends com.pelvaro.ima.Ext.Widgets.tree.CheckboxTreeCellRenderer
{
    public CheckboxTreeCellRenderer()
    {
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The value must be a CheckboxTreeItemNode holding a CheckboxItem, and the tree must be a
        // CheckboxTree, or these casts throw ClassCastException.
        CheckboxTreeItemNode node = (CheckboxTreeItemNode)value;
        Object data = node.getUserObject();

        // The checkbox is enabled exactly when the tree reports isLocked() as true.
        checkBox.setEnabled(((CheckboxTree)tree).isLocked());
        checkBox.setNode(node);
        checkBox.setSelected(((com.pelvaro.ima.Ext.Widgets.tree.CheckboxTreeNode)value).getChecked());

        label.setFont(tree.getFont());
        label.setText(((CheckboxItem)data).getLabel());
        label.setSelected(sel);
        label.setFocused(hasFocus);
        label.setIcon(((CheckboxItem)data).getIcon());

        if (sel)
        {
            if (hasFocus)
            {
                label.setForeground(UIManager.getColor("Tree.selectionForeground"));
                label.setBackground(UIManager.getColor("Tree.selectionBackground"));
                label.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Tree.selectionBorderColor"),1));
            }
            else
            {
                // In this branch only the foreground and border are set, so the background stays
                // whatever an earlier call left on the shared label.
                label.setForeground(SystemColor.controlText);
                label.setBorder(BorderFactory.createLineBorder(SystemColor.inactiveCaptionBorder,1));
            }
        }
        else
        {
            label.setForeground(UIManager.getColor("Tree.textForeground"));
            label.setBackground(UIManager.getColor("Tree.textBackground"));
            label.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        }

        return this;
    }
}
