/*
 * Holds the values SessionCommands.readCounts reads from a reply: a hidden flag, a mode, a count
 * and ids. stripToSlash cuts path to begin at its first '/', so "a/b" becomes "/b".
 */
package com.pelvaro.ima.Ext.commands;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.UserSAL.EntryFlags;

public class PathInfo
{
  public String path;
  public String name;
  public boolean hidden;
  public int mode;
  public int[] ids;
  public int count;
  public HexId owner;
  public EntryFlags attributes;

  public PathInfo()
  {
    attributes = new EntryFlags();
  }

  public void stripToSlash()
  {
    int i = path.indexOf(47);
    if (i != -1)
      path = path.substring(i);
  }
}
