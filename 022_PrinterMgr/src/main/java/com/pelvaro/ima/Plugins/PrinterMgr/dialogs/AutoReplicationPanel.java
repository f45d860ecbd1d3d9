/*
 * Builds a list panel of drivers chosen for auto-replication, backed by an
 * AutoReplicatePrinterCache whose rows use the driver row model class. buildPanel lays out the
 * inherited list, then a platform selector, the add and delete button column, and a description
 * block. Pressing add creates an add-auto-replication context, reads the chosen platform and the
 * farm driver list of the current context, and opens a SelectDriversPanel tab for them. The edit
 * command does nothing here, and every other command goes to the parent's actionPerformed.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.AutoReplicatePrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.TypedPrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.BooleanCellRenderer;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Presents a list of drivers to add for auto-replication,
 * and the ability to choose by-platform.
 */

public class AutoReplicationPanel extends PrinterListPanel
{
    /**
     * Owned by this instance. The Boolean renderer is installed when the table is first
     * created.
     */
    private SortableTable table4;

    /**
     * Row model class handed to the superclass constructor, resolved on first use and cached in a
     * static so later instances skip the reflective lookup.
     */
    static Class tableClass2;
    /**
     * Boolean class for the renderer lookup, resolved the first time any instance creates its
     * table.
     */
    static Class booleanClass;
    public AutoReplicationPanel(AutoReplicatePrinterCache list)
    {
        // The class has to be resolved inline, because no statement may run before the super call.
        super((tableClass2 != null ? tableClass2 : (tableClass2 = forName("com.pelvaro.ima.Plugins.PrinterMgr.table.DriverListRowModel"))));
        init(list);
        
        title = PrinterMgrPlugin.getString("AUTOREPLICATION");
        setJatId("jatAutoReplication");
    }

	protected SortableTable createTable()
	{
		// The null check installs the renderer only once, and every later call returns the same
		// table.
		if (this.table4 == null)
		{
			this.table4 = createDefaultTable();
            // Cells of Boolean-typed columns are drawn by BooleanCellRenderer instead of the
            // default renderer.
            this.table4.setDefaultRenderer((booleanClass != null ? booleanClass : (booleanClass = forName("java.lang.Boolean"))), new BooleanCellRenderer());
		}
		return this.table4;
	}

    protected JPanel buildPanel()
    {
        super.buildPanel();
        addPlatformSelector();
        addButtons();
        addTextBlock(PrinterMgrPlugin.getString("AUTOREP_DESC"), false);
        return this;
    }

    protected void addButtons()
    {
        JPanel buttonPanel = new JPanel();
        // 3 rows, 1 column, 0 hgap, 20 vgap.
        buttonPanel.setLayout(new GridLayout(3, 1, 0, 20));

        String addStr = PrinterMgrPlugin.getLocalized("ADD");
        addButton = new JButton(MnemonicUtil.stripMnemonics(addStr));
        MnemonicUtil.setHotKey(addButton, addStr);
        buttonPanel.add(addButton);
        addButton.addActionListener(this);
        addButton.addKeyListener(new AddOnEnterListener(this));
        addButton.setActionCommand("add");

        // editButton gets a bare button that is never added to the panel; the middle of the three
        // grid rows holds an empty label, which spaces add and delete apart.
        editButton = new JButton();
        buttonPanel.add(new JLabel());

        String deleteStr = PrinterMgrPlugin.getLocalized("DELETE");
        deleteButton = new JButton(MnemonicUtil.stripMnemonics(deleteStr));
        MnemonicUtil.setHotKey(deleteButton, deleteStr);
        buttonPanel.add(deleteButton);
        deleteButton.addActionListener(this);
        deleteButton.addKeyListener(new DeleteOnEnterListener(this));
        deleteButton.setActionCommand("delete");

        // Runs only after both visible buttons exist, so the state refresh applies to the new add
        // and delete buttons.
        updateButtonStates();

        // The column sits at grid cell (6, 10), spans 3 rows and keeps a 5-pixel margin on every
        // side.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 6;
        c.gridy = 10;
        c.gridheight = 3;
        c.insets = new Insets(5, 5, 5, 5);
        // Without permission the buttons are still built and wired but never shown.
        if (isAllowed())
        {
            add(buttonPanel, c);
        }
    }

    protected Vector getContextItems()
    {
        Vector list = new Vector(2);
        list.add(new AddListAction(this, PrinterMgrPlugin.getString("ADD")));
        BaseAction deleteAction = new DeleteListAction(this, PrinterMgrPlugin.getString("DELETE"));
        // The delete menu entry copies deleteButton's enabled state, so addButtons must have run
        // before this, or deleteButton is null.
        deleteAction.setEnabled(deleteButton.isEnabled());
        list.add(deleteAction);
        return list;
    }

    protected int getFieldWidth()
    {
        return 32;
    }

    public void actionPerformed(ActionEvent ev)
    {
        if (ev.getActionCommand().equals("add"))
        {
			// A new context is opened first, and the farm driver list is then looked up through
			// Context.current().
			ContextFactory.createAddAutoreplications();
            Platform platform = (Platform) platformCombo.getSelectedItem();
            TypedPrinterCache list = (TypedPrinterCache) Context.current().findChildOf((handlerClass != null ? handlerClass : (handlerClass = forName("com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList"))));

            SelectDriversPanel panel = new SelectDriversPanel(platform, list);
            PrinterDialogPanel.printerMgr.getCurrentTask().openTab(panel);
        }
        else if (ev.getActionCommand().equals("edit"))
        {
            // Editing is not offered on this panel.
        }
        else
        {
            super.actionPerformed(ev);
        }
    }

    static Class handlerClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lookup can sit
     * inside super calls and conditional expressions without a try block.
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
