/*
 * Listens to selection changes in the tab JList. It lets the TabListPanel commit the change first,
 * and only on success shows the selected item's panel, records the item and fires a state change
 * from the selection holder.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Widgets.list2.CheckboxItem;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TabSelectionListener implements ListSelectionListener  {
    private final ListViewPanel owner;
    
    TabSelectionListener(ListViewPanel owner) {
        this.owner=owner;
    }
    public void valueChanged(ListSelectionEvent e)  {
        
        CheckboxItem item;
        
        JList   tabList = (JList)e.getSource();
        
        tabList.getSelectedIndex();
        
        if (!((TabListPanel)ListViewPanel.getSelectionHolder(owner)).commitSelection()) {
            // A refused commit has already put the selection back, so nothing new is shown.
            return;
        }
        
        item = (CheckboxItem)tabList.getSelectedValue();
        // Null when the list has no selection.
        if (item == null) {
            return;
        }

        ListViewPanel.setSelectedPanel(owner,item.getPanel());
        ListViewPanel.setSelectedItem(owner,item);
        ListViewPanel.getSelectionHolder(owner).fireStateChanged();
    }
}
