/*
 * Loads domain entries through a UserSalProvider. Without a name, onActivate requests the domain
 * types. readTypes fills typeQueue, and the readDomains replies then request the domains of one
 * type at a time until the queue is empty, adding each batch. With a name, a single
 * trusted-domains request is sent, and computeTrustIntersection adds the domains that are not
 * hidden. scheduleUpdate(true) at the start and scheduleUpdate(false) on each ending path set the
 * service busy flag on the event thread.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.UserSAL.DomainInfo;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ListEntry;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Cache of domains. Without a domain name all domains of all
 * types are loaded, otherwise the trusted domains for that name.
 */
public class TrustDomainCache extends PrinterDataCache
{

    private UserSalProvider userSal =
        new UserSalProvider(PrinterMgrPlugin.getInstance());
    private LinkedList typeQueue;
    /**
     * A null value selects the all-types path in onActivate.
     */
    private String trustName;
    
    public TrustDomainCache(String domainName)
    {
        super(ImaContext.getService().getCurrentObject());
        // Set after init has already run. It is first read when the deferred refresh calls
        // onActivate.
        trustName = domainName;
    }

    public boolean containsAllDomains(PrinterAutoCreateUsers autoUsers)
    {
        for (Enumeration domains = autoUsers.elements(); domains.hasMoreElements();)
        {
            PrinterItem domain = (PrinterItem)domains.nextElement();
            // Returns true for an empty autoUsers. Otherwise it stops at the first resolved name
            // that is not cached; with two domains where the second is missing, it returns false
            // after two lookups.
            if (containsDomain(domain.resolveName()) == false)
                return false;
        }
        // No single match failed.
        return true;
    }

    public boolean containsDomain(String searchKey)
    {
        // A linear scan over pending and stored entries, using exact, case-sensitive equality on
        // each entry's toString.
        for (Enumeration cached = elements(); cached.hasMoreElements();)
        {
            if (((ListEntry)cached.nextElement()).toString().equals(searchKey))
                return true;
        }
        return false;
    }
    
    public void registerMethods()
    {
        // These handlers use mode 32 instead of the default, and the base class also registers
        // each one under 16403.
        registerHandler(32, (short)5, "readTypes");
        registerHandler(32, (short)7, "readDomains");
        registerHandler(32, (short)39, "computeTrustIntersection");
    }

    protected void onActivate()
    {
        // Without a name, read the domain types first.
        if (trustName == null)
        {
            increment("GetTypes");
            scheduleUpdate(true);
            userSal.requestTypes(this);
        }
        // Otherwise read the trusted domains for the name.
        else
        {
            scheduleUpdate(true);
            increment("Trust");
            // The trusted-domains request takes a list, so the single name is wrapped in a
            // one-element vector.
            Vector onlyOne = new Vector(1);
            onlyOne.add(trustName);
            userSal.requestTrustedDomains(onlyOne, this);
        }
    }

    public void readTypes(ImaEvent addr)
    {
        decrement("GetTypes");
        Vector types = new Vector();
        OperationResult result = userSal.getTypes(addr, types);
        
        if (result.isSuccess() == false)
        {
            // On failure the busy flag is lowered and no domain requests are sent.
            scheduleUpdate(false);
            showError(-1072496604L, result);
            return;
        }

        // read the domains of each type in turn
        typeQueue = new LinkedList(types);
        // An empty type list ends loading with no domain requests.
        if (typeQueue.isEmpty())
        {
            scheduleUpdate(false);
            return;
        }
        readDomainsForNextType();
    }

    protected void readDomainsForNextType()
    {
            increment("GetDomains");
            // Requests are sent one after another, so at most one "GetDomains" is outstanding.
            // removeFirst needs a non-empty queue, and both callers check for that. For example,
            // types A and B: request A; its reply adds A's domains and requests B; B's reply finds
            // the queue empty and lowers the busy flag.
            userSal.requestDomains((String)typeQueue.removeFirst(), this);
    }
    
    public void readDomains(ImaEvent addr)
    {
        decrement("GetDomains");

        Vector domainList = new Vector();
        OperationResult result = userSal.getDomains(addr, domainList);

        if (result.isFailure())
        {
            // A failure ends the chain, so the remaining types in typeQueue are never requested.
            showError(-1072496604L, result);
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

    public void computeTrustIntersection(ImaEvent addr)
    {
        decrement("Trust");
        // The flag is lowered before the reply is parsed, so the failure path needs no separate
        // reset.
        scheduleUpdate(false);
        Vector allValues = new Vector();
        OperationResult result = userSal.getServerDomains(addr, allValues);
        interpretGetServerDomains(result, allValues);
    }

    private void interpretGetServerDomains(OperationResult result, Vector results)
    {
        if (result.isFailure())
        {
            showError(-1072496604L, result);
            return;
        }
        Vector formatted = new Vector(results.size());
        for (Enumeration ret = results.elements(); ret.hasMoreElements();)
        {
            DomainInfo domain =
                (DomainInfo)ret.nextElement();
            // Hidden domains are filtered only on this trusted-domain path; readDomains adds every
            // domain it receives.
            if (domain.isHidden() == false)
            {
                formatted.add(new ListEntry(domain));
            }
        }
        addPrinters(formatted);
    }
}
