/*
 * Listens to the file-type table of FileTypeAppFolderTab. Every selection event, adjusting ones
 * included, clears the application table's selection and keeps focus on the file-type table.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FileTypeSelectionSyncListener implements ListSelectionListener {
    private final FileTypeAppFolderTab tab;

    FileTypeSelectionSyncListener(FileTypeAppFolderTab tab) {
        this.tab = tab;
    }

    public void valueChanged(ListSelectionEvent evt) {
        // Clearing notifies the application table's DelayedSelectionListener. The reload that
        // follows finds no selected row and leaves the file-type rows in place.
        FileTypeAppFolderTab.getAppFolderTable(this.tab).clearSelection();
        FileTypeAppFolderTab.getFileTypeTable(this.tab).requestFocus();
    }
}
