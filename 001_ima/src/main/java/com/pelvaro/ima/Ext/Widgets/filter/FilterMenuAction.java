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
     * Type 4 closes the dialog. Type 16 applies the mode and value of every filterable column
     * whose mode is set, then closes. Any other type does nothing, and true is always returned.
     */
    public boolean matches(int type)
    {
        switch (type)
        {
            case 4:
                ImaContext.getService().closeDialog(table.getDialog());
                break;

            case 16:
                int columnCount = table.getTable().getColumnCount();
                FilterPopupHandler model = (FilterPopupHandler)table.getTable().getModel();
                for (int i = 0; i < columnCount; ++i)
                {
                    // Null values become "" so applyFilter never receives null.
                    if (table.getFilterValues()[i] == null)
                    {
                        table.getFilterValues()[i] = "";
                    }

                    if (table.getTable().isColumnFilterable(i) && table.getFilterModes()[i] != 0)
                    {
                        model.applyFilter(i, table.getFilterModes()[i], table.getFilterValues()[i]);
                    }
                }

                ImaContext.getService().closeDialog(table.getDialog());
                break;
        }

        return true;
    }
}
