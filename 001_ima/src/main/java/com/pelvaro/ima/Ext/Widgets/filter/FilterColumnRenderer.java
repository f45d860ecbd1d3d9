/*
 * Renders each entry of the dialog's column list as a label with a filled or transparent funnel
 * icon that shows whether the column is filtered. A list index is mapped to a table column through
 * the table's selected columns, the same order used to build the list labels. The icon is then
 * chosen from the dialog's per-column mode.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class FilterColumnRenderer extends JLabel implements ListCellRenderer {

    ImageIcon filledIcon;

    ImageIcon emptyIcon;

    private final FilterDialog filterDialog;

    FilterColumnRenderer(FilterDialog filterDialog) {
        this.filterDialog = filterDialog;
        filledIcon = FilterTableHeader.funnelIcon;
		emptyIcon = FilterTableHeader.funnelTransparentIcon;
    }

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {


        // The list labels were built from getSelectedColumns in the same order, so list index i
        // names the i-th selected table column.
        int columnNumber = filterDialog.getTable().getSelectedColumns()[index];
        setText(value.toString());
        switch (filterDialog.getFilterModes()[columnNumber]) {
            case 2: // contains filter

                // Contains shows the filled funnel only when typed text is recorded; a column
                // switched to contains with nothing typed yet keeps the empty funnel.
                setIcon(filterDialog.getFilterTexts()[columnNumber] != null
                         && filterDialog.getFilterTexts()[columnNumber].length() > 0
                        ? filledIcon : emptyIcon);
                break;
            case 3: // equals filter
                setIcon(filledIcon);
                break;
            // Covers mode 1 (no filter) and any other value; a switch matches by value, so case 0
            // below default is still reached.
            default:
                setIcon(emptyIcon);
                break;
            case 0:
                // mode not decided yet, use the table's current filter state

                setIcon(filterDialog.getTable().isColumnFiltered(columnNumber) ? filledIcon : emptyIcon);
                break;
        }


        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        setEnabled(list.isEnabled());
        setFont(list.getFont());
        // Without opacity a JLabel does not paint its background, and the selection colours set
        // above would not show.
        setOpaque(true);

        return this;
    }
}
