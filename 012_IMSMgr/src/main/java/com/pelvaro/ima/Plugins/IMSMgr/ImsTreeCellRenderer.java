/*
 * Renders isolation tree cells. The default renderer fills in text, icon and state, then colours
 * and border are chosen from the selection and from whether the tree owns keyboard focus.
 * ResourceTreeNode values get their own text and an icon looked up through the ImaContext service.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class ImsTreeCellRenderer extends DefaultTreeCellRenderer 
{
    private final Border focusedBorder;
    private final Border unfocusedBorder;
    private final Border plainBorder;
    private final IsolationPanel owner;

    ImsTreeCellRenderer( IsolationPanel owner, Border isolationTreeInFocusBorder, Border isolationTreeLostFocusBorder, Border emptyBorder )
    {
        this.owner = owner;
        this.focusedBorder = isolationTreeInFocusBorder;
        this.unfocusedBorder = isolationTreeLostFocusBorder;
        this.plainBorder = emptyBorder;
    }

    public Component getTreeCellRendererComponent( JTree tree,
                                                   Object value,
                                                   boolean sel,
                                                   boolean expanded,
                                                   boolean leaf,
                                                   int row,
                                                   boolean hasFocus )
    {
        // Call superclass to set generic info
        super.getTreeCellRendererComponent( tree,
                                            value,
                                            sel,
                                            expanded,
                                            leaf,
                                            row,
                                            hasFocus );
        // Makes the label fill its bounds with the background colour set below.
        setOpaque( true );
        if( selected )
        {
            // Uses the tree's focus rather than the hasFocus argument, so every selected row
            // switches to the inactive colours and border as soon as focus leaves the tree.
            if( tree.isFocusOwner())
            {
                setForeground( AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR );
                setBackground( AdminMgr.TEXT_HIGHLIGHT_COLOR );
                setBorder( focusedBorder );
            }
            else
            {
                setForeground( AdminMgr.TREE_FOREGROUND_COLOR );
                setBackground( AdminMgr.INACTIVE_CAPTION_BORDER_COLOR );
                setBorder( unfocusedBorder );
            }
        }
        else
        {
            // One renderer component is reused for every cell, so unselected cells must reset
            // colours and border, or the highlight from the last selected cell would carry over.
            setForeground( UIManager.getColor( "Tree.textForeground" ));
            setBackground( UIManager.getColor( "Tree.textBackground" ));
            setBorder( plainBorder );
        }

        ResourceTreeNode node;
        // Other values, including null, keep the text and icon set by the superclass.
        if( value instanceof ResourceTreeNode )
        {
            node = (ResourceTreeNode)value;
            setText( node.toString());
            setIcon( ImaContext.getService().getIconOf( node.getPrimaryValue() ));
        }
        return this;
    }
}
