package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import java.util.Vector;

/**
 * This class holds a flag list with the application details and a collection
 * of items. When the class is copied, the items are copied by their references only.
 */
public class PubAppSettings
{
  /** Creates a new instance of PubAppSettings */
  public PubAppSettings()
  {
  }
  
  /**
   * The copy gets its own flag vector holding the same Integer values. Items are shared by
   * reference, so changes to an item show in both copies.
   */
  public PubAppSettings(PubAppSettings other)
  {
    settings = new FlagList(other.settings);
    items.addAll(other.getItems());
  }
  
  /**
   * Get the flag list that contains the app details.
   * @return an instance of FlagList
   */
  public FlagList getSettings()
  {
    return settings;
  }
  
  /**
   * Returns the collection of selected items.
   * @return Vector of items
   */
  public Vector getItems()
  {
    return items;
  }
  
  private FlagList settings = new FlagList();
  private Vector items = new Vector();
}
