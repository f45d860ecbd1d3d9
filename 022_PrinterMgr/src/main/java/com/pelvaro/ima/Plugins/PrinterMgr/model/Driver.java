/*
 * A printer driver, identified by name, platform and an optional id, and read from an event
 * stream. Two static maps translate the internal names of three universal drivers to display names
 * and back. readFrom here, and in PortMapping and Printer, converts incoming names with
 * toDisplayName; their writeTo methods convert back with toInternalName. equals and compareTo use
 * the id when both drivers have one, and otherwise name and platform. getServers finds the
 * DriverServerList in the current Context whose driver equals this one.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterRegistry;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;

import java.text.Collator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

public class Driver implements DisplayItem
{
    private String name = "";
    private Platform platform;
    private HexId id;

    public String getName()
    {
        return name;
    }
    public Platform getPlatform()
    {
        return platform;
    }

    public HexId getId() { return id; }

    /*
     * Class idioms
     */

    public Driver() {}

    public Driver(HexId id)
    {
        this.id = id;
    }

    public Driver(String name)
    {
        // Names are interned in every constructor and in readFrom, so equals can compare names by
        // reference.
        this.name = name.intern();
    }

    public Driver(String driverName, Platform platform)
    {
        this.name = driverName.intern();
        this.platform = platform;
    }

    public Driver(HexId id, String driverName, Platform platform)
    {
        this.id = id;
        this.name = driverName.intern();
        this.platform = platform;
    }

    /**
     * The mapping's source name becomes the driver name on the mapping's platform.
     */
    public Driver(PortMapping mapping)
    {
        this(mapping.getFrom(), mapping.getPlatform());
    }

    private static ImageIcon defaultIcon;
    private static ImageIcon universalIcon = PrinterMgrPlugin.getInstance().getImage("Resources/universaldriver.gif", "UPD");
    // Map from internal driver name to display name.
	private static Map displayNames = new HashMap(3);
	static
	{
		displayNames.put("HP LaserJet Series II",    "HP LaserJet Series II  (MetaFrame PCL4 Universal Driver)");
		displayNames.put("HP Color LaserJet 4500",   "HP Color LaserJet 4500  (MetaFrame PCL5c Universal Driver)");
		displayNames.put("HP Color LaserJet PS",     "HP Color LaserJet PS  (MetaFrame PS Universal Driver)");
	}
	// Map from display name back to internal driver name.
	private static Map internalNames = new HashMap(3);
	/**
	 * The exact inverse of displayNames, used when names are written back out.
	 */
	static
	{
		internalNames.put("HP LaserJet Series II  (MetaFrame PCL4 Universal Driver)",   "HP LaserJet Series II");
		internalNames.put("HP Color LaserJet 4500  (MetaFrame PCL5c Universal Driver)", "HP Color LaserJet 4500");
		internalNames.put("HP Color LaserJet PS  (MetaFrame PS Universal Driver)",      "HP Color LaserJet PS");
	}

	/**
	 * For example, "HP Color LaserJet PS" becomes its " (MetaFrame PS Universal Driver)" form.
	 * Unmapped names are interned, so the result can always be compared by reference.
	 */
	public static String toDisplayName(String internalName)
	{
		if (displayNames.containsKey(internalName))
			return (String)displayNames.get(internalName);
		else
			return internalName.intern();
	}

	/**
	 * Unmapped names come back unchanged and are not interned.
	 */
	public static String toInternalName(String displayName)
	{
		if (internalNames.containsKey(displayName))
			return (String)internalNames.get(displayName);
		else
			return displayName;
	}

    public void readFrom(ImaEvent in)
    {
        id = in.readBoValue();
        name = toDisplayName(in.readString());

        PrinterRegistry reg = PrinterRegistry.getInstance();
        // The platform is the registry object for the int id that follows the name.
        platform = (Platform)reg.getPrinter(new HexId(in.readInt()));
    }

    public void writeTo(CommandBuffer out)
    {
    }

    public String toString()
    {
        return name;
    }

    /**
     * Returns the first list in the current Context whose driver equals this one, so the
     * comparison follows the rules of equals. If none matches, it returns a new list for this
     * driver.
     */
    public com.pelvaro.ima.Plugins.PrinterMgr.core.DriverServerList getServers()
    {
        Enumeration e = Context.current().collectChildrenOf(driverClass == null ?
                                             (driverClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.DriverServerList")) :
                                             driverClass).elements();
        while (e.hasMoreElements())
        {
            com.pelvaro.ima.Plugins.PrinterMgr.core.DriverServerList dsl = (com.pelvaro.ima.Plugins.PrinterMgr.core.DriverServerList)e.nextElement();
            if (equals(dsl.getDriver()))
                return dsl;
        }
        return new com.pelvaro.ima.Plugins.PrinterMgr.core.DriverServerList(this);
    }

    /**
     * A NamedPrinter matches on a case-insensitive name, provided that printer accepts this
     * driver's platform.
     */
    public boolean equals(Object obj)
    {
        // A driver entry matches by name and platform.
        if (obj instanceof NamedPrinter)
        {
            NamedPrinter entry = (NamedPrinter)obj;
            return name.equalsIgnoreCase(entry.getName()) && (entry.accepts(platform));
        }

        if (!(obj instanceof Driver))
                return false;
        Driver obj2 = (Driver)obj;
        if (id == null || obj2.id == null)
        {
            // Platforms only rule out a match when both are set; a missing platform on either side
            // leaves the decision to the name.
            if (platform != null && obj2.platform != null
                && !platform.equals(obj2.platform))
                return false;
            // This works because names are always interned, as shown in the constructors and
            // readFrom.
            return (name == obj2.name);
        }
        else
            return id.equals(obj2.id);
    }

    /**
     * Orders by collated name, then by platform name, then by id when both ids exist. Comparing
     * two Drivers needs this driver's platform to be non-null.
     */
    public int compareTo(Object obj)
    {
        Collator coll = ImaContext.getCollator();

        if (obj instanceof Driver)
        {
            Driver d = (Driver)obj;
            int r = coll.compare(name, d.getName());
            if (r != 0)
                return r;
            r = platform.compareTo(d.platform);
            return (r == 0 && id != null && d.id != null) ?
                   Long.compare(id.value, d.id.value) :
                   r;
        }
        else if (obj instanceof NamedPrinter)
            return coll.compare(name, ((NamedPrinter)obj).getName());
        else
            return coll.compare(name, "");
    }

    private boolean isUniversal()
    {
        return displayNames.containsValue(name);
    }

    public static ImageIcon getDefaultIcon()
    {
        return defaultIcon;
    }

    public static void setDefaultIcon(ImageIcon icon)
    {
        defaultIcon = icon;
    }

    public ImageIcon getIcon()
    {
        return (isUniversal()) ? universalIcon : getDefaultIcon();
    }

    public ListCellRenderer getRenderer()
    {
        return IconCellRenderer.sharedRenderer;
    }

    /**
     * The platform must be non-null.
     */
    public boolean accepts(Platform other)
    {
        return platform.equals(other);
    }

    static Class driverClass;

    static Class loadClass(String string)
    {
        try
        {
            return Class.forName(string);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
