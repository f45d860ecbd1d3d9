package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

import com.pelvaro.ima.Ext.Framework.Tools.ListTools;
import com.pelvaro.ima.Ext.Framework.ui.controls.CheckBoxField;
import com.pelvaro.ima.Ext.Framework.ui.controls.NumericField;
import com.pelvaro.ima.Ext.MFServerSAL.IcaKeepAliveInfo;
import com.pelvaro.ima.Ext.Widgets.text.TextBlock;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

/**
 * This panel provides the ICA keep-alive settings.
 */

public class KeepAlivePanel2 extends BasePanel implements ItemListener {

    GridBagLayout layout = new GridBagLayout();

    // controls used for laying out the GUI
    private TextBlock timeoutDescription = new TextBlock();

    private JLabel    timeoutLabel     = new JLabel();

    private NumericField timeoutSpinner   = new NumericField(60, 8, this);

    private CheckBoxField keepAliveToggle    = new CheckBoxField(this, 2);

/**
 * Constructor
 */
public KeepAlivePanel2()
{
    String enableKey = ServerMgrPlugin.localizeKey("ICAKeepAlive_Enable_Checkbox");
    String intervalKey = ServerMgrPlugin.localizeKey("ICAKeepAlive_Timeout_Seconds");

    // set the default width for the timeout spinner
   timeoutSpinner.getComponent().setMinimumSize(timeoutSpinner.getComponent().getPreferredSize());

   // The field allows up to 9999, but canClose accepts only 1 to 3600. Values from 3601 to 9999
   // can be typed, but they block closing.
   timeoutSpinner.setMaximumValue(9999);

     // create and add the enable controls component
    this.setLayout(layout);

    // configure the keepAliveToggle checkbox
    keepAliveToggle.setText(ListTools.stripMnemonic(enableKey));
    ListTools.setFieldMnemonic(keepAliveToggle, enableKey);
    // Toggling keep-alive enables or disables the timeout field.
    keepAliveToggle.addItemListener(this);

    // timeoutDescription
    timeoutDescription.setText(ServerMgrPlugin.localize("ICAKeepAlive_Timeout"));

    // timeoutLabel
    timeoutLabel.setText(ListTools.stripMnemonic(intervalKey));
    ListTools.setLabelMnemonic(timeoutLabel, intervalKey);
    // The label's mnemonic moves focus to the timeout field.
    timeoutLabel.setLabelFor(timeoutSpinner.getComponent());

    // add keepAliveToggle
    add(keepAliveToggle.getComponent(),      new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.HORIZONTAL, new Insets(0, 10,  0, 10),  0, 0));

    // add timeoutDescription
    add(timeoutDescription, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0,    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 28,  5, 10),  0, 0));

    // add timeoutLabel
    add(timeoutLabel,       new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,    GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(0, 48,  0, 10),  0, 0));

    // ... and timeoutSpinner
    add(timeoutSpinner.getComponent(), new GridBagConstraints(1, 2, 0, 0, 1.0, 1.0,    GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(0,  5,  0, 10),  0, 0));

}


    /**
     * Handle the panel disposal.
     */
    public void onDispose()
    {
        // clean up numeric fields
        timeoutSpinner.dispose();

    }

    /** Validate the data in the panel
      * @return true if fields proper data, false otherwise
      */
    public boolean canClose(boolean doClose)
    {
        // A disabled field is not validated, so any value passes while keep-alive is off or the
        // controls are disabled.
        if (timeoutSpinner.isEnabled())
        {
            int val = timeoutSpinner.getIntValue();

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
    public void loadSettings(boolean doLoad, IcaKeepAliveInfo keepAliveInfo)
    {
        try
        {
            if (doLoad)
            {
                // load old values
                keepAliveToggle.setSelected(keepAliveInfo.isEnabled());
                timeoutSpinner.setText(String.valueOf(keepAliveInfo.getTimeout()));

            }
            else
            {
                // save changes
                keepAliveInfo.setEnabled(keepAliveToggle.isSelected());

                // The timeout is saved even when keep-alive is off.
                keepAliveInfo.setTimeout(timeoutSpinner.getIntValue());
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
    public void enableControls() {
        keepAliveToggle.setEnabled(true);
        // The field is editable only when the checkbox is both enabled and checked.
        // itemStateChanged applies the same rule.
        timeoutSpinner.setEnabled(keepAliveToggle.isEnabled() && keepAliveToggle.isSelected());

    }

/**
 * Disable keepalive controls.
 */
    public void disableControls() {
        keepAliveToggle.setEnabled(false);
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
            timeoutSpinner.setEnabled(keepAliveToggle.isEnabled() && keepAliveToggle.isSelected());
        }
    }
}
