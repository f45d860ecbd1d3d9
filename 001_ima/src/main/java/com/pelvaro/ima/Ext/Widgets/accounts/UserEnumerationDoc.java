package com.pelvaro.ima.Ext.Widgets.accounts;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemCollection;
import com.pelvaro.ima.Ext.Framework.codes.HandleCodes;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.UserSAL.BatchRequest;
import com.pelvaro.ima.Ext.UserSAL.DomainList;
import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.EntryList;
import com.pelvaro.ima.Ext.UserSAL.EnumState;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Document driving the user enumeration:  it enumerates the account authority
 * types and their domains, enumerates accounts, resolves account names to DNs
 * and computes the trust intersection of the server.
 */
public class UserEnumerationDoc extends BaseDocument
{
	
/*
 * Operation names
 */
	public static String enumerateTypesOp = "Enumerate Types"; 
	public static String enumerateDomainsOp = "Enumerate Domains"; 
	public static String enumerateAccountsOp = "Enumerate Accounts"; 
	public static String resolveAccountNamesOp = "ResolveAccountNamesToDNs"; 
	public static String resolveDnOp = "ResolveDNToAccountNames"; 
	public static String computeTrustOp = "Compute Server Trust Intersection"; 
	

/*
 * Members
 */
	
	// users that have been configured previously
	private Vector configuredUsers = new Vector();
	
	// the collection of items that were selected
	private Vector trustCandidates = new Vector();
	
	// domains known to the server
	private DomainList trustIntersection = new DomainList();
	
	/**
	 * All provider calls go through getProvider, which returns this value.
	 */
	private UserSalProvider accountAuthority;
	
	protected Vector pendingItems = new Vector(8);
	private boolean removalPending = false; 
	private boolean trustRequested = false;
	private ResourceBundle resources;
	private EventPlugin parentWindow;
	protected boolean serverNotInitialized = false;
	/**
	 * Set by deferIfBusy while a packet enumeration runs. The next packet then ends that
	 * enumeration and notifies the view.
	 */
	private boolean enumerationQueued = false;
	private boolean enumerationInProgress = false;
	
	// receives the results of the trust intersection
	private ItemCollection resultListener;
	
	// the event of the last trust intersection, handed to the result listener
	private ImaEvent trustRequest;
	
	private Vector domainQueue = new Vector();
	private Vector fallenUsers;
	private boolean conversionStarted = false;
	private boolean conversionFinished = false;
	private boolean typesRequested = false;
	private boolean domainsEnumerated = false;
	/**
	 * Cached on first use, so the class name is resolved once and later calls reuse it.
	 */
	static Class viewClass;
	
/*
 * Methods
 */
	
/**
* Constructor
*/
	public UserEnumerationDoc(EventPlugin hostContainer, 
		UserSalProvider sal, ItemCollection resultListener, boolean temporary)
	{
		super(null, temporary);
		
		resources = ResourceUtils.loadBundle(this, 
			"com.pelvaro.ima.Ext.Widgets.Resources.bundle");
		
		this.parentWindow = hostContainer;
		this.accountAuthority = sal;
		this.resultListener = resultListener;
	}
			

	public Vector getConfiguredUsers() 
	{
		return configuredUsers;
	}
	
	public void setConfiguredUsers(Vector configuredUsers) 
	{
		// The argument must not be the vector returned by getConfiguredUsers: clearing first would
		// empty it before the copy. Every element must be an AccountEntry, or the cast throws.
		this.configuredUsers.clear();
		System.out.println("SetConfigUserList called in UserEnumDoc1");
		// copy the accounts into the configured list
		for(Enumeration i = configuredUsers.elements(); i.hasMoreElements();)
		{
			AccountEntry added=(AccountEntry)i.nextElement();
			System.out.println("UserEnumerationDoc::" +
			    "SetConfiguredUsersList: adding:" + added);
			this.configuredUsers.add(added);
		}
	}
	
	public void startDnConversion(boolean resolveDn)
	{		
		// Set before branching, so checkComplete holds back completion until finishConversion
		// runs.
		conversionStarted = true;
		System.out.println("***** convertingConvertUserDNsToFriendlyNames:"+
			resolveDn);
		if(resolveDn == true)
		{
			setServiceBusy(true);
			
			// the conversion runs asynchronously on its own thread
			UserDnConversionThread dnConversionThread =
				new UserDnConversionThread(this, getProvider());
			
			dnConversionThread.start();
		}
		else
			finishConversion();
	}
	
