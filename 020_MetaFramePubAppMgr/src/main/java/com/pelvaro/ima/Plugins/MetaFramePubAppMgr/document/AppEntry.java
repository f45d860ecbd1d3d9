package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.Marshaler;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.MFPubAppSAL.ServerSettings;
import com.pelvaro.ima.Ext.MFServerSAL.OSSettings;

/**
 * A server entry with a flag list and a rank, both stored alongside the base settings.
 */
public class AppEntry extends ServerSettings
{
  public AppEntry(Marshaler data)
  {
    super(data);
    flags = new FlagList();
  }
  
  public AppEntry(ObjectId addr, String name, String path, byte attrs)
  {
    super(addr, name, path, attrs);
    flags = new FlagList();
  }
  
  public AppEntry(String name, ObjectId addr, String folder, String title, byte attrs)
  {
    super(name, addr, folder, title, attrs);
    flags = new FlagList();
  }
  
  /**
   * Starts with empty flags and rank 0. Only the AppEntry constructors carry over flags and rank.
   */
  public AppEntry(ServerSettings settings)
  {
    super(settings.toString(), settings.getObjectId(), settings.getFolder(), settings.getTitle(), settings.getAttributes());
    flags = new FlagList();
  }
  
  public AppEntry(AppEntry base)
  {
    super(base.toString(), base.getObjectId(), base.getFolder(), base.getTitle(), base.getAttributes());
    flags = new FlagList(base.getFlags());
    setRank(base.getRank());
  }
  
  public AppEntry(AppEntry base, String path, String dir, byte attrs)
  {
    super(base.toString(), base.getObjectId(), path, dir, attrs);
    flags = new FlagList(base.getFlags());
    setRank(base.getRank());
  }
    
  /**
   * Get the flag list.
   * @return an instance of FlagList
   */
  public FlagList getFlags()
  {
    return flags;
  }
  
  /**
   * Check whether the entry has the specified flag
   * @return true if the flag exists
   */
  public boolean hasFlag(int flag)
  {
    return flags.containsValue(flag);
  }
  
  
  /**
   * Compares the platform and the major and minor version held in the flags' OS settings.
   */
  public boolean matchesServer(AppFilter filter)
  {
    OSSettings settings = getFlags().getSettings();
    return (settings.getPlatform() == filter.getPlatform()
             && settings.getMajorVersion() == filter.getMajorVersion()
             && settings.getMinorVersion() == filter.getMinorVersion() );
  }
  
  /**
   * Only the first nonzero value takes effect. Passing 0 leaves the rank open for a later call to
   * set.
   */
  public void setRank(int value)
  {
    if(rank == 0)
      rank = value;
  }
  
  public int getRank()
  {
    return rank;
  }
  
  private FlagList flags;
  private int rank = 0;
}
