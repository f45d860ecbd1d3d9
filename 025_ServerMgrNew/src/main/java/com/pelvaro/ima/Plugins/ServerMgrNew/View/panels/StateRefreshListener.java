/*
 * Calls the buffer panel's enableAll on every item change of the control it is attached to,
 * whatever its new state.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StateRefreshListener implements ItemListener {

    private final BufferPanel owner;

    StateRefreshListener(BufferPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        owner.enableAll();
    }
}
