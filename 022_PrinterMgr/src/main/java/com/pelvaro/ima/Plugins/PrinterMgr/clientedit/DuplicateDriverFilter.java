package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Driver;
import com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.Filter;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.FilteredListModel;

/**
 * Filter that only accepts drivers that pass this criteria:
 * <ul>
 * <li>an item with the same text is not already in the list</li>
 * <li>the driver is permitted by the security list</li>
 * </ul>
 */
class DuplicateDriverFilter implements Filter
{
    private final FilteredListModel list;
    private final SecurityList securityList;
    private final EditClientDialog dialog;

    DuplicateDriverFilter(EditClientDialog owner, FilteredListModel list,
        SecurityList securityList)
    {
        dialog = owner;
        this.list = list;
        this.securityList = securityList;
    }

    /**
     * Each call scans the whole model, so the cost grows with the number of items already listed.
     */
    public boolean accept(DisplayItem item)
    {
        // Is driver already in the list?
        for (int i = 0; i < list.getSize(); i++)
        {
            // The match is exact and case-sensitive on the display text. Items that pass are cast
            // to Driver for the security check, so only drivers may reach this filter.
            if (list.getElementAt(i).toString().equals(item.toString()))
            {
                return false;
            }
        }
        // Is the driver permitted by the security list
        return securityList.isPermitted((Driver) item);
    }
}
