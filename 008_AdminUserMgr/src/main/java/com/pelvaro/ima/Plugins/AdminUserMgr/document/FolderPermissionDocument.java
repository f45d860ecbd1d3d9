/*
 * Loads and edits which admins hold one folder's privileges, then saves the changes with one
 * privilege request per changed admin. The constructor reads two rank lists from the permission
 * tree for the folder's type: the ranks first selected, and the full set this folder governs.
 * Activation may first fetch group permissions, then refreshState drives the load: loadPermissions
 * finds the root folder of type 295, and buildEntries sorts each admin into the granted or revoked
 * table. handleChange requests an admin's details, and GetPrivilege3Completed parses them and
 * commits them through AdminMgr. OnOK holds the save back until no request is outstanding.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.UserSAL.EntryFlags;
import com.pelvaro.ima.Ext.commands.PathInfo;
import com.pelvaro.ima.Ext.commands.SessionCommands;
import com.pelvaro.ima.Ext.permissions.GroupPermissionsCommand;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Edits which admins hold this folder's privileges. Admins sit in either the granted or the
 * revoked table, keyed by HexId, never both. Saving sends one SetPrivileges3 request for every admin
 * in either table whose mode is 2.
 */
public class FolderPermissionDocument extends PermissionsDocument implements ActionListener {

    /**
     * Found once by loadPermissions and kept, so later reloads skip the search.
     */
    protected ResourceTreeNode rootFolder = null;
    protected ResourceTreeNode folderEntry;
    protected PermissionTreeNode permissionRoot;
    protected Hashtable entriesByName;
    /**
     * HexId to Vector of group ids, filled from the group permission reply; for folder types 23
     * and 25 an admin's presence here is what puts it in the granted table.
     */
    protected Hashtable groupPrivileges;
    protected Hashtable grantedPermissions = new Hashtable();
    protected Hashtable revokedPermissions = new Hashtable();
    /**
     * Integer ranks this folder governs, taken after checkAll; buildEntries filters admins' ids
     * against it and applyPendingChanges strips it before rebuilding an admin's privileges.
     */
    private Vector privileges = new Vector();
    private Vector originalPrivileges = new Vector();
    /**
     * Together with permissionsFetched, this decides whether refreshState loads, notifies views,
     * or runs a deferred save.
     */
    private boolean entriesBuilt = false;
    private boolean permissionsFetched = false;
    /**
     * Set by OnOK when requests are still outstanding; refreshState runs the save once the count
     * reaches zero.
     */
    private boolean updatePending = false;
    /**
     * Admins whose detail request failed or whose reply was short; they are reported together with
     * failedRevokes after the last save reply.
     */
    private Vector failedGrants = new Vector();
    private Vector failedRevokes = new Vector();
    private GroupPermissionsCommand permissionDecoder;

    public FolderPermissionDocument(AdminUserMgrPlugin plugin, ResourceTreeNode folderEntry, SessionCommands dataProvider) {
        super(plugin, dataProvider);
        this.folderEntry = folderEntry;
        permissionDecoder = new GroupPermissionsCommand(plugin, (short) 20);
        buildTrees();
        permissionRoot = getTree(folderEntry.getType());
        // The ranks selected after resetChecks become originalPrivileges. clearSelected runs
        // before each collectSelected so each list holds only its own pass.
        resetChecks(permissionRoot);
        clearSelected();
        collectSelected(permissionRoot);
        ArrayList originalSelected = getSelected();
        for (int i = 0; i < originalSelected.size(); i++) {
            originalPrivileges.add(new Integer(((VersionedItem) originalSelected.get(i)).getRank()));
        }
        // After checkAll the selection covers the whole tree, so privileges holds every rank of
        // this folder type.
        checkAll(permissionRoot);
        clearSelected();
        collectSelected(permissionRoot);
        ArrayList selected = getSelected();
        for (int i = 0; i < selected.size(); i++) {
            privileges.add(new Integer(((VersionedItem) selected.get(i)).getRank()));
        }
        // These tables are filled only after activation, by buildEntries and
        // getPermissionsForGroupCompleted.
        entriesByName = new Hashtable();
        groupPrivileges = new Hashtable();
    }

