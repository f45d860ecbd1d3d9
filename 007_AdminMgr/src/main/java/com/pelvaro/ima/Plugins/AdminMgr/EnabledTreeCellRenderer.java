package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.UIManager;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminColors;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.ui.IconCache;

/**
 * Ignores tree focus and the previously selected node, so only the sel flag decides the colours.
 */
class EnabledTreeCellRenderer extends AdminTreeCellRenderer
{
	private Vector nodes;


	public EnabledTreeCellRenderer (Vector n, AdminMgrPlugin presenter)
	{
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
		DataItem o = null;

		if (obj instanceof DataItem)
		{
			o = (DataItem) obj;

			setOpaque (true);
			// Reset on each call because one label instance is shared by all cells.
			setEnabled (true);

			if (sel)
			{
				if (isEnabled ())
				{
					setForeground (AdminColors.selectionForeground);
					setBackground (AdminColors.selectionBackground);
					// The parent's border fields are private, so equal borders are built here on
					// every call.
					setBorder (BorderFactory.createLineBorder (AdminColors.selectionBackground, 1));
				}
				else
				{
					setForeground (AdminColors.inactiveSelectionForeground);
					setBackground (AdminColors.inactiveSelectionBackground);
					setBorder (BorderFactory.createLineBorder (AdminColors.inactiveSelectionBackground, 1));
				}
			}
			else
			{
				setBackground (UIManager.getColor ("Tree.textBackground"));
				setForeground (UIManager.getColor ("Tree.textForeground"));
				setBorder (BorderFactory.createEmptyBorder (1, 1, 1, 1));
			}

			setText (o.getDisplayName ());
			setIcon (IconCache.getInstance ().getIcon (o.getIconId ()));
			setFont (tree.getFont ());
		}

		return this;
	}
}
