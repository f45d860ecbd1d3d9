/*
 * Key listener for a PackageTable that acts on two keys and ignores all other keys, as well as
 * typed and released events. Space sends event 2 with the selected item and column to the table's
 * item listener, if one is set. Delete puts the selected item into the row handler's request and
 * passes that request to its handler with a success code.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Widgets.table.TableItem;

class KeyShortcutListener
implements KeyListener
{
    private final PackageTable owner;
    
    KeyShortcutListener(final PackageTable owner) {
        super();
        this.owner = owner;
    }
    
    public void keyTyped(final KeyEvent e) {
    }
    
    public void keyPressed(final KeyEvent e) {
        
        final int keyCode = e.getKeyCode();
        // space bar
        if (keyCode == 32) {
        	final TableItem item = PackageTable.getTable(owner).getSelectedItem();
        	// With no item listener registered, the space key does nothing.
        	if (PackageTable.getListener(owner) != null) {
        		
        		PackageTable.getListener(owner).onItemEvent(2, item, PackageTable.getTable(owner).getSelectedColumn());
        	}
        	
        }
        // delete key
        else if (keyCode == 127) {
        	// Both the row handler and its handler must be present. The event is consumed so
        	// nothing else acts on the key. The selected item is stored in the request's result
        	// before processReply, because that is where the handler reads it.
        	if (PackageTable.getRowHandler(owner) != null && PackageTable.getRowHandler(owner).handler != null) {
        		
        		e.consume();
                PackageTable.getRowHandler(owner).result = PackageTable.getTable(owner).getSelectedItem();
                PackageTable.getRowHandler(owner).handler.processReply(ImaResult.IMA_RESULT_SUCCESS, PackageTable.getRowHandler(owner));
        	}
        	
        }
    }
    
    public void keyReleased(final KeyEvent e) {
    }
}