	public void finishConversion()
	{
		// checkComplete runs before setServiceBusy(false), so completion is seen while the document still
		// reports busy.
		conversionFinished = true;
		checkComplete();
		
		// turn off the spinning wait icon
		setServiceBusy(false);
		
		// clear the collection
		if(resultListener != null)
			resultListener.clear();
	}
	
	/**
	 * cancel DN conversion
	 */
	public void cancelConversion()
	{
		// Marks the conversion as started so that finishConversion leaves both flags set and
		// checkComplete is not held back.
		conversionStarted = true;
		finishConversion();
	}
	
	private void TellParentComputeTrustIntersectionCompleted()
	{
		if(resultListener != null) 
			resultListener.addItem(trustRequest);
		
		// Cleared so that one trust result is delivered to the listener at most once.
		trustRequest = null;
	}
	
	/**
	 * Method <code>computeTrustIntersection</code> requests the trust
	 * intersection of the server.
	 *
	 * @param candidates a <code>Vector</code> value The collection of those
	 * selected by the user.
	 * @return an <code>OperationResult</code> value
	 */
	public OperationResult computeTrustIntersection(boolean enumerateCandidates,
		Vector configuredUsers, Vector candidates)
	{
		// turn on the spinning wait icon
		setServiceBusy(true);
		trustCandidates = candidates;
		// Decides whether ComputeTrustIntersectionCompleted prompts to remove users who fell out
		// of the intersection.
		trustRequested = enumerateCandidates;
		
		// log the operation we are about to request 
		increment(computeTrustOp);
		
		return getProvider().updateUsers(configuredUsers, this);
	}
	
	private void reportTrustCandidates()
	{
		if(resultListener != null) 
			resultListener.setItems(trustCandidates, false, true);
    }
    
	public void requestEnumerateTypes()
	{
		typesRequested = true;
		increment(enumerateTypesOp);
		setServiceBusy(true);
		getProvider().requestAccounts(this);
	}
		
	/**
	 * Completes only when the DN conversion and the domain enumeration,
	 * if started, have both finished.
	 */
	public void checkComplete()
	{		
		// Each gate is open unless its work was started and has not finished. For example, types
		// requested but domains not yet enumerated keeps completion pending.
		boolean conversionComplete = true;
		if(conversionStarted == true && conversionFinished == false)
			conversionComplete = false;
				
		boolean typesComplete = true;
		if(typesRequested == true && domainsEnumerated == false)
			typesComplete = false;
		
		if(conversionComplete == true && typesComplete == true)
			super.markLoaded();
	}
	
	public void onActivate()
	{
		
	}
	
	public void resetFlags()
	{
		// Opens both gates, so the next checkComplete can complete right away.
		conversionStarted = false;
		conversionFinished = false;
		typesRequested = false;
		domainsEnumerated = false;
	}	
	
	public synchronized OperationResult enumerateAccounts(EnumState enumState)
	{
		return enumerateAccounts(enumState, false);		
	}
	
	public synchronized OperationResult enumerateAccounts(EnumState enumState, 
		boolean reRequest)
	{
		enumerationInProgress = true;
		
		// log the operation we are about to request 
		increment(enumerateAccountsOp);
		
		// Routes the packet replies back to this document.
		enumState.callback = this;
		return getProvider().queryUserDetails(enumState); 		
	}
	
