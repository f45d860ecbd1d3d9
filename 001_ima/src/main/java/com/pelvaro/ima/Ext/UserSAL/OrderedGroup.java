/*
 * Groups a set of members, kept in a TreeSet, under one DomainNode and orders groups by that node.
 */
package com.pelvaro.ima.Ext.UserSAL;

import java.util.TreeSet;

class OrderedGroup
    implements Comparable
{

    private OrderedGroup()
    {
        members = new TreeSet();
    }

    /**
     * Uses DomainNode.compareTo; a null domain on either side throws NullPointerException.
     */
    public int compareTo(Object object)
    {
        return domain.compareTo(((OrderedGroup)object).domain);
    }

    /**
     * The Token argument is ignored; only the TreeSet is created.
     */
    OrderedGroup(Token x0)
    {
        this();
    }

    DomainNode domain;
    TreeSet members;
}
