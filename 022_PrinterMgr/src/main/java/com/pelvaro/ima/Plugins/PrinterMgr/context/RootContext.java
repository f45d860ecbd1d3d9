/*
 * Forms the base of a context stack and ends the recursion that Context methods run through
 * parent, by returning an empty vector, null, false or depth 1, or by doing nothing. addChild and
 * close only print the stack trace of a DataTypeException they throw and catch themselves. As a
 * result the root never holds children and is never popped.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.context;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;

import java.util.Vector;

class RootContext extends Context
{
    protected Vector rootListeners = new Vector(2);

    public RootContext()
    {
        super("Root Context");
        // The superclass constructor linked this to the previous current context; clearing it
        // drops any earlier stack.
        parent = null;
        root = this;
    }

    public Vector collectChildrenOf(Class class1)
    {
        return new Vector();
    }

    public PrinterDataCache findChildOf(Class class1)
    {
        return null;
    }

    public boolean hasActiveChildren()
    {
        return false;
    }

    public void addChild(PrinterDataCache child)
    {
        try
        {
            throw new DataTypeException((new StringBuilder()).append("Attempting to add ").append(child).append(" to RootContext").toString());
        }
        catch(DataTypeException e)
        {
            e.printStackTrace();
        }
    }

    public void close()
    {
        try
        {
            throw new DataTypeException("Attempting to close RootContext");
        }
        catch(DataTypeException e)
        {
            e.printStackTrace();
        }
    }

    public void closeChildren()
    {
    }

    public void printerChanged(HexId serverid)
    {
    }

    public void driverChanged(HexId serverid)
    {
    }

    public void bandwidthChanged(HexId serverid)
    {
    }

    public void networkServerChanged()
    {
    }

    public String toString()
    {
        return name;
    }

    public int depth()
    {
        return 1;
    }
}
