package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.Tools.ErrorLog;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.Framework.Tools.ListTools;
import com.pelvaro.ima.Ext.Framework.ui.controls.CheckBoxControl;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedBrowseInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.documents.ServerDocument;

/**
 * Per-server speed browse settings, with a checkbox to use the farm settings in their place.
 */
public class SpeedBrowseServerPanel extends BasePanel implements ItemListener
{
    SpeedBrowsePanel speedBrowsePanel;
    GridBagLayout layout = new GridBagLayout();
    CheckBoxControl speedBrowseCheck;

    int level;

    private PageData server;

    public SpeedBrowseServerPanel(PageData pd, boolean mt) {
        server = pd;

        level = ServerMgrPlugin.getEditionLevel();

        speedBrowsePanel = new SpeedBrowsePanel(mt);

        speedBrowseCheck = new CheckBoxControl(this, 2);

        String text;
        text = ServerMgrPlugin.getLabelString("SpeedBrowse_Use_Farm");

        // Selected before the listener is added, so this initial state fires no item event and
        // speedBrowsePanel stays disabled.
        speedBrowseCheck.setSelected(true);

        speedBrowseCheck.addItemListener(this);

        speedBrowseCheck.setText(ListTools.stripMnemonic(text));
        ListTools.setMnemonic(speedBrowseCheck, text);

        speedBrowsePanel.disableControls();

        // add panels
        setLayout(layout);

        add(speedBrowseCheck.getComponent(),
            new GridBagConstraints(GridBagConstraints.RELATIVE,
                                   GridBagConstraints.RELATIVE,
                                   GridBagConstraints.REMAINDER,
                                   1, 1.0, 0.0,
                                   GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.HORIZONTAL,
                                   new Insets(0, 10, 0, 10),
                                   0, 0)
        );
        add(speedBrowsePanel,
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

        // The licence is checked for this particular server.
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
        // Using farm settings is always valid. Otherwise speedBrowsePanel decides. Licensing is
        // not consulted here.
        return speedBrowseCheck.isSelected() || speedBrowsePanel.canClose(change);
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent evt) {
        boolean                 check;
        boolean                 uncheck;

        if (!Licensing.getInstance().isLicensedForServer(ServerMgrPlugin.getServerNode(server).getServerId(), 83)) {
            return;
        }

        Object source = evt.getSource();

        check      = evt.getStateChange() == ItemEvent.SELECTED   ? true : false;
        uncheck    = evt.getStateChange() == ItemEvent.DESELECTED ? true : false;

        if (source == (speedBrowseCheck.getComponent())) {
            if (check) {
                speedBrowsePanel.disableControls();
            } else if (uncheck && speedBrowseCheck.isEnabled()) {
                speedBrowsePanel.enableControls();
            }
        }
    }

    public void setBusy(boolean status) {
        try {
            ServerDocument doc = (ServerDocument) getDocument();

            if (status) {
                // Data is loaded only when the panel was not already available, so user edits are
                // kept. Keep the transfer between detachPanels and attachPanels.
                if (!wasAvailable()) {
                    detachPanels();

                    SpeedBrowseInfo sbInfo = doc.getSpeedBrowseInfo();

                    // setSelected can fire itemStateChanged. The licence block below sets the
                    // final enabled state anyway.
                    speedBrowseCheck.setSelected(sbInfo.isUseFarmSettings());

                    speedBrowsePanel.transferData(status, sbInfo);

                    attachPanels();
                }

                if (Licensing.getInstance().isLicensedForServer(ServerMgrPlugin.getServerNode(server).getServerId(), 83)) {
                    boolean s = (doc.getEditionLevel() >= 3);

                    // p is only passed on to speedBrowsePanel. It does not decide which controls
                    // are enabled here.
                    boolean p = (doc.getPlatformId() == 336);

                    speedBrowseCheck.setEnabled(s);

                    speedBrowsePanel.setPlatformSupported(p);

                    if (s && !speedBrowseCheck.isSelected()) {
                        speedBrowsePanel.enableControls();
                    } else {
                        speedBrowsePanel.disableControls();
                    }
                }
            } else {
                SpeedBrowseInfo sbInfo = doc.getSpeedBrowseInfo();
                speedBrowsePanel.transferData(status, sbInfo);
                // The use-farm flag is taken from the checkbox, not from speedBrowsePanel.
                sbInfo.setUseFarmSettings(speedBrowseCheck.isSelected());
                doc.setSpeedBrowseInfo(sbInfo);
            }
        } catch (NullPointerException np) {
            // A null anywhere in load or save, such as a missing document, is logged here and not
            // rethrown.
            ErrorLog.log("NullPointerException",
                       "CIMAObjectView_InfoPanel_Server_SpeedBrowsePanel",
                       "TransferData"
                      );
        }
    }

    protected void onThirteenthUpdate() {
    }

    public void enableControls() {
        // Without the licence for this server, enabling is refused and the controls keep their
        // current state.
        if (!Licensing.getInstance().isLicensedForServer(ServerMgrPlugin.getServerNode(server).getServerId(), 83)) {
            return;
        }
        super.enableControls();
        speedBrowseCheck.setEnabled(true);
        if (speedBrowseCheck.isSelected()) {
            speedBrowsePanel.disableControls();
        } else {
            speedBrowsePanel.enableControls();
        }
    }

    public void disableControls() {
        super.disableControls();

        speedBrowseCheck.setEnabled(false);

        speedBrowsePanel.disableControls();
    }

    public void setActive(boolean val) {
        // Read before super.setActive, so the test below sees the state from before this change.
        boolean bCurActive = wasAvailable();

        super.setActive(val);

        if ((bCurActive == true) && (val == false)) {
            setBusy(true);
        }
    }

    public boolean saveAndValidate(String category, PageData pd) {
        // Values are written to the document before validation, so they are stored even when
        // canClose returns false.
        setBusy(false);
        return canClose(true);
    }

    public void refresh(String category, PageData pd) {
    }
}
