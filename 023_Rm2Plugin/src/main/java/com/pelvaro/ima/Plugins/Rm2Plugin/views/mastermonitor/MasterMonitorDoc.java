package com.pelvaro.ima.Plugins.Rm2Plugin.views.mastermonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMasterMonitorSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FmsListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.LicenseListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SafeWaitCursor;

/**
 * Holds the primary and secondary master names and ids for the view. It listens for FMS and
 * license changes and sends the status query and the change request.
 */
public class MasterMonitorDoc extends BaseDocument
        implements FmsListener, LicenseListener
{
    public static final String QUERY_SECONDARY_MASTER = "QuerySecondaryMaster";
    public static final String QUERY_FMS_STATUS = "QueryFMSStatus";
    private MasterMonitorView view;

    /**
     * Create a new MasterMonitor document.
     * @param editable A flag to determine whether the servers can be changed
     * @param view The current view which hosts the document
     */
    public MasterMonitorDoc(boolean editable, MasterMonitorView view)
    {
        super(null);
        this.view = null;
        this.editable = false;
        primaryName = RmPlugin.getString("MASTERMONITOR_NOT_SET");
        secondaryName = RmPlugin.getString("MASTERMONITOR_NOT_SET");
        // -1 marks "no server" for both the selected and the active ids. An id of 0 from
        // FmsMonitor is handled separately in the change handlers.
        selectedPrimaryId = -1;
        selectedSecondaryId = -1;
        primaryFmsId = -1;
        secondaryFmsId = -1;
        fmsStatus = 0;
        pingTask = null;
        this.editable = editable;
        this.view = view;
        masterClient = new RmMasterMonitorSAL(RmPlugin.getInstance());

        // add as a listener to FMS changes
        FmsMonitor.addListener(this);
        RmPlugin.registerHandler(this);
    }

    /**
     * Free the document resources
     */
    protected void detachFromRegistry()
    {
        FmsMonitor.removeListener(this);
        super.detachFromRegistry();
    }

    /**
     * Get the active primary and secondary FMS servers.
     * If there is a primary, initiate a fms status request to it.
     */
    public void onActivate()
    {
        // Querying the Primary Master
        primaryFmsId = FmsMonitor.getPrimaryFms();

        // An id of 0 keeps the previous name, but the status request below is still sent for it.
        if (primaryFmsId != 0)
            primaryName = DocumentUtils.getInstance().getNameById(primaryFmsId);

        // Only a request that was actually sent is tracked as pending; handleFMSStatusReply
        // removes it again.
        if (masterClient.sendRequestWithHandle(primaryFmsId,this).isSuccess()) {
            increment(QUERY_FMS_STATUS);
        }

        secondaryFmsId = FmsMonitor.getSecondaryFms();

        if (secondaryFmsId != 0)
            secondaryName = DocumentUtils.getInstance().getNameById(secondaryFmsId);
    }

    protected void OnCancel()
    {
    }

    protected void OnOK()
    {
    }

    /**
     * Register all the message handlers for the document.
     */
    public void setupViews()
    {
        // The handler is bound by name, so this string must match the method handleFMSStatusReply
        // exactly.
        super.createMapping(0x17, (short)4137, "handleFMSStatusReply");
    }

    /**
     * Handle the reply to the FMS status request using the handler name provided
     * in the request. This method is automatically invoked by the framework.
     *
     * @param msg the reply message for the request
     */
    public void handleFMSStatusReply(ImaEvent msg)
    {
        // clear the request from the outstanding list
        decrement(QUERY_FMS_STATUS);

        IntValue setResult = new IntValue();
        // Either way the view gets a status. updateStatus always restarts the down timer, so any
        // reply counts as a sign of life.
        if (masterClient.QueryFMSStatus_R(msg, setResult).isSuccess()) {
            fmsStatus = setResult.value;
            view.updateStatus(fmsStatus);
        }
        else {
            // the reply could not be read: report status 1, which still
            // restarts the traffic light timer
            fmsStatus = 1;
            view.updateStatus(fmsStatus);
        }
    }

    int getFmsStatus()
    {
        return fmsStatus;
    }

    /**
     * Set the selected FMS servers, ensure that they are different
     * and inform the user when the master servers have been changed.
     */
    public void applyMasters()
    {
        // ensure that primary and secondary are not the same
        if (selectedPrimaryId == selectedSecondaryId) {
            // This also matches when both ids are still -1, so a change with nothing selected
            // stops here.
            String title = RmPlugin.getString("MASTERMONITOR_SERVERS_SAME_PRIMARY_MSG");
            ImaContext.getService().setIntProperty(title, RmMessages.masterMonitorServersSamePrimaryMsg);
            return;
        }

        // no master server selected, no safety net available.
        if (selectedSecondaryId == -1 && !confirmNoBackup())
            return;

        // If the selection equals the active servers, nothing is sent and the dialog just closes.
        if ((primaryFmsId != selectedPrimaryId)||(secondaryFmsId != selectedSecondaryId))
        {
            // ping the servers to make sure they are reachable
            boolean primaryReachable = false;
            boolean secondaryReachable = false;
            boolean okToProceed = true;

            pingTask = new ServerPingTask(this);
            // If the pings could not be sent, both flags stay false, and the primary is reported
            // as unreachable.
            pingTask.startPing();
            primaryReachable = pingTask.isPrimaryReachable();
            secondaryReachable = pingTask.isSecondaryReachable();
            // A new task is built for every apply.
            pingTask = null;

            // An unreachable primary always blocks the change.
            if (!primaryReachable)
            {
                okToProceed = false;
            String message = RmPlugin.getString("MASTERMONITOR_PING_FAILED_PRIMARY");
            ImaContext.getService().showInfoIn(view, message, RmPlugin.getString("MASTERMONITOR_PING_FAILED_TITLE"),
               1);
            }
        else
            if (primaryReachable && !secondaryReachable && selectedSecondaryId != -1)
                {
                    String primaryMessage = RmPlugin.getString("MASTERMONITOR_PING_FAILED_SEC");
                    okToProceed = ImaContext.getService().showConfirm(primaryMessage,
                 RmPlugin.getString("MASTERMONITOR_PING_FAILED_SEC_TITLE"),0) == 0;
                }

            if (okToProceed) {
                OperationResult setResult = masterClient.sendIntRequest(selectedPrimaryId, selectedSecondaryId);
                if (setResult.isFailure()) {
                    String message;
                    int messageId;
                    // A timeout gets its own message. Other failures show the result code in hex,
                    // so code 255 appears as "ff".
                    if (setResult.matches(new OperationResult(OperationResult.IMA_RESULT_TIMEOUT))) {
                        message = RmPlugin.getString("MASTERMONITOR_TIMEOUT");
                        messageId = RmMessages.rmAppTimeout;
                    }
                    else {
                        String strRet = Integer.toHexString(setResult.value);
                        message = RmPlugin.getFormattedString("MASTERMONITOR_SET_PRIMARYSECONDARY",new String[]{strRet});
                        messageId = RmMessages.masterMonitorSetPrimarySecondary;
                    }
                    ImaContext.getService().setIntProperty(message, messageId);
                }
                // The dialog closes even after a failed request. It stays open only when the user
                // declined above.
                view.dismissChangeDialog();
            }
        }
        else {
            view.dismissChangeDialog();
        }
    }

    public String getPrimaryName()
    {
        return primaryName;
    }

    public String getSecondaryName()
    {
        return secondaryName;
    }

    /**
     * Set the name of presumed primary master FMS server
     * @param name the name of the server
     */
    public void setPrimaryName(String name)
    {
        primaryName = name;
        // The looked-up id is stored as is, and applyMasters compares it with the active ids.
        selectedPrimaryId = DocumentUtils.getInstance().getIdByName(primaryName);
     }

    /**
     * Set the name of presumed secondary master FMS server
     * @param name the name of the server
     */
    public void setSecondaryName(String name)
    {
        secondaryName = name;
        // The not-set label maps back to -1, so applyMasters can ask about running without a
        // backup.
        if (secondaryName.equals(RmPlugin.getString("MASTERMONITOR_NOT_SET")))
        {
            selectedSecondaryId = -1;
        }
        else
        {
            selectedSecondaryId = DocumentUtils.getInstance().getIdByName(secondaryName);
        }
    }

    /**
     * Return the fixed string describing this class.
     * @return the string describing this object.
     */
    public String toString()
    {
        return "RmMasterMonitorDoc: ";
    }

    /**
     * Returns true only when the user picks the first option (0).
     */
    private boolean confirmNoBackup()
    {
        String title = RmPlugin.getString("MASTERMONITOR_SERVERS_NO_BACKUP_TITLE");
        String message = RmPlugin.getString("MASTERMONITOR_SERVERS_NO_BACKUP_MSG");
        return ImaContext.getService().showConfirm(message, title, 2) == 0;
    }

    /**
     * Handle the addition of licenses to the farm.
     */
    public void farmLicensesChanged()
    {
        // we don't care about those here...
    }

    /**
     * Handle changes to the licensing of a server
     *
     * @param serverId The server which has changed licenses
     * @param isLicensed Whether the server is now licensed
    */
    public void serverLicenseChanged(int serverId, boolean isLicensed)
    {
        // Status 0 makes the view re-read the schema status and the license check for the primary.
        view.updateStatus(0);
    }

    /**
     * Used by the view to decide whether the status shows the primary as unlicensed.
     * @return true when the unlicensed status is to be shown
     */
    protected boolean checkPrimaryLicense()
    {
        // Returns the processor's answer for the active primary id unchanged.
        return LicenseProcessor.isServerLicensed(primaryFmsId);
    }

    /**
     * Handler for primary FMS updates from the FMS Monitor class.
     * Updates the primary name on the view
     * @param serverId The id of the new primary FMS
     */
    public void primaryFmsChanged(int serverId)
    {
        // -1 takes the reset path below, 0 means no primary, and any other id is looked up by
        // name.
        if (serverId != -1)
        {
            if (serverId == 0)
            {
                // create a new tag for not set.. and clear record.
                primaryName = RmPlugin.getString("MASTERMONITOR_NOT_SET");

                primaryFmsId = -1;

                view.refreshPrimary();
            }
            else
            {
                String serverName = DocumentUtils.getInstance().getNameById(serverId);

                // An id with no known name is ignored, and the previous primary stays shown.
                if (serverName != null)
                {
                    primaryName = serverName;
                    primaryFmsId = serverId;

                    view.refreshPrimary();

                    // A new primary gets its own status query, tracked like the one in
                    // onActivate.
                    if (masterClient.sendRequestWithHandle(primaryFmsId,this).isSuccess()) {
                        increment(QUERY_FMS_STATUS);
                    }
                }
            }
        }
        else
        {
            // check to see if we have an updated primary master
            if (serverId != primaryFmsId)
            {
                reset();
                view.masterMonitorChanged();
            }
        }
    }

    /**
     * Handler for secondary FMS updates from the FMS Monitor class.
     * Updates the secondary name on the view
     * @param serverId The id of the new secondary FMS
     */
    public void secondaryFmsChanged(int serverId)
    {
        // Same rules as primaryFmsChanged, but no status query is sent for a secondary.
        if (serverId != -1)
        {
            if (serverId == 0)
            {
                // create a new tag for not set..
                secondaryName = RmPlugin.getString("MASTERMONITOR_NOT_SET");

                // and clear record
                secondaryFmsId = -1;

                view.refreshSecondary();
            }
            else
            {
                String serverName = DocumentUtils.getInstance().getNameById(serverId);

                if (serverName != null)
                {
                    secondaryName = serverName;
                    secondaryFmsId = serverId;

                    view.refreshSecondary();
                }
            }
        }
        else
        {
            // check to see if we have an updated secondary master
            if (serverId != secondaryFmsId)
            {
                reset();
                view.masterMonitorChanged();
            }
        }
    }

    /**
     * Package accessors used by ServerPingTask to read the selection and reach the master client.
     */
    static int getSelectedPrimaryId(MasterMonitorDoc doc)
    {
        return doc.selectedPrimaryId;
    }

    static RmMasterMonitorSAL getMasterClient(MasterMonitorDoc doc)
    {
        return doc.masterClient;
    }

    static int getSelectedSecondaryId(MasterMonitorDoc doc)
    {
        return doc.selectedSecondaryId;
    }

    // attributes
    private String primaryName;
    private String secondaryName;
    private boolean editable;

    // constants
    private final static int MAX_PING_ATTEMPTS = 10;

    // The selected servers ids as opposed to the set of real servers ids
    private int selectedPrimaryId;
    private int selectedSecondaryId;

    // The service providers for the currently selected servers
    private int primaryFmsId;
    private int secondaryFmsId;

    private int fmsStatus;

    // the master client handles all asynchronous communication with the FMS's
    private RmMasterMonitorSAL masterClient;

    private ServerPingTask pingTask;

    private SafeWaitCursor licenseTracker = new SafeWaitCursor();
}
