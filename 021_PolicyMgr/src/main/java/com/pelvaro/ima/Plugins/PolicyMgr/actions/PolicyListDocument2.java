/*
 * Keeps a local cache of policies and one table row each, filled from server replies and kept
 * current by notifications. refresh sends one enumeration request on the Swing event thread,
 * counted under operationName. The reply reaches EnumPolicyObjectNamesByUserCompleted, which
 * rebuilds both maps under this object's lock and then calls updateView. updateView, also on the
 * event thread, clears the busy state, drops the count and reruns refresh if one was asked for
 * meanwhile. HandleNotification adds, updates or removes single entries and keeps the admin tree
 * in step, and the query methods read the cached entries.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;
import com.pelvaro.ima.Ext.policy.PolicyRecord;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyTableRow;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Caches policies and one PolicyTableRow each, both keyed by HexId. PolicyPlugin.serverTier
 * selects the source: above 1 managed policies, above 0 shadower policies, otherwise user
 * policies.
 */
public class PolicyListDocument2 extends BaseDocument
{
    static
    {
        // Every instance counts its requests under this one shared name.
        operationName = "Get Policies";
    }

    public PolicyListDocument2()
    {
        super(null);
        // Mapped at construction so the reply events reach the completion method before any
        // refresh is sent.
        registerCallbacks();

    }

    /**
     * HexId to PolicyBaseDetails; rebuilt together with policyViews on each reply.
     */
    private final Hashtable policyEntries = new Hashtable();
    private final Hashtable policyViews   = new Hashtable();
    /**
     * Read and written only on the event thread, since refresh and updateView hand off to it
     * first.
     */
    private boolean       refreshPending  = false;

    //
    // Callback function for EnumPolicyObjectNamesByUserCompleted
    //

    public Object EnumPolicyObjectNamesByUserCompleted(ImaEvent r)
    {
        synchronized (this)
        {
            // Both maps are cleared before decoding, so a failed reply leaves the cache empty.
            policyEntries.clear();
            policyViews.clear();

            Vector user = new Vector();

            // Same tier thresholds as the request branches in refresh.
            if (PolicyPlugin.serverTier > 1)
            {
                OperationResult rc = PolicyPlugin.taskQueue.readList(r, user);

                if (rc.isSuccess())
                {
                    Enumeration e = user.elements();

                    while (e.hasMoreElements())
                    {
                        PolicyBaseDetails managedPolicy = (PolicyBaseDetails) e.nextElement();

                        // skip entries without a policy ID

                        if (managedPolicy.getPolicyObject().value == 0L)
                        {
                            continue;
                        }

                        // Cache the policy entry by its policy ID

                        policyEntries.put(managedPolicy.getPolicyObject(), managedPolicy);

                        // create the policy view if none exists yet

                        getOrCreateView(managedPolicy);
                    }
                }

            }
            else if (PolicyPlugin.serverTier > 0)
            {
                OperationResult rc = PolicyPlugin.taskQueue.decodeList(r, user);

                if (rc.isSuccess())
                {
                    Enumeration e = user.elements();

                    while (e.hasMoreElements())
                    {
                        // Shadower records are turned into PolicyBaseDetails before caching.
                        PolicyRecord shadower = (PolicyRecord) e.nextElement();

                        if (shadower.getPolicyObject().value == 0L)
                        {
                            continue;
                        }

                        PolicyBaseDetails policy = new PolicyBaseDetails(shadower);

                        // Cache the policy entry by its policy ID

                        policyEntries.put(policy.getPolicyObject(), policy);

                        // create the policy view if none exists yet

                        getOrCreateView(policy);
                    }
                }

            }
            else
            {
                OperationResult rc = PolicyPlugin.taskQueue.EnumerateUserPoliciesByUser_R(r, user);

                if (rc.isSuccess())
                {
                    Enumeration e = user.elements();

                    while (e.hasMoreElements())
                    {
                        // Entries from this tier are copied and, unlike the other two tiers,
                        // entries with a zero ID are not skipped.
                        PolicyBaseDetails basePolicy = (PolicyBaseDetails) e.nextElement();

                        PolicyBaseDetails policy = new PolicyBaseDetails(basePolicy);

                        // Cache the policy entry by its policy ID

                        policyEntries.put(policy.getPolicyObject(), policy);

                        // create the policy view if none exists yet

                        getOrCreateView(policy);
                    }
                }
            }

        }
        // Called outside the lock and on every reply, success or not, so the request count is
        // always dropped.
        updateView();

        return null;
    }

    public static String operationName;

