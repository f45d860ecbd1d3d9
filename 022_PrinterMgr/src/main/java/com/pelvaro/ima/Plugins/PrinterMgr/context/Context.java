/*
 * Maintains a stack of named contexts through the static root field. Each new Context takes the
 * current one as its parent and becomes current, and close() makes the parent current again.
 * Lookups search a context before its ancestors, while change notifications reach the ancestors
 * before this context's PrinterDataCache children. Recursion into parent relies on a RootContext
 * at the base of the chain, which overrides these methods to stop it.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.context;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;

import java.util.Enumeration;
import java.util.Vector;

public class Context
{
    private static final boolean DEBUG = false;
    
    protected Context parent;
    protected Vector children;
    protected String name;

    public static Context current()
    {
        return root;
    }

    /**
     * Pushes this context, so Context.current() returns it until close() runs.
     */
    public Context(String name)
    {
        children = new Vector(10);
        parent = root;
        root = this;
        this.name = name;
    }

    /**
     * Gathers the ancestors' matches first and then appends this context's own, so the returned
     * vector lists outer contexts before inner ones; RootContext supplies the empty starting
     * vector.
     */
    public Vector collectChildrenOf(Class class1)
    {
        Vector v = parent.collectChildrenOf(class1);
        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements())
        {
            PrinterDataCache observable = (PrinterDataCache) enumeration.nextElement();
            if (class1.isInstance(observable))
            {
                v.add(observable);
            }
        }
        
        return v;
    }

    /**
     * The nearest match wins: this context's own children are searched first, then the parent
     * chain.
     */
    public PrinterDataCache findChildOf(Class class1)
    {
        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements())
        {
            PrinterDataCache observable = (PrinterDataCache) enumeration.nextElement();
            if (class1.isInstance(observable))
            {
                return observable;
            }
        }
        
        return parent.findChildOf(class1);
    }

    public void runQueueIf(boolean flag)
    {
        if(flag){
            PrinterDataCache.runQueue();
        }
    }

    /**
     * Looks only at this context's own children and stops at the first one whose isBusy() is true.
     */
    public boolean hasActiveChildren()
    {
        boolean flag = false;
        Enumeration enumeration = children.elements();
        while (!flag && enumeration.hasMoreElements())
        {
            flag |= ((PrinterDataCache) enumeration.nextElement()).isBusy();
        }
        
        return flag;
    }

    /**
     * The child is also registered as a listener, so close() calls its onClose.
     */
    public void addChild(PrinterDataCache observable)
    {
        children.add(observable);
        listeners.add(observable);
    }

    /**
     * Ancestors reload their children before this context reloads its own.
     */
    public void closeChildren()
    {
        parent.closeChildren();
        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements())
        {
            ((PrinterDataCache) enumeration.nextElement()).reload();
        }
        
    }

    public void refreshChildren()
    {
        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements())
        {
            ((PrinterDataCache) enumeration.nextElement()).onUpdate();
        }
        
    }

    /**
     * Listeners hear of the close first; the two vectors are then nulled, so the context must not
     * be used again. root becomes this context's parent whatever is current, so contexts are
     * closed in reverse order of creation.
     */
    public void close()
    {
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements())
        {
            ((ContextListener) enumeration.nextElement()).onClose(this);
        }
        
        root = parent;
        listeners = null;
        children = null;
    }

    /**
     * Counts the contexts down to the RootContext, which counts as 1; a context created straight
     * after createToplevel has depth 3.
     */
    public int depth()
    {
        return 1 + parent.depth();
    }

    public void addListener(ContextListener contextlistener)
    {
        listeners.add(contextlistener);
    }


    /**
     * Runs from the outermost context inward: the parent chain first, then each child here.
     * driverChanged, bandwidthChanged and networkServerChanged follow the same order.
     */
    public void printerChanged(HexId serverid)
    {
        parent.printerChanged(serverid);
        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements())
        {
            ((PrinterDataCache) enumeration.nextElement()).printerChanged(serverid);
        }
        
    }

    public void driverChanged(HexId serverid)
    {
        parent.driverChanged(serverid);
        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements())
        {
            ((PrinterDataCache) enumeration.nextElement()).driverChanged(serverid);
        }
        
    }

    public void bandwidthChanged(HexId serverid)
    {
        parent.bandwidthChanged(serverid);
        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements())
        {
            ((PrinterDataCache) enumeration.nextElement()).bandwidthChanged(serverid);
        }
        
    }

    public void networkServerChanged()
    {
        parent.networkServerChanged();

        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements())
        {
            ((PrinterDataCache) enumeration.nextElement()).networkServerChanged();
        }
        
    }

    /**
     * Recurses through the parent's toString, giving for example "Printers:2 [Toplevel:1 [Root
     * Context]]" for a context with two children above a toplevel with one.
     */
    public String toString()
    {
        return (new StringBuilder()).append(name).append(":").append(children.size()).append(" [").append(parent).append("]").toString();
    }

    protected static Context root;
    protected Vector listeners = new Vector();


}
