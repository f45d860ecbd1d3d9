package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * This class represents the metadata for a unique path/name in the ims respository,
 * together with a collection of related items.
 */
public class ImsItem
{
    private HexId source; // original source when loading/updating file data from a named source
    private String name = "";
    private String description = "";
    private String path = "";
    private String status = "";
    /**
     * Keys are Short type indexes. An Integer key of the same value does not match a Short, so
     * lookups must use Short.
     */
    private Hashtable items; // Package data items keyed by their type index
    /**
     * Named items are keyed by Package.getKey(), and an item with an existing key replaces the old
     * one.
     */
    private Hashtable itemsByKey = new Hashtable(10);

    public String toString()
    {
        return getName();
    }
    
    /**
     * Returns whether or not this ImsItem contains the given item.
     * @param item the item to look for
     * @return true if the given item is in this ImsItem
     */
    public boolean containsItem(Package item)
    {
        if (item == null)
        {
            return false;
        }
        // Hashtable.contains compares values with equals, not keys.
        return items.contains(item);
    }

    /**
     * Determines whether or not the given item exists in this ImsItem
     * at a specific index.
     * @param item the item to look for
     * @param index the index to check
     * @return true if the items match
     */
    public boolean hasItemAtKey(Package item, short index)
    {
        if (item == null)
        {
            return false;
        }
        // True only when the slot holds an equal item. An empty slot gives false.
        return item.equals(items.get(new Short(index)));
    }
    
    /** constructor */
    public ImsItem()
    {
        items = new Hashtable();
    }

    /** 
     * Method to compare two ImsItem objects.
     * Two ImsItems are equal when they are the same object, or both have a source and the source ids match.
     */
    public boolean equals(Object obj)
    {
        boolean isEqual = (obj == this);
        if ((obj != null) && (obj instanceof ImsItem))
        {
            ImsItem other = (ImsItem)obj;
            
            // An ImsItem without a source is equal only to itself.
            if ((source != null) && (other.source != null))
            {
                // Only the source ids decide equality. Name, path and items play no part.
                isEqual = (source.value == other.source.value);
            }
        }
        return isEqual;
    }

    /** hash code consistent with equals */
    public int hashCode()
    {
        if (source == null)
        {
            return System.identityHashCode(this);
        }
        return source.hashCode();
    }

    /** makes the 'this' object appear exactly like the 'other' object */
    public void copyFrom(ImsItem other)
    {
        source = other.source;
        name = other.name;
        description = other.description;
        path = other.path;
        status = other.status;
        // The type table is cloned, so later adds to either item stay apart. The named table is
        // shared, so addNamedItem on one shows in both.
        items = (Hashtable)other.items.clone();
        itemsByKey = other.itemsByKey;
    }

    /** sets the original source when loading/updating file data from a named source */
    public void setSource(HexId a_source)
    {
        source = a_source;
    }

    /** adds an item at type index 0 to the items collection */
    public void addItem(Package item)
    {
        // Because addItemAt checks the type, only items of type 0 are stored this way.
        addItemAt(item, (short) 0);
    }

    /** adds an item to the internal type list at a predefined type index. */
    public void addItemAt(Package item, short index)
    {
        // An item whose type differs from the index is dropped without notice. An item at an
        // occupied index replaces the old one.
        if ((item != null) && (item.getPlatform() == index))
        {
            items.put(new Short(index), item);
        }
    }
    
    public void addTypedItem(Package item)
    {
        if (item == null)
        {
            return;
        }
        // Files the item under its own type index instead of a fixed one.
        addItemAt(item, (short) item.getPlatform());
    }

    /** sets the name of the ImsItem */
    public void setName(String a_name)
    {
        name = a_name;
    }

    /** sets the description of the ImsItem */
    public void setDescription(String a_description)
    {
        description = a_description;
    }

    /** sets the path of the ImsItem */
    public void setPath(String a_path)
    {
        path = a_path;
    }

