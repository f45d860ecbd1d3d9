/*
 * Table row model for one published application, keyed by a HexId and compared and ordered by that
 * id's value. It is built either from a ResourceTreeNode or from an id and a label. It stays
 * mostly blank until readFrom decodes the name, encryption type, flag byte, icon and folder from
 * an ImaEvent and sets loaded. getValue then renders the six columns named by getColumnNames, and
 * column 0 prefers the node the admin manager currently holds for the id. A plain counter lets
 * callers tally the item.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemSupplier;
import com.pelvaro.ima.Ext.Framework.Tools.IconCodec;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;
import com.pelvaro.ima.Ext.Widgets.table.ValueCell;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.Image;

import javax.swing.ImageIcon;

public class AppItem extends ReflectiveTableModel implements Comparable, ItemSupplier
{
  public static final int KIND_FIRST = 0;
  public static final int KIND_SECOND = 1;
  public static final int KIND_THIRD = 2;
  
  /**
   * Keeps the node as the fallback for getCurrent and takes the id and name from it; the item is
   * not loaded yet.
   */
  public AppItem(ResourceTreeNode item)
  {
    super();
    this.source = item;
    this.objectId = item.getPrimaryValue();
    this.name = item.getName();
  }
      
  /**
   * Without a node, getCurrent returns null unless the admin manager knows the id, so column 0
   * shows the icon and label text cell.
   */
  public AppItem(HexId key, String label)
  {
    super();
    this.objectId = key;
    this.name = label;
  }
  
  /**
   * Besides an AppItem, the argument must be a HexId. Either one is compared by id value.
   */
  public boolean equals(Object obj)
  {
    boolean result = false;
    
    // The HexId branch lets a collection search by id alone without building an AppItem.
    if(obj instanceof AppItem)
      result = ((AppItem)obj).objectId.value == this.objectId.value;
    else
      result = ((HexId)obj).value == this.objectId.value;
    
    return result;
  }
  
  public int compareTo(Object item)
  {
    int result = 0;
    
    if(item instanceof AppItem)
      result = this.compareKey(((AppItem)item).objectId);
    else
      result = this.compareKey((HexId)item);
    
    return result;
  }
  
  /**
   * Uses relational tests instead of subtraction, so the sign stays right however far apart the
   * values are; id 5 against 9 gives -1, and 9 against 5 gives 1.
   */
  private int compareKey(HexId key)
  {
    int result;
    if(this.objectId.value == key.value)
      result = 0;
    else if(this.objectId.value > key.value)
      result = 1;
    else
      result = -1;
    
    return result;
  }
  
  /**
   * Loads application type data from a marshaler.
   * @param data Marshaler to read data from
   */
  public void readFrom(ImaEvent data)
  {
    // isLoaded and setLoaded lock on the same item, so through them loaded reads true only after
    // every field below has been filled.
    synchronized(this)
    {
      name = data.readString();
      encType = data.readByte();
      byte flags = data.readByte();
      // Bit 0 set means explicit users and clear means anonymous; bit 1 set means disabled.
      if( (flags & 1) == 1)
        anonymous = false;
      else
        anonymous = true;
      if( (flags & 2) == 2)
        enabled = false;
      else
        enabled = true;

      // The high nibble holds the application type; a flag byte of 0x13 gives type 1, explicit
      // users and disabled.
      appType = (byte)((flags & 0xF0) >> 4);
      
      // The icon arrives as a fixed 640-byte block and is shown scaled to 16 by 16 pixels in the
      // name column.
      byte[] rawIcon = new byte[640];
      data.readBytes(rawIcon, 640);
      Image image = IconCodec.toImage(rawIcon, 32);
      icon = new ImageIcon(image.getScaledInstance(16, 16, Image.SCALE_SMOOTH));

      folderTitle = data.readString();
      String prefix = ResourceManager.getString("APPLICATIONS_FOLDER_TITLE");
      // The first twelve characters, the length of "Applications", are replaced with the localized
      // title, so "Applications\Office" becomes the localized root plus "\Office"; a title shorter
      // than that makes substring throw.
      String suffix = folderTitle.substring("Applications".length(), folderTitle.length());
      folderTitle = prefix + suffix;
      
      loaded = true;
    }
  }

  public boolean isLoaded()
  {
    synchronized(this)
    {
      return loaded;
    }
  }
  
  public void setLoaded(boolean value)
  {
    synchronized(this)
    {
      loaded = value;
    }
  }

  /**
   * Get the item's counter value.
   * @return an integer counter value
   */
  public int getCount()
  {
    return counter;
  }
  
  public void resetCount()
  {
    counter = 0;
  }
  
  public void incrementCount()
  {
    counter++;
  }

  /**
   * Get the item's object ID.
   * @return an object ID
   */
  public HexId getObjectId()
  {
    return objectId;
  }
  
  /**
   * Column indexes follow getColumnNames; every column but the name shows an empty string until
   * readFrom has run.
   */
  public Object getValue(int column)
  {
    switch(column)
    {
      case 0:
        // The node is looked up again on each call, so a renamed application shows its new node;
        // with none found, the stored icon and name are shown.
        ResourceTreeNode item = getCurrent();
        if(item == null)
          return (new TextCell(icon, name));
        else
          return (new ValueCell(item));
      case 1:
        if(loaded)
          return folderTitle;
        else
          return "";
      case 2:
        if(loaded)
        {
          switch(appType)
          {
            case (byte)0: return ResourceManager.getString("Application");
            case (byte)1: return ResourceManager.getString("Desktop");
            case (byte)2: return ResourceManager.getString("IMSApplication");
            case (byte)3: return ResourceManager.getString("Content");
            default:
              break;
          }
        }
        else
          return "";
        // an unknown type falls through to the status column
      case 3:
        if(loaded)
        {
          if(enabled)
            return ResourceManager.getString("Enabled");
          else
            return ResourceManager.getString("Disabled");
        }
        else
          return "";
      case 4:
        if(loaded)
        {
          if(anonymous)
            return ResourceManager.getString("Anonymous");
          else
            return ResourceManager.getString("Explicit");
        }
        else
          return "";
      case 5:
        // Type 3 items never show an encryption level, and codes outside 1 to 5 show blank.
        if(loaded && appType != 3)
        {
          if(encType == 1)
            return ResourceManager.getString("Basic");
          else if(encType == 2)
            return ResourceManager.getString("RC5-128L");
          else if(encType == 3)
            return ResourceManager.getString("RC5-40");
          else if(encType == 4)
            return ResourceManager.getString("RC5-56");
          else if(encType == 5)
            return ResourceManager.getString("RC5-128");
          else
            return "";
        }
        else
          return "";
    }
    // Reached for column indexes outside 0 to 5.
    return "";
  }
  
  public static String[] getColumnNames()
  {
    // The label order must stay in step with the column cases in getValue.
    String labels[] = {ResourceManager.getString("Name"),
          ResourceManager.getString("Folder"),
          ResourceManager.getString("Type"),
          ResourceManager.getString("Status"),
          ResourceManager.getString("UserType"),
          ResourceManager.getString("RequiredEncryption")
          };
    return labels;
  }
  
  /**
   * Get the item the Admin Mgr holds for the id now (a renamed application has a new one).
   * Otherwise the one it was built for. May return null.
   * @return a ResourceTreeNode or null
   */
  public ResourceTreeNode getCurrent()
  {
    ResourceTreeNode current = AdminMgr.findObjectByUid(this.getObjectId());
    if(current != null)
      return current;
    else
      return source;
  }
  
  public String toString()
  {
    return name;
  }
  
  private String name = "";
  private String folderTitle = "";
  private HexId objectId;
  private byte appType = 0;
  private byte encType = 0;
  private boolean anonymous = false;
  private boolean enabled = false;
  private boolean loaded = false;
  private int counter = 0;
  private ImageIcon icon;
  private ResourceTreeNode source = null;
}