    public Vector getPrivileges() {
        return privileges;
    }

    public Vector getOriginalPrivileges() {
        return originalPrivileges;
    }

    public PermissionTreeNode getPermissionRoot() {
        return permissionRoot;
    }

    public void setupViews() {
        createMapping(22, (short) 89, "GetPrivilege3Completed");
        createMapping(22, (short) 88, "SetPrivilege3Completed");
        createMapping(20, (short) 27, "getPermissionsForGroupCompleted");
    }

    public synchronized void onActivate() {
        // Only folders with value 23 or 25 wait for the group permission reply. For any other
        // folder the fetch counts as done, so refreshState goes straight on to loading.
        if (folderEntry.hasValue((short) 23) || folderEntry.hasValue((short) 25)) {
            permissionsFetched = false;
            permissionDecoder.fetchPermissions(folderEntry.getTypeValue(), this);
            // Balanced by the decrement in getPermissionsForGroupCompleted.
            increment("GetPermissionsForGroup");
        } else {
            permissionsFetched = true;
        }
        refreshState();
    }

    private void loadPermissions() {
        // Cleared so that refreshState will not notify views from stale entries while a reload is
        // in progress.
        entriesBuilt = false;
        // find the root folder object
        if (rootFolder == null) {
            // Takes the first child of type 295. If there is none, rootFolder stays null, nothing
            // is built and isLoaded stays false.
            Enumeration loadedEntries = AdminMgr.findObjectByName("").children();
            while (loadedEntries.hasMoreElements()) {
                ResourceTreeNode entry = (ResourceTreeNode) loadedEntries.nextElement();
                if (entry.getType() == 295) {
                    rootFolder = entry;
                    break;
                }
            }
        }
        if (rootFolder != null) {
            // load permission children, do refresh if required
            if (rootFolder.getChildren(false) == null) {
                // children not cached, request data
                AdminMgr.updateObject(rootFolder, new RefreshListener(this));
            } else {
                // With the children cached, the build runs at once and ends in refreshState, which
                // notifies the views.
                buildEntries();
            }
        }
    }

    public void reload() {
        loadPermissions();
    }

    public void actionPerformed(ActionEvent event) {
        // The listener removes itself before reloading, so later events from the permission map do
        // not start further reloads unless it is added again.
        if (plugin.getPermissionMap() == event.getSource()) {
            plugin.getPermissionMap().removeListener(this);
            reload();
        }
    }

    public void buildEntries() {
        // Entries are keyed by their type value, which later serves as the admin's HexId in both
        // permission tables.
        Enumeration children = rootFolder.getChildren(false);
        entriesByName.clear();
        while (children.hasMoreElements()) {
            ResourceTreeNode entry = (ResourceTreeNode) children.nextElement();
            entriesByName.put(entry.getTypeValue(), entry);
        }
        Hashtable permissions = plugin.getPermissionMap().getAdmins();
        Enumeration keys = entriesByName.keys();
        while (keys.hasMoreElements()) {
            HexId sid = (HexId) keys.nextElement();
            // The admin's PathInfo is looked up by the entry's name. An entry with no PathInfo
            // goes into neither table.
            PathInfo user = (PathInfo) permissions.get(((ResourceTreeNode) entriesByName.get(sid)).getName());
            // Admins already sorted are skipped, so a rebuild keeps grants and revokes made since
            // the last load.
            if (!grantedPermissions.containsKey(sid) && !revokedPermissions.containsKey(sid)) {
                Vector allowedPrivileges = (Vector) groupPrivileges.get(sid);
                if (user != null) {
                    if (user.mode == 16) {
                        // For types 23 and 25 an admin counts as granted when the group permission
                        // reply listed its HexId.
                        if (folderEntry.getType() == 23 || folderEntry.getType() == 25) {
                            AdminUser entry = new AdminUser(sid, user.path, user.name, user.hidden, user.attributes, user.mode, allowedPrivileges);
                            if (allowedPrivileges != null) {
                                grantedPermissions.put(sid, entry);
                            } else {
                                revokedPermissions.put(sid, entry);
                            }
                        } else {
                            Vector users = new Vector();
                            // Only the first user.count ids are examined. For example, ids {3,7,9}
                            // with count 3 and privileges {3,9} give {3,9}, so the admin is
                            // granted; with no match, the admin is revoked.
                            for (int i = 0; i < user.count; i++) {
                                Integer privilege = new Integer(user.ids[i]);
                                if (privileges.contains(privilege)) {
                                    users.add(privilege);
                                }
                            }
                            AdminUser entry = new AdminUser(sid, user.path, user.name, user.hidden, user.attributes, user.mode, users);
                            if (users.size() > 0) {
                                grantedPermissions.put(sid, entry);
                            } else {
                                revokedPermissions.put(sid, entry);
                            }
                        }
                    } else {
                        // Admins with any mode other than 16 are always granted, and they carry
                        // the group privileges even when those are null.
                        AdminUser entry = new AdminUser(sid, user.path, user.name, user.hidden, user.attributes, user.mode, allowedPrivileges);
                        grantedPermissions.put(sid, entry);
                    }
                }
            }
        }
        entriesBuilt = true;
        refreshState();
    }

