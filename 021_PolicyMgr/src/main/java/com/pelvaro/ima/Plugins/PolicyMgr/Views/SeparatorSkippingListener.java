package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Keeps the separator entry of a combo box from staying selected.
 * If the separator was reached with the up or down arrow key the
 * neighbouring item in that direction is selected, otherwise the
 * previous selection is restored.
 */
class SeparatorSkippingListener implements ActionListener {
    SeparatorSkippingListener(JComboBox comboBox, ArrowKeyTracker navState)
    {
        this.comboBox = comboBox;
        this.navState = navState;
        // The starting item is remembered so that a separator picked first with the mouse can be
        // undone.
        lastSelection = comboBox.getSelectedItem();
    }

    public void actionPerformed(ActionEvent ev)
    {
        // The cast assumes the combo holds only String items.
        String selection = (String) comboBox.getSelectedItem();
        
        // if user selected the separator
        if(SeparatorCellRenderer.separatorValue.equals(selection)) {
            // move to the previous element if user has pressed up key
            if(navState.upKeyDown) {
                int index = comboBox.getSelectedIndex();
                // Setting the index fires this listener again for the neighbouring item. That
                // nested call records the item as lastSelection.
                comboBox.setSelectedIndex(--index);                
            }
            // move to the next element if user has pressed down key
            else if(navState.downKeyDown) {
                int index = comboBox.getSelectedIndex();
                comboBox.setSelectedIndex(++index);
            }
            // otherwise restore the previous selection
            else {
                comboBox.setSelectedItem(lastSelection);
            }
        }
        else {
            lastSelection = selection;
        }    		
            
        // reset the arrow tracker status
        navState.upKeyDown = false;
        navState.downKeyDown = false;
    } // actionPerformed

    private JComboBox comboBox;
    private ArrowKeyTracker navState;
    private Object lastSelection;
} // class SeparatorSkippingListener
