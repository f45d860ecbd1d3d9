package com.pelvaro.ima.Plugins.LicenseMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dialog that turns automatic license refresh on or off and picks its interval from a fixed
 * list. The constructor builds a checkbox above a labeled combo, then loads the plugin's current
 * flag and interval into them. The checkbox's item listener enables the combo only while it is
 * checked. On OK, reached through OkKeyHandler, the flag and the chosen interval go to the
 * plugin's setAutoRefresh.
 */
public final class LicenseRefreshDialog extends ModelItem 
        implements ItemListener
{
    JCheckBox autoRefreshCheckBox;
    JLabel intervalLabel;
    JComboBox intervalCombo;
    /**
     * The combo is built from this array in order, so a combo index maps directly to an entry
     * here.
     */
    public static final int[] INTERVALS = 
    { 
    	10,
        30,
        60,
        90
    };
    
    public final static int DEFAULT_INDEX = 1;
    /**
     * Index 1 gives a default interval of 30.
     */
    public final static int DEFAULT_INTERVAL = INTERVALS[DEFAULT_INDEX];
    
    public LicenseRefreshDialog(LicensePlugin plugin)
    {
        super(
                plugin, 
                "AUTO_REFRESH_CAPTION");
        this.setLabel(plugin.getResourceString("AUTO_REFRESH_CAPTION"));
        this.setHint("jatAutoRefreshLic");
        
        // The dialog has only an OK key action.
        this.setHandler(new OkKeyHandler(this));
        
        // Create the main panel to contain all the field edits
        this.component = new JPanel(new BorderLayout());
        this.component.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        // Create panel with a group box border.
        // Populate the panel.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(plugin.getResourceString("AUTO_REFRESH_BORDER_TEXT")));
        this.component.add(panel, BorderLayout.CENTER);
        
        // Create number of elements in the combo
        Integer[] tempIntervals = new Integer[INTERVALS.length];
        // The combo holds boxed copies, but handleOK reads the selected index, not the item.
        for (int i = 0; i < INTERVALS.length; ++i)
            tempIntervals[i] = new Integer(INTERVALS[i]);

        
        // Create checkbox
        String autoRefreshLabel = plugin.getResourceStringOrEmpty("AUTO_REFRESH_CHECKBOX");
        autoRefreshCheckBox = new JCheckBox(MnemonicUtil.stripMnemonics(autoRefreshLabel));
        autoRefreshCheckBox.addItemListener(this);
        MnemonicUtil.setHotKey(autoRefreshCheckBox, autoRefreshLabel);
        
        // Create label.
        String refreshLabel = plugin.getResourceStringOrEmpty("AUTO_REFRESH_LABEL");
        intervalLabel = new JLabel(MnemonicUtil.stripMnemonics(refreshLabel));
        MnemonicUtil.setHotKey(intervalLabel, refreshLabel);        

        // Create combo with label
        intervalCombo = new JComboBox(tempIntervals);
        // The default of 30 stays selected unless the plugin's interval matches a list entry
        // below.
        intervalCombo.setSelectedIndex(DEFAULT_INDEX);
        intervalLabel.setLabelFor(intervalCombo);
        
        // Create constraints objects.
        GridBagConstraints topRow = new GridBagConstraints();
        // The checkbox gets a full-width top row with weighty 0, so that row never grows.
        topRow.gridwidth = GridBagConstraints.REMAINDER;
        topRow.weightx = 1.0;
        topRow.weighty = 0.0;
        topRow.anchor = GridBagConstraints.NORTHWEST;
        topRow.insets = LicenseDialog.PADDING_INSETS;
        
        GridBagConstraints secondRowFieldLabel	= new GridBagConstraints();
        // The label and combo form the last row, and weighty 1.0 puts spare height there while
        // NORTHWEST keeps them at its top.
        secondRowFieldLabel.gridheight = GridBagConstraints.REMAINDER;
        secondRowFieldLabel.weighty = 1.0;
        secondRowFieldLabel.anchor = GridBagConstraints.NORTHWEST;
        secondRowFieldLabel.insets = LicenseDialog.PADDING_INSETS;

        GridBagConstraints secondRowField = new GridBagConstraints();
        secondRowField.gridwidth = GridBagConstraints.REMAINDER;
        secondRowField.gridheight = GridBagConstraints.REMAINDER;
        secondRowField.weightx = 1.0;
        secondRowField.weighty = 1.0;
        secondRowField.anchor = GridBagConstraints.NORTHWEST;
        secondRowField.insets = LicenseDialog.PADDING_INSETS;
        
        // Add components to the panel.
        panel.add(autoRefreshCheckBox, topRow);
        panel.add(intervalLabel, secondRowFieldLabel);
        panel.add(intervalCombo, secondRowField);
        
        // Register the dialog's shortcut key listener on the components.
        KeyListener keyListener = getHandler().createKeyListener();
        this.component.addKeyListener(keyListener);
        // The listener is added to the checkbox and combo as well so the OK key works when either
        // has focus.
        autoRefreshCheckBox.addKeyListener(keyListener);
        intervalCombo.addKeyListener(keyListener);
        
        boolean autoRefresh = plugin.isAutoRefresh();
        int intervalDuration = plugin.getRefreshInterval();
        
        autoRefreshCheckBox.setSelected(autoRefresh);
        // The combo is usable only while auto refresh is on; itemStateChanged keeps this in step
        // afterwards.
        intervalCombo.setEnabled(autoRefresh);
        
        // An interval not in the list, such as 45, leaves 30 selected, so pressing OK would then
        // save 30.
        for (int i = 0; i < INTERVALS.length; ++i)
            if (intervalDuration == INTERVALS[i])
            {
                intervalCombo.setSelectedIndex(i);
                break;
            }
        
    }

    public void itemStateChanged(ItemEvent event) 
    {
        // SELECTED enables the combo and DESELECTED disables it.
        boolean enabled = (event.getStateChange() == ItemEvent.SELECTED);
    
        intervalCombo.setEnabled(enabled);
    }
    
    public void handleOK()
    {
        // The interval is read even when auto refresh is off, since a disabled combo still has a
        // selected index within INTERVALS.
        boolean autoRefresh = autoRefreshCheckBox.isSelected();
        // get the interval value for the selected combo index.
        int intervalValue = INTERVALS[intervalCombo.getSelectedIndex()];
        
        LicensePlugin plugin = (LicensePlugin) getModel();
        
        plugin.setAutoRefresh(
                autoRefresh, 
                intervalValue, 
                true);
    }
    
    public String toString()
    {
        return "LicenseRefreshDialog";
    }    
}
