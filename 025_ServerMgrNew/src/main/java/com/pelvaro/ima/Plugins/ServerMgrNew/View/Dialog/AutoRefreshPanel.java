/*
 * Builds a settings panel with three check box and rate combo box pairs, for servers, server
 * folders and applications, all seeded from the ServerMgrPlugin passed in. Each combo box offers
 * the fixed rates plus the plugin's current interval, kept in ascending order and preselected.
 * Each rate label and box starts enabled only if its check box starts selected; the check boxes
 * report to separate toggle listeners that get this panel. The caller reads the user's choices
 * back through the is…Checked and get…RefreshRate methods, which only query the widgets.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

/**
 * Definition of automatic periodic refresh behavior of the console
 *
 */
public class AutoRefreshPanel extends JPanel {
    /**
     * Border layout 
     */
    BorderLayout borderLayout;
    
    /**
     * GridBagLayout layout
     */
    GridBagLayout gridLayout;
    
    /**
     * Panel for refreshing
     */
    JPanel refreshPanel;
    
    /**
     * GridBagConstraints layout
     */
    GridBagConstraints constraints;

    /**
     * Check box for server
     */
    JCheckBox serversCheckBox;
    
    /**
     * Check box for folder
     */
    JCheckBox foldersCheckBox;
    
    /**
     * Check box for application
     */
    JCheckBox appsCheckBox;
    
    /**
     * Combo box for server rate
     */
    JComboBox serversRateBox;
    
    /**
     * Combo box for folder rate
     */
    JComboBox foldersRateBox;
    
    /**
     * Combo box for application rate
     */
    JComboBox appsRateBox;
    
    /**
     * Label for server rate
     */
    JLabel serversRateLabel;
    
    /**
     * Label for folder rate
     */
    JLabel foldersRateLabel;
    
    /**
     * Label for application rate
     */
    JLabel appsRateLabel;
    
    /**
     * Vector for keeping server rate
     */
    Vector serversRateOptions;
    
    /**
     * Vector for keeping folder rate
     */
    Vector foldersRateOptions;
    
    /**
     * Vector for keeping application rate
     */
    Vector appsRateOptions;
    
    /**
     * Available refresh rates
     */
    int rateValues[];
    
    /**
     * Temporarily saves the rate index for creating sorted version
     */
    int rateIndex;
    
    /**
     * Plugin holding the refresh settings
     */
    com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin settings;

