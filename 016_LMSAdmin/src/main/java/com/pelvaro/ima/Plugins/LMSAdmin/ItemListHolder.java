/*
 * Keeps the server list behind an LmsServersPanel's server table; setItems replaces the list and
 * rebuilds every row, attaching to each server the evaluator whose id matches its evaluator id, or
 * the panel's none evaluator.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.util.Enumeration;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ItemId;
import com.pelvaro.ima.Ext.LMS.Evaluator;
import com.pelvaro.ima.Ext.LMS.LicenseItem;
import com.pelvaro.ima.Ext.LMS.LmsObject;

class ItemListHolder {
	
	private final LmsServersPanel owner;
	
	public ItemListHolder(final LmsServersPanel owner, final Vector newList) {
		this.owner = owner;
		this.items = new Vector(); 
		this.items = newList;
	}
	
	public ItemListHolder(final LmsServersPanel owner) {
		this.owner = owner;
		this.items = new Vector();
	}
	
	public Vector getItems() {
		return this.items;
	}
	
	public void setItems(final Vector newList) {
		
		// Rows are cleared first so the table shows only the new list.
		LmsServersPanel.getServerTable(owner).removeAllRows();
		this.items = newList;
		
		LicenseItem next = null;
		int row = 0;
		final int total = items.size();		
		Evaluator parent = null;
		
		for(row = 0; row < total; ++row) {
			next = (LicenseItem)items.elementAt(row);
			
			//search the evaluators for this server's provider id			
			final ItemId id = next.getEvaluatorId();
			// Servers with no id or an id of 0 go straight to the none evaluator.
			if((id != null) && (id.value != 0)) {				
				
				//Loop over each evaluator looking for the item with a matching Id
				final Vector ele = ((LmsPanel) owner).host.getEvaluators();
				
				// Unmatched ids keep the none evaluator; the scan has no break, so the last
				// evaluator with a matching id is used.
				parent = LmsServersPanel.getNoneEvaluator(owner);
				final Enumeration e = ele.elements();
				while(e.hasMoreElements()) {
					final Evaluator tmp = (Evaluator)e.nextElement();					
					final LmsObject eval = (LmsObject) tmp;					
					final ItemId tmp_id = eval.getId();					
					if(tmp_id.value == id.value)
						parent = tmp;					
				} // while				
			}
			else {
				parent = LmsServersPanel.getNoneEvaluator(owner);
			}
			final LoadManagerServerRow sr = new LoadManagerServerRow(next, parent);
			LmsServersPanel.getServerTable(owner).addRow(sr);
		} // for(row = 0; row < total; ++row)

		final int l = getCount();
		if(l > 0) {
		} // if (l > 0) 

		// Add All is enabled even when the new list is empty.
		LmsServersPanel.getAddAllButton(owner).setEnabled(true);		
	}

	public int getCount() {
		// A null list counts as 0.
		return(items != null ? items.size() : 0);
	}
		
	Vector items;
}
