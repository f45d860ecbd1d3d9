package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * Doubly linked node; constructing one after prvNode overwrites prvNode.next, so any node that
 * followed prvNode is unlinked from it.
 */
final class LinkedNode
{
  // the node value
  public ImaEvent value;
  // the previous and next nodes
  public LinkedNode prev;
  public LinkedNode next;

  LinkedNode(ImaEvent newVal, LinkedNode prvNode)
  {
    value = newVal; // assigning the value to be stored in the node
    next = null;    // setting the next node to null

    // if previous node is not null set previous nodes next to be current node
    if(null != prvNode)
    {
      prvNode.next = this;
    }
    // hook this node to the previous node
    prev = prvNode;
  }
}
