/*
 * Lists shared printers from a PrinterListBase and replicates their drivers to other servers
 * through a ReplicateDialog. The constructor registers the panel as a data listener on the current
 * context's farm driver list, which commit removes, and stores the table from createTable so
 * selection checks can read rows. The static replicate action is enabled only while the panel is
 * allowed and active and the selection holds at least one printer that is not printer-side.
 * replicateSelected groups the selected drivers by server, asks at most once each to confirm
 * printer-side and duplicate entries, and stops if the drivers span platforms.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;
import com.pelvaro.ima.Plugins.PrinterMgr.ListenerStackAction;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterListBase;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Driver;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem2;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ReplicationGroup;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ServerItem;
import com.pelvaro.ima.Plugins.PrinterMgr.clientedit.ReplicateDialog;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

/**
 * Lists printers whose drivers can be replicated to other servers.
 */

public class ServerPrintersReplicatePanel extends PrinterListPanel
{
    /**
     * Static and shared by all instances; each constructor pushes its own SettingsActionListener
     * onto it.
     */
    protected static final ListenerStackAction replicateAction 
        = new ListenerStackAction("replicate", "REPLICATES_BUTTON");

    /**
     * Null until the constructor stores the result of createTable, which hasSelectedUnreplicated
     * guards against.
     */
    private SortableTable table2;

	/**
	 * Built on this instance's first createTable call and returned by every later one.
	 */
	private SortableTable sharedTable;

    static Class itemClass;
    public ServerPrintersReplicatePanel(PrinterListBase list)
    {
        // The public constructor uses the shared-printer row model; subclasses pass their own
        // through the protected constructor.
        this(list, (itemClass != null ? itemClass : (itemClass = forName("com.pelvaro.ima.Plugins.PrinterMgr.table.SharedPrinterRowModel"))));
    }

    /**
     * Resolves the farm driver list class, which is used both to register the panel and, in
     * commit, to unregister it.
     */
    static Class eventClass;
    protected ServerPrintersReplicatePanel(PrinterListBase list, final Class itemType)
    {
        super(itemType);
        init(list);
        // Registers this panel for data changes; commit removes the same listener.
        Context.current().findChildOf((eventClass != null ? eventClass : (eventClass = forName("com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList")))).addDataListener(this);

        title = PrinterMgrPlugin.getString("PRINTERS");
        setJatId("jatServersPrinters");
        // createTable is overridable, so a subclass can supply its own table here.
        table2 = createTable();

        replicateAction.pushListener(new SettingsActionListener(this));
        replicateAction.setEnabled(false);
    }

    protected SortableTable createTable()
    {
    	// Caches the table on the first call, so the constructor and later callers all get one
    	// instance.
    	return (sharedTable) != null ? sharedTable :
    													  (sharedTable = createDefaultTable());
    }

    protected JPanel buildPanel()
    {
        super.buildPanel();
        // The status bar is added after the parent's layout.
        addStatusBar();
        return this;
    }

    protected Vector getContextItems()
    {
        Vector list = new Vector(1);
        // The replicate action is offered only with capability 32, the same check
        // getDefaultContextItems makes.
        if (PrinterMgrPlugin.isCapable(32))
        {
            list.add(replicateAction);
        }
        return list;
    }

	/**
	 * Tells whether the selected items include any that are not printer-side.
	 */
	protected boolean hasSelectedUnreplicated()
	{
		// init fills the table (and asks for the button states) before the constructor keeps it
		if (table2 == null)
			return false;
		// Returns true at the first selected row that is not printer-side. For example, a
		// printer-side row and a server row selected together give true, and an empty selection
		// gives false.
		int[] indexes = table2.getSelectedRows();
        for (int i = 0; i < indexes.length; i++)
        {
            if ( ! ((PrinterItem2) ((com.pelvaro.ima.Plugins.PrinterMgr.table.SharedPrinterRowModel) table2.getRow(indexes[i])).getSource()).isPrinterSide())
			{
				return true;
			}
        }
		return false;
	}

    protected int getFieldWidth()
    {
        return 31;
    }

    /**
     * Static counterpart of getContextItems for callers that have no panel instance.
     */
    public static Vector getDefaultContextItems()
    {
        Vector list = new Vector(1);
        if (PrinterMgrPlugin.isCapable(32))
        {
            list.add(replicateAction);
        }
        return list;
    }

