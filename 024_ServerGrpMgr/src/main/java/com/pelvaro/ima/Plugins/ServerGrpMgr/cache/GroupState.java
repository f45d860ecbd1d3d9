package com.pelvaro.ima.Plugins.ServerGrpMgr.cache;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.Vector;

/**
 * The GroupState class is used to store the state, such as the result code, of an individual group of servers.
 *
 * @see ServerCache
 */
class GroupState {
  public Vector entries;
  /**
   * Indicates if this server group is modified.
   */
  public boolean modified;
  /**
   * Result code of this group.
   */
  public OperationResult result;
  private final ServerCache owner;

  /**
   * Creates a new GroupState instance
   */
  public GroupState(ServerCache owner) {
    this.owner = owner;
    this.modified = false;
    // Starts as unknown failure, so a group whose result is never set reports failure rather than
    // success.
    this.result = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
  }

}