	/**
	 * EnumerateAccountsPacketCompleted
	 * this gets called for each packet of an account enumeration.
	 */
	public synchronized Object EnumerateAccountsPacketCompleted(ImaEvent theEvent)
	{		
		// A queued request takes priority. This packet is dropped, no further packet is requested,
		// and the view is notified with error set to true.
		if(enumerationQueued == true)
		{
			// a queued request is waiting: stop here and let the view proceed
			enumerationQueued = false;
			enumerationInProgress = false;
			notifyView(true);
			decrement(enumerateAccountsOp);
			return null;
		}
		
		// the enumeration state travels with the event
		EnumState enumState = (EnumState) theEvent.getPayload();
		
		if(enumState == null)
			return null;
		
		// set the value of expanded to false
		enumState.entry.setExpanded(false);
		
		EntryList accountEntries = new EntryList();
		
		// read in the most recent update
		OperationResult nextAction;
		
		// When the message is to be discarded, reading is skipped and nextAction is not
		// MORE_ITEMS, so the enumeration ends.
		if(theEvent.getStatus() == OperationResult.IMA_RESULT_DISCARD_MESSAGE)
			nextAction = new OperationResult(OperationResult.IMA_RESULT_DISCARD_MESSAGE);
		else
		{
			nextAction = getProvider().readUserDetailsList(theEvent, 
				enumState.entry, accountEntries);
		}
		
		// replace the matches with the configured accounts
		replaceMatchingAccounts(enumState.entry, accountEntries);
		
		// put the parent entry at the head of the list
		accountEntries.add(0, enumState.entry);
		
		CompletionMessage message = CompletionMessage.CreateUserListCompleted(accountEntries);
		ViewDataUpdated(viewClass == null ? (viewClass = loadClass("com.pelvaro.ima.Ext.Widgets.accounts.UserEnumerationUI")) : viewClass, message);
		message.clearValue();
		
		// continue the enumeration if there are more entries
		if(nextAction.value == OperationResult.IMA_RESULT_MORE_ITEMS) 
		{
			// The next request resumes after the last child received so far.
			enumState.entries = (AccountEntry) enumState.entry.getChildren().lastElement();
			
			enumerateAccounts(enumState, true); 
		}
		else
		{
			enumState.callback = null;
			
			// no more entries!  clean up
			EnumerateAccountsAllPacketsCompleted(nextAction, theEvent);
		}
		
		// log the operation that just completed
		decrement(enumerateAccountsOp);
		return null;
	}
	
	protected void showEnumerateAccountsError()
	{
		// bring up a messagebox 
		ImaContext.getService().setIntPropertyOn(
			ImaContext.getService().getMainFrame(),
			ResourceUtils.getLocalizedString(resources, "EnumerateAccountsError",
				""),
			HandleCodes.HANDLE_16408_0);
	}
	
	/**
	 * EnumerateAccountsAllPacketsCompleted
	 * this gets called after the server delivers all packets from an enumeration.
	 */
	public synchronized void EnumerateAccountsAllPacketsCompleted(OperationResult result,
		ImaEvent theEvent)
	{
		EnumState enumState = ((EnumState) theEvent.getPayload());

		// Flag bit values 1 and 2 are applied only on success or when ADSI is not installed.
		if(result.value == OperationResult.IMA_RESULT_SUCCESS || 
			result.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED)
		{
			// mark entry as selected
			if((enumState.flags & 1) != 0)
				enumState.entry.setSelected(true);
				
			// mark entry as visible
			if((enumState.flags & 2) != 0)
				enumState.entry.setVisible(true);
		}
		else if(result.value == OperationResult.IMA_RESULT_DC_NOT_AVAILABLE)
			showPdcUnavailable();
		else
		{
			// bring up a messagebox saying there was a problem.
			showEnumerateAccountsError();
		}
		
		CompletionMessage message = null;
		
		// Exact matches, not bit tests. For example, 29 includes bit 1 but not bit 2, and 30
		// includes bit 2 but not bit 1.
		if(enumState.flags == 29)
		{
			message = CompletionMessage.CreateErrorCompleted(enumState.entry); 
		}
		
		if(enumState.flags == 30)
		{
			message = CompletionMessage.CreateDomainListCompleted(enumState.entry);
		}
		
		ViewDataUpdated(viewClass == null ? (viewClass = loadClass("com.pelvaro.ima.Ext.Widgets.accounts.UserEnumerationUI")) : viewClass, message);
		message.clearValue();
		
		// Cleared last, so deferIfBusy queues until this packet has been fully handled.
		enumerationInProgress = false;
	}
	
	public boolean deferIfBusy()
	{
		// Returns true when the request was queued. The view is then notified later from
		// EnumerateAccountsPacketCompleted rather than here.
		boolean retVal = false;
		synchronized(this)
		{
			if(enumerationInProgress == true)
			{
				enumerationQueued = true;
				retVal = true;
			}
			else
				notifyView(false);
		}
		
		return retVal;
	}
	
