/*
 * Ties the owner's free-text field to its button: on each change the field is enabled only while
 * the button is selected, the OK state is rechecked, and a newly enabled field takes focus.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class EnableToggleListener implements ChangeListener
{
    private final ProductFeaturePanel owner;

    EnableToggleListener(ProductFeaturePanel owner)
    {
        this.owner = owner;
    }

    //Implementation of ChangeListener
    public void stateChanged(ChangeEvent changeEvent) {

        boolean otherEnabled = owner.otherButton.isSelected();
        owner.otherField.setEnabled(otherEnabled);
        owner.updateOkState();
        if (otherEnabled == true)
            owner.otherField.requestFocus();
    }
}
