/*
 * Turns a list reply into an ObjectGroup tagged with the key given at construction, stores the
 * group in the owning cache and returns the status unchanged.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Stores a newly arrived list reply, no other post processing
 * required.
 */
class ListReplyHandler implements ReplyProcessor {
  private final IMSMgrDataCache owner;
  private final HexId key;
  
  ListReplyHandler (IMSMgrDataCache owner, HexId key) {
    this.owner = owner;
    this.key = key;
  }  
  
  public int processReply(int status, Object result) {
    ObjectGroup list = new ObjectGroup();
    list.setObject(key);
    // The result is cast to a Vector and each element to HexId. Any other type throws
    // ClassCastException.
    for (int i = 0; i < ((Vector)result).size(); i++)
      list.addItem((HexId)((Vector)result).get(i));
    owner.putEntry(list);
    return status;
  }
}// ListReplyHandler
