/*
 * Handles the reply to an account refresh by reading the user's groups and starting their member
 * lookups. Entries that already carry a domain key go straight into the results; the others are
 * sent for the first group, and an EnumerationCallback, holding the rest of the groups, continues
 * the chain until every group has been sent.
 */
package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Enumeration;
import java.util.Vector;

class NameCallback
    implements Scorer
{

    public NameCallback(UserSalProvider userSalProvider, ResultCallback callback, String name)
    {
        this.provider = userSalProvider;
        this.callback = callback;
        this.name = name;
    }

    public int compare(ImaEvent event)
    {
        // A nonzero handleCallFunction result means the event is already dealt with, and nothing
        // is read.
        if(this.provider.handleCallFunction(event) != 0)
            return OperationResult.IMA_RESULT_SUCCESS;
        Vector entries = new Vector();
        // Fills entries with one Vector per group: a DomainNode first, then the UserEntry items of
        // that group.
        OperationResult result = this.provider.readUserGroups(event, entries);
        if(result.isSuccess())
        {
            Vector results = new Vector();
            Enumeration groups = entries.elements();
            if(groups.hasMoreElements())
            {
                Vector vector = (Vector)groups.nextElement();
                // Removing the node leaves only UserEntry items in the vector.
                DomainNode node = (DomainNode)vector.remove(0);
                Vector users = new Vector();
                Enumeration users_e = vector.elements();
                do
                {
                    if(!users_e.hasMoreElements())
                        break;
                    UserEntry entry = (UserEntry)users_e.nextElement();
                    // An entry with an empty domain key still needs a lookup, so it is sent; an
                    // entry with a key is already resolved.
                    if(entry.getDomainKey().length() == 0)
                        users.add(entry);
                    else
                        results.add(entry.getDomainKey());
                } while(true);
                // The callback keeps the same groups enumeration, now past the first group, so the
                // remaining groups are sent one after another.
                EnumerationCallback callback = new EnumerationCallback(this.provider, this.callback, groups, name, results);
                BatchRequest request = new BatchRequest(node, users, callback);
                result = this.provider.applyGroupMembers(request);
            } else
            {
                // With no groups the empty results vector is reported at once.
                this.callback.onResult(name, results);
            }
        } else
        {
            // A null list tells the ResultCallback that the read failed, unlike an empty list.
            this.callback.onResult(name, null);
        }
        return result.value;
    }

    private final UserSalProvider provider;
    private ResultCallback callback;
    private String name;
}
