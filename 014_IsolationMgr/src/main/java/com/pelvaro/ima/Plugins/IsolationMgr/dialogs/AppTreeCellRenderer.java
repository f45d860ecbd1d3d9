/*
 * Renders application tree rows. The default renderer sets up the label first, then this code
 * overrides the colors and border by selection state and tree focus. For application nodes it also
 * replaces the text and icon with the item's label and small icon.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class AppTreeCellRenderer extends DefaultTreeCellRenderer
{
	private final Border selectedFocusBorder;
	private final Border plainBorder;
	private final Border selectedBorder;
	
	private final ApplicationTreePanel owner;
	
	AppTreeCellRenderer (ApplicationTreePanel anOwner, Border aSelectedFocusBorder, Border aSelectedBorder, Border aPlainBorder)
	{
		owner = anOwner;
		selectedFocusBorder = aSelectedFocusBorder;
		selectedBorder = aSelectedBorder;
		plainBorder = aPlainBorder;
	}
	public java.awt.Component getTreeCellRendererComponent(JTree tree,
				Object value,
				boolean sel,
				boolean expanded,
				boolean leaf,
				int row,
				boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, sel,
						expanded, leaf, row,
						hasFocus);
		// Opaque is required, or the background colors set below would not be painted.
		setOpaque(true);
		if (selected)
		{
			// A selected row in a tree without focus uses the inactive colors and the selected
			// border instead of the highlight ones.
			if (tree.isFocusOwner())
			{
				setForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
				setBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
				setBorder(selectedFocusBorder);
			}
			else
			{
				setForeground(AdminMgr.TREE_FOREGROUND_COLOR);
				setBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
				setBorder(selectedBorder);
			}
		}
		else
		{
			setForeground(UIManager.getColor("Tree.textForeground"));
			setBackground(UIManager.getColor("Tree.textBackground"));
			setBorder(plainBorder);
		}
		// Other node types keep the text and icon that the superclass chose.
		if (value instanceof AppTreeNode)
		{
			com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode item = ((AppTreeNode)value).item;
			setText (item.getLabel());
			setIcon (ImaContext.getService().getSmallIcon(item.getPrimaryValue()));

		}
		return this;
	}

}
