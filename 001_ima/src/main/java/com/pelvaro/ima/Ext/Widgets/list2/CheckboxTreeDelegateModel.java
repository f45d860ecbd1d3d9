package com.pelvaro.ima.Ext.Widgets.list2;

import com.pelvaro.ima.Ext.Widgets.tree.CheckboxStateListener;

/**
 * Tree model whose view is a SimpleTreePanel. Checkbox listeners are registered
 * with that view.
 */
public class CheckboxTreeDelegateModel extends TreeCheckboxModel
{
    /**
     * Model whose view is a SimpleTreePanel. Checkbox listeners live in that view, not in this
     * model.
     */
    protected void init()
    {
        initItems();
        view = new SimpleTreePanel(this);
        setView(view);
    }

    public void addCheckboxListener(CheckboxStateListener listener)
    {
        ((SimpleTreePanel)getView()).addEntry(listener);
    }

    public void removeCheckboxListener(CheckboxStateListener listener)
    {
        ((SimpleTreePanel)getView()).removeEntry(listener);
    }
}
