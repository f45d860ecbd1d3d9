/*
 * Adds per-user group assignments and a privilege id list to new-user creation, and runs an SMS
 * gateway enumeration alongside the user info request. onActivate starts the enumeration only when
 * the plugin reports discovery. updateRequestState clears busy once both the user info and the
 * enumeration are done. OnOK drops users with empty account names, asks for confirmation at 50 or
 * more users, drops group entries that are empty, and sends everything in one pushEntries request.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.UserSAL.SmsGatewayEnumMessage;
import com.pelvaro.ima.Ext.commands.SessionCommands;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class NewUsersDocument2 extends NewUsersDocument {
    public static final String ENUM_SMS_GATEWAYS_OP = "EnumSMSGateways";
    public static final String ADD_USERS_OP = "Add Users3";


    protected SmsGatewayEnumMessage userSalRequests;
    /**
     * HexId to Vector of group ids, sent with the new users; OnOK drops keys whose Vector is
     * empty.
     */
    protected Hashtable userGroups;
    /**
     * Starts with id 23, and OnOK sends it with every new user.
     */
    protected Vector privilegeIds;
    /**
     * Set once the enumeration is done or skipped, not while it is running.
     */
    protected boolean enumPending = false;


    public NewUsersDocument2(AdminUserMgrPlugin plugin, UserSalProvider accessLevels, SessionCommands dataProvider, SmsGatewayEnumMessage requests) {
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

    public void setGroupsFor(HexId user, Vector groups) {
        userGroups.put(user, groups);
    }

    public Vector getGroupsFor(HexId user) {
        return (Vector) userGroups.get(user);
    }

    public Enumeration getUserKeys() {
        return userGroups.keys();
    }

    public void clearPrivilegeIds() {
        privilegeIds.clear();
    }

    public void addPrivilegeIds(Vector ids) {
        for (int i = 0; i < ids.size(); i++) {
            Integer id = (Integer) ids.elementAt(i);
            // Ids already present are skipped. For example, {23} plus {23,40} gives {23,40}.
            if (!privilegeIds.contains(id)) {
                privilegeIds.add(id);
            }
        }
    }

    public void removePrivilegeIds(Vector ids) {
        // Removes every occurrence of each given id.
        privilegeIds.removeAll(ids);
    }

    protected synchronized void updateRequestState(String requestTag) {
        if (requestTag.equals("Get Users Info")) {
            infoRequested = true;
            decrement("Get Users Info");
        } else if (requestTag.equals(ENUM_SMS_GATEWAYS_OP)) {
            enumPending = true;
            decrement("EnumSMSGateways");
        }
        // Busy is cleared only after both the user info and the enumeration have finished, in
        // either order.
        if (infoRequested && enumPending) {
            setBusy(false);
        }
    }

    public void setupViews() {
        super.setupViews();
        createMapping(52, (short) 109, "EnumSMSGatewaysCompleted");
        createMapping(22, (short) 87, "addUsersCompleted");
    }

    public Vector getPrivilegeIds() {
        return privilegeIds;
    }

    public synchronized void onActivate() {
        // Both flags are reset before new requests go out, so replies from an earlier activation
        // cannot end this one.
        infoRequested = false;
        enumPending = false;
        if (plugin.isRmDiscovered()) {
            userSalRequests.sendEnumSmsGateways(this, null);
            increment(ENUM_SMS_GATEWAYS_OP);
        } else {
            // Without discovery no enumeration is sent, so only the user info request holds the
            // busy state.
            enumPending = true;
        }
        super.onActivate();
    }

    protected void OnOK() {
        // remove empty users
        Vector empty = new Vector();
        Enumeration users = pendingUsers.elements();
        while (users.hasMoreElements()) {
            AccountEntry user = (AccountEntry) users.nextElement();
            // Users with an empty account name are dropped from pendingUsers itself, so they stay
            // dropped even if the user then cancels the confirmation.
            if (user.getAccountName().equals("")) {
                empty.add(user);
            }
        }
        pendingUsers.removeAll(empty);
        // confirm creation of large number of users
        if (pendingUsers.size() >= 50) {
            WindowService sd = ImaContext.getService();
            int answer = sd.showConfirm(AdminUserMgrPlugin.getString("AddConfirmMoreThan50")
                    , AdminUserMgrPlugin.getString("AddConfirmTitleMoreThan50")
                    , 2);
            // Any answer other than 0 stops the save before anything is sent.
            if (answer != 0) {
                return;
            }
        }
        // remove users without assigned groups
        Enumeration userGroups = this.userGroups.keys();
        while ((userGroups != null) && userGroups.hasMoreElements()) {
            HexId sid = (HexId) userGroups.nextElement();
            Vector assignedGroups = (Vector) this.userGroups.get(sid);
            // Users whose group list is empty are sent with no group entry at all.
            if (assignedGroups.size() == 0) {
                this.userGroups.remove(sid);
            }
        }
        // add users with their groups
        service.pushEntries(pendingUsers, accessLevel, this, !modified, userInfo, privilegeIds, this.userGroups);
        increment(ADD_USERS_OP);
        // For 50 or more users the document is not marked busy while the request runs.
        if (pendingUsers.size() < 50) {
            setBusy(true);
        }
    }

    // callbacks
    public void addUsersCompleted(ImaEvent event) {
        OperationResult status = service.checkResult(event);
        if (status.value == OperationResult.IMA_RESULT_CANNOTCHANGE_LAST_RW) {
            WindowService sd = ImaContext.getService();
            sd.showInfo(AdminUserMgrPlugin.getString("AddChangeLastUser")
                    , AdminUserMgrPlugin.getString("UserMgr")
                    , 0);
        }
        decrement(ADD_USERS_OP);
        // Busy is cleared only when the reply has no payload. The permission map is refreshed in
        // both cases.
        if (null != event.getPayload()) {
            plugin.getPermissionMap().scheduleRefresh();
        } else {
            setBusy(false);
            plugin.getPermissionMap().scheduleRefresh();
        }
    }

    public void EnumSMSGatewaysCompleted(ImaEvent event) {
        OperationResult status = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

        Vector gatways = getUserList();
        // The list is emptied first, so a failed reply leaves it empty rather than holding old
        // gateways.
        gatways.removeAllElements();
        if (event.getStatus() == 0) {
            userSalRequests.DecodeEnumSMSGatewaysReply(event, gatways);
        }
        // Called on failure as well, so activation still finishes.
        updateRequestState(ENUM_SMS_GATEWAYS_OP);
    }

    public String toString() {
        return "NewUsersDocument2";
    }
}
