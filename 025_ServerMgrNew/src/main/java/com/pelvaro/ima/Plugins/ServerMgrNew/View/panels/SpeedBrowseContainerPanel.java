package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.Tools.ErrorLog;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedBrowseInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.documents.FarmDocument;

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
        level = ServerMgrPlugin.getEditionLevel();
        speedBrowse = new SpeedBrowsePanel(mt);
        setLayout(layout);

        // Below edition level 3 the panel stays empty. speedBrowse is still created and used by
        // canClose and setBusy.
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

        if (Licensing.getInstance().isLicensed(64)) {
            enableControls();
        } else {
            disableControls();
        }
    }

    /**
     * @see BasePanel#canClose(boolean)
     */
    public boolean canClose(boolean change) {
        return speedBrowse.canClose(change);
    }

    /**
     * @see BasePanel#setBusy(boolean)
     */
    public void setBusy(boolean status) {
        try {
            FarmDocument doc = (FarmDocument) getDocument();

            if (status) {
                // Loading happens only when the panel was not already available, so values the
                // user has edited are not overwritten. Keep the transfer between detachPanels and
                // attachPanels.
                if (!wasAvailable()) {
                    detachPanels();

                    speedBrowse.transferData(status, doc.getSpeedBrowseInfo());

                    attachPanels();
                }
            } else {
                // The same info object is filled from the controls and then set back on the
                // document.
                SpeedBrowseInfo sbInfo = doc.getSpeedBrowseInfo();
                speedBrowse.transferData(status, sbInfo);
                doc.setSpeedBrowseInfo(sbInfo);
            }
        } catch (NullPointerException np) {
            // A null anywhere in load or save, such as a missing document, is logged here and not
            // rethrown.
            ErrorLog.log("NullPointerException",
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
     * @see BasePanel#enableControls()
     */
    public void enableControls() {
        // Without the licence, enabling is refused and the controls keep their current state.
        if (!Licensing.getInstance().isLicensed(64)) {
            return;
        }

        super.enableControls();
        speedBrowse.enableControls();
    }

    /**
     * @see BasePanel#disableControls()
     */
    public void disableControls() {
        super.disableControls();
        speedBrowse.disableControls();
    }

    /**
     * Calls base class, then calls setBusy(true) if switching from active to non-active
     */
    public void setActive(boolean val) {
        // Read before super.setActive, so the test below sees the state from before this change.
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
        return canClose(true);
    }

    public void refresh(String category, PageData pd) {
    }

}
