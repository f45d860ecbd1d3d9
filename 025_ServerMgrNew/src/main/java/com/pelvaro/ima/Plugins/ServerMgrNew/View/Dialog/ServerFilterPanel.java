package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.MFServerSAL.OsVersion;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

/**
 * Server filter panel is used to let user select FTA updating.
 */

public class ServerFilterPanel extends JPanel {
    /** Instruction label */
    private LabelTextArea instructionLabel = new LabelTextArea();

    /** Filter box for MF 4.0 version */
    JCheckBox mf40CheckBox;

    /** Filter box for MF 5.0 version */
    JCheckBox mf50CheckBox;

    /** Filter box for MF 5.1 version */
    JCheckBox mf51CheckBox;

    /** Filter box for 64-bit server */
    JCheckBox bit64CheckBox;

    /** The event listener */
    private InputBinding filterHandler;

    /** The dialog box */
    ComponentItem filterDialog;

    /** Reference to ServerMgr plugin */
    private ServerMgrPlugin parentPanel;

    /** Controller */
    FtaUpdatePanel controller;

    /** Selected Servers */
    Vector servers;

    /** List of servers */
    ResourceTreeNode[] serverList;

    /**
     * Constructor of ServerFilterPanel.
     */
    public ServerFilterPanel(ServerMgrPlugin panel, ResourceTreeNode[] page, FtaUpdatePanel controller, Vector servers) {
        // All four fields are assigned before buildUi runs, because buildUi reads servers and
        // serverList. It also shows the filter dialog, so construction ends by showing it.
        parentPanel = panel;
        this.serverList = page;
        this.controller = controller;
        this.servers = servers;
        buildUi();
    }

    /**
     * The method builds user interface.
     */

