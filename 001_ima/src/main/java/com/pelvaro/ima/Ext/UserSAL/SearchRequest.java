/*
 * Carries the inputs of an account refresh: node, a selection flag, two strings and the reply
 * Scorer.
 */
package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

public class SearchRequest
{

    /**
     * The user argument is stored in name and the name argument in domain.
     */
    public SearchRequest(DomainNode node, boolean b, String user, String name, Scorer call)
    {
        entry = node;
        isSelected = b;
        this.name = user;
        domain = name;
        callback = call;
    }

    public DomainNode entry;
    public boolean isSelected;
    public String name;
    public String domain;
    public Scorer callback;
}
