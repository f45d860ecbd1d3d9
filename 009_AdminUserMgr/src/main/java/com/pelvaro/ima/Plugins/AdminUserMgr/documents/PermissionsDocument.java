/*
 * Shared base of the user documents: it holds the plugin, the request helper, the permission level
 * being set, the server mode and the deferred flag, and builds a check tree from the session's
 * permission items. Items with parent id 0 become TYPE_NONE top-level nodes under the root, and
 * their descendants become assignable nodes. Subclasses clear selectedPermissions, call
 * collectSelected(root) and send that list with the permission.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.documents;

import com.pelvaro.ima.Ext.Framework.DataTypes.PermissionItem;
import com.pelvaro.ima.Ext.Framework.global.Console;
import com.pelvaro.ima.Ext.MFServerSAL.ServerFeatures;
import com.pelvaro.ima.Ext.Widgets.document.WidgetDocument;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserRequests;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public abstract class PermissionsDocument
    extends WidgetDocument {

  public static final int ROOT_TYPE = 3;
  public static final int DEFAULT_PERMISSION = 1;
  public static final int DEFAULT_FLAGS = 16;

  protected AdminUserMgrPlugin plugin;
  protected AdminUserRequests dataManager;

  /**
   * The permission being edited.
   */
  protected int permission;

  /**
   * The mode this document is in.
   */
  protected int mode = 0;

  /**
   * Holds the PermissionItem objects gathered by collectSelected; it is only appended to, so
   * callers clear it first.
   */
  protected ArrayList selectedPermissions = new ArrayList();

  public int getPermission() {
    return permission;
  }

  public void setPermission(int permission) {
    this.permission = permission;
  }

  /**
   * Fallback icon for items that return no icon of their own.
   */
  protected static final ImageIcon taskIcon = new ImageIcon(PermissionsDocument.
      class.getResource(
      "/com/pelvaro/ima/Plugins/AdminUserMgr/Resources/task.gif"));

  protected PermissionItem[] permissionItems = null;
  protected PermissionNode root = new PermissionNode("root", ROOT_TYPE);

  public PermissionNode getRoot() {
    // Returns a deep copy, so changes to it reach this document only through setRoot, which copies
    // again.
    return (PermissionNode) root.clone();
  }

  public void setRoot(PermissionNode value) {
    this.root = (PermissionNode) value.clone();
  }

  /**
   * Subclasses send the negated value with their requests.
   */
  protected boolean deferred = false;

  public boolean isDeferred() {
    return deferred;
  }

  public void setDeferred(boolean deferred) {
    this.deferred = deferred;
  }

  public PermissionsDocument(AdminUserMgrPlugin plugin,
                             AdminUserRequests dataManager) {
    this.plugin = plugin;
    this.dataManager = dataManager;
    this.permission = DEFAULT_PERMISSION;
    permissionItems = Console.getSession().getPermissionItems();
    ServerFeatures.check(new int[] {
        2});
    // mode is read only after the feature check, and subclasses branch on it in their own
    // constructors.
    this.mode = ServerFeatures.getMode();
  }

  protected void onLoad() {
  }

  protected void rebuildTree() {
    // The root is replaced before the null check, so with no permission items the tree is empty
    // and not left over from an earlier build.
    root = new PermissionNode("root", ROOT_TYPE);
    ImageIcon itemIcon;
    if (null == permissionItems) {
      return;
    }
    for (int i = 0, ceil = permissionItems.length; i < ceil; i++) {
      if (permissionItems[i].getParentId() == 0) {
        PermissionNode node;
        itemIcon = null;
        if ( (itemIcon = permissionItems[i].getIcon()) == null) {
          itemIcon = taskIcon;

        }
        node = new PermissionNode(permissionItems[i],
                                  PermissionNode.TYPE_NONE, itemIcon);
        addChildren(permissionItems[i], node);
        root.addChild(node);
      }
    }
  }

  /**
   * Scans the whole item array at each level to find the children of item; a child whose flags
   * have the lowest bit set becomes TYPE_GRANTED, and any other child becomes TYPE_PARTIAL. For A
   * (id 5, parent 0), B (id 7, parent 5, flags 1) and C (id 8, parent 5, flags 0), rebuildTree
   * adds A as TYPE_NONE, and this method places B as granted and C as partial under A. Parent ids
   * must form a tree, because an item that is its own ancestor makes this recursion endless.
   */
  public void addChildren(PermissionItem item, PermissionNode node) {
    int parent = item.getId();
    PermissionNode child;
    for (int i = 0, ceil = permissionItems.length; i < ceil; i++) {
      ImageIcon itemIcon;
      if (permissionItems[i].getParentId() == parent) {
        itemIcon = null;
        if ( (itemIcon = permissionItems[i].getIcon()) == null) {
          itemIcon = taskIcon;
        }
        if ( (permissionItems[i].getFlags() & 1) == 1) {
          child = new PermissionNode(permissionItems[i],
                                     PermissionNode.TYPE_GRANTED, itemIcon);
        }
        else {
          child = new PermissionNode(permissionItems[i],
                                     PermissionNode.TYPE_PARTIAL, itemIcon);
        }
        addChildren(permissionItems[i], child);
        node.addChild(child);
      }
    }
  }

  /**
   * Recurses through the nodes and adds all the checked items to the
   * selected items array. Should be called like:<br>
   * <pre>
   * selectedPermissions.clear();
   * collectSelected(root);
   * </pre>
   * @param parent The parent node we are looking at
   */
  public void collectSelected(PermissionNode parent) {
    // Only checked nodes of an assignable type that carry an item are added; children are still
    // visited when their parent is unchecked.
    if (parent.isChecked() && parent.isAssignable()) {
      PermissionItem item = (PermissionItem) parent.getData();
      if (item != null) {
        selectedPermissions.add(item);
      }
    }
    for (int i = 0, ceil = parent.getChildCount(); i < ceil; i++) {
      collectSelected( (PermissionNode) parent.getChildAt(i));
    }
  }

  public String toString() {
    return "PermissionsDocument";
  }

}
