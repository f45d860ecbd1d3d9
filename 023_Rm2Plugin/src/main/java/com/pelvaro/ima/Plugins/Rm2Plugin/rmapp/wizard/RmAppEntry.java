/*
 * Holds a fixed name and a changeable value. The constructor needs both strings to be non-null.
 * For name A and value B, toString gives A - 'B'.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

public class RmAppEntry
{
  private String name;
  private String value;

  public RmAppEntry(String name)
  {
    this(name, "");
  }

  public RmAppEntry(String name, String value) {
    this.name = new String(name);
    this.value = new String(value);
  }

  public String getValue()
  {
    return this.value;
  }

  public void setValue(String value) {
    // Null is ignored, so the old value stays.
    if (value != null)
      this.value = new String(value);
  }

  public String toString()
  {
    return this.name + " - '" + this.value + "'";
  }
}
