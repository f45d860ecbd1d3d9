/*
 * Action listener that tells its ActionButtonBar to notify its items with 8 on every action event.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeEightListener implements ActionListener {
    private final ActionButtonBar owner;

    ModeEightListener(ActionButtonBar owner) {
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent e)  {
        owner.notifyItems(8);
    }  	
}
