/*
 * Passes every change event from the control it is attached to straight to the owning buffer
 * panel's updateLabels, and keeps no state of its own.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRefreshListener implements ChangeListener {

    private final BufferPanel owner;

    ChangeRefreshListener(BufferPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent ev) {
        owner.updateLabels();
    }
}
