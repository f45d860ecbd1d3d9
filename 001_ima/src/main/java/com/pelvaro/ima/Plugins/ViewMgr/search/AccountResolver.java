package com.pelvaro.ima.Plugins.ViewMgr.search;

import com.pelvaro.ima.Ext.Framework.DataTypes.FieldDescriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemCollection;
import com.pelvaro.ima.Ext.Framework.callbacks.SearchSession;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.UserSAL.BatchRequest;
import com.pelvaro.ima.Ext.UserSAL.LookupResult;
import com.pelvaro.ima.Ext.UserSAL.NameLookup;
import com.pelvaro.ima.Ext.UserSAL.SearchRequest;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Plugins.ViewMgr.ViewManagerPlugin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Resolves an account name and collects the DNs of its groups for the user search panel.
 */
public class AccountResolver extends BaseDocument implements ItemCollection {

    /**
     * Shared by all instances and keyed by descriptor id; registering the same id again replaces
     * the earlier descriptor.
     */
    private static Hashtable registry = new Hashtable();

    /**
     * hasPending reports whether this is above 0; cancelSearch resets it to 0.
     */
    protected int pendingCount = 0;
    protected SearchState searchState;
    protected Vector results = new Vector();
    protected UserSalProvider userService;

    protected DomainNode resolvedAccount;
    /**
     * Each batch is a Vector whose first element is a DomainNode, followed by UserEntry items.
     * batchIterator walks the batches across successive BatchConvertNamesToDNsCompleted replies.
     */
    protected Vector accountBatches;
    protected Enumeration batchIterator;

    public static void registerType(FieldDescriptor descriptor) {
        registry.put(new Integer(descriptor.getId()), descriptor);
    }

    public static FieldDescriptor findType(int seekId) {
        return (FieldDescriptor) registry.get(new Integer(seekId));
    }

    public static Vector getRegisteredTypes() {
        // A copy, so callers such as getAvailableTypes can remove from it without touching the
        // registry.
        return new Vector(registry.values());
    }

    /**
     * Returns whether the node holds a value of any type required by an available field descriptor.
     */
    public static boolean isSupportedBy(ResourceTreeNode refNode) {
        // True as soon as any available descriptor lists a value type the node holds; false when
        // no descriptor is available.
        Vector supported = getAvailableTypes();
        Iterator supportedIter = supported.iterator();
        while (supportedIter.hasNext()) {
            FieldDescriptor display = (FieldDescriptor) supportedIter.next();
            Iterator requiredItems = display.getTypes().iterator();
            while (requiredItems.hasNext()) {
                Short iterItem = (Short) requiredItems.next();
                if (refNode.hasValue(iterItem.shortValue()))
                    return true;
            }
        }
        return false;
    }

    public static Vector getAvailableTypes() {
        Vector types = getRegisteredTypes();
        Iterator itr = types.iterator();
        while (itr.hasNext()) {
            FieldDescriptor type = (FieldDescriptor) itr.next();
            // Descriptors with order 0 are always available; others only when that order is
            // enabled in the settings.
            if (type.getOrder() != 0 && !ImaContext.getSettings().isVisible(type.getOrder())) {
                itr.remove();
            }
        }
        return types;
    }

    public AccountResolver(EventPlugin session, ResourceTreeNode root) {
        super(root);
        userService = new UserSalProvider(session);
    }

    /**
     * Implementation of the ItemCollection interface.
     */
    public void setItems(Vector newItems, boolean append, boolean raiseEvent) {

    }

    /**
     * Implementation of the ItemCollection interface.
     */
    public Vector getItems() {
        return new Vector();
    }

    /**
     * Implementation of the ItemCollection interface.
     */
    public void clear() {

    }

    /**
     * Implementation of the ItemCollection interface.
     */
    public void addItem(ImaEvent object) {
    }

    /**
     * Starts a search request.
     */
    public void startSearch(FieldDescriptor idType, String title) {
        // The previous search's listeners are released before it is replaced. The chain runs
        // through the reply handlers registered below and ends in beginSearch, or in
        // notifySearchCompleted if the directory prompt is abandoned.
        if (searchState != null) {
            searchState.releaseListeners();
        }
        results.clear();

        searchState = new SearchState(this);
        searchState.source = idType;
        searchState.title = title;
        resolveName();
    }

    public void cancelSearch() {
        // Needs a prior startSearch; searchState is null until then.
        searchState.cancel();
        pendingCount = 0;
    }

