/*
 * Shows the status of one session in three stacked panels: caption and value labels for user,
 * session and LAN adapter, an I/O statistics panel, and a right-aligned row of four buttons. The
 * layout is built once in the constructor. On each update the owner's connection stats are
 * fetched, stored in savedItem and copied into the value labels and the statistics panel. Each
 * button press goes to its own listener object, which is given this dialog, and restoring the item
 * also resets the statistics labels.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionContainer;

public class SessionStatusDialog extends ItemDialogBase  {

    JButton refreshButton = new JButton();

    JButton resetButton = new JButton();

    JPanel toolbarPanel = new JPanel();

    IoStatusPanel detailPanel = new IoStatusPanel();

    JPanel infoPanel = new JPanel();

    JLabel userLabel = new JLabel();

    JLabel lanAdapterLabel = new JLabel();

    JLabel sessionLabel = new JLabel();

    JLabel userValueLabel = new JLabel();

    JLabel sessionValueLabel = new JLabel();

    JLabel lanAdapterValueLabel = new JLabel();

    BorderLayout borderLayout = new BorderLayout();

    TitledBorder titledBorder;

    JPanel buttonPanel = new JPanel();

    GridBagLayout infoLayout = new GridBagLayout();

    JButton cancelButton = new JButton();

    JButton helpButton = new JButton();

    BorderLayout outerLayout = new BorderLayout();

    GridBagLayout spareGridLayout = new GridBagLayout();

    GridBagLayout toolbarLayout = new GridBagLayout();

    /**
     * Errors while building the layout are printed and swallowed, so the dialog can be left partly
     * built instead of failing to construct.
     */
    public SessionStatusDialog() {
        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void onThirteenthUpdate() {

        // The connection stats are kept in savedItem for every read below.
        savedItem = ((SessionContainer) getOwner()).getStatusSession().getConnectionStats();

        String userName = savedItem.getUserName();
        // A null user name stops the update here, after savedItem has been replaced but before any
        // label or the statistics panel changes, so the screen keeps its previous values.
        if (userName == null)
            return;
        userValueLabel.setText(userName);
        sessionValueLabel.setText(savedItem.getSessionName());
        lanAdapterValueLabel.setText(savedItem.getPath());

        detailPanel.updateStatistics(savedItem, this);
    }

    protected void onTwelfthUpdate() {

    }

    private void buildLayout() throws Exception {

        // BoxLayout stacks the three panels added below; if it raises AWTError, a three-row grid
        // is used instead, one row per panel.
        try {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }
        catch (java.awt.AWTError netError) {
            setLayout(new GridLayout(3, 1));
        }

        setBorder(BorderFactory.createEmptyBorder(5, 3, 1, 3));

        //Disable the fact the 'Return' key acts as default button.
        refreshButton.setDefaultCapable(false);
        resetButton.setDefaultCapable(false);
        cancelButton.setDefaultCapable(false);
        helpButton.setDefaultCapable(false);

        // One shared adapter handles keys on all four buttons.
        ButtonKeyAdapter buttonKeyAdapter = new ButtonKeyAdapter(this);
        refreshButton.addKeyListener(buttonKeyAdapter);
        resetButton.addKeyListener(buttonKeyAdapter);
        cancelButton.addKeyListener(buttonKeyAdapter);
        helpButton.addKeyListener(buttonKeyAdapter);

        refreshButton.setMinimumSize(new Dimension(0, 0));

        // The localizeKey text carries the mnemonic marker: it is stripped for the visible text
        // and passed whole to setHotKey, which takes the hot key from it. Every button follows
        // this same pattern.
        String sRefresh = ServerMgrPlugin.localizeKey("Refresh_Now");
        refreshButton.setText(MnemonicUtil.stripMnemonics(sRefresh));
        MnemonicUtil.setHotKey(refreshButton, sRefresh);

        refreshButton.addActionListener(new ItemRefreshListener(this));

        resetButton.setMinimumSize(new Dimension(0, 0));

        String sReset = ServerMgrPlugin.localizeKey("Reset_Counters");
        resetButton.setText(MnemonicUtil.stripMnemonics(sReset));
        MnemonicUtil.setHotKey(resetButton, sReset);

        resetButton.addActionListener(new ItemResetListener(this));

        toolbarPanel.setLayout(toolbarLayout);

        infoPanel.setLayout(infoLayout);
        infoPanel.setMinimumSize(new Dimension(50, 50));

        // Captions use plain localize with a colon appended and get no hot key.
        userLabel.setText(ServerMgrPlugin.localize("User") + ":");

        lanAdapterLabel.setText(ServerMgrPlugin.localize("Lan_Adapter") + ":");

        sessionLabel.setText(ServerMgrPlugin.localize("Session") + ":");

        buttonPanel.setMinimumSize(new Dimension(10, 10));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        cancelButton.setMinimumSize(new Dimension(0, 0));
        String sCancel = ServerMgrPlugin.localizeKey("Cancel");
        cancelButton.setText(MnemonicUtil.stripMnemonics(sCancel));
        MnemonicUtil.setHotKey(cancelButton, sCancel);
        cancelButton.addActionListener(new ItemCancelListener(this));

        helpButton.setMinimumSize(new Dimension(0, 0));
        String sHelp = ServerMgrPlugin.localizeKey("Help");
        helpButton.setText(MnemonicUtil.stripMnemonics(sHelp));
        MnemonicUtil.setHotKey(helpButton, sHelp);
        helpButton.addActionListener(new ItemHelpListener(this));

        helpButton.setMinimumSize(new Dimension(0, 0));

        // Wraps the statistics panel's existing border in 3-pixel side padding rather than
        // replacing it.
        detailPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3), detailPanel
                .getBorder()));

        // Maximum sizes cap how far the vertical box layout can stretch each panel.
        toolbarPanel.setMaximumSize(new Dimension(780, 580));
        detailPanel.setMaximumSize(new Dimension(770, 570));
        infoPanel.setMaximumSize(new Dimension(770, 570));
        buttonPanel.setMaximumSize(new Dimension(770, 570));

        // The order of these calls sets the top-to-bottom order: captions, statistics, buttons.
        add(infoPanel);
        add(detailPanel);
        add(buttonPanel);

        // Captions sit in column 0 with zero weight; values in column 1 have weightx 1.0 and fill
        // horizontally, so all spare width goes to the values. The ipadx numbers widen each cell
        // beyond its preferred size.
        infoPanel.add(userLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 12, 0, 2), 46, 0));

        infoPanel.add(userValueLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 2), 67, 0));

        infoPanel.add(sessionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 12, 0, 2), 10, 0));

        infoPanel.add(sessionValueLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 2), 7, 0));

        // The last row has a bottom inset of 7, which sets it apart from the statistics panel
        // below.
        infoPanel.add(lanAdapterLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 12, 7, 2), 3, 0));

        infoPanel.add(lanAdapterValueLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 2, 7, 2), 28, 0));

        // With the right-aligned FlowLayout the buttons appear left to right in this order, pushed
        // to the right edge.
        buttonPanel.add(refreshButton);
        buttonPanel.add(resetButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);
    }

    /**
     * Runs the base restore first, then resets the statistics labels so old counters are not left
     * showing.
     */
    protected void restoreItem() {
        super.restoreItem();
        detailPanel.resetLabels();
    }

    /**
     * Constant key naming this view.
     */
    public String getViewKey() {
        return "jatStatus";
    }
}
