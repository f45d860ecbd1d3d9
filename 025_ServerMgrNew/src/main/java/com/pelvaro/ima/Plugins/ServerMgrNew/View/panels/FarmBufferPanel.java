package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.Framework.Tools.ListTools;
import com.pelvaro.ima.Ext.Framework.ui.controls.CheckBoxControl;
import com.pelvaro.ima.Ext.MFServerSAL.RaveFarmInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.documents.ServerDocument;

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
    protected CheckBoxControl farmCheck;

    /**
     * Standard base constructor
     */
    public FarmBufferPanel(PageData pd) {
        // The super constructor calls disableControls, which is overridden here, before farmCheck
        // exists. That is why disableControls checks farmCheck for null.
        super(pd);
        farmCheck = new CheckBoxControl(this, 2);

        String id, text;
        GridBagConstraints con = new GridBagConstraints();

        id = "RAVE_Use_Farm";
        text = ServerMgrPlugin.getLabelString(id);
        farmCheck.setText(ListTools.stripMnemonic(text));
        ListTools.setMnemonic(farmCheck, text);

        // Selected before the listener is added, so this initial state fires no item event. The
        // box stays disabled until enableControls runs under a licence.
        farmCheck.setSelected(true);
        farmCheck.addItemListener(this);
        con.gridx = 1;
        // Row 0 is the row BufferPanel leaves empty above its enable check.
        con.gridy = 0;

        con.insets = new Insets(0, 10, 0, 10);
        con.anchor = GridBagConstraints.WEST;
        add(farmCheck.getComponent(), con);

        farmCheck.setEnabled(false);
    }

    /**
     * @see BufferPanel#setBusy(boolean)
     */
    public void setBusy(boolean val) {

        // The super call loads the shared RAVE fields and already calls enableControls with the
        // old farm state. The box is then set from the data and enableControls runs again, so
        // control states follow the stored value.
        super.setBusy(val);

        RaveFarmInfo server = getServerInfo();

        if (val) {
            farmCheck.setSelected(server.isUseFarmSettings());

            enableControls();
        } else {
            server.setUseFarmSettings(farmCheck.isSelected());
        }
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent evt) {
        // Only farmCheck registers this listener. Clearing it hands control back to the per-server
        // settings.
        if (!farmCheck.isSelected()) {
            enableControls();
        } else {
            // 'super' so that the farm check box itself stays enabled
            super.disableControls();
        }
    }

    public void enableControls() {
        if (!isAvailable()) {
            return;
        }

        farmCheck.setEnabled(true);

        // While farm settings are used, the per-server controls are left as they are. They are
        // enabled only once the box is cleared.
        if (farmCheck.isSelected() == false) {
            super.enableControls();
        }
    }

    public void disableControls() {
        super.disableControls();

        if (farmCheck != null) {
            farmCheck.setEnabled(false);
        }
    }

    /**
     * Per-server RAVE data comes from a ServerDocument. BufferPanel reads the farm-wide data from
     * a FarmDocument.
     */
    protected RaveFarmInfo getServerInfo() {
        ServerDocument doc = (ServerDocument) getDocument();

        return doc.getRaveInfo();
    }

    /**
     * The licence is checked for this particular server, not farm-wide.
     */
    protected boolean isAvailable() {
        return (Licensing.getInstance().isLicensedForServer(
                    ServerMgrPlugin.getServerNode(server).getServerId(),
                    83
                ));
    }

}
