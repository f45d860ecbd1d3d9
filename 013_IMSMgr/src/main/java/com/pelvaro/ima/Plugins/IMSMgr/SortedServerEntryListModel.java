package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;

/**
 * ListModel that keeps its elements in ascending order.
 */
public class SortedServerEntryListModel extends EntryListModel {
	
	//=======================================================================
	// Class Fields
	//=======================================================================

	private final JobQueue owner;
	
	//=======================================================================
	// Static Initialization & Instance creation
	//=======================================================================

	/**
	 * Constructor for SortedServerEntryListModel.
	 */
	public SortedServerEntryListModel(JobQueue owner) {
		super();
		this.owner = owner;
    }
	
	//=======================================================================
	// Operations 
	//=======================================================================

	public void insertSorted(ServerEntry addition) {
		int thisIndex;
		int compare;
		// Current (this) element from model
		ServerEntry thisElement;
		// Flag to indicate insert found
		boolean found = false;
		// Start at front of list
		int size = this.getSize();
		// The loop stops at the first element that sorts after the addition, and it is skipped on
		// an empty list. For example, adding B to [A, C] inserts it at index 1.
		for (thisIndex = 0; !found && thisIndex < size; ++thisIndex) {
			thisElement = (ServerEntry)this.getElementAt(thisIndex);
			compare = addition.compareTo(thisElement);
			// Position item before first greater
			if (compare < 0) {
				found = true;
				super.insertElementAt(addition, thisIndex);
			}
		}
		// Append only if no insert position was found
		if (!found && thisIndex == size)
			super.addElement(addition);
	}
}
