/*
 * Text field that, when painted, takes keyboard focus if its EditPackageFolderDialog owner's shown
 * flag is set.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Graphics;

import javax.swing.JTextField;

class FocusRequestField extends JTextField {
    private final EditPackageFolderDialog owner;

    FocusRequestField(EditPackageFolderDialog owner) {
        super();

        this.owner = owner;
    }

    public void paint(Graphics graphics) {
        super.paint(graphics);
        if (EditPackageFolderDialog.isDialogShown(owner)) {
            if (DebugLog.debugEnabled) {
                DebugLog.log("m_requestGroupFocus = " + EditPackageFolderDialog.isDialogShown(owner));
            }

            // Clearing the flag before requesting focus means one raised flag yields one focus
            // request, however often paint runs.
            EditPackageFolderDialog.setDialogShown(owner, false);
            super.requestFocus();
        }
    }
}
