/*
 * Tree model with a SimpleTreePanel2 view that keeps its own list of CheckboxStateListeners beside
 * the inherited ActionListeners. fireCheckboxStateChanged passes a changed node to each of them,
 * newest first.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import java.util.Vector;

import com.pelvaro.ima.Ext.Widgets.tree.CheckboxStateListener;

public class TreeNodeCheckboxModel extends TreeCheckboxModel
{
    protected Vector checkboxListeners;
    
    protected void init()
    {
        initItems();
        view = new SimpleTreePanel2(this);
        setView(view);
        // init runs from the CheckboxModel constructor, so this list exists before any subclass
        // constructor body runs.
        checkboxListeners = new Vector();
    }
    
    public void addCheckboxListener(CheckboxStateListener listener)
    {
        checkboxListeners.addElement(listener);
    }

    public void removeCheckboxListener(CheckboxStateListener listener)
    {
        checkboxListeners.remove(listener);
    }


    protected void fireCheckboxStateChanged(CheckboxTreeNode node)
    {
        if (checkboxListeners == null || checkboxListeners.size() == 0)
        {
            return;
        }

        // Runs backwards, so later-registered listeners are called first; each receives the same
        // node unchanged.
        for (int i = checkboxListeners.size() - 1; i >= 0; i--)
        {
            CheckboxStateListener l = (CheckboxStateListener)checkboxListeners.get(i);
            l.checkboxStateChanged(node);
        }
    }

    
}
