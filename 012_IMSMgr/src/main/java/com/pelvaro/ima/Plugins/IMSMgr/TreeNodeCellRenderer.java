/*
 * Tree renderer that shows the name and icon of a node's user object when it is a
 * SelectedPackageGroup or a Package, using one label for every row. Selection colors come from
 * AdminMgr constants, and unselected colors come from the look-and-feel's Tree defaults.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

/**
 * Draws SelectedPackageGroup and Package nodes by name and icon. Selected rows use AdminColors
 * with a 1-pixel line border.
 */
class TreeNodeCellRenderer extends JLabel implements TreeCellRenderer
{
    private Border selectedBorder;
    private Border outlineBorder;
    private Border plainBorder;
    
    public TreeNodeCellRenderer()
    {
        // The three borders are built once and reused. The empty border has the same 1-pixel
        // insets as the line borders, so a row's text does not shift when it becomes selected.
        selectedBorder = BorderFactory.createLineBorder(AdminMgr.TEXT_HIGHLIGHT_COLOR,1);
        outlineBorder = BorderFactory.createLineBorder(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR,1);
        plainBorder = BorderFactory.createEmptyBorder(1,1,1,1);
    }

    public String toString()
    {
        return "IMTreeCellRenderer";
    }
        
    public Component getTreeCellRendererComponent(
	JTree tree,
	Object value,
	boolean isSelected,
	boolean expanded,
	boolean leaf,
	int row,
        boolean hasFocus)
    {
        // The guard skips building the trace string unless tracing is on, since this runs for
        // every painted row.
        if(DebugLog.traceEnabled) {
            DebugLog.trace("rendering node " + value);
        }
	Object userObject = null;
	// Only DefaultMutableTreeNode values are unwrapped; any other value, or a node without a user
	// object, returns the label without changing it.
	if(value instanceof DefaultMutableTreeNode) {
	    DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
	    userObject = node.getUserObject();
	}
	if(userObject == null) {
            if(DebugLog.traceEnabled) {
                DebugLog.trace("invalid tree node");
            }
			return this;
	}
        setOpaque(true);
        Color lineColor = null;
        if(isSelected) {
            setForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
            setBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
            setBorder(selectedBorder);
        }
        else {
            // Unselected rows take the look-and-feel's "Tree.textBackground" and
            // "Tree.textForeground" colors and an empty border.
            String colorName = "Tree.textBackground";
            setBackground(UIManager.getColor(colorName));
            colorName = "Tree.textForeground";
            setForeground(UIManager.getColor(colorName));
            setBorder(plainBorder);
        }
	if(userObject instanceof SelectedPackageGroup) {
	    SelectedPackageGroup folder = (SelectedPackageGroup)userObject;
            setText(folder.getName());
            setIcon(folder.getIcon());
	}
	else if(userObject instanceof Package) {
	    Package pkg = (Package)userObject;
            setText(pkg.getName());
            setIcon(pkg.getIcon());
        }
        setFont(tree.getFont());
	return this;
    }
}
