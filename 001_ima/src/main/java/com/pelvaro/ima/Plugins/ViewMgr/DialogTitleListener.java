/*
 * Copies each new "title" property value onto the ViewFrame it holds, casting it to String;
 * changes to any other property are ignored.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DialogTitleListener implements PropertyChangeListener {
    private final ViewFrame dialog;

    DialogTitleListener(ViewFrame dialog) {
        this.dialog = dialog;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("title")) {
            dialog.setTitle((String)e.getNewValue());
        }
    }
}
