package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class TreeIconRenderer extends DefaultTreeCellRenderer
{
    /**
     * ImageIcon(String) treats the path as a file name relative to the working directory. If the
     * file is missing, the icon has no image.
     */
    ImageIcon selectedIcon = new ImageIcon( "Resources/adf.gif" );

    public TreeIconRenderer()
    {
        super();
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
    		value, sel, 
     		expanded, 
    		leaf, row,
    		hasFocus );
    		
    	// Leaf nodes get the icon
    	if( leaf )
    	{
            // Every leaf gets the same icon, while non-leaf nodes keep the default icons.
            setIcon( selectedIcon );
    	}
    	return this;
    }

    /**
     * The root (level 0) is never special. Deeper nodes are special when their ServerEntry type is
     * -128, and any other user object type throws ClassCastException.
     */
    protected boolean isSpecialNode( Object value )
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        if( node.getLevel() < 1 )
            return false;

        ServerEntry item = (ServerEntry)node.getUserObject();
        if( item.getPlatform() == -128 )
            return true;
        return false;
    }
}
