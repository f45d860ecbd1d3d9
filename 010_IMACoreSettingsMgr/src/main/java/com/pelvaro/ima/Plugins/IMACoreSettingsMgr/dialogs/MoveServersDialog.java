package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.DialogActions;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtils;
import com.pelvaro.ima.Ext.Framework.Tools.Environment;
import com.pelvaro.ima.Ext.Framework.callbacks.DialogListener;
import com.pelvaro.ima.Ext.Framework.context.FrameworkContext;
import com.pelvaro.ima.Ext.Widgets.combo.ConsoleComboBox;
import com.pelvaro.ima.Ext.Widgets.scroll.ScrollPanes;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.CoreSettingsMgrPlugin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Makes the dialog for selecting zones to move a server to.
 */
public class MoveServersDialog implements DialogListener {
    
    private FrameworkContext context;
    private JList serverList;
    private String selectedZone = null;
    private JComboBox zoneCombo;
    private DialogActions dialogActions;
    private JScrollPane serverScroll;
    private Vector servers;
    private Vector zones;
    private ConsoleDialog dialog;
    
    /**
     * Constructor for the dialog
     * @param context - The current framework context
     * @param servers - list of servers being moved
     * @param zones - list of current zones
     */
    public MoveServersDialog(FrameworkContext context, Vector servers, Vector zones) {
        // The dialog is modal and is shown at the end of this constructor. Every field it relies
        // on must be set before the show call.
        this.context = context;
        this.servers = servers;
        this.zones = zones;
        
        JPanel contentPanel = new JPanel( new GridBagLayout() );
        // Minimum and preferred sizes are equal, which keeps the panel at 350 x 250.
        contentPanel.setMinimumSize(new Dimension(350, 250));
        contentPanel.setPreferredSize(new Dimension(350, 250));
        contentPanel.setBorder( BorderFactory.createRaisedBevelBorder() );
        
        GridBagConstraints constraints;
        // One constraints object is reused and changed between add calls. GridBagLayout copies the
        // constraints on add, so later changes to gridy do not move components already added.
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 2.0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridwidth = 1;
        
        // List of servers selected to move to new zone
        JLabel label = new JLabel();
        String serversLabel = CoreSettingsMgrPlugin.translateRaw("SELECTED_SERVERS");
        JLabel selectedServersLabel = new JLabel(MnemonicUtils.stripMnemonic(serversLabel));
        MnemonicUtils.setMnemonic(selectedServersLabel, serversLabel);
        constraints.gridx = 0;
        constraints.gridy = 0;
        contentPanel.add(selectedServersLabel, constraints);
        
        serverList = new JList();
        serverList.setModel(new DefaultListModel());
        serverList.addListSelectionListener(new ServerListSelectionListener(this));
        serverList.setOpaque(true);
        selectedServersLabel.setLabelFor(serverList);
        // This must follow setModel, because populateServerList casts the model to
        // DefaultListModel.
        populateServerList();
        
        serverScroll = new JScrollPane(serverList);
        serverScroll.setMinimumSize(new Dimension(225, 150));
        ScrollPanes.configure(serverScroll);
        constraints.gridy = 1;
        contentPanel.add(serverScroll, constraints);
        
        // Combo box to select new zone.
        constraints.gridy = 2;
        // zones must be non-null and hold only Strings, or copyInto fails. Sorting this copy
        // leaves the caller's Vector order unchanged.
        String[] zoneArray = new String[this.zones.size()];
        this.zones.copyInto(zoneArray);
        java.util.Arrays.sort(zoneArray);
        zoneCombo = new ConsoleComboBox(zoneArray);
        String selectNewZone = CoreSettingsMgrPlugin.translateRaw("SELECT_NEW_ZONE");
        JLabel selectNewZoneLabel = new JLabel(MnemonicUtils.stripMnemonic(selectNewZone));
        MnemonicUtils.setMnemonic(selectNewZoneLabel, selectNewZone);
        selectNewZoneLabel.setLabelFor(zoneCombo);
        contentPanel.add(selectNewZoneLabel,constraints);
        constraints.gridy = 3;
        // The listener is attached after the items are set, so building the combo fires no item
        // events for the initial selection.
        zoneCombo.addItemListener(new ZoneComboItemListener(this));
        contentPanel.add(zoneCombo, constraints);
        
        // dialog buttons
        dialogActions = new MoveServersActions(this, 52);
        
        // create and display dialog
        dialog = new ConsoleDialog(context,CoreSettingsMgrPlugin.translate("MOVE_SERVERS_WINDOW_TITLE"),contentPanel,null);
        dialog.setJatName("jatMoveServer");
        dialog.setModal(true);
        dialog.setActions( dialogActions );
        dialog.setListener(this);
        
        Environment.getWindowManager().show(dialog,null);
    }
    
    /**
     * Utility method to populate the server list data from passed in Vector
     */
    private void populateServerList() {
    	// A null servers Vector leaves the list empty instead of failing. Elements are added in
    	// the order they are given.
    	if ( servers == null)
    		return;
    	
    	DefaultListModel listModel = (DefaultListModel)serverList.getModel();
    	for (int i = 0; i < servers.size(); i++) {
    		listModel.addElement(servers.get(i));
    	}
    }
    
    /*
     * Property to return the selected zone from the dialog
     */
    public String getSelectedZone() {
    	return selectedZone;
    }
    
    //UI dialog callbacks
    
    /**
     * This method is invoked when the dialog is about to be opened.
     * @param xName The JAT namespace name of the dialog.
     */
    public void onOpen( String xName ){
    }
    
    /**
     * This method is invoked when the selection changes within the dialog.
     * @param xName The JAT namespace name of the component that caused the change.
     */ 
    public void onSelectionChanged( String xName ){
        // Any selection change in the dialog moves focus to the zone combo.
        if ( zoneCombo != null )
            zoneCombo.requestFocus();

        // OK (action 16) is enabled only while the combo holds a non-null item. With an empty
        // zones Vector it stays disabled.
        if ( dialogActions != null ){
            //Determine Zone Combo-Box's Selection status
            boolean comboSelected = false;
            Object value;
            if ( zoneCombo != null ){
            	value = zoneCombo.getSelectedItem();
                comboSelected = (value != null);
                
            }
            
            //Enable Ok only if a zone is selected
            dialogActions.setActionEnabled( 16, comboSelected );
        }
    }
    
    /**
     * This method is invoked when the dialog is about to be closed.
     * @param xName The JAT namespace name of the dialog.
     */
    public void onClose( String xName ){
    }
    
    /**
     * This method is invoked when the dialog is attempted to be closed via the window manager.
     * @param xName The JAT namespace name of the dialog.
     */ 
    public void onCancel( String xName ){
    }
    
    JList getServerList() {
        return serverList;
    }

    DialogActions getDialogActions() {
        return dialogActions;
    }

    /**
     * Returns the value it was given, so callers can use it inline.
     */
    String setSelectedZone(String selectedZone) {
        this.selectedZone = selectedZone;
        return selectedZone;
    }

    JComboBox getZoneCombo() {
        return zoneCombo;
    }

    ConsoleDialog getDialog() {
        return dialog;
    }
}
