/*
 * Drives the transfer buttons of an LmsServersPanel by action command: add and addall move servers
 * from the available table into the configured list, and remove and removeall move them back. Each
 * branch edits a clone of the server model's vector, then passes it to setItems so the table is
 * rebuilt once, clears the selection, and sets which buttons are enabled. Any other command does
 * nothing.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;

import com.pelvaro.ima.Ext.LMS.LicenseItem;

class ListActionHandler implements ActionListener {
	
	private final LmsServersPanel owner;
		
	ListActionHandler(final LmsServersPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent ev) {
        
        final String choice = ev.getActionCommand();

        if(choice.equals("add")) {    
                        
            final int servers = LmsServersPanel.getServerTable(owner).getSelectedRowCount();
            
            // With no row selected the handler returns before changing anything.
            if(servers == 0) { 
            	return; 
            }
            
            // The selected rows are read before the selection is cleared, since clearing it would
            // leave nothing to read.
            final int rows[] = LmsServersPanel.getServerTable(owner).getSelectedRows();

            LmsServersPanel.getServerSelection(owner).clearSelection();
                
            // Cloning keeps the model's vector intact while servers are removed; the table is not
            // rebuilt until setItems, so rows[pos] still names the same rows throughout the loop,
            // for example rows {1, 3}.
            Vector serverList = (Vector)((Vector)LmsServersPanel.getServerModel(owner).getItems()).clone();
                
            for(int pos = 0; pos < servers; ++pos) {
                
            	final LicenseItem server = ((LoadManagerServerRow)LmsServersPanel.getServerTable(owner).getRow(rows[pos])).server;
                LmsServersPanel.getConfigModel(owner).addElement(server);
                serverList.removeElement(server);
            }
                
            LmsServersPanel.getServerModel(owner).setItems(serverList);
                
            //refresh the selection
            LmsServersPanel.getServerSelection(owner).clearSelection();
                
            // Add All is turned off only once no servers are left to add; Remove All goes on
            // because the configured list now holds at least one.
            if(LmsServersPanel.getServerModel(owner).getCount() == 0) {
                LmsServersPanel.getAddAllButton(owner).setEnabled(false);
            }
            LmsServersPanel.getRemoveAllButton(owner).setEnabled(true);                
            LmsServersPanel.getAddButton(owner).setEnabled(false);
        }
        else if(choice.equals("addall")) {    
                                      
        	final int servers  = LmsServersPanel.getServerTable(owner).getRowCount();
                                      
        	Vector serverList = (Vector)((Vector)LmsServersPanel.getServerModel(owner).getItems()).clone();
            
        	for(int pos = 0; pos < servers; ++pos) {
                    
        		final LicenseItem server = ((LoadManagerServerRow)LmsServersPanel.getServerTable(owner).getRow(pos)).server;
                LmsServersPanel.getConfigModel(owner).addElement(server);
                serverList.removeElement(server);               
        	}
                
            LmsServersPanel.getServerModel(owner).setItems(serverList);
                
            //refresh the selection
            LmsServersPanel.getServerSelection(owner).clearSelection();
                
            LmsServersPanel.getAddAllButton(owner).setEnabled(false);
            LmsServersPanel.getRemoveAllButton(owner).setEnabled(true);                
            LmsServersPanel.getAddButton(owner).setEnabled(false);
        }
        else if(choice.equals("remove")) {
                        
            // An index of -1 means nothing is selected in the configured list, so there is nothing
            // to return.
            if(LmsServersPanel.getConfigList(owner).getSelectedIndex() == -1) {
            	return;
            }
            
            final int pos1[] = LmsServersPanel.getConfigList(owner).getSelectedIndices();
            final int rows = pos1.length;
                    
            Vector items = (Vector)((Vector)LmsServersPanel.getServerModel(owner).getItems()).clone();

            // Selected servers are appended to the clone first, then removed from the config model
            // from the last collected index back to the first; with indices {0, 2}, index 2 goes
            // before 0, so no removal shifts an index still waiting to be removed.
            for(int pos = 0; pos < rows; ++pos) {
                items.addElement((LicenseItem)((DefaultListModel)LmsServersPanel.getConfigModel(owner)).elementAt(pos1[pos]));
            } 

            //For every item that we've transfered over, remove it from the original
            for(int pos = rows; pos > 0; --pos) {
                ((DefaultListModel)LmsServersPanel.getConfigModel(owner)).removeElementAt(pos1[pos - 1]);
            } 
                        
            LmsServersPanel.getServerModel(owner).setItems(items);
                        
            //refresh the selection
            LmsServersPanel.getServerSelection(owner).clearSelection();
                        
            //If the model is now empty, the other half of the pair have some work to do
            if(((DefaultListModel)LmsServersPanel.getConfigModel(owner)).size() == 0) {
                LmsServersPanel.getRemoveAllButton(owner).setEnabled(false);
            }
                        
            LmsServersPanel.getRemoveButton(owner).setEnabled(false);                        
            // Add All is enabled because the returned servers are back in the available list.
            LmsServersPanel.getAddAllButton(owner).setEnabled(true);
                    }
        else if(choice.equals("removeall")) {
                                        
        	// The count is taken before any removal, so both loops cover the original entries.
        	final int size = ((DefaultListModel)LmsServersPanel.getConfigModel(owner)).size();
                                        
        	Vector items = (Vector)((Vector)LmsServersPanel.getServerModel(owner).getItems()).clone();

        	// Every configured server is copied back first; the removal loop that follows runs
        	// from the last index down to 0, so each removeElementAt(pos-1) hits an existing
        	// element.
        	for(int pos = 0; pos < size; ++pos) {
                items.addElement((LicenseItem)((DefaultListModel)LmsServersPanel.getConfigModel(owner)).elementAt(pos));
        	}
                        
        	//For every item that we've transfered over, remove it from the original
        	for(int pos = size; pos > 0; --pos) {
                ((DefaultListModel)LmsServersPanel.getConfigModel(owner)).removeElementAt(pos-1);
        	}
                        
                        
        	LmsServersPanel.getServerModel(owner).setItems(items);
                        
        	//refresh the selection
        	LmsServersPanel.getServerSelection(owner).clearSelection();
                        
        	// With the configured list empty, both remove buttons are disabled and Add All is
        	// enabled.
        	LmsServersPanel.getRemoveAllButton(owner).setEnabled(false);
        	LmsServersPanel.getRemoveButton(owner).setEnabled(false);
        	LmsServersPanel.getAddAllButton(owner).setEnabled(true);
		}
	}
}
