package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminColors;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.ui.IconCache;

/**
 * One label is reused for every cell, so each call sets every property it changes. A value that is
 * not a DataItem gets the label as the previous cell left it.
 */
public class AdminTreeCellRenderer extends JLabel implements TreeCellRenderer
{
	private Border selectedBorder;
	private Border unselectedBorder;
	private Border plainBorder;
	/**
	 * Static, so all instances use the plugin passed to the most recently built renderer.
	 */
	private static AdminMgrPlugin presenter;
	
	public String toString () 
	{
		return "IMAAdminMgrTreeCellRenderer";
	}
	
	public AdminTreeCellRenderer (AdminMgrPlugin pres)
	{
		presenter = pres;
		selectedBorder = BorderFactory.createLineBorder (AdminColors.selectionBackground, 1);
		unselectedBorder = BorderFactory.createLineBorder (AdminColors.inactiveSelectionBackground, 1);
		// Same one-pixel width as the line borders, so text does not shift when selection changes.
		plainBorder = BorderFactory.createEmptyBorder (1, 1, 1, 1);
	}

	public Component getTreeCellRendererComponent (JTree tree, Object obj, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
	{
		DataItem o = null;
		
		if (obj instanceof DataItem) 
		{
			o = (DataItem) obj;
			setOpaque (true);
		
			DataItem actualSelection = presenter.getTree ().getSelectedNode ();
			DataItem prevSelection = presenter.getTree ().getPreviousSelectedNode ();
			
			Object focusComponent = presenter.getFocusComponent ();
				
			if (sel) 
			{
				// selected nodes
				if (focusComponent == tree)
				{
					setForeground (AdminColors.selectionForeground);
					setBackground (AdminColors.selectionBackground);
					setBorder (selectedBorder);
				}
				else
				{
					setForeground (AdminColors.inactiveSelectionForeground);
					setBackground (AdminColors.inactiveSelectionBackground);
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
	
			setText (o.getDisplayName ());
			setIcon (IconCache.getInstance ().getIcon (o.getIconId ()));
			setFont (tree.getFont ());
		}
		
		return this;
	}
}
