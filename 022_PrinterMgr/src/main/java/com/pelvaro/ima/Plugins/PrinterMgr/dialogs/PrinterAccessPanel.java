/*
 * Shows NamedPrinter entries for a chosen platform in the inherited list panel and edits them
 * through a SecurityList cache. Add and edit open a CompatibilityDialog and place the result in
 * the cache as a pending printer. A pair of radio buttons sets the cache's allowed flag for the
 * selected platform. After each refresh, DataUpdated keeps those radios and a status label in step
 * with the cache. When isAllowed() is false, only the status label is shown.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.clientedit.CompatibilityDialog;
import com.pelvaro.ima.Plugins.PrinterMgr.table.DriverNameRowModel;
import com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList;
import com.pelvaro.ima.Plugins.PrinterMgr.model.NamedPrinter;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;

public class PrinterAccessPanel extends PrinterListPanel {

    /**
     * The radios are shown only when isAllowed() is true; otherwise statusLabel takes their place,
     * and DataUpdated keeps both current.
     */
    protected JRadioButton allowRadio, disallowRadio;
    protected JLabel statusLabel;

    /**
     * one table is created and then reused by this instance.
     */
    private SortableTable cachedPanel;

    /**
     * The row model class goes to the base panel and the SecurityList to init; the handlers cast
     * getDataCache() to SecurityList, so the cache must be of that type.
     */
    public PrinterAccessPanel(SecurityList taskRef) {
        super(DriverNameRowModel.class);
        init(taskRef);
        title =  PrinterMgrPlugin.getString("SECURITY");
        setJatId("jatCompatibility");
    }

    /**
     * returns the panel's table and builds it only on the first call.
     */
    protected SortableTable createTable() {
        // Later calls return the same table instead of building a new one.
        if (cachedPanel == null) {
            cachedPanel = createDefaultTable();
        }
        return cachedPanel;
    }

    protected JPanel buildPanel() {
        // After the base panel, sections are added in this order: description text, platform
        // selector, allow and disallow box, buttons, status bar.
        super.buildPanel();
        addTextBlock(PrinterMgrPlugin.getString("COMPAT_DESC"), true);
        addPlatformSelector();
        buildChangeListPanel();
        addButtons();
        addStatusBar();
        return this;
    }

    protected String getPlatformLabel() {
        return PrinterMgrPlugin.getLocalized("SERVER_PLATFORM_SELECT");
    }
    
    protected void buildChangeListPanel() {
        JPanel isAllowedPanel = new JPanel(new GridLayout(2,1));
        EtchedBorder b = new EtchedBorder(EtchedBorder.LOWERED);
        isAllowedPanel.setBorder(new TitledBorder(b, PrinterMgrPlugin.getString("CHANGE_LIST_DESC")));
        ButtonGroup group = new ButtonGroup();
        String label = PrinterMgrPlugin.getLocalized("ALLOW");
        allowRadio = new JRadioButton( MnemonicUtil.stripMnemonics(label) );
        allowRadio.setActionCommand("allow");
        allowRadio.addActionListener(this);
        MnemonicUtil.setHotKey(allowRadio, label);
        group.add(allowRadio);
        label = PrinterMgrPlugin.getLocalized("DISALLOW");
        disallowRadio = new JRadioButton( MnemonicUtil.stripMnemonics(label) );
        // both buttons share the "allow" command; the handler reads allowRadio's state
        disallowRadio.setActionCommand("allow");
        disallowRadio.addActionListener(this);
        MnemonicUtil.setHotKey( disallowRadio, label );
        group.add(disallowRadio);
        statusLabel = new JLabel();
        // When isAllowed() is false the box holds only the status label, so the setting is shown
        // but cannot be changed here.
        if (isAllowed()) {
            isAllowedPanel.add(allowRadio);
            isAllowedPanel.add(disallowRadio);
        } else {
            isAllowedPanel.setLayout(new GridLayout(1,1,5,5));
            isAllowedPanel.add(statusLabel);
        }
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 5; gbc.gridy = 7;
        gbc.gridwidth = 5;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;
        add(isAllowedPanel, gbc);
    }

    public void DataUpdated() {
        super.DataUpdated();
        // Returns early while there is no platform selector or nothing is selected, since
        // isAllowed needs a platform.
        if (platformCombo == null || platformCombo.getSelectedItem() == null) return;

        if ( ((SecurityList)getDataCache()).isAllowed(getSelectedPlatform()) ) {
            allowRadio.setSelected(true);
            statusLabel.setText(PrinterMgrPlugin.getString("ALLOW"));
        } else {
            disallowRadio.setSelected(true);
            statusLabel.setText(PrinterMgrPlugin.getString("DISALLOW"));
        }
    }

    protected Vector getContextItems() {
        // Add is always enabled; edit and delete copy the enabled state their buttons have when
        // the menu is built.
        Vector actions = new Vector(3);
        actions.add( new DriverAddAction(this, PrinterMgrPlugin.getString("ADD")) );
        String label = PrinterMgrPlugin.getLocalized("EDIT");
        BaseAction act = new DriverEditAction(this, MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(act, label);
        act.setEnabled(editButton.isEnabled());
        actions.add( act );
        label = PrinterMgrPlugin.getLocalized("DELETE");
        act = new DriverDeleteAction(this, MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(act, label);
        act.setEnabled(deleteButton.isEnabled());
        actions.add( act );
        return actions;
    }

    protected int getFieldWidth() {
        return 33;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("add")) {
            Platform platform = getSelectedPlatform();
            boolean allowed = ((SecurityList)getDataCache()).isAllowed(platform);
            NamedPrinter printer = new NamedPrinter(platform, allowed);
            CompatibilityDialog dlg = new CompatibilityDialog(printer);
            printer = dlg.showDialog();
            // A null result or an empty name adds nothing.
            if (printer != null && !printer.getName().equals("")) {
                // a new entry has no id yet: it waits in the cache until it is written
                ((SecurityList)getDataCache()).addPendingPrinter(printer);
            }
        } else if (e.getActionCommand().equals("edit")) {
            NamedPrinter actual = (NamedPrinter)getSelectedObject();
            CompatibilityDialog dlg = new CompatibilityDialog(actual);
            NamedPrinter updated = dlg.showDialog();

            // An entry with an empty name is removed whatever the dialog returns; otherwise a
            // non-null result replaces the old entry with a copy and the view is refreshed.
            if (actual.getName().equals(""))
                ((SecurityList)getDataCache()).removePrinter(actual);
            else if (updated != null) {
                ((SecurityList)getDataCache()).removePrinter(actual);
                ((SecurityList)getDataCache()).addPendingPrinter( new NamedPrinter(updated) );
                DataUpdated();
            }
        } else if (e.getActionCommand().equals("allow")) {
            // The new state comes from allowRadio alone, which also covers a click on
            // disallowRadio.
            Platform platform = getSelectedPlatform();
            ((SecurityList)getDataCache()).setAllowed(allowRadio.isSelected(), platform);
        } else {
            // Any other command goes to the base panel.
            super.actionPerformed(e);
        }
    }

}
