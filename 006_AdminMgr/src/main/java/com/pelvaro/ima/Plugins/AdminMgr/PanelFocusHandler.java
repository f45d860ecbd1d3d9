package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

/**
 * The PanelFocusHandler class handles focus events for an ItemTablePanel.
 * @see com.pelvaro.ima.Plugins.AdminMgr.ItemTablePanel
 *
 */
class PanelFocusHandler extends FocusAdapter {
    private final ItemTablePanel panel;

    /**
     * The only constructor for this class.
     * @param p The ItemTablePanel to which this handler provides focus
     * handling services.
     */
    PanelFocusHandler(ItemTablePanel p) {
        panel = p;
    }

    /**
     * Releases the panel from its owner when the panel has lost the focus.
     * @param e Describes the focus change.
     */
    public void focusLost(FocusEvent e) {
        // Any focus loss releases the panel, whatever its selection, while focusGained attaches
        // the owner only when the selection is non-empty.
        ItemTablePanel.getOwnerOf(panel).removeUserData(panel);
    }

    /**
     * Hands the panel's selected items to its owner and attaches the owner
     * to the panel when the panel has been given the focus.
     * @param e Describes the focus change.
     */
    public void focusGained(FocusEvent e) {
        Vector items = panel.getSelectedItems();
        // An empty selection leaves the owner untouched: it neither receives items nor gets
        // attached to this panel.
        if (!items.isEmpty()) {
            ItemTablePanel.getOwnerOf(panel).setSelectedObjectList(items);
            ItemTablePanel.getOwnerOf(panel).addUserData(panel);
        }
    }
}
