/*
 * Tree node with two sorted child maps, one for server values and one for groups, each created on
 * the first add and keyed by the child's string, so an equal string replaces the older child.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.util.TreeMap;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataObject;

class ItemNode extends BaseNode
{
  TreeMap groupChildren = null;
  TreeMap valueChildren = null;

  ItemNode(DataObject data)
  {
    super(data);
  }

  public void addValue(ServerItem serverItem)
  {
    if (this.valueChildren == null)
      this.valueChildren = new TreeMap();
    this.valueChildren.put(serverItem.toString(), serverItem);
  }

  public void addGroup(GroupNode groupNode)
  {
    if (this.groupChildren == null)
      this.groupChildren = new TreeMap();
    this.groupChildren.put(groupNode.toString(), groupNode);
  }

  public void refresh()
  {
    super.refresh();
  }

  void collectChildren(int depth)
  {
    setLevel(depth);
    // Both kinds of children get depth + 1, and values are handled before groups.
    if (this.valueChildren != null)
      applyLevels(this.valueChildren, depth + 1);
    if (this.groupChildren != null)
      applyLevels(this.groupChildren, depth + 1);
  }
}
