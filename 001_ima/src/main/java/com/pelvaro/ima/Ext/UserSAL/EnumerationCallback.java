/*
 * Walks the remaining groups of a membership lookup one request at a time. Each reply adds the
 * domain keys of the entries sent in the request to the shared results vector, then either sends
 * the next group with a new EnumerationCallback that shares the same enumeration and vector, or
 * reports the results once the enumeration is used up.
 */
package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Enumeration;
import java.util.Vector;

class EnumerationCallback
    implements Scorer
{

    public EnumerationCallback(UserSalProvider userSalProvider, ResultCallback callback, Enumeration enumeration, String name, Vector entries)
    {
        this.provider = userSalProvider;
        this.callback = callback;
        this.enumeration = enumeration;
        this.name = name;
        this.results = entries;
    }

    public int compare(ImaEvent event)
    {
        // A nonzero handleCallFunction result means the event has already been dealt with, so this
        // step ends without reading or sending anything.
        if(this.provider.handleCallFunction(event) != 0)
            return OperationResult.IMA_RESULT_SUCCESS;
        OperationResult result = this.provider.readGroupMembers(event);
        if(result.isSuccess())
        {
            // The payload is the BatchRequest that produced this reply, so its remaining vector
            // holds the entries that were sent.
            BatchRequest request = (BatchRequest)event.getPayload();
            Enumeration groups = request.remaining.elements();
            do
            {
                if(!groups.hasMoreElements())
                    break;
                UserEntry entry = (UserEntry)groups.nextElement();
                results.add(entry.getDomainKey());
            } while(true);
        }
        if(enumeration.hasMoreElements())
        {
            Vector vector = (Vector)enumeration.nextElement();
            // Each element of the enumeration is a Vector whose first item is the target
            // DomainNode and whose other items are the entries to send.
            DomainNode node = (DomainNode)vector.remove(0);
            EnumerationCallback callback = new EnumerationCallback(this.provider, this.callback, enumeration, name, results);
            BatchRequest request = new BatchRequest(node, vector, callback);
            result = this.provider.applyGroupMembers(request);
        } else
        {
            // The results are reported even when the last read failed, so a partial list can reach
            // the ResultCallback.
            this.callback.onResult(name, results);
        }

        // Returns the value of the apply request when one was sent, otherwise the value of the
        // read result.
        return result.value;
    }

    private final UserSalProvider provider;
    private ResultCallback callback;
    private Enumeration enumeration;
    private String name;
    private Vector results;
}
