/*
 * Carries the inputs of a group members request: the domain node, the entries still to send and
 * the Scorer that gets the reply.
 */
package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Vector;

public class BatchRequest
{

    public BatchRequest(DomainNode node, Vector users, Scorer call)
    {
        entry = node;
        remaining = users;
        callback = call;
    }

    public DomainNode entry;
    public Vector remaining;
    public Scorer callback;
}