    public Enumeration getGrantedPermissions() {
        return grantedPermissions.elements();
    }

    public Enumeration getRevokedPermissions() {
        return revokedPermissions.elements();
    }

    public void markGranted(Object[] users) {
        for (int i = 0; i < users.length; i++) {
            AdminUser user = (AdminUser) users[i];
            // Putting the admin in one table and removing it from the other keeps each admin in
            // one table only.
            grantedPermissions.put(user.getAdminObject(), user);
            revokedPermissions.remove(user.getAdminObject());
        }
    }

    public Enumeration getRevokedEntries() {
        return revokedPermissions.elements();
    }

    public void disablePermission(HexId sid) {
        // An unknown HexId changes nothing. A granted admin moves to the revoked table as the same
        // object.
        AdminUser user = (AdminUser) grantedPermissions.get(sid);
        grantedPermissions.remove(sid);
        if (user != null) {
            revokedPermissions.put(sid, user);
        }
    }

    public boolean hasPermission(HexId sid) {
        return grantedPermissions.containsKey(sid);
    }

    public void refreshState() {
        // Runs in two phases. The first call after the permissions arrive starts the load. Later
        // calls notify the views and run a save deferred by OnOK.
        if (permissionsFetched && !entriesBuilt) {
            loadPermissions();
        } else {
            if (entriesBuilt) {
                DataUpdated();
            }
            if (getCount() == 0 && updatePending) {
                // Cleared before the save so that a refreshState reached during it cannot start a
                // second save.
                updatePending = false;
                applyPendingChanges();
            }
        }
    }

    public boolean isLoaded() {
        return entriesBuilt && permissionsFetched;
    }

    public void OnOK() {
        // finishViews runs before the dirty flags are cleared, so edits still in the views reach
        // the document first.
        finishViews();
        // mark all changes saved
        Vector controls = getViews();
        for (int i = 0; i < controls.size(); i++) {
            ((BaseView) controls.get(i)).setDirty(false);
        }
        // Requests still in flight (for example GetPrivilege3 for an admin just touched) defer the
        // save until refreshState sees the count reach zero.
        if (getCount() == 0) {
            applyPendingChanges();
        } else {
            updatePending = true;
        }
    }

