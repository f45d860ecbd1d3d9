package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 * Cell renderer for combo boxes; the separator item is drawn
 * as a separator and not a text item.
 */
class SeparatorCellRenderer extends JLabel implements ListCellRenderer {

    /**
     * Specific value string that identifies the item is a separator.
     */
    public static final String separatorValue = "SEPARATOR";

    /**
     * separator instance returned for separator items.
     */
    JSeparator separator;

    /**
     * Constructs a new renderer.
     */
    public SeparatorCellRenderer()
    {
        super();
        
        // A JLabel is transparent by default. Opaque is needed for the background colours set
        // below to be painted.
        this.setOpaque(true);
        // This adds a one-pixel padding around each text cell.
        this.setBorder(new EmptyBorder(1,1,1,1));
        // horizontal separator
        separator = new JSeparator(JSeparator.HORIZONTAL);
    } // SeparatorCellRenderer

    /**
     * Returns the component used for drawing the cell
     * @param list The JList we're painting
     * @param value The value returned by list.getModel().getElementAt(index).
     * @param index The cells index
     * @param isSelected True if the specified cell was selected
     * @param cellHasFocus True if the specified cell has the focus
     *
     * @see ListCellRenderer#getListCellRendererComponent
     */
    public Component getListCellRendererComponent(JList list,
        Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // A null value is drawn as empty text.
        String text = (value == null)? "" : value.toString();

        // if the current cell is the place holder for a serparator
        if(separatorValue.equals(text)) {
            // Any item whose text equals separatorValue is drawn as the same separator instance,
            // and isSelected and the focus are ignored for it.
            return separator;
        }
        
        // set background color for cell
        if (isSelected) {
            // One label is reused for every text cell, so colours, font and text must be set again
            // on each call.
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        setFont(list.getFont());

        // set the correct string
        setText(text);
        return this;
    } // renderer
} // class SeparatorCellRenderer
