/*
 * Paints each ResourceTreeNode cell of a JTree as a label whose colours and border depend on the
 * sel flag, on the presenter's current and previous selected nodes, and on whether the presenter's
 * user data is the painted tree. Selected cells get the highlight look when that tree is the
 * presenter's focus and the inactive look otherwise. Text comes from the node, the icon from the
 * context service and the font from the tree.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * One label is reused for every cell, so each call sets every property it changes. A value that is
 * not a ResourceTreeNode gets the label as the previous cell left it.
 */
public class AdminTreeCellRenderer extends JLabel implements TreeCellRenderer
{
	private Border selectedBorder;
	private Border unselectedBorder;
	private Border plainBorder;
	/**
	 * Static, so each constructor call replaces it and every instance reads the presenter passed
	 * last.
	 */
	private static AdminMgrPlugin presenter;
	
	public String toString () 
	{
		return "IMAAdminMgrTreeCellRenderer";
	}
	
	public AdminTreeCellRenderer (AdminMgrPlugin pres)
	{
		presenter = pres;
		selectedBorder = BorderFactory.createLineBorder (AdminMgr.TEXT_HIGHLIGHT_COLOR, 1);
		unselectedBorder = BorderFactory.createLineBorder (AdminMgr.INACTIVE_CAPTION_BORDER_COLOR, 1);
		// The one-pixel empty inset matches the line borders, so text does not shift when a cell
		// gains or loses an outline.
		plainBorder = BorderFactory.createEmptyBorder (1, 1, 1, 1);
	}

	public Component getTreeCellRendererComponent (JTree tree, Object obj, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
	{
		ResourceTreeNode o = null;
		
		if (obj instanceof ResourceTreeNode) 
		{
			o = (ResourceTreeNode) obj;
			setOpaque (true);
		
			// Unselected cells that are one of these two nodes, compared by reference, get an
			// outline instead of the plain border.
			ResourceTreeNode actualSelection = presenter.getTree ().getSelectedNode ();
			ResourceTreeNode prevSelection = presenter.getTree ().getPreviousSelectedNode ();
			
			// Compared by identity with the painted tree to decide between the highlight look and
			// the inactive look.
			Object focusComponent = presenter.getUserData();
				
			if (sel) 
			{
				// selected nodes
				if (focusComponent == tree)
				{
					setForeground (AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
					setBackground (AdminMgr.TEXT_HIGHLIGHT_COLOR);
					setBorder (selectedBorder);
				}
				else
				{
					setForeground (AdminMgr.TREE_FOREGROUND_COLOR);
					setBackground (AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
					setBorder (unselectedBorder);
				}
			} 
			else
			{
				setBackground (UIManager.getColor ("Tree.textBackground"));
				setForeground (UIManager.getColor ("Tree.textForeground"));
				
				// nodes which were or are chosen
				if ((o == actualSelection) || (o == prevSelection))
				{
					if (focusComponent == tree)
						setBorder (selectedBorder);
					else
						setBorder (unselectedBorder);
				}
				else // regular nodes
					setBorder (plainBorder);
			}
	
			setText (o.getLabel ());
			setIcon (ImaContext.getService ().getIconOf (o.getPrimaryValue ()));
			setFont (tree.getFont ());
		}
		
		return this;
	}
}
