/*
 * Loads group member information off the UI thread, one group of credentials at a time. For each
 * Vector in the groups table it builds a DomainNode and a list of UserEntry objects, sends them as
 * a BatchRequest to the view's provider, and polls until the running flag is cleared through
 * setRunning. The wait cursor and the disabled selector bracket the whole pass, and a
 * DeferredRefresh is posted to the Swing thread at the end.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.UserSAL.BatchRequest;
import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;

/**
 * Thread that loads group members for each list of credentials through the view's provider,
 * one batch at a time.
 */
class GroupLoadThread extends Thread 
{
	private NameCheckPanel selector;
	private AccountEnumerationView view;
	private Hashtable groups;
	private boolean ndsMode;
	
	/**
	 * Set true before each request and polled by run; it is volatile so that a change made from
	 * another thread is seen by the polling loop.
	 */
	private volatile boolean running;
	
	public GroupLoadThread(NameCheckPanel selector, AccountEnumerationView view, Hashtable groups, boolean ndsMode)
	{
		this.selector = selector;
		this.view = view;
		this.groups = groups;
		this.ndsMode = ndsMode;
		
		running = false;
	}
	
    public void run()
    {
    	yield();
    	
    	int mode = ImaContext.getService().beginWait();
    	
		// disable the selector while loading
		selector.disableAll();
		
		Enumeration e = groups.elements();
		
		while (e.hasMoreElements())
		{
			Vector cv = (Vector)e.nextElement();			
			// The first credentials of each vector supply the domain, so every vector must hold at
			// least one entry.
			Credentials key = (Credentials)cv.get(0);
			
			String prefix = (selector.useNds == true) ? "NDS" : "NT";
			
			String domainName = key.getDomain();
			
			boolean systemLocal = false;
			
			// map the built-in label to the built-in marker
			if (domainName.equalsIgnoreCase(DomainNode.getBuiltInLabel()))
			{
				domainName = "*CITRIX_BUILTIN*";
				systemLocal = true;	
			}
			
			// This check runs after the built-in mapping, so a domain-specified key always yields
			// an empty domain name, though systemLocal stays as set above.
			if (key.isDomainSpecified())
			{
				domainName = "";
			}
			
			DomainNode theNode = new DomainNode(prefix, domainName);
			
			java.util.Vector items = new java.util.Vector();
			for (int i = 0; i < cv.size(); i++)
			{
				Credentials cred = (Credentials)cv.get(i);
				String userName = cred.getUserName();
				String acctName = cred.getAccount();
				String consName;
				
				if (systemLocal == true)
				{
					consName = AccountEntry.keyFor(acctName);
				}
				else
				{
					consName = acctName;
				}
				
				// A domain-specified credential uses its user name, overriding the built-in keyFor
				// form.
				if (cred.isDomainSpecified())
				{
					consName = userName;
				}
				
				UserEntry newUser = new UserEntry(consName, 2);
				
				newUser.setNode(cred);
				
				items.add(newUser);
			}
			
			// look up the group info asynchronously
			QueryResultHandler qrh = new QueryResultHandler(this);
			BatchRequest br = new BatchRequest(theNode, items, qrh);
			
			running = true;
			
			// The choice of provider call depends on isDcAvailable, which is read once per batch.
			if (view.isDcAvailable() == true)
				view.getProvider().applyGroupMembers(br);
			else
				view.getProvider().writeGroupMembers(br);						
			
			
			// block until complete
			while (running == true)
			{
				try
	            {
		            Thread.sleep(50);
	            }
	            catch (InterruptedException ee)
	            {
	            }
			}
		}
		
		ImaContext.getService().endWait(mode);
		
		selector.enableAll();
		
		SwingUtilities.invokeLater(new DeferredRefresh(this));
    }

    static AccountEnumerationView getViewOf(GroupLoadThread thread)
    {
    	return thread.view;
    }

    static boolean isNdsModeOf(GroupLoadThread thread)
    {
    	return thread.ndsMode;
    }

    static NameCheckPanel getSelectorOf(GroupLoadThread thread)
    {
    	return thread.selector;
    }

    static boolean setRunning(GroupLoadThread thread, boolean running)
    {
    	thread.running = running;
    	return running;
    }
}
