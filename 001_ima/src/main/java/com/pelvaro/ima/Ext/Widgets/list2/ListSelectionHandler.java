package com.pelvaro.ima.Ext.Widgets.list2;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is the handler class for ListPanel. When selection happens in the list, it is the selection handler that sets the panel to
 * show. The detail panel that corresponds to the selection is then displayed on the right.
 */
class ListSelectionHandler implements ListSelectionListener
{
	private final ListPanel view;
	
	ListSelectionHandler(ListPanel view)
	{
		this.view = view;
	}
	
    public void valueChanged(ListSelectionEvent e)
    {
		JList list = (JList) e.getSource();
		// Selected values must be CheckboxItem objects.
		CheckboxItem item = (CheckboxItem)list.getSelectedValue();
		if (item == null)
			return;

		view.setDetailPanel(item.getPanel());
		view.setTitle(item);
		// Fired after the panel and title are updated, so listeners see the new item.
		view.model.fireStateChanged();        
    }

}
