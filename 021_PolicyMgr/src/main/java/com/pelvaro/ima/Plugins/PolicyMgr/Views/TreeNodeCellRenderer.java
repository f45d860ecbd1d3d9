/*
 * Renders ResourceTreeNode values in a JTree with their per-type icons. DefaultTreeCellRenderer
 * first sets the text, colours and selection look. The node's enabled and disabled icons then
 * replace the default ones. Other values keep the default look.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class TreeNodeCellRenderer extends DefaultTreeCellRenderer
{
    private final NetworkPrinterAddView owner;

    TreeNodeCellRenderer(NetworkPrinterAddView newOwner)
    {
	owner = newOwner;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
	                                          boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus)
    {
	ResourceTreeNode node;

	// Use the default method for formatting.
	super.getTreeCellRendererComponent(tree, value,
                                           selected, expanded,
                                           leaf, row, hasFocus);		
	// The check leaves values of other types with the icons the superclass chose.
	if (value instanceof ResourceTreeNode)
	{
	    node = (ResourceTreeNode)value;
	    setIcon(node.getIcon(true));
	    setDisabledIcon(node.getIcon(false));
	}

	return this;
    }
}
