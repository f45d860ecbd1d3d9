package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Keeps the OK button of the isolation dialog in step with the node selected in its tree.
 */
class TreeSelectionHandler2 implements TreeSelectionListener
{
    private final IsolationPanel owner;

    TreeSelectionHandler2(IsolationPanel owner)
    {
        this.owner = owner;
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        owner.onDelete(null);
    }
}