    public void applyPendingChanges() {
        setBusy(true);
        Enumeration grantedEnum = grantedPermissions.elements();
        while (grantedEnum.hasMoreElements()) {
            AdminUser user = (AdminUser) grantedEnum.nextElement();
            // Only admins whose detail reply was fully parsed reach state 2, so untouched or
            // failed admins are never sent.
            if (user.getState() == 2) {
                if (folderEntry.getType() == 23 || folderEntry.getType() == 25) {
                    // For these types, privileges are the union over all folders in the admin's
                    // attributes. For example, privileges {1,5,8} with this folder's {5,8} become
                    // {1}; with attributes {A:{5}, B:{2,8}} they become {1,5,2,8}.
                    user.getAttributes().put(folderEntry.getTypeValue(), user.getGroups());
                    Vector userPrivileges = user.getPrivileges();
                    userPrivileges.removeAll(getPrivileges());
                    // collect user privileges from all folders
                    Enumeration found = user.getAttributes().elements();
                    while (found.hasMoreElements()) {
                        Vector apps = (Vector) found.nextElement();
                        for (int i = 0; i < apps.size(); i++) {
                            Integer app = (Integer) apps.get(i);
                            if (!userPrivileges.contains(app)) {
                                userPrivileges.add(app);
                            }
                        }
                    }
                    user.setPrivileges(userPrivileges);
                } else {
                    Vector userPrivileges = user.getPrivileges();
                    userPrivileges.removeAll(getPrivileges());
                    // For other folder types, the admin keeps privileges from outside this folder
                    // plus its groups for this folder.
                    userPrivileges.addAll(user.getGroups());
                    user.setPrivileges(userPrivileges);
                }
                increment("SetPrivileges3");
                service.pushEntryListWith(user.getAdminObject().value, user.getAccessLevel(), this, user.isEnabled(), user.getSal(), user.getPrivileges(), user.getAttributes(), user);
            }
        }
        Enumeration revokedEnum = revokedPermissions.elements();
        while (revokedEnum.hasMoreElements()) {
            AdminUser user = (AdminUser) revokedEnum.nextElement();
            if (user.getState() == 2) {
                if (folderEntry.getType() == 23 || folderEntry.getType() == 25) {
                    // A revoked admin loses this folder's entry before the union is rebuilt, so
                    // only privileges from its other folders come back.
                    user.getAttributes().remove(folderEntry.getTypeValue());
                    Vector userPrivileges = user.getPrivileges();
                    userPrivileges.removeAll(getPrivileges());
                    // collect user privileges from all folders
                    Enumeration found = user.getAttributes().elements();
                    while (found.hasMoreElements()) {
                        Vector apps = (Vector) found.nextElement();
                        for (int i = 0; i < apps.size(); i++) {
                            Integer app = (Integer) apps.get(i);
                            if (!userPrivileges.contains(app)) {
                                userPrivileges.add(app);
                            }
                        }
                    }
                    user.setPrivileges(userPrivileges);
                } else {
                    Vector userPrivileges = user.getPrivileges();
                    // For other folder types, a revoked admin only loses this folder's ranks.
                    userPrivileges.removeAll(getPrivileges());
                    user.setPrivileges(userPrivileges);
                }
                increment("SetPrivileges3");
                service.pushEntryListWith(user.getAdminObject().value, user.getAccessLevel(), this, user.isEnabled(), user.getSal(), user.getPrivileges(), user.getAttributes(), user);
            }
        }
        // When no request was sent, busy is cleared here; otherwise SetPrivilege3Completed clears
        // it after the last reply.
        if (getCount("SetPrivileges3") == 0) {
            setBusy(false);
        }
    }

    public void OnCancel() {
        // Busy is cleared only when no reply is still expected.
        if (getCount() == 0) setBusy(false);
        super.OnCancel();
    }

    public void handleChange(AdminUser user) {
        // On the first change an admin is moved to state 1 and its details are requested. The
        // reply handler then commits the grant or revoke, so the commit waits for the data.
        if (user.getState() == 0) {
            user.setState((short) 1);
            incrementCount();
            service.pushEntry(this, user.getAdminObject().value, user);
        } else if (user.isPending()) {
            commitPermissionGrant(user);
        } else if (user.isModified()) {
            commitPermissionRevoke(user);
        } else {
            // An admin that is loaded but neither pending nor modified only has its group list
            // recorded for this folder.
            if (folderEntry.getType() == 23 || folderEntry.getType() == 25) {
                user.getAttributes().put(folderEntry.getTypeValue(), user.getGroups());
            }
        }
    }

    // event handlers

