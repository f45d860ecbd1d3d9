/*
 * Shows the summary database status as up to four lights: DCS, FMS, runtime, and last update,
 * which exists only when the server supports feature level 4. Each setter maps an integer status
 * code to a light state and localized text. The runtime setter also enables or disables the parent
 * dialog's sleep, wake and update-now actions. For users with the RM admin right, it moves focus
 * off a button whose action it just disabled. The dialog's actions must exist before this panel is
 * built, because buildLayout sets runtime code 5, which disables all three.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;

/**
 * Configuration dialog status panel class
 */
class SdbStatusPanel extends JPanel
{
    /**
     * DCS Status indicator object
     */
    StatusLight dcsStatus;

    /**
     * FMS Status indicator object
     */
    StatusLight fmsStatus;

    /**
     * Runtime Status indicator object
     */
    StatusLight runtimeStatus;

    /**
     * Last update Status indicator object
     */
    StatusLight lastUpdateStatus;

    /**
     * Enabled state for the panel
     */
    private boolean enabled;

    /**
     * Pending update state field
     */
    private boolean pendingUpdate;

    /**
     * reference to the owner dialog
     */
    private final SummaryDbConfigView parentDialog;

    /**
     * constructor to build the panel
     *
     * @param parent owner dialog
     */
    public SdbStatusPanel(SummaryDbConfigView parent)
    {
        // Assigned first because buildLayout reaches setRuntimeStatus, which uses the parent
        // dialog's actions.
        parentDialog = parent;

        enabled = true;
        pendingUpdate = false;

        initComponents();
        buildLayout();
    }

    /**
     * method to initialise the panel state - nothing to initialise
     */
    private void initComponents()
    {
    }

    /**
     * method to set the dialog layout
     */
    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        setBorder(new TitledBorder(RmPlugin.getString("SDBCONFIG_MAIN_BORDER_STATUS")));

        dcsStatus = new StatusLight();
        add(dcsStatus,
            SummaryDbConfigView.fullRowConstraints);

        fmsStatus = new StatusLight();
        add(fmsStatus,
            SummaryDbConfigView.fullRowConstraints);

        runtimeStatus = new StatusLight();
        add(runtimeStatus,
            SummaryDbConfigView.fullRowConstraints);

        // When this check fails, lastUpdateStatus stays null, so setLastUpdateStatus may only be
        // called under the same check, as done below.
        if(ServerVersionRegistry.supportsFeatureLevel4() == true)
        {
            lastUpdateStatus = new StatusLight();
            add(lastUpdateStatus,
                SummaryDbConfigView.baseConstraints);
        }

        // Initial display: DCS code 1 gives not configured with state 3, FMS code 0 gives OK with
        // state 0, and runtime code 5 gives not configured with all three actions disabled.
        setDcsStatus(1);
        setFmsStatus(0);
        setRuntimeStatus(5);

