package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.Framework.Tools.ListTools;
import com.pelvaro.ima.Ext.Framework.swing.controls.CheckboxControl;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerSettings;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Adds a use-farm checkbox. While it is checked, the name and port fields stay disabled, and
 * unchecking it enables them.
 */
public class FarmSelectionPanel extends ServerNamePortPanel implements ItemListener {

    protected CheckboxControl farmCheckbox = new CheckboxControl(this, 2);

    public FarmSelectionPanel(PageData resultData) {
        super(resultData);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        String usefarm = ServerMgrPlugin.localizeKey("LS_Use_Farm");
        farmCheckbox.setText(ListTools.toLabelText(usefarm));
        ListTools.setCheckboxMnemonic(farmCheckbox, usefarm);
        farmCheckbox.setChecked(true);
        farmCheckbox.addItemListener(this);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(farmCheckbox.getComponent(), gridBagConstraints);
        // Starts disabled like the fields. setBusy(true) enables it, subject to the licence check.
        farmCheckbox.setEnabled(false);
    }

    @Override
    public void setBusy(boolean busy) {
        // The base call runs this class's enableEditing while the checkbox still holds its old
        // state. That is why enableEditing is called again after the stored flag is applied.
        super.setBusy(busy);
        ServerSettings currentRecord = getServerRecord();

        if (busy) {
            farmCheckbox.setChecked(currentRecord.isEnabled());
            enableEditing();
        } else {
            currentRecord.setEnabled(farmCheckbox.isChecked());
        }
    }

    public void itemStateChanged(ItemEvent e) {
        if (!farmCheckbox.isChecked()) {
            enableEditing();
        } else {
            // Only the base fields are disabled here, so the checkbox stays usable for unchecking.
            super.disableEditing();
        }
    }

    @Override
    public void enableEditing() {
        if (!isEditAllowed()) {
            return;
        }
        farmCheckbox.setEnabled(true);
        if (!farmCheckbox.isChecked()) {
            super.enableEditing();
        }
    }

    @Override
    public void disableEditing() {
        super.disableEditing();
        // called from the superclass constructor before the checkbox exists
        if (farmCheckbox != null) {
            farmCheckbox.setEnabled(false);
        }
    }

    protected ServerSettings getServerRecord() {
        return ((ServerDocument) getDataObject()).getLsSettings();
    }

    @Override
    protected boolean isEditAllowed() {
        // The licence is checked for the server named in this page's context.
        return Licensing.getLicenseInfo().isFeatureLicensed(ServerMgrPlugin.getContext(data).getServerName(), 87);
    }
}
