package com.pelvaro.ima.Ext.Framework.permissions;

import java.util.Vector;

public class PermissionList
    extends Vector
{

    /**
     * Construct an empty list.
     */
    public PermissionList()
    {
        super(3);
    }

    /**
     * Adds the given element to the list, if it is not already in the list.
     *
     * @param elem
     *            Element to add to the list
     */
    public void addIfAbsent(Permission2 elem)
    {
        if (!contains(elem)) add(elem);
    }

    /**
     * Finds and returns the element in this list with the given permission
     * <code>code</code>.
     * 
     * @param code
     *            Permission code to look for.
     * 
     * @return The permission that matches <code>code</code>, or
     *         <code>null</code> if no such permission exists.
     */
    public Permission2 findByCode(int code)
    {
        for (int i = 0; i < this.size(); i++)
        {
            Permission2 p = (Permission2) this.get(i);
            if (p.getCode() == code) return p;
        }
        return null;
    }

    /**
     * Finds and returns the index of the element in this list with the given
     * permission <code>code</code>.
     * 
     * @param code
     *            Permission code to look for.
     * @return The index of the permission that matches <code>code</code>, or
     *         -1 if no such permission exists.
     */
    public byte indexOfCode(int code)
    {
        for (int i = 0; i < this.size() && i <= Byte.MAX_VALUE; i++)
            if (((Permission2) this.get(i)).getCode() == code) return (byte) i;
        return -1;
    }

    /**
     * Returns a string array of the names of the permissions in this list.
     * 
     * @return The names of the permissions in the list.
     */
    public String[] getNames()
    {
        String[] values = new String[this.size()];
        for (int i = 0; i < this.size(); i++)
            values[i] = ((Permission2) this.get(i)).getName();
        return values;
    }
}
