/*
 * Vector of AccountEntry objects with two linear searches: one by the entry's isSameAs rule, one
 * by account name ignoring case.
 */
package com.pelvaro.ima.Ext.UserSAL;

import java.util.Enumeration;
import java.util.Vector;

public class EntryList extends Vector
{

    public EntryList()
    {
    }

    /**
     * Returns the first element that node.isSameAs accepts, or null when none does.
     */
    public AccountEntry findMatch(AccountEntry node)
    {
        AccountEntry found = null;
        for(Enumeration elements = elements(); elements.hasMoreElements();)
        {
            AccountEntry test = (AccountEntry)elements.nextElement();
            if(node.isSameAs(test))
            {
                found = test;
                break;
            }
        }

        return found;
    }

    /**
     * Returns the first entry whose account name equals name, ignoring case, or null; a null name
     * throws NullPointerException.
     */
    public AccountEntry findByName(String name)
    {
        AccountEntry found = null;
        for(Enumeration elements = elements(); elements.hasMoreElements();)
        {
            AccountEntry test = (AccountEntry)elements.nextElement();
            if(name.equalsIgnoreCase(test.getAccountName()))
            {
                found = test;
                break;
            }
        }

        return found;
    }
}
