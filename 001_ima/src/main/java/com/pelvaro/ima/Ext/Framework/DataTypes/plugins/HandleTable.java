package com.pelvaro.ima.Ext.Framework.DataTypes.plugins;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ShortValue;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;

import java.util.Hashtable;

/**
 * HandleTable encapsulates hash-lookups
 */

public class HandleTable
{
    /**
     * The page code goes in the high 16 bits and the resource code in the low 16: page 2 and
     * resource 5 give the key 0x00020005.
     */
    Hashtable table;

    public HandleTable()
    {
        table = new Hashtable();
    }

    /**
	 * Puts a value object to the hashtable with the associated
	 * page code and resource code.
	 *
	 * @param     pageCode     Page code
	 * @param     resourceCode Resource code
	 * @param     value        Corresponding value object
	 * @return the previous value of \code{pageCode,resourceCode}, or null if it did not have one.
	 */

    public DataProvider put(short pageCode,
                            short resourceCode,
                            DataProvider value)
    {
        // The same packing is used in put, remove and get, so a pair stored here is found only
        // through this class.
        return (DataProvider)table.put(
            new Integer(pageCode << 16 | (resourceCode & 0xFFFF)), value);
    }


    /**
	 * Removes a value object from the hashtable with the associated
	 * page code and resource code.
	 *
	 * @param pageCode     Page code
	 * @param resourceCode Resource code
	 * @return The value object removed, or null if page code,
	 * resource code pair not found
	 */
    public DataProvider remove(short pageCode, short resourceCode)
    {
        return (DataProvider)table.remove(
            new Integer(pageCode << 16 | (resourceCode & 0xFFFF)));
    }


    /**
	 * Gets a value object from the hashtable with the associated
	 * page code and resource code.
	 *
	 * @param pageCode     Page code
	 * @param resourceCode Resource code
	 * @return The value object associated, or null if page code,
	 * resource code pair not found
	 */
    public DataProvider get(short pageCode, short resourceCode)
    {
        return (DataProvider)table.get(
            new Integer(pageCode << 16 | (resourceCode & 0xFFFF)));
    }


    /**
     * Obtains a DataProvider to handle the given node: the one registered
     * for the first of the node's value types with the given resource
     * code, or the node's formatter if there is none.
     */
    public DataProvider resolve(ResourceTreeNode node, short resourceCode)
    {
        return resolveInto(node, resourceCode, null);
    }

    /**
     * Like {@link #resolve}, and stores the page code that matched in
     * <code>out</code> (the node's own type when nothing matched).
     */
    public DataProvider resolveInto(ResourceTreeNode node,
                                    short resourceCode,
                                    ShortValue out)
    {
        short pageCode;
        DataProvider result;
        // The node must be non-null. Value types are tried in array order, and the first with a
        // registration for this resource code wins.
        short cms[] = node.getValueTypes();
        for (int c = 0; c < cms.length; ++c) {
            pageCode = cms[c];
            result = get(pageCode,resourceCode);
            if (result != null) {
                if (out != null) {
                    // Reports the page code that matched, which can differ from the node's own
                    // type.
                    out.value = pageCode;
                }
                return result;
            }
        }
        if (out != null) {
            // With no match, the node's own type is reported along with its formatter.
            out.value = node.getType();
        }
        // Nothing registered: fall back to the node's formatter
        return node.getFormatter();
    }
}
