/*
 * Holds one published application or desktop as a table row, keyed by an ImaKey. It is created
 * from an AdminFolder or from a key and a name, fills its other fields from a DataReader in load,
 * and then gives localized cell values for the six columns named by getColumnNames. Equality and
 * ordering use only the numeric key value, so an AppItem can be compared with another AppItem or
 * directly with an ImaKey. Until load has run, every column except the name column reads as an
 * empty string.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.FolderManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminFolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaKey;
import com.pelvaro.ima.Ext.Framework.Tools.ImageUtil;
import com.pelvaro.ima.Ext.Framework.core.KeyedItem;
import com.pelvaro.ima.Ext.Widgets.table.IconText;
import com.pelvaro.ima.Ext.Widgets.table.TableItem;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 *	An AppItem stores information about a published Application or desktop. It can be initiated with the ApplicationKey,
 *	and load the application's data.
 */
public class AppItem extends TableItem implements Comparable, KeyedItem
{
    /**
     * These are values of the upper four bits of the load flags byte; appType can reach 15, and
     * getColumnValue handles 3 as a literal.
     */
    public static final int TYPE_APPLICATION = 0;
    public static final int TYPE_DESKTOP = 1;
    public static final int TYPE_IMS_APPLICATION = 2;

	private	String		displayName = "";
	private String		folderName = "";
	private ImaKey 	appKey;
	private byte				appType = 0;
	private byte				userType = 0;
	private boolean				anonymous = false;
	private boolean				enabled = false;
	/**
	 * This is guarded by this object's monitor in load, isLoaded and setLoaded, while
	 * getColumnValue reads it without locking.
	 */
	private boolean				loaded = false;
	private int					changeCount = 0;
	private ImageIcon			icon;
    private AdminFolder sourceFolder = null;

	/**
	 * Keeps the folder so the name cell can render it as a FolderCell; the key and name are copied
	 * from it.
	 */
	public AppItem(AdminFolder folder)
	{
        sourceFolder = folder;
		appKey = folder.getKey();
		displayName = folder.getName();
	}
	/**
	 * Leaves sourceFolder null, so getSourceFolder looks the key up in FolderManager on each call.
	 */
	public AppItem(ImaKey appkey, String name)
	{
		appKey = appkey;
		displayName = name;
	}
	/**
	 * Matches on the key's numeric value; any argument that is not an AppItem is cast to ImaKey
	 * and compared the same way, so items can be looked up by a bare key.
	 */
	public boolean equals(Object other)
	{
		boolean ret = false;
		if (other instanceof AppItem)
		{
			if (((AppItem)other).appKey.value == appKey.value)
				ret = true;
		}
		else if(((ImaKey)other).value == appKey.value)
	    {
	            ret = true;
	    }
		return ret;
	}
	public int compareTo(Object other)
	{
		int ret = 0;
		if (other instanceof AppItem)
		{
			ret = compareKey(((AppItem)other).appKey);
		}
		else
		{
			ret = compareKey((ImaKey)other);
		}
		return ret;
	}

	/**
	 * Returns -1, 0 or 1 from the raw key values, so the ordering agrees with equals.
	 */
	private int compareKey(ImaKey other)
	{
		int ret = 0;
		if (appKey.value == other.value)
			ret = 0;
		else if (appKey.value > other.value)
			ret = 1;
		else
			ret = -1;
		return ret;
	}
	/**
	 * Reads in a fixed order: name, user type byte, flags byte, 640 icon bytes, then folder path.
	 * The whole read holds the lock, so isLoaded never reports true for a half-filled item.
	 */
	public void load(DataReader reader)
	{
		synchronized (this)
		{
        	displayName = reader.readString();
        	userType = reader.readByte();
			// Bit 0 set means explicit users, bit 1 set means disabled, and bits 4 to 7 give
			// appType; for example 0x13 gives explicit, disabled and (0x13 & 240) >> 4 = 1, a
			// desktop.
			byte flags = reader.readByte();
			if ((flags & 1) == 1)
				anonymous  = false;
			else
				anonymous  = true;
			if ((flags & 2) == 2)
				enabled = false;
			else
				enabled = true;
			// Masking with 240 drops the sign bits the byte gains on widening, so appType stays
			// within 0 to 15.
			appType = (byte)((flags & 240) >> 4);
			// The icon block is turned into an image by ImageUtil.createImage and scaled down to
			// 16 by 16 for the table.
			byte[] iconData = new byte[32 * 20];
			reader.readBytes(iconData, 32 * 20);
			icon = new ImageIcon(ImageUtil.createImage(iconData, 32).getScaledInstance(16, 16, Image.SCALE_SMOOTH));
			folderName = reader.readString();
			String folders = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("APPLICATIONS_FOLDER_TITLE");
			// Replaces the leading twelve characters, the length of the word Applications, with
			// the localized title, so Applications/Office becomes the title plus /Office. The path
			// must be at least twelve characters long or substring throws.
			folderName = folders + folderName.substring("Applications".length(), folderName.length());
			loaded = true;
		}
	}

