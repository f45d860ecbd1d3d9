package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing3.RmBillingSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentre;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfile;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfileNotifier;

/**
 * Interacts with the SAL layer of the Rm plugin to get ready to deal with all
 * the fee profiles
 */
public class FeeProfileSelectionDocument extends BaseDocument {
    
    // The list of profile names, with their corresponding Account Id's
    private Vector profiles = new Vector();
    // The Rm SAL service
    private RmBillingSal service;
    public static int maxProfileNameLength = 80;
	/**
     * Constructor
     * 
     * <p>
     * <code>public FeeProfileSelectionDocument(ResourceTreeNode parent)</code>
     * 
     * @param parent
     *            - the parent node
     */
    public FeeProfileSelectionDocument(ResourceTreeNode parent) {
        super(parent);
    }

    /**
     * Get the profile names
     * 
     * <p>
     * <code>public Collection getProfiles()</code>
     * 
     * @return Collection - the profile names
     */
    public Collection getProfiles() {
        // Returns the live vector; each names reply clears and refills it.
        return profiles;
    }

    /**
     * Delete the given profile
     * 
     * <p>
     * <code>public void deleteProfile(FeeProfile profile)</code>
     * 
     * @param profile
     *            - the Profile to delete
     */
    public void deleteProfile(FeeProfile profile) {
        // Event 0 fires before the progress view blocks.
        FeeProfileNotifier.dispatch(0, null, null);

        SimpleProgressView simpleProgressView = new SimpleProgressView(this,
                profile);
        // Blocks until the progress view finishes; only then are its result and cost centres read.
        simpleProgressView.showAndWait();
        OperationResult result = simpleProgressView.getResult();
        if (result.isSuccess()) {
            Vector costCentres = simpleProgressView.getResults();
            if (costCentres.size() <= 0) {
                Vector fingerprintNames = new Vector();
                Vector fingerprintIDs = new Vector();
                for (Iterator it = costCentres.iterator(); it.hasNext();) {
                    CostCentre costCentre = (CostCentre) it.next();
                    fingerprintNames.add(costCentre.getName());
                    fingerprintIDs.add(costCentre.getDescription());
                }
                result = service.getUserCostCentres(this, profile.getDescription(),
                        fingerprintNames, fingerprintIDs);
            } else {
                // The cost centres are handed to a task queued on the Swing event thread; result
                // keeps the progress view's success.
                try {
                    DeleteFingerprintTask task = new DeleteFingerprintTask(this,
                            this, profile, costCentres);
                    SwingUtilities.invokeLater(task);
                } catch (Exception exception) {
                }
            }
        }

        // Covers a failure from the progress view or from the request; event 5 fires before the
        // error is shown.
        if (result.isFailure()) {
            FeeProfileNotifier.dispatch(5, null, null);
            ImaContext.getService().setIntProperty(
                    RmPlugin.getString("BILLING_DELETE_FP_ERR"),
                    result.value);
        }
    }

    /**
     * Handler for the server's reply to deleting the profile
     * 
     * <p>
     * <code>public void
     * handleDeleteFeeProfileReply(ImaEvent message)</code>
     * 
     * @param message
     *            - the raw data containing the status
     */
    public void handleDeleteFeeProfileReply(ImaEvent message) {
        StringValue accountId = new StringValue();
        // The reply yields the deleted profile's id; event 4 carries it with a null name.
        OperationResult result = service.getCostCentreInfo(message, accountId);
        if (result.isFailure())
            ImaContext.getService().setIntProperty(
                    RmPlugin.getString("BILLING_DELETE_FP_ERR"),
                    result.value);
        else
            FeeProfileNotifier.dispatch(4, new FeeProfile(null, accountId.value),
                    null);

        // Event 5 fires on every reply, whether it succeeded or failed.
        FeeProfileNotifier.dispatch(5, null, null);
    }

    /**
     * Rename the given profile
     * 
     * <p>
     * <code>public void renameProfile(FeeProfile profile, String
     * profileName)</code>
     * 
     * @param profile
     *            - the Profile to rename
     * @param profileName
     *            - the Profiles new name
     */
    public void renameProfile(FeeProfile profile, String profileName) {
        // Event 0 fires when the request is sent; the rename event itself comes from the reply.
        // getAccountBalance sends request 20, whose reply setupViews maps to
        // handleRenameFeeProfileReply.
        OperationResult result = service.getAccountBalance(this, profile.getDescription(), profileName);
        if (result.isSuccess())
            FeeProfileNotifier.dispatch(0, null, null);
        else
            ImaContext.getService().setIntProperty(
                    RmPlugin.getString("BILLING_RENAME_FP_ERR"),
                    result.value);
    }

    /**
     * Handler for the server's reply to renaming the profile
     * 
     * <p>
     * <code>public void
     * handleRenameFeeProfileReply(ImaEvent message)</code>
     * 
     * @param message
     *            - the raw data containing the status
     */
    public void handleRenameFeeProfileReply(ImaEvent message) {
        StringValue oldName = new StringValue();
        StringValue newName = new StringValue();
        OperationResult result = service.getCostCentreBalance(message, oldName, newName);
        // On success, event 3 carries the old value in the id slot of one profile and the new name
        // in the name slot of another.
        if (result.isFailure())
            ImaContext.getService().setIntProperty(
                    RmPlugin.getString("BILLING_RENAME_FP_ERR"),
                    result.value);
        else
            FeeProfileNotifier.dispatch(3,
                    new FeeProfile(null, oldName.value), new FeeProfile(
                            newName.value, null));

        FeeProfileNotifier.dispatch(5, null, null);
    }

