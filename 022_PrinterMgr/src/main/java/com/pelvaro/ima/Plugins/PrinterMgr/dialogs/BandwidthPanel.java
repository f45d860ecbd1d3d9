/*
 * Shows server bandwidth limits in a single-selection table and offers edit and copy actions on
 * the selected row. The two actions are static ListenerStackActions shared by every instance. Each
 * constructor pushes listeners for its own panel and leaves the actions disabled until
 * updateButtonStates finds exactly one selected row. When an admin object is given, the panel
 * shows only items matching that object's children, subscribes to admin changes and reloads its
 * data on each change; commit drops the subscription before the parent commit. copyBandwidth
 * copies the selected item's kbps to each printer picked in a PrinterSelectPanel.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.PrinterMgr.ListenerStackAction;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.NamedObjectBase;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ConnectionItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.ConfiguredJListModel;
import com.pelvaro.ima.Plugins.PrinterMgr.clientedit.PrinterSelectPanel;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * Shows the bandwidth limits and lets them be edited and copied.
 */

public class BandwidthPanel extends PrinterListPanel implements AdminObjectListener
{
    /**
     * Static, so every panel shares this action; the constructor pushes a listener for its own
     * instance onto it.
     */
    protected static final ListenerStackAction editBandwidthAction
        = new ListenerStackAction("edit_bandwidth", "EDIT");

    protected static final ListenerStackAction copyBandwidthAction
        = new ListenerStackAction("copy_bandwidth", "COPY");

    /**
     * Stays null when no admin object is given, and accepts then lets every item through.
     */
    protected ResourceTreeNode adminObject;
    /**
     * Created only together with adminObject, which is why commit checks it for null.
     */
    protected AdminSubscriber adminListener;

    private SortableTable table5;

    static Class rowClass;
    public BandwidthPanel(BandwidthList list)
    {
        this(list, null);
    }

    /**
     * Call with null if there's no admin object to watch.
     */
    public BandwidthPanel(BandwidthList list, ResourceTreeNode adminObject)
    {
        super((rowClass != null ? rowClass : (rowClass = forName("com.pelvaro.ima.Plugins.PrinterMgr.table.ServerRowModel"))));
        init(list);
        if (adminObject != null)
        {
            this.adminObject = adminObject;
            adminListener = new AdminSubscriber(this);
            // Limits notifications to objects of the admin object's type.
            adminListener.setObjectFilter(adminObject.getTypeValue());
            AdminMgr.addSubscriber(adminListener);
            // Asks for the object's current state; updates then arrive through
            // OnAdminObjectChange.
            AdminMgr.refreshObject(adminObject);
        }

        // A current object of type 44 gets the short title, and any other type gets the full one.
        if (ImaContext.getService().getCurrentObject().getType() == 44)
        {
            title = PrinterMgrPlugin.getString("BANDWIDTH_SHORT");
        }
        else
        {
            title = PrinterMgrPlugin.getString("BANDWIDTH");
        }
        setJatId("jatBandwidth");
        editBandwidthAction.pushListener(new EditBandwidthListener(this));
        // Both actions start disabled until a selection enables them through updateButtonStates.
        editBandwidthAction.setEnabled(false);
        copyBandwidthAction.pushListener(new RemoveBandwidthListener(this));
        copyBandwidthAction.setEnabled(false);
    }

    protected SortableTable createTable()
    {
        // Each instance keeps its own table. buildPanel uses table5 directly, so it must
        // run after this.
        return (table5 != null ? table5 : (table5 = createDefaultTable()));
    }

    /**
     * Every change, whatever nType is, reloads the whole list.
     */
    public void OnAdminObjectChange(ResourceTreeNode pAdminObject, int nType)
    {
        DataUpdated();
    }

    protected int getFieldWidth()
    {
        return 35;
    }

