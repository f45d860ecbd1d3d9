/*
 * A raw Vector of HexId items that can drop the first entry whose value equals a given id's value
 * with ==, leaving later duplicates in place.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import java.util.Enumeration;
import java.util.Vector;

@SuppressWarnings("unchecked")
class AppListVector extends Vector
{
    //  Remove first occurence of object having an identical identifer
    public boolean removeFirstMatching(HexId o)
    {
        boolean removed = false;
        
        for (Enumeration e = this.elements(); e.hasMoreElements();)
        {
            HexId ao = (HexId)e.nextElement();
            if (ao.value == o.value)
            {
                removed = true;
                // Breaking right after the removal stops the enumeration from advancing over the
                // changed vector.
                this.remove(ao);
                break;
            }
        }
        
        return removed;
    }    
}
