/*
 * Enables the buffer slider only while the custom radio button is both enabled and selected.
 * Selecting that button also refreshes the labels and moves keyboard focus to the slider.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FocusEnableListener implements ItemListener {

    private final BufferPanel owner;

    FocusEnableListener(BufferPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        owner.bufferSlider.setEnabled(owner.customRadio.isEnabled2() && owner.customRadio.isSelected2());
        if (owner.customRadio.isSelected2()) {
            owner.updateLabels();
            owner.bufferSlider.requestFocus();
        }
    }
}
