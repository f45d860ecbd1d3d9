/*
 * On any action, selects the owner's specifyRadio button and moves keyboard focus to it, so the
 * triggering control switches the choice to that option.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAndFocusListener implements ActionListener {
    private final SaveOptionsView ownerButton;

    SelectAndFocusListener(SaveOptionsView saveoptionsview) {
        ownerButton = saveoptionsview;
    }

    public void actionPerformed(ActionEvent actionevent) {
        ownerButton.specifyRadio.setSelected(true);
        ownerButton.specifyRadio.requestFocus();
    }
}
