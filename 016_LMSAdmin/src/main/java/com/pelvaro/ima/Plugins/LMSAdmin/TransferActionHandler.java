/*
 * Moves servers between an EvaluatorConfigPanel's available-server table and its configured-server
 * list by action command: add takes the selected rows, addall every row, remove returns the
 * selected list entries and removeall all of them. Each branch builds a new vector from a clone of
 * the server manager's items, hands it to setItems to refresh the table, clears the selection and
 * adjusts the add and remove buttons. Any other command is ignored.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import com.pelvaro.ima.Ext.LMS.LicenseItem;

class TransferActionHandler
    implements ActionListener{
	
    private final EvaluatorConfigPanel owner;
    
    TransferActionHandler(final EvaluatorConfigPanel owner) {
    	this.owner = owner;
    }
    
    public void actionPerformed(final ActionEvent ev) {
        final String choice = ev.getActionCommand();
        if(choice.equals("add")) {
            final int servers = EvaluatorConfigPanel.getServerTable(owner).getSelectedRowCount();
            // Returns early, leaving lists and buttons untouched, when no table row is selected.
            if(servers == 0) {
                return;
            }
            // Row indices are captured before clearSelection, which would otherwise empty the
            // selection being read.
            final int rows[] = EvaluatorConfigPanel.getServerTable(owner).getSelectedRows();

            EvaluatorConfigPanel.getServerSelection(owner).clearSelection();
            // The clone lets servers be removed without altering the manager's vector; since the
            // table is only rebuilt by setItems afterwards, each rows[pos] still maps to the row
            // the user picked.
            Vector serverList = (Vector)EvaluatorConfigPanel.getServerManager(owner).getItems().clone();
            
            for(int pos = 0; pos < servers; pos++) {
                // For selected rows {0, 2}, the servers of rows 0 and 2 are appended to the
                // configured model in that order and dropped from the clone.
                final LicenseItem server = ((LoadManagerServerRow)EvaluatorConfigPanel.getServerTable(owner).getRow(rows[pos])).server;
                EvaluatorConfigPanel.getConfigServersModel(owner).addElement(server);
                serverList.removeElement(server);
            }
            
            EvaluatorConfigPanel.getServerManager(owner)
                   .setItems(serverList);
            
            //refresh the selection
            EvaluatorConfigPanel.getServerSelection(owner)
                    .clearSelection();
            
            // Add All stays enabled while any server remains in the table.
            if(EvaluatorConfigPanel.getServerManager(owner)
                    .getCount() == 0) {
                
                EvaluatorConfigPanel.getAddAllButton(owner)
                        .setEnabled(false);
            }
            // The configured list is now non-empty, so Remove All can be used; Add is disabled
            // because the selection was cleared.
            EvaluatorConfigPanel.getRemoveAllButton(owner)
                    .setEnabled(true);
            
            EvaluatorConfigPanel.getAddButton(owner)
                    .setEnabled(false);
        }
        else
            if(choice.equals("addall")) {
                
                // Uses the table's row count, so every server shown is transferred.
                final int servers = EvaluatorConfigPanel.getServerTable(owner).getRowCount();
                
                Vector serverList = (Vector)EvaluatorConfigPanel.getServerManager(owner).getItems().clone();
                
                for(int pos = 0; pos < servers; pos++) {
                    final LicenseItem server = ((LoadManagerServerRow)EvaluatorConfigPanel.getServerTable(owner).getRow(pos)).server;
                    EvaluatorConfigPanel.getConfigServersModel(owner).addElement(server);
                    serverList.removeElement(server);
                }
                
                EvaluatorConfigPanel.getServerManager(owner)
                        .setItems(serverList);
                
                //refresh the selection
                EvaluatorConfigPanel.getServerSelection(owner)
                        .clearSelection();
                
                // Nothing is left to add, so Add All and Add are disabled and Remove All is
                // enabled.
                EvaluatorConfigPanel.getAddAllButton(owner)
                        .setEnabled(false);
                
                EvaluatorConfigPanel.getRemoveAllButton(owner)
                        .setEnabled(true);
                
                EvaluatorConfigPanel.getAddButton(owner)
                        .setEnabled(false);
            }
            else
                if(choice.equals("remove")) {
                    
                    // -1 from getSelectedIndex means the configured list has no selection.
                    if(EvaluatorConfigPanel.getConfigServerList(owner).getSelectedIndex() == -1) {
                        return;
                    }
                    final int pos1[] = EvaluatorConfigPanel.getConfigServerList(owner).getSelectedIndices();
                    final int rows = pos1.length;
                    
                    Vector items = (Vector)EvaluatorConfigPanel.getServerManager(owner).getItems().clone();
                    
                    // Selected entries are first appended to the clone so they reappear in the
                    // table after setItems.
                    for(int pos = 0; pos < rows; pos++) {
                        items.addElement((LicenseItem)EvaluatorConfigPanel.getConfigServersModel(owner).elementAt(pos1[pos]));
                    } // for (int pos = 0; pos < rows; pos++)
                    
                    //For every item that we've transfered over, remove it from the original
                    for(int pos = rows; pos > 0; pos--) {
                        // Removal runs from the last captured index to the first; for indices {1,
                        // 4}, entry 4 is removed before entry 1, so removing 1 does not shift 4
                        // out of place.
                        EvaluatorConfigPanel.getConfigServersModel(owner).removeElementAt(pos1[pos-1]);
                    } // for (int pos = rows; pos > 0; pos--)
                    
                    
                    EvaluatorConfigPanel.getServerManager(owner)
                            .setItems(items);
                    
                    //refresh the selection
                    EvaluatorConfigPanel.getServerSelection(owner)
                            .clearSelection();
                    
                    //If the model is now empty, the other half of the pair have some work to do
                    if(EvaluatorConfigPanel.getConfigServersModel(owner).size() == 0)
                    {
                        // Remove All is turned off only when the configured model has become
                        // empty.
                        EvaluatorConfigPanel.getRemoveAllButton(owner).setEnabled(false);
                    }
                    
                    EvaluatorConfigPanel.getRemoveButton(owner)
                            .setEnabled(false);
                    
                    // Add All is enabled since the returned servers are back in the table.
                    EvaluatorConfigPanel.getAddAllButton(owner)
                            .setEnabled(true);
                }
                else
                    if(choice.equals("removeall")) {
                        
                        // Size is read once before removal; the copy loop appends every configured
                        // server to the clone in list order.
                        final int size = EvaluatorConfigPanel.getConfigServersModel(owner).size();
                        
                        Vector items = (Vector)EvaluatorConfigPanel.getServerManager(owner).getItems().clone();
                        
                        for(int pos = 0; pos < size; pos++) {
                            items.addElement((LicenseItem)EvaluatorConfigPanel.getConfigServersModel(owner).elementAt(pos));
                        } // for (int pos = 0; pos < size; pos++)
                        
                        //For every item that we've transfered over, remove it from the original
                        for(int pos = size; pos > 0; pos--) {
                            // Deleting from index size-1 down to 0 keeps every index valid as the
                            // model shrinks; with size 3 the removals are at 2, 1, 0.
                            EvaluatorConfigPanel.getConfigServersModel(owner).removeElementAt(pos-1);
                        } // for (int pos = size; pos > 0; pos--)
                        
                        
                        EvaluatorConfigPanel.getServerManager(owner)
                                .setItems(items);
                        
                        //refresh the selection
                        EvaluatorConfigPanel.getServerSelection(owner)
                                .clearSelection();
                        
                        // The configured list is now empty, so both remove buttons are disabled
                        // and Add All is enabled.
                        EvaluatorConfigPanel.getRemoveAllButton(owner)
                                .setEnabled(false);
                        
                        EvaluatorConfigPanel.getRemoveButton(owner)
                                .setEnabled(false);
                        
                        EvaluatorConfigPanel.getAddAllButton(owner)
                                .setEnabled(true);
                    }
    }
}
