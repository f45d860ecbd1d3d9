/*
 * Per-server keep-alive settings: a check box sits above a KeepAlivePanel2, both inside
 * checkPanel. The box's state is stored as the KeepAliveInfo ack-required flag, and the inner
 * panel can be edited only while the box is unchecked. setActive2(true) loads the ServerDocument's
 * info while the panel is hidden, between detachPanels and attachPanels, and then applies the
 * edition-level rule; setActive2(false) hands the info to the inner panel, sets the flag and
 * stores the info back. saveAndValidate saves first and then calls setExpanded(true), which warns
 * and moves focus when the inner panel's values fail. Enabling, events and validation all depend
 * on the same canOpen check on the server's container.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.MFServerSAL.KeepAliveInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;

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
     * Layout for checkPanel, kept apart from this panel's own outer layout.
     */
    GridBagLayout panelLayout = new GridBagLayout();

    /* Checkbox */
    LabeledControl keepAliveCheck;

    /**
     * Holds the check box and the inner panel. It is added to this panel only when the registry
     * level is 3 or more, but attachPanels and detachPanels register and unregister it either way.
     */
    JPanel checkPanel = new JPanel();

    int level;
    /** Handle to current page data */
    private ResourceTreeNode server;

    public TW2KeepAlivePanel(ResourceTreeNode pd) {
        server = pd;

        level = ServerVersionRegistry.getMaxMinorLevel();

        keepAlivePanel = new KeepAlivePanel2();

        keepAliveCheck = new LabeledControl(this, 2);

        String text;
        text = ServerMgrPlugin.localizeKey("ICAKeepAlive_Use_Farm");

        // Set before the listener is added, so no item event fires for this state; the inner panel
        // is disabled directly below instead.
        keepAliveCheck.setChecked(true);

        keepAliveCheck.addItemListener2(this);

        keepAliveCheck.setText2(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(keepAliveCheck, text);

        keepAlivePanel.disableAll();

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
        // Below level 3 nothing is added and this panel stays empty, though its controls are still
        // built and used by load, save and validation.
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
        // Sets the initial enabled state; a later setActive2(true) applies the edition-level rule
        // on top of it.
        if (ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(server).getTypeValue(), 83)) {
            enableAll();
        } else {
            disableAll();
        }
    }

    /**
     * @see BasePanel#setExpanded(boolean)
     */
    public boolean setExpanded(boolean change) {
        boolean valid;

        // Without permission nothing can be edited, so the panel always counts as valid.
        if (!ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(server).getTypeValue(), 83)) {
            return true;
        }
        // A checked box short-circuits the || so the inner panel's check never runs and no warning
        // can appear.
        valid = keepAliveCheck.isChecked() || keepAlivePanel.setExpanded(change);

        // Only a call with change true, such as the one from saveAndValidate, shows the message;
        // other calls just get the result.
        if (!valid && change) {
            // If the keep-alive settings aren't valid, show a warning
            // and focus the keep-alive panel
            String s;

            s = ServerMgrPlugin.localize("ICA_KEEPALIVE_TIMEOUT_TOO_LONG");
            ImaContext.getService().showInfo(this, s, 1351);
            keepAlivePanel.requestFocus();
        }
        return valid;
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent evt) {
        boolean                 check;
        boolean                 uncheck;

        if (!ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(server).getTypeValue(), 83)) {
            return;
        }

        Object source = evt.getSource();

        check      = evt.getStateChange() == ItemEvent.SELECTED   ? true : false;
        uncheck    = evt.getStateChange() == ItemEvent.DESELECTED ? true : false;

        if (source == (keepAliveCheck.getComponent())) {

            if (check) {
                keepAlivePanel.disableAll();

            } else if (uncheck && keepAliveCheck.isEnabled2()) {
                keepAlivePanel.enableAll();
            }
        }
    }

    /**
     * @see BasePanel#setActive2(boolean)
     */
    public void setActive2(boolean status) {
        try {
            ServerDocument doc = (ServerDocument) getOwner();

            if (status) {
                // Data is loaded only while the panel is not showing, so user edits are
                // kept.
                if (!isPanelVisible()) {
                    // Loading happens while checkPanel is unregistered.
                    detachPanels();
                    KeepAliveInfo ikai = doc.getKeepAliveInfo();

                    // The box mirrors the ack-required flag, so a true flag checks the box and the
                    // inner panel ends up disabled below.
                    keepAliveCheck.setChecked(ikai.getAckRequired());
                    keepAlivePanel.loadSettings(status, ikai);
                    attachPanels();
                }
                if (ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(server).getTypeValue(), 83)) {
                    // Edition level 3 or more allows editing; below that the box and the inner
                    // panel are both disabled, whatever the box shows.
                    boolean s = (doc.getEditionLevel() >= 3);

                    keepAliveCheck.setEnabled2(s);

                    if (s && !keepAliveCheck.isChecked()) {
                        keepAlivePanel.enableAll();
                    } else {
                        keepAlivePanel.disableAll();
                    }
                }
            } else {
                KeepAliveInfo    ikai;

                ikai = doc.getKeepAliveInfo();
                // The flag is set after loadSettings, so the box's value is the one stored.
                keepAlivePanel.loadSettings(status, ikai);
                ikai.setAckRequired(keepAliveCheck.isChecked());
                doc.setKeepAliveInfo(ikai);
            }
        } catch (NullPointerException np) {
            // A null anywhere in the transfer is logged under a fixed tag and the rest of the
            // transfer is skipped; the caller is not told.
            Log.log("NullPointerException",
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
     * @see BasePanel#enableAll()
     */
    public void enableAll() {
        if (!ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(server).getTypeValue(), 83)) {
            return;
        }

        super.enableAll();
        keepAliveCheck.setEnabled2(true);
        // The box is enabled here without the edition-level check that setActive2(true) applies.
        if (keepAliveCheck.isChecked()) {
            keepAlivePanel.disableAll();
        } else {
            keepAlivePanel.enableAll();
        }
    }

    /**
     * @see BasePanel#disableAll()
     */
    public void disableAll() {
        super.disableAll();

        keepAliveCheck.setEnabled2(false);
        keepAlivePanel.disableAll();
    }

    /**
     * Associates all *Panels with the ServerViewBase
     */
    public void attachPanels() {
        // Registers this panel as well as checkPanel, while detachPanels removes only checkPanel.
        registerPanel(this);
        registerPanel(checkPanel);
    }

    /**
     * Dis-associates all *Panels with the ServerViewBase
     */
    public void detachPanels() {
        unregisterPanel(checkPanel);
    }

    /**
     * Calls base class, then calls setActive2(true) if switching from active to non-active
     */
    public void setActive(boolean val) {
        // Leaving the active state reloads through setActive2(true), whose load part runs only
        // while the panel isn't visible.
        boolean bCurActive = wasAvailable();

        super.setActive(val);

        // If trying to turn OFF
        if ((bCurActive == true) && (val == false)) {
            setActive2(true);
        }
    }

    public boolean saveAndValidate(String category, ResourceTreeNode pd) {
        // Saving runs first, so the document is updated even when setExpanded(true) then reports
        // invalid values.
        setActive2(false);

        // Checks that all values are valid
        return setExpanded(true);
    }

    public void refresh(String category, ResourceTreeNode pd) {
    }
}
