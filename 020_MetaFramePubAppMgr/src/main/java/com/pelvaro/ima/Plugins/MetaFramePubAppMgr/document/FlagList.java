package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.MFServerSAL.OsVersion;

import java.util.Vector;

/**
 * Utility class that contains configuration flags for applications and servers in
 * a single data structure. Instead of defining integer variables for each
 * feature, this class enables storing them in a single vector.
 */
public class FlagList extends Vector
{
  /** Creates a new instance of FlagList */
  public FlagList()
  {
  }
  
  /**
   * Copies the stored flags only. The copy gets fresh default OS settings and modified set to
   * false.
   */
  public FlagList(FlagList data)
  {
    super(data);
  }
  
  /**
   * Flags are stored as Integer objects, so membership is by Integer equality.
   */
  public boolean containsValue(int flag)
  {
    return containsItem(new Integer(flag));
  }
  
  public boolean containsItem(Integer item)
  {
    return contains(item);
  }
  
  /**
   * Removes only the first matching entry, so a duplicate flag would remain.
   */
  public void removeValue(int flag)
  {
    remove(new Integer(flag));
  }
  
  /**
   * Get server flags from the internal storage.
   * @return an instance of OSSettings
   */
  public OsVersion getSettings()
  {
    return settings;
  }

  /**
   * Takes the server's OS settings from an OS info reply; a server missing from the reply keeps
   * its current settings.
   */
  public void update(OsVersion os)
  {
    if (os != null)
      settings = os;
  }

  
  /**
   * These fields are not final. DEFAULT_FLAG and EXTRA_FLAG are computed once at class load, so
   * later changes to FLAG_16 do not affect them.
   */
  public static int FLAG_16 = 0x00010000;
  public static int FLAG_17 = 0x00020000;
  public static int FLAG_16_17 = 0x00030000;
  
  public static int FLAG_18;
  public static int FLAG_19;
  public static int SENTINEL = 0xDEADBEEF;
  public static final int DEFAULT_FLAG;
  public static final int EXTRA_FLAG;
  /**
   * 0x00010000 << 2 gives 0x00040000 for FLAG_18, and one more shift gives 0x00080000 for FLAG_19.
   * Neither overlaps the bits in FLAG_16_17.
   */
  static
  {
    int shift = 2;
    FLAG_18 = FLAG_16 << shift;
    FLAG_19 = FLAG_18 << 1;
    DEFAULT_FLAG = FLAG_18;
    EXTRA_FLAG = FLAG_19;
  }
  
  public boolean modified = false;

  private OsVersion settings = new OsVersion();
}
