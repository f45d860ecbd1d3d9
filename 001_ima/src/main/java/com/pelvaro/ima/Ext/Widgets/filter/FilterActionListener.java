/*
 * Reacts to the three filter radio buttons and to Enter in the text field. It records the chosen
 * mode and value for the dialog's current column in the shared filterModes and filterValues
 * arrays, using 1 for no filter, 2 for contains and 3 for equals. It also enables only the input
 * that the mode uses, and the column index comes from getSelectedColumn, which the selection
 * listener sets.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterActionListener implements ActionListener {

    private final FilterDialog filterDialog;

    FilterActionListener(FilterDialog filterDialog) {
        this.filterDialog = filterDialog;
    }

    public void actionPerformed(ActionEvent evt) {
        if (filterDialog.getEqualsRadio().isSelected()) {

            filterDialog.getTextField().setEnabled(false);
            filterDialog.getComboBox().setEnabled(true);

            // equals filter
            filterDialog.getFilterModes()[filterDialog.getSelectedColumn()] = 3;
            // Equals takes the combo box's current item, which is null when the combo box has no
            // selection.
            filterDialog.getFilterValues()[filterDialog.getSelectedColumn()] = (String) filterDialog.getComboBox().getSelectedItem();

        }

        if (filterDialog.getNoFilterRadio().isSelected()) {
            filterDialog.getTextField().setEnabled(false);
            filterDialog.getComboBox().setEnabled(false);

            // no filter
            filterDialog.getFilterModes()[filterDialog.getSelectedColumn()] = 1;
            filterDialog.getFilterValues()[filterDialog.getSelectedColumn()] = ""; //$NON-NLS-1$
        }

        if (filterDialog.getContainsRadio().isSelected()) {
            filterDialog.getTextField().setEnabled(true);
            filterDialog.getComboBox().setEnabled(false);

            // contains filter
            filterDialog.getFilterModes()[filterDialog.getSelectedColumn()] = 2;
            // Contains takes the text as it is now; later typing is copied in by the document
            // listener.
            filterDialog.getFilterValues()[filterDialog.getSelectedColumn()] = filterDialog.getTextField().getText();

        }

        // need to do a paint to get the filter marker in front of the columns
        // in the list
        filterDialog.getColumnList().repaint();
    }
}