	public boolean isLoaded()
	{
		synchronized (this)
		{
			return loaded;
		}
	}
	public void setLoaded(boolean status)
	{
		synchronized (this)
		{
			loaded = status;
		}
	}
	public int getChangeCount()
	{
		return changeCount;
	}
	public void resetChangeCount()
	{
		this.changeCount = 0;
	}
	public void incrementChangeCount()
	{
		this.changeCount++;
	}
	public ImaKey getAppKey()
	{
		return appKey;
	}
	/**
	 * Column indexes follow getColumnNames; a column with no value, or any index outside 0 to 5,
	 * yields the empty string.
	 */
	public Object getColumnValue(int i)
	{
		Object ret = "";
		switch(i)
		{
			case 0	:
                // Prefers a FolderCell when a folder is known, and otherwise falls back to the
                // icon and name read by load.
                AdminFolder sourceFolder = getSourceFolder();
                if( sourceFolder == null )
                {
				    ret = new IconText(icon, displayName);
			    }
                else
                {
                    ret = new com.pelvaro.ima.Ext.Widgets.table.FolderCell(sourceFolder);
                }
				break;
			case 1	:
				if (loaded)
				{
					ret = folderName;
				}
				break;
			case 2	:
				if (loaded)
				{
					switch(appType)
					{
						case TYPE_APPLICATION: ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Application"); break;
						case TYPE_DESKTOP: ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Desktop"); break;
						case TYPE_IMS_APPLICATION: ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("IMSApplication"); break;
						// Type 3 is shown as Content; types 4 to 15 fall through to the status
						// text below.
						case 3: ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Content"); break;
						default:
							// other types show the status text
							if (enabled)
								ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Enabled");
							else
								ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Disabled");
							break;
					}
				}
				break;
			case 3	:
				if (loaded)
				{
					if (enabled)
						ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Enabled");
					else
						ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Disabled");
				}
				break;
			case 4	:
				if (loaded)
				{
					if (anonymous)
						ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Anonymous");
					else
						ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Explicit");
				}
				break;
			case 5	:
				// Items of type 3, and user types outside 1 to 5, leave this column empty.
				if (loaded && appType != 3)
				{
					if (userType == 1)
						ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Basic");
					else if (userType == 2)
						ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("RC5-128L");
					else if (userType == 3)
						ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("RC5-40");
					else if (userType == 4)
						ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("RC5-56");
					else if (userType == 5)
						ret = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("RC5-128");
				}
				break;
		}
		return ret;
	}
	public static String[] getColumnNames()
	{
		String[] ret = new String[6];
		ret[0] = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Name");
		ret[1] = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Folder");
		ret[2] = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Type");
		ret[3] = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("Status");
		ret[4] = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("UserType");
		ret[5] = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("RequiredEncryption");
		return ret;
	}
    /**
    * Get the source folder, null if not enumerated yet, caller will handle the null case
    * @return source folder reference
    */
	public AdminFolder getSourceFolder()
    {
        // Without a stored folder this asks FolderManager every time and does not cache the
        // result.
        return sourceFolder != null ? sourceFolder : FolderManager.findFolder(getAppKey());
    }
	public String toString()
	{
		return displayName;
	}
}
