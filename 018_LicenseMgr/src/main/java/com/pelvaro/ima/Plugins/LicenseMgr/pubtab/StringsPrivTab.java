/*
 * Shows, for the license group that owns this tab, a table of license-number rows under an
 * instruction label, with a popup menu, hotkeys and an optional six-button column. As with the
 * servers tab, the static initialize must run before construction. setActive2 refills the table
 * from the GroupDoc through fillStrings and carries the selection across loading. Each selection
 * change reruns updateButtonStates, which sets add, edit, remove and copy on both action arrays.
 * open activates the selected license, close removes the selected ones, refreshView copies them to
 * the clipboard, and run, which the mouse handler can reach, opens the contributions of a single
 * selected row.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseActions;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseInfo;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseMenuBuilder;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;
import com.pelvaro.ima.Plugins.LicenseMgr.Refreshable;
import com.pelvaro.ima.Plugins.LicenseMgr.dialogs.ActivateLicenseDialog;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.GroupDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.LicenseBaseDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.model.LicenseStringCountRow;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.datatransfer.StringSelection;
import java.util.List;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The tab passes itself to the action factory and to the mouse handler, so both actions and clicks
 * reach its methods.
 */
public final class StringsPrivTab
extends BaseTabbedView implements LicenseInfo, LicenseActions, Refreshable, Runnable, ListSelectionListener
{
    GridBagConstraints tableConstraints = new GridBagConstraints();
    GridBagConstraints labelConstraints = new GridBagConstraints();
    GridBagConstraints buttonsConstraints = new GridBagConstraints();
    GridBagLayout layout = new GridBagLayout();
    SortableTable table;
    FocusFreeScrollPane scrollPane;
    JPanel tablePanel;
    /**
     * Holds the result of fillStrings; while it is true, updateButtonStates and run treat the
     * selection as empty. It starts true, so every action starts disabled.
     */
    boolean canSelect = true;
    boolean suspended = false;
    BaseAction[] actions;
    BaseAction[] buttonActions;
    /**
     * Holds a selection captured during loading and restored once the group is loaded.
     */
    List savedSelection;
    private static LicensePlugin licenseManager;
    private static LicenseMenuBuilder actionFactory;
    
    public StringsPrivTab()
    {
        super(2, false, false);
        setLayout(layout);
        tableConstraints.weightx = 1.0d;
        // These constraints place the instruction label: fill BOTH and gridwidth REMAINDER give it
        // the whole top row.
        tableConstraints.fill = 1;
        tableConstraints.gridwidth = 0;
        tableConstraints.insets = new Insets(10, 10, 10, 10);
        
        // These constraints place the table panel: weighty 1 lets it grow vertically, and its
        // default gridwidth of 1 leaves room for the button column in the same row.
        labelConstraints.weightx = 1.0d;
        labelConstraints.weighty = 1.0d;
        labelConstraints.fill = 1;
        
        // Anchor 11 is NORTH and gridwidth 0 is REMAINDER, so the button column ends the table's
        // row and is pinned to the top.
        buttonsConstraints.anchor = 11;
        buttonsConstraints.weighty = 1.0d;
        buttonsConstraints.gridwidth = 0;
        buttonsConstraints.insets = new Insets(10, 10, 10, 10);
        
        String sLabelTitle = licenseManager.getResourceString("DoubleClickStringLabel");
        LabelTextArea sLabel = new LabelTextArea(sLabelTitle);
        
        table = new SortableTable(LicenseStringCountRow.class, LicenseStringCountRow.getColumnWidths());
        table.getSelectionModel().addListSelectionListener(this);
        scrollPane = new FocusFreeScrollPane(table);
        scrollPane.getViewport().setOpaque(true);
        scrollPane.getViewport().setBackground(table.getBackground());
        tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(scrollPane, "Center");
        tablePanel.setBackground(table.getBackground());
        
        // buttonActions drive the buttons, while actions drive the popup and the keys; each enable
        // helper sets the same index in both arrays.
        buttonActions = actionFactory.createDropItems(this);
        actions = actionFactory.createAssignmentItems(this);
        CachingPopupMenu popup = actionFactory.createDropPopup(actions);
        // Must come after actions is assigned, since bindKeys reads indices 2, 4, 5 and 7.
        bindKeys();
        
        // Because the handler receives this tab as well as the popup, it can call run.
        TableMouseHandler mouseHandler = new TableMouseHandler(popup, this);
        table.addMouseListener(mouseHandler);
        scrollPane.addMouseListener(mouseHandler);
        tablePanel.addMouseListener(mouseHandler);
        // Runs while canSelect is true, so all actions start disabled.
        updateButtonStates();
        
        layout.setConstraints(sLabel, tableConstraints);
        layout.setConstraints(tablePanel, labelConstraints);
        add(sLabel);
        add(tablePanel);
        // Setting 53 gates this button column and also the Insert and Delete keys in bindKeys.
        if (ImaContext.getSettings().isVisible(53))
        {
            // Six rows hold refresh, add, edit, remove, copy and paste, taken from buttonActions
            // indices 7, 2, 3, 4, 5 and 1.
            JPanel buttonPanel = new JPanel(new GridLayout(6, 1, 0, 10));
            String hotkeyAction = licenseManager.getResourceStringOrEmpty("RefreshPopupHotkeyAction");
            JButton refreshButton = new JButton(buttonActions[7]);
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
            
            JButton removeButton = new JButton(buttonActions[4]);
            removeButton.setMnemonic(buttonActions[4].getMnemonicKey());
            removeButton.setDisabledIcon(buttonActions[4].getDisabledIcon());
            removeButton.setDisabledSelectedIcon(buttonActions[4].getDisabledIcon());
            removeButton.setDefaultCapable(false);
            buttonPanel.add(removeButton);
            
            JButton copyButton = new JButton(buttonActions[5]);
            copyButton.setMnemonic(buttonActions[5].getMnemonicKey());
            copyButton.setDefaultCapable(false);
            copyButton.setIcon(null);
            buttonPanel.add(copyButton);
            
            JButton pasteButton = new JButton(buttonActions[1]);
            pasteButton.setMnemonic(buttonActions[1].getMnemonicKey());
            pasteButton.setDefaultCapable(false);
            pasteButton.setIcon(null);
            buttonPanel.add(pasteButton);
            
            layout.setConstraints(buttonPanel, buttonsConstraints);
            add(buttonPanel);
        }
    }
    
    public void bindKeys()
    {
        InputMap inputMap = getInputMap(1);
        ActionMap actionMap = getActionMap();
        if (ImaContext.getSettings().isVisible(53))
        {
            // Insert (155) maps to actions[2] and Delete (127) to actions[4], both only when
            // setting 53 is visible.
            inputMap.put(KeyStroke.getKeyStroke(155, 0), "AddLicense");
            actionMap.put("AddLicense", actions[2]);
            inputMap.put(KeyStroke.getKeyStroke(127, 0), "RemoveLicense");
            actionMap.put("RemoveLicense", actions[4]);
        }
        // Key code 67 with modifier 2 is Ctrl+C, bound to the copy action; F5 (116) below is bound
        // to refresh.
        inputMap.put(KeyStroke.getKeyStroke(67, 2), "CopyLicense");
        actionMap.put("CopyLicense", actions[5]);
        inputMap.put(KeyStroke.getKeyStroke(116, 0), "Refresh");
        actionMap.put("Refresh", actions[7]);
    }
    
    public void setActive2(boolean updateContents)
    {
        // Does nothing unless updateContents is true and an owner exists.
        if ((updateContents) && (getOwner() != null))
        {
            GroupDoc group = (GroupDoc)getOwner();
            if (group.isLoaded())
            {
                canSelect = group.fillStrings(table, false);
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
                    // calls during loading don't replace it.
                    savedSelection = LicenseBaseDoc.getSelectedItems(table);
                }
                canSelect = group.fillStrings(table, false);
            }
        }
    }
    
    public boolean setExpanded(boolean internal)
    {
        return true;
    }
    
    public void onFocus()
    {
        if (table != null) {
            table.requestFocus();
        }
    }
    
    public void run()
    {
        // Acts only when exactly one row is selected and canSelect is false. It hands the tab
        // data, the row's license number and its description to
        // LicenseNumberPubTab.openContributions.
        if ((!canSelect) && (table.getSelectedRowCount() == 1))
        {
            LicenseStringCountRow row = (LicenseStringCountRow)table.getSelectedRowObject();
            LicenseNumberPubTab.openContributions(getData(), row
                    .getLicenseNumber(), row.getDescription());
        }
    }
    
    public void valueChanged(ListSelectionEvent e)
    {
        updateButtonStates();
    }
    
    public void updateButtonStates()
    {
        // While canSelect is true, the count is forced to 0, which disables every action below.
        int selectedCount = canSelect ? 0 : table.getSelectedRowCount();
        LicenseStringCountRow row = selectedCount == 1 ? (LicenseStringCountRow)table.getSelectedRowObject() : null;
        // Edit requires exactly one selected row whose type is 1 or 2.
        boolean canEdit = (row != null) && ((row.getType() == 2) || (row.getType() == 1));
        
        // Index 1 needs exactly one row. For example, two selected rows enable remove and copy but
        // not index 1 or edit.
        setAddEnabled(selectedCount == 1);
        setEditEnabled(canEdit);
        setRemoveEnabled((selectedCount > 0) && (!suspended));
        setCopyEnabled(selectedCount > 0);
    }
    
    private void setAddEnabled(boolean enabled)
    {
        buttonActions[1].setEnabled(enabled);
        actions[1].setEnabled(enabled);
    }
    
    private void setEditEnabled(boolean enabled)
    {
        buttonActions[3].setEnabled(enabled);
        actions[3].setEnabled(enabled);
    }
    
    private void setRemoveEnabled(boolean enabled)
    {
        buttonActions[4].setEnabled(enabled);
        actions[4].setEnabled(enabled);
    }
    
    private void setCopyEnabled(boolean enabled)
    {
        buttonActions[5].setEnabled(enabled);
        actions[5].setEnabled(enabled);
    }
    
    public int getCount()
    {
        // Uses the same mapping as the servers tab: scope -1 gives 4, nonzero available gives 0,
        // assigned above zero gives 3, and otherwise 2.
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
    
    public void open()
    {
        // Opens the activation dialog for the selected row's license number; with no selection,
        // nothing happens.
        LicenseStringCountRow row = (LicenseStringCountRow)table.getSelectedRowObject();
        if (row != null) {
            new ActivateLicenseDialog(licenseManager, getData(),
                    row.getLicenseNumber()).showDialog();
        }
    }
    
    public void close()
    {
        // Collects the license numbers of all selected rows and passes them to RemoveLicensesTask,
        // run on the calling thread; an empty selection returns early.
        int selectedCount = table.getSelectedRowCount();
        int[] rows = table.getSelectedRows();
        if (selectedCount == 0) {
            return;
        }
        Vector stringList = new Vector(selectedCount);
        for (int i = 0; i < selectedCount; i++)
        {
            LicenseStringCountRow row = (LicenseStringCountRow)table.getRow(rows[i]);
            stringList.addElement(row.getLicenseNumber());
        }
        new RemoveLicensesTask(this, stringList).run();
    }
    
    // Copies the license numbers of the selected rows to the system clipboard.
    public void refreshView()
    {
        StringBuffer licenseStrings = new StringBuffer();
        // Falls back to a newline when the property is absent.
        String lineSep = System.getProperty("line.separator", "\n");
        int selectedCount = table.getSelectedRowCount();
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < selectedCount; i++)
        {
            LicenseStringCountRow row = (LicenseStringCountRow)table.getRow(rows[i]);
            licenseStrings.append(row.getLicenseNumber());
            // A separator is added only when more than one row is selected. One row copies the
            // bare number, while three rows copy each number followed by a separator, including
            // the last one.
            if (selectedCount > 1) {
                licenseStrings.append(lineSep);
            }
        }
        StringSelection data = new StringSelection(new String(licenseStrings));
        // Passing a null owner means no callback arrives when the clipboard contents are replaced.
        getToolkit().getSystemClipboard().setContents(data, null);
    }
    
    public void setEnabledState(boolean disabled)
    {
        // Updates suspended and re-evaluates only remove, using the same rule as
        // updateButtonStates: canSelect false, not busy and a nonempty selection.
        suspended = disabled;
        setRemoveEnabled((!canSelect) && (!suspended) && (table.getSelectedRowCount() > 0));
    }
    
    // Selects the last row of the table.
    public void select(String stringKey)
    {
        // Does nothing for a null key, while canSelect is true, or when the table is empty.
        if ((stringKey == null) || (canSelect)) {
            return;
        }
        int lastRowIndex = table.getRowCount() - 1;
        if (lastRowIndex < 0) {
            return;
        }
        LicenseStringCountRow row = (LicenseStringCountRow)table.getRow(lastRowIndex);
        if (stringKey.equals(row.getLicenseNumber())) {}
        // Replaces any selection with the last row alone; with 5 rows, index 4 is selected.
        table.clearSelection();
        table.addRowSelectionInterval(lastRowIndex, lastRowIndex);
    }
    
    public void refresh()
    {
        // Asks the owning document to reload.
        getOwner().reload();
    }
    
    public String toString()
    {
        return "StringsPrivTab";
    }
    
    /**
     * Must be called before the first instance is constructed, because the constructor uses both
     * static fields.
     */
    public static void initialize(LicensePlugin licenseMgr)
    {
        licenseManager = licenseMgr;
        actionFactory = licenseManager.getHelper();
    }
}
