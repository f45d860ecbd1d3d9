/*
 * Lays out a settings panel with an enable checkbox, a compression checkbox, a three-choice
 * compression level combo and a smart compression checkbox, and copies their state to and from a
 * SpeedBrowseInfo through loadSettings. The controls form an enabling chain: the compression
 * checkbox follows the enable checkbox, while the level combo and smart compression follow the
 * compression checkbox. enableAll, itemStateChanged and setCompressionEnabled each reapply that
 * chain, and disableAll switches everything off. The compressionEnabled flag also decides when the
 * panel is built whether the smart compression rows are laid out at all.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedBrowseInfo;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

/**
 * This panel provides the SpeedBrowse settings.
 */

public class SpeedBrowsePanel extends BasePanel implements ItemListener {

    // description text labels
    private JLabel compressionLabel = new JLabel();
    private LabelTextArea compressionDescription;

    private LabelTextArea smartCompressionDescription;

    // controls used for laying out the GUI
    private LabeledControl enableToggle = new LabeledControl(this, 2);

    private LabeledControl compressionToggle = new LabeledControl(this, 2);
    private ComboControl compressionLevel = new ComboControl(this);
    private LabeledControl smartCompressionToggle = new LabeledControl(this, 2);

    /**
     * Set by the constructor and by setCompressionEnabled; smart compression can be enabled only
     * while this is true.
     */
    private boolean compressionEnabled;

/**
 * Constructor
 */
public SpeedBrowsePanel(boolean compressionEnabled)
{
    // Must be assigned before the layout code, because the branch that picks the final rows reads
    // this field.
    this.compressionEnabled = compressionEnabled;

    String enableKey = ServerMgrPlugin.localizeKey("SpeedBrowse_Enable_String");
    String compressionKey = ServerMgrPlugin.localizeKey("SpeedBrowse_Enable_Compression_String");
    String compressionLevelKey = ServerMgrPlugin.localizeKey("SpeedBrowse_Choose_Compress");
    String smartCompressionKey = ServerMgrPlugin.localizeKey("SpeedBrowse_Enable_Smart_Compression_String");

    // create and initialize compression description
    compressionDescription = new LabelTextArea(ServerMgrPlugin.localize("SpeedBrowse_Compress_Desc"));

    setLayout(new GridBagLayout());

    // configure the enableToggle checkbox
    enableToggle.setText2(MnemonicUtil.stripMnemonics(enableKey));
    MnemonicUtil.setHotKey(enableToggle, enableKey);
    enableToggle.addItemListener2(this);

    // configure the compressionToggle checkbox
    compressionToggle.setText2(MnemonicUtil.stripMnemonics(compressionKey));
    MnemonicUtil.setHotKey(compressionToggle, compressionKey);
    compressionToggle.addItemListener2(this);

    // configure the compressionLabel label
    compressionLabel.setText(MnemonicUtil.stripMnemonics(compressionLevelKey));
    MnemonicUtil.setHotKey(compressionLabel, compressionLevelKey);
    // Binds the label's mnemonic to the combo, so the hotkey moves focus to the level choice.
    compressionLabel.setLabelFor(compressionLevel.getComponent());

    // set the compression choice values
    compressionLevel.addItem2(ServerMgrPlugin.localize("SpeedBrowse_Compression_Low"));
    // Item order is significant: indexes 0, 1 and 2 are the byte level read and written in
    // loadSettings, so Low, Medium and High must stay in this order.
    compressionLevel.addItem2(ServerMgrPlugin.localize("SpeedBrowse_Compression_Medium"));
    compressionLevel.addItem2(ServerMgrPlugin.localize("SpeedBrowse_Compression_High"));

    // configure the smartCompressionToggle checkbox
    smartCompressionToggle.setText2(MnemonicUtil.stripMnemonics(smartCompressionKey));
    MnemonicUtil.setHotKey(smartCompressionToggle, smartCompressionKey);

    smartCompressionDescription = new LabelTextArea(ServerMgrPlugin.localize("SpeedBrowse_Smart_Compress_Desc"));

    // add enableToggle
    add(enableToggle.getComponent(),
            new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0,
                                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 10, 0, 10), 0, 0));

    // add compressionToggle
    add(compressionToggle.getComponent(),
            new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0,
                                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 26, 0, 10), 0, 0));

    // add compressionLabel
    add(compressionLabel,
            new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0,
                                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                    new Insets(0, 42, 0, 10), 0, 0));

    // ... and compressionLevel
    add(compressionLevel.getComponent(),
            new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0,
                                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 42, 5, 10), 0, 0));

    // Every component uses RELATIVE positions with gridwidth 0 (REMAINDER), so they stack one per
    // row in add order. The last row added gets gridheight 0 and weighty 1.0 to absorb leftover
    // height. That is the smart compression description when this flag is true, otherwise the
    // compression description.
    if (this.compressionEnabled)
    {
        // add compressionDescription
        add(compressionDescription, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0,
             GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 42, 5, 10), 0, 0));

        add(smartCompressionToggle.getComponent(),
            new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0,
                                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                    new Insets(0, 42, 5, 10), 0, 0));

        add(smartCompressionDescription, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1.0, 1.0,
             GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 42, 5, 10), 0, 0));
    }
    else
    {
        // add compressionDescription
        add(compressionDescription, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1.0, 1.0,
             GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 42, 5, 10), 0, 0));
    }
}


    /** Validate the data in the panel
      * @return true if fields proper data, false otherwise
      */
    public boolean setExpanded(boolean doClose)
    {
        // Nothing on this panel can hold an invalid value, so validation always passes.
        return true;
    }

    public void loadSettings(boolean doLoad, SpeedBrowseInfo speedBrowseInfo)
    {
        // A null speedBrowseInfo throws at its first use, before any control or field is touched,
        // and the empty catch turns the call into a no-op.
        try
        {
            if (doLoad)
            {
                // load old values
                enableToggle.setChecked(speedBrowseInfo.isEnabled());
                compressionToggle.setChecked(speedBrowseInfo.isCached());
                byte compressionValue = speedBrowseInfo.getLevel();
                // Levels 0, 1 and 2 select Low, Medium and High; a level of 3 or more leaves the
                // combo's current selection unchanged.
                if(compressionValue < 3)
                    compressionLevel.setSelectedIndex2(compressionValue);

                smartCompressionToggle.setChecked(speedBrowseInfo.isSecure());
            }
            else
            {
                // save changes
                speedBrowseInfo.setEnabled(enableToggle.isChecked());
                speedBrowseInfo.setCached(compressionToggle.isChecked());
                // Stores the selected position as the level, the inverse of the mapping used on
                // load.
                speedBrowseInfo.setLevel((byte)compressionLevel.getSelectedIndex2());
                speedBrowseInfo.setSecure(smartCompressionToggle.isChecked());
            }
        }
        catch (NullPointerException e) {}
    }

    /**
     * No control on this panel depends on this update, so the hook is left empty.
     */
    protected void onThirteenthUpdate()
    {
    }

    /**
     * Enable speedbrowse controls.
     */
    public void enableAll()
    {
        enableToggle.setEnabled2(true);
        // The enable checkbox was just enabled, so its check state alone decides the compression
        // checkbox.
        compressionToggle.setEnabled2(enableToggle.isChecked());
        // Reads the compression checkbox's freshly set enabled state, so with the enable box
        // unchecked the level and smart compression end up disabled even if compression is
        // checked.
        compressionLevel.setEnabled2(compressionToggle.isEnabled2() && compressionToggle.isChecked());
        smartCompressionToggle.setEnabled2(compressionEnabled && compressionToggle.isEnabled2() && compressionToggle.isChecked());
    }

    /*
     * Disable speedbrowse controls
     */
    public void disableAll()
    {
        // Disables all four regardless of their check states; enableAll rebuilds the chain from
        // those states.
        enableToggle.setEnabled2(false);
        compressionToggle.setEnabled2(false);
        compressionLevel.setEnabled2(false);
        smartCompressionToggle.setEnabled2(false);
    }

    /**
     * update compression enabled value if changed by user
     * 
     * @param enabled
     */
    public void setCompressionEnabled(boolean enabled)
    {
    	compressionEnabled = enabled;
        // if compression is disabled ensure smart compression disabled
        if(!compressionEnabled && (smartCompressionToggle.isEnabled2()))
        {
        	// Only turns smart compression off. Turning the flag back on does not re-enable it
        	// until enableAll or a checkbox event recomputes the chain, and it adds no rows
        	// missing from the layout.
        	smartCompressionToggle.setEnabled2(compressionEnabled);
        }
    }

    /**
     * Update editability of configurable controls.
     */
    public void itemStateChanged(ItemEvent ie)
    {
        // A change to the enable checkbox recomputes all three dependents, while a change to the
        // compression checkbox recomputes only the level and smart compression. Example: enable,
        // compression and compressionEnabled all true gives all enabled; unchecking enable
        // disables the compression checkbox, which in turn disables the level and smart
        // compression.
        if (ie.getSource() == enableToggle.getComponent())
        {
            // Requiring the toggle to be enabled as well as checked means a check-state change on
            // a disabled toggle leaves its dependents disabled.
            boolean enabled = enableToggle.isEnabled2() && enableToggle.isChecked();
            compressionToggle.setEnabled2(enabled);
            compressionLevel.setEnabled2(compressionToggle.isEnabled2() && compressionToggle.isChecked());
            smartCompressionToggle.setEnabled2(compressionEnabled && compressionToggle.isEnabled2() && compressionToggle.isChecked());
        }
        else if (ie.getSource() == compressionToggle.getComponent())
        {
            compressionLevel.setEnabled2(compressionToggle.isEnabled2() && compressionToggle.isChecked());
            smartCompressionToggle.setEnabled2(compressionEnabled && compressionToggle.isEnabled2() && compressionToggle.isChecked());
        }
    }
}
