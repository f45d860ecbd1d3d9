/*
 * Any list selection change clears the owner's file type table selection.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionClearListener implements ListSelectionListener {

    private final FileTypesPanel owner;

    SelectionClearListener(FileTypesPanel owner) {
	this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
	owner.fileTypeTable.clearSelection();
    }

}
