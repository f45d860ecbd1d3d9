/*
 * Produces a billing report for a list of users over a date range and shows the outcome in its
 * BillByNTDomainView. configure stores the inputs and calls generateReport, which sends one of two
 * report requests to the report service. The reply returns through handleDomainReportReply, which
 * setupViews maps to reply codes 11 and 28. Each request that goes out raises the inherited
 * pending count, and the reply handler lowers it again. With the FR3 license, onActivate also
 * sends a billing status request, and handleGetFeeProfileNamesReply (code 16) refills
 * feeProfileNames and lowers the count.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemCollection;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.users.UserDataSet;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CurrencyDefaults;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfile;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;

/**
 * The document associated with BillByNTDomainView
 */

public class BillByNtDomainDocument
		extends ReportDocument
		implements ItemCollection 
{
    /**
     * User entries to bill; configure replaces this with a copy of the caller's vector, so later
     * edits to that vector do not change the report.
     */
    private Vector items;
    /**
     * Both calendars are created once and reused: configure copies the time into them rather than
     * keeping the caller's Calendar objects.
     */
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Sent only by the saveBillingReport request; the other request carries no domain name.
     */
    private String domainName;
    /**
     * Filled by handleGetFeeProfileNamesReply and returned as-is by getFeeProfileNames.
     */
    private Vector feeProfileNames;
    private long rowCount;
    private UserPickerPanel domainBrowser;

    /**
     * Starts with an empty item list, so generateReport sends nothing until configure supplies
     * items.
     */
    public BillByNtDomainDocument(ResourceTreeNode iSession, BillByNTDomainView co) {
        super(iSession, co);
        items = new Vector();
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        domainName = "";
        feeProfileNames = new Vector();
    }

    /**
     * Always generates with showInitial true; only a retry from the reply handler passes false.
     */
    public void configure(Calendar startDate, Calendar endDate, Vector items,
            String domainName) {
        this.items = new Vector(items);
        this.startDate.setTime(startDate.getTime());
        this.endDate.setTime(endDate.getTime());
        this.domainName = domainName;

        generateReport(true);
    }

    private void generateReport(boolean showInitial) {
        // Each call, a retry included, gets a fresh report id from the current time in
        // milliseconds.
        reportId = RequestStamps.getTimestamp();
        itemCount = 1;

        // With no items nothing is sent, the pending count is untouched and no result is shown.
        if (items.size() > 0) {
            if (!DcsHost.isEnabled()) {
                // DCS is not running
                showResult();
                // With DCS down, no request is sent: the result view is shown, then the error.
                DcsHost.showUnavailableError(context);
            } else {
                UserDataSet data = new UserDataSet(items);

                OperationResult result;

                // Three outcomes: FR3 license with billing disabled sends no request and reports
                // access denied; FR3 license with billing enabled sends saveBillingReport with the
                // domain name; no FR3 license sends generateDomainBillingReport.
                if (LicenseProcessor.hasFr3License()) {
                    if (!isBillingEnabled()) {
                        showResult();

                        // The access-denied code is set as an int property on the view under the
                        // version error key; no request goes out.
                        result = new OperationResult(
                                OperationResult.IMA_RESULT_ACCESS_DENIED);

                        ImaContext.getService().
                                setIntPropertyOn(context,
                                        RmPlugin.getString("BILLING_DCS_VER_ERR"),
                                        result.value);
                    } else {
                        // Only the first send passes the default locale's country; a retry, with
                        // showInitial false, passes an empty string. The currency symbol is
                        // included only when report option 2 is set.
                        result = reportService.
                                saveBillingReport(this,
                                        DcsHost.getDcsHandle(),
                                        reportOptions.getValue(),
                                        showInitial,
                                        domainName,
                                        RequestStamps.getSeed(),
                                        reportId,
                                        RmPlugin.getLocaleName(),
                                        showInitial ? Locale.getDefault().
                                        getCountry() : "",
                                        reportOptions.isOptionSet(2) ?
                                        CurrencyDefaults.getCurrencySymbol() : "",
                                        toCalendarFields(startDate),
                                        toCalendarFields(endDate),
                                        RmPlugin.getTimeZoneOffset(),
                                        RmPlugin.getCurrentLocale(),
                                        RmPlugin.
                                        getString("BILLING_BY_NTDOMAIN_REPORT_TITLE"),
                                        data.getIds(),
                                        data.getFlags(),
                                        data.getLoginNames(),
                                        data.getEmails(),
                                        data.getDisplayNames(),
                                        data.getDepartments());
                    }
                } else {
                    // Takes the same arguments as saveBillingReport in the same order, minus the
                    // domain name.
                    result = reportService.
                            generateDomainBillingReport(this,
                                    DcsHost.getDcsHandle(),
                                    reportOptions.getValue(),
                                    showInitial,
                                    RequestStamps.getSeed(),
                                    reportId,
                                    RmPlugin.getLocaleName(),
                                    showInitial ? Locale.getDefault().
                                    getCountry() : "",
                                    reportOptions.isOptionSet(2) ?
                                    CurrencyDefaults.getCurrencySymbol() : "",
                                    toCalendarFields(startDate),
                                    toCalendarFields(endDate),
                                    RmPlugin.getTimeZoneOffset(),
                                    RmPlugin.getCurrentLocale(),
                                    RmPlugin.
                                    getString("BILLING_BY_NTDOMAIN_REPORT_TITLE"),
                                    data.getIds(),
                                    data.getFlags(),
                                    data.getLoginNames(),
                                    data.getEmails(),
                                    data.getDisplayNames(),
                                    data.getDepartments());
                }

                // Only a request that went out is counted, so the count waits only for replies
                // that can arrive.
                if (result.isSuccess()) {
                    incrementCount();
                }
            }
        }
    }

    /**
     * Handles command 11 and the extended command 28. Only 28 fills the local time tag, so for 11
     * it stays at the LongValue default.
     */
    public void handleDomainReportReply(ImaEvent msg) {
        // Ids, Links, rowCount and totalCost are out-parameters that the reply parser fills and
        // createRows then consumes.
        Vector Ids = new Vector();
        Vector Links = new Vector();
        IntValue rowCount = new IntValue();
        IntValue totalCost = new IntValue();
        LongValue currencySymbol = new LongValue();
        OperationResult result;

        // The low 15 bits carry the command code
        int replyCode = msg.getEventId() & 0x7fff;

        // For example, event id 0x800B masks to 11 and 0x801C masks to 28; any other code becomes
        // BAD_PARAM and takes the error path.
        if (replyCode == 11) {
            result = reportService.GenerateBillingReportByDomain_R(msg, Ids, Links,
                    rowCount, totalCost);
        } else if (replyCode == 28) {
            result = reportService.exportBillingData(msg, Ids, Links,
                    rowCount, totalCost, currencySymbol);
        } else {
            result = new OperationResult(
                    OperationResult.IMA_RESULT_BAD_PARAM);
        }

        // Lowered before branching, so the count drops for success, failure and unknown codes
        // alike.
        decrementCount();

        if (result.isSuccess()) {
            // The result view is shown first, then the rows are built from the parsed reply.
            showResult();
            createRows(Ids, Links, rowCount.value, totalCost.value,
                    RmPlugin.
                    getString("BILLING_REPORT_BY_NTDOMAIN_DLG_TITLE"),
                    currencySymbol.value);
        } else {
            // Busy is switched off while handleResultError runs and back on afterwards, whatever
            // it returns; a timeout first cancels generation.
            setBusy(false);
            if (result.value ==
                    OperationResult.
                    IMA_RESULT_TIMEOUT) cancelGeneration();
            boolean retry = handleResultError(result);
            setBusy(true);
            // A retry resends through generateReport(false) with a new report id; a timeout that
            // is not retried shows no result, while other failures do.
            if (retry) {
                generateReport(false);
            } else if (result.value !=
                    OperationResult.IMA_RESULT_TIMEOUT) {
                showResult();
            }
        }
    }

    /**
     * The view the document reports to.
     */
    public void setView(BillByNTDomainView view) {
        // setBusy and showResult cast this context back to BillByNTDomainView.
        context = view;
    }

    /**
     * The browser the users are picked in.
     */
    public void setDomainBrowser(UserPickerPanel browser) {
        domainBrowser = browser;
    }

    public Vector getItems() {
        return null;
    }

    /**
     * Returns the field itself, so callers see later refills by handleGetFeeProfileNamesReply.
     */
    public Collection getFeeProfileNames() {
        return feeProfileNames;
    }

    public void setItems(Vector v, boolean resetOnly, boolean aIsDirectory) {
    }

    /**
     * Forwarded to the view's owner flag; the reply handler toggles it around error handling.
     */
    public void setBusy(boolean busy) {
        ((BillByNTDomainView) context).setOwnerFlag(busy);
    }

    protected void showResult() {
        ((BillByNTDomainView) context).generationCompleted();
    }

    public void clear() {
    }

    // Reply handler for the fee profile names request
    public void handleGetFeeProfileNamesReply(ImaEvent msg) {
        // Cleared first so each reply replaces the list rather than adding to it.
        feeProfileNames.clear();

        Vector names = new Vector();
        Vector codes = new Vector();

        OperationResult result = reportService.getAccountSummary(msg, names, codes);

        // ENTRY_NOT_FOUND counts as success and keeps whatever the parser returned, possibly
        // nothing.
        if (result.isSuccess() ||
                result.value ==
                OperationResult.IMA_RESULT_ENTRY_NOT_FOUND) {
            for (int i = 0; i < names.size(); i++) {
                // names and codes are paired by index, so codes needs at least as many entries as
                // names.
                feeProfileNames.add(new FeeProfile((String) names.elementAt(i),
                        (String) codes.elementAt(i)));
            }
        } else {
            ImaContext.getService().
                    setIntProperty(RmPlugin.
                    getString("BILLING_GETFEEPROFILE_ERR"),
                    result.value);
        }

        // Balances the increment made in onActivate.
        decrementCount();
    }

    protected void setupViews() {
        super.setupViews();

        // Codes 11 and 28 share one handler, which tells them apart by the masked event id.
        createMapping(reportService.getChannel(), (short) 11,
                        "handleDomainReportReply");
        createMapping(reportService.getChannel(), (short) 28,
                        "handleDomainReportReply");
        createMapping(reportService.getChannel(),
                        (short) 16,
                        "handleGetFeeProfileNamesReply");
    }

    public void onActivate() {
        super.onActivate();

        // Without the FR3 license no status request is sent and the pending count stays as it is.
        if (LicenseProcessor.hasFr3License()) {
            OperationResult result = reportService.getBillingStatus(this);

            // On a failed send the error is reported and the count is left unchanged.
            if (result.isSuccess()) {
                incrementCount();
            } else {
                ImaContext.getService().
                        setIntProperty(RmPlugin.
                        getString(
                        "BILLING_GETFEEPROFILE_ERR"),
                        result.value);
            }
        }
    }

    protected void OnOK() throws DataTypeException {
        super.OnOK();
    }

    public void addItem(ImaEvent reply) {
    }

    public String toString() {
        return "BillByNTDomainDocument: ";
    }
}
