/*
 * Loads and saves one existing user's settings, reusing the new-user document's fields for a
 * single account. onActivate sends the gateway enumeration when the plugin reports discovery, plus
 * a GetPrivilege3 request for the user, and marks the document busy. Each reply calls
 * updateRequestState, which notifies the views and clears busy once both are done. OnOK sends one
 * pushEntryList for the user, updates the permission map, and SetPrivilege3Completed reports the
 * result.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.UserSAL.SmsGatewayEnumMessage;
import com.pelvaro.ima.Ext.commands.SessionCommands;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.util.Enumeration;
import java.util.Vector;

public class UserInfoDocument extends NewUsersDocument2 {
    public static final String GET_PRIVILEGE3_OP = "GetPrivilege3";
    public static final String ENUM_SMS_GATEWAYS_TAG = "EnumSMSGateways";

    protected ResourceTreeNode userEntry;
    private boolean enumDone;
    private boolean privilegeDone;
    private boolean finished;
    /**
     * Set by a short privilege reply. It keeps isLoaded false and stops OnOK from saving.
     */
    private boolean privilegeParseFailed;


    public UserInfoDocument(AdminUserMgrPlugin plugin, ResourceTreeNode userEntry, SessionCommands dataProvider, UserSalProvider accessLevels, SmsGatewayEnumMessage requests) {
        super(plugin, accessLevels, dataProvider, requests);
        // The parent's starting id is dropped, so privilegeIds holds only the ids from this user's
        // reply.
        privilegeIds.clear();
        this.userEntry = userEntry;
        accessLevel = 0;
        enumDone = false;
        privilegeDone = false;
        finished = false;
    }

    public void setupViews() {
        // The parent's setupViews is not called, so only these three replies are routed to this
        // document.
        createMapping(52, (short) 109, "EnumSMSGatewaysCompleted");
        createMapping(22, (short) 89, "GetPrivilege3Completed");
        createMapping(22, (short) 88, "SetPrivilege3Completed");
    }

    public synchronized void onActivate() {
        if (plugin.isRmDiscovered()) {
            userSalRequests.sendEnumSmsGateways(this, null);
            increment(ENUM_SMS_GATEWAYS_TAG);
        } else {
            enumDone = true;
        }
        // The reply arrives in GetPrivilege3Completed, which reads the fields into this document.
        service.pushEntry(this, userEntry.getTypeValue().value);
        increment("GetPrivilege3");
        setBusy(true);
    }

    // event callbacks
    public void EnumSMSGatewaysCompleted(ImaEvent event) {
        OperationResult status = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

        Vector gatways = getUserList();
        gatways.removeAllElements();
        if (event.getStatus() == 0) {
            userSalRequests.DecodeEnumSMSGatewaysReply(event, gatways);
        }
        updateRequestState(ENUM_SMS_GATEWAYS_TAG);
    }

    public void GetPrivilege3Completed(ImaEvent event) {
        OperationResult status = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

        if (event.getStatus() == 0) {
            try {
                status = event.readBfValue();
                // The flag is true for any value other than 1.
                setFlag(event.readInt() != 1);
                setCount(event.readInt());
                int privileges = event.readInt();
                for (int i = 0; i < privileges; i++) {
                    privilegeIds.add(new Integer(event.readInt()));
                }
                // At access level 16 the per-HexId group lists are kept in userGroups, so OnOK
                // sends them back.
                if (getAccessLevel() == 16) {
                    int listSize = event.readInt();
                    if (listSize > 0) {
                        for (int i = 0; i < listSize; i++) {
                            HexId sid = event.readBoValue();
                            int groups = event.readInt();
                            Vector groupIds = new Vector();
                            for (int j = 0; j < groups; j++) {
                                groupIds.add(new Integer(event.readInt()));
                            }
                            userGroups.put(sid, groupIds);
                        }
                    }
                } else {
                    // At other levels the group lists are read and dropped, so that the three
                    // strings after them are read from the right place.
                    int listSize = event.readInt();
                    if (listSize > 0) {
                        for (int i = 0; i < listSize; i++) {
                            HexId sid = event.readBoValue();
                            int groups = event.readInt();
                            for (int j = 0; j < groups; j++) {
                                Integer group = new Integer(event.readInt());
                            }
                        }
                    }
                }
                setLoginName(event.readString());
                setFullName(event.readString());
                setDescription(event.readString());
            } catch (ArrayIndexOutOfBoundsException e) {
                // A short reply ends parsing here; the request still completes below, but the
                // document does not count as loaded.
                status.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
                privilegeParseFailed = true;
            }
        }
        // Called on a failed status too, so activation always finishes and busy is cleared.
        updateRequestState(GET_PRIVILEGE3_OP);
    }

    // track which request has finished
    protected synchronized void updateRequestState(String requestTag) {
        if (requestTag.equals(ENUM_SMS_GATEWAYS_TAG)) {
            enumDone = true;
            decrement(ENUM_SMS_GATEWAYS_TAG);
        } else if (requestTag.equals(GET_PRIVILEGE3_OP)) {
            privilegeDone = true;
            decrement(GET_PRIVILEGE3_OP);
        }
        if (enumDone && privilegeDone) {
            // Both replies must arrive before anything is shown. A short privilege reply still
            // ends the busy state, but isLoaded stays false.
            finished = !privilegeParseFailed;
            DataUpdated();
            setBusy(false);
        }
    }

    public boolean isLoaded() {
        return finished;
    }

    // saves the existing user's settings instead of adding users
    protected void OnOK() {
        finishViews();
        // Nothing is saved without access check 3, after a short privilege reply, or while an
        // earlier save is still in flight.
        if (!ImaContext.getSettings().isVisible(3)) {
            return;
        }
        if (privilegeParseFailed) {
            return;
        }
        if (getCount("Set UserInfo") > 0) {
            return;
        }
        // mark all changes saved
        Vector controls = getViews();
        for (int i = 0; i < controls.size(); i++) {
            ((BaseView) controls.get(i)).setDirty(false);
        }
        // remove users without assigned groups
        Enumeration userGroups = this.userGroups.keys();
        // Users with empty group lists are dropped, so only non-empty lists are sent.
        while ((userGroups != null) && userGroups.hasMoreElements()) {
            HexId sid = (HexId) userGroups.nextElement();
            Vector assignedGroups = (Vector) this.userGroups.get(sid);
            if (assignedGroups.size() == 0) {
                this.userGroups.remove(sid);
            }
        }
        // set users info
        service.pushEntryList(userEntry.getTypeValue().value, accessLevel, this, !modified, userInfo, privilegeIds, this.userGroups);
        // The permission map is updated at once with the new access level and enabled state,
        // without waiting for the reply.
        plugin.getPermissionMap().updateAdmin(userEntry.getName(), accessLevel, !modified);
        // Balanced in SetPrivilege3Completed. While it is above zero, further OnOK calls return
        // early.
        increment("Set UserInfo");
        setBusy(true);
    }

    public void SetPrivilege3Completed(ImaEvent event) {
        decrement("Set UserInfo");
        OperationResult status = service.checkResult(event);
        // Entry-not-found and last-read-write each get their own message, and any other failure
        // gets a general one.
        if (status.value == OperationResult.IMA_RESULT_ENTRY_NOT_FOUND) {
            ImaContext.getService().showInfo(AdminUserMgrPlugin.getString("UserNotExistForUpdate")
                    , AdminUserMgrPlugin.getString("UserMgr")
                    , 0);
        } else if (status.value == OperationResult.IMA_RESULT_CANNOTCHANGE_LAST_RW) {
            ImaContext.getService().showInfo(AdminUserMgrPlugin.getString("ChangeLastUser")
                    , AdminUserMgrPlugin.getString("UserMgr")
                    , 0);
        } else if (status.value != OperationResult.IMA_RESULT_SUCCESS) {
            ImaContext.getService().showInfo(AdminUserMgrPlugin.getString("ModifyUserFailed")
                    , AdminUserMgrPlugin.getString("UserMgr")
                    , 0);
        }
        // Busy is cleared whatever the result, so a failed save does not leave the document stuck.
        setBusy(false);
    }
}