	private void notifyView(boolean error)
	{
		((UserEnumerationUI) findView(viewClass == null ? (viewClass = loadClass("com.pelvaro.ima.Ext.Widgets.accounts.UserEnumerationUI")) : viewClass)).enumerateSelected(error);
	}
	
	public void replaceMatchingAccounts(DomainNode domainEntry, EntryList accounts)
	{
		String domainName = domainEntry.getName();
		String serverName = domainEntry.getDomain();
		
		/*
		 * find the configured account matching each new one and put the
		 * configured instance in its place, both in the domain and in the list
		 */
		for(Enumeration c = getConfiguredUsers().elements(); c.hasMoreElements();)
		{
			AccountEntry entry = (AccountEntry) c.nextElement();
			String thisUserDomain = UserSalProvider.parseTree(entry.getDomainKey());
			String thisUserServer = UserSalProvider.parseServer(entry.getDomainKey());
			
			// Matches on both the domain name and the server parsed from the configured account's
			// domain key.
			if(domainName.equals(thisUserDomain) && serverName.equals(thisUserServer))
			{
				AccountEntry theAccount = accounts.findMatch(entry);
						
				if(theAccount != null)
				{
					// strip it out and put it back
					entry.setDomain((DomainNode)null);
					// The configured instance replaces the new one at the same index, so the list
					// order is kept. It also replaces it as the domain's child.
					domainEntry.removeChild(theAccount);
					int index = accounts.indexOf(theAccount);
					accounts.remove(theAccount);
					domainEntry.addChild(entry);
					accounts.add(index, entry);
				}
			}
		}
	}
	
	/**
	 * resolveAccountNamesToDNs - sends a batch request to resolve the
	 * account names of the given entries.
	 *
	 * @param entries a <code>Vector</code> of account entries to resolve
	 */
	public synchronized void resolveAccountNamesToDNs(Vector entries)
	{
		increment(resolveAccountNamesOp);
		
		// Entries must not be empty, and the whole batch is sent under the domain of the first
		// entry.
		BatchRequest batchRequest = new BatchRequest(
			((AccountEntry) entries.elementAt(0)).getDomain(), entries, this);

		getProvider().writeGroupMembers(batchRequest);
	}
	
	/**
	 * BatchResolveAccountNameToDNCompleted
	 * called when the batch response has arrived.
	 */
	public synchronized Object BatchResolveAccountNameToDNCompleted(ImaEvent theEvent)
	{
		// collects the entries of the response
		Vector entries = new Vector();
				
		// read out the result
		OperationResult result = getProvider().readGroupMembersInto(theEvent, entries);
		
		// log the operation that just completed
		if(result.value == OperationResult.IMA_RESULT_SUCCESS)
		{
			decrement(resolveAccountNamesOp);
			
			setServiceBusy(false);
		}
		
		BatchResolveAccountNameToDNCompleted(result, entries);
		return null;
	} 

	protected void BatchResolveAccountNameToDNCompleted(OperationResult result, 
		Vector entries)
	{
		// Success needs no further handling here.
		if(result.value != OperationResult.IMA_RESULT_SUCCESS)
		{	
			decrement(resolveAccountNamesOp);

			setServiceBusy(false);
			
			if(result.value == OperationResult.IMA_RESULT_DC_NOT_AVAILABLE)
				showPdcUnavailable();	
			else
			{									
				showBatchResolveError();
				
				CompletionMessage message = CompletionMessage.CreateProgressCompleted(entries);
				ViewDataUpdated(viewClass == null ? (viewClass = loadClass("com.pelvaro.ima.Ext.Widgets.accounts.UserEnumerationUI")) : viewClass, message);
				message.clearValue();	
			}
		}							
	}							
	
