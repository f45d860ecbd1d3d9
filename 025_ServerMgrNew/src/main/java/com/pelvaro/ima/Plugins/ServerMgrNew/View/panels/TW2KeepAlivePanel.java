package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.Tools.ErrorLog;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.Framework.Tools.ListTools;
import com.pelvaro.ima.Ext.Framework.ui.controls.CheckBoxControl;
import com.pelvaro.ima.Ext.MFServerSAL.IcaKeepAliveInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.documents.ServerDocument;

/**
 * Keep Alives Panel.
 *
 */
public class TW2KeepAlivePanel extends BasePanel implements ItemListener {

    /** Handle for Keep Alives panel */
    KeepAlivePanel2 keepAlivePanel;

    /** Layout manager */
    GridBagLayout layout = new GridBagLayout();
    /**
     * This layout is used for checkPanel, not for this panel.
     */
    GridBagLayout panelLayout = new GridBagLayout();

    /* Checkbox */
    CheckBoxControl keepAliveCheck;

    /**
     * Holds the checkbox and keepAlivePanel together, so both are shown or left out as one unit
     * depending on the edition level.
     */
    JPanel checkPanel = new JPanel();

    int level;
    /** Handle to current page data */
    private PageData server;

    public TW2KeepAlivePanel(PageData pd) {
        server = pd;

        level = ServerMgrPlugin.getEditionLevel();

        keepAlivePanel = new KeepAlivePanel2();

        keepAliveCheck = new CheckBoxControl(this, 2);

        String text;
        text = ServerMgrPlugin.getLabelString("ICAKeepAlive_Use_Farm");

        // Selected before the listener is added, so this initial state fires no item event and
        // keepAlivePanel stays disabled.
        keepAliveCheck.setSelected(true);

        keepAliveCheck.addItemListener(this);

        keepAliveCheck.setText(ListTools.stripMnemonic(text));
        ListTools.setMnemonic(keepAliveCheck, text);

        keepAlivePanel.disableControls();

        // add panels
        setLayout(layout);
        checkPanel.setLayout(panelLayout);
        checkPanel.add(keepAliveCheck.getComponent(),
                       new GridBagConstraints(GridBagConstraints.RELATIVE,
                                              GridBagConstraints.RELATIVE,
                                              GridBagConstraints.REMAINDER,
                                              1, 1.0, 0.0,
                                              GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 10, 0, 10),
                                              0, 0)
                      );
        checkPanel.add(keepAlivePanel,
                       new GridBagConstraints(GridBagConstraints.RELATIVE,
                                              GridBagConstraints.RELATIVE,
                                              GridBagConstraints.REMAINDER,
                                              GridBagConstraints.REMAINDER,
                                              1.0, 1.0,
                                              GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(0, 0, 0, 0),
                                              0, 0)
                      );
        // Below edition level 3 the checkbox and keep-alive settings are not added at all.
        if (level >= 3) {
            add(checkPanel,
                new GridBagConstraints(GridBagConstraints.RELATIVE,
                                       GridBagConstraints.RELATIVE,
                                       GridBagConstraints.REMAINDER,
                                       GridBagConstraints.REMAINDER,
                                       1.0, 1.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(5, 5, 5, 5),
                                       0, 0)
            );
        }
        if (Licensing.getInstance().isLicensedForServer(ServerMgrPlugin.getServerNode(server).getServerId(), 83)) {
            enableControls();
        } else {
            disableControls();
        }
    }

    /**
     * @see BasePanel#canClose(boolean)
     */
    public boolean canClose(boolean change) {
        boolean valid;

        // Without the licence for this server, nothing is validated and closing is always allowed.
        if (!Licensing.getInstance().isLicensedForServer(ServerMgrPlugin.getServerNode(server).getServerId(), 83)) {
            return true;
        }
        // Using farm settings is always valid. Otherwise keepAlivePanel decides.
        valid = keepAliveCheck.isSelected() || keepAlivePanel.canClose(change);

        // The warning and the focus change happen only when change is true. A false call just
        // reports validity.
        if (!valid && change) {
            // If the keep-alive settings aren't valid, show a warning
            // and focus the keep-alive panel
            String s;

            s = ServerMgrPlugin.getString("ICA_KEEPALIVE_TIMEOUT_TOO_LONG");
            Licensing.getNotifier().showMessage(this, s, 1351);
            keepAlivePanel.focusTimeoutField();
        }
        return valid;
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent evt) {
        boolean                 check;
        boolean                 uncheck;

        // Without the licence, checkbox changes are ignored.
        if (!Licensing.getInstance().isLicensedForServer(ServerMgrPlugin.getServerNode(server).getServerId(), 83)) {
            return;
        }

        Object source = evt.getSource();

        check      = evt.getStateChange() == ItemEvent.SELECTED   ? true : false;
        uncheck    = evt.getStateChange() == ItemEvent.DESELECTED ? true : false;

        if (source == (keepAliveCheck.getComponent())) {

            if (check) {
                keepAlivePanel.disableControls();

            } else if (uncheck && keepAliveCheck.isEnabled()) {
                keepAlivePanel.enableControls();
            }
        }
    }

    /**
     * @see BasePanel#setBusy(boolean)
     */
    public void setBusy(boolean status) {
        try {
            ServerDocument doc = (ServerDocument) getDocument();

            if (status) {
                // Data is loaded only when the panel was not already available, so user edits are
                // kept.
                if (!wasAvailable()) {
                    detachPanels();
                    IcaKeepAliveInfo ikai = doc.getKeepAliveInfo();

                    // setSelected can fire itemStateChanged and toggle keepAlivePanel. The licence
                    // block below sets the final enabled state anyway.
                    keepAliveCheck.setSelected(ikai.isUseFarmSettings());
                    keepAlivePanel.transferData(status, ikai);
                    attachPanels();
                }
                if (Licensing.getInstance().isLicensedForServer(ServerMgrPlugin.getServerNode(server).getServerId(), 83)) {
                    // The checkbox is usable only when the document's edition level is 3 or more.
                    // The fields are enabled only when that holds and farm settings are not in
                    // use.
                    boolean s = (doc.getEditionLevel() >= 3);

                    keepAliveCheck.setEnabled(s);

                    if (s && !keepAliveCheck.isSelected()) {
                        keepAlivePanel.enableControls();
                    } else {
                        keepAlivePanel.disableControls();
                    }
                }
            } else {
                IcaKeepAliveInfo    ikai;

                ikai = doc.getKeepAliveInfo();
                keepAlivePanel.transferData(status, ikai);
                // The use-farm flag is taken from the checkbox, not from keepAlivePanel.
                ikai.setUseFarmSettings(keepAliveCheck.isSelected());
                doc.setKeepAliveInfo(ikai);
            }
        } catch (NullPointerException np) {
            ErrorLog.log("NullPointerException",
                       "CIMAObjectView_InfoPanel_Server_TW2Panel",
                       "TransferData"
                      );
        }
    }

    /**
     * @see com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.BasePanel#onThirteenthUpdate
     */
    protected void onThirteenthUpdate() {
    }

    /**
     * @see BasePanel#enableControls()
     */
    public void enableControls() {
        if (!Licensing.getInstance().isLicensedForServer(ServerMgrPlugin.getServerNode(server).getServerId(), 83)) {
            return;
        }

        super.enableControls();
        keepAliveCheck.setEnabled(true);
        if (keepAliveCheck.isSelected()) {
            keepAlivePanel.disableControls();
        } else {
            keepAlivePanel.enableControls();
        }
    }

    /**
     * @see BasePanel#disableControls()
     */
    public void disableControls() {
        super.disableControls();

        keepAliveCheck.setEnabled(false);
        keepAlivePanel.disableControls();
    }

    /**
     * Associates all *Panels with the ListenerPanel
     */
    public void attachPanels() {
        // Registers both this panel and checkPanel. detachPanels unregisters only checkPanel.
        registerPanel(this);
        registerPanel(checkPanel);
    }

    /**
     * Dis-associates all *Panels with the ListenerPanel
     */
    public void detachPanels() {
        unregisterPanel(checkPanel);
    }

    /**
     * Calls base class, then calls setBusy(true) if switching from active to non-active
     */
    public void setActive(boolean val) {
        boolean bCurActive = wasAvailable();

        super.setActive(val);

        // If trying to turn OFF
        if ((bCurActive == true) && (val == false)) {
            setBusy(true);
        }
    }

    public boolean saveAndValidate(String category, PageData pd) {
        // Values are written to the document before validation, so they are stored even when
        // canClose returns false.
        setBusy(false);

        // Checks that all values are valid
        return canClose(true);
    }

    public void refresh(String category, PageData pd) {
    }
}
