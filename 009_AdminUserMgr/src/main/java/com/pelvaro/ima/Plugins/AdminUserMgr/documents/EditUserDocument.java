/*
 * Edits one existing admin user's access level and, when mode is 2, the permission items granted
 * to that user. In mode 2 the constructor asks the server for the user's admin info and stays busy
 * until GetAdminInfoCompleted loads it, rebuilds the tree and checks the nodes listed in
 * selectedIds. In other modes the tree is built at once. submitChanges locks the views and sends
 * the change, and SetUserPrivCompleted reports the result or records it in the folder state and
 * commits.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.documents;

import com.pelvaro.ima.Ext.Framework.DataTypes.AdminUser;
import com.pelvaro.ima.Ext.Framework.DataTypes.PermissionItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResponseMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultStatus;
import com.pelvaro.ima.Ext.Framework.document.DocumentView;
import com.pelvaro.ima.Ext.Framework.global.Console;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserRequests;

import java.util.Vector;

public class EditUserDocument
    extends PermissionsDocument {

  private AdminUser user;
  /**
   * Stays null until setSelectedIds is called; markSelected reads it without a null check, so it
   * must be set before that method runs.
   */
  private int[] selectedIds = null;

  public int[] getSelectedIds() {
    return selectedIds;
  }

  public void setSelectedIds(int[] ids) {
    selectedIds = ids;
  }

  public EditUserDocument(AdminUserMgrPlugin plugin, AdminUser user,
                          AdminUserRequests dataManager) {
    super(plugin, dataManager);
    this.user = user;
    // Replaces the default permission set by the superclass with the user's current level; mode is
    // already valid here because the superclass constructor sets it.
    this.permission = user.getAccessLevel();

    if (this.mode == 2) {
      dataManager.requestAdminInfo(this, user.getUid().value);
      setBusy(true);
    }
    else {
      rebuildTree();
    }
  }

  public synchronized void onLoad() {
    super.onLoad();
    Vector views = getViews();
    for (int i = 0; i < views.size(); i++) {
      DocumentView view = (DocumentView) views.get(i);
      view.setEditable(true);
    }
    refreshViews();
  }

  /**
   * Each response code is routed to the handler whose name is given as a string, so these strings
   * must match the method names below; two codes share SetUserPrivCompleted.
   */
  public void registerHandlers() {
    registerHandler(22, (short) 28,
      "SetUserPrivCompleted");
    registerHandler(22, (short) 69,
      "SetUserPrivCompleted");
    registerHandler(22, (short) 71,
      "GetAdminInfoCompleted");
  }

  protected void submitChanges() {
    // Without this session right the method returns before locking the views or sending anything.
    if (!Console.getSession().hasRight(
        3)) {
      return;
    }
    Vector views = getViews();
    for (int i = 0; i < views.size(); i++) {
      DocumentView view = (DocumentView) views.get(i);
      view.setEditable(false);
    }

    if (this.mode == 2) {
      // The list is cleared first because collectSelected only appends, so a second submit would
      // otherwise resend earlier items.
      selectedPermissions.clear();
      collectSelected(root);
      dataManager.setAccessLevelWithList(user.getUid().value, permission, this,
                                         ! deferred, selectedPermissions);
    }
    else {
      dataManager.setAccessLevel(user.getUid().value, permission, this);
    }
    beginOperation("Set UserInfo");
    setBusy(true);
  }

  public void SetUserPrivCompleted(ResponseMessage res) {
    // Each of the three error cases shows its own message; only success updates the folder state
    // and commits, and busy is cleared on every path.
    endOperation("Set UserInfo");
    ResultStatus status = dataManager.checkResult(res);
    if (status.code == ResultStatus.IMA_RESULT_ENTRY_NOT_FOUND) {
      Console.getMessenger().showMessage(AdminUserMgrPlugin.
                               getLocalizedString("UserNotExistForUpdate"),
                               AdminUserMgrPlugin.getLocalizedString("UserMgr"),
                               0);
    }
    else if (status.code ==
             ResultStatus.IMA_RESULT_CANNOTCHANGE_LAST_RW) {
      Console.getMessenger().showMessage(
          AdminUserMgrPlugin.getLocalizedString("ChangeLastUser"),
          AdminUserMgrPlugin.getLocalizedString("UserMgr"), 0);
    }
    else if (status.code != ResultStatus.IMA_RESULT_SUCCESS) {
      Console.getMessenger().showMessage(
          AdminUserMgrPlugin.getLocalizedString("ModifyUserFailed"),
          AdminUserMgrPlugin.getLocalizedString("UserMgr"), 0);
    }
    else {
      // The folder state is updated once the server has accepted the change.
      if (this.mode == 2) {
        plugin.getFolderState().updateUser(user.getName(),
                                       permission, ! deferred);
      }
      commitCompleted();
    }
    setBusy(false);
  }

  public void GetAdminInfoCompleted(ResponseMessage res) {
    dataManager.loadAdminInfo(res, this);
    rebuildTree();
    if (selectedIds != null) {
      markSelected(root);
    }
    Vector views = getViews();
    for (int i = 0; i < views.size(); i++) {
      DocumentView view = (DocumentView) views.get(i);
      view.setEditable(true);
    }
    setBusy(false);
  }

  /**
   * Walks the subtree depth-first and checks each node whose item id appears in selectedIds; the
   * root holds a plain string, so its data is null and only its descendants are compared. For
   * selectedIds {4, 9}, the nodes for items 4 and 9 are checked and all others keep their state.
   */
  public void markSelected(PermissionNode node) {
    PermissionItem data = (PermissionItem) node.getData();
    if (data != null) {
      int id = data.getId();
      for (int i = 0; i < selectedIds.length; i++) {
        if (id == selectedIds[i]) {
          node.setChecked(true, true);
        }
      }
    }
    for (int i = 0, ceil = node.getChildCount(); i < ceil; i++) {
      markSelected( (PermissionNode) node.getChildAt(i));
    }
  }

  public String toString() {
    return "EditUserDocument";
  }

} // class EditUserDocument()
