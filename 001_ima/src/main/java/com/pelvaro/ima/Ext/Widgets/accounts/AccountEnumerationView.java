/*
 * Drives an account picker's asynchronous loading: it asks the provider for account types, then
 * requests one domain at a time from a queue, and collects the domain nodes into accountList. It
 * also computes a trust intersection that can ask the user to drop configured users whose domains
 * fell out of it. Results arrive in handler methods that setupViews maps to event codes by name.
 * Each request increments a counter keyed by an operation string, and its handler decrements it.
 * Overall completion reaches super.checkComplete only after both the DN conversion half and the
 * domain half have finished. DC availability is shared through dcLock, and readers block until it
 * has been set once.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.codes.HandleCodes;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemCollection;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.MFServerSAL.ServerService;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.UserSAL.BatchRequest;
import com.pelvaro.ima.Ext.UserSAL.DomainList;
import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.EntryList;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class AccountEnumerationView extends UserEnumerationDoc implements EnumeratorCallback {
    private BaseView listener;
    /**
     * Domain name strings filled by readAccounts in handleEnumerateAATypesCompleted; they are
     * consumed from the front, one per outstanding domain request.
     */
    private Vector domainQueue2;
    /**
     * Domain nodes gathered by domain enumeration, or refilled by the trust intersection; after
     * the last domain it is replaced by the tree from buildTree.
     */
    private DomainList accountList;
    private DomainList trustedAccounts;
    
    /**
     * Configured users as AccountEntry objects; setConfiguredUsers swaps in a new Vector, so a
     * reference taken earlier from getConfiguredUsers stops tracking it.
     */
    private Vector authorities;
    /**
     * Built by promptRemoveFallen from the entries to keep; applied by confirmRemoval(true) and
     * set to null afterwards.
     */
    private Vector pendingAuthorities;
    /**
     * Groups passed to computeTrustIntersection, handed back to the parent by notifyParentTrust.
     */
    private Vector trustGroups;
    
    
    private UserSalProvider accountSource;
    /**
     * Set only when the removal dialog is shown; confirmRemoval acts on the user's choice only
     * while it is set.
     */
    private boolean removalPending2;
    /**
     * Only when true does the trust-intersection handler run promptRemoveFallen.
     */
    private boolean computeTrustRequested;
    private ResourceBundle resourceBundle;
    private EventPlugin framework;

    /**
     * Suppresses both the "server not fully initialized" message and the removal dialog.
     */
    protected boolean skipInitWarning;
    private ItemCollection parentCallback;
    /**
     * Intersection event held from the handler until the parent is told, then cleared.
     */
    private ImaEvent trustResult;
    /**
     * instanceRequested/instanceCompleted track the DN conversion half, and
     * typesRequested/domainsCompleted track the domain half, for checkComplete.
     */
    private boolean instanceRequested;
    private boolean instanceCompleted;
    private boolean typesRequested;
    private boolean domainsCompleted;
    /**
     * dcAvailable is meaningful only once dcStatusKnown is true; both are read and written under
     * dcLock.
     */
    private boolean dcAvailable;
    private boolean dcStatusKnown;
    private Object dcLock;
    /**
     * Starts as Fr2Enumerator and is replaced by an Fr1Enumerator in setStatus.
     */
    private Enumerator stateHandler;
    private boolean includeHidden;
    private int retryCount;
    /**
     * Set through applyDomainName; hasDomain needs it non-empty.
     */
    private String domainName;
    
    /**
     * Counter keys passed to increment/decrement; a request and its handler must use the same key.
     */
    public static final String ENUMERATE_TYPES_OP = "Enumerate Types";
    public static final String ENUMERATE_DOMAINS_OP = "Enumerate Domains";
    public static final String ENUMERATE_ACCOUNTS_OP = "Enumerate Accounts";
    public static final String RESOLVE_ACCOUNT_NAMES_OP = "ResolveAccountNamesToDNs";
    public static final String RESOLVE_DN_OP = "ResolveDNToAccountNames";
    public static final String COMPUTE_TRUST_OP = "Compute Server Trust Intersection";
    
    /**
     * Last search arguments, kept so setStatus can replay them on a new enumerator.
     */
    protected Object pendingData;

    protected boolean pendingAllowed;
    protected boolean pendingRequired;
    protected boolean pendingExact;
    protected Vector cachedEntries;
    
    /**
     * Starts two asynchronous queries (zone change for the host, then server query), each marking
     * the service busy and clearing busy when the call fails at once.
     */
    public AccountEnumerationView(EventPlugin framework, UserSalProvider accountSource, ItemCollection parentCallback, boolean dnMode) {
        super(framework, accountSource, parentCallback, dnMode);
        removalPending2 = false;
        domainQueue2 = new Vector();
        accountList = new DomainList();
        trustedAccounts = new DomainList();
        authorities = new Vector();
        
        trustGroups = new Vector();
        
        computeTrustRequested = false;
        skipInitWarning = false;
        instanceRequested = false;
        instanceCompleted = false;
        typesRequested = false;
        domainsCompleted = false;
        dcAvailable = false;
        dcStatusKnown = false;
        dcLock = new Object();
        cachedEntries = new Vector(8);
        includeHidden = false;
        retryCount = 0;
        domainName = "";
        
        resourceBundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
        this.framework = framework;
        this.accountSource = accountSource;
        this.parentCallback = parentCallback;
        // Receives this view as callback, so enumeration results come back through returnItems and
        // publishResults.
        stateHandler = new Fr2Enumerator(this);
        
        // isDcAvailable blocks until setDcAvailable runs, so the failure branch must report "not
        // available" or those callers would wait forever. It waits on the event thread, so the
        // reply is handled on a thread of its own (expired).
        RuntimeZoneClient znClient = new RuntimeZoneClient((short) 16408);
        DomainListCallback callback = new DomainListCallback(this, znClient);
        setServiceBusy(true);
        OperationResult rc = null;
        rc = znClient.changeZoneForHost(callback, 0, (short) 2, (short) 32, null, true);
        if (rc.isFailure()) {
            setServiceBusy(false);
            setDcAvailable(false);
        }
        
        // Unlike the zone query above, a failure here leaves the DC status untouched.
        ServerService znsvc = new ServerService((short) 16408);
        NdsTreeHandler nds = new NdsTreeHandler(this, znsvc);
        setServiceBusy(true);
        rc = znsvc.queryServer(nds);
        if (rc.isFailure()) {
            setServiceBusy(false);
        }
    }
    
    public Vector getConfiguredUsers() {
        return authorities;
    }
    
    public void setListener(BaseView newListener) {
        listener = newListener;
    }
    
    public void setActive(boolean active) {
        if (listener != null)
            listener.setActive2(active);
    }
    
    /**
     * Replaces the configured users with the enumerated entries in order; an element that is not
     * an AccountEntry throws ClassCastException.
     */
    public void loadAuthorities(Enumeration serverUsers) {
        authorities.clear();
        while (serverUsers.hasMoreElements()) {
            AccountEntry d1 = (AccountEntry) serverUsers.nextElement();
            authorities.add(d1);
        }
        
    }
    
    public void setConfiguredUsers(Vector authoritySet) {
        // The clone is shallow: later changes to the caller's Vector do not affect this list, but
        // the entries are shared.
        authorities = (Vector) authoritySet.clone();
    }
    
    /**
     * Unlike enumerateTypes, a failed request leaves includeHidden alone and does not mark the
     * domain half complete.
     */
    public void requestEnumerateTypes() {
        typesRequested = true;
        increment("Enumerate Types");
        setServiceBusy(true);
        if (getProvider().requestAccounts(this).isFailure()) {
            setServiceBusy(false);
            decrement("Enumerate Types");
        }
    }
    
    public void enumerateTypes(boolean includeHidden) {
        this.includeHidden = includeHidden;
        typesRequested = true;
        increment("Enumerate Types");
        setServiceBusy(true);
        OperationResult rc = null;
        rc = getProvider().requestAccounts(this);
        if (rc.isFailure()) {
            setServiceBusy(false);
            decrement("Enumerate Types");
            // Marks the domain half done on failure so this half does not hold back completion.
            domainsCompleted = true;
            checkComplete();
        }
    }
    
    /**
     * Each half counts as done unless it was requested and is still unfinished; for example
     * typesRequested=true with domainsCompleted=false stops here.
     */
    public void checkComplete() {
        boolean mainDone = true;
        if (instanceRequested && !instanceCompleted)
            mainDone = false;
        boolean domainsDone = true;
        if (typesRequested && !domainsCompleted)
            domainsDone = false;
        if (mainDone && domainsDone)
            super.checkComplete();
    }
    
    /**
     * Returns whatever the current enumerator's cancelEnumeration reports.
     */
    public boolean deferIfBusy() {
        return stateHandler.cancelEnumeration();
    }
    
    public void onActivate() {
    }
    
    public void OnCancel() {
        deferIfBusy();
        super.OnCancel();
    }
    
    /**
     * With every flag false, checkComplete treats both halves as done.
     */
    public void resetFlags() {
        instanceRequested = false;
        instanceCompleted = false;
        typesRequested = false;
        domainsCompleted = false;
    }
    
    /**
     * The domain comes from the first account, so an empty Vector throws on elementAt(0).
     * isDcAvailable may block until the DC status is known. The reply reaches
     * handleBatchResolveAccountNameToDNCompleted through event codes 37 and 57.
     */
    public synchronized void resolveAccountNamesToDNs(Vector sourceAccounts) {
        increment(UserEnumerationDoc.resolveAccountNamesOp);
        BatchRequest req = new BatchRequest(((UserEntry) sourceAccounts.elementAt(0)).getDomain(), sourceAccounts, this);
        if (isDcAvailable())
            getProvider().applyGroupMembers(req);
        else
            getProvider().writeGroupMembers(req);
    }
    
    public synchronized Object handleBatchResolveAccountNameToDNCompleted(ImaEvent event) {
        Vector sourceAccounts = new Vector();
        // Fills sourceAccounts from the event even when the result is a failure.
        OperationResult rc = getProvider().readGroupMembersInto(event, sourceAccounts);
        decrement(UserEnumerationDoc.resolveAccountNamesOp);
        setServiceBusy(false);
        BatchResolveAccountNameToDNCompleted(rc, sourceAccounts);
        return null;
    }
    
    /**
     * On failure it shows the DC-unavailable message or the error code, then still publishes a
     * progress-completed message with the accounts read. On success it sends message code 7 with
     * no value.
     */
    protected void BatchResolveAccountNameToDNCompleted(OperationResult rc, Vector sourceAccounts) {
        if (rc.isFailure()) {
            setServiceBusy(false);
            if (rc.value == OperationResult.IMA_RESULT_DC_NOT_AVAILABLE)
                showPdcUnavailable();
            else
                showBatchResolveError(rc.value);
            CompletionMessage message = CompletionMessage.CreateProgressCompleted(sourceAccounts);
            super.ViewDataUpdated(UserPickerPanel.class, message);
            message.clearValue();
        } else {
            CompletionMessage message = new CompletionMessage(7, null);
            super.ViewDataUpdated(UserPickerPanel.class, message);
        }
    }
    
    /**
     * Closes the DN conversion half, rechecks overall completion, then empties the parent's
     * collection.
     */
    public void finishConversion() {
        instanceCompleted = true;
        checkComplete();
        setServiceBusy(false);
        if (parentCallback != null)
            parentCallback.clear();
    }
    
    /**
     * Setting instanceRequested first makes checkComplete count this half as requested and then
     * finished.
     */
    public void cancelConversion() {
        instanceRequested = true;
        finishConversion();
    }
    
    private void TellParentComputeTrustIntersectionCompleted() {
        if (parentCallback != null)
            parentCallback.addItem(trustResult);
        trustResult = null;
    }
    
    /**
     * The provider's result is returned to the caller; the reply comes back through
     * handleComputeTrustIntersectionCompleted (event code 39).
     */
    public OperationResult computeTrustIntersection(boolean start, Vector users, Vector groups) {
        setServiceBusy(true);
        trustGroups = groups;
        computeTrustRequested = start;
        increment(UserEnumerationDoc.computeTrustOp);
        return getProvider().updateUsers(users, this);
    }
    
    private void notifyParentTrust() {
        if (parentCallback != null)
            parentCallback.setItems(trustGroups, false, true);
    }
    
    /**
     * When the DC is unavailable it only shows that message. Otherwise it shows the error code and
     * publishes progress-completed with the accounts read from the event.
     */
    public Object handleAccountResolution(ImaEvent event) {
        decrement(UserEnumerationDoc.resolveAccountNamesOp);
        setServiceBusy(false);
        int rc = event.readBfValue().value;
        if (rc == OperationResult.IMA_RESULT_DC_NOT_AVAILABLE) {
            showPdcUnavailable();
        } else {
            showBatchResolveError(rc);
            Vector sourceAccounts = new Vector();
            getProvider().readGroupMembersInto(event, sourceAccounts);
            CompletionMessage message = CompletionMessage.CreateProgressCompleted(sourceAccounts);
            super.ViewDataUpdated(UserPickerPanel.class, message);
            message.clearValue();
        }
        return null;
    }
    
    protected void showBatchResolveError(int rc) {
        // The message gets a handle code followed by the result code.
        int values[] = {
                HandleCodes.HANDLE_16408_1,
                rc
        };
        ImaContext.getService().setArrayPropertyOn(ImaContext.getService().getOwnerWindow(), ResourceUtils.getLocalizedString(resourceBundle, "BatchResolveAccountNameToDNError", ""), values);
    }
    
    public void reportError(OperationResult operationresult) {
        WindowService ima = ImaContext.getService();
        if (operationresult.value == OperationResult.IMA_RESULT_DC_NOT_AVAILABLE)
            ima.setIntPropertyOn(ima.getOwnerWindow(), ResourceUtils.getLocalizedString(resourceBundle, "PDCNotAvailable", ""), HandleCodes.HANDLE_16408_2);
        else
            ima.setIntPropertyOn(ima.getOwnerWindow(), ResourceUtils.getLocalizedString(resourceBundle, "EnumerateAccountsError", ""), operationresult.value);
    }
    
    /**
     * Reads the intersection into accountList. ENTRY_NOT_FOUND warns (unless skipInitWarning) and
     * hands the groups back. Any other non-success is shown only when the parent already holds
     * items. When promptRemoveFallen reports fallen users, the parent is told later, from
     * confirmRemoval.
     */
    public Object handleComputeTrustIntersectionCompleted(ImaEvent resultEvent) {
        
        trustResult = resultEvent;
        accountList.clear();
        OperationResult rcx = getProvider().readUserDetails(resultEvent, accountList);
        if (rcx.value == OperationResult.IMA_RESULT_ENTRY_NOT_FOUND) {
            if (!skipInitWarning)
                ImaContext.getService().setIntPropertyOn(ImaContext.getService().getOwnerWindow(), ResourceUtils.getLocalizedString(resourceBundle, "ServerNotFullyInitialized", ""), HandleCodes.HANDLE_16408_3);
            notifyParentTrust();
        } else if (rcx.value != OperationResult.IMA_RESULT_SUCCESS && parentCallback != null && parentCallback.getItems().size() != 0) {
            int values[] = {
                    HandleCodes.HANDLE_16408_4,
                    rcx.value
            };
            ImaContext.getService().setArrayPropertyOn(ImaContext.getService().getOwnerWindow(), ResourceUtils.getLocalizedString(resourceBundle, "GetTrustIntersectionError", ""), values);
        }
        setServiceBusy(false);
        boolean trustFlag = false;
        if (computeTrustRequested)
            trustFlag = promptRemoveFallen();
        decrement(COMPUTE_TRUST_OP);
        // Walks backwards so removals do not shift indices not yet visited.
        for (int j1 = accountList.size() - 1; j1 >= 0; j1--) {
            DomainNode domainnode = (DomainNode) accountList.elementAt(j1);
            if (domainnode.toString().equals(""))
                accountList.remove(domainnode);
            // NDS nodes are dropped while no DC is available, otherwise kept and marked as
            // placeholders.
            if (domainnode.getName().equalsIgnoreCase("NDS"))
                if (!isDcAvailable())
                    accountList.remove(domainnode);
                else
                    domainnode.markPlaceholder();
        }
        
        CompletionMessage message2 = CompletionMessage.CreateTrustIntersectionCompleted();
        super.ViewDataUpdated(UserPickerPanel.class, message2);
        if (!trustFlag)
            TellParentComputeTrustIntersectionCompleted();
        return null;
    }
    
    /**
     * Classifies each configured user. One with a domain object has fallen if no matching node is
     * in accountList; a universal group whose domain is not the current user's is also listed. One
     * without a domain object is matched by the tree and server parsed from its domain key. For
     * example, A (domain present), B (domain missing) and C (universal group) give vector1={B},
     * vector2={C} and pending={A}. It returns true because B fell, whether or not the dialog is
     * shown.
     */
    protected boolean promptRemoveFallen() {
        boolean flag = false;
        Vector vector = getConfiguredUsers();
        pendingAuthorities = new Vector();
        
        boolean flag1 = false;
        boolean flag2 = false;
        
        boolean flag3 = false;
        boolean flag4 = false;
        
        Vector vector1 = new Vector();
        Vector vector2 = new Vector();
        
        for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements(); ) {
            AccountEntry d1 = (AccountEntry) enumeration.nextElement();
            DomainNode domain = d1.getDomain();
            if (domain != null) {
                flag1 = !accountList.containsMatch(domain);
                if (!flag1) {
                    if (d1.isUniversalGroup() && !getProvider().isCurrentUser(domain)) {
                        flag2 = true;
                        vector2.add(d1);
                    }
                } else {
                    flag3 = true;
                    vector1.add(d1);
                }
            } else {
                flag1 = !accountList.containsPair(UserSalProvider.parseTree(d1.getDomainKey()), UserSalProvider.parseServer(d1.getDomainKey()));
                if (flag1) {
                    flag3 = true;
                    vector1.add(d1);
                }
            }
            // Entries that are kept if the user confirms removing the fallen ones
            if (!flag1 && !vector2.contains(d1))
                pendingAuthorities.add(d1);
        }
        
        // Since | binds tighter than &&, this reads !skipInitWarning && (flag3 | flag2) && !flag,
        // and flag is still false here.
        if (!skipInitWarning && flag3 | flag2 && !flag) {
            removalPending2 = true;
            Vector vector3 = new Vector();
            vector3.addAll(vector1);
            vector3.addAll(vector2);
            flag = true;
            UserFellOutOfIntersectionPanel panel = new UserFellOutOfIntersectionPanel(vector3, "Configed_Users_Remove_Fallen", "Configed_Users_Remove_Fallen2");
            ComponentItem componentitem = new ComponentItem(framework, ResourceUtils.getLocalizedString(resourceBundle, "Configed_Users_Remove_Fallen_Title", ""), panel, null, panel.getListScroll());
            
            componentitem.setLevel(1);
            componentitem.setKey("jatUserTrust");
            
            addView(panel);
            panel.init();
            
            panel.activate();
            componentitem.markDirty(true);
            
            // The user's answer returns through confirmRemoval.
            ImaContext.getService().showDialogOwned(componentitem, getDataSource(), ImaContext.getService().getOwnerWindow());
        }
        return flag3;
    }
    
    /**
     * A commit swaps in the kept users and refreshes the picker; a refusal hands trustGroups back.
     * Either way the pending set is dropped and the parent gets the held intersection event.
     */
    public void confirmRemoval(boolean commit) {
        if (removalPending2) {
            removalPending2 = false;
            if (commit) {
                setConfiguredUsers(pendingAuthorities);
                UserPickerPanel ua = (UserPickerPanel) findView(UserPickerPanel.class);
                if (ua != null) {
                    ua.reactivate();
                    ua.setActive2(true);
                }
            } else {
                notifyParentTrust();
            }
        }
        pendingAuthorities = null;
        TellParentComputeTrustIntersectionCompleted();
    }
    
    public void clearAuthorities() {
        setConfiguredUsers(new Vector());
        UserPickerPanel ua = (UserPickerPanel) findView(UserPickerPanel.class);
        if (ua != null)
            ua.setActive2(true);
    }
    
    /**
     * Reads domain names into the queue. A non-empty queue starts the one-at-a-time chain, and an
     * empty one completes the domain half. On a read failure it shows an error and leaves
     * domainsCompleted unset.
     */
    public Object handleEnumerateAATypesCompleted(ImaEvent event) {
        decrement(ENUMERATE_TYPES_OP);
        OperationResult rc;
        
        rc = getProvider().readAccounts(event, domainQueue2);
        
        if (!rc.isSuccess()) {
            setServiceBusy(false);
            ImaContext.getService().setIntProperty(ResourceUtils.getLocalizedString(resourceBundle, "EnumerateDomainsError", ""), HandleCodes.HANDLE_16408_5);
        } else if (domainQueue2.size() != 0) {
            enumerateNextDomain();
        } else {
            setServiceBusy(false);
            domainsCompleted = true;
            checkComplete();
        }
        return null;
    }
    
    /**
     * Pops the front name and requests its entries in upper case. If the request fails at once,
     * the counter and busy flag are undone and the chain stops without marking the domain half
     * complete.
     */
    protected void enumerateNextDomain() {
        increment(ENUMERATE_DOMAINS_OP);
        String domain = (String) domainQueue2.elementAt(0);
        domainQueue2.remove(0);
        OperationResult rc = null;
        rc = getProvider().refreshSearchEntries(domain.toUpperCase(), this);
        if (rc.isFailure()) {
            decrement(ENUMERATE_DOMAINS_OP);
            setServiceBusy(false);
        }
    }
    
    /**
     * Same as enumerateNextDomain, but the request result is not checked.
     */
    protected void enumerateDomainAsync() {
        increment(ENUMERATE_DOMAINS_OP);
        String domain = (String) domainQueue2.elementAt(0);
        domainQueue2.remove(0);
        OperationResult rc = null;
        rc = getProvider().refreshSearchEntries(domain.toUpperCase(), this);
    }
    
    public Object handleEnumerateInstancesCompleted(ImaEvent event) {
        decrement(ENUMERATE_DOMAINS_OP);
        Vector tmp = new Vector();
        Log.log("Received list of domains.", "AdminUserMgr", "DomainList", 1);
        
        OperationResult rc = accountSource.readEntries(event, tmp);
        
        // MORE_ITEMS is accepted like success, so a partial batch is still merged.
        if (!rc.isSuccess() && rc.value != OperationResult.IMA_RESULT_MORE_ITEMS) {
            ImaContext.getService().setIntProperty(ResourceUtils.getLocalizedString(resourceBundle, "EnumerateDomainsError", ""), HandleCodes.HANDLE_16408_5);
            setServiceBusy(false);
            return null;
        }
        for (Enumeration enumeration = tmp.elements(); enumeration.hasMoreElements(); ) {
            DomainNode d = (DomainNode) enumeration.nextElement();
            
            // Built-in nodes are skipped unless includeHidden; duplicates and blank names are
            // never added.
            if (!d.isBuiltIn() || includeHidden)
                if (!accountList.containsMatch(d) && !d.toString().equals(""))
                    accountList.add(d);
            
            if (d.getName().equalsIgnoreCase("NDS"))
                if (!isDcAvailable())
                    accountList.remove(d);
                else
                    d.markPlaceholder();
        }
        if (domainQueue2.size() != 0) {
            enumerateNextDomain();
        } else {
            // The flat list becomes a tree; getAccountList returns this new object from here on.
            accountList = DomainNode.buildTree(accountList);
            setServiceBusy(false);
            CompletionMessage completionmessage = CompletionMessage.CreateAccountAuthorityListCompleted();
            super.ViewDataUpdated(UserPickerPanel.class, completionmessage);
            completionmessage.clearValue();
            domainsCompleted = true;
            checkComplete();
        }
        return null;
    }
    
    public void setupViews () {
        // Handlers are bound by method name string, so renaming a handler silently breaks its
        // mapping; codes 37 and 57 share one handler.
        super.createMapping(32, (short) 37, "handleBatchResolveAccountNameToDNCompleted");
        super.createMapping(32, (short) 57, "handleBatchResolveAccountNameToDNCompleted");
        super.createMapping(32, (short) 39, "handleComputeTrustIntersectionCompleted");
        super.createMapping(32, (short) 5, "handleEnumerateAATypesCompleted");
        super.createMapping(32, (short) 7, "handleEnumerateInstancesCompleted");
    }
    
    public Vector getAccountList() {
        return accountList;
    }
    
    public EventPlugin getParentWindow() {
        return framework;
    }
    
    public UserSalProvider getProvider() {
        return accountSource;
    }
    
    public boolean hasDomain() {
        // Needs a name set through applyDomainName and at least one registered server.
        return domainName != null && domainName.length() > 0 && ServerVersionRegistry.getServerCount() > 0;
    }
    
    /**
     * When not starting or with no configured users it finishes at once. Otherwise the enumerator
     * converts the users and ends through returnItems, which calls finishConversion.
     */
    public void startDnConversion(boolean start) {
        instanceRequested = true;
        if (!start || getConfiguredUsers().isEmpty()) {
            finishConversion();
        } else {
            setServiceBusy(true);
            stateHandler.startEnumeration(getConfiguredUsers());
        }
    }
    
    public synchronized void setSearchParams(Object data, boolean allowGroups, boolean requireIdentity, boolean requireMatch) {
        pendingData = data;
        pendingAllowed = allowGroups;
        pendingRequired = requireIdentity;
        pendingExact = requireMatch;
        stateHandler.enumerate(data, allowGroups, requireIdentity, requireMatch);
    }
    
    /**
     * isBusy is read before the swap because the new enumerator starts idle. Building the
     * Fr1Enumerator may block in isDcAvailable. After the swap, an unfinished DN conversion
     * restarts and the last search is replayed on the new enumerator.
     */
    public void setStatus(int status) {
        boolean hasPendingOp = stateHandler.isBusy();
        stateHandler = new Fr1Enumerator(this, isDcAvailable());
        if (instanceRequested && !instanceCompleted) {
            setServiceBusy(false);
            startDnConversion(true);
        }
        if (hasPendingOp)
            setSearchParams(pendingData, pendingAllowed, pendingRequired, pendingExact);
    }
    
    public void returnItems(Vector vector) {
        finishConversion();
    }
    
    public void publishResults(CompletionMessage completionmessage) {
        
        // Code 2 messages carry an EntryList whose first element is the domain node.
        if (completionmessage.getCode() == 2)
            mergeDuplicates((EntryList) completionmessage.getValue());
        super.ViewDataUpdated(UserPickerPanel.class, completionmessage);
    }
    
    /**
     * For each configured user whose parsed tree and server equal the node's name and domain, the
     * listed match is replaced at the same index by the configured entry, and the node's child is
     * swapped too. For example, [node, X, Y] with configured Y' matching Y becomes [node, X, Y'].
     * Slot 0 is null during the loop and restored at the end.
     */
    private void mergeDuplicates(EntryList entrylist) {
        DomainNode domainnode = (DomainNode) entrylist.firstElement();
        entrylist.set(0, null);
        String s = domainnode.getName();
        String s1 = domainnode.getDomain();
        for (Enumeration enumeration = getConfiguredUsers().elements(); enumeration.hasMoreElements(); ) {
            AccountEntry d2 = (AccountEntry) enumeration.nextElement();
            String s2 = UserSalProvider.parseTree(d2.getDomainKey());
            String s3 = UserSalProvider.parseServer(d2.getDomainKey());
            if (s.equals(s2) && s1.equals(s3)) {
                AccountEntry d3 = entrylist.findMatch(d2);
                if (d3 != null) {
                    // Detaches the configured entry from its old domain before it is added under
                    // this node.
                    d2.setDomain((DomainNode) null);
                    domainnode.removeChild(d3);
                    int i1 = entrylist.indexOf(d3);
                    entrylist.remove(d3);
                    domainnode.addChild(d2);
                    entrylist.add(i1, d2);
                }
            }
        }
        entrylist.set(0, domainnode);
    }
    
    // Waits until the DC availability has been reported once.
    public boolean isDcAvailable() {
        // An interrupt ends the wait and returns the current dcAvailable, false unless already
        // set.
        synchronized (dcLock) {
            if (!dcStatusKnown)
                try {
                    dcLock.wait();
                } catch (InterruptedException interruptedexception) {
                }
        }
        return dcAvailable;
    }
    
    /**
     * Marks the status as known and wakes every thread blocked in isDcAvailable.
     */
    private void setDcAvailable(boolean ready) {
        synchronized (dcLock) {
            dcStatusKnown = true;
            dcAvailable = ready;
            dcLock.notifyAll();
        }
    }
    
    /**
     * Static entry points for package helpers; applyAutoClear and updateAutoClear both reach the
     * superclass setServiceBusy directly.
     */
    static void applyAutoClear(AccountEnumerationView view, boolean autoClear) {
        view.superSetAutoClear(autoClear);
    }
    
    static void applyDcAvailable(AccountEnumerationView view, boolean ready) {
        view.setDcAvailable(ready);
    }
    
    static void updateAutoClear(AccountEnumerationView view, boolean autoClear) {
        view.superSetAutoClear(autoClear);
    }
    
    /**
     * Stores the name on the view and returns it unchanged.
     */
    static String applyDomainName(AccountEnumerationView view, String domainName) {
        view.domainName = domainName;
        return domainName;
    }
    
    private void superSetAutoClear(boolean autoClear) {
        super.setServiceBusy(autoClear);
    }
}
