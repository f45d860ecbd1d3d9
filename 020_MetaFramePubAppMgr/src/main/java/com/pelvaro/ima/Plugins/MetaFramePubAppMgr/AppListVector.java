package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaObjectId;

import java.util.Enumeration;
import java.util.Vector;

@SuppressWarnings("unchecked")
class AppListVector extends Vector
{
    //  Remove first occurence of object having an identical identifer
    public boolean removeFirstMatching(ImaObjectId o)
    {
        boolean removed = false;
        
        for (Enumeration e = this.elements(); e.hasMoreElements();)
        {
            ImaObjectId ao = (ImaObjectId)e.nextElement();
            if (ao.uid == o.uid)
            {
                removed = true;
                this.remove(ao);
                break;
            }
        }
        
        return removed;
    }    
}
