package com.pelvaro.ima.Ext.Widgets.tree;

import java.util.Vector;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree whose nodes carry checkboxes. Subclasses install their renderer and input handlers in
 * initialize(), which the constructor calls; handlers report each checkbox change through
 * fireCheckboxStateChanged to the registered CheckboxStateListeners. Typed keys with Alt, Ctrl or
 * Meta held are not used for type-ahead (CheckboxTreeUI).
 */
public abstract class BaseCheckboxTree extends RestrictedTree
{
    private final Vector checkboxListeners = new Vector();

    public BaseCheckboxTree(TreeModel treeModel)
    {
        super(treeModel);
        initialize();
    }

    /**
     * Installs the renderer and the mouse and key handlers of the tree.
     */
    protected abstract void initialize();

    public void updateUI()
    {
        setUI(new CheckboxTreeUI(this));
        invalidate();
    }

    public void addCheckboxListener(CheckboxStateListener listener)
    {
        if (!checkboxListeners.contains(listener)) {
            checkboxListeners.addElement(listener);
        }
    }

    public void removeCheckboxListener(CheckboxStateListener listener)
    {
        checkboxListeners.removeElement(listener);
    }

    /**
     * Tells every listener that the checkbox or permission state of node has changed. A listener
     * may remove itself while being told.
     */
    public void fireCheckboxStateChanged(TreeNode node)
    {
        Vector listeners = (Vector) checkboxListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((CheckboxStateListener) listeners.elementAt(i)).checkboxStateChanged(node);
        }
    }

    /**
     * A checkbox change can change the state of parents, children and siblings too, so every
     * visible row is laid out and painted again.
     */
    public void updateView()
    {
        treeDidChange();
    }
}
