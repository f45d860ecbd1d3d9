/*
 * Base for sortable tree nodes. It keeps a level, which defaults to 1, and a parent link, and
 * orders nodes by their toString text using a collator fetched once from ImaContext.
 */
package com.pelvaro.ima.Ext.UserSAL;

import java.text.Collator;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

public class SortableNode
  implements Comparable
{
  private int level;
  protected SortableNode parent;
  static Collator collator;

  public SortableNode()
  {
    this.level = 1;

    this.parent = null;
  }

  /**
   * o may be of any type, since only its toString is used; a null o throws NullPointerException.
   */
  public int compareTo(Object o) {
    return collator.compare(toString(), o.toString());
  }

  public void setLevel(int newLevel)
  {
    this.level = newLevel;
  }

  public void setParent(SortableNode n)
  {
    this.parent = n;
  }

  public SortableNode getParent()
  {
    return this.parent;
  }

  public int getLevel()
  {
    return this.level;
  }

  static
  {

    collator = ImaContext.getCollator();
  }
}
