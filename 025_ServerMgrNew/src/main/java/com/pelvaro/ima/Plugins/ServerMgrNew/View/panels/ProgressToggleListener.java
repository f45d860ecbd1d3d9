/*
 * When the default radio button becomes selected, refreshes the buffer panel's labels and resets
 * the slider to 5. Events for deselection change nothing.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProgressToggleListener implements ItemListener {

    private final BufferPanel owner;

    ProgressToggleListener(BufferPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        if (owner.defaultRadio.isSelected2()) {
            owner.updateLabels();
            owner.bufferSlider.setValue(5);
        }
    }
}
