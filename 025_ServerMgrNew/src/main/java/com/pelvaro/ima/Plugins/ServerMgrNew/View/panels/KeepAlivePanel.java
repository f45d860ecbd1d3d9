package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.KeepAliveInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * KeepAlivePanel implements a wrapper for keepAliveControl for use on a form
 */
public class KeepAlivePanel extends BasePanel {

    KeepAlivePanel2 keepAliveControl;
    GridBagLayout layout = new GridBagLayout();
    /**
     * Read once, when the panel is built. It decides whether the keep-alive control is laid out.
     */
    int minimumVersion = ServerMgrPlugin.getFarmVersion();

    /**
     *  KeepAlivePanel constructor
     */
    public KeepAlivePanel() {
        keepAliveControl = new KeepAlivePanel2();

        setLayout(layout);
        // Below 0x0003 the control is still created, so the editing, load and close calls keep
        // working on it, but it is never shown.
        if (minimumVersion >= 0x0003) {
            add(keepAliveControl, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        }

        // without the license the entire page is disabled.

        if (ImaContext.getSettings().isVisible(64)) {
            enableAll();
        } else {
            disableAll();
        }
    }

    public boolean setExpanded(boolean ConfirmCanClose) {
        boolean ok = keepAliveControl.setExpanded(ConfirmCanClose);
        //
        // If they have entered a value that the license does not allow, warn them.
        //
        if (!ok && ConfirmCanClose) {
            String mWarning = ServerMgrPlugin.localize("ICA_KEEPALIVE_TIMEOUT_TOO_LONG");
            ImaContext.getService().setIntPropertyOn(this, mWarning, 1351);
        }
        return ok;
    }

    /**
     *
     * @param busy true to load the stored settings into the controls, false to store the entered settings
     */
    public void setActive2(boolean busy) {

        try {
            FarmDocument dr = (FarmDocument) getOwner();
            //busy = true to configure screen to display the loaded data
            if (busy == true) {
                // Stored settings are loaded only when the panel is not editable, which leaves
                // in-progress edits untouched.
                if (!isDirty()) {
                    beginUpdate();
                    keepAliveControl.loadSettings(busy, dr.getIcaKeepAliveInfo());
                    endUpdate();
                }
            } else // busy = false to configure screen to extract data from UI
            {
                // The same info object is filled from the controls and then written back to the
                // document.
                KeepAliveInfo mInfo = dr.getIcaKeepAliveInfo();
                keepAliveControl.loadSettings(busy, mInfo);
                dr.setIcaKeepAliveInfo(mInfo);
            }
        } catch (NullPointerException e) {
            // A missing document or keep-alive info is logged and otherwise ignored.
            Log.log("NullPointerException", "CIMAObjectView_InfoPanel_Farm_ICAKeepAlivePanel", "TransferData");
        }
    }

    protected void onThirteenthUpdate() {
    }

    /**
     * Editing cannot be switched on without licensed feature 64. Disabling has no such check.
     */
    public void enableAll() {
        if (!ImaContext.getSettings().isVisible(64)) {
            return;
        }
        super.enableAll();
        keepAliveControl.enableAll();
    }

    public void disableAll() {
        super.disableAll();
        keepAliveControl.disableAll();
    }

    public void setDirty(boolean flag) {
        final boolean busy = isDirty();

        super.setDirty(flag);

        // Leaving edit mode reloads the stored settings into the controls.
        if (busy && !flag) {
            setActive2(true);
        }
    }

    /**
     * Stores the entered values before checking whether the page may close.
     */
    public boolean onSaveResult(String module, ResourceTreeNode resultData) {
        setActive2(false);
        return setExpanded(true);
    }

    public void onNotify(String id, ResourceTreeNode resultData) {
    }
}
