package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.RpcResponse;
import com.pelvaro.ima.Ext.Framework.DataTypes.RpcResult;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;
import com.pelvaro.ima.Ext.UserSAL.DomainInfo;
import com.pelvaro.ima.Ext.UserSAL.UserSalClient;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.model.ListEntry;
import com.pelvaro.ima.Plugins.PrinterMgr.core.model.PrinterItem;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Cache of domains. Without a domain name all domains of all
 * types are loaded, otherwise the trusted domains for that name.
 */
public class TrustDomainCache extends PrinterDataCache
{

    /**
     * Assigned after the superclass constructor, so it is still null while init runs.
     */
    private UserSalClient userSal =
        new UserSalClient(PrinterMgrPlugin.getInstance());
    /**
     * Types not yet read. Requests go out one at a time.
     */
    private LinkedList typeQueue;
    private String trustName;
    
    public TrustDomainCache(String domainName)
    {
        super(DialogManager.getDefault().getConnection());
        // Set after init has already run. It is first read when the deferred refresh calls
        // refreshIfEmpty.
        trustName = domainName;
    }

    public boolean containsAllDomains(PrinterAutoCreateUsers autoUsers)
    {
        for (Enumeration domains = autoUsers.elements(); domains.hasMoreElements();)
        {
            PrinterItem domain = (PrinterItem)domains.nextElement();
            // Matching is exact and case sensitive against ListEntry.toString(). An empty
            // autoUsers gives true.
            if (containsDomain(domain.resolveName()) == false)
                return false;
        }
        // No single match failed.
        return true;
    }

    public boolean containsDomain(String searchKey)
    {
        for (Enumeration cached = elements(); cached.hasMoreElements();)
        {
            if (((ListEntry)cached.nextElement()).toString().equals(searchKey))
                return true;
        }
        return false;
    }
    
    public void registerMethods()
    {
        sendRequest(32, (short)5, "readTypes");
        sendRequest(32, (short)7, "readDomains");
        sendRequest(32, (short)39, "computeTrustIntersection");
    }

    protected void refreshIfEmpty()
    {
        // Without a name, read the domain types first.
        if (trustName == null)
        {
            beginRequest("GetTypes");
            // Each true is matched by one false: on a read failure, after the last type, or when
            // the trust reply arrives.
            scheduleUpdate(true);
            userSal.requestTypes(this);
        }
        // Otherwise read the trusted domains for the name.
        else
        {
            scheduleUpdate(true);
            beginRequest("Trust");
            Vector onlyOne = new Vector(1);
            onlyOne.add(trustName);
            userSal.requestTrustedDomains(onlyOne, this);
        }
    }

    public void readTypes(RpcResponse addr)
    {
        endRequest("GetTypes");
        Vector types = new Vector();
        RpcResult result = userSal.getTypes(addr, types);
        
        if (result.isSuccess() == false)
        {
            scheduleUpdate(false);
            sendCommand(-1072496604L, result);
            return;
        }

        // read the domains of each type in turn
        typeQueue = new LinkedList(types);
        readDomainsForNextType();
    }

    protected void readDomainsForNextType()
    {
            beginRequest("GetDomains");
            // The next type is requested only from the readDomains reply, so domain reads never
            // overlap.
            userSal.requestDomains((String)typeQueue.removeFirst(), this);
    }
    
    public void readDomains(RpcResponse addr)
    {
        endRequest("GetDomains");

        Vector domainList = new Vector();
        RpcResult result = userSal.getDomains(addr, domainList);

        if (result.isFailure())
        {
            // A failure ends the chain, and the remaining types are not read.
            sendCommand(-1072496604L, result);
            scheduleUpdate(false);
            return;
        }

        // wrap into a vector of list entries.
        Vector newDomains = new Vector(domainList.size());
        for (Enumeration domains = domainList.elements(); domains.hasMoreElements();)
        {
            newDomains.add(new ListEntry((DomainInfo)domains.nextElement()));
        }
        addPrinters(newDomains);

        // continue on with next type
        if (typeQueue.isEmpty() == false)
        {
            readDomainsForNextType();
        }
        else
        {
            scheduleUpdate(false);
        }
    }

    public void computeTrustIntersection(RpcResponse addr)
    {
        endRequest("Trust");
        // The flag is cleared before the result is checked, so a failure clears it too.
        scheduleUpdate(false);
        Vector allValues = new Vector();
        RpcResult result = userSal.getServerDomains(addr, allValues);
        interpretGetServerDomains(result, allValues);
    }

    private void interpretGetServerDomains(RpcResult result, Vector results)
    {
        if (result.isFailure())
        {
            sendCommand(-1072496604L, result);
            return;
        }
        Vector formatted = new Vector(results.size());
        for (Enumeration ret = results.elements(); ret.hasMoreElements();)
        {
            DomainInfo domain =
                (DomainInfo)ret.nextElement();
            // Hidden domains are left out.
            if (domain.isHidden() == false)
            {
                formatted.add(new ListEntry(domain));
            }
        }
        addPrinters(formatted);
    }
}
