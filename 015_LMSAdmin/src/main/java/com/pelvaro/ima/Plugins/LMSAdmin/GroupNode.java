/*
 * Tree node that keeps its child groups in a TreeMap keyed by each group's string, sorted and
 * created on the first add, and assigns nesting depth to itself and to them.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.util.Collection;
import java.util.TreeMap;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataObject;

class GroupNode extends BaseNode
{
  TreeMap entries = null;

  GroupNode(DataObject data)
  {
    super(data);
  }

  public void addChild(ItemNode itemNode)
  {
    if (this.entries == null)
      this.entries = new TreeMap();
    EvaluatorGroup group = new EvaluatorGroup(this, itemNode);
    // A later group with an equal string replaces the earlier one.
    this.entries.put(group.toString(), group);
  }

  public void updateChild(ItemNode itemNode, ServerItem serverItem)
  {
    // Expects addChild to have run first, since entries is created there; a key with no group adds
    // nothing.
    EvaluatorGroup group = (EvaluatorGroup)this.entries.get(itemNode.toString());
    if (group != null)
      group.addServerItem(serverItem);
  }

  public void refresh()
  {
    super.refresh();
  }

  void collectChildren(int depth)
  {
    setLevel(depth);
    if (this.entries != null)
      for (EvaluatorGroup group : (Collection<EvaluatorGroup>)this.entries.values())
        applyLevel(group.node, depth + 1);
  }
}
