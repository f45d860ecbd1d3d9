/*
 * Resolves a list of AccountEntry items through a UserSalProvider, with at most ten requests in
 * flight. run registers one resolveDnOp count on the document per item, then sends each request
 * after taking a permit. compare is the callback for each reply: it lowers the count, gives the
 * permit back and wakes run. When the count reaches zero, compare notifies the owning document and
 * drops its references to the document, provider and list.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;

/**
 * Thread that resolves the pending account entries of a document through the user provider,
 * keeping at most a fixed number of requests outstanding.
 *
 */
public class UserDnConversionThread 
extends Thread
implements Scorer {
	protected boolean done = false;
	
    protected BaseDocument source;
    protected UserSalProvider resolver;
    protected Vector	pendingItems;
    protected boolean		useSecondaryLookup;
	
	/**
	 * Requests that may still be outstanding, guarded by this object's monitor. run takes one
	 * before each send and waits while none are left; compare returns one.
	 */
	protected int permits = 10;
	
	/**
     * Convert the configured users of the document
     *
     */
    public UserDnConversionThread(UserEnumerationDoc source, UserSalProvider resolver)
    {
    	this(source,resolver, source.getConfiguredUsers(), false);
    }

    /**
     * Convert the given items
     *
     * @param source
     * @param provider
     * @param items
     * @param secondaryLookup
     */
    public UserDnConversionThread(BaseDocument source, UserSalProvider provider, 
    							  Vector items, boolean secondaryLookup)
    {
    	super("ConvertUserDNToFriendlyNameThread");
        this.source = source;
        this.resolver = provider;
		this.pendingItems = items;
		this.useSecondaryLookup = secondaryLookup;
    }
    
    public void run() 
    {
        // Let other threads run first
        yield();
        
        OperationResult or = null;

        // An empty list still notifies the owner, so the document's completion step runs.
        if (pendingItems.size() == 0)
		{
			notifyOwner();
			return;
		}

		boolean showError = false;
		
		// register one pending operation per item
		int numItems = pendingItems.size();
		
		// All counts are added before any request is sent, so the count cannot reach zero while
		// items remain unsent. Example: with three items the count rises by three, and only the
		// third reply brings it back to zero.
		for (int i = 0; i < numItems; i++)
		{
			source.increment(UserEnumerationDoc.resolveDnOp);
		}

        Enumeration users = pendingItems.elements();

        while (users.hasMoreElements())
        {
			AccountEntry item = (AccountEntry)users.nextElement();
			
			// wait for permits to appear
			synchronized (this)
			{
				while (permits <= 0)
				{
					try {
	                    // The timed wait rechecks every second, as well as waking on the notify
	                    // sent from compare.
	                    wait(1000);
	                } catch (InterruptedException e) {
	                }
				}
				// take a permit
				permits--;
			}

            or = resolveAccount(item);
            
            // The unavailable-controller message is shown at most once per run, however many items
            // report it.
            if (or.value == OperationResult.IMA_RESULT_DC_NOT_AVAILABLE)
            {
                if (showError == false)
                {
					WindowService service = ImaContext.getService();
					String title = ResourceUtils.getLocalizedString(ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle"), "PDCNotAvailable", "");
					service.showInfoIn(service.getOwnerWindow(), title, null, JOptionPane.ERROR_MESSAGE);

					showError = true;
                }
            }
			try
            {
	            Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
            }
		}

		done = true;
		
		while (!done)
        {
			try
            {
	            Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
            }
		}
    }

    /**
     * Notifies source of completion of conversion
     * @param event
     */
    public int compare(ImaEvent event)
    {
        // Any status other than 1 or 2 is passed to resolveFailure; the document count is lowered
        // in every case.
        if (event.getStatus() != 2 && event.getStatus() != 1)
        {
            resolveFailure(event);
		}
		
		if (source != null)
		{
			source.decrement(UserEnumerationDoc.resolveDnOp);
				
			if (source.getCount(UserEnumerationDoc.resolveDnOp) == 0)
			{
				done = true;
				
				notifyOwner();
				
				// The references are cleared here, so later callbacks skip the document block and
				// only return their permit.
				resolver = null;
				pendingItems = null;
				source = null;
			}
		}

		// return a permit
		synchronized (this)
		{
			permits++;

			notify();
		}
		
        return 0;
    }

    /**
     * Invoke the appropriate resolver implementation
     * @param item
     * @return
     */
    protected OperationResult resolveAccount(AccountEntry item)
    {
    	// Chooses between the provider's two add calls by the secondaryLookup flag given at
    	// construction; both pass this thread as the callback.
    	if (useSecondaryLookup == true)
			return resolver.addGroupMemberAsync(item, this);
		else			
            return resolver.addGroupMember(item, this);
    }

    /**
     * Get Error
     *
     * @param event
     * @return
     */
    protected OperationResult resolveFailure(ImaEvent event)
    {
        return resolver.readGroupMemberResult(event);
    }

    /**
     * Notify owner of completion
     *
     */
    protected void notifyOwner()
    {
        // Only the two known document types are notified; any other source is left alone.
        if (source instanceof UserEnumerationDoc) 
        	((UserEnumerationDoc)source).finishConversion();
        else if (source instanceof Fr1Enumerator) 
        	((Fr1Enumerator)source).returnItems();
    }
}
