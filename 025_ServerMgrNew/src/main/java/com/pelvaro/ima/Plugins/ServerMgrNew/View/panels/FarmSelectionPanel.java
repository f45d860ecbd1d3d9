/*
 * Adds a checkbox, labelled from the LS_Use_Farm key, to the inherited name and port form. The
 * checkbox decides whether those fields can be edited: while it is checked they stay disabled, and
 * unchecking it enables them, subject to the licence test. setActive2(true) copies the record's
 * enabled flag into the checkbox. setActive2(false) writes the checkbox back after the superclass
 * has stored the name and port. Both the record and the licence test are replaced, so the
 * inherited load, store and enable logic works on ServerDocument data.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerSettings;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class FarmSelectionPanel extends ServerNamePortPanel implements ItemListener {

    /**
     * Its checked state mirrors ServerSettings.isEnabled of the record from getServerRecord. While
     * checked, it keeps the inherited fields disabled.
     */
    protected LabeledControl farmCheckbox = new LabeledControl(this, 2);

    public FarmSelectionPanel(ResourceTreeNode resultData) {
        super(resultData);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        String usefarm = ServerMgrPlugin.localizeKey("LS_Use_Farm");
        farmCheckbox.setText2(MnemonicUtil.stripMnemonics(usefarm));
        MnemonicUtil.setHotKey(farmCheckbox, usefarm);
        farmCheckbox.setChecked(true);
        farmCheckbox.addItemListener2(this);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(farmCheckbox.getComponent(), gridBagConstraints);
        // Starts disabled like the fields. setActive2(true) enables it, subject to the licence check.
        farmCheckbox.setEnabled2(false);
    }

    @Override
    public void setActive2(boolean busy) {
        super.setActive2(busy);
        ServerSettings currentRecord = getServerRecord();

        if (busy) {
            // super.setActive2 has already run enableAll against the previous checkbox state, so
            // enableAll runs again once the stored flag is in the checkbox.
            farmCheckbox.setChecked(currentRecord.isEnabled());
            enableAll();
        } else {
            currentRecord.setEnabled(farmCheckbox.isChecked());
        }
    }

    /**
     * Unchecked enables the name and port, still subject to the licence test in enableAll. Checked
     * calls the superclass disableAll, which disables only those two fields and leaves the
     * checkbox itself usable.
     */
    public void itemStateChanged(ItemEvent e) {
        if (!farmCheckbox.isChecked()) {
            enableAll();
        } else {
            super.disableAll();
        }
    }

    @Override
    public void enableAll() {
        if (!isEditAllowed()) {
            return;
        }
        farmCheckbox.setEnabled2(true);
        if (!farmCheckbox.isChecked()) {
            super.enableAll();
        }
    }

    @Override
    public void disableAll() {
        super.disableAll();
        // called from the superclass constructor before the checkbox exists
        if (farmCheckbox != null) {
            farmCheckbox.setEnabled2(false);
        }
    }

    /**
     * Uses the ServerDocument's Ls settings in place of the FarmDocument record, so the inherited
     * setActive2 loads and stores the name and port from this record as well.
     */
    protected ServerSettings getServerRecord() {
        return ((ServerDocument) getOwner()).getLsSettings();
    }

    @Override
    protected boolean isEditAllowed() {
        return ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(data).getTypeValue(), 87);
    }
}
