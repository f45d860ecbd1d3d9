package com.pelvaro.ima.Plugins.Rm2Plugin.reboot.schedule;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Widgets.input.NumberSpinner;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.treeselect.TreeSelectorPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class RebootOtherServersSelector extends com.pelvaro.ima.Ext.Framework.tabs.BaseView implements StringEventListener {

        ComponentItem dialog;
        String title = RmPlugin.getString("REBOOT_SCHEDL_APPLY_OTHERS_TITLE");
        
        // controls on dialog
        private NumberSpinner staggerSpinner = null;
        private JLabel staggerLabel = null;
        private TreeSelectorPanel serverList = null;
        
        private Vector selectedServers = null;
        private int staggerMinutes = 0;
        
    /**
     * Constructor
     *  
     */
    public RebootOtherServersSelector() {
        // create layout panels
        JPanel panel = new JPanel(new BorderLayout(5, 5));

            JPanel serverPanel = createServerPanel();
            JPanel staggerPanel = createStaggerPanel();
            
            panel.add(serverPanel, BorderLayout.CENTER);
            
            // This is the same condition as extendedOptions in RebootMessageDialog. The stagger
            // panel is always created, so staggerSpinner is never null, but it is only shown when
            // both parts hold.
            if (FeatureFlags.getFlag(0, (short) 23, (short) 5) == 1
                    && ServerVersionRegistry.isMinorAtLeast(336, 3)) {
                // use extended features
                panel.add(staggerPanel, BorderLayout.EAST);
            }
            else {
                // Without the stagger panel the server panel fills the dialog alone, so it gets a
                // larger preferred size than the 200 by 220 set in createServerPanel.
                serverPanel.setPreferredSize(new Dimension(340, 220));
            }
        // title is a field initializer, so it is already set when the dialog is created here.
        dialog = new ComponentItem(RmPlugin.getInstance(), title, panel, this);
            // The option bits combine to 0x31.
            dialog.setStatus(0x10 | 1 | 0x20);
            ApplyHelpCommandHandler handler0 = new ApplyHelpCommandHandler(this, 20);
        dialog.setValidator(handler0);
        dialog.setPriority(1);
            dialog.markDirty(true);
            dialog.setStatus(dialog.getStatus() | 1);
            setPendingAction(dialog);
    }
    
    // Create the server selection panel
    private JPanel createServerPanel() {
        // use labels to set border for items
        serverList = new TreeSelectorPanel(AdminMgr.findObjectByName("Servers"), new short[]{25}, new short[]{361});
            
        BasePanel infoPanel = new BasePanel(true, true);
        // Minimum and preferred size are equal, so the server list asks for a 200 by 220 area
        // unless the caller overrides it.
        infoPanel.setMinimumSize(new Dimension(200,220));
        infoPanel.setPreferredSize(new Dimension(200, 220));
        infoPanel.setLayout(new BorderLayout(5,5));
        infoPanel.setBorder(new TitledBorder(RmPlugin.getString("REBOOT_SCHEDL_APPLY_OTHERS_SELECT_SERVERS")));
        infoPanel.add(serverList, BorderLayout.CENTER);
        return infoPanel;
    }
    /*
     * Get the panel containing the minutes-between-reboots
     */
    private JPanel createStaggerPanel() {
        JPanel staggerPanel = new JPanel();
        staggerPanel.setBorder(new TitledBorder(RmPlugin.getString("REBOOT_SCHEDL_APPLY_OTHERS_STAGGER_TITLE")));
            
        // get minutes
        NumberFormat formatter = NumberFormat.getInstance();
        // Parsing stops at the decimal separator, so input like 2.5 is read as 2 whole minutes.
        formatter.setParseIntegerOnly(true);
        staggerSpinner = new NumberSpinner(0, 1, false, NumberSpinner.MODE_RANGE, 180);
        staggerLabel = ComponentFactory.createLabel("REBOOT_SCHEDL_APPLY_OTHERS_STAGGER_MINUTES", staggerSpinner);
        JPanel superiorPanel = new JPanel(new BorderLayout(5,5));
        superiorPanel.add(staggerLabel, BorderLayout.WEST);
        superiorPanel.add(staggerSpinner, BorderLayout.CENTER);
            
        staggerPanel.add(superiorPanel);
        return staggerPanel;
    }

    public void showDialog() {
        ImaContext.getService().showDialogOwned(dialog, null, ImaContext.getService().getMainFrame());
    }

    /**
     * Tabs don't have to worry about data
     *
     */
    public void setActive2(boolean load) {
    }
        
    /**
     * Checks the changes made by the user.
     *
     * @return always true.
     */
    public boolean setExpanded(boolean applied) {
        return true;
    }

        public Vector getSelectedServers() {
            return selectedServers;
        }
        
        public int getStaggerMinutes() {
            return staggerMinutes;
        }
        
    /**
     * String representation of class
     */
    public String toString() {
        return "RebootOtherServersSelector: ";
    }
    
    /**
     * Called for the apply button; nothing to do here.
     */
    public void onAdd(String help_ID) {
    }

    /**
     * Called for the cancel button; nothing to do here.
     */
    public void onRename(String help_ID) {
    }

    /**
     * Called for the ok button.
     */
    public void onDelete(String help_ID) {
            onFocus();
    }

    /**
     * Called for the help button; nothing to do here.
     * @param help_ID the key to the help topics page.
     */
    public void onSelect(String help_ID) {
    }

    /**
     * Rechecks the changes; nothing to do here.
     */
    public void onFocus() {
    }
        
    /**
     * Accessors for the OK handler, which takes over the selection when the dialog closes.
     */
    static TreeSelectorPanel getServerList(RebootOtherServersSelector selector) {
        return selector.serverList;
    }

    static NumberSpinner getStaggerSpinner(RebootOtherServersSelector selector) {
        return selector.staggerSpinner;
    }

    static void setSelectedServers(RebootOtherServersSelector selector, Vector servers) {
        selector.selectedServers = servers;
    }

    static void setStaggerMinutes(RebootOtherServersSelector selector, int minutes) {
        selector.staggerMinutes = minutes;
    }
}