	public Object onBatchResolveCompleted(ImaEvent event)
	{
		decrement(resolveAccountNamesOp);
		setServiceBusy(false);
		
		if(event.readBfValue().value == OperationResult.IMA_RESULT_DC_NOT_AVAILABLE)
			showPdcUnavailable();	
		else
		{									
			showBatchResolveError();
			
			Vector entries = new Vector();
			getProvider().readGroupMembersInto(event, entries); 
			CompletionMessage message = CompletionMessage.CreateProgressCompleted(entries);
			ViewDataUpdated(viewClass == null ? (viewClass = loadClass("com.pelvaro.ima.Ext.Widgets.accounts.UserEnumerationUI")) : viewClass, message);
			message.clearValue();	
		}
		
		return null;
	}
	
	protected void showBatchResolveError()
	{
		// bring up a messagebox saying there was a problem. 
		ImaContext.getService().setIntPropertyOn(
				ImaContext.getService().getMainFrame(),
				ResourceUtils.getLocalizedString(resources, "BatchResolveAccountNameToDNError",
					""),
				HandleCodes.HANDLE_16408_1);
	}
		
	/**
	 * Method <code>showPdcUnavailable</code>
	 * show a messagebox saying we couldn't contact the domain controller
	 */
	public void showPdcUnavailable()
	{
		// bring up a messagebox 
		ImaContext.getService().setIntPropertyOn(
				ImaContext.getService().getMainFrame(),
				ResourceUtils.getLocalizedString(resources, "PDCNotAvailable",
					""),
				HandleCodes.HANDLE_16408_2);
	}
	
	
	/**
	 * Method <code>ComputeTrustIntersectionCompleted</code>
	 *
	 * @param theEvent an <code>ImaEvent</code> passed up from the SAL
	 */
	public Object ComputeTrustIntersectionCompleted(ImaEvent theEvent)
	{
		// kept for the result listener
		trustRequest = theEvent;
		
		// Cleared and refilled from this reply, so domains from an earlier enumeration do not
		// carry over.
		trustIntersection.clear();
		OperationResult operationResult = getProvider().readUserDetails(
			theEvent, trustIntersection);
		
		// always add this in to the collection
		addChooseDomainEntry();
		
		if(operationResult.value == 
			OperationResult.IMA_RESULT_ENTRY_NOT_FOUND)
		{
			// The message is suppressed when serverNotInitialized is already true. The candidates
			// are still reported either way.
			if(serverNotInitialized == false)
			{
				// say that the server isn't fully initialized
				ImaContext.getService().setIntPropertyOn(
					ImaContext.getService().getMainFrame(),
					ResourceUtils.getLocalizedString(resources, "ServerNotFullyInitialized", ""),
					HandleCodes.HANDLE_16408_3);
			}
			
			reportTrustCandidates();
		}
		else if(operationResult.value != OperationResult.IMA_RESULT_SUCCESS &&
			resultListener != null && resultListener.getItems().size() != 0)
		{
			int[] iconReason = new int[] { HandleCodes.HANDLE_16408_4,
				operationResult.value};
				
			// bring up a messagebox 
			ImaContext.getService().setArrayPropertyOn(
					ImaContext.getService().getMainFrame(),
					ResourceUtils.getLocalizedString(resources, "GetTrustIntersectionError",
						""),
					iconReason);
		}
		
		setServiceBusy(false);
		
		// see if we should remove the user
		boolean proceed = false;
		
		// promptRemoveFallen returns true when it opened the removal prompt.
		// In that case, delivery of trustRequest waits for confirmRemoval.
		if(trustRequested)
			proceed = promptRemoveFallen();
		
		decrement(computeTrustOp);
		
		// notify the view
		CompletionMessage message = CompletionMessage.CreateTrustIntersectionCompleted(); 
		ViewDataUpdated(viewClass == null ? (viewClass = loadClass("com.pelvaro.ima.Ext.Widgets.accounts.UserEnumerationUI")) : viewClass, message);
		message.clearValue();
		
		if(!proceed)
			TellParentComputeTrustIntersectionCompleted();

		return null;
	}
	
