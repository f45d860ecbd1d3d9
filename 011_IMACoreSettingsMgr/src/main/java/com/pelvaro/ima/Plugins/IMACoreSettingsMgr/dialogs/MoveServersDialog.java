/*
 * Builds and opens a dialog that lists servers and offers the zones, sorted, in a combo box, then
 * records which zone the user confirms. The constructor lays out the panel and attaches
 * ServerSelectionHandler, which keeps the list unselected, and ZoneChoiceListener, which enables
 * the 16 action. It then creates MoveServersActions and shows the dialog through the ImaContext
 * service. MoveServersActions reads the combo and writes selectedZone back through the
 * package-private accessors, and onDelete sets the 16 action's enabled state from whether the
 * combo holds a selection.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.ZonesPlugin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog that shows the servers read-only and lets the user pick a target zone. The chosen
 * zone, or null on cancel, is read back through getSelectedZone.
 */
public class MoveServersDialog implements StringEventListener {
    
    private JList serverList;
    private JComboBox zoneCombo;
    private JScrollPane listScroll;
    private DataProvider owner;
    private InputBinding actions;    
    /**
     * Stored as passed in. servers may be null, which leaves the list empty, but zones must not be
     * null, since the constructor sizes an array from it.
     */
    private Vector servers;
    private Vector zones;
    /**
     * Null until the 16 action stores the combo's item, and set back to null by the 4 action.
     */
    private String selectedZone = null;
    private ComponentItem dialog;

/***********************************************************************************************************************
 *     Instance Manipulation    
 ***********************************************************************************************************************/    
    
    public MoveServersDialog(DataProvider owner, Vector servers, Vector zones) {
        
        this.owner = owner;
        this.servers = servers;
        this.zones = zones;
        
        JPanel main = new JPanel(new GridBagLayout());
        main.setMinimumSize(new Dimension(350, 250));
        main.setPreferredSize(new Dimension(350, 250));
        main.setBorder(BorderFactory.createRaisedBevelBorder());
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 2;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridwidth = 1;
        
        constraints.gridx = 0;
        constraints.gridy = 0;        
        
        JLabel l = new JLabel();
        String s = ZonesPlugin.getRawString("SELECTED_SERVERS");
        JLabel label = new JLabel(MnemonicUtil.stripMnemonics(s));
        MnemonicUtil.setHotKey(label, s);
        label.setLabelFor(l);
        main.add(label,  constraints);

        //create server list
        serverList = new JList();
        label.setLabelFor(serverList);
        serverList.setModel(new DefaultListModel());
        serverList.addListSelectionListener(new ServerSelectionHandler(this));        
        serverList.setOpaque(true);
        // Fills the DefaultListModel set just above; populateServers casts the list's model, so
        // that model must be in place first.
        this.populateServers();
        listScroll = new JScrollPane(serverList);
        listScroll.setMinimumSize(new Dimension(225,150));
        constraints.gridy = 1;
        main.add(listScroll, constraints);

        constraints.gridy = 2;
        
        //create list of zones
        String[] zoneList = new String[this.zones.size()];
        // copyInto throws ArrayStoreException if any zone is not a String, so callers must pass
        // String zone names, which MoveServersActions also casts to.
        this.zones.copyInto(zoneList);
        // Natural String order is case-sensitive, so for example "Zone2" sorts before "zone1"; the
        // combo then starts with the first sorted name selected, unless the array is empty.
        Arrays.sort(zoneList);
        this.zoneCombo = new JComboBox(zoneList);
        s = ZonesPlugin.getRawString("SELECT_NEW_ZONE");
        label = new JLabel(MnemonicUtil.stripMnemonics(s));
        MnemonicUtil.setHotKey(label, s);
        label.setLabelFor(this.zoneCombo);
        main.add(label,  constraints);
        constraints.gridy = 3;
        // The listener is attached before the actions exist, which is why ZoneChoiceListener
        // checks for null actions.
        this.zoneCombo.addItemListener(new ZoneChoiceListener(this));
        main.add(this.zoneCombo, constraints);
        
        //create actions
        actions = new MoveServersActions(this,
                52);

        //create dialog
        dialog = new ComponentItem(owner,
                ZonesPlugin.getString("MOVE_SERVERS_WINDOW_TITLE"),
                main,
                null);
        dialog.setKey("jatMoveServer");
        dialog.markDirty(true);
        // The actions object is the dialog's validator, so its matches method receives the action
        // codes; the mask 52 is 32 + 16 + 4 and covers both codes that matches handles.
        dialog.setValidator(this.actions);
        dialog.setModel(this);
        // Shown last, after the actions and this listener are attached, so onDelete (called when the
        // dialog opens) can set the OK state.
        ImaContext.getService().showDialog(dialog, null);
    }
    
    private void populateServers() {        
        // A null vector leaves the list empty instead of failing.
        if (this.servers == null) {return;}
        DefaultListModel model = (DefaultListModel)this.serverList.getModel();
        for (int i = 0; i < this.servers.size(); i++) {
            model.addElement(this.servers.get(i));
        }
    }
    
    /**
     * Holds the result only once the dialog has closed: the zone name after the 16 action, null
     * after the 4 action or if neither ran.
     */
    public String getSelectedZone() {return selectedZone;}
        
    
/***********************************************************************************************************************
 *     StringEventListener Implementation    
 ***********************************************************************************************************************/    
            
    @Override
    public void onRename(String actionCommand) {}        
    @Override
    public void onDelete(String actionCommand) {
        
        if (this.zoneCombo != null) {
            this.zoneCombo.requestFocus();
        }
        if (this.actions != null) {
            boolean enabled = false;
            // With a non-empty zones vector the combo selects its first item when it is created,
            // so the 16 action starts enabled; with an empty vector getSelectedItem is null and
            // the action stays disabled until ZoneChoiceListener fires.
            if (this.zoneCombo != null &&
                    this.zoneCombo.getSelectedItem() != null) {
                enabled = true;
            }
            this.actions.setButtonsEnabled(16,
                    enabled);
        }
    }        
    @Override    
    public void onSelect(String actionCommand) {}                
    @Override    
    public void onAdd(String actionCommand) {}                    
        
/******************************************************************************************************************
 *     Accessors    
 ******************************************************************************************************************/       

    JList getServerList() {return this.serverList;}
    /**
     * Package-private accessors used by MoveServersActions, ServerSelectionHandler and
     * ZoneChoiceListener; setSelectedZone is how the result gets written.
     */
    InputBinding getActions() {return this.actions;}
    JComboBox getZoneCombo() {return this.zoneCombo;}
    void setSelectedZone(String s) {this.selectedZone = s;}
    ComponentItem getDialog() {return this.dialog;}    
}
