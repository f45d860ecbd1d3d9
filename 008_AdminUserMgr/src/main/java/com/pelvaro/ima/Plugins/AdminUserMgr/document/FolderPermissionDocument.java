package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrCache;
import com.pelvaro.ima.Ext.Framework.DataTypes.FolderEntry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.PrivilegeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.Sid;
import com.pelvaro.ima.Ext.Framework.Tools.MessageDialogs;
import com.pelvaro.ima.Ext.Framework.controls.EditControl;
import com.pelvaro.ima.Ext.UserSAL.UserDetails;
import com.pelvaro.ima.Ext.admin.AdminRecord;
import com.pelvaro.ima.Ext.admin.DataProvider;
import com.pelvaro.ima.Ext.permissions.PermissionRequests;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Edits which admins hold this folder's privileges. Admins sit in either the granted or the
 * revoked table, keyed by Sid, never both. Saving sends one SetPrivileges3 request for every admin
 * in either table whose mode is 2.
 */
public class FolderPermissionDocument extends PermissionsDocument implements ActionListener {

    protected FolderEntry rootFolder = null;
    protected FolderEntry folderEntry;
    protected PermissionTreeNode permissionRoot;
    protected Hashtable entriesByName;
    protected Hashtable groupPrivileges;
    protected Hashtable grantedPermissions = new Hashtable();
    protected Hashtable revokedPermissions = new Hashtable();
    private Vector privileges = new Vector();
    private Vector originalPrivileges = new Vector();
    private boolean entriesBuilt = false;
    private boolean permissionsFetched = false;
    private boolean updatePending = false;
    private Vector failedGrants = new Vector();
    private Vector failedRevokes = new Vector();
    private PermissionRequests permissionDecoder;

