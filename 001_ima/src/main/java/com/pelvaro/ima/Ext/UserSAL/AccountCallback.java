/*
 * Handles the reply to an account status request, one step in a chain of Scorer callbacks where
 * each reply handler sends the next provider request. It reads a LookupResult from the event; on
 * success it sends an account refresh whose reply goes to a NameCallback, and on failure it
 * reports to the ResultCallback with a null list.
 */
package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.ViewMgr.ViewManagerPlugin;

import java.awt.Component;

class AccountCallback
    implements Scorer
{

    public AccountCallback(UserSalProvider userSalProvider, ResultCallback callback, Component parent, DomainNode account, String domain, String name)
    {
        this.provider = userSalProvider;
        this.callback = callback;
        this.parent = parent;
        this.account = account;
        this.domain = domain;
        this.name = name;
    }

    public int compare(ImaEvent event)
    {
        LookupResult result = new LookupResult();
        OperationResult operationResult = this.provider.readStatus(event, result);
        if(operationResult.isSuccess())
        {
            boolean useCredentials = false;
            // The confirm dialog appears only for a computer account whose domain name equals NT,
            // case ignored.
            if(result.isComputerAccount() && result.getDomainName().equalsIgnoreCase("NT"))
            {
                String message = ViewManagerPlugin.getString("ADS_SEARCH_MSG", "");
                String title = ViewManagerPlugin.getString("ADS_SEARCH_TITLE", "");
                // useCredentials becomes true only when showConfirmIn returns 0.
                if(ImaContext.getService().showConfirmIn(parent, message, title, 0) == 0)
                    useCredentials = true;
            }
            NameCallback callback = new NameCallback(this.provider, this.callback, name);
            // The request's user field gets the parsed form of domain, and its domain field is
            // left empty.
            SearchRequest request = new SearchRequest(account, useCredentials, UserSalProvider.parseUserName(domain), "", callback);
            operationResult = this.provider.refreshAccounts(request);
        } else
        {
            this.callback.onResult(name, null);
        }
        // Returns the value of the last OperationResult: the refresh result on success, otherwise
        // the status read result.
        return operationResult.value;
    }

    private final UserSalProvider provider;
    private ResultCallback callback;
    private Component parent;
    private DomainNode account;
    private String domain;
    private String name;
}
