/*
 * Server platforms, identified by id. Ids 0 to 4 are indexes into PLATFORM_NAMES, whose resource
 * keys are replaced with localized names when the class loads. fromServer maps an OS version to an
 * id and returns the PrinterRegistry entry for it. Any other id is given the unknown name. equals
 * and hashCode use the id, while compareTo uses the localized name.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.MFServerSAL.OsVersion;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterRegistry;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

public class Platform implements DisplayItem
{
    public static final Platform UNKNOWN;

    protected HexId id;
    public HexId getId() { return id; }

    /* Platform ids; each one indexes PLATFORM_NAMES. */
    public static final int PLATFORM_UNKNOWN = 0;
    public static final int PLATFORM_TSE = 1;
    public static final int PLATFORM_W2K = 2;
    public static final int PLATFORM_WHISTLER = 3;
    public static final int PLATFORM_ARGO = 4;

    public static final String[] PLATFORM_NAMES =
    {
        "UNKNOWN_PLATFORM",
        "TSE",
        "W2K",
        "WHISTLER",
        "ARGO"
    };

    protected String name;

    /**
     * Names are localized before UNKNOWN is built, so UNKNOWN takes the localized text. The array
     * is changed in place, so callers of PLATFORM_NAMES also see localized strings.
     */
    static
    {
        for (int i = 0; i < PLATFORM_NAMES.length; ++i)
            PLATFORM_NAMES[i] = PrinterMgrPlugin.getString(PLATFORM_NAMES[i]);
        UNKNOWN = new Platform(new HexId(0L));
    }

    public static int getPlatformCount()
    {
        return PLATFORM_NAMES.length;
    }

    public static Platform fromServer(OsVersion info)
    {
        // Known server versions map to fixed platform ids.
        long id;
        switch (info.getMajorVersion())
        {
        case 4:
                id = PLATFORM_TSE;
                break;

        // For version 5, minor 0 gives W2K; any other minor version gives ARGO on 64-bit and
        // WHISTLER otherwise.
        case 5:
                if (info.getMinorVersion() == 0)
                    id = PLATFORM_W2K;
                else
                if (info.is64Bit())
                    id = PLATFORM_ARGO;
                else
                    id = PLATFORM_WHISTLER;
                break;

        default:
                // Other versions pack major into the high 32 bits and minor into the low bits. For
                // example, 6.1 gives 6 × 4294967296 + 1 = 25769803777, which the constructor names
                // as unknown.
                id = ((long)info.getMajorVersion() << 32) + info.getMinorVersion();
        }
        return (Platform)PrinterRegistry.getInstance().getPrinter(new HexId(id));
    }

    /*
     * Class idioms.
     */

    private Platform() {}

    public Platform(HexId id)
    {
        this.id = id;
        // Any id from 5 upward, including packed version ids, gets the unknown-platform name.
        if (this.id.value < getPlatformCount())
            name = PLATFORM_NAMES[(int)this.id.value];
        else
            name = PLATFORM_NAMES[PLATFORM_UNKNOWN];
    }

    public String toString()
    {
        return name;
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (id == null)
            return false;
        // Equality depends on the id only, so two objects with different names but the same id are
        // equal.
        return id.equals(((Platform)obj).id);
    }

    public int compareTo(Object other)
    {
        // Orders by localized name, not by id, so the sort order can change with the language.
        return ImaContext.getCollator().compare(name, ((Platform)other).name);
    }

    public void readFrom(ImaEvent in)
    {
        // Only the id is read; name keeps whatever it held before.
        id = new HexId(in.readInt());
    }

    public void writeTo(CommandBuffer out)
    {
    }

    /**
     * Uses the low 32 bits of the id, so platforms equal by id share a hash.
     */
    public int hashCode()
    {
        return (int)id.value;
    }

    /*
     * DisplayItem implementation
     */

    public ImageIcon getIcon() { return null; }
    public ListCellRenderer getRenderer() { return IconCellRenderer.sharedRenderer; }

    public boolean accepts(Platform platform) { return true; }
}
