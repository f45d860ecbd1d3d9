/*
 * Renders each tree node with this one opaque label, taking text and icon from a CheckboxItem user
 * object and choosing colours and a one-pixel border by selection and focus state. Values must be
 * DefaultMutableTreeNode, since they are cast without a check.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

class TreeItemRenderer extends JLabel implements TreeCellRenderer {

    public TreeItemRenderer() {
        super();

        // The label must be opaque for the background colours set below to be painted.
        setOpaque( true );
    }

    public Component getTreeCellRendererComponent( JTree tree,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean isExpanded,
                                                   boolean isLeaf,
                                                   int row,
                                                   boolean cellHasFocus ) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;

        // Text, icon, colours and border are set only for CheckboxItem user objects; for other
        // nodes the label is returned unchanged.
        if ( node.getUserObject() instanceof CheckboxItem ) {
			setText( ((CheckboxItem)node.getUserObject()).getLabel() );

			setIcon( ( (CheckboxItem)node.getUserObject() ).getIcon() );

            if ( isSelected ) {
                // A focused selection uses the look-and-feel tree selection colours, while a
                // selection without focus uses the application's inactive colours, so the two
                // states look different.
                if ( cellHasFocus ) {
                    setForeground( UIManager.getColor( "Tree.selectionForeground" ) );
                    setBackground( UIManager.getColor( "Tree.selectionBackground" ) );
                    setBorder( BorderFactory.createLineBorder( UIManager.getColor( "Tree.selectionBorderColor" ), 1 ) );
                } else {
                    setForeground( AdminMgr.TREE_FOREGROUND_COLOR );
                    setBackground( AdminMgr.INACTIVE_CAPTION_BORDER_COLOR );
                    setBorder( BorderFactory.createLineBorder( SystemColor.inactiveCaptionBorder, 1 ) );
                }
            } else {
                setForeground( UIManager.getColor( "Tree.textForeground" ) );
                setBackground( UIManager.getColor( "Tree.textBackground" ) );
                // An empty one-pixel border gives the same insets as the one-pixel line borders
                // above, so a cell keeps its size when it becomes selected.
                setBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1 ) );
            }
        } // if node has a user object

        return this;

    } // getTreeCellRendererComponent()

} // TreeItemRenderer() class
