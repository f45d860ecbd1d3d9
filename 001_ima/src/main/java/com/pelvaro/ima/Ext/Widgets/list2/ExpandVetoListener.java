/*
 * Blocks every expand and collapse of the owner's tree while the owner's collapsed flag is true,
 * by throwing ExpandVetoException from both will-listeners; TreeSelectionHandler2 sets that flag
 * when a selection change is refused and clears it otherwise.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

class ExpandVetoListener implements TreeWillExpandListener {

    private final RuleStatePanel owner;

    ExpandVetoListener( RuleStatePanel owner ) {
        this.owner = owner;
    }

    public void treeWillCollapse( TreeExpansionEvent ev )
                throws ExpandVetoException {
        if ( owner.collapsed )
            throw new ExpandVetoException( ev );
    }

    public void treeWillExpand( TreeExpansionEvent ev )
                throws ExpandVetoException {
        if ( owner.collapsed )
            throw new ExpandVetoException( ev );
    }

} // ExpandVetoListener() class