	protected boolean promptRemoveFallen()
	{
		// iterate over the list to determine whether or not users need to be
		// warned about falling out of intersection
		Vector users = getConfiguredUsers();
		fallenUsers = new Vector();
		int pendingCount = 0;
		boolean glueFolk = false, pdcUnavailable = false, warningShown = false;
		Vector gluers = new Vector();
		Vector microsoftUsers = new Vector();
		
		for(Enumeration e = users.elements(); e.hasMoreElements();)
		{
			AccountEntry entry = (AccountEntry) e.nextElement();
			DomainNode domain = entry.getDomain();
			boolean foundNoMatch;
			boolean heldGroup = false;
			
			// With a domain node, the match is made on the node. Without one, it is made on the
			// tree and server parsed from the domain key.
			if(domain != null)
			{
				// see if the server includes the domain for this one
  				foundNoMatch = !trustIntersection.containsMatch(domain);
  				
				if(foundNoMatch== false)
				{
					// universal groups fail unless the domain is the current user's
					if(entry.isUniversalGroup() && !getProvider().isCurrentUser(domain))
					{
						pdcUnavailable = true;
						heldGroup = true;
						microsoftUsers.add(entry);
					}
				}
				else
				{
					glueFolk = true;
					gluers.add(entry);
				}
			}
			else
			{		
  				foundNoMatch = !trustIntersection.containsPair(
  					UserSalProvider.parseTree(entry.getDomainKey()),
  					UserSalProvider.parseServer(entry.getDomainKey()));
  						
  				if(foundNoMatch)
				{
					glueFolk = true;
					gluers.add(entry);
				}
			}
				
			// keep the users that are still in the intersection
			if(foundNoMatch == false && heldGroup == false)
				fallenUsers.add(entry);
		}
		
		// prompt for removal unless the server is not initialized
		if(!serverNotInitialized && ((glueFolk | pdcUnavailable) && pendingCount == 0))
		{
			// prompt the user to remove them
			removalPending = true;
			Vector heldUsers = new Vector();
			// The dialog lists both groups: users outside the intersection and the held universal
			// groups.
			heldUsers.addAll(gluers);
			heldUsers.addAll(microsoftUsers);
			UserFellOutOfIntersectionPanel userCenter = 
				new UserFellOutOfIntersectionPanel(heldUsers, 
					"Configed_Users_Remove_Fallen",
					"Configed_Users_Remove_Fallen2");
			
			ComponentItem folderItem = new ComponentItem(
				parentWindow,
				ResourceUtils.getLocalizedString(resources, "Configed_Users_Remove_Fallen_Title", ""), 
				userCenter, null, userCenter.getListScroll());
			folderItem.setLevel(1);
			folderItem.setKey("jatUserTrust");
			addView(userCenter);
			userCenter.init();
			userCenter.activate();
			
			folderItem.markDirty(true);
			ImaContext.getService().showDialogOwned(folderItem, 
				getDataSource(), ImaContext.getService().getMainFrame());
			warningShown = true;				
		}
			
		// Reports whether the dialog was shown.
		return warningShown;
	}
	
	
	/**
	 * Method <code>confirmRemoval</code> applies the answer to the removal prompt.
	 *
	 * @param confirm a <code>boolean</code> value
	 */
	public void confirmRemoval(boolean confirm)
	{
		// removalPending makes the answer apply once per prompt; a second call skips straight to
		// delivery.
		if(removalPending == true)
		{
			removalPending = false;
			
			// overwrite the users contained in the list
			if(confirm == true)
			{
				// set the subset of members into the panel
				setConfiguredUsers(fallenUsers);
					
				UserEnumerationUI uiView = (UserEnumerationUI) findView(viewClass == null ? (viewClass = loadClass("com.pelvaro.ima.Ext.Widgets.accounts.UserEnumerationUI")) : viewClass);
				
				if(uiView != null)
				{
					uiView.reactivate(); 
					
					//enable the entire UI
					uiView.setActive2(true);	
				}
			}
			else
				reportTrustCandidates();
		}
		
		// Runs whatever the answer, so the trust result reaches the listener in every case.
		this.fallenUsers = null;
		TellParentComputeTrustIntersectionCompleted();
	}

/*
 * EnumerateAATypesCompleted
 * this gets called after the leaf server enumerates and returns all applicable
 * Account Authority Types
 */
	public Object EnumerateAATypesCompleted(ImaEvent theEvent)
	{
		// log the operation that just completed
		decrement(enumerateTypesOp);
		
		// queue the types, then enumerate the domains of each one
		OperationResult result =
			getProvider().readAccounts(theEvent, domainQueue);
		// On success, readAccounts has filled domainQueue, and the domains of each type are
		// requested in turn.
		if(result.isSuccess() == false)
		{
			setServiceBusy(false);
			ImaContext.getService().setIntProperty(ResourceUtils.getLocalizedString(resources, "EnumerateDomainsError", ""),
				HandleCodes.HANDLE_16408_5);		
		}
		else
			enumerateNextDomain();
		
		return null;
	}

