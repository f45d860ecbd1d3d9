package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

/**
 * Marker type used to reach the private constructor of AlertDetailsKeyListener.
 */
class PrivateAccessTag {
  /**
   * Callers in AlertDetailsPanel pass null, so no instance is ever needed.
   */
  PrivateAccessTag() {}
}
