/*
 * Labeled list item wrapping one name string. Value, display text and toString all return that
 * string, and equality and hash follow it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.callbacks.LabeledItem;

public class RmAppName
  implements LabeledItem
{
  private final ServerSelectionPanel owner;
  String text;

  RmAppName(ServerSelectionPanel owner, String name)
  {
    this.owner = owner;
    this.text = null;

    this.text = name;
  }

  public String getValue()
  {
    return toString();
  }

  public String getDisplayText() {
    return toString();
  }

  public String toString() {
    return this.text;
  }

  public boolean equals(Object object) {
    boolean flag = false;
    // Equal only to another RmAppName with the same text; text must be non-null here and in
    // hashCode.
    if ((object instanceof RmAppName)) {
      RmAppName entry = (RmAppName)object;
      flag = this.text.equals(entry.toString());
    }
    return flag;
  }

  public int hashCode() {
    return this.text.hashCode();
  }
}