        if(ServerVersionRegistry.supportsFeatureLevel4() == true)
        {
            // Code 0 shows the unknown last-update text with light state 3.
            setLastUpdateStatus(0);
        }
    }

    /**
     * method to set the status of a running summary database update
     *
     * @param updating the flag to enable/disable the runtime status
     */
    void setPendingUpdate(boolean updating)
    {
        pendingUpdate = updating;

        // True maps to runtime code 3 (sleeping: only wake enabled); false maps to code 1 (idle or
        // unlicensed).
        if(pendingUpdate == true)
        {
            setRuntimeStatus(3);
        }
        else
        {
            setRuntimeStatus(1);
        }
    }

    /**
     * method to set the DCS status
     *
     * @param status the DCS status value
     */
    void setDcsStatus(int status)
    {
        // Code 2 gives state 0 (configured), 3 gives state 2 (not latest), 1 gives state 3 (not
        // configured), and any other code, such as 0, gives state 4 with the unknown text.
        switch(status)
        {
            case 2:
                dcsStatus.setState(0);
                dcsStatus.setText(RmPlugin.getString("SDBCONFIG_DCS_CONFIGURED"));
                break;

            case 3:
                dcsStatus.setState(2);
                dcsStatus.setText(RmPlugin.getString("SDBCONFIG_DCS_NOT_LATEST"));
                break;

            case 1:
                dcsStatus.setState(3);
                dcsStatus.setText(RmPlugin.getString("SDBCONFIG_DCS_NOT_CONFIGURED"));
                break;

            default:
                dcsStatus.setState(4);
                dcsStatus.setText(RmPlugin.getString("SDBCONFIG_DCS_UNKNOWN_STATUS"));
                break;
        }
    }

    /**
     * method to set the FMS status
     *
     * @param status the FMS status value
     */
    void setFmsStatus(int status)
    {
        // Codes 0, 2 and 1 map to light states 0, 2 and 1; any other code leaves the light's
        // previous state and text unchanged.
        switch(status)
        {
            case 0:
                fmsStatus.setState(0);
                fmsStatus.setText(RmPlugin.getString("SDBCONFIG_FMS_OK"));
                break;

            case 2:
                fmsStatus.setState(2);
                fmsStatus.setText(RmPlugin.getString("SDBCONFIG_FMS_PRI_OOD"));
                break;

            case 1:
                fmsStatus.setState(1);
                fmsStatus.setText(RmPlugin.getString("SDBCONFIG_FMS_SEC_OOD"));
                break;

            default:
                break;
        }
    }

    /**
     * method to set the runtime status
     *
     * @param status the runtime status value
     */
    void setRuntimeStatus(int status)
    {
        switch(status)
        {
            case 1:
                // The license only chooses the light (state 5 idle or state 2 unlicensed); the
                // actions below are set the same either way.
                if(LicenseProcessor.hasFr2License())
                {
                    runtimeStatus.setState(5);
                    runtimeStatus.setText(RmPlugin.getString("SDBCONFIG_RUNTIME_IDLE"));
                }
                else
                {
                    runtimeStatus.setState(2);
                    runtimeStatus.setText(RmPlugin.getString("SDBCONFIG_RUNTIME_UNLICENSED"));
                }

                parentDialog.updateNowAction.setEnabled(true);
                parentDialog.sleepAction.setEnabled(true);
                parentDialog.wakeAction.setEnabled(false);

                // Wake was just disabled, so if it holds focus, focus moves to update now, which
                // is enabled in this case.
                if(RmPlugin.hasRmAdminRight())
                {
                    if(parentDialog.wakeButton.hasFocus())
                    {
                        parentDialog.updateNowButton.requestFocus();
                    }
                }
                break;

            // Updating: only sleep stays enabled, and focus on wake or update now moves to sleep.
            case 2:
                runtimeStatus.setState(0);
                runtimeStatus.setText(RmPlugin.getString("SDBCONFIG_RUNTIME_UPDATING"));

                parentDialog.sleepAction.setEnabled(true);
                parentDialog.wakeAction.setEnabled(false);
                parentDialog.updateNowAction.setEnabled(false);

                if(RmPlugin.hasRmAdminRight())
                {
                    if(parentDialog.wakeButton.hasFocus() || parentDialog.updateNowButton.hasFocus())
                    {
                        parentDialog.sleepButton.requestFocus();
                    }
                }

                break;

            // Sleeping: only wake stays enabled, and focus on sleep or update now moves to wake.
            case 3:
                runtimeStatus.setState(4);
                runtimeStatus.setText(RmPlugin.getString("SDBCONFIG_RUNTIME_SLEEPING"));

                parentDialog.wakeAction.setEnabled(true);
                parentDialog.sleepAction.setEnabled(false);
                parentDialog.updateNowAction.setEnabled(false);

                if(RmPlugin.hasRmAdminRight())
                {
                    if(parentDialog.sleepButton.hasFocus() || parentDialog.updateNowButton.hasFocus())
                    {
                        parentDialog.wakeButton.requestFocus();
                    }
                }

                break;

            // Error uses the same action and focus pattern as sleeping, but with light state 2 and
            // the error text.
            case 4:
                runtimeStatus.setState(2);
                runtimeStatus.setText(RmPlugin.getString("SDBCONFIG_RUNTIME_ERROR"));

                parentDialog.wakeAction.setEnabled(true);
                parentDialog.sleepAction.setEnabled(false);
                parentDialog.updateNowAction.setEnabled(false);

                if(RmPlugin.hasRmAdminRight())
                {
                    if(parentDialog.sleepButton.hasFocus() || parentDialog.updateNowButton.hasFocus())
                    {
                        parentDialog.wakeButton.requestFocus();
                    }
                }

                break;

            // DCS down changes only the light and text; the actions keep whatever enabled states
            // they already had.
            case -1:
                runtimeStatus.setState(2);
                runtimeStatus.setText(RmPlugin.getString("SDBCONFIG_RUNTIME_DCS_DOWN"));

                break;

            // Not configured disables all three actions without moving focus.
            case 5:
                runtimeStatus.setState(3);
                runtimeStatus.setText(RmPlugin.getString("SDBCONFIG_RUNTIME_NOT_CONFIGURED"));

                parentDialog.sleepAction.setEnabled(false);
                parentDialog.wakeAction.setEnabled(false);
                parentDialog.updateNowAction.setEnabled(false);

                break;

            // Any unlisted code, such as 0, shows state 4 with the unknown text and disables all
            // three actions.
            default:
                runtimeStatus.setState(4);
                runtimeStatus.setText(RmPlugin.getString("SDBCONFIG_RUNTIME_UNKNOWN_STATUS"));

                parentDialog.sleepAction.setEnabled(false);
                parentDialog.wakeAction.setEnabled(false);
                parentDialog.updateNowAction.setEnabled(false);

                break;
        }
    }

    /**
     * method to set the last update status
     *
     * @param status the last update status
     */
    void setLastUpdateStatus(int status)
    {
        // Code 1 gives state 0 (succeeded), 0 gives state 3 (unknown), and 2 gives state 2
        // (failed); other codes leave the light unchanged.
        switch(status)
        {
            case 1:
                lastUpdateStatus.setState(0);
                lastUpdateStatus.setText(RmPlugin.getString("SDBCONFIG_LASTUPDATE_SUCCEEDED"));
                break;

            case 0:
                lastUpdateStatus.setState(3);
                lastUpdateStatus.setText(RmPlugin.getString("SDBCONFIG_LASTUPDATE_UNKNOWN_STATUS"));
                break;

            case 2:
                lastUpdateStatus.setState(2);
                lastUpdateStatus.setText(RmPlugin.getString("SDBCONFIG_LASTUPDATE_FAILED"));
                break;

            default:
                break;
        }
    }
}
