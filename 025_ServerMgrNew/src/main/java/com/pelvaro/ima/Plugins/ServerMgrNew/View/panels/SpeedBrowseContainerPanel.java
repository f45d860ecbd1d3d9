/*
 * Wraps a SpeedBrowsePanel for the farm and moves SpeedBrowseInfo between it and the FarmDocument
 * owner. setActive2(true) loads the document's info into the inner panel only while this panel is
 * hidden, with listeners detached around the load. setActive2(false) hands the document's info to
 * the inner panel and stores it back, and saveAndValidate does that save and then returns the
 * inner panel's validation. The inner panel is added to the layout only when the registry's
 * maximum minor level is 3 or more, but it is loaded, saved and validated either way.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedBrowseInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;

/**
 * Container panel for speedBrowsePanel
 *
 */
public class SpeedBrowseContainerPanel extends BasePanel
{
    SpeedBrowsePanel speedBrowse;
    GridBagLayout layout = new GridBagLayout();
    int level;

    public SpeedBrowseContainerPanel(boolean mt) {
        level = ServerVersionRegistry.getMaxMinorLevel();
        speedBrowse = new SpeedBrowsePanel(mt);
        setLayout(layout);

        if (level >= 3) {
            add(speedBrowse,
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
        }

        // This is the same settings check enableAll makes; when it fails, disableAll runs, and it
        // has no check of its own.
        if (ImaContext.getSettings().isVisible(64)) {
            enableAll();
        } else {
            disableAll();
        }
    }

    /**
     * @see BasePanel#setExpanded(boolean)
     */
    public boolean setExpanded(boolean change) {
        return speedBrowse.setExpanded(change);
    }

    /**
     * @see BasePanel#setActive2(boolean)
     */
    public void setActive2(boolean status) {
        try {
            FarmDocument doc = (FarmDocument) getOwner();

            if (status) {
                // Loading happens only while the panel is not showing, so values the
                // user has edited are not overwritten. Keep the transfer between detachPanels and
                // attachPanels.
                if (!isPanelVisible()) {
                    detachListeners();

                    speedBrowse.loadSettings(status, doc.getSpeedBrowseInfo());

                    attachListeners();
                }
            } else {
                SpeedBrowseInfo sbInfo = doc.getSpeedBrowseInfo();
                speedBrowse.loadSettings(status, sbInfo);
                doc.setSpeedBrowseInfo(sbInfo);
            }
        } catch (NullPointerException np) {
            // A null anywhere in the transfer (owner, its info, the inner panel's data) is logged
            // under a fixed tag and the rest of the transfer is skipped without telling the
            // caller.
            Log.log("NullPointerException",
                       "CIMAObjectView_InfoPanel_Farm_SpeedBrowsePanel",
                       "TransferData"
                      );
        }
    }

    /**
     * @see com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.BasePanel#onThirteenthUpdate()
     */
    protected void onThirteenthUpdate() {
    }

    /**
     * @see BasePanel#enableAll()
     */
    public void enableAll() {
        // Returns without change when the check fails, so the disabled state from the constructor
        // stays.
        if (!ImaContext.getSettings().isVisible(64)) {
            return;
        }

        super.enableAll();
        speedBrowse.enableAll();
    }

    /**
     * @see BasePanel#disableAll()
     */
    public void disableAll() {
        super.disableAll();
        speedBrowse.disableAll();
    }

    /**
     * Calls base class, then calls setActive2(true) if switching from active to non-active
     */
    public void setActive(boolean val) {
        // As in BufferPanel, leaving the active state reloads the document's data through
        // setActive2(true), and that load only happens while the panel isn't visible.
        boolean bCurActive = wasAvailable();

        super.setActive(val);

        // If trying to turn OFF
        if ((bCurActive == true) && (val == false)) {
            setActive2(true);
        }
    }

    /**
     * Saves first, then returns the inner panel's setExpanded(true) as the validation result.
     */
    public boolean saveAndValidate(String category, ResourceTreeNode pd) {
        setActive2(false);
        return setExpanded(true);
    }

    public void refresh(String category, ResourceTreeNode pd) {
    }

}
