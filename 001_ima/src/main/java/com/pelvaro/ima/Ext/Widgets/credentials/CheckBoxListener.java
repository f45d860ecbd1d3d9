/*
 * Keeps an InputPanel's checked flag in step with its check box: item events coming from that box
 * set the flag to whether the new state is SELECTED.
 */
package com.pelvaro.ima.Ext.Widgets.credentials;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxListener implements ItemListener {
    CheckBoxListener(InputPanel inner) {
        this.inner = inner;
    }
    
    public void itemStateChanged(ItemEvent e) {
        if(e.getItemSelectable() == InputPanel.getCheckBox(inner))
            InputPanel.setChecked(inner, e.getStateChange() == java.awt.event.ItemEvent.SELECTED);
    }
    
    private final InputPanel inner;
}
