/*
 * Any edit to the file name field, whether insert, remove or attribute change, clears the icon
 * selection and locks it. An icon listed for the old file name then cannot be committed until the
 * icons are fetched again.
 */
package com.pelvaro.ima.Ext.Widgets.iconchooser;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FileNameListener implements DocumentListener {
    private final IconChooserPanel panel;

    FileNameListener(IconChooserPanel panel) {
        this.panel = panel;
    }

    public void insertUpdate(DocumentEvent e) {
        IconChooserPanel.clearSelectionOf(panel);
    }

    public void removeUpdate(DocumentEvent e) {
        IconChooserPanel.clearSelectionOf(panel);
    }

    public void changedUpdate(DocumentEvent e) {
        IconChooserPanel.clearSelectionOf(panel);
    }
}
