package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.NumericField;
import com.pelvaro.ima.Ext.MFServerSAL.KeepAliveInfo;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

/**
 * This panel provides the ICA keep-alive settings.
 */

public class KeepAlivePanel2 extends BasePanel implements ItemListener {

    GridBagLayout layout = new GridBagLayout();

    // controls used for laying out the GUI
    private LabelTextArea timeoutDescription = new LabelTextArea();

    private JLabel    timeoutLabel     = new JLabel();

    private NumericField timeoutSpinner   = new NumericField(60, 8, this);

    private LabeledControl keepAliveToggle    = new LabeledControl(this, 2);

/**
 * Constructor
 */
public KeepAlivePanel2()
{
    String enableKey = ServerMgrPlugin.localizeKey("ICAKeepAlive_Enable_Checkbox");
    String intervalKey = ServerMgrPlugin.localizeKey("ICAKeepAlive_Timeout_Seconds");

    // set the default width for the timeout spinner
   timeoutSpinner.setMinimumSize(timeoutSpinner.getPreferredSize());

   // The field allows up to 9999, but canClose accepts only 1 to 3600. Values from 3601 to 9999
   // can be typed, but they block closing.
   timeoutSpinner.setMaxValue(9999);

     // create and add the enable controls component
    this.setLayout(layout);

    // configure the keepAliveToggle checkbox
    keepAliveToggle.setText2(MnemonicUtil.stripMnemonics(enableKey));
    MnemonicUtil.setHotKey(keepAliveToggle, enableKey);
    // Toggling keep-alive enables or disables the timeout field.
    keepAliveToggle.addItemListener2(this);

    // timeoutDescription
    timeoutDescription.setText(ServerMgrPlugin.localize("ICAKeepAlive_Timeout"));

    // timeoutLabel
    timeoutLabel.setText(MnemonicUtil.stripMnemonics(intervalKey));
    MnemonicUtil.setHotKey(timeoutLabel, intervalKey);
    // The label's mnemonic moves focus to the timeout field.
    timeoutLabel.setLabelFor(timeoutSpinner.getEditorComponent());

    // add keepAliveToggle
    add(keepAliveToggle.getComponent(),      new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.HORIZONTAL, new Insets(0, 10,  0, 10),  0, 0));

    // add timeoutDescription
    add(timeoutDescription, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0,    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 28,  5, 10),  0, 0));

    // add timeoutLabel
    add(timeoutLabel,       new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,    GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(0, 48,  0, 10),  0, 0));

    // ... and timeoutSpinner
    add(timeoutSpinner, new GridBagConstraints(1, 2, 0, 0, 1.0, 1.0,    GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(0,  5,  0, 10),  0, 0));

}


    /**
     * Handle the panel disposal.
     */
    public void onDispose()
    {
        // clean up numeric fields
        timeoutSpinner.stop();

    }

    /** Validate the data in the panel
      * @return true if fields proper data, false otherwise
      */
    public boolean setExpanded(boolean doClose)
    {
        // A disabled field is not validated, so any value passes while keep-alive is off or the
        // controls are disabled.
        if (timeoutSpinner.isEnabled())
        {
            int val = timeoutSpinner.getValue();

            // Zero and negative values are rejected as well.
            return (val > 0 && val <= 3600);  // timeout value must be between 1 and 3600 secs
        }
        else
            return true ;
    }

    /**
     * When doLoad is true, keepAliveInfo is copied into the controls. When it is false, the
     * controls are written back into it.
     */
    public void loadSettings(boolean doLoad, KeepAliveInfo keepAliveInfo)
    {
        try
        {
            if (doLoad)
            {
                // load old values
                keepAliveToggle.setChecked(keepAliveInfo.getEnabled());
                timeoutSpinner.setValue(keepAliveInfo.getIntervalSeconds());

            }
            else
            {
                // save changes
                keepAliveInfo.setEnabled(keepAliveToggle.isChecked());

                // The timeout is saved even when keep-alive is off.
                keepAliveInfo.setIntervalSeconds(timeoutSpinner.getValue());
            }
        }
        catch (NullPointerException e) {}
    }


    protected void onThirteenthUpdate()
    {
    }

    /**
     * Enable keepalive controls.
     */
    public void enableAll() {
        keepAliveToggle.setEnabled2(true);
        // The field is editable only when the checkbox is both enabled and checked.
        // itemStateChanged applies the same rule.
        timeoutSpinner.setEnabled(keepAliveToggle.isEnabled2() && keepAliveToggle.isChecked());

    }

/**
 * Disable keepalive controls.
 */
    public void disableAll() {
        keepAliveToggle.setEnabled2(false);
        // The timeout field is disabled whatever the checkbox state.
        timeoutSpinner.setEnabled(false);
    }

    /**
    * This implements the ItemListener for the keepAlive checkbox.
    * When the checkbox changes update the timeout field
    */
    public void itemStateChanged(ItemEvent ie) {
        // The source is compared with the checkbox's component, not with the wrapper.
        if (ie.getSource() == keepAliveToggle.getComponent()) {
            timeoutSpinner.setEnabled(keepAliveToggle.isEnabled2() && keepAliveToggle.isChecked());
        }
    }
}