	protected void enumerateNextDomain()
	{
		increment(enumerateDomainsOp);

		// Takes types first-in first-out. The queue must not be empty, or elementAt(0) throws.
		String type = (String) domainQueue.elementAt(0);
		domainQueue.remove(0);
		
		getProvider().refreshSearchEntries(type.toUpperCase(), 
			this);
	}

/*
* EnumerateInstancesCompleted
*
* this gets called after a single domain has enumerated from the leaf server.  It
* then kicks off the next domain enumeration if there are account
* types left to be read.
*/
	public Object EnumerateInstancesCompleted(ImaEvent theEvent)
	{
		decrement(enumerateDomainsOp);
		
		Vector domains = new Vector();
		Log.log("Received list of domains.", "AdminUserMgr", "DomainList", 1);

		OperationResult result = accountAuthority.readEntries(
			theEvent, domains);

		// MORE_ITEMS is not treated as an error here.
		if(!result.isSuccess() && result.value != OperationResult.IMA_RESULT_MORE_ITEMS)
		{
			ImaContext.getService().setIntProperty(ResourceUtils.getLocalizedString(resources, "EnumerateDomainsError", ""),
				HandleCodes.HANDLE_16408_5);		

			setServiceBusy(false);
			return null;
		}

		Enumeration enumerator = domains.elements();
		while (enumerator.hasMoreElements())
		{
			DomainNode domain = (DomainNode) enumerator.nextElement();
			// Built-in domains are never added. Results from every type accumulate into the same
			// list.
			if (! domain.isBuiltIn())
			{
				trustIntersection.add(domain);
			}
		}

		// enumerate the next pass, only if there are more domains to ask for
		if(domainQueue.size() != 0)
		{
			enumerateNextDomain();
			return null;
		}

		setServiceBusy(false);

		addChooseDomainEntry();

		// tell the view that the account authority list is complete
		CompletionMessage message = CompletionMessage.CreateAccountAuthorityListCompleted();
		ViewDataUpdated(viewClass == null ? (viewClass = loadClass("com.pelvaro.ima.Ext.Widgets.accounts.UserEnumerationUI")) : viewClass, message);
		message.clearValue();
		domainsEnumerated = true;
		checkComplete();
		return null;
	}
	
	private void addChooseDomainEntry()
	{
	    // add the placeholder entry at the top unless an equal one is already there
	    DomainNode dummyDomain = new
			DomainNode("NT",
			ResourceUtils.getLocalizedString(resources, "ChooseDomain", ""), true);
		// Inserted at the head only once, so repeated calls do not duplicate the placeholder.
		if(trustIntersection.containsMatch(dummyDomain) == false)
			trustIntersection.add(0, dummyDomain);
	}
	
/*
* setupViews
* maps the reply messages to the handler methods named here
*/
	 public void setupViews()
	{	
		// Handlers are given by method name, so renaming a handler method needs the matching
		// string changed here.
		super.createMapping(32, (short) 23, 			
			"EnumerateAccountsPacketCompleted");
		
		super.createMapping(32, (short) 37,
			"BatchResolveAccountNameToDNCompleted");
			
		super.createMapping(32, (short) 39, 			
			"ComputeTrustIntersectionCompleted");
			
		super.createMapping(32, (short) 5, 			
			"EnumerateAATypesCompleted");
			
		super.createMapping(32, (short) 7, 			
			"EnumerateInstancesCompleted");	
	}

	public DomainList getTrustIntersection()
	{
		return trustIntersection;
	}
	
	public EventPlugin getParentWindow()
	{
		return parentWindow;
	}

	public UserSalProvider getProvider()
	{

		return this.accountAuthority;
	}
	
	 static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// A missing view class becomes an unchecked error, so callers need no checked
			// exception handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
