package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * One label is reused for every row, so each call must set every property. A value that is not a
 * tree node, or a node with a null user object, leaves what the previous row set.
 */
public class AdminTreeCellRenderer extends JLabel implements TreeCellRenderer
{
    public String toString()
    {
        return "SimpleIMAAdminMgrTreeCellRenderer"; 
    } 

     // All the various borders used in the treeitem rendering
    private Border selectedBorder = 
        BorderFactory.createLineBorder(AdminMgr.TEXT_HIGHLIGHT_COLOR,1);

    private Border highlightBorder = 
        BorderFactory.createLineBorder(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR,1);

    private Border normalBorder   = 
        BorderFactory.createEmptyBorder(1,1,1,1);  
    
    /**
    tree item renderer 
    paints the item  depending on whether the item is selected or not
    @param tree  the tree dataset
        @param value  the tree node to render
    @param    selected   boolean to determine if item is selected
    @param    expanded   boolean Is the node currently expanded.
    @param    leaf   boolean Is the node a leaf.
    @param    row    int to identify the row 
    @param    hasFocus   boolean to determine if item has focus 
    
    @return Component 
      */
    public Component getTreeCellRendererComponent(
                JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,     int row, boolean hasFocus) 
    {
        if( value instanceof DefaultMutableTreeNode )
        {
	    // The user object must be an AdminObjectTasks; anything else throws ClassCastException.
	    AdminObjectTasks odata = (AdminObjectTasks) ((DefaultMutableTreeNode) value).getUserObject();
	    if( odata != null) 
	    {
		ResourceTreeNode obj = odata.getAdminObject();
                        
		//opaque labels
		setOpaque(true);
                        
                
		if (selected) 
		{
		    setForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
    		        setBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
	     	        setBorder(selectedBorder);
    		}
    		else 
    		{
	    	        // Unselected rows take the look-and-feel tree colours, so they follow the
	    	        // current theme.
	    	        setBackground(UIManager.getColor("Tree.textBackground"));
		        setForeground(UIManager.getColor("Tree.textForeground"));
		        setBorder(normalBorder);
		}
                
        	String itemText = obj.getName();
		setText(itemText);
		                                 
		setIcon( ImaContext.getService().getIconOf( obj.getPrimaryValue() ) );
                                 
		setFont(tree.getFont());
	    }
        }
        
        return this;   
    }
    
}