    /**
     * Atempts to resolve a user account name to an internal DN. Asynchronous reply expected in
     * ResolveAccountNameToDNUnknownAACompleted.
     */
    private void resolveName() {
        String title = searchState.title;
        String tokenPrefix = UserSalProvider.parseDomain(title);
        String accountTail = UserSalProvider.parseUserName(title);
        // Only a plain "domain\name" title whose domain matches the built-in label, ignoring case,
        // is rewritten to the built-in prefix with the name passed through AccountEntry.keyFor.
        if (tokenPrefix != null && title.equals(tokenPrefix + "\\" + accountTail)
                && tokenPrefix.equalsIgnoreCase(DomainNode.getBuiltInLabel())) {
            title = "*CITRIX_BUILTIN*\\" + AccountEntry.keyFor(accountTail);
        }
        NameLookup nameMgr = new NameLookup(title, this);
        userService.resolveAccountName(nameMgr);
    }

    /**
     * Once the account name is resolved this method asks whether the account's domain is an ADS
     * domain. Asynchronous reply expected in IsUsersDomainADSCompleted.
     */
    private void checkUsersDomain() {
        userService.changePassword(resolvedAccount, this);
    }

    /** Searches for the group on ADS or internally (user supplied param). */
    private void queryAdsAccount(boolean searchInActiveDirectory) {
        SearchRequest request = new SearchRequest(resolvedAccount, searchInActiveDirectory, UserSalProvider
                .parseUserName(searchState.title), "", this);
        userService.refreshAccounts(request);
    }

    /** Check for a valid account name and dispatches to the function above. */
    public Object ResolveAccountNameToDNUnknownAACompleted(ImaEvent reply) {
        // Replies rejected by handleCallFunction are ignored and the search does not advance.
        if (userService.handleCallFunction(reply) != 0) {
            return null;
        }

        StringValue sOut = new StringValue();
        resolvedAccount = new DomainNode();
        // Reset before the read, so a failed resolution leaves the key empty.
        searchState.key = "";

        // If all is well, check the account's domain.
        if (userService.readUserSid(reply, sOut, resolvedAccount).value == OperationResult.IMA_RESULT_SUCCESS) {
            searchState.key = sOut.toString();

            // A fresh batch list per resolved account; EnumerateUsersGroupsCompleted fills it.
            accountBatches = new Vector();
            checkUsersDomain();
        } else {
            // An unresolved account still runs the search, without group DNs.
            searchState.beginSearch();
        }

        return null;
    }

    public Object IsUsersDomainADSCompleted(ImaEvent reply) {
        LookupResult domainInfo = new LookupResult();

        if (userService.readStatus(reply, domainInfo).value == OperationResult.IMA_RESULT_SUCCESS) {
            boolean searchInActiveDirectory = false;

            // Only an NT computer account prompts. Selection 0 searches the directory, 1 searches
            // internally, and any other value abandons the search and notifies the panels.
            if (domainInfo.isComputerAccount() && domainInfo.getDomainName().compareToIgnoreCase("NT") == 0) {
                // Prompt the user to query the AD database now.
                BaseView topView = (BaseView) getViews().elementAt(0);
                int selection = ImaContext.getService().showConfirmIn(topView,
                        ViewManagerPlugin.getString("ADS_SEARCH_MSG", ""),
                        ViewManagerPlugin.getString("ADS_SEARCH_TITLE", ""), 0);

                if (selection == 0) {
                    searchInActiveDirectory = true;
                } else if (selection != 1) {
                    notifySearchCompleted();
                    return null;
                }
            }

            // Search with the chosen mode.
            queryAdsAccount(searchInActiveDirectory);
        } else {
            searchState.beginSearch();
        }

        return null;
    }

