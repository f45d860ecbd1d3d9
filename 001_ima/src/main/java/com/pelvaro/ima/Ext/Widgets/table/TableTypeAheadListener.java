package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.Collator;

import javax.swing.table.TableModel;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Logic to handle type-ahead into a table.
 */
class TableTypeAheadListener extends KeyAdapter {

	private final SortableTable table;
	
	TableTypeAheadListener(SortableTable table) {
		this.table = table;
	}
	
	/**
	 * Selects the first row whose first-column text begins with the typed letter or digit.
	 * Matching uses the context collator rather than char equality.
	 */
	public void keyPressed(KeyEvent e) {
        char c = e.getKeyChar();

        // need to check if it's a letter first
        try {
        	// Alt and Ctrl combinations are left to other bindings, and keys that are not letters
        	// or digits never move the selection.
        	if (!Character.isLetterOrDigit(c) || e.isAltDown() || e.isControlDown()) {
        		return;
        	}
        } catch (Exception ex) {
        	return;
        }

        Character ch = new Character(c);
        
        String s = ch.toString();
        Collator coll = ImaContext.getCollator();
        
        // Loop through model looking for items whose 
        // starting letter matches the key selected						
        SortableTable obj = (SortableTable)e.getComponent();
        TableModel mdl = obj.getModel();
        
        // View column 0 is mapped to its model column, so the search follows the first displayed
        // column after columns are reordered.
        int col = obj.convertColumnIndexToModel(0);
        for (int i = 0; i < mdl.getRowCount(); i++) {
            String name = mdl.getValueAt(i,col).toString();  		    
            // Empty names are skipped, and the loop stops at the first match, so only the earliest
            // matching row is selected.
            if (name.length() != 0 &&
                coll.compare(s, name.substring(0, 1)) == 0) {
                obj.setRowSelectionInterval(i,i);
                break;
            }
        }
	}		
}
