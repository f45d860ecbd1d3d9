/*
 * Shows, for the license group that owns this tab, a sortable table of per-server usage rows with
 * figures for licenses in use and available for assignment, plus a popup menu, hotkeys and an
 * optional button column. All of these drive shared action objects. The static initialize must run
 * before any instance is built, because the constructor reads the plugin and its action factory
 * from static fields. setActive2 refills the table from the owning GroupDoc and updates the
 * figures; selection changes and setBusy both lead into updateButtonStates, which enables edit and
 * delete on both action arrays. refresh2 opens the change-assignment dialog for the selected
 * server, and clear releases assignments by submitting zero counts.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseAssignment;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseInfo;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseMenuBuilder;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseViewListener;
import com.pelvaro.ima.Plugins.LicenseMgr.Refreshable;
import com.pelvaro.ima.Plugins.LicenseMgr.dialogs.ChangeAssignmentDialog;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.GroupDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.LicenseBaseDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.model.ServerUseRow;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Serves as a tabbed view, as a source of license info through getCount, getExpiry and getType, as
 * a refreshable view and as the table's own selection listener.
 */
public final class ServersPrivTab
extends BaseTabbedView
        implements LicenseInfo, LicenseViewListener, Refreshable, ListSelectionListener
{
    
    /**
     * Each component gets its own constraints object; the constructor fills them and then hands
     * each one to layout.setConstraints.
     */
    GridBagConstraints tableConstraints = new GridBagConstraints();
    GridBagConstraints labelConstraints = new GridBagConstraints();
    GridBagConstraints availableLabelConstraints = new GridBagConstraints();
    GridBagConstraints totalValueConstraints = new GridBagConstraints();
    GridBagConstraints availableValueConstraints = new GridBagConstraints();
    GridBagConstraints buttonsConstraints = new GridBagConstraints();
    GridBagLayout layout = new GridBagLayout();
    SortableTable table;
    FocusFreeScrollPane scrollPane;
    JPanel tablePanel;
    JLabel totalInUseValue;
    JLabel availableValue;
    /**
     * Holds the result of the owning document's updateTable. While it is true, updateButtonStates
     * treats the selection as empty, so edit and delete stay off. It starts true, so the new,
     * empty table has both actions disabled.
     */
    boolean canSelect = true;
    /**
     * Set through setBusy; while it is true the delete actions stay disabled whatever is selected.
     */
    boolean suspended = false;
    /**
     * True when the owning group's license type is 0; while true, edit is never enabled.
     */
    boolean noneInUse = true;
    BaseAction[] actions;
    BaseAction[] buttonActions;
    /**
     * Holds the group's count available for assignment, copied in setActive2 and read by
     * updateButtonStates to decide edit.
     */
    int inUseCount;
    /**
     * Holds the selection captured while the group is still loading. The first setActive2 call
     * that finds the group loaded restores it and sets it back to null.
     */
    List savedSelection;
    /**
     * Static and set only by initialize, so every instance shares one plugin and one action
     * factory.
     */
    private static LicensePlugin licenseManager;
    private static LicenseMenuBuilder actionFactory;
    
    public ServersPrivTab()
    {
        super(2, false, false);
        setLayout(layout);
        tableConstraints.weightx = 1.0d;
        tableConstraints.weighty = 1.0d;
        tableConstraints.gridwidth = 2;
        // Fill 1 is GridBagConstraints.BOTH, so the table stretches both ways; gridwidth 2 lets it
        // span the label column and the value column below it.
        tableConstraints.fill = 1;
        // Anchor 17 is WEST, so labels and values sit left-aligned in their cells.
        labelConstraints.anchor = 17;
        labelConstraints.insets = new Insets(10, 10, 2, 10);
        labelConstraints.gridx = 0;
        labelConstraints.gridy = 1;
        totalValueConstraints.weightx = 1.0d;
        totalValueConstraints.anchor = 17;
        totalValueConstraints.insets = new Insets(10, 0, 2, 10);
        totalValueConstraints.gridx = 1;
        totalValueConstraints.gridy = 1;
        availableLabelConstraints.anchor = 17;
        availableLabelConstraints.insets = new Insets(2, 10, 10, 10);
        availableLabelConstraints.gridx = 0;
        availableLabelConstraints.gridy = 2;
        availableValueConstraints.weightx = 1.0d;
        availableValueConstraints.anchor = 17;
        availableValueConstraints.insets = new Insets(2, 0, 10, 10);
        availableValueConstraints.gridx = 1;
        availableValueConstraints.gridy = 2;
        // Anchor 11 is NORTH and gridwidth 0 is REMAINDER; with gridx 2 and gridheight 3, the
        // button column sits right of the table and both figure rows, pinned to the top.
        buttonsConstraints.anchor = 11;
        buttonsConstraints.weighty = 1.0d;
        buttonsConstraints.gridheight = 3;
        buttonsConstraints.gridwidth = 0;
        buttonsConstraints.insets = new Insets(10, 10, 10, 10);
        buttonsConstraints.gridx = 2;
        buttonsConstraints.gridy = 0;
        
        table = new SortableTable(ServerUseRow.class, ServerUseRow.getColumnWidths());
        table.getSelectionModel().addListSelectionListener(this);
        scrollPane = new FocusFreeScrollPane(table);
        scrollPane.getViewport().setOpaque(true);
        // Giving the viewport the table's background makes the empty area below the last row match
        // the rows.
        scrollPane.getViewport().setBackground(table.getBackground());
        tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(scrollPane, "Center");
        tablePanel.setBackground(table.getBackground());
        
        JLabel totalInUseLabel = new JLabel(licenseManager.getResourceString("TotalInUseLabel"));
        totalInUseValue = new JLabel();
        
        JLabel availableLabel = new JLabel(licenseManager.getResourceString("AvailableForAssignLabel"));
        availableValue = new JLabel();
        
        // buttonActions feed the visible buttons, while actions feed the popup and the key
        // bindings; the enable helpers keep matching indices of both arrays in step.
        buttonActions = actionFactory.createRemoveItems(this);
        actions = actionFactory.createLicenseItems(this);
        CachingPopupMenu popup = actionFactory.createPopupMenu(actions);
        // Must come after actions is assigned, since bindKeys reads actions[1] and actions[5].
        bindKeys();
        // The same handler is attached to the table, the scroll pane and the panel, so a click
        // anywhere in the table area reaches the popup.
        TableMouseHandler mouseHandler = new TableMouseHandler(popup);
        table.addMouseListener(mouseHandler);
        scrollPane.addMouseListener(mouseHandler);
        tablePanel.addMouseListener(mouseHandler);
        // Runs while canSelect is still true, so edit and delete start disabled.
        updateButtonStates();
        
        layout.setConstraints(tablePanel, tableConstraints);
        layout.setConstraints(totalInUseLabel, labelConstraints);
        layout.setConstraints(totalInUseValue, totalValueConstraints);
        layout.setConstraints(availableLabel, availableLabelConstraints);
        layout.setConstraints(availableValue, availableValueConstraints);
        
        add(tablePanel);
        add(totalInUseLabel);
        add(totalInUseValue);
        add(availableLabel);
        add(availableValue);
        
        // The button column is built only when setting 52 is visible; otherwise the actions are
        // reached through the popup and the keys.
        if (ImaContext.getSettings().isVisible(52))
        {
            // Four rows in one column with a 10 pixel vertical gap, holding refresh, add, edit and
            // delete from buttonActions indices 5, 2, 3 and 4.
            JPanel buttonPanel = new JPanel(new GridLayout(4, 1, 0, 10));
            String hotkeyAction = licenseManager.getResourceStringOrEmpty("RefreshPopupHotkeyAction");
            JButton refreshButton = new JButton(buttonActions[5]);
            
            MnemonicUtil.setHotKey(refreshButton, hotkeyAction);
            refreshButton.setDefaultCapable(false);
            refreshButton.setIcon(null);
            buttonPanel.add(refreshButton);
            
            JButton addButton = new JButton(buttonActions[2]);
            addButton.setMnemonic(buttonActions[2].getMnemonicKey());
            addButton.setDisabledIcon(buttonActions[2].getDisabledIcon());
            addButton.setDisabledSelectedIcon(buttonActions[2].getDisabledIcon());
            addButton.setDefaultCapable(false);
            buttonPanel.add(addButton);
            
            JButton editButton = new JButton(buttonActions[3]);
            editButton.setMnemonic(buttonActions[3].getMnemonicKey());
            editButton.setDisabledIcon(buttonActions[3].getDisabledIcon());
            editButton.setDisabledSelectedIcon(buttonActions[3].getDisabledIcon());
            editButton.setDefaultCapable(false);
            buttonPanel.add(editButton);
            
            JButton deleteButton = new JButton(buttonActions[4]);
            deleteButton.setMnemonic(buttonActions[4].getMnemonicKey());
            deleteButton.setDefaultCapable(false);
            deleteButton.setIcon(null);
            buttonPanel.add(deleteButton);
            
            layout.setConstraints(buttonPanel, buttonsConstraints);
            add(buttonPanel);
        }
    }
    
    public void bindKeys()
    {
        // Input map 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the keys work while any child,
        // such as the table, has focus.
        InputMap inputMap = getInputMap(1);
        ActionMap actionMap = getActionMap();
        if (ImaContext.getSettings().isVisible(53))
        {
            // Key code 155 is Insert, bound only when setting 53 is visible.
            inputMap.put(KeyStroke.getKeyStroke(155, 0), "AddLicense");
            actionMap.put("AddLicense", actions[1]);
        }
        // Key code 116 is F5, which is always bound to the refresh action.
        inputMap.put(KeyStroke.getKeyStroke(116, 0), "Refresh");
        actionMap.put("Refresh", actions[5]);
    }
    
    /**
     * Does nothing unless updateContents is true and the tab has an owner, which is then cast to
     * GroupDoc.
     */
    public void setActive2(boolean updateContents)
    {
        if ((updateContents) && (getOwner() != null))
        {
            GroupDoc group = (GroupDoc)getOwner();
            noneInUse = (group.getLicenseType() == 0);
            if (group.isLoaded())
            {
                canSelect = ((LicenseBaseDoc)group).updateTable(table, false);
                if (savedSelection != null)
                {
                    LicenseBaseDoc.setSelectedItems(table, savedSelection);
                    savedSelection = null;
                }
            }
            else
            {
                // keep the current selection so it can be restored once loading is done
                if (savedSelection == null) {
                    // Capturing only when nothing is saved keeps the first selection, so repeated
                    // calls during loading don't overwrite it with the selection of a partly
                    // filled table.
                    savedSelection = LicenseBaseDoc.getSelectedItems(table);
                }
                canSelect = ((LicenseBaseDoc)group).updateTable(table, false);
            }
            // For example, a group with 5 available and 12 in use shows 5 and 12 as formatted by
            // LicensePlugin.formatNumber, and inUseCount takes the 5.
            inUseCount = group.getAvailableForAssignment();
            availableValue.setText(LicensePlugin.formatNumber(inUseCount));
            totalInUseValue.setText(LicensePlugin.formatNumber(group.getInUseCount()));
        }
    }
    
    public boolean setExpanded(boolean internal)
    {
        // Always reports the tab as expanded, whatever the argument.
        return true;
    }
    
    public void tabCreated(String tabKey, ResourceTreeNode tabDoc)
    {
        super.tabCreated(tabKey, tabDoc);
        // Registers this tab with the plugin for status callbacks once the tab has been created.
        licenseManager.setStatusListener(this);
    }
    
    public void onTabSelected(String tabKey, ResourceTreeNode tabDoc)
    {
        // Unregisters before delegating to the base class, so the plugin stops calling back into
        // this tab once selection moves on.
        licenseManager.setStatusListener(null);
        super.onTabSelected(tabKey, tabDoc);
    }
    
    public void onFocus()
    {
        if (table != null) {
            table.requestFocus();
        }
    }
    
    public void valueChanged(ListSelectionEvent e)
    {
        updateButtonStates();
    }
    
    /**
     * Recomputes edit and delete from the selection, noneInUse, inUseCount and suspended, then
     * writes the results to both action arrays.
     */
    public void updateButtonStates()
    {
        // While canSelect is true, the count is forced to 0, which disables both actions.
        int selectedCount = canSelect ? 0 : table.getSelectedRowCount();
        
        boolean canEdit = false;
        boolean canDelete = false;
        if ((selectedCount == 1) && (!noneInUse)) {
            // Edit needs exactly one selected row, a nonzero license type, and either spare
            // licenses in the group or usage on that row. For example, 0 available but a row using
            // 3 still enables edit.
            canEdit = (inUseCount > 0) || (((ServerUseRow)table.getSelectedRowObject()).getInUseCount() > 0);
        }
        // Delete is enabled when any selected row has usage above zero and the tab isn't busy. For
        // example, rows using 0 and 2 enable it, while rows using 0 and 0 don't.
        if ((selectedCount > 0) && (!suspended))
        {
            int[] rows = table.getSelectedRows();
            for (int i = 0; i < selectedCount; i++) {
                if (((ServerUseRow)table.getRow(rows[i])).getInUseCount() > 0)
                {
                    canDelete = true;
                    break;
                }
            }
        }
        setEditEnabled(canEdit);
        setDeleteEnabled(canDelete);
    }
    
    private void setEditEnabled(boolean enabled)
    {
        buttonActions[3].setEnabled(enabled);
        actions[3].setEnabled(enabled);
    }
    
    private void setDeleteEnabled(boolean enabled)
    {
        buttonActions[4].setEnabled(enabled);
        actions[4].setEnabled(enabled);
    }
    
    public int getCount()
    {
        // Maps the group's state to a code, checked in this order: scope -1 gives 4, any nonzero
        // available count gives 0, assigned above zero gives 3, and nothing assigned gives 2.
        GroupDoc group = (GroupDoc)getOwner();
        if (group.getScope() == -1) {
            return 4;
        }
        if (group.getAvailableForAssignment() != 0) {
            return 0;
        }
        if (group.getAssignedCount() > 0) {
            return 3;
        }
        return 2;
    }
    
    public long getExpiry()
    {
        // Returns the owning group's id.
        return ((GroupDoc)getOwner()).getGroupId();
    }
    
    public byte getType()
    {
        return ((GroupDoc)getOwner()).getLicenseType();
    }
    
    public void refresh2()
    {
        // Opens the change-assignment dialog for the selected server, passing the group's name,
        // id, type, assigned count and available count.
        ServerUseRow tableRow = (ServerUseRow)table.getSelectedRowObject();
        GroupDoc groupDoc = (GroupDoc)getOwner();
        ResourceTreeNode tabDoc = getData();
        // With no tab data or no selected row, reports error code 702 through the plugin instead.
        if ((tabDoc == null) || (tableRow == null)) {
            licenseManager.showErrorCode(this, 702);
        } else {
            new ChangeAssignmentDialog(licenseManager, tabDoc, groupDoc
                    .getGroupName(), groupDoc.getGroupId(), groupDoc
                    .getLicenseType(), groupDoc.getAssignedCount(), groupDoc
                    .getAvailableForAssignment(), tableRow.getName())
                    .showDialog();
        }
    }
    
    public void clear()
    {
        // Releases the assignments of every selected row by sending each one with a count of 0.
        int selectedCount = table.getSelectedRowCount();
        int[] rows = table.getSelectedRows();
        // An empty selection does nothing.
        if (selectedCount == 0) {
            return;
        }
        Vector removeList = new Vector(selectedCount * 2);
        for (int i = 0; i < selectedCount; i++)
        {
            ServerUseRow row = (ServerUseRow)table.getRow(rows[i]);
            LicenseAssignment license = new LicenseAssignment();
            license.license = row.getKey();
            license.server = row.getName();
            license.count = 0;
            
            removeList.addElement(license);
        }
        // run is called directly, so the task executes on the calling thread before clear returns.
        new AssignLicensesTask(this, removeList).run();
    }
    
    public void setBusy(boolean busy)
    {
        // Marks the tab busy or idle and re-evaluates the buttons, which disables delete while
        // busy.
        suspended = busy;
        updateButtonStates();
    }
    
    public void refresh()
    {
        // Asks the owning document to reload.
        getOwner().reload();
    }
    
    public String toString()
    {
        return "ServersPrivTab";
    }
    
    /**
     * Must be called before the first instance is constructed, because the constructor
     * dereferences both static fields.
     */
    public static void initialize(LicensePlugin licenseMgr)
    {
        licenseManager = licenseMgr;
        actionFactory = licenseManager.getHelper();
    }
}
