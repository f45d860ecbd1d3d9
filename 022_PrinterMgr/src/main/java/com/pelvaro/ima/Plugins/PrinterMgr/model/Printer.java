/*
 * A printer on a server, holding its name, driver, port and a processing state. readFrom loads
 * these fields and records the state as originalState. Setters mark the printer modified and set
 * the state back to pending. writeTo sends only modified printers, with the driver name in
 * internal form. equals and compareTo use server and name, and the id where both printers have
 * one.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;

import java.text.Collator;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

/**
 * Encapsulates an individual printer on a particular server.
 */
public class Printer implements DisplayItem
{
    public static final int	MAX_ATTEMPTS = 20;
    public static final int RETRY_INTERVAL = 30;

    public static final int MAX_NAME_LENGTH = 127;

    public static final int MAX_VALUE_BYTE = 255;

    /**
     * State set when the printer has been modified.
     */
    public static final int STATE_PENDING = 0;

    /**
     * State for a printer as read from the server and not modified since.
     */
    public static final int STATE_DOWNLOADED = 1;

    /**
     * State indicating the printer is being deleted.
     */
    public static final int STATE_DELETING = 2;

    /**
     * State indicating the printer has not been assigned a state.
     */
    public static final int STATE_UNSET = -1;

    /**
     * Names for the states
     */
    public static final String STATE_NAMES[] =
    {
        "PENDING",
        "DOWNLOADED",
        "DELETING"
    };

    /**
     * The standard port names.
     * The strings are resource keys, localized when the class is loaded.
     */
    public static final String PORT_NAMES[] =
    {
        "LPT1",
        "LPT2",
        "LPT3",
        "COM1",
        "COM2",
        "COM3",
        "COM4"
    };

    /**
     * The resource keys in both arrays are replaced in place with localized strings when the class
     * loads.
     */
    static
    {
        for (int i = 0; i < PORT_NAMES.length; ++i)
            PORT_NAMES[i] = PrinterMgrPlugin.getString(PORT_NAMES[i]);
        for (int i = 0; i < STATE_NAMES.length; ++i)
            STATE_NAMES[i] = PrinterMgrPlugin.getString(STATE_NAMES[i]);
    }

    /*
     * Member variables
     */

    private String server = "";
    private String name = "";
    private String driverName = "";
    private String port      = "";
    private int    state = STATE_PENDING;
    /**
     * Stays UNSET until readFrom runs, so hasChanged is true for a printer built locally.
     */
    private int    originalState = STATE_UNSET;

    private HexId id;
    private boolean	modified = false;

    /** Accessors */

    public String getName() { return server; }
    public String getPrinterName() { return name; }
    public String getPort() { return port; }
    public String getDriverName() { return driverName; }
    public int getState() { return state; }
    public int getOriginalState() { return originalState; }
    public boolean isModified() { return modified; }
    public boolean hasChanged() { return state != originalState; }

    /** Mutators */

    public void setServer(String server)
    {
        this.server = server;
        markModified();
    }

    public void setPrinterName(String printerName)
    {
        this.name = printerName;
        markModified();
    }

    public void setPort(String port)
    {
        this.port = port;
        markModified();
    }

    public void setDriverName(String driverName)
    {
        this.driverName = driverName.intern();
        markModified();
    }

    /**
     * A printer read in as DELETING goes back to DOWNLOADED; any other returns to PENDING. For
     * example, original state 2 gives 1, and original state 0 gives 0.
     */
    public void restoreState()
    {
        state = originalState == STATE_DELETING ? STATE_DOWNLOADED : STATE_PENDING;
    }

    /**
     * Changes only the state, not the modified flag, so writeTo still skips an unmodified printer
     * marked for deletion.
     */
    public void markDeleting()
    {
        state = STATE_DELETING;
    }

    /** Signal that an interesting mutation has occurred to this
     *  printer. */

    protected void markModified()
    {
        modified = true;
        state = STATE_PENDING;
    }

    /** Indicates whether there is enough information in the record to
     * constitute a valid printer */
    public boolean isComplete()
    {
        // All four strings must be non-empty; the state is not checked.
        return (!server.equals("")
                && !name.equals("")
                && !driverName.equals("")
                && !port.equals(""));
    }

    public boolean isDeleting() { return state == STATE_DELETING; }

    /** Interface methods */

    public HexId getId() { return id; }

    public Printer()
    {
    }

    public void readFrom(ImaEvent in)
    {
        id = in.readBoValue();
        server = in.readString();
        name = in.readString();
        driverName = Driver.toDisplayName(in.readString());
        port = in.readString();
        // Both fields start from the same value, so hasChanged is false right after reading.
        originalState = state = in.readInt();
    }

    public void writeTo(CommandBuffer out)
    {
        // Unmodified printers write nothing. A modified printer writes four strings and no id or
        // state.
        if (!isModified())
            return;

        out.writeString(server);
        out.writeString(name);
        out.writeString(Driver.toInternalName(driverName));
        out.writeString(port);
    }

    public boolean equals(Object obj)
    {
        // The argument must be a Printer. Without both ids, printers match on exact server and
        // name.
        Printer p = (Printer)obj;
        if (id == null || p.id == null)
            return server.equals(p.server) && name.equals(p.name);
        else
            return id.equals(p.id);
    }

    public int compareTo(Object obj)
    {
        Printer p = (Printer)obj;

        Collator coll = ImaContext.getCollator();

        int comp;

        comp = coll.compare(server, p.server);
        if (comp != 0)
            return comp;

        comp = coll.compare(name, p.name);
        if (comp != 0)
            return comp;

        // Server and name tie, so the id breaks it; without both ids they compare equal.
        if (id == null || p.id == null)
            return 0;
        return Long.compare(id.value, p.id.value);
    }

    public boolean accepts(Platform platform) { return true; }

    /*
     * DisplayItem implementation
     */

    public ImageIcon getIcon() { return null; }
    public ListCellRenderer getRenderer() { return IconCellRenderer.sharedRenderer; }

    public String toString()
    {
        // STATE_NAMES covers states 0 to 2, so the state must be in that range when this is
        // called.
        return "Printer " + '"' + name + '"' +
                " on " + '"' + server + '"' + " port " + '"' + port + '"' +
                " using " + '"' + driverName + '"' + " is " + STATE_NAMES[state];
    }
}