    protected void updateView()
    {
        // Off the event thread, the update is reposted through ListRefresher and this call returns
        // at once.
        if (!SwingUtilities.isEventDispatchThread())
        {
            Runnable update = new ListRefresher(this);
            SwingUtilities.invokeLater(update);
            return;
        }

        setServiceBusy(false);

        // Pairs with the increment in refresh. For example, refresh sends (count 1); a second
        // refresh meanwhile sets refreshPending; the reply brings the count to 0 here, and the
        // refresh below then sends a new request.
        decrement(operationName);
        ImaContext.getService().refresh();

        if (refreshPending)
        {
            refresh();
        }
    }

    protected void registerCallbacks()
    {
        // Three event mappings share the one completion method.
        super.createMapping(67, (short) 17, "EnumPolicyObjectNamesByUserCompleted");
        super.createMapping(67, (short) 26, "EnumPolicyObjectNamesByUserCompleted");
        super.createMapping(67, (short) 37, "EnumPolicyObjectNamesByUserCompleted");
    }

    public void refresh()
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            Runnable update = new ListLoader(this);
            SwingUtilities.invokeLater(update);
            return;
        }

        // Number of requests still outstanding under operationName.
        int opCount = getCount(operationName);

        if (opCount > 0)
        {
            // nothing to do, operation pending
            // set the flag to make a fresh call once we are done
            // with all outstanding calls

            refreshPending = true;

            return;
        }
        // Cleared here because this call serves any refresh that was deferred.
        refreshPending = false;

        // Counted before sending; updateView undoes this when the reply is handled.
        increment(operationName);
        setServiceBusy(true);

        if (PolicyPlugin.serverTier > 1)
        {
            PolicyPlugin.taskQueue.sendFlag(this, false);
        }
        else if (PolicyPlugin.serverTier > 0)
        {
            PolicyPlugin.taskQueue.encodeFlag(this, false);
        }
        else
        {
            PolicyPlugin.taskQueue.enumerateUserPoliciesByUser(this, 0, 1, new Vector());
        }
    }

    /**
     * Action 1 adds or updates, 2 removes, any other value is ignored; an
     * ArrayIndexOutOfBoundsException from either path is caught and dropped.
     */
    public void HandleNotification(PolicyBaseDetails policy, int action)
    {
        try
        {
            switch (action)
            {
                case 1:
                    applyPolicyNotification(policy);
                    break;
                case 2:
                    removePolicy(policy.getPolicyObject());
                    break;
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        }
    }

    private void applyPolicyNotification(PolicyBaseDetails notificationPolicy)
    {

        synchronized (this)
        {
            PolicyBaseDetails policy = getPolicyEntry(notificationPolicy.getPolicyObject());
            PolicyTableRow row = null;
            ResourceTreeNode di = null;

            if (policy == null)
            {
                // Create policy entry
                policy = notificationPolicy;
                // The notification object itself becomes the cached entry.
                policyEntries.put(policy.getPolicyObject(), policy);

                // Create a row view if needed
                row = getOrCreateView(policy);
                // The tree node is found by ID or created under the Policies node.
                di = getOrCreateObject(policy);

            }
            else
            {
                // update the old entry
                policy.copyFrom(notificationPolicy);
                // The cached object is updated in place, and the tree node takes the possibly
                // changed name.
                di = getOrCreateObject(policy);
                di.setName(policy.getName());

                // get the view if one exists
                row = getPolicyView(policy.getPolicyObject());
            }

            // row is null when an existing entry has no cached view.
            if (row != null)
            {
                row.setPolicyItem(di);
            }

            // The row update and tree refresh run whether or not a row was found; the details
            // table takes the row only in its list mode (its icon mode has no row model).
            if (AdminMgr.hasSelection())
                AdminMgr.setTableModel(row);
            // Runs whether or not a row was found, with the found or created node.
            AdminMgr.nodeChanged(di);

            // Find all the open documents and apply

            ResourceTreeNode treeNodes[] = AdminMgr.getSelectedObjects();
            // The current selection is passed back to selectItems after the change.
            ImaContext.getService().selectItems(treeNodes, 1);

        }
    }

    private ResourceTreeNode getOrCreateObject(PolicyBaseDetails policy)
    {
        // Looked up by the policy's UID; a node is built only when none exists.
        ResourceTreeNode di = AdminMgr.findObjectByUid(policy.getPolicyObject());

        if (di == null)
        {
            // Create a new data Value with the correct type
            di = AdminMgr.newSelectionObject();
            di.setFlags((short) 64);
            di.setLeaf(false);
            di.setTypeValue(policy.getPolicyObject());
            di.setName(policy.getName());
            di.setType((short) 402);
            di.managed = true;
            // The parent is looked up by the name "Policies" on each creation.
            di.setParentNode(AdminMgr.findObjectByName("Policies"));
        }

        return di;
    }

    private PolicyTableRow getOrCreateView(PolicyBaseDetails policy)
    {
        // One row per policy ID: an existing row is reused, and a new one is given this document.
        PolicyTableRow row = getPolicyView(policy.getPolicyObject());

        if (row == null)
        {
            row = new PolicyTableRow(policy.getPolicyObject(), this);
            policyViews.put(policy.getPolicyObject(), row);
        }

        return row;
    }

    private void removePolicy(HexId id)
    {
        synchronized (this)
        {

            // The tree node is removed only if present, while both cache entries are removed in
            // any case; an unknown ID changes nothing.
            ResourceTreeNode di = AdminMgr.findObjectByUid(id);

            if (di != null)
            {
                ResourceTreeNode parent = di.getParentNode();
                parent.removeChild(di, false);
                AdminMgr.nodeChanged(parent);
            }
            policyViews.remove(id);
            policyEntries.remove(id);
        }
    }

    // Returns the number of cached policy entries
    // 
    public int getPolicyCount()
    {
        int i = 0;
        synchronized (this)
        {
            // Read under the same lock the reply and notification handlers hold.
            i = policyEntries.size();
        }
        return i;
    }

    // Returns the number of cached policy views
    // 
    public int getViewCount()
    {
        int i = 0;
        synchronized (this)
        {
            i = policyViews.size();
        }
        return i;
    }

    public Iterator iteratePolicies()
    {
        // The iterator reads the live map without the lock; if a reply or notification changes the
        // map during iteration, it throws ConcurrentModificationException.
        return policyEntries.values().iterator();
    }

    public boolean isPolicyFlagged(HexId policyID)
    {
        boolean isFlagged = false;
        // An unknown ID gives false.
        PolicyBaseDetails policy = getPolicyEntry(policyID);
        if (policy != null)
        {
            isFlagged = policy.isEnabled();
        }

        return isFlagged;
    }

    public boolean isSingleAssigned(HexId policyID)
    {
        boolean singleAssigned = false;

        PolicyBaseDetails policy = getPolicyEntry(policyID);
        if (policy != null)
        {
            singleAssigned = policy.getPriority() == 1;
        }
        return singleAssigned;
    }

    public boolean isAllAssigned(HexId policyID)
    {
        boolean allAssigned = false;

        PolicyBaseDetails policy = getPolicyEntry(policyID);
        if (policy != null)
        {
            // True when priority equals the cache size; for example, with 4 cached policies, only
            // priority 4 passes.
            allAssigned = policy.getPriority() == getPolicyCount();
        }

        return allAssigned;
    }

    public PolicyBaseDetails getPolicyEntry(HexId policyID)
    {
        // No lock taken here; Hashtable.get synchronizes on the table itself.
        return (PolicyBaseDetails) policyEntries.get(policyID);
    }

    public PolicyTableRow getPolicyView(HexId policyID)
    {
        return (PolicyTableRow) policyViews.get(policyID);
    }

    public boolean isNameUnused(String name)
    {
        synchronized (this)
        {

            Iterator policies = policyEntries.values().iterator();
            while (policies.hasNext())
            {
                PolicyBaseDetails policy = (PolicyBaseDetails) policies.next();

                // Case-insensitive, so "Copy of A" and "copy of a" clash.
                if (policy.getName().equalsIgnoreCase(name))
                {
                    return false;

                }
            }
        }

        return true;
    }

    public String makeUniqueName(String originalName)
    {
        StringBuffer name = new StringBuffer();
        PolicyPlugin.getInstance();
        // Base name is the localized Copy_Of text, a space, then the original name.
        String baseName = name.append(PolicyPlugin.getString("Copy_Of")).append(" ").append(originalName).toString();

        int count = 0;
        boolean isUnique = false;
        String uniqueName = baseName;

        // Tries the base name, then the base with 0, 1, 2 and so on appended with no separator.
        // For example, if "Copy of Sales" and "Copy of Sales0" are taken, the result is "Copy of
        // Sales1".
        while (!isUnique)
        {
            isUnique = isNameUnused(uniqueName);

            if (!isUnique)
            {
                String index = String.valueOf(count);
                index.length();

                uniqueName = new StringBuffer().append(baseName).append(index).toString();

                count++;
            }

        }

        return uniqueName;
    }

    /** The policy list has no views of its own. */
    protected void setupViews()
    {
    }

    /** Activation loads the list. */
    protected void onActivate()
    {
        // Activating the document sends a fresh enumeration through refresh.
        refresh();
    }

}
