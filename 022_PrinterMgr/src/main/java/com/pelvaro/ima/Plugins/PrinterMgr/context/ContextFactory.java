/*
 * Each factory method pushes a new named Context, which becomes current, and many then construct
 * the caches they need while that context is current. createToplevel first builds a RootContext,
 * which replaces whatever stack existed, so the contexts pushed by the other methods end at that
 * root. Where a printer list is attached, it is bound to the context before markDirty is called.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.context;

import com.pelvaro.ima.Plugins.PrinterMgr.core.AutoReplicatePrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.ClientPrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.FarmPrinterList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.MappingList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.NetworkPrinterList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.NetworkServerList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterListBase;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterListPanel;
import com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.ServerDriverList;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ServerItem;

public abstract class ContextFactory
{
    public ContextFactory()
    {
    }

    /**
     * The three standalone lists are marked dirty without being bound; only the FarmPrinterList is
     * bound to the toplevel context before markDirty.
     */
    public static Context createToplevel()
    {
        new RootContext();
        Context toplevel = new Context("Toplevel");
        new BandwidthList().markDirty();
        new NetworkServerList().markDirty();
        new FarmDriverList().markDirty();

        PrinterListBase list = new FarmPrinterList();
        list.bind(toplevel);
        list.markDirty();

        return toplevel;

    }

    public static Context createPrinterFolder()
    {
        return new Context("PrinterFolder");
    }

    public static Context createPrinters()
    {
        return new Context("Printers");
    }

    public static Context createDrivers()
    {
        Context context = new Context("Drivers");
        new PrinterListPanel();
        return context;
    }

    /**
     * The printer list gets only the server's name while the driver list receives the whole
     * ServerItem; both are built after the Server context is current.
     */
    public static Context createServer(ServerItem serverItem)
    {
        Context context = new Context("Server");
        new ServerDriverList(serverItem).markDirty();
        PrinterListBase list = new NetworkPrinterList(serverItem.getName());
        list.bind(context);
        list.markDirty();
        return context;
    }

    public static Context createServerGroup()
    {
        return new Context("ServerGroup");
    }

    public static Context createServerConfigure(ServerItem serverItem)
    {
        return new Context("ServerConfigure");
    }

    public static Context createClient()
    {
        Context context = new Context("Client");
        new ClientPrinterCache();
        return context;
    }

    public static Context createAddClient()
    {
        Context context = new Context("AddClient");
        new SecurityList();
        new MappingList();
        return context;
    }

    public static Context createReplication()
    {
        Context context = new Context("Replication");
        new AutoReplicatePrinterCache();
        return context;
    }

    public static Context createAutorep()
    {
        Context context = new Context("Autorep");
        new AutoReplicatePrinterCache();
        return context;
    }

    /**
     * Security and Mappings build the same three caches; AddClient builds the first two of them.
     */
    public static Context createSecurity()
    {
        Context context = new Context("Security");
        new SecurityList();
        new MappingList();
        new ClientPrinterCache();
        return context;
    }

    public static Context createMappings()
    {
        Context context = new Context("Mappings");
        new SecurityList();
        new MappingList();
        new ClientPrinterCache();
        return context;
    }

    public static Context createAddMapping()
    {
        return new Context("AddMapping");
    }

    public static Context createEditBandwidth(ServerItem serverItem)
    {
        return new Context("EditBandwidth");
    }

    /**
     * Context.current() is already the AddAutoreplications context, so findChildOf searches its
     * children and then every enclosing context; a PrinterListPanel is built only when none of
     * them holds one.
     */
    public static Context createAddAutoreplications()
    {
        Context context = new Context("AddAutoreplications");
        Context parent = Context.current();
        PrinterDataCache child = parent.findChildOf(PrinterListPanel.class);

        if (child == null)
        {
            new PrinterListPanel();
        }
        return context;
    }
}
