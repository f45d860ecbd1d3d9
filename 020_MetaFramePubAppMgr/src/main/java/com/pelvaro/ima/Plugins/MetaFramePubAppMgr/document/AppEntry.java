/*
 * Server or application entry built on AppAttachment that adds a FlagList of integer flags with OS
 * settings, and a rank that can be set only once while it is still 0. The copy constructors taking
 * another AppEntry carry over its flag values and rank. The constructor taking a bare
 * AppAttachment starts with no flags and rank 0. Both the value and the display text are the
 * entry's toString.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.callbacks.LabeledItem;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppAttachment;
import com.pelvaro.ima.Ext.MFServerSAL.OsVersion;

public class AppEntry extends AppAttachment implements LabeledItem
{
  public AppEntry(ImaEvent data)
  {
    super(data);
    flags = new FlagList();
  }
  
  public AppEntry(HexId addr, String name, String path, byte attrs)
  {
    super(addr, name, path, attrs);
    flags = new FlagList();
  }
  
  public AppEntry(String name, HexId addr, String folder, String title, byte attrs)
  {
    super(name, addr, folder, title, attrs);
    flags = new FlagList();
  }
  
  public AppEntry(AppAttachment settings)
  {
    super(settings.toString(), settings.getOwner(), settings.getSummary(), settings.getDetail(), settings.getFlags());
    flags = new FlagList();
  }
  
  public AppEntry(AppEntry base)
  {
    super(base.toString(), base.getOwner(), base.getSummary(), base.getDetail(), base.getFlags());
    // A new FlagList over the same flag values, so adding flags to the copy leaves the base's list
    // unchanged; the copy's OS settings start as a fresh OsVersion.
    flags = new FlagList(base.getFlagList());
    setRank(base.getRank());
  }
  
  public AppEntry(AppEntry base, String path, String dir, byte attrs)
  {
    super(base.toString(), base.getOwner(), path, dir, attrs);
    flags = new FlagList(base.getFlagList());
    setRank(base.getRank());
  }
    
  /**
   * Get the flag list.
   * @return an instance of FlagList
   */
  public FlagList getFlagList()
  {
    return flags;
  }
  
  /**
   * Check whether the entry has the specified flag
   * @return true if the flag exists
   */
  public boolean hasFlag(int flag)
  {
    // Vector.contains compares boxed Integers by equals, so any Integer with the same int value
    // matches.
    return flags.containsValue(flag);
  }
  
  
  /**
   * True when platform, major and minor version of the stored OS settings all equal the filter's;
   * the settings stay at their default until FlagList.update receives a value.
   */
  public boolean matchesServer(OsVersion filter)
  {
    OsVersion settings = getFlagList().getSettings();
    return (settings.getPlatform() == filter.getPlatform()
             && settings.getMajorVersion() == filter.getMajorVersion()
             && settings.getMinorVersion() == filter.getMinorVersion() );
  }
  
  public void setRank(int value)
  {
    // Write-once: setRank(7) then setRank(9) leaves 7, but setting 0 keeps the rank open for a
    // later call.
    if(rank == 0)
      rank = value;
  }
  
  public int getRank()
  {
    return rank;
  }
  
  private FlagList flags;
  private int rank = 0;

  /** The server name identifies the entry in the server lists. */
  public String getValue()
  {
    return toString();
  }

  public String getDisplayText()
  {
    return toString();
  }
}
