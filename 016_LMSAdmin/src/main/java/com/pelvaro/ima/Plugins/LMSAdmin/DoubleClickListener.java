/*
 * Moves a server from the available table to the configured list when its row in the evaluator
 * config panel is double-clicked, then rebuilds the table from the reduced list and resets the
 * selection and the add button.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import com.pelvaro.ima.Ext.LMS.LicenseItem;

class DoubleClickListener extends MouseAdapter
{
	final private EvaluatorConfigPanel owner;
			
	DoubleClickListener(final EvaluatorConfigPanel owner) {
		this.owner = owner;
	}

	public void mouseClicked(final MouseEvent ev) {	
		
		if(EvaluatorConfigPanel.getServerTable(owner) != null) {	        
		    if (ev.getClickCount() == 2) {
		            // Read the click location, and see which table row is at that location:
		            final Point builtInPoint = ev.getPoint();
		            final int row = EvaluatorConfigPanel.getServerTable(owner).rowAtPoint(builtInPoint);	        
		            // rowAtPoint gives -1 when the click lands outside every row, so nothing is
		            // moved then.
		            if (row != -1) {
		                // Works on a clone so the removal does not touch the manager's current
		                // vector before setItems replaces it.
		                final Vector items = (Vector)EvaluatorConfigPanel.getServerManager(owner).getItems().clone();         
		                final LicenseItem ev_item = ((LoadManagerServerRow)EvaluatorConfigPanel.getServerTable(owner).getRow(row)).server;	                	             
		                EvaluatorConfigPanel.getConfigServersModel(owner).addElement(ev_item);
		                items.removeElement(ev_item);	            
		                
		                EvaluatorConfigPanel.getServerManager(owner).setItems(items);
		                EvaluatorConfigPanel.getServerSelection(owner).clearSelection();
		                EvaluatorConfigPanel.getAddButton(owner).setEnabled(false);
		            }
		            ev.consume();
		        }
		}
	}
}
