/*
 * Keeps the server list behind an EvaluatorConfigPanel's server table; setItems swaps in a new
 * list and rebuilds the table, pairing each server with the host evaluator whose id matches its
 * evaluator id, or with the panel's none evaluator.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.util.Enumeration;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.LMS.Evaluator;
import com.pelvaro.ima.Ext.LMS.LicenseItem;

class ItemList {
	
	private final EvaluatorConfigPanel owner;
	
	public ItemList(final EvaluatorConfigPanel owner, Vector newList) {
		this.owner = owner;
		this.items = new Vector(); 
		// The passed vector is kept itself, not copied, so the empty Vector made on the line
		// before is discarded.
		this.items = newList;
	}
	
	public ItemList(final EvaluatorConfigPanel owner) {
		this.owner = owner;
		this.items = new Vector();
	}
	
	public Vector getItems() {
		return this.items;
	}
	
	public void setItems(Vector newList) {
		
		EvaluatorConfigPanel.getServerTable(owner).clearRows();
		this.items = newList;
		
		LicenseItem next = null;
		int row = 0;
		int total = items.size();
		Evaluator parent = null;
		
		for(row = 0; row < total; ++row) {
			next = (LicenseItem)items.elementAt(row);
			
			//search the evaluators for this server's provider id			
			HexId id = next.getEvaluatorId();
			// A null id or an id of 0 means no evaluator, so the row gets the none evaluator.
			if((id != null) && (id.value != 0)) {				
				
				//Loop over each evaluator looking for the item with a matching Id
				Vector ele = ((EvaluatorPanelBase) owner).host.getEvaluators();
				
				// Starts from the none evaluator and scans without breaking, so when several
				// evaluators share the id the last one wins.
				parent = EvaluatorConfigPanel.getNoneEvaluator(owner);
				Enumeration e = ele.elements();
				while(e.hasMoreElements()) {
					Evaluator tmp = (Evaluator)e.nextElement();					
					Evaluator eval = tmp;					
					HexId tmp_id = eval.getId();					
					if(tmp_id.value == id.value)
						parent = tmp;					
				} // while				
			}
			else {
				parent = EvaluatorConfigPanel.getNoneEvaluator(owner);
			}
			LoadManagerServerRow sr = new LoadManagerServerRow(next, parent);
			EvaluatorConfigPanel.getServerTable(owner).addRow(sr);
		} // for(row = 0; row < total; ++row)

		final int l = getCount();
		if(l > 0) {
		} // if (l > 0) 

		EvaluatorConfigPanel.getAddAllButton(owner).setEnabled(l > 0);		
	}

	public int getCount() {
		return(items != null ? items.size() : 0);
	}
		
	Vector items;
}
