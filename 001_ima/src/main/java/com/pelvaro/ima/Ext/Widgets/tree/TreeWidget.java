package com.pelvaro.ima.Ext.Widgets.tree;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeModel;

/**
 * This widget builds on the base checkbox tree by accepting a passed in tree model, 
 * and then uses that to initialize itself.
 */
public class TreeWidget extends BaseCheckboxTree {

    /**
     * Starts locked; only setUnlocked changes the flag, and isLocked reports it.
     */
    private boolean locked 	= true;	// is the tree locked

    /**
      * Constructor
      * @param treeModel database tree model
      */
    public TreeWidget(TreeModel treeModel) 
    {
        super(treeModel);
    }

    /**
     * Initialize the tree
     */
    protected void initialize() 
    {
        // Install renderer
        setCellRenderer(new CheckboxTreeCellRenderer());

        // Install key/mouse listener for selecting nodes
        TreeToggleHandler toggleHandler = new TreeToggleHandler(this, this);
        // One handler serves both mouse and keyboard, so a click and a key toggle a node through
        // the same code.
        addMouseListener(toggleHandler);
        addKeyListener(toggleHandler);	
    }

    /** 
     * Passes the compact flag on to the cell renderer.
     */
    public void setRendererEnabled(boolean val) 
    {
        ((CheckboxTreeCellRenderer) getCellRenderer()).setCompact(val);
    }

    /**
     * Allow tree to be unlocked if desired.
     */
    public void setUnlocked(boolean unlock) 
    {
        // The tree is enabled on either call, so locking here only sets the flag and never
        // disables the widget.
        locked = !unlock;
        super.setEnabled(true);
    }
    
    /**
     * Return a boolean flag indicating if the tree is locked
     */
    public boolean isLocked() 
    {
        return locked;
    }

    /**
     * Unchecks every node without firing events, then re-checks the nodes
     * that were checked with state 0 so the state of the nodes is rebuilt.
     */
    public void checkAll() 
    {
        Vector invisibleHosts = new Vector(4, 4);
        // Get all tree nodes
        CheckboxTreeNode node;
        // The root must be a CheckboxTreeNode; the depth-first walk visits every node, the root
        // last.
        Enumeration children = ((CheckboxTreeNode) getModel().getRoot()).depthFirstEnumeration();
        while (children.hasMoreElements()) {
            node = (CheckboxTreeNode) children.nextElement();
            // Only nodes that are checked and in state 0 are remembered for re-checking.
            if (node.getChecked() && node.getState() == 0) {
                // Remember which boxes have to be checked again
                invisibleHosts.addElement(node);
            }
            // Uncheck all boxes which can be, but turn OFF events
            node.setChecked(false, false);
        }
        // Re-check only the remembered boxes to set up the state of the nodes
        for (int i = 0; i < invisibleHosts.size(); i++) {
            // Every node is unchecked before any is re-checked, so the first loop cannot clear a
            // node the second loop has set.
            node = (CheckboxTreeNode) invisibleHosts.get(i);
            node.setChecked(true, true);
        }
    }
}
