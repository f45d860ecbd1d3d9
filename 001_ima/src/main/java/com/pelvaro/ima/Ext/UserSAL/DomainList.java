/*
 * Vector of DomainNode objects that can be searched by the matching rule of DomainNode.matches
 * rather than by equals.
 */
package com.pelvaro.ima.Ext.UserSAL;

import java.util.Enumeration;
import java.util.Vector;

public class DomainList extends Vector
{

    public DomainList()
    {
    }

    /**
     * Stops at the first element that node.matches accepts; false for an empty list.
     */
    public boolean containsMatch(DomainNode node)
    {
        boolean found = false;
        for(Enumeration elements = elements(); elements.hasMoreElements();)
        {
            DomainNode test = (DomainNode)elements.nextElement();
            if(node.matches(test))
            {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Builds a temporary DomainNode from the pair and searches with the same matching rule.
     */
    public boolean containsPair(String userName, String server)
    {
        return containsMatch(new DomainNode(userName, server));
    }
}
