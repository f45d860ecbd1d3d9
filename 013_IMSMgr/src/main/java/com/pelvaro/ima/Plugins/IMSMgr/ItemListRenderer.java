/*
 * Renders ServerEntry values in a JList on one reused label, showing the server's name and icon in
 * the font from ResourceStrings. Colours follow the list's selection or normal colours on every
 * call, while text, icon and font are set only when the value is a ServerEntry.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * class ItemListRenderer - list cell renderer for server entries
 */
class ItemListRenderer extends javax.swing.JLabel implements javax.swing.ListCellRenderer {

    // Parent wizard container
    private final JobQueue owner;

    /** Creates a new instance of ItemListRenderer */
    public ItemListRenderer(JobQueue owner) {
        super();
        this.owner = owner;
        // Opaque so that the background set for each cell is actually painted, since a JLabel is
        // transparent by default.
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
    }

    public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        ServerEntry server = null;

        if (value instanceof ServerEntry) {
            server = (ServerEntry)value;
        }

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        if (null != server) {
            setText(server.getName());

            javax.swing.ImageIcon img = server.getIcon();
            // A null icon clears the label's icon.
            if (img != null) {
                setIcon(img);
            } else {
                setIcon(null);
            }
            setFont(ResourceStrings.getFont());
        }

        return (this);
    }
}
