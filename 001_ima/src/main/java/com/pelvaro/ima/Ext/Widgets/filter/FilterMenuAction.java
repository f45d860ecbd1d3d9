package com.pelvaro.ima.Ext.Widgets.filter;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class FilterMenuAction extends InputBinding
{
    private final FilterDialog table;

    FilterMenuAction(FilterDialog table, int type)
    {
        super(type);
        this.table = table;
    }

    /**
     * Type 4 closes the dialog. Type 16 applies every filterable column's mode and value, then
     * closes. Any other type does nothing, and true is always returned.
     */
    public boolean matches(int type)
    {
        switch (type)
        {
            case 4:
                ImaContext.getService().closeDialog(FilterDialog.getDialog(table));
                break;

            case 16:
                int columnCount = FilterDialog.getTable(table).getColumnCount();
                FilterPopupHandler model = (FilterPopupHandler)FilterDialog.getTable(table).getModel();
                for (int i = 0; i < columnCount; ++i)
                {
                    // Null values become "" so applyFilter never receives null.
                    if (FilterDialog.getFilterValues(table)[i] == null)
                    {
                        FilterDialog.getFilterValues(table)[i] = "";
                    }

                    if (FilterDialog.getTable(table).isColumnFilterable(i))
                    {
                        model.applyFilter(i, FilterDialog.getFilterModes(table)[i], FilterDialog.getFilterValues(table)[i]);
                    }
                }

                ImaContext.getService().closeDialog(FilterDialog.getDialog(table));
                break;
        }

        return true;
    }
}
