package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.DataTypes.FilterData;
import com.pelvaro.ima.Ext.Framework.filter.FilterListener;

import java.util.Vector;

/**
 * Ignores every call. getAllowedNames returns null rather than an empty vector.
 */
class NoOpPolicyListener
    implements FilterListener
{
    public void updateFilter(Vector allowedNames, boolean isAllFiltered, boolean isNoneFiltered)
    {
    }

    public Vector getAllowedNames()
    {
        return null;
    }

    public void addFilter(FilterData newFilter)
    {
    }

    public void clearFilters()
    {
    }

}
