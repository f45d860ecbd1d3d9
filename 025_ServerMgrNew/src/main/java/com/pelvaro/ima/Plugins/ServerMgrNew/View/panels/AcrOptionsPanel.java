/*
 * Builds a settings panel with two checkboxes for auto-reconnect, copies an AutoReconnectInfo into
 * them or back, and couples the second box's enabled state to the first. Only the enable box has
 * this panel as item listener, so only its changes reach itemStateChanged.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.MFServerSAL.AutoReconnectInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

public class AcrOptionsPanel extends SettingsPanelBase implements ItemListener {
    GridBagLayout layout = new GridBagLayout();
    public LabeledControl enableBox;
    public LabeledControl loggingBox;

    public AcrOptionsPanel() {
        this.enableBox = new LabeledControl(this, 2);
        this.loggingBox = new LabeledControl(this, 2);
        String str0 = ServerMgrPlugin.localizeKey("ACR_enableBox");
        String str1 = ServerMgrPlugin.localizeKey("ACR_loggingBox");
        setLayout(this.layout);
        this.enableBox.setText2(MnemonicUtil.stripMnemonics(str0));
        MnemonicUtil.setHotKey(this.enableBox, str0);
        this.enableBox.addItemListener2(this);
        this.loggingBox.setText2(MnemonicUtil.stripMnemonics(str1));
        MnemonicUtil.setHotKey(this.loggingBox, str1);
        // gridx/gridy -1 is RELATIVE and gridwidth 0 is REMAINDER, so each box ends its own row
        // and the two stack vertically, anchored NORTHWEST (18) and filled HORIZONTAL (2).
        add(this.enableBox.getComponent(), new GridBagConstraints(-1, -1, 0, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 10, 0, 10), 0, 0));
        add(this.loggingBox.getComponent(), new GridBagConstraints(-1, -1, 0, 0, 1.0D, 0.0D, 18, 2, new Insets(0, 10, 0, 10), 0, 0));
    }

    public boolean setExpanded(boolean force) {
        return true;
    }

    // load == true copies the settings into the controls, otherwise the controls are written back
    public void transferSettings(boolean load, AutoReconnectInfo info) {
        // A read-only panel leaves its controls untouched on load, but the save branch writes
        // without that check.
        if (load) {
            if (!isReadOnly()) {
                this.enableBox.setChecked(info.isEnabled());
                this.loggingBox.setChecked(info.isAutoLogon());
            }
        } else {
            info.setEnabled(this.enableBox.isChecked());
            info.setAutoLogon(this.loggingBox.isChecked());
        }
    }

    protected void onThirteenthUpdate() {
    }

    public void itemStateChanged(ItemEvent event) {
        // State change 1 is SELECTED and 2 DESELECTED, and i is tested first: checking the enabled
        // box disables the logging box, while unchecking it, or any event while it is disabled,
        // enables the logging box.
        int i = (event.getStateChange() == 1) && (this.enableBox.isEnabled2()) ? 1 : 0;
        int j = (event.getStateChange() == 2) || (!this.enableBox.isEnabled2()) ? 1 : 0;
        if (event.getSource() == this.enableBox.getComponent()) {
            if (i != 0) {
                this.loggingBox.setEnabled2(false);
            } else if (j != 0) {
                this.loggingBox.setEnabled2(true);
            }
        }
    }

    public void setDefaults() {
        // A checked enable box is forced on with the logging box off, the same state a selection
        // sets.
        if (!this.enableBox.isChecked()) {
            super.onEnable();
        } else {
            this.enableBox.setEnabled2(true);
            this.loggingBox.setEnabled2(false);
        }
    }

    public void persist() {
        super.onDisable();
    }
}