    public FolderPermissionDocument(AdminUserMgrPlugin plugin, FolderEntry folderEntry, DataProvider dataProvider) {
        super(plugin, dataProvider);
        this.folderEntry = folderEntry;
        permissionDecoder = new PermissionRequests(plugin, (short) 20);
        // The trees must be built before getTree can return the root for this folder's type.
        buildTrees();
        permissionRoot = getTree(folderEntry.getType());
        resetChecks(permissionRoot);
        clearSelected();
        collectSelected(permissionRoot);
        // This snapshot is taken after resetChecks and before checkAll, so it differs from the one
        // below; swapping the order would make both vectors hold the same ids.
        ArrayList originalSelected = getSelected();
        for (int i = 0; i < originalSelected.size(); i++) {
            originalPrivileges.add(new Integer(((PrivilegeNode) originalSelected.get(i)).getPrivilegeId()));
        }
        checkAll(permissionRoot);
        clearSelected();
        collectSelected(permissionRoot);
        // After checkAll this holds every privilege id in the tree. Saving strips exactly these
        // ids from an admin before adding back the ids this folder grants.
        ArrayList selected = getSelected();
        for (int i = 0; i < selected.size(); i++) {
            privileges.add(new Integer(((PrivilegeNode) selected.get(i)).getPrivilegeId()));
        }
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

    public void registerCallbacks() {
        registerCallback(22, (short) 89, "GetPrivilege3Completed");
        registerCallback(22, (short) 88, "SetPrivilege3Completed");
        registerCallback(20, (short) 27, "getPermissionsForGroupCompleted");
    }

    public synchronized void onLoad() {
        // Only folder types 23 and 25 need the group permission fetch. Other types count as
        // fetched at once, so refreshState goes straight to loading entries.
        if (folderEntry.isOfType((short) 23) || folderEntry.isOfType((short) 25)) {
            permissionsFetched = false;
            permissionDecoder.requestPermissionsForGroup(folderEntry.getSid(), this);
            beginRequest("GetPermissionsForGroup");
        } else {
            permissionsFetched = true;
        }
        refreshState();
    }

    private void loadPermissions() {
        // Cleared first so refreshState does not publish old entries. If no child of type 295 is
        // found, nothing is built and isLoaded stays false.
        entriesBuilt = false;
        // find the root folder object
        if (rootFolder == null) {
            // The root is searched for once and then kept for later reloads.
            Enumeration loadedEntries = AdminMgrCache.getRoot("").children();
            while (loadedEntries.hasMoreElements()) {
                FolderEntry entry = (FolderEntry) loadedEntries.nextElement();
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
                AdminMgrCache.refresh(rootFolder, new RefreshListener(this));
            } else {
                buildEntries();
            }
        }
    }

    public void reload() {
        loadPermissions();
    }

    public void actionPerformed(ActionEvent event) {
        if (controller.getAdminList() == event.getSource()) {
            // The listener is removed first so one admin list change causes a single reload.
            controller.getAdminList().removeListener(this);
            reload();
        }
    }

    /**
     * Each folder child is matched to an admin record by name. A child with no record is skipped.
     * Admins already in either table keep their edited state; only new ones are classified here.
     */
    public void buildEntries() {
        Enumeration children = rootFolder.getChildren(false);
        entriesByName.clear();
        while (children.hasMoreElements()) {
            FolderEntry entry = (FolderEntry) children.nextElement();
            entriesByName.put(entry.getSid(), entry);
        }
        Hashtable permissions = controller.getAdminList().getAdmins();
        Enumeration keys = entriesByName.keys();
        while (keys.hasMoreElements()) {
            Sid sid = (Sid) keys.nextElement();
            AdminRecord user = (AdminRecord) permissions.get(((FolderEntry) entriesByName.get(sid)).getName());
            if (!grantedPermissions.containsKey(sid) && !revokedPermissions.containsKey(sid)) {
                Vector allowedPrivileges = (Vector) groupPrivileges.get(sid);
                if (user != null) {
                    if (user.accessLevel == 16) {
                        // For types 23 and 25 an admin counts as granted when the group permission
                        // reply listed its Sid.
                        if (folderEntry.getType() == 23 || folderEntry.getType() == 25) {
                            AdminUser entry = new AdminUser(sid, user.userName, user.fullName, user.description, user.accountType, user.accessLevel, allowedPrivileges);
                            if (allowedPrivileges != null) {
                                grantedPermissions.put(sid, entry);
                            } else {
                                revokedPermissions.put(sid, entry);
                            }
                        } else {
                            // Otherwise an admin is granted when it holds at least one id from
                            // this tree. Example: tree ids {3,7} and admin ids {1,7} give {7}, so
                            // granted; admin ids {1} give {}, so revoked.
                            Vector users = new Vector();
                            for (int i = 0; i < user.privilegeCount; i++) {
                                Integer privilege = new Integer(user.privileges[i]);
                                if (privileges.contains(privilege)) {
                                    users.add(privilege);
                                }
                            }
                            AdminUser entry = new AdminUser(sid, user.userName, user.fullName, user.description, user.accountType, user.accessLevel, users);
                            if (users.size() > 0) {
                                grantedPermissions.put(sid, entry);
                            } else {
                                revokedPermissions.put(sid, entry);
                            }
                        }
                    } else {
                        // Admins with any access level other than 16 are always put in the granted
                        // table.
                        AdminUser entry = new AdminUser(sid, user.userName, user.fullName, user.description, user.accountType, user.accessLevel, allowedPrivileges);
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
            // Each element must be an AdminUser. Removing it from the revoked table keeps the two
            // tables disjoint.
            grantedPermissions.put(user.getSid(), user);
            revokedPermissions.remove(user.getSid());
        }
    }

    public Enumeration getRevokedEntries() {
        return revokedPermissions.elements();
    }

    public void disablePermission(Sid sid) {
        // An unknown Sid changes nothing. A granted admin moves to the revoked table as the same
        // object.
        AdminUser user = (AdminUser) grantedPermissions.get(sid);
        grantedPermissions.remove(sid);
        if (user != null) {
            revokedPermissions.put(sid, user);
        }
    }

    public boolean hasPermission(Sid sid) {
        return grantedPermissions.containsKey(sid);
    }

    /**
     * Runs after every completed request. It loads entries once permissions are known. Otherwise
     * it publishes the data and, if a save was deferred, applies it once no fetches are pending.
     */
    public void refreshState() {
        if (permissionsFetched && !entriesBuilt) {
            loadPermissions();
        } else {
            if (entriesBuilt) {
                DataUpdated();
            }
            if (getPendingCount() == 0 && updatePending) {
                applyPendingChanges();
            }
        }
    }

    public boolean isLoaded() {
        return entriesBuilt && permissionsFetched;
    }

    protected void requestSave() {
        // mark all changes saved
        Vector controls = getControls();
        for (int i = 0; i < controls.size(); i++) {
            ((EditControl) controls.get(i)).setChanged(false);
        }
        // While privilege fetches are outstanding the save is deferred, and refreshState runs it
        // when the pending count reaches 0.
        if (getPendingCount() == 0) {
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
            // Only admins in mode 2, whose privileges have been read back, are sent. Admins still
            // in mode 0, 1 or -1 are left untouched.
            if (user.getMode() == 2) {
                if (folderEntry.getType() == 23 || folderEntry.getType() == 25) {
                    user.getFolderPrivilegeMap().put(folderEntry.getSid(), user.getFolderPrivileges());
                    Vector userPrivileges = user.getPrivileges();
                    // This folder's tree ids are removed, then the union of every folder's ids is
                    // added back. Example: admin {1,3,9}, tree {3,9}, folders {A:{3}, B:{9,12}}
                    // gives {1}, then {1,3,9,12}.
                    userPrivileges.removeAll(getPrivileges());
                    // collect user privileges from all folders
                    Enumeration found = user.getFolderPrivilegeMap().elements();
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
                    // Example: admin {1,3,9}, tree {3,9}, folder privileges {3} gives {1,3}.
                    userPrivileges.removeAll(getPrivileges());
                    userPrivileges.addAll(user.getFolderPrivileges());
                    user.setPrivileges(userPrivileges);
                }
                beginRequest("SetPrivileges3");
                adminRequests.setPrivileges(user.getSid().value, user.getAccessLevel(), this, user.isAllowAll(), user.getUserDetails(), user.getPrivileges(), user.getFolderPrivilegeMap(), user);
            }
        }
        Enumeration revokedEnum = revokedPermissions.elements();
        while (revokedEnum.hasMoreElements()) {
            AdminUser user = (AdminUser) revokedEnum.nextElement();
            if (user.getMode() == 2) {
                if (folderEntry.getType() == 23 || folderEntry.getType() == 25) {
                    // This folder is dropped from the map first, so ids still granted by other
                    // folders survive the rebuild.
                    user.getFolderPrivilegeMap().remove(folderEntry.getSid());
                    Vector userPrivileges = user.getPrivileges();
                    userPrivileges.removeAll(getPrivileges());
                    // collect user privileges from all folders
                    Enumeration found = user.getFolderPrivilegeMap().elements();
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
                    user.setPrivileges(userPrivileges);
                }
                beginRequest("SetPrivileges3");
                adminRequests.setPrivileges(user.getSid().value, user.getAccessLevel(), this, user.isAllowAll(), user.getUserDetails(), user.getPrivileges(), user.getFolderPrivilegeMap(), user);
            }
        }
        // If no admin was in mode 2, no request started, so busy is cleared here. Otherwise
        // SetPrivilege3Completed clears it after the last reply.
        if (getRequestCount("SetPrivileges3") == 0) {
            setBusy(false);
        }
    }

    public void OnOK() {
        super.OnOK();
    }

    public void OnCancel() {
        // Busy is kept while privilege fetches are still outstanding.
        if (getPendingCount() == 0) setBusy(false);
        super.OnCancel();
    }

    public void handleChange(AdminUser user) {
        // Mode 0 means privileges were never fetched. The admin moves to mode 1 and the fetch is
        // sent; a pending grant or revoke is committed from GetPrivilege3Completed once the reply
        // arrives.
        if (user.getMode() == 0) {
            user.setMode((short) 1);
            incrementPending();
            adminRequests.requestPrivileges(this, user.getSid().value, user);
        } else if (user.isGrantPending()) {
            commitPermissionGrant(user);
        } else if (user.isRevokePending()) {
            commitPermissionRevoke(user);
        } else {
            // With nothing pending, only this folder's entry in the admin's folder map is updated.
            if (folderEntry.getType() == 23 || folderEntry.getType() == 25) {
                user.getFolderPrivilegeMap().put(folderEntry.getSid(), user.getFolderPrivileges());
            }
        }
    }

    // event handlers

    public void GetPrivilege3Completed(ImaMessage event) {
        // Reads must follow the reply order: result, an int, access level, privilege count and
        // ids, then for access level 16 a list of Sid, count and ids, then three strings. A short
        // reply throws, which sets the admin to mode -1.
        ImaResult status = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        AdminUser user = null;
        if (event.getResult() == 0) {
            user = (AdminUser) event.getContext();
            if (user != null) {
                try {
                    status = event.readResult();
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
                                Sid sid = event.readSid();
                                int groups = event.readInt();
                                Vector privilegesGroups = new Vector();
                                for (int j = 0; j < groups; j++) {
                                    privilegesGroups.add(new Integer(event.readInt()));
                                }
                                privilegesList.put(sid, privilegesGroups);
                            }
                        }
                        user.setFolderPrivilegeMap(privilegesList);
                    }
                    // Mode 2 is what lets applyPendingChanges send this admin.
                    user.setMode((short) 2);
                    user.setUserDetails(new UserDetails(event.readString(), event.readString(), event.readString()));
                } catch (ArrayIndexOutOfBoundsException e) {
                    status.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
                    user.setMode((short) -1);
                }
            }
        } else {
            user = (AdminUser) event.getContext();
            if (user != null) {
                user.setMode((short) -1);
                failedGrants.add(user);
            }
        }
        // Decremented on success and on failure alike, so a deferred save can still run.
        // Committing below adds a new pending item of its own.
        decrementPending();
        if (user != null && user.isGrantPending()) {
            commitPermissionGrant(user);
        } else if (user != null && user.isRevokePending()) {
            commitPermissionRevoke(user);
        }
        refreshState();
    }

    public void SetPrivilege3Completed(ImaMessage event) {
        endRequest("SetPrivileges3");
        ImaResult status = adminRequests.decodeResult(event);
        if (status.code != ImaResult.IMA_RESULT_SUCCESS) {
            AdminUser user = (AdminUser) event.getContext();
            if (user != null) {
                failedRevokes.add(user);
            }
        }
        if (getRequestCount("SetPrivileges3") == 0) {
            setBusy(false);
            if (failedGrants.size() > 0 || failedRevokes.size() > 0) {
                MessageDialogs dialogs = MessageDialogs.getInstance();
                String message = AdminUserMgrPlugin.getString("ModifyUsersFailed");
                String title = AdminUserMgrPlugin.getString("UserMgr");
                dialogs.showMessage(message, title, 0);
            }
        }
    }

    public void getPermissionsForGroupCompleted(ImaMessage event) {
        // groupPrivileges, filled here, is what buildEntries uses to classify admins of folder
        // types 23 and 25.
        permissionDecoder.interpretGetPermissionsForGroup(event, groupPrivileges, privileges);
        endRequest("GetPermissionsForGroup");
        permissionsFetched = true;
        refreshState();
    }

    public void commitPermissionGrant(AdminUser user) {
        if (folderEntry.getType() == 23 || folderEntry.getType() == 25) {
            user.getFolderPrivilegeMap().put(folderEntry.getSid(), user.getFolderPrivileges());
        }
        // Counted as pending before the refresh starts, so a deferred save waits for it.
        incrementPending();
        AdminMgrCache.refresh(folderEntry, new AddGrantsListener(this, user));
    }

    public void commitPermissionRevoke(AdminUser user) {
        if (folderEntry.getType() == 23 || folderEntry.getType() == 25) {
            user.getFolderPrivilegeMap().put(folderEntry.getSid(), user.getFolderPrivileges());
        }
        incrementPending();
        AdminMgrCache.refresh(folderEntry, new RemoveGrantsListener(this, user));
    }

    public String toString() {
        return "FolderPermissionDocument";
    }
}