    /**
     * Initialize create the objects of the panel 
     * @param settings contains the settings to refresh 
     */
    public AutoRefreshPanel(com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin settings) {
        // All widgets and option vectors are created before initUi runs, because initUi only
        // configures and fills them.
        borderLayout = new BorderLayout();
        gridLayout = new GridBagLayout();
        refreshPanel = new JPanel();
        serversCheckBox = new JCheckBox();
        foldersCheckBox = new JCheckBox();
        appsCheckBox = new JCheckBox();
        // The rate boxes are PopupAwareComboBox instances held as plain JComboBox, so the rest of
        // the class uses only the JComboBox API.
        serversRateBox = new com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox();
        foldersRateBox = new com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox();
        appsRateBox = new com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox();
        serversRateLabel = new JLabel();
        foldersRateLabel = new JLabel();
        appsRateLabel = new JLabel();
        serversRateOptions = new Vector();
        foldersRateOptions = new Vector();
        appsRateOptions = new Vector();
        // Base rate list, in ascending order; the sorted insertion in initUi depends on this
        // order.
        rateValues = new int[] { 10, 30, 60, 90 };
        rateIndex = 0;
        // settings is assigned inside the try because initUi reads it at once; any exception is
        // only printed, which leaves the panel partly built.
        try {
            this.settings = settings;
            initUi();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Initialize the user interface with specific system settings
     * @throws Exception
     */
    private void initUi() throws Exception
    {
        // Positions to preselect in each rate box; each is set to the place where the plugin's
        // current interval ends up in its option list.
        int serverIndex = 0;
        int folderIndex = 0;
        int appIndex = 0;
        setLayout(borderLayout);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        refreshPanel.setLayout(gridLayout);
        refreshPanel.setBorder(BorderFactory.createTitledBorder(com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("AutoRefreshBorderText")));
        String serversText = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("AutoRefreshServers");
        String foldersText = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("AutoRefreshServerFolders");
        String appsText = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("AutoRefreshApps");
        // The visible text is the localized string with mnemonic markers removed, and the same raw
        // string is handed to setHotKey below so the hot key is taken from it.
        serversCheckBox.setText(MnemonicUtil.stripMnemonics(serversText));
        boolean serverSelected = settings.isAutoRefreshServer();
        serversCheckBox.setSelected(serverSelected);
        foldersCheckBox.setText(MnemonicUtil.stripMnemonics(foldersText));
        boolean folderSelected = settings.isAutoRefreshServerFolder();
        foldersCheckBox.setSelected(folderSelected);
        appsCheckBox.setText(MnemonicUtil.stripMnemonics(appsText));
        boolean appSelected = settings.isAutoRefreshApp();
        appsCheckBox.setSelected(appSelected);
        // setHotKey gets the unstripped text, while the visible text was set from the stripped
        // form.
        MnemonicUtil.setHotKey(serversCheckBox, serversText);
        MnemonicUtil.setHotKey(foldersCheckBox, foldersText);
        MnemonicUtil.setHotKey(appsCheckBox, appsText);
        // Each check box gets its own listener type, each built with this panel.
        serversCheckBox.addActionListener(new FirstOptionToggleListener(this));
        foldersCheckBox.addActionListener(new SecondOptionToggleListener(this));
        appsCheckBox.addActionListener(new ThirdOptionToggleListener(this));
        String serversRateText = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("Refresh_rate1");
        String foldersRateText = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("Refresh_rate2");
        String appsRateText = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localizeKey("Refresh_rate3");
        serversRateLabel.setText(MnemonicUtil.stripMnemonics(serversRateText));
        foldersRateLabel.setText(MnemonicUtil.stripMnemonics(foldersRateText));
        appsRateLabel.setText(MnemonicUtil.stripMnemonics(appsRateText));
        MnemonicUtil.setHotKey(serversRateLabel, serversRateText);
        MnemonicUtil.setHotKey(foldersRateLabel, foldersRateText);
        MnemonicUtil.setHotKey(appsRateLabel, appsRateText);
        // Linking each label to its combo box lets the label's hot key move focus to the box.
        serversRateLabel.setLabelFor(serversRateBox);
        foldersRateLabel.setLabelFor(foldersRateBox);
        appsRateLabel.setLabelFor(appsRateBox);
        
        // rateIndex is a field reused as the loop counter for every loop in this method, so each
        // loop resets it before use. The three lists start with the same four Long values.
        for(rateIndex = 0; rateIndex < rateValues.length; rateIndex++)
        {
            serversRateOptions.addElement(new Long(rateValues[rateIndex]));
            foldersRateOptions.addElement(new Long(rateValues[rateIndex]));
            appsRateOptions.addElement(new Long(rateValues[rateIndex]));
        }

        // Intervals are wrapped as Long so that contains and indexOf, which use equals, match them
        // against the Long options.
        Long l1 = new Long(settings.getServerRefreshInterval());
        Long l2 = new Long(settings.getServerFolderRefreshInterval());
        Long l3 = new Long(settings.getApplicationRefreshInterval());
        serverIndex = 0;
        folderIndex = 0;
        appIndex = 0;
        // size is taken before any insertion. The folder and application branches read their own
        // size again inside their if blocks.
        int size = serversRateOptions.size();
        // Insert a configured rate that is not offered yet at its sorted position
        if(!serversRateOptions.contains(l1))
        {
            // Scans for the first option larger than the configured value and inserts before it.
            // Example: 45 passes 10 and 30, stops at 60, so the list becomes 10, 30, 45, 60, 90
            // and serverIndex is 2. A value of 5 goes in at index 0.
            for(rateIndex = 0; rateIndex < size; rateIndex++)
            {
                if(((Comparable)l1).compareTo(serversRateOptions.elementAt(rateIndex)) >= 0)
                    continue;
                serversRateOptions.insertElementAt(l1, rateIndex);
                serverIndex = rateIndex;
                break;
            }
            // The loop reaches size only when no option was larger, so a value such as 120 is
            // appended and selected at index 4. After a break rateIndex stays below size, so no
            // value is appended twice.
            if(rateIndex == size)
            {
                serversRateOptions.addElement(l1);
                serverIndex = size;
            }

        } else
        {
            // The value is already offered, so its existing position is selected and the list is
            // left unchanged.
            serverIndex = serversRateOptions.indexOf(l1);
        }
        // Same sorted insertion as for servers, applied to the folder list.
        if(!foldersRateOptions.contains(l2))
        {
            size = foldersRateOptions.size();
            for(rateIndex = 0; rateIndex < size; rateIndex++)
            {
                if(((Comparable)l2).compareTo(foldersRateOptions.elementAt(rateIndex)) >= 0)
                    continue;
                foldersRateOptions.insertElementAt(l2, rateIndex);
                folderIndex = rateIndex;
                break;
            }
            if(rateIndex == size)
            {
                foldersRateOptions.addElement(l2);
                folderIndex = size;
            }

        } else
        {
            folderIndex = foldersRateOptions.indexOf(l2);
        }
        // Same sorted insertion again, for the application list.
        if(!appsRateOptions.contains(l3))
        {
            size = appsRateOptions.size();
            for(rateIndex = 0; rateIndex < size; rateIndex++)
            {
                if(((Comparable)l3).compareTo(appsRateOptions.elementAt(rateIndex)) >= 0)
                    continue;
                appsRateOptions.insertElementAt(l3, rateIndex);
                appIndex = rateIndex;
                break;
            }
            if(rateIndex == size)
            {
                appsRateOptions.addElement(l3);
                appIndex = size;
            }

        } else
        {
            appIndex = appsRateOptions.indexOf(l3);
        }
        // The boxes are filled only after all insertions, so each preselected index lines up with
        // its box's items.
        size = serversRateOptions.size();
        for(rateIndex = 0; rateIndex < size; rateIndex++)
            serversRateBox.addItem(serversRateOptions.elementAt(rateIndex));

        serversRateBox.setSelectedIndex(serverIndex);
        size = foldersRateOptions.size();
        for(rateIndex = 0; rateIndex < size; rateIndex++)
            foldersRateBox.addItem(foldersRateOptions.elementAt(rateIndex));

        foldersRateBox.setSelectedIndex(folderIndex);
        size = appsRateOptions.size();
        for(rateIndex = 0; rateIndex < size; rateIndex++)
            appsRateBox.addItem(appsRateOptions.elementAt(rateIndex));

        appsRateBox.setSelectedIndex(appIndex);
        // Rate controls follow only the initial check box state here; later changes are left to
        // the toggle listeners.
        serversRateLabel.setEnabled(serverSelected);
        serversRateBox.setEnabled(serverSelected);
        foldersRateLabel.setEnabled(folderSelected);
        foldersRateBox.setEnabled(folderSelected);
        appsRateLabel.setEnabled(appSelected);
        appsRateBox.setEnabled(appSelected);
        // GridBagConstraints 17 is WEST and 0 is NONE. Each check box spans three columns on its
        // own row; the label and box on the next row are indented by a 25 pixel left inset.
        refreshPanel.add(serversCheckBox, new GridBagConstraints(0, 0, 3, 1, 1.0D, 1.0D, 17, 0, new Insets(10, 10, 3, 10), 0, 0));
        refreshPanel.add(serversRateLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 1.0D, 17, 0, new Insets(3, 25, 3, 3), 0, 0));
        refreshPanel.add(serversRateBox, new GridBagConstraints(1, 1, 1, 1, 0.0D, 1.0D, 17, 0, new Insets(3, 3, 3, 3), 0, 0));
        refreshPanel.add(foldersCheckBox, new GridBagConstraints(0, 2, 3, 1, 1.0D, 1.0D, 17, 0, new Insets(10, 10, 3, 10), 0, 0));
        refreshPanel.add(foldersRateLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 1.0D, 17, 0, new Insets(3, 25, 3, 3), 0, 0));
        refreshPanel.add(foldersRateBox, new GridBagConstraints(1, 3, 1, 1, 0.0D, 1.0D, 17, 0, new Insets(3, 3, 3, 3), 0, 0));
        refreshPanel.add(appsCheckBox, new GridBagConstraints(0, 4, 3, 1, 1.0D, 1.0D, 17, 0, new Insets(10, 10, 3, 10), 0, 0));
        refreshPanel.add(appsRateLabel, new GridBagConstraints(0, 5, 1, 1, 0.0D, 1.0D, 17, 0, new Insets(3, 25, 3, 3), 0, 0));
        refreshPanel.add(appsRateBox, new GridBagConstraints(1, 5, 1, 1, 0.0D, 1.0D, 17, 0, new Insets(3, 3, 3, 3), 0, 0));
        // The titled inner panel fills the center of the outer BorderLayout, inside the 10 pixel
        // empty border.
        add(refreshPanel, "Center");
    }
    
