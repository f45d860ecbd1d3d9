/*
 * A check-tree node for one permission item whose type decides whether its checked state can be
 * granted. Only TYPE_GRANTED and TYPE_PARTIAL are assignable, so the top-level TYPE_NONE groups
 * and the TYPE_ROOT node are skipped when checked items are collected. clone copies the whole
 * subtree, so the copy's check state can change without touching the source.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.documents;

import com.pelvaro.ima.Ext.Framework.DataTypes.PermissionItem;
import com.pelvaro.ima.Ext.Widgets.tree.CheckTreeNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class PermissionNode
    extends CheckTreeNode {

  public static final Icon TASK_ICON = new ImageIcon(PermissionNode.class.
      getResource(
      "/com/pelvaro/ima/Plugins/AdminUserMgr/Resources/task.gif"));

  protected PermissionItem data = null;

  private int type;
  
  public static final int TYPE_GRANTED = 0;
  public static final int TYPE_PARTIAL = 1;
  public static final int TYPE_NONE = 2;
  public static final int TYPE_ROOT = 3;

  public boolean isAssignable() {
    return type == TYPE_GRANTED || type == TYPE_PARTIAL;
  }
  
  public boolean isGranted() {
    return type == TYPE_GRANTED;
  }

  public PermissionNode(Object userObject, int type) {
    this(userObject, type, TASK_ICON);
  }

  public PermissionNode(Object userObject, int type, Icon icon) {
    super(userObject, icon);
    this.type = type;
    // data stays null for any other user object, such as the root's plain string.
    if (userObject instanceof PermissionItem) {
      this.data = (PermissionItem) userObject;
    }
    if (type == TYPE_ROOT) {
      setChecked(true, false);
    }
  }

  public PermissionItem getData() {
    return data;
  }

  /**
   * The clone keeps the same user object, so both trees refer to the same PermissionItem; the
   * check, partial and enabled flags are copied and each child is cloned recursively.
   */
  public Object clone() {
    PermissionNode theClone = new PermissionNode(getUserObject(), this.type,
        getIcon());
    theClone.checked = super.checked;
    theClone.partial = super.partial;
    theClone.enabled = super.enabled;
    for (Enumeration e = children(); e.hasMoreElements(); ) {
      PermissionNode child =
          (PermissionNode) ( (PermissionNode)
          e.nextElement()).clone();
      theClone.add(child);
    }
    return theClone;
  }

} // Class
