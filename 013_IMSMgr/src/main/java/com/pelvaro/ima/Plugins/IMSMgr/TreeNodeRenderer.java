/*
 * Renders DefaultMutableTreeNode cells whose user object is a SelectedPackageGroup folder or a
 * Package, showing its name and icon in the tree's font. Selected cells take the theme's selection
 * colours and a 1-pixel line border in the selection background colour. Other cells take the
 * UIManager tree text colours and a 1-pixel empty border. The borders are built once in the
 * constructor and reused for every cell.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import com.pelvaro.ima.Ext.AdminMgrSAL.ThemeColors;

/**
 Tree cell renderer for package folders and packages
 */
class TreeNodeRenderer extends JLabel implements TreeCellRenderer {

    /**
     * toString method
     */
    public String toString() {
        return "IMTreeCellRenderer";
    }

    private javax.swing.border.Border m_selectedBorder = null;
    private javax.swing.border.Border m_focusedBorder = null;
    private javax.swing.border.Border m_emptyBorder = null;

    /** Creates a new instance of TreeNodeRenderer */
    public TreeNodeRenderer() {
        super();

        m_selectedBorder = javax.swing.BorderFactory.createLineBorder(ThemeColors.selectionBackground, 1);
        m_focusedBorder = javax.swing.BorderFactory.createLineBorder(ThemeColors.focusBorder, 1);
        // Same 1-pixel width as the line borders, so a cell keeps its size when its selection
        // changes.
        m_emptyBorder = javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (DebugLog.debugEnabled) {
            DebugLog.log("rendering node " + value);
        }

        Object o = null;
        if (value instanceof javax.swing.tree.DefaultMutableTreeNode) {
            javax.swing.tree.DefaultMutableTreeNode node = (javax.swing.tree.DefaultMutableTreeNode)value;
            o = node.getUserObject();
        }

        // Any other value, or a node without a user object, returns the label untouched, with
        // whatever text and colours it last had.
        if (o == null) {
            if (DebugLog.debugEnabled) {
                DebugLog.log("invalid tree node");
            }
            return this;
        }

        setOpaque(true);
        if (selected) {
            this.setForeground(ThemeColors.selectionForeground);
            this.setBackground(ThemeColors.selectionBackground);
            this.setBorder(m_selectedBorder);
        } else {
            // UIManager supplies the look and feel's tree colours for unselected cells.
            this.setBackground(javax.swing.UIManager.getColor("Tree.textBackground"));
            this.setForeground(javax.swing.UIManager.getColor("Tree.textForeground"));

            this.setBorder(m_emptyBorder);

        }

        if (o instanceof SelectedPackageGroup) {
            SelectedPackageGroup folder = (SelectedPackageGroup)o;
            setText(folder.getName());
            setIcon(folder.getIcon());
        } else if (o instanceof Package) {
            Package pkg = (Package)o;
            setText(pkg.getName());
            setIcon(pkg.getIcon());
        }

        setFont(tree.getFont());
        return this;
    }
}
