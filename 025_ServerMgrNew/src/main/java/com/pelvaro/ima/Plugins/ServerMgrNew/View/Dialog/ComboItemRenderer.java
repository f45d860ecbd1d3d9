package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp2;

/**
 * This class is used to display an item in the drop down list
 */
class ComboItemRenderer extends javax.swing.plaf.basic.BasicComboBoxRenderer {
    final private PublishedDesktopDialog host;

    /**
     * Creates a new instance of ComboItemRenderer.
     */
    ComboItemRenderer(PublishedDesktopDialog host) {
        this.host = host;
    }

    /**
     * Each cell is rendered through the superclass and then decorated. This renderer object is
     * reused for every cell, so the icon is always reset: a value that is not a PublishedApp gets
     * no icon.
     */
    public java.awt.Component getListCellRendererComponent(
            javax.swing.JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
        // Call super implementation to create default rendering object
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // Decorate default rendering object with image
        ImageIcon icon = null;
        String tailText = "";
        // A null value already fails instanceof. The null test only makes that explicit.
        if (value != null && value instanceof PublishedApp2) {
            PublishedApp2 app = (PublishedApp2) value;
            icon = app.getIcon();

            // Append the detail text in parentheses
            if (!"".equals(app.getPath())) {
                // For example, detail text "abc" turns the item text "Name" into "Name (abc)".
                // Empty detail text appends nothing.
                tailText = " (" + app.getPath() + ")";
            }
        }

        setIcon(icon);
        // This appends to the text the super call just set, so it must come after that call.
        setText(getText() + tailText);
        return this;
    }
}
