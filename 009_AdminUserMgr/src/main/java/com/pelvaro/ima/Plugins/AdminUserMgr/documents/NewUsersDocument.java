/*
 * Gathers users to add, gives them one permission level and, when mode is 2, the checked
 * permission items, and sends them to the server in one request. onLoad builds the tree, starts
 * the user selector and asks for user info; getUsersInfoCompleted fills newUserInfo and sets
 * usersLoaded. commit calls submitChanges, and the reply arrives in addUsersCompleted, which
 * reports a last-user error and refreshes the folder state.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.documents;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResponseMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultStatus;
import com.pelvaro.ima.Ext.Framework.global.Console;
import com.pelvaro.ima.Ext.Framework.items.ItemSource;
import com.pelvaro.ima.Ext.UserSAL.UserInfo;
import com.pelvaro.ima.Ext.Widgets.userselect.UserSelector;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserRequests;

import java.util.Enumeration;
import java.util.Vector;

public class NewUsersDocument
    extends PermissionsDocument implements ItemSource {

  /**
   * These names tie each beginOperation to its matching endOperation, so both calls must use the
   * same constant.
   */
  public static final String ADD_USERS_STATUS = "Add Users";
  public static final String GET_USERS_INFO_STATUS = "Get Users Info";

  private UserSelector userSelector;
  private UserInfo newUserInfo = new UserInfo();
  /**
   * Users queued for submitChanges; entries with an empty user name are dropped there before
   * sending.
   */
  private Vector pendingUsers = new Vector();
  private boolean usersLoaded = false;
  
  public boolean isUsersLoaded() {
    return usersLoaded;
  }

  public void addPendingUsers(Vector list) {
    pendingUsers.addAll(list);
  }

  public void addNewUser() {
    // Adds the single newUserInfo instance this document holds, the one getUsersInfoCompleted
    // fills, not a copy of it.
    pendingUsers.add(newUserInfo);
  }

  public UserSelector getUserSelector() {
    return userSelector;
  }

  public NewUsersDocument(AdminUserMgrPlugin plugin,
                          com.pelvaro.ima.Ext.UserSAL.UserSource userSource,
                          AdminUserRequests dataManager) {
    super(plugin, dataManager);
    userSelector = new UserSelector(plugin, userSource, this, false);
  }

  public synchronized void onLoad() {
    super.onLoad();
    rebuildTree();
    userSelector.initialize();
    beginOperation(GET_USERS_INFO_STATUS);
    setBusy(true);
    dataManager.getUsers(this);
  }
  
  public Object getUsersInfoCompleted(ResponseMessage reply) {
    endOperation(GET_USERS_INFO_STATUS);
    setBusy(false);
    
    BooleanHolder r = new BooleanHolder();
    // getUID fills newUserInfo from the reply and reports through the holder whether the users
    // were loaded.
    dataManager.getUID(reply, r, newUserInfo);
    this.usersLoaded = r.value;
    
    DataUpdated();
    
    return null;
  }
  
  public void registerHandlers() {
    registerHandler(22, (short) 26,
      "addUsersCompleted");
    registerHandler(22, (short) 67,
      "addUsersCompleted");
    registerHandler(22, (short) 29,
      "getUsersInfoCompleted");
    userSelector.registerHandlers();
  }

  public void commit() {
    super.commit();
    submitChanges();
  }

  protected void submitChanges() {
    //need to filter out the user name which is empty.
    Vector filtered = new Vector();
    for (Enumeration e = pendingUsers.elements(); e.hasMoreElements(); ) {
      UserInfo userInfo = (UserInfo) e.nextElement();
      // getUserName must not return null here, or the equals call throws.
      if (userInfo.getUserName().equals("")) {
        filtered.add(userInfo);
      }
    }
    // The removal happens before the mode check, so the pending list stays filtered even if the
    // user then cancels the confirmation.
    pendingUsers.removeAll(filtered);
    
    if (mode == 2) {
      if (pendingUsers.size() >= 50) {
        // Any answer other than 0 aborts: nothing is sent and no operation is begun.
        if (0 !=
            Console.getMessenger().showConfirm(AdminUserMgrPlugin.getLocalizedString(
        "AddConfirmMoreThan50"),
                                                AdminUserMgrPlugin.
                                                getLocalizedString(
            "AddConfirmTitleMoreThan50"), 2)) {
          return;
        }
      }
      selectedPermissions.clear();
      collectSelected(root);
      dataManager.sendUserListWithGroups(pendingUsers, permission, this,
                                         ! deferred, selectedPermissions);
    }
    else {

      dataManager.sendUserList(pendingUsers, permission, this);
    }
    beginOperation(ADD_USERS_STATUS);
    // With 50 or more users in mode 2, the operation is begun but busy is left unset.
    if ( (mode != 2) ||
        (pendingUsers.size() < 50)) { 
    setBusy(true);
    }
  }

  public void addUsersCompleted(ResponseMessage reply) {
    ResultStatus status = dataManager.checkResult(reply);
    if (status.code ==
        ResultStatus.IMA_RESULT_CANNOTCHANGE_LAST_RW) {
      Console.getMessenger().
          showMessage(AdminUserMgrPlugin.getLocalizedString("AddChangeLastUser"),
            AdminUserMgrPlugin.getLocalizedString("UserMgr"), 0);
    }
    endOperation(ADD_USERS_STATUS);

    // Without a payload, clear the busy state.
    if (null == reply.getPayload()) {
      setBusy(false);
    }
    
    // The folder state is refreshed on every reply, whatever its status.
    plugin.getFolderState().refresh();
  }

  protected void onDispose() {
    // Handlers are removed before the superclass disposes the document.
    removeHandlers();
    super.onDispose();
  }

//===== ItemSource methods, left empty. =====   
  public void onResult(ResponseMessage resp) {

  }

  public void onRefresh() {
  }

  public void loadItems(Vector items, boolean isFullRefresh,
                        boolean isRefreshMarker) {

  }

  /**
   * Returns null, not an empty Vector, so callers must check for it.
   */
  public Vector getItems() {
    return null;
  }

  public String toString() {
    return "NewUsersDocument";
  }
}