    /**
     * Called when the user's groups have been enumerated. Entries without a DN of the first batch
     * are sent for name conversion; the others are added to the search items.
     */
    public Object EnumerateUsersGroupsCompleted(ImaEvent anEvent) {
        if (userService.handleCallFunction(anEvent) != 0) {
            return null;
        }

        if (userService.readUserGroups(anEvent, accountBatches).value == OperationResult.IMA_RESULT_SUCCESS) {
            batchIterator = accountBatches.elements();
            if (batchIterator.hasMoreElements()) {
                // Grab the first batch from the array.
                Vector batch = (Vector) batchIterator.nextElement();

                // The batch's leading DomainNode is removed so only UserEntry items remain.
                DomainNode domainName = (DomainNode) batch.elementAt(0);
                batch.remove(0);

                // Create an array to run group name lookups on.
                Vector lookups = new Vector();

                Enumeration anEnum = batch.elements();
                while (anEnum.hasMoreElements()) {
                    UserEntry entry = (UserEntry) anEnum.nextElement();
                    // In the first batch, entries with an empty DN go for conversion and the
                    // others are added directly; the request is sent even if lookups is empty.
                    if (entry.getDomainKey().length() == 0) {
                        lookups.add(entry);
                    } else {
                        searchState.items.add(entry.getDomainKey());
                    }
                }

                BatchRequest request = new BatchRequest(domainName, lookups, this);
                userService.applyGroupMembers(request);
            } else {
                searchState.beginSearch();
            }
        } else {
            searchState.beginSearch();
        }

        return null;
    }

    /**
     * Adds the converted names and requests the conversion of the next batch, if any.
     */
    public Object BatchConvertNamesToDNsCompleted(ImaEvent anEvent) {
        if (userService.handleCallFunction(anEvent) != 0) {
            return null;
        }

        if (userService.readGroupMembers(anEvent).value == OperationResult.IMA_RESULT_SUCCESS) {
            // The payload is the BatchRequest that was sent; the DNs of its remaining entries are
            // added.
            BatchRequest request = (BatchRequest) anEvent.getPayload();

            Enumeration anEnum = request.remaining.elements();
            while (anEnum.hasMoreElements()) {
                UserEntry entry = (UserEntry) anEnum.nextElement();
                searchState.items.add(entry.getDomainKey());
            }
        }

        // Process the next batch of names (if any)
        if (batchIterator.hasMoreElements()) {
            // Later batches are sent whole, and a failed read still moves on to the next batch.
            Vector batch = (Vector) batchIterator.nextElement();

            DomainNode domainName = (DomainNode) batch.elementAt(0);
            batch.remove(0);

            BatchRequest request = new BatchRequest(domainName, batch, this);
            userService.applyGroupMembers(request);
        } else {
            searchState.beginSearch();
        }

        return null;
    }

    /**
     * Registers the reply handlers by method name.
     */
    protected void setupViews() {
        // Handlers are bound by method name; each string must match its public method name
        // exactly.
        super.createMapping(32, (short) 64,
                "ResolveAccountNameToDNUnknownAACompleted");
        super.createMapping(32, (short) 41,
                "IsUsersDomainADSCompleted");
        super.createMapping(32, (short) 66,
                "EnumerateUsersGroupsCompleted");
        super.createMapping(32, (short) 57,
                "BatchConvertNamesToDNsCompleted");
    }

    protected void onActivate() {
        markLoaded();
    }

    protected void detachFromRegistry() {
        super.detachFromRegistry();
        // Null until the first startSearch.
        if (searchState != null) {
            searchState.releaseListeners();
        }
    }

    /** Notifies the search panels of event completion. */
    protected void notifySearchCompleted() {
        Enumeration anEnum = getViews().elements();
        while (anEnum.hasMoreElements()) {
            Object view = anEnum.nextElement();
            if (view instanceof SearchPanel) {
                ((SearchPanel) view).searchCompleted();
            }
        }
    }

    /** Selects the default field descriptor. */
    public FieldDescriptor selectDefaultType() {
        // With a data source, the first matching type wins. Otherwise the lowest id seen is used,
        // e.g. ids 3, 1, 5 give findType(1). An empty list gives findType(Integer.MAX_VALUE).
        int lowestIndex = Integer.MAX_VALUE;
        Vector types = getAvailableTypes();

        // First try to match a type against the data source.
        if (getDataSource() != null) {
            Enumeration anEnum = types.elements();
            while (anEnum.hasMoreElements()) {
                FieldDescriptor nextType = (FieldDescriptor) anEnum.nextElement();
                if (nextType.matchesType(getDataSource())) {
                    return nextType;
                }
                if (nextType.getId() < lowestIndex) {
                    lowestIndex = nextType.getId();
                }
            }
            return findType(lowestIndex);
        }

        // Without a data source, just return the first allowed type.
        if (types.size() > 0) {
            // Hashtable-backed order, so "first" has no fixed ranking.
            return (FieldDescriptor) types.elementAt(0);
        }

        return null;
    }

    public Vector getResults() {
        return results;
    }

    public SearchSession getSearchSession() {
        return searchState;
    }

    public boolean hasPending() {
        // True only while pendingCount is above 0.
        return pendingCount > 0;
    }
}
