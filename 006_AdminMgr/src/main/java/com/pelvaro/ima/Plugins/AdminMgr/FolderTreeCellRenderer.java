/*
 * Renders admin objects in the session's folder tree as an opaque label with display name, icon
 * and the tree's font. Colors and borders depend on whether the node is selected, whether this
 * tree holds the session's primary focus, and whether the node is the tree panel's current
 * selection or its root, so those two stay outlined even when the tree's own selection is
 * elsewhere. Values that are not admin objects get the label back unchanged.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

public class FolderTreeCellRenderer extends JLabel implements TreeCellRenderer {
    /**
     * Static, so every renderer instance reads the session passed to the most recent constructor
     * call.
     */
    private static AdminMgrPlugin session;
    /**
     * The three borders are built once and shared by every cell this renderer draws; all are one
     * pixel wide, so the text keeps its place whether outlined or not.
     */
    private Border selectedBorder;
    private Border focusBorder;
    private Border emptyBorder;

    public String toString() {
        return "IMAAdminMgrTreeCellRenderer";
    }

    public FolderTreeCellRenderer(AdminMgrPlugin session) {
        FolderTreeCellRenderer.session = session;
        this.selectedBorder = BorderFactory.createLineBorder(com.pelvaro.ima.Ext.AdminMgrSAL.Colors.SELECTED_BACKGROUND, 1);

        this.focusBorder = BorderFactory.createLineBorder(com.pelvaro.ima.Ext.AdminMgrSAL.Colors.INACTIVE_BACKGROUND, 1);

        this.emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        Object icon = null;

        if ((value instanceof com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)) {
            com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject node = (com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject) value;

            setOpaque(true);

            // Both are compared with the node by identity below, so only the very objects held by
            // the tree panel are outlined.
            com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject curSel = session.getTreePanel().getSelection();
            com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject root = session.getTreePanel().getRootObject();
            // Compared with the tree by reference; any other focused component yields the inactive
            // colors and border.
            Object primary = session.getPrimaryFocus();

            if (sel) {
                // A selected node is drawn with the primary colors when
                // this tree has the primary focus, otherwise with the
                // inactive colors.
                if (primary == tree) {
                    setForeground(com.pelvaro.ima.Ext.AdminMgrSAL.Colors.SELECTED_FOREGROUND);

                    setBackground(com.pelvaro.ima.Ext.AdminMgrSAL.Colors.SELECTED_BACKGROUND);

                    setBorder(this.selectedBorder);
                } else {
                    setForeground(com.pelvaro.ima.Ext.AdminMgrSAL.Colors.INACTIVE_FOREGROUND);

                    setBackground(com.pelvaro.ima.Ext.AdminMgrSAL.Colors.INACTIVE_BACKGROUND);

                    setBorder(this.focusBorder);
                }
            } else {
                // An unselected node gets the default colors.  The
                // panel's current selection and root node still get a
                // border, depending on whether this tree has the
                // primary focus.
                setBackground(UIManager.getColor("Tree.textBackground"));

                setForeground(UIManager.getColor("Tree.textForeground"));

                if ((node == curSel) || (node == root)) {
                    if (primary == tree) {
                        setBorder(this.selectedBorder);
                    } else {
                        setBorder(this.focusBorder);
                    }
                } else {
                    setBorder(this.emptyBorder);
                }
            }

            setText(node.getDisplayName());

            setIcon(com.pelvaro.ima.Ext.Framework.Tools.Services.getUI().getIcon(node.getIconName()));
            setFont(tree.getFont());
        }

        return this;
    }
}
