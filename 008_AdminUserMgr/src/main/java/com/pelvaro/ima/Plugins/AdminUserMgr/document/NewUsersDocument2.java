package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Sid;
import com.pelvaro.ima.Ext.Framework.Tools.MessageDialogs;
import com.pelvaro.ima.Ext.UserSAL.AccessLevels;
import com.pelvaro.ima.Ext.UserSAL.NewUser;
import com.pelvaro.ima.Ext.UserSAL.UserSalRequests;
import com.pelvaro.ima.Ext.admin.DataProvider;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Adds new admins with one shared privilege id list and a group map per user. Busy clears only
 * after both the SMS gateway enumeration and the user info request have finished.
 */
public class NewUsersDocument2 extends NewUsersDocument {
    public static final String ENUM_SMS_GATEWAYS_OP = "EnumSMSGateways";
    public static final String ADD_USERS_OP = "Add Users3";


    protected UserSalRequests userSalRequests;
    protected Hashtable userGroups;
    protected Vector privilegeIds;
    protected boolean enumPending = false;


    public NewUsersDocument2(AdminUserMgrPlugin plugin, AccessLevels accessLevels, DataProvider dataProvider, UserSalRequests requests) {
        super(plugin, accessLevels, dataProvider);
        userSalRequests = requests;
        userGroups = new Hashtable();
        privilegeIds = new Vector();
        privilegeIds.add(new Integer(23));
        buildTrees();
    }

    public void clearUserGroups() {
        userGroups.clear();
    }

    public void setGroupsFor(Sid user, Vector groups) {
        userGroups.put(user, groups);
    }

    public Vector getGroupsFor(Sid user) {
        return (Vector) userGroups.get(user);
    }

    public Enumeration getUserKeys() {
        return userGroups.keys();
    }

    public void clearPrivilegeIds() {
        privilegeIds.clear();
    }

    public void addPrivilegeIds(Vector ids) {
        // Duplicates are skipped, so each id appears at most once. removePrivilegeIds drops every
        // occurrence.
        for (int i = 0; i < ids.size(); i++) {
            Integer id = (Integer) ids.elementAt(i);
            if (!privilegeIds.contains(id)) {
                privilegeIds.add(id);
            }
        }
    }

    public void removePrivilegeIds(Vector ids) {
        privilegeIds.removeAll(ids);
    }

    protected synchronized void updateRequestState(String requestTag) {
        if (requestTag.equals("Get Users Info")) {
            infoRequested = true;
            endRequest("Get Users Info");
        } else if (requestTag.equals(ENUM_SMS_GATEWAYS_OP)) {
            enumPending = true;
            endRequest("EnumSMSGateways");
        }
        // Busy clears only when both flags are set. enumPending is set when the enumeration
        // finishes or is not needed.
        if (infoRequested && enumPending) {
            setBusy(false);
        }
    }

    public void registerCallbacks() {
        super.registerCallbacks();
        registerCallback(52, (short) 109, "EnumSMSGatewaysCompleted");
        registerCallback(22, (short) 87, "addUsersCompleted");
    }

    public Vector getPrivilegeIds() {
        return privilegeIds;
    }

    public synchronized void onLoad() {
        if (controller.isSmsEnabled()) {
            userSalRequests.requestSmsGateways(this, null);
            beginRequest(ENUM_SMS_GATEWAYS_OP);
        } else {
            // With SMS disabled the flag is set at once, so only the user info request holds busy.
            enumPending = true;
        }
        super.onLoad();
    }

    protected void requestSave() {
        // remove empty users
        Vector empty = new Vector();
        Enumeration users = pendingUsers.elements();
        while (users.hasMoreElements()) {
            NewUser user = (NewUser) users.nextElement();
            if (user.getAccountName().equals("")) {
                empty.add(user);
            }
        }
        // Empty users are dropped before the count, so they never trigger the 50 user
        // confirmation.
        pendingUsers.removeAll(empty);
        // confirm creation of large number of users
        if (pendingUsers.size() >= 50) {
            MessageDialogs sd = MessageDialogs.getInstance();
            int answer = sd.showConfirm(AdminUserMgrPlugin.getString("AddConfirmMoreThan50")
                    , AdminUserMgrPlugin.getString("AddConfirmTitleMoreThan50")
                    , 2);
            // Declining stops without sending. The empty users stay removed.
            if (answer != 0) {
                return;
            }
        }
        // remove users without assigned groups
        Enumeration userGroups = this.userGroups.keys();
        while ((userGroups != null) && userGroups.hasMoreElements()) {
            Sid sid = (Sid) userGroups.nextElement();
            Vector assignedGroups = (Vector) this.userGroups.get(sid);
            // Users with an empty group vector are removed from the map, so they are sent with no
            // group entry.
            if (assignedGroups.size() == 0) {
                this.userGroups.remove(sid);
            }
        }
        // add users with their groups
        adminRequests.addUsers(pendingUsers, accessLevel, this, !modified, userInfo, privilegeIds, this.userGroups);
        beginRequest(ADD_USERS_OP);
        // For 50 or more users busy is not set here.
        if (pendingUsers.size() < 50) {
            setBusy(true);
        }
    }

    // callbacks
    public void addUsersCompleted(ImaMessage event) {
        ImaResult status = adminRequests.decodeResult(event);
        if (status.code == ImaResult.IMA_RESULT_CANNOTCHANGE_LAST_RW) {
            MessageDialogs sd = MessageDialogs.getInstance();
            sd.showMessage(AdminUserMgrPlugin.getString("AddChangeLastUser")
                    , AdminUserMgrPlugin.getString("UserMgr")
                    , 0);
        }
        endRequest(ADD_USERS_OP);
        // Busy is cleared only when the reply has no context. The admin list is refreshed either
        // way.
        if (null != event.getContext()) {
            controller.getAdminList().refresh();
        } else {
            setBusy(false);
            controller.getAdminList().refresh();
        }
    }

    public void EnumSMSGatewaysCompleted(ImaMessage event) {
        ImaResult status = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);

        Vector gatways = getUserList();
        // The list is cleared first, so a failed reply leaves it empty. The request state is
        // updated whatever the result.
        gatways.removeAllElements();
        if (event.getResult() == 0) {
            userSalRequests.DecodeEnumSMSGatewaysReply(event, gatways);
        }
        updateRequestState(ENUM_SMS_GATEWAYS_OP);
    }

    public String toString() {
        return "NewUsersDocument2";
    }
}