    /**
     * Handler for the fetched profile names
     * 
     * <p>
     * <code>public void
     * handleGetFeeProfileNamesReply(ImaEvent message)</code>
     * 
     * @param message
     *            - the raw data containing the fee profiles names
     */
    public void handleGetFeeProfileNamesReply(ImaEvent message) {
        profiles.clear();
        Vector names = new Vector();
        Vector ids = new Vector();
        OperationResult result = service.getAccountSummary(message, names, ids);
        // ENTRY_NOT_FOUND counts as success, so no error is shown. The loop expects ids to be at
        // least as long as names.
        if (result.isSuccess() || result.value==OperationResult.IMA_RESULT_ENTRY_NOT_FOUND)
            for (int i = 0; i < names.size(); i++)
                profiles.add(new FeeProfile((String) names.get(i),
                        (String) ids.get(i)));
        else
            ImaContext.getService().setIntProperty(
                    RmPlugin.getString("BILLING_GETFEEPROFILE_ERR"),
                    result.value);
        // Runs on every path, so loading always ends.
        loadFinished();
    }

    /**
     * Duplicate the given profile
     * 
     * <p>
     * <code>public void duplicateProfile(FeeProfile profile, String
     * profileName)</code>
     * 
     * @param profile
     *            - the Profile to duplicate
     * @param profileName
     *            - the new profiles name
     */
    public void duplicateProfile(FeeProfile profile, String profileName) {
        // getReportDetails sends request 31, whose reply setupViews maps to
        // handleDuplicateFeeProfileReply.
        // Event 0 fires when the request is sent; the new profile arrives in
        // handleDuplicateFeeProfileReply.
        OperationResult result = service.getReportDetails(this, profile.getDescription(),
                profileName);
        if (result.isSuccess())
            FeeProfileNotifier.dispatch(0, null, null);
        else
            ImaContext.getService().setIntProperty(
                    RmPlugin.getString("BILLING_DUPLICATE_FP_ERR"),
                    result.value);
    }

    /**
     * Handler for the server's reply to duplicating the profile
     * 
     * <p>
     * <code>public void
     * handleDuplicateFeeProfileReply(ImaEvent message)</code>
     * 
     * @param message
     *            - the raw data containing the status
     */
    public void handleDuplicateFeeProfileReply(ImaEvent message) {
        StringValue accountId = new StringValue();
        StringValue accountName = new StringValue();
        // The reply fills name then id; FeeProfile takes name first and id second.
        OperationResult result = service.getDomainTotals(message, accountName,
                accountId);
        if (result.isFailure())
            ImaContext.getService().setIntProperty(
                    RmPlugin.getString("BILLING_DUPLICATE_FP_ERR"),
                    result.value);
        else
            FeeProfileNotifier.dispatch(1, new FeeProfile(accountName.value,
                    accountId.value), null);

        FeeProfileNotifier.dispatch(5, null, null);
    }

    /**
     * Called when the document is created
     * 
     * <p>
     * <code>protected void setupViews()</code>
     */
    protected void setupViews() {
        service = new RmBillingSal(RmPlugin.getInstance());
        short serviceId = service.getChannel();
        // Handlers are bound by method name, so renaming a handler method breaks reply dispatch.
        createMapping(serviceId, (short) 16,
                "handleGetFeeProfileNamesReply");
        createMapping(serviceId, (short) 21,
                "handleDeleteFeeProfileReply");
        createMapping(serviceId, (short) 20,
                "handleRenameFeeProfileReply");
        createMapping(serviceId, (short) 31,
                "handleDuplicateFeeProfileReply");
    }

    /**
     * Start the load of the fee profile names
     * 
     * <p>
     * <code>public void onActivate()</code>
     */
    public void onActivate() {
        // The reply goes to handleGetFeeProfileNamesReply; incrementCount runs only if the request
        // was sent.
        OperationResult result = service.getBillingStatus(this);
        if (result.isFailure())
            ImaContext.getService().setIntProperty(
                    RmPlugin.getString("BILLING_GETFEEPROFILE_ERR"),
                    result.value);
        else
            incrementCount();
    }

    /**
     * When the loading of the Fee Profile Names is finished
     * 
     * <p>
     * <code>public int loadFinished()</code>
     * 
     * @return int - result of the load
     */
    public int loadFinished() {
        int i = decrementCount();
        // Views are refreshed only when no request is left outstanding.
        if (i == 0)
            DataUpdated();
        return i;
    }

    /**
     * Returns the Fee Profile Selection Document identifier
     * 
     * <p>
     * <code>public String toString()</code>
     * 
     * @return String - The Fee Profile Selection Document identification
     */
    public String toString() {
        return "FeeProfileSelectionDocument: ";
    }
    
    /**
     * Static accessor to the private service, which is null until setupViews has run.
     */
    static RmBillingSal getService(FeeProfileSelectionDocument feeprofileselectiondocument) {
        return feeprofileselectiondocument.service;
    }
}
