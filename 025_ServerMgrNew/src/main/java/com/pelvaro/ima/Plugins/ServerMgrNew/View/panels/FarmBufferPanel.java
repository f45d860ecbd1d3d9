/*
 * Reuses the buffer panel for one server and adds a check box above it that decides whether the
 * base controls can be edited. Because getServerInfo is overridden, the base class's load and save
 * in setActive2 use the ServerDocument's record, and this class then loads or saves the check box
 * state on that same record. While the box is checked only the box itself stays enabled, and
 * unchecking it enables the base controls through enableAll.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.RaveFarmInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;

/**
 * Display VE (RAVE) buffer information for all servers in the farm.
 *
 */
public class FarmBufferPanel
    extends BufferPanel
    implements ItemListener
{

    /**
     * Use defaults from farm.
     */
    protected LabeledControl farmCheck;

    /**
     * Standard base constructor
     */
    public FarmBufferPanel(ResourceTreeNode pd) {
        super(pd);
        // Created only after super(pd) returns, so the base constructor's call to the overridden
        // disableAll sees this field as null; that is why disableAll checks for null.
        farmCheck = new LabeledControl(this, 2);

        String id, text;
        GridBagConstraints con = new GridBagConstraints();

        id = "RAVE_Use_Farm";
        text = ServerMgrPlugin.localizeKey(id);
        farmCheck.setText2(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(farmCheck, text);

        farmCheck.setChecked(true);
        farmCheck.addItemListener2(this);
        con.gridx = 1;
        // Row 0 puts this box above the base enable check box in row 1.
        con.gridy = 0;

        con.insets = new Insets(0, 10, 0, 10);
        con.anchor = GridBagConstraints.WEST;
        add(farmCheck.getComponent(), con);

        farmCheck.setEnabled2(false);
    }

    /**
     * @see BufferPanel#setActive2(boolean)
     */
    public void setActive2(boolean val) {

        // The base call already ends in enableAll, dispatched to this class, while the box still
        // holds its old state; enableAll runs again once the box is loaded.
        super.setActive2(val);

        RaveFarmInfo server = getServerInfo();

        if (val) {
            farmCheck.setChecked(server.isUseFarmSettings());

            enableAll();
        } else {
            server.setUseFarmSettings(farmCheck.isChecked());
        }
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent evt) {
        if (!farmCheck.isChecked()) {
            enableAll();
        } else {
            // 'super' so that the farm check box itself stays enabled
            super.disableAll();
        }
    }

    public void enableAll() {
        if (!isAvailable()) {
            return;
        }

        farmCheck.setEnabled2(true);

        // When the box is checked, the base controls keep whatever state they had.
        if (farmCheck.isChecked() == false) {
            super.enableAll();
        }
    }

    public void disableAll() {
        super.disableAll();

        if (farmCheck != null) {
            farmCheck.setEnabled2(false);
        }
    }

    /**
     * Here the owner must be a ServerDocument, unlike in the base class.
     */
    protected RaveFarmInfo getServerInfo() {
        ServerDocument doc = (ServerDocument) getOwner();

        return doc.getRaveInfo();
    }

    protected boolean isAvailable() {
        return (ImaContext.getSettings().canOpen(
                    ServerMgrPlugin.resolveContainer(server).getTypeValue(),
                    83
                ));
    }

}