    public void GetPrivilege3Completed(ImaEvent event) {
        // Reads must follow the reply order: result, an int, access level, privilege count and
        // ids, then for access level 16 a list of HexId, count and ids, then three strings. A short
        // reply throws, which sets the admin to mode -1.
        OperationResult status = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        AdminUser user = null;
        if (event.getStatus() == 0) {
            user = (AdminUser) event.getPayload();
            if (user != null) {
                try {
                    status = event.readBfValue();
                    // This int is read only to move past it; the access level comes next.
                    int accessLevel = event.readInt();
                    user.setAccessLevel(event.readInt());
                    int privileges = event.readInt();
                    Vector allowedPrivileges = new Vector();
                    for (int i = 0; i < privileges; i++) {
                        allowedPrivileges.add(new Integer(event.readInt()));
                    }
                    user.setPrivileges(allowedPrivileges);
                    if (user.getAccessLevel() == 16) {
                        Hashtable privilegesList = new Hashtable();
                        int listSize = event.readInt();
                        if (listSize > 0) {
                            for (int i = 0; i < listSize; i++) {
                                HexId sid = event.readBoValue();
                                int groups = event.readInt();
                                Vector privilegesGroups = new Vector();
                                for (int j = 0; j < groups; j++) {
                                    privilegesGroups.add(new Integer(event.readInt()));
                                }
                                privilegesList.put(sid, privilegesGroups);
                            }
                        }
                        user.setAttributes(privilegesList);
                    }
                    user.setState((short) 2);
                    // Java evaluates the arguments left to right, so the three strings are taken
                    // in reply order.
                    user.setSal(new EntryFlags(event.readString(), event.readString(), event.readString()));
                } catch (ArrayIndexOutOfBoundsException e) {
                    status.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
                    user.setState((short) -1);
                    failedGrants.add(user);
                }
            }
        } else {
            user = (AdminUser) event.getPayload();
            if (user != null) {
                // A failed status marks the admin with state -1, so applyPendingChanges skips it,
                // and it is counted for the failure dialog.
                user.setState((short) -1);
                failedGrants.add(user);
            }
        }
        // This balances the incrementCount in handleChange. The refreshState that follows can then
        // run a save deferred by OnOK.
        decrementCount();
        if (user != null && user.isPending()) {
            commitPermissionGrant(user);
        } else if (user != null && user.isModified()) {
            commitPermissionRevoke(user);
        }
        refreshState();
    }

    public void SetPrivilege3Completed(ImaEvent event) {
        decrement("SetPrivileges3");
        // Every reply decrements the count first, so one failure cannot hold busy. Failed admins
        // are collected and reported once.
        OperationResult status = service.checkResult(event);
        if (status.value != OperationResult.IMA_RESULT_SUCCESS) {
            AdminUser user = (AdminUser) event.getPayload();
            if (user != null) {
                failedRevokes.add(user);
            }
        }
        if (getCount("SetPrivileges3") == 0) {
            setBusy(false);
            // One dialog covers all failures of the batch, and clearing the lists stops them from
            // being reported again on the next save.
            if (failedGrants.size() > 0 || failedRevokes.size() > 0) {
                WindowService dialogs = ImaContext.getService();
                String message = AdminUserMgrPlugin.getString("ModifyUsersFailed");
                String title = AdminUserMgrPlugin.getString("UserMgr");
                dialogs.showInfo(message, title, 0);
                failedGrants.clear();
                failedRevokes.clear();
            }
        }
    }

    public void getPermissionsForGroupCompleted(ImaEvent event) {
        permissionDecoder.interpretGetPermissionsForGroup(event, groupPrivileges, privileges);
        decrement("GetPermissionsForGroup");
        // Marking the fetch done lets refreshState start loadPermissions.
        permissionsFetched = true;
        refreshState();
    }

    public void commitPermissionGrant(AdminUser user) {
        if (folderEntry.getType() == 23 || folderEntry.getType() == 25) {
            // The folder's groups are recorded before the folder is updated, so a later save can
            // include them in the union of all folders.
            user.getAttributes().put(folderEntry.getTypeValue(), user.getGroups());
        }
        // The outstanding count rises while the folder update is in flight, which holds back any
        // deferred save.
        incrementCount();
        AdminMgr.updateObject(folderEntry, new AddGrantsListener(this, user));
    }

    public void commitPermissionRevoke(AdminUser user) {
        if (folderEntry.getType() == 23 || folderEntry.getType() == 25) {
            user.getAttributes().put(folderEntry.getTypeValue(), user.getGroups());
        }
        incrementCount();
        AdminMgr.updateObject(folderEntry, new RemoveGrantsListener(this, user));
    }

    public String toString() {
        return "FolderPermissionDocument";
    }
}
