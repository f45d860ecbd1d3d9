package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RootsSelectionListener implements ListSelectionListener
{
    protected boolean revertingSelection;
    private final ServerRootsPanel3 panel;

    RootsSelectionListener(ServerRootsPanel3 panel)
    {
        this.panel = panel;
        revertingSelection = false;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Changing the selection programmatically below fires this method again. The flags make
        // those nested events do nothing.
        if (revertingSelection || panel.updatingList)
        {
            return;
        }

        // keep the current root selected while its values are invalid
        if (panel.setExpanded(true))
        {
            // The current root is saved before the new one is loaded, so its edits are not lost.
            panel.saveCurrentRoot();

            // display the selected root
            panel.loadSelectedRoot();
            
            // update the buttons
            panel.updateButtons();
        }
        else
        {
            // Set before the selection changes, so the events fired by the next two calls are
            // ignored.
            revertingSelection = true;

            // clear the selection and reset selection to the previous row
            panel.configuredList.clearSelection();
            // Passing true also scrolls the list back to the previous root.
            panel.configuredList.setSelectedValue(panel.selectedRoot, true);

            revertingSelection = false;
        }
    }

}
