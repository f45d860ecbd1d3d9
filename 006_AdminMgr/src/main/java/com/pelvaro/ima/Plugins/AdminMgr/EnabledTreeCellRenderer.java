/*
 * Draws admin objects in a tree with their display name, icon and the tree's font, using fixed
 * selected colors for selected nodes and the default tree colors otherwise. It keeps the parent
 * renderer's label but replaces its drawing, so the session focus and panel selection the parent
 * consults play no part here; values that are not admin objects get the label back as it already
 * stands.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.UIManager;

class EnabledTreeCellRenderer extends FolderTreeCellRenderer {
    private Vector folders;

    public EnabledTreeCellRenderer(Vector folders, AdminMgrPlugin session) {
        super(session);
        this.folders = folders;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        Object icon = null;

        if ((value instanceof com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject)) {
            com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject node = (com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject) value;

            // Borders are built anew on each call; the one-pixel line border of a selected node
            // matches the one-pixel empty border of an unselected one, so the text does not shift
            // when selection changes.
            setOpaque(true);
            setEnabled(true);

            if (sel) {
                if (isEnabled()) {
                    setForeground(com.pelvaro.ima.Ext.AdminMgrSAL.Colors.SELECTED_FOREGROUND);

                    setBackground(com.pelvaro.ima.Ext.AdminMgrSAL.Colors.SELECTED_BACKGROUND);

                    setBorder(BorderFactory.createLineBorder(com.pelvaro.ima.Ext.AdminMgrSAL.Colors.SELECTED_BACKGROUND, 1));
                } else {
                    setForeground(com.pelvaro.ima.Ext.AdminMgrSAL.Colors.INACTIVE_FOREGROUND);

                    setBackground(com.pelvaro.ima.Ext.AdminMgrSAL.Colors.INACTIVE_BACKGROUND);

                    setBorder(BorderFactory.createLineBorder(com.pelvaro.ima.Ext.AdminMgrSAL.Colors.INACTIVE_BACKGROUND, 1));
                }
            } else {
                // An unselected node gets the default colors and no visible border.
                setBackground(UIManager.getColor("Tree.textBackground"));

                setForeground(UIManager.getColor("Tree.textForeground"));

                setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            }

            setText(node.getDisplayName());

            setIcon(com.pelvaro.ima.Ext.Framework.Tools.Services.getUI().getIcon(node.getIconName()));
            setFont(tree.getFont());
        }

        return this;
    }
}
