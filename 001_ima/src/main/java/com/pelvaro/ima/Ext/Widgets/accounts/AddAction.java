/*
 * Add button handler: shows the wait cursor while AccountPanel.addSelectedAvailable runs, then
 * returns focus to the available list so the user can keep picking.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class AddAction implements ActionListener {
    private final AccountPanel owner;

    AddAction(AccountPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ImaContext.getService().setWaitCursor(true);
        owner.addSelectedAvailable();
        ImaContext.getService().setWaitCursor(false);
        owner.availableList.requestFocus();
    }
}
