/*
 * On an action, makes the owner's current item the active item: nothing happens if it is already
 * active or if the active item refuses canCloseTab; otherwise the new item gets onTabSelected
 * before it is stored as active.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener implements ActionListener {

    private final ItemTreeModel owner;

    SelectionActionListener( ItemTreeModel owner ) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent ev ) {

        TabItem root = (TabItem)owner.getCurrentItem();
        if ( root.equals( ItemTreeModel.getActiveItem( owner ) ) )
            return;

        if ( ItemTreeModel.getActiveItem(owner) != null &&
             !ItemTreeModel.getActiveItem(owner).canCloseTab( ItemTreeModel.getActiveItem(owner).getLabel(), null ) ){

            return;
        }

        root.onTabSelected( root.getLabel(), null );
        ItemTreeModel.setActiveItem( owner, root );

    } // actionPerformed()

} // SelectionActionListener() class
