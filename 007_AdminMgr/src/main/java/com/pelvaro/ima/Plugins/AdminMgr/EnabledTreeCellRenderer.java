/*
 * Renders ResourceTreeNode cells like its parent, but chooses colours and border from the sel flag
 * alone, without the presenter's selection history or focus holder, and builds a new border object
 * on each call.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.UIManager;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class EnabledTreeCellRenderer extends AdminTreeCellRenderer
{
	private Vector nodes;


	public EnabledTreeCellRenderer (Vector n, AdminMgrPlugin presenter)
	{
		// Hands the presenter to the parent, where it replaces the static presenter that every
		// renderer instance reads.
		super (presenter);
		nodes = n;
	}

	public Component getTreeCellRendererComponent (JTree tree,
	                                               Object obj,
	                                               boolean sel,
	                                               boolean expanded,
	                                               boolean leaf,
	                                               int row,
	                                               boolean hasFocus)
	{
		ResourceTreeNode o = null;

		if (obj instanceof ResourceTreeNode)
		{
			o = (ResourceTreeNode) obj;

			// JLabel is not opaque by default, and without this the background colours set below
			// would not be painted.
			setOpaque (true);
			setEnabled (true);

			if (sel)
			{
				if (isEnabled ())
				{
					setForeground (AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
					setBackground (AdminMgr.TEXT_HIGHLIGHT_COLOR);
					setBorder (BorderFactory.createLineBorder (AdminMgr.TEXT_HIGHLIGHT_COLOR, 1));
				}
				else
				{
					setForeground (AdminMgr.TREE_FOREGROUND_COLOR);
					setBackground (AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
					setBorder (BorderFactory.createLineBorder (AdminMgr.INACTIVE_CAPTION_BORDER_COLOR, 1));
				}
			}
			else
			{
				setBackground (UIManager.getColor ("Tree.textBackground"));
				setForeground (UIManager.getColor ("Tree.textForeground"));
				// The one-pixel empty border keeps unselected cells the same size as the outlined
				// selected ones.
				setBorder (BorderFactory.createEmptyBorder (1, 1, 1, 1));
			}

			setText (o.getLabel ());
			setIcon (ImaContext.getService ().getIconOf (o.getPrimaryValue ()));
			setFont (tree.getFont ());
		}

		// The same label serves every cell, so a value that is not a ResourceTreeNode keeps
		// whatever the previous cell set.
		return this;
	}
}
