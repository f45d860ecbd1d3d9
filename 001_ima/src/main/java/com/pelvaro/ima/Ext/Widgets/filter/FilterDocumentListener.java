package com.pelvaro.ima.Ext.Widgets.filter;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Mirrors the text field into the selected column's value and text slots on every edit.
 */
class FilterDocumentListener implements DocumentListener {

    private final FilterDialog filterDialog;

    FilterDocumentListener(FilterDialog filterDialog) {
        this.filterDialog = filterDialog;
    }

    public void changedUpdate(DocumentEvent e) {

        String str = filterDialog.getTextField().getText();

        // Writes go to the column last passed to setSelectedColumn, so any programmatic setText
        // must come after that update.
        filterDialog.getFilterValues()[filterDialog.getSelectedColumn()] = filterDialog.getTextField().getText();
        filterDialog.getFilterTexts()[filterDialog.getSelectedColumn()] = filterDialog.getTextField().getText();

        // need to do a paint to get the filter marker in front of the columns
        // in the list
        filterDialog.getColumnList().repaint();
    }

    /**
     * Inserts and removals are handled as changes: the whole text is copied again.
     */
    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

}
