package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.FolderEntry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Sid;
import com.pelvaro.ima.Ext.Framework.Tools.MessageDialogs;
import com.pelvaro.ima.Ext.Framework.controls.EditControl;
import com.pelvaro.ima.Ext.UserSAL.AccessLevels;
import com.pelvaro.ima.Ext.UserSAL.UserSalRequests;
import com.pelvaro.ima.Ext.admin.DataProvider;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Edits one existing admin. It loads privileges and groups with GetPrivilege3 and saves them with
 * SetPrivilege3 instead of adding users. isLoaded turns true only after both the gateway
 * enumeration and the privilege fetch are done.
 */
public class UserInfoDocument extends NewUsersDocument2 {
    public static final String GET_PRIVILEGE3_OP = "GetPrivilege3";
    public static final String ENUM_SMS_GATEWAYS_TAG = "EnumSMSGateways";

    protected FolderEntry userEntry;
    private boolean enumDone;
    private boolean privilegeDone;
    private boolean finished;


    public UserInfoDocument(AdminUserMgrPlugin plugin, FolderEntry userEntry, DataProvider dataProvider, AccessLevels accessLevels, UserSalRequests requests) {
        super(plugin, accessLevels, dataProvider, requests);
        // The id preselected by the parent is removed, so privilegeIds holds only ids from the
        // server reply.
        privilegeIds.clear();
        this.userEntry = userEntry;
        accessLevel = 0;
        enumDone = false;
        privilegeDone = false;
        finished = false;
    }

    public void registerCallbacks() {
        // super is not called, so only these three replies reach this document.
        registerCallback(52, (short) 109, "EnumSMSGatewaysCompleted");
        registerCallback(22, (short) 89, "GetPrivilege3Completed");
        registerCallback(22, (short) 88, "SetPrivilege3Completed");
    }

    public synchronized void onLoad() {
        if (controller.isSmsEnabled()) {
            userSalRequests.requestSmsGateways(this, null);
            beginRequest(ENUM_SMS_GATEWAYS_TAG);
        } else {
            enumDone = true;
        }
        adminRequests.requestUserPrivileges(this, userEntry.getSid().value);
        // The privilege fetch is always sent; busy holds until it and any gateway enumeration
        // finish.
        beginRequest("GetPrivilege3");
        setBusy(true);
    }

    // event callbacks
    public void EnumSMSGatewaysCompleted(ImaMessage event) {
        ImaResult status = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);

        Vector gatways = getUserList();
        gatways.removeAllElements();
        if (event.getResult() == 0) {
            userSalRequests.DecodeEnumSMSGatewaysReply(event, gatways);
        }
        updateRequestState(ENUM_SMS_GATEWAYS_TAG);
    }

    public void GetPrivilege3Completed(ImaMessage event) {
        ImaResult status = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);

        if (event.getResult() == 0) {
            try {
                status = event.readResult();
                // A value of 1 clears modified and any other value sets it. requestSave sends
                // !modified back.
                setModified(event.readInt() != 1);
                setAccessLevel(event.readInt());
                int privileges = event.readInt();
                for (int i = 0; i < privileges; i++) {
                    privilegeIds.add(new Integer(event.readInt()));
                }
                // Group lists are kept only for access level 16.
                if (getAccessLevel() == 16) {
                    int listSize = event.readInt();
                    if (listSize > 0) {
                        for (int i = 0; i < listSize; i++) {
                            Sid sid = event.readSid();
                            int groups = event.readInt();
                            Vector groupIds = new Vector();
                            for (int j = 0; j < groups; j++) {
                                groupIds.add(new Integer(event.readInt()));
                            }
                            userGroups.put(sid, groupIds);
                        }
                    }
                } else {
                    // For other levels the list is still read and thrown away, so the reader
                    // reaches the three strings after it.
                    int listSize = event.readInt();
                    if (listSize > 0) {
                        for (int i = 0; i < listSize; i++) {
                            Sid sid = event.readSid();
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
                // A short reply ends parsing here, and the request still counts as finished below.
                status.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
            }
        }
        // Called even on failure, so busy always clears.
        updateRequestState(GET_PRIVILEGE3_OP);
    }

    // track which request has finished
    protected synchronized void updateRequestState(String requestTag) {
        if (requestTag.equals(ENUM_SMS_GATEWAYS_TAG)) {
            enumDone = true;
            endRequest(ENUM_SMS_GATEWAYS_TAG);
        } else if (requestTag.equals(GET_PRIVILEGE3_OP)) {
            privilegeDone = true;
            endRequest(GET_PRIVILEGE3_OP);
        }
        // The view is refreshed before busy clears, once both requests are done.
        if (enumDone && privilegeDone) {
            finished = true;
            refreshView();
            setBusy(false);
        }
    }

    public boolean isLoaded() {
        return finished;
    }

    // saves the existing user's settings instead of adding users
    protected void requestSave() {
        // Nothing is saved without access check 3, or while an earlier save is still in flight.
        if (!MessageDialogs.getAccess().isAllowed(3)) {
            return;
        }
        if (getRequestCount("Set UserInfo") > 0) {
            return;
        }
        // mark all changes saved
        Vector controls = getControls();
        for (int i = 0; i < controls.size(); i++) {
            ((EditControl) controls.get(i)).setChanged(false);
        }
        // remove users without assigned groups
        Enumeration userGroups = this.userGroups.keys();
        while ((userGroups != null) && userGroups.hasMoreElements()) {
            Sid sid = (Sid) userGroups.nextElement();
            Vector assignedGroups = (Vector) this.userGroups.get(sid);
            // Removing users here means they are sent with no group entry.
            if (assignedGroups.size() == 0) {
                this.userGroups.remove(sid);
            }
        }
        // set users info
        adminRequests.setUserPrivileges(userEntry.getSid().value, accessLevel, this, !modified, userInfo, privilegeIds, this.userGroups);
        // The local admin list is updated at once, before the server replies.
        controller.getAdminList().updateAdmin(userEntry.getName(), accessLevel, !modified);
        beginRequest("Set UserInfo");
        setBusy(true);
    }

    public void SetPrivilege3Completed(ImaMessage event) {
        // The request ends and busy clears whatever the result; each failure code shows its own
        // message.
        endRequest("Set UserInfo");
        ImaResult status = adminRequests.decodeResult(event);
        if (status.code == ImaResult.IMA_RESULT_ENTRY_NOT_FOUND) {
            MessageDialogs.getInstance().showMessage(AdminUserMgrPlugin.getString("UserNotExistForUpdate")
                    , AdminUserMgrPlugin.getString("UserMgr")
                    , 0);
        } else if (status.code == ImaResult.IMA_RESULT_CANNOTCHANGE_LAST_RW) {
            MessageDialogs.getInstance().showMessage(AdminUserMgrPlugin.getString("ChangeLastUser")
                    , AdminUserMgrPlugin.getString("UserMgr")
                    , 0);
        } else if (status.code != ImaResult.IMA_RESULT_SUCCESS) {
            MessageDialogs.getInstance().showMessage(AdminUserMgrPlugin.getString("ModifyUserFailed")
                    , AdminUserMgrPlugin.getString("UserMgr")
                    , 0);
        }
        setBusy(false);
    }
}
