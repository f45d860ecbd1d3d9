/*
 * Paints each tree cell with one of three color and border pairs. A selected cell uses highlight
 * colors and the focused border while the tree owns focus, and inactive caption colors otherwise.
 * An unselected cell uses the look-and-feel tree text colors with the empty border.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the nodes of the isolation environment tree.
*/
class IsolationTreeRenderer extends DefaultTreeCellRenderer {

    private final IsolationEnvPanel owner;
    private final Border focusedSelectedBorder;
    private final Border selectedBorder;
    private final Border unselectedBorder;

    IsolationTreeRenderer(IsolationEnvPanel owner, Border focusedSelectedBorder, Border selectedBorder, Border unselectedBorder) {
	this.owner = owner;
	this.focusedSelectedBorder = focusedSelectedBorder;
	this.selectedBorder = selectedBorder;
	this.unselectedBorder = unselectedBorder;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
	super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	// DefaultTreeCellRenderer is not opaque by default, so without this the background set below
	// would not be painted.
	setOpaque(true);
	if (sel) {
	    if (tree.isFocusOwner()) {
		setForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
		setBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
		setBorder(focusedSelectedBorder);
	    } else {
		setForeground(AdminMgr.TREE_FOREGROUND_COLOR);
		setBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
		setBorder(selectedBorder);
	    }
	} else {
	    setForeground(UIManager.getColor("Tree.textForeground"));
	    setBackground(UIManager.getColor("Tree.textBackground"));
	    setBorder(unselectedBorder);
	}
        // Only AppTreeNode cells get their text from toString and a small icon keyed by getValue;
        // other nodes keep what the superclass set.
        if (value instanceof AppTreeNode) {
            AppTreeNode anode = (AppTreeNode)value;
            setText(anode.toString());
	    setIcon(ImaContext.getService().getSmallIcon(anode.getValue()));
        }
        return this;
    }
}
