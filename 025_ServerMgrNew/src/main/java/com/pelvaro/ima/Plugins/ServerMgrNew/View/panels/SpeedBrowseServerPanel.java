/*
 * Per-server speed browse settings: a check box sits above a SpeedBrowsePanel, and its state is
 * stored as the info's forced flag. The inner panel can be edited only while the box is unchecked.
 * setActive2(true) loads the ServerDocument's SpeedBrowseInfo while the panel is hidden; then, if
 * canOpen passes, it enables the box only for edition level 3 or more and turns compression on
 * only for one platform id. setActive2(false) hands the info to the inner panel, sets the forced
 * flag from the box and stores the info back. Enabling, item events and setActive2's rules all
 * depend on the same canOpen check on the server's container.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedBrowseInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;

public class SpeedBrowseServerPanel extends BasePanel implements ItemListener
{
    SpeedBrowsePanel speedBrowsePanel;
    GridBagLayout layout = new GridBagLayout();
    LabeledControl speedBrowseCheck;

    int level;

    /**
     * Node the panel was built for; each permission check resolves its container and passes its
     * type value to canOpen.
     */
    private ResourceTreeNode server;

    public SpeedBrowseServerPanel(ResourceTreeNode pd, boolean mt) {
        server = pd;

        level = ServerVersionRegistry.getMaxMinorLevel();

        speedBrowsePanel = new SpeedBrowsePanel(mt);

        speedBrowseCheck = new LabeledControl(this, 2);

        String text;
        text = ServerMgrPlugin.localizeKey("SpeedBrowse_Use_Farm");

        // Checked is set before the listener is added, so no item event fires for this initial
        // state; the inner panel is disabled directly a few lines below instead.
        speedBrowseCheck.setChecked(true);

        speedBrowseCheck.addItemListener2(this);

        speedBrowseCheck.setText2(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(speedBrowseCheck, text);

        speedBrowsePanel.disableAll();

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

        // Sets the initial enabled state; a later setActive2(true) applies the edition-level and
        // platform rules on top of it.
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
        // A checked box makes the panel valid without asking the inner panel; otherwise the inner
        // panel decides.
        return speedBrowseCheck.isChecked() || speedBrowsePanel.setExpanded(change);
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent evt) {
        boolean                 check;
        boolean                 uncheck;

        // Without permission the event is ignored, so the inner panel keeps its state.
        if (!ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(server).getTypeValue(), 83)) {
            return;
        }

        Object source = evt.getSource();

        check      = evt.getStateChange() == ItemEvent.SELECTED   ? true : false;
        uncheck    = evt.getStateChange() == ItemEvent.DESELECTED ? true : false;

        if (source == (speedBrowseCheck.getComponent())) {
            if (check) {
                speedBrowsePanel.disableAll();
            } else if (uncheck && speedBrowseCheck.isEnabled2()) {
                // Unchecking enables the inner panel only if the box itself is enabled, so a box
                // disabled by setActive2 for a low edition level leaves the panel disabled.
                speedBrowsePanel.enableAll();
            }
        }
    }

    public void setActive2(boolean status) {
        try {
            ServerDocument doc = (ServerDocument) getOwner();

            if (status) {
                // Data is loaded only while the panel is not showing, so user edits are
                // kept. Keep the transfer between detachPanels and attachPanels.
                if (!isPanelVisible()) {
                    detachListeners();

                    SpeedBrowseInfo sbInfo = doc.getSpeedBrowseInfo();

                    speedBrowseCheck.setChecked(sbInfo.isForced());

                    speedBrowsePanel.loadSettings(status, sbInfo);

                    attachListeners();
                }

                if (ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(server).getTypeValue(), 83)) {
                    // Edition level 3 or more allows editing; below that the box is disabled and
                    // so is the inner panel, whatever the box shows.
                    boolean s = (doc.getEditionLevel() >= 3);

                    // Compression is offered only when the platform id equals 336.
                    boolean p = (doc.getPlatformId() == 336);

                    speedBrowseCheck.setEnabled2(s);

                    speedBrowsePanel.setCompressionEnabled(p);

                    if (s && !speedBrowseCheck.isChecked()) {
                        speedBrowsePanel.enableAll();
                    } else {
                        speedBrowsePanel.disableAll();
                    }
                }
            } else {
                SpeedBrowseInfo sbInfo = doc.getSpeedBrowseInfo();
                speedBrowsePanel.loadSettings(status, sbInfo);
                // The forced flag is set after loadSettings, so the box's value is the one stored.
                sbInfo.setForced(speedBrowseCheck.isChecked());
                doc.setSpeedBrowseInfo(sbInfo);
            }
        } catch (NullPointerException np) {
            // A null anywhere in the transfer is logged under a fixed tag and the rest of the
            // transfer is skipped; the caller is not told.
            Log.log("NullPointerException",
                       "CIMAObjectView_InfoPanel_Server_SpeedBrowsePanel",
                       "TransferData"
                      );
        }
    }

    protected void onThirteenthUpdate() {
    }

    /**
     * Returns without change when canOpen fails. Unlike setActive2(true), this path enables the
     * box without the edition-level check.
     */
    public void enableAll() {
        if (!ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(server).getTypeValue(), 83)) {
            return;
        }
        super.enableAll();
        speedBrowseCheck.setEnabled2(true);
        if (speedBrowseCheck.isChecked()) {
            speedBrowsePanel.disableAll();
        } else {
            speedBrowsePanel.enableAll();
        }
    }

    public void disableAll() {
        super.disableAll();

        speedBrowseCheck.setEnabled2(false);

        speedBrowsePanel.disableAll();
    }

    public void setActive(boolean val) {
        boolean bCurActive = wasAvailable();

        super.setActive(val);

        // Leaving the active state reloads through setActive2(true), whose load part runs only
        // while the panel isn't visible.
        if ((bCurActive == true) && (val == false)) {
            setActive2(true);
        }
    }

    /**
     * Saves to the document first, then reports whether the values are valid.
     */
    public boolean saveAndValidate(String category, ResourceTreeNode pd) {
        setActive2(false);
        return setExpanded(true);
    }

    public void refresh(String category, ResourceTreeNode pd) {
    }
}