    private void buildUi() {
        // Instruction label
        instructionLabel.setText(ServerMgrPlugin.localize("Server_Filter_Instruction"));

        // MF40CheckBox
        String resId = ServerMgrPlugin.localizeKey("MF40");
        // A single resource key supplies both the text and the mnemonic of each check box. resId
        // is reused for each box in turn.
        mf40CheckBox = new JCheckBox();
        mf40CheckBox.setText(MnemonicUtil.stripMnemonics(resId));
        MnemonicUtil.setHotKey(mf40CheckBox, resId);

        //MF50CheckBox
        mf50CheckBox = new JCheckBox();
        resId = ServerMgrPlugin.localizeKey("MF50");
        mf50CheckBox.setText(MnemonicUtil.stripMnemonics(resId));
        MnemonicUtil.setHotKey(mf50CheckBox, resId);

        //MF51CheckBox
        mf51CheckBox = new JCheckBox();
        resId = ServerMgrPlugin.localizeKey("MF51");
        mf51CheckBox.setText(MnemonicUtil.stripMnemonics(resId));
        MnemonicUtil.setHotKey(mf51CheckBox, resId);

        //64BitCheckBox
        bit64CheckBox = new JCheckBox();
        resId = ServerMgrPlugin.localizeKey("MF64bit");
        bit64CheckBox.setText(MnemonicUtil.stripMnemonics(resId));
        MnemonicUtil.setHotKey(bit64CheckBox, resId);

        // Do the layout
        setLayout(new GridBagLayout());
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each component ends its own row and
        // the controls stack vertically in the order they are added.
        add(
            instructionLabel,
            new GridBagConstraints(
                GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                /* gridwidth = */
                0,
                /* gridheight = */
                1,
                /* weightx = */
                1.0,
                /* weighty = */
                0.0,
                /* anchor = */
                GridBagConstraints.NORTHWEST,
                /* fill = */
                GridBagConstraints.HORIZONTAL,
                /* insets = */
                new Insets(3, 12, 0, 12),
                /* internal padding */
                0,
                0));

        // The top inset of 12, against 3 for the other boxes, separates the check box group from
        // the instruction text.
        add(
            mf40CheckBox,
            new GridBagConstraints(
                GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                /* gridwidth = */
                0,
                /* gridheight = */
                1,
                /* weightx = */
                1.0,
                /* weighty = */
                0.0,
                /* anchor = */
                GridBagConstraints.NORTHWEST,
                /* fill = */
                GridBagConstraints.HORIZONTAL,
                /* insets = */
                new Insets(12, 12, 0, 12),
                /* internal padding */
                0,
                0));

        add(
            mf50CheckBox,
            new GridBagConstraints(
                GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                /* gridwidth = */
                0,
                /* gridheight = */
                1,
                /* weightx = */
                1.0,
                /* weighty = */
                0.0,
                /* anchor = */
                GridBagConstraints.NORTHWEST,
                /* fill = */
                GridBagConstraints.HORIZONTAL,
                /* insets = */
                new Insets(3, 12, 0, 12),
                /* internal padding */
                0,
                0));

        add(
            mf51CheckBox,
            new GridBagConstraints(
                GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                /* gridwidth = */
                0,
                /* gridheight = */
                1,
                /* weightx = */
                1.0,
                /* weighty = */
                0.0,
                /* anchor = */
                GridBagConstraints.NORTHWEST,
                /* fill = */
                GridBagConstraints.HORIZONTAL,
                /* insets = */
                new Insets(3, 12, 0, 12),
                /* internal padding */
                0,
                0));

        // A gridheight of 0 (REMAINDER) makes this the last row. The bottom inset of 12 pads the
        // panel's lower edge.
        add(
            bit64CheckBox,
            new GridBagConstraints(
                GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                /* gridwidth = */
                0,
                /* gridheight = */
                0,
                /* weightx = */
                1.0,
                /* weighty = */
                0.0,
                /* anchor = */
                GridBagConstraints.NORTHWEST,
                /* fill = */
                GridBagConstraints.HORIZONTAL,
                /* insets = */
                new Insets(3, 12, 12, 12),
                /* internal padding */
                0,
                0));

        // The minimum size equals the preferred 400 x 150, so the layout is not given less room
        // than that.
        setPreferredSize(new Dimension(400, 150));
        setMinimumSize(getPreferredSize());

        // The boxes are pre-checked from the selected servers. They are only ever set, never
        // cleared, so one matching server checks its box. An empty vector leaves every box
        // unchecked. Every element must be an OsVersion.
        if (servers.size() > 0) {
            for (int i = 0; i < servers.size(); i++) {
                OsVersion svr = (OsVersion) servers.elementAt(i);
                // A 64-bit server checks only the 64-bit box, whatever its version numbers.
                if (svr.is64Bit()) {
                    bit64CheckBox.setSelected(true);

                } else {
                    // For product type 2 with minor version 0, major 4 checks the 4.0 box and
                    // major 5 checks the 5.0 box. Other majors check nothing.
                    if (svr.getPlatformId() == 2 && svr.getMinorVersion() == 0) {
                        if (svr.getMajorVersion() == 4) {
                            mf40CheckBox.setSelected(true);
                        } else if (svr.getMajorVersion() == 5) {
                            mf50CheckBox.setSelected(true);
                        }
                    } else if (svr.getPlatformId() == 2 && svr.getMinorVersion() == 2 && svr.getMajorVersion() == 5) {
                        mf51CheckBox.setSelected(true);
                    }
                }
            }
        }

        filterHandler = new ShadowHotkeyHandler(this, 20);

        filterDialog = new ComponentItem(parentPanel, ServerMgrPlugin.localize("Filter_Server_Title"), this);
        filterDialog.markDirty(true);
        // The handler is attached before the dialog is shown.
        filterDialog.setValidator(filterHandler);
        filterDialog.setKey("jatUpdateFTAFilterServers");
        // serverList must be non-null and hold at least one entry, because element 0 is passed
        // when the dialog is shown.
        ImaContext.getService().showDialog(filterDialog, serverList[0]);
    }

    /**
     * Request initial focus.
     */
    public boolean requestDefaultFocus() {
        // Initial focus goes to the first check box.
        mf40CheckBox.requestFocus();
        return true;
    }

    /**
     * Returns servers.
     */
    static Vector getServers(ServerFilterPanel panel) {
        // These static accessors give other classes in this package access to the private fields.
        return panel.servers;
    }

    /**
     * Returns MF 4.0 check box.
     */
    static JCheckBox getMf40CheckBox(ServerFilterPanel panel) {
        return panel.mf40CheckBox;
    }

    /**
     * Returns MF 5.0 check box.
     */
    static JCheckBox getMf50CheckBox(ServerFilterPanel panel) {
        return panel.mf50CheckBox;
    }

    /**
     * Returns MF 5.1 check box.
     */
    static JCheckBox getMf51CheckBox(ServerFilterPanel panel) {
        return panel.mf51CheckBox;
    }

    /**
     * Returns MF 64-bit check box.
     */
    static JCheckBox get64BitCheckBox(ServerFilterPanel panel) {
        return panel.bit64CheckBox;
    }

    /**
     * Returns Controller.
     */
    static FtaUpdatePanel getController(ServerFilterPanel panel) {
        return panel.controller;
    }

    /**
     * Return filter dialog.
     */
    static ComponentItem getFilterDialog(ServerFilterPanel panel) {
        return panel.filterDialog;
    }
}
