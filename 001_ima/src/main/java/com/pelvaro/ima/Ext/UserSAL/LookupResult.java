/*
 * Holds one account lookup reply read field by field from an ImaEvent: three names, a group flag,
 * a computer flag, a description and a disabled flag, all starting empty or false.
 */
package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

public class LookupResult
{

    public LookupResult()
    {
        domainName = "";
        accountName = "";
        shortName = "";
        isGroup = false;
        isComputer = false;
        description = "";
        isDisabled = false;
    }

    public LookupResult(ImaEvent event)
    {
        domainName = "";
        accountName = "";
        shortName = "";
        isGroup = false;
        isComputer = false;
        description = "";
        isDisabled = false;
    }

    /**
     * Reads in a fixed order that must match the sender: domain, account and short name, which are
     * stored uppercased, then the group byte, the computer byte, the description kept as sent, and
     * the disabled byte. Any nonzero byte reads as true.
     */
    public void readFrom(ImaEvent event)
    {
        domainName = event.readStringOrEmpty();
        domainName = domainName.toUpperCase();
        accountName = event.readStringOrEmpty();
        accountName = accountName.toUpperCase();
        shortName = event.readStringOrEmpty();
        shortName = shortName.toUpperCase();
        if(event.readByte() == 0)
            isGroup = false;
        else
            isGroup = true;
        if(event.readByte() == 0)
            isComputer = false;
        else
            isComputer = true;
        description = event.readStringOrEmpty();
        if(event.readByte() == 0)
            isDisabled = false;
        else
            isDisabled = true;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public String getAccountName()
    {
        return accountName;
    }

    public String getShortName()
    {
        return shortName;
    }

    /**
     * Set only by readFrom; AccountCallback uses it to decide whether to ask for confirmation.
     */
    public boolean isComputerAccount()
    {
        return isComputer;
    }

    private String domainName;
    private String accountName;
    private String shortName;
    private boolean isGroup;
    private boolean isComputer;
    private String description;
    private boolean isDisabled;
}