    /**
     * Check if server is checked for refresh 
     * @return true for checked otherwise false
     */
    public boolean isServersRefreshChecked()
    {
        // Reads the live check box state, not the plugin's stored value.
        return serversCheckBox.isSelected();
    }

    /**
     * Check if folder is checked for refresh 
     * @return true for checked otherwise false
     */
    public boolean isFoldersRefreshChecked()
    {
        return foldersCheckBox.isSelected();
    }

    /**
     * Check if application is checked for refresh 
     * @return true for checked otherwise false
     */
    public boolean isAppsRefreshChecked()
    {
        return appsCheckBox.isSelected();
    }

    /**
     * Get the server refresh rate
     * @return the server refresh rate 
     */
    public long getServersRefreshRate()
    {
        // Every item in the box is a Long from the option vector, so the cast holds; the value is
        // the selected entry, which is the configured interval until the user changes it.
        return ((Long)serversRateBox.getSelectedItem()).longValue();
    }

    /**
     * Get the folder refresh rate
     * @return the folder refresh rate 
     */
    public long getFoldersRefreshRate()
    {
        return ((Long)foldersRateBox.getSelectedItem()).longValue();
    }

    /**
     * Get the application refresh rate
     * @return the application refresh rate 
     */
    public long getAppsRefreshRate()
    {
        return ((Long)appsRateBox.getSelectedItem()).longValue();
    }
}
