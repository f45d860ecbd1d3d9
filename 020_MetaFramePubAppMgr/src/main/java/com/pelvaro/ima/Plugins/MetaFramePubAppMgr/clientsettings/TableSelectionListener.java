/*
 * Clears the selection of its FileTypesPanel's fileTypeTable whenever a selection change arrives;
 * that field must hold a JTable or the cast throws.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener
{

    private final FileTypesPanel container;

    TableSelectionListener(FileTypesPanel panel)
    {
        container = panel;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        ((JTable)container.fileTypeTable).clearSelection();
    }
}