    /**
     * Replicates the drivers of the selected printers.
     */
    public void replicateSelected()
    {
        // Returns early when nothing is selected or every selected printer is printer-side.
        if ( ! hasSelectedUnreplicated())
        {
            return;
        }

        // Maps each ServerItem to its ReplicationGroup, sized by the selection count with a load
        // factor of 1.
        Hashtable groups = new Hashtable(table2.getSelectedRowCount(), 1);

        int[] indexes = table2.getSelectedRows();
        // Taken from the first driver checked; every later driver must have an equal platform.
        Platform platform = null;
		// These flags make each confirmation appear at most once per call, and the decision then
		// covers all later rows.
		boolean confirmedDupDriver = false;
        boolean confirmedPrinterSide = false;
		// For a single item selection.
		int selectCount = 0;
		PrinterItem2 selectItem = null;
        for (int i = 0; i < indexes.length; i++)
        {
            PrinterItem2 printer = (PrinterItem2) ((com.pelvaro.ima.Plugins.PrinterMgr.table.SharedPrinterRowModel) table2.getRow(indexes[i])).getSource();
            // Printer-side entries are never grouped. The first one shows a confirmation, and any
            // answer other than 0 cancels the whole replication.
            if (printer.isPrinterSide())
            {
                if ( ! confirmedPrinterSide)
                {
                    if (ImaContext.getService().showConfirm(PrinterMgrPlugin.getString("NETWORK_PRINTER_REPLICATE"),
                                                            PrinterMgrPlugin.getString("REPLICATE_GENERIC"), 
                                                            0) != 0)
                    {
                        return;
                    }
                    confirmedPrinterSide = true;
                }
                continue;
            }

            ServerItem server = printer.getServer();
            Driver driver = printer.getPrinter();
            // If it's already in one of the groups, ask before going on.
            ReplicationGroup group = null;
            // Searches the existing groups for this driver, and the outer loop stops as soon as a
            // group matches.
            for (Enumeration containedGroups = groups.elements(); containedGroups.hasMoreElements() && group == null; )
            {
                ReplicationGroup candidate = (ReplicationGroup) containedGroups.nextElement();
                for (Enumeration drivers = candidate.getPrinters().elements(); drivers.hasMoreElements(); )
                {
                    if (driver.equals((Driver) drivers.nextElement()))
                    {
						if ( ! confirmedDupDriver)
						{
                            if (ImaContext.getService().showConfirm(PrinterMgrPlugin.getString("DUPLICATE_DRIVER_REPLICATE"),
                                                                    PrinterMgrPlugin.getString("REPLICATE_GENERIC"), 
                                                                    0) != 0)
                            {
                                return;
                            }
						    confirmedDupDriver = true;
						}

                        // A duplicate driver joins the group that already holds it and takes that
                        // group's server, so the driver is not added twice.
                        group = candidate;
                        server = group.getServer();
                        break;
                    }
                }
            }

			// Only a driver that is new to every group is counted and remembered for the dialog
			// title, and it goes into its server's group, which is created on first use.
			if (group == null)
			{
				selectCount++;
				selectItem = printer;
				group = (ReplicationGroup) groups.get(server);
				if (group == null)
				{
					group = new ReplicationGroup(server);
					groups.put(server, group);
				}
				group.addPrinter(driver);
			}

			// Now test platform semantics.  If they
			// aren't the same, report an error and stop.
			if (platform == null)
			{
				platform = driver.getPlatform();
			}
			else
			{
				if ( ! platform.equals(driver.getPlatform()))
				{
					// The error is shown and the method returns, so nothing is replicated and no
					// context has been opened yet.
					ErrorCollector popup = new ErrorCollector(null);
					popup.addMessage(PrinterMgrPlugin.getString(ErrorCollector.formatCode(ErrorCollector.REPLICATE_MIXED_PLATFORMS)));
					popup.show();
					return;
				}
			}
        }

		// The context is created only after every check has passed, and it is closed once
		// dialog.show returns.
		Context context = ContextFactory.createReplication();

        // Holds one group per distinct server, each with its drivers.
        Collection replications = groups.values();
		String displayName;
		// hasSelectedUnreplicated ensures at least one driver is counted. For example, printer A
		// on S1 and printer B on S2 sharing a driver give a count of 1, so the title is A's name.
		if (selectCount == 1)
		{
			displayName = selectItem.toString();
		}
		else
		{
			displayName = PrinterMgrPlugin.getString("MULTIPLE_PRINTERS");
		}
        ReplicateDialog dialog = new ReplicateDialog(replications, PrinterMgrPlugin.getString("PRINTER_COLON"), displayName);
        dialog.show();

		context.close();
	}

    protected boolean canEdit()
    {
        // Edit is always reported as available; actionPerformed treats the edit command as
        // replication.
        return true;
    }
    
    public void actionPerformed(ActionEvent ev)
    {
        if (ev.getActionCommand().equals("edit"))
        {
            replicateSelected();
        }
        else
        {
            super.actionPerformed(ev);
        }
    }

    public void valueChanged(ListSelectionEvent ev)
    {
        updateButtonStates();
    }

    protected void updateButtonStates()
    {
        // Unlike the bandwidth actions, this allows a selection of any size, as long as one entry
        // is not printer-side.
        replicateAction.setEnabled(isAllowed() && hasSelectedUnreplicated() && active);
    }

    public void commit()
    {
        // Looks up the farm driver list again through the context that is current at commit time
        // and removes the panel's listener from it.
        Context.current().findChildOf((eventClass != null ? eventClass : (eventClass = forName("com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList")))).removeDataListener(this);
        super.commit();
    }

    /**
     * Wraps ClassNotFoundException as NoClassDefFoundError, so class lookups can sit inside
     * constructor calls.
     */
    static Class forName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
