/*
 * Starts the membership chain: it reads a user name and DomainNode from the reply to a SID read,
 * then calls changePassword on the provider with an AccountCallback built from them and the
 * original name.
 */
package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.awt.Component;

class OwnerCallback
    implements Scorer
{

    public OwnerCallback(UserSalProvider userSalProvider, ResultCallback callback, Component parent, String name)
    {
        this.owner = userSalProvider;
        this.callback = callback;
        this.parent = parent;
        this.name = name;
    }

    public int compare(ImaEvent event)
    {
        // Nothing is read when handleCallFunction reports the event as already handled.
        if(this.owner.handleCallFunction(event) != 0)
            return OperationResult.IMA_RESULT_SUCCESS;
        StringValue userName = new StringValue();
        DomainNode node = new DomainNode();
        OperationResult result = this.owner.readUserSid(event, userName, node);
        if(result.isSuccess())
        {
            // The original name goes into the AccountCallback's domain argument and the user name
            // that was read goes into its name argument.
            AccountCallback callback = new AccountCallback(this.owner, this.callback, parent, node, name, userName.toString());
            result = this.owner.changePassword(node, callback);
        } else
        {
            // Both arguments are null here, unlike the later steps, which pass the name with a
            // null list.
            this.callback.onResult(null, null);
        }
        return result.value;
    }

    private final UserSalProvider owner;
    private ResultCallback callback;
    private Component parent;
    private String name;
}
