package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ServerItem;

import java.util.Enumeration;

/**
 * Base for lists of named server items.
 */
public abstract class NamedObjectBase extends PrinterDataCache {

    public NamedObjectBase() {
        super(ImaContext.getService().getCurrentObject());
    }

    /**
     * <code>findByName</code> finds the item with the given name in this list.
     * If not found, returns null.
     * 
     * @param name the name to match
     * @return the matching item or null
     */
    public ServerItem findByName(String name) {
        // Returns the first match in table order. Every item must be a ServerItem with a non-null
        // name, or the scan throws.
        for (Enumeration e = printerTable.elements(); e.hasMoreElements();) {
            ServerItem item = (ServerItem) e.nextElement();
            if (item.getName().equals(name))
                return item;
        }
        return null;
    }
}
