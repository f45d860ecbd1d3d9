package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.Tools.ErrorLog;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.MFServerSAL.IcaKeepAliveInfo;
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

        if (Licensing.getLicenseInfo().isFeatureLicensed(64)) {
            enableEditing();
        } else {
            disableEditing();
        }
    }

    public boolean canClose(boolean ConfirmCanClose) {
        boolean ok = keepAliveControl.canClose(ConfirmCanClose);
        //
        // If they have entered a value that the license does not allow, warn them.
        //
        if (!ok && ConfirmCanClose) {
            String mWarning = ServerMgrPlugin.localize("ICA_KEEPALIVE_TIMEOUT_TOO_LONG");
            Licensing.getMessenger().showLicenseWarning(this, mWarning, 1351);
            keepAliveControl.onDispose();
        }
        return ok;
    }

    /**
     *
     * @param busy true to load the stored settings into the controls, false to store the entered settings
     */
    public void setBusy(boolean busy) {

        try {
            FarmDocument dr = (FarmDocument) getDataObject();
            //busy = true to configure screen to display the loaded data
            if (busy == true) {
                // Stored settings are loaded only when the panel is not editable, which leaves
                // in-progress edits untouched.
                if (!isEditable()) {
                    beginUpdate();
                    keepAliveControl.loadSettings(busy, dr.getIcaKeepAliveInfo());
                    endUpdate();
                }
            } else // busy = false to configure screen to extract data from UI
            {
                // The same info object is filled from the controls and then written back to the
                // document.
                IcaKeepAliveInfo mInfo = dr.getIcaKeepAliveInfo();
                keepAliveControl.loadSettings(busy, mInfo);
                dr.setIcaKeepAliveInfo(mInfo);
            }
        } catch (NullPointerException e) {
            // A missing document or keep-alive info is logged and otherwise ignored.
            ErrorLog.log("NullPointerException", "CIMAObjectView_InfoPanel_Farm_ICAKeepAlivePanel", "TransferData");
        }
    }

    protected void onThirteenthUpdate() {
    }

    /**
     * Editing cannot be switched on without licensed feature 64. Disabling has no such check.
     */
    public void enableEditing() {
        if (!Licensing.getLicenseInfo().isFeatureLicensed(64)) {
            return;
        }
        super.enableEditing();
        keepAliveControl.enableEditing();
    }

    public void disableEditing() {
        super.disableEditing();
        keepAliveControl.disableEditing();
    }

    public void setEditable(boolean flag) {
        final boolean busy = isEditable();

        super.setEditable(flag);

        // Leaving edit mode reloads the stored settings into the controls.
        if (busy && !flag) {
            setBusy(true);
        }
    }

    /**
     * Stores the entered values before checking whether the page may close.
     */
    public boolean onSaveResult(String module, PageData resultData) {
        setBusy(false);
        return canClose(true);
    }

    public void onNotify(String id, PageData resultData) {
    }
}
