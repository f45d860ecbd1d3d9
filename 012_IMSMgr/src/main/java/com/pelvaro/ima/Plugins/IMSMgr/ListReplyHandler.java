package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;

/**
 * Stores a newly arrived list reply, no other post processing
 * required.
 */
class ListReplyHandler implements ReplyProcessor {
  private final IMSMgrDataCache owner;
  private final ObjectId key;
  
  ListReplyHandler (IMSMgrDataCache owner, ObjectId key) {
    this.owner = owner;
    this.key = key;
  }  
  
  /**
   * Replaces the list stored under key with the reply. The result must be a Vector or the cast
   * fails. The status is returned unchanged.
   */
  public int processReply(int status, Object result) {
    owner.getList(key).setItems((Vector)result);
    return status;
  }
}// ListReplyHandler
