/*
 * Runs when the chosen entry in the dialog's column list changes and loads that column into the
 * right-hand panel. It maps the list index to a table column, records it as the dialog's selected
 * column, retitles the panel and refills the combo box with the column's distinct values. A column
 * seen for the first time (mode 0) takes its state from the table's current filter, while a column
 * seen before is restored from the dialog's arrays. The casts require the table's model to be a
 * FilterPopupHandler wrapping a FilterTableModel.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import java.util.Collection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

class FilterSelectionListener implements ListSelectionListener {

    private final FilterDialog filterDialog;

    FilterSelectionListener(FilterDialog filterDialog) {
        this.filterDialog = filterDialog;
    }


    public void valueChanged(ListSelectionEvent e) {
        int columnNumber = -1;
        TableModel model = filterDialog.getTable().getModel();
        int selection = filterDialog.getColumnList().getSelectedIndex();
        // Needs a selected list entry; getSelectedIndex returns -1 without one.
        if (selection < 0) {
            return;
        }
        // Uses the same list-to-column mapping as the renderer and the list labels.
        int actualColumn = filterDialog.getTable().getSelectedColumns()[selection];
        // This must come before any setText below: each text change fires the document listener,
        // which writes into the arrays at getSelectedColumn, so those writes land on this column.
        filterDialog.setSelectedColumn(actualColumn);


        // The title reads as the localized word followed by the quoted entry, so a list entry
        // Price gives Column "Price".
        TitledBorder borderForName =
            BorderFactory.createTitledBorder( // L10N concatenation
                new StringBuffer().append(
                        ResourceUtils.getStringOrDefault(
                                filterDialog.getResourceBundle(),
                                "COLUMN", "Column") //$NON-NLS-2$
        ).append(" \"").append(filterDialog.getColumnList().getSelectedValue().toString()).append( //$NON-NLS-1$
                "\"").toString()); //$NON-NLS-1$


        filterDialog.getColumnPanel().setBorder(borderForName);



        // The table's model is a wrapper; its inner FilterTableModel holds the filter state and
        // the distinct values.
        model = ((FilterPopupHandler) model).getModel();

        Collection values = ((FilterTableModel) model).getDistinctValues(actualColumn);

        Vector vec = new Vector(values.size());
        vec.addAll(values);

        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(vec);

        // The new model replaces the previous column's items, so setSelectedItem below chooses
        // from this column's values.
        filterDialog.getComboBox().setModel(comboModel);

        // mode 0: not decided yet, taken from the table's current filter
        if (filterDialog.getFilterModes()[actualColumn] == 0) {
            // The table reports whether the column is filtered, and the model's isFilterActive
            // then picks the equals branch (true) or the contains branch (false).
            if (filterDialog.getTable().isColumnFiltered(actualColumn)) {

                // column is filtered I need to figure out how
                if (((FilterTableModel) model)
                        .isFilterActive(actualColumn)) { // drop down

                    String filterText = ((FilterTableModel) model)
                            .getFilterText(actualColumn);
                    filterDialog.getEqualsRadio().setSelected(true);

                    filterDialog.getComboBox().setSelectedItem(filterText);
                    // Clearing the text fires the document listener, which writes an empty string
                    // into this column's filterValues; the next line puts the filter text back.
                    filterDialog.getTextField().setText(""); //$NON-NLS-1$
                    filterDialog.getFilterValues()[actualColumn] = filterText;

                    // Setting a nonzero mode makes later visits to this column take the restore
                    // path instead of reading the table again.
                    filterDialog.getFilterModes()[actualColumn] = 3;

                    filterDialog.getTextField().setEnabled(false);
                    filterDialog.getComboBox().setEnabled(true);

                } else { // text
                    String filterText = ((FilterTableModel) model)
                            .getFilterText(actualColumn);

                    filterDialog.getContainsRadio().setSelected(true);
                    // Setting the text fires the document listener, which also records it in
                    // filterTexts, so the renderer shows a filled funnel when the text is not
                    // empty.
                    filterDialog.getTextField().setText(filterText);

                    filterDialog.getFilterModes()[actualColumn] = 2;
                    filterDialog.getFilterValues()[actualColumn] = filterText;
                    filterDialog.getTextField().setEnabled(true);
                    filterDialog.getComboBox().setEnabled(false);

                }
            } else {


                // column is not filtered
                filterDialog.getNoFilterRadio().setSelected(true);

                // Records no filter so the column is restored as unfiltered next time.
                filterDialog.getFilterModes()[actualColumn] = 1;
                filterDialog.getFilterValues()[actualColumn] = ""; //$NON-NLS-1$
                filterDialog.getTextField().setText(""); //$NON-NLS-1$
                filterDialog.getTextField().setEnabled(false);
                filterDialog.getComboBox().setEnabled(false);
            }
        }


        else {
            // Restore path: the column was chosen before, and its stored mode decides the radio
            // and inputs.
            if (filterDialog.getFilterModes()[actualColumn] == 1) { // no
                                                               // filter
                filterDialog.getNoFilterRadio().setSelected(true);
                filterDialog.getFilterValues()[actualColumn] = ""; //$NON-NLS-1$
                filterDialog.getTextField().setEnabled(false);
                filterDialog.getComboBox().setEnabled(false);
                filterDialog.getTextField().setText(""); //$NON-NLS-1$
            } else { // contains filter or equals filter
                if (filterDialog.getFilterModes()[actualColumn] == 3) { // equals
                                                                   // filter
                    filterDialog.getEqualsRadio().setSelected(true);
                    // Re-selects the stored equals value among the freshly loaded distinct values.
                    filterDialog.getComboBox().setSelectedItem(
                            filterDialog.getFilterValues()[actualColumn]);

                    filterDialog.getEqualsRadio().setSelected(true);
                    filterDialog.getTextField().setText(""); //$NON-NLS-1$
                    filterDialog.getTextField().setEnabled(false);
                    filterDialog.getComboBox().setEnabled(true);
                } else { // contains filter

                    filterDialog.getContainsRadio().setSelected(true);
                    // Mode 2 and any other value besides 1 and 3 land here; setting the text fires
                    // the document listener, which rewrites this text into the arrays for this
                    // column.
                    filterDialog.getTextField().setText(
                            filterDialog.getFilterValues()[actualColumn]);

                    filterDialog.getTextField().setEnabled(true);
                    filterDialog.getComboBox().setEnabled(false);
                }
            }

        }


    }

}