    /**
     * Accepts every item without an admin object, otherwise only
     * items matching one of its children.
     */
    protected boolean accepts(DisplayItem item)
    {
        if (adminObject == null)
        {
            return true;
        }

        // Compares each child's value under key 12 with the item's id; children without that value
        // are skipped. An admin object with no children therefore accepts nothing.
        for (int i = 0; i < adminObject.getChildCount(); i++)
        {
            HexId kiloString = ((ResourceTreeNode) adminObject.getChildAt(i)).findValue((short) 12);
            if (kiloString != null && kiloString.equals(item.getId()))
            {
                return true;
            }
        }
        return false;
    }

    protected JPanel buildPanel()
    {
        super.buildPanel();
        // Single selection keeps getSelectedObject unambiguous for edit and copy.
        table5.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addTextBlock(PrinterMgrPlugin.getString("BANDWIDTH_DESC"), false);
        return this;
    }

    protected void editBandwidth()
    {
        // The single selected row must hold a ConnectionItem, or the cast fails.
        ConnectionItem item = (ConnectionItem) getSelectedObject();
        ContextFactory.createEditBandwidth(item);
        BandwidthLimitPanel panel = new BandwidthLimitPanel(item);
        PrinterDialogPanel.printerMgr.getCurrentTask().openTab(panel);
        // The list and button states are refreshed once the edit tab has been opened.
        DataUpdated();
        updateButtonStates();
    }

    protected void copyBandwidth()
    {
        ConnectionItem item = (ConnectionItem) getSelectedObject();
        // The selection model is built from this panel's data cache together with the item being
        // copied.
        ConfiguredJListModel model = new ConfiguredJListModel((NamedObjectBase) getDataCache(), item);
        PrinterSelectPanel panel = new PrinterSelectPanel(PrinterMgrPlugin.getFormatted("COPY_BANDWIDTH", item), "jatCopyBandwidth", model);
        panel.addItem(PrinterMgrPlugin.getLocalized("COPY_BANDWIDTH_DESC"));
        Vector printers = panel.getSelectedItems();
        // With no printers picked, the method returns without changing anything or reloading.
        if (printers.size() == 0)
        {
            return;
        }

        Enumeration iter = printers.elements();
        while (iter.hasMoreElements())
        {
            ConnectionItem server = (ConnectionItem) iter.nextElement();
            // Each picked printer receives the same kbps value as the source item.
            server.setKbps(item.getKbps());
        }
        DataUpdated();
    }

    public static Vector getBandwidthActions()
    {
        Vector actions = new Vector(2);
        // Without capability 35 the result is an empty vector and neither action is offered.
        if ( ! PrinterMgrPlugin.isCapable(35))
        {
            return actions;
        }
        actions.add(editBandwidthAction);
        actions.add(copyBandwidthAction);
        return actions;
    }

    protected Vector getContextItems()
    {
        Vector list = new Vector(2);
        // Unlike getBandwidthActions, this list is returned without a capability check.
        list.add(editBandwidthAction);
        list.add(copyBandwidthAction);
        return list;
    }

    public void actionPerformed(ActionEvent ev)
    {
        if (ev.getActionCommand().equals("edit"))
        {
            editBandwidth();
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
        // Both actions need permission, a non-empty table, exactly one selected row and an active
        // panel. With two rows selected, for example, both stay disabled.
        boolean hasSingle = isAllowed() && table5.getRowCount() > 0
                                       && table5.getSelectedRowCount() == 1 && active;
        editBandwidthAction.setEnabled(hasSingle);
        copyBandwidthAction.setEnabled(hasSingle);
    }

    public void commit()
    {
        // Null when the panel was built without an admin object, so there is nothing to
        // unsubscribe.
        if (adminListener != null)
        {
            AdminMgr.removeSubscriber(adminListener);
        }
        super.commit();
    }

    /**
     * Wraps ClassNotFoundException as NoClassDefFoundError, so class lookups work inside the super
     * call.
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
