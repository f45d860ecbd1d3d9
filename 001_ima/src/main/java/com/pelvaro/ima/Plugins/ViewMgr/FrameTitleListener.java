/*
 * Mirrors "title" property changes onto the held ViewDialog by calling setTitle with the new
 * value; other property names do nothing.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class FrameTitleListener implements PropertyChangeListener {
    private final ViewDialog frame;

    FrameTitleListener(ViewDialog frame) {
        this.frame = frame;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("title")) {
            frame.setTitle((String)e.getNewValue());
        }
    }
}
