package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.PrinterMgr.ListenerStackAction;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterListBase;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ReplicatePrintersNode;

import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The same as ServerPrintersReplicatePanel, except that it listens
 * to property changes of the replicate and edit actions and shows
 * a dynamic label.
 */

public class SharedPrintersReplicatePanel extends ServerPrintersReplicatePanel
{
    protected PropertyChangeListener propertyListener;
    protected ListenerStackAction editAction;

    static Class panelClass;
    public SharedPrintersReplicatePanel(PrinterListBase list, ListenerStackAction editAction)
    {
        // Passes its own row class, so the inherited constructor does not use the parent's
        // default.
        super(list, (panelClass != null ? panelClass : (panelClass = forName2("com.pelvaro.ima.Plugins.PrinterMgr.table.SharedDriverRowModel"))));

        this.title = PrinterMgrPlugin.getString("PRINTERS");
        setJatId("jatSPrinters");
        this.editAction = editAction;
        propertyListener = new NodeButtonListener(this, replicateAction, editAction);
        // Both actions outlive this panel, and replicateAction is static, so commit must remove
        // this listener again.
        replicateAction.addPropertyChangeListener(propertyListener);
        editAction.addPropertyChangeListener(propertyListener);
    }

    public void commit()
    {
        super.commit();
        editAction.removePropertyChangeListener(propertyListener);
        replicateAction.removePropertyChangeListener(propertyListener);
    }

	/**
	 * Kept separate from the parent's table, so the two panels never show the same table.
	 */
	private SortableTable table3;

	protected SortableTable createTable()
	{
		return (table3) != null ? table3 :
															 (table3 = createDefaultTable());
	}

    protected JPanel buildPanel()
    {
        super.buildPanel();
        // Needs to have a dynamic label...
        ReplicatePrintersNode replicatePrinters = (ReplicatePrintersNode) PrinterDialogPanel.printerMgr.getCurrentTask();
        LabelTextArea label = addTextBlock(replicatePrinters.getDescription(), false);

        // Now set the text ...
        label.setText(replicatePrinters.getTitle());
        // And connect to the action...
        replicatePrinters.getAction().addPropertyChangeListener(new ButtonTextUpdater(this, label, replicatePrinters));

        return this;
    }

    /**
     * Same as getDefaultContextItems() except that it doesn't include
     * replication.
     */
    public static Vector getUnreplicatedActions()
    {
        // getDefaultContextItems builds a new Vector on each call, so this removal does not change
        // other callers' lists. The result may be empty.
        Vector list = getDefaultContextItems();
        list.remove(replicateAction);
        return list;
    }

    static Class forName2(String name)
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
