/*
 * An auto-replication entry that copies one driver from one target server, with a flag for whether
 * existing drivers are overwritten. It is built either from a replication group or by readFrom,
 * which reads the ids off an event and then calls resolve to turn them into Driver and ServerItem
 * objects looked up in lists from the current Context. Until resolve finds them, driver and target
 * may be null, so accepts and toString fall back to the raw ids. equals and compareTo prefer the
 * mapping id when both entries have one.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.NamedObjectBase;
import com.pelvaro.ima.Plugins.PrinterMgr.core.TypedPrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

/**
 * Auto-replication of a driver from a target server.
 */
public class AutorepEntry implements DisplayItem
{
    private ReplicationGroup group;
    private Driver driver;
    private ServerItem target;

    public ReplicationGroup getGroup() {
        return group;
    }
    public Driver getDriver() {
        return driver;
    }
    public ServerItem getTarget() {
        return target;
    }
    public void setTarget(ServerItem target) {
        this.target = target;
    }
    public void setOverwrite(boolean ow) {
        this.overwrite = ow;
    }
    public boolean isOverwrite() {
        return overwrite;
    }

    /**
     * Driver id kept so resolve can look the driver up later, and toString can show it while the
     * driver is unresolved.
     */
    private HexId id;
    /**
     * Set only by readFrom, so entries built from a group have none and getId returns null for
     * them.
     */
    private HexId mappingId;
    private HexId targetId;
    private boolean overwrite;

    public HexId getId() { return mappingId; }

    /*
     *  Class idioms
     */

    public AutorepEntry() {};

    /**
     * The group must hold at least one printer, because its first printer is taken as the driver.
     * mappingId stays null here, so equals matches such entries by driver and target.
     */
    public AutorepEntry(ReplicationGroup group) {
        this.group = group;
        this.driver = (Driver)group.getPrinters().get(0);
        this.id = driver.getId();
        this.target = group.getServer();
        this.targetId = target.getId();
        this.overwrite = group.isOverwrite();
    }

    public void readFrom(ImaEvent in)
    {
        mappingId = in.readBoValue();
        id = in.readBoValue();
        targetId = in.readBoValue();
        // A target id of zero stands for any server: a placeholder with the localized "ANY" label
        // is made, and resolve leaves it alone because target is then no longer null.
        if (targetId.value == 0)
        {
            target =
                new ServerItem(PrinterMgrPlugin.getString("ANY"), targetId);
        }
        overwrite = in.readBoolean();

        Context ctx = Context.current();
        // The class objects are loaded on first use and cached in the static fields. The first
        // list found is used to look up the target by targetId, and the second to look up the
        // driver by id.
        resolve((NamedObjectBase)ctx.findChildOf(driverClass == null ?
                                       (driverClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList")) : driverClass),
                (TypedPrinterCache)ctx.findChildOf(portClass == null ?
                                         (portClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList")) : portClass));
    }

    /**
     * Fills in only the references that are still null and keeps any that are already set. It
     * returns true if either reference changed. For example, if driver is null and the target is
     * the ANY placeholder, only the driver is looked up.
     */
    public boolean resolve(NamedObjectBase drivers, TypedPrinterCache ports)
    {
        // Fill in the driver and target if they are not resolved yet.
        Driver oldDriver = driver;
        ServerItem oldTarget = target;
        if (driver == null)
            driver = (Driver)ports.getPrinter(id);
        if (target == null)
            target = (ServerItem)drivers.getPrinter(targetId);
        return (oldDriver != driver || oldTarget != target);
    }

    public void writeTo(CommandBuffer out) { }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof AutorepEntry))
            return false;
        AutorepEntry entry = (AutorepEntry)obj;
        // Without a mapping id on both sides, entries match by driver and target. Both must then
        // be non-null on this entry.
        if (mappingId == null || entry.mappingId == null)
            return driver.equals(entry.driver) &&
                   target.equals(entry.target);
        else
            return mappingId.equals(entry.mappingId);
    }
    public int compareTo(Object obj)
    {
        AutorepEntry entry = (AutorepEntry)obj;
        int comp = ImaContext.getCollator().compare(driver, entry.driver);

        // Ties on driver are broken by mapping id only when both entries have one; otherwise the
        // collator result stands.
        if (comp == 0 && mappingId != null && entry.mappingId != null) {
            // drivers are equal, use mapping id

            return Long.compare(mappingId.value, entry.mappingId.value);
        } else {
            return comp;
        }
    }

    public boolean accepts(Platform platform)
    {
        // If the driver hasn't been resolved yet, force rejection.
        return (driver == null) ? false : driver.getPlatform().equals(platform);
    }

    /*
     * DisplayItem methods.
     */

    public ImageIcon getIcon() { return null; }
    public ListCellRenderer getRenderer() { return IconCellRenderer.sharedRenderer; }

    public String toString()
    {
        return "Autorep of driver " + (driver == null ? id.toString() : driver.toString()) +
                " from " + (target == null ? targetId.toString() : target.toString()) +
                " with " + (overwrite ? "" : "no ") + "overwrite";
    }

    static Class driverClass;
    static Class portClass;

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError, so callers need no try block.
     */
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