    /** sets the localestatus of the child items */
    public void setLocaleStatus(int localeStatus)
    {
        // this expression will return the last 2 hex digits of the localestatus,
        // and ignore any higher order bits, including signs.
        String statusString = "LCID_" + Integer.toString(localeStatus & 0x00FF,16);
        // Example: 0x123 & 0xFF is 0x23, giving "LCID_23", and -1 gives "LCID_ff". The hex is
        // lowercase and unpadded, so 0x10A gives "LCID_a".
        this.status = ResourceStrings.getPlugin().getLocalizedString(statusString);
        // A null result, or one equal to the key, counts as not found and falls back to
        // UnknownStatus.
        if ((null == this.status) || (this.status.equals(statusString)))
        {
            this.status = ResourceStrings.getPlugin().getLocalizedString("UnknownStatus");
        }
    }

    /** adds an item of type with the named index to the named item table.
     *  If an item with the same key already exists, it will be replaced.
     */
    public void addNamedItem(Package item)
    {
        // item must not be null. Items with equal keys replace each other.
        itemsByKey.put(item.getPackageKey(), item);
    }

    /** Returns the source object from which this item was loaded */
    public HexId getSource()
    {
        return source;
    }

    /** retrieves the name of the ImsItem */
    public String getName()
    {
        return name;
    }

    /** retrieves an item from the internal type list at a predefined index. */
    public Package getItemAt(short index)
    {
        return (Package )items.get(new Short(index));
    }

    /**
     * Retrieves the item that should be the representative item for this
     * ImsItem. If no items exist in the Hashtable, null will be returned.
     * @return the first item in the Hashtable according to predefined type indexes,
     * or null if no items exist
     */
    public Package getPrimaryItem()
    {
        // try out an order of possible types to find the first non-null one,
        // in this precedence order.
        short[] indexes = { 0, 2, 4, 8 };
        Package item = null;
        // Types 0, 2, 4 and 8 are tried in that order, and the first present wins. Other type
        // indexes are never chosen here.
        for (int i = 0; i < indexes.length; i++)
        {
            item = (Package )items.get(new Short(indexes[i]));
            if (item != null)
            {
                break;
            }
        }

        // extract an item from the named list if no types are found.
        if (item == null)
        {
            // Hashtable enumeration order is unspecified, so with several named items, which one
            // is returned is not defined.
            Enumeration e = itemsByKey.elements();
            if (e.hasMoreElements())
            {
                item = (Package )e.nextElement();
            }
        }

        return item;
    }

    /** Retrieves the description of the ImsItem */
    public String getDescription()
    {
        return description;
    }

    /** Retrieves the path of the ImsItem */
    public String getPath()
    {
        return path;
    }

    /** Retrieves the status of this ImsItem */
    public String getStatus()
    {
        return status;
    }

    /** Returns the named items as a list. */
    public Vector getItems()
    {
        Vector v = new Vector();
        collectItems(v);
        return v;
    }

    /**
     * Appends to v without clearing it, so items from several ImsItems can be gathered into one
     * list.
     */
    public void collectItems(Vector v)
    {
        Enumeration e;
        // add every named element to the given list.
        for (e = itemsByKey.elements(); e.hasMoreElements();)
        {
            v.add(e.nextElement());
        }
    }

    /** Allows external checking of the named items collection for duplicates */
    public boolean hasNamedItem(Package item)
    {
        boolean itemExists = false;
        
        if (null == item)
        {
            return false;
        }
        for (Enumeration e = itemsByKey.elements(); e.hasMoreElements();)
        {
            // first match returns true.
            Package i = (Package)e.nextElement();
            // Matching uses equals, not the key, so two items with the same key may still differ.
            if (item.equals(i))
            {
                itemExists = true;
                break;
            }
        }
        return itemExists;
    }
    
    /** Locates/retrieves an existing Package in the named list.
     * 
     *  @param aType is the type to find
     */
    public Package findItemByType(short aType)
    {
        Package result = null;
        
        Object values = null;

        // Parse the Hashtable elements
        for (Enumeration e = itemsByKey.elements(); e.hasMoreElements();)
        {
            // Only the named table is searched. The first match in enumeration order is returned,
            // or null if no item has the type.
            Package i = (Package)e.nextElement();
            if(aType == i.getPlatform())
            {
                result = i;
                break;
            }
        }
        return result;
    }
}
