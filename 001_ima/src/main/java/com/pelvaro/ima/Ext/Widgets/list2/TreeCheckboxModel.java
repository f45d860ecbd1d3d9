package com.pelvaro.ima.Ext.Widgets.list2;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * The base model class for list of JPanels and JCheckBox. This class contains a vector of TreeNode
 * objects and a BasePanel object.
 */

public class TreeCheckboxModel extends CheckboxModel
{  
    /**
     * The nodes field is initialized after the CheckboxModel constructor has called init(), so
     * init() must not use it.
     */
    protected void init()
    {
        initItems();
        view = new TreePanel(this);
        setView(view);
    }
    
    /**
     * Nodes go into the view only when addAllNodes is called.
     */
    public void addNode(TreeNode toAdd)
    {
        nodes.add(toAdd);
    }
    
    public void removeNode(TreeNode toRemove)
    {
        nodes.remove(toRemove);
    }
    
    public void addAllNodes()
    {
        for(Enumeration e=nodes.elements(); (e != null) && (e.hasMoreElements());)
        {
            addItem((TreeNode)e.nextElement());
        }
    }
    
    public void clearNodes()
    {
        clearItems();
    }
    
    public int getSelectedNodeIndex()
    {
        return ((TreePanel)getView()).getSelectedRow();
    }
    
    /**
     * Its initializer runs after init(), so nodes must not be used from init().
     */
    protected Vector nodes = new Vector();
    
}
