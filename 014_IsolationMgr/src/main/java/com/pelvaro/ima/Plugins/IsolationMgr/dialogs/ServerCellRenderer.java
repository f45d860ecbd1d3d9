/*
 * Renders list entries as default labels, adding each AIEServer entry's own icon.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Plugins.IsolationMgr.settings.AIEServer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ServerCellRenderer extends DefaultListCellRenderer
{
    private final ServerRootsPanel3 panel;

    ServerCellRenderer(ServerRootsPanel3 panel)
    {
        this.panel = panel;
    }

    public Component getListCellRendererComponent(JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        // Sets the text from the value's toString, which for an AIEServer is its name.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // Use the server's icon
        if (value instanceof AIEServer)
        {
            AIEServer server = (AIEServer) value;
            setIcon(server.getIcon());
        }
        else
        {
            // The label is reused for every cell, so an earlier server's icon must be cleared
            // here.
            setIcon(null);
        }

        return this;
    }
}
