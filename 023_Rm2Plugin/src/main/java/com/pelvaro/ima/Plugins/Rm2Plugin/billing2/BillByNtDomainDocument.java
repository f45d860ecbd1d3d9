package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaSession;
import com.pelvaro.ima.Ext.Framework.DataTypes.TextHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.ValueHolder;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.fees.SelectionHandler;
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
		implements SelectionHandler 
{
    private Vector items;
    private Calendar startDate;
    private Calendar endDate;
    private String domainName;
    private Vector feeProfileNames;
    private long rowCount;

    /**
     * The dates start at the current time and the domain and item list start empty, so a report
     * generated before configure sends no request.
     */
    public BillByNtDomainDocument(ImaSession iSession, BillByNTDomainView co) {
        super(iSession, co);
        items = new Vector();
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        domainName = "";
        feeProfileNames = new Vector();
    }

    /**
     * Copies the caller's items and date values, so later changes to the passed Vector or
     * Calendars do not alter this report. A null items or date throws.
     */
    public void configure(Calendar startDate, Calendar endDate, Vector items,
            String domainName) {
        this.items = new Vector(items);
        this.startDate.setTime(startDate.getTime());
        this.endDate.setTime(endDate.getTime());
        this.domainName = domainName;

        // Every configure issues a fresh request with showInitial true.
        generateReport(true);
    }

    /**
     * showInitial is true only for the first request from configure and false on a retry. It
     * decides whether the locale country is sent. An empty item list sends nothing and leaves the
     * pending count unchanged.
     */
    private void generateReport(boolean showInitial) {
        // Each request, including a retry, gets a new report id.
        reportId = RequestStamps.getTimestamp();
        itemCount = 1;

        if (items.size() > 0) {
            if (!DcsHost.isEnabled()) {
                // DCS is not running
                showResult();
                // With DCS down, no request is sent: the result view is shown and the view is
                // registered with DcsHost instead.
                DcsHost.addListener(context);
            } else {
                UserDataSet data = new UserDataSet(items);

                OperationResult result;

                // The FR3-licensed overload also sends domainName and first requires billing to be
                // enabled. Without the licence, the overload without a domain is used.
                if (LicenseProcessor.hasFr3License()) {
                    // Billing disabled ends with an access-denied error and no request. The
                    // pending count is not changed.
                    if (!isBillingEnabled()) {
                        showResult();

                        result = new OperationResult(
                                OperationResult.IMA_RESULT_ACCESS_DENIED);

                        ImaContext.getService().
                                setIntPropertyOn(context,
                                        RmPlugin.getString("BILLING_DCS_VER_ERR"),
                                        result.value);
                    } else {
                        result = billingService.
                                generateDomainReport(this,
                                        DcsHost.getDcsHandle(),
                                        connector.getSessionId(),
                                        showInitial,
                                        domainName,
                                        RequestStamps.getSeed(),
                                        reportId,
                                        RmPlugin.getLocaleName(),
                                        showInitial ? Locale.getDefault().
                                        getCountry() : "",
                                        connector.hasExtension(2) ?
                                        CurrencyDefaults.getDefaultCurrency() : "",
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
                    result = billingService.
                            generateDomainReport(this,
                                    DcsHost.getDcsHandle(),
                                    connector.getSessionId(),
                                    showInitial,
                                    RequestStamps.getSeed(),
                                    reportId,
                                    RmPlugin.getLocaleName(),
                                    showInitial ? Locale.getDefault().
                                    getCountry() : "",
                                    connector.hasExtension(2) ?
                                    CurrencyDefaults.getDefaultCurrency() : "",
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

                // Pending is counted only for an accepted request. The matching decrement is in
                // handleDomainReportReply.
                if (result.isSuccess()) {
                    incrementPending();
                }
            }
        }
    }

    /**
     * Handles command 11 and the extended command 28. Only 28 fills the currency symbol, so for 11
     * it stays at the TextHolder default.
     */
    public void handleDomainReportReply(ImaEvent msg) {
        Vector Ids = new Vector();
        Vector Links = new Vector();
        ValueHolder rowCount = new ValueHolder();
        ValueHolder totalCost = new ValueHolder();
        TextHolder currencySymbol = new TextHolder();
        OperationResult result;

        // The low 15 bits carry the command code
        int replyCode = msg.getEventId() & 0x7fff;

        if (replyCode == 11) {
            result = billingService.GenerateBillingReportByDomain_R(msg, Ids, Links,
                    rowCount, totalCost);
        } else if (replyCode == 28) {
            result = billingService.GenerateBillingReportByDomainEx_R(msg, Ids, Links,
                    rowCount, totalCost, currencySymbol);
        } else {
            // Any other command takes the error path below as a bad parameter.
            result = new OperationResult(
                    OperationResult.IMA_RESULT_BAD_PARAM);
        }

        // Decremented before any retry, so each reply balances exactly one increment from
        // generateReport.
        decrementPending();

        if (result.isSuccess()) {
            showResult();
            showReport(Ids, Links, rowCount.value, totalCost.value,
                    RmPlugin.
                    getString("BILLING_REPORT_BY_NTDOMAIN_DLG_TITLE"),
                    currencySymbol.value);
        } else {
            // Busy is cleared while the error is handled and set again afterwards. A timeout
            // cancels generation first, and without a retry it does not show the result view.
            setBusy(false);
            if (result.value ==
                    OperationResult.
                    IMA_RESULT_TIMEOUT) cancelGeneration();
            boolean retry = handleResultError(result);
            setBusy(true);
            if (retry) {
                // A retry passes showInitial false, so no country code is sent.
                generateReport(false);
            } else if (result.value !=
                    OperationResult.IMA_RESULT_TIMEOUT) {
                showResult();
            }
        }
    }

    public Vector getSelection() {
        return null;
    }

    public Collection getFeeProfileNames() {
        return feeProfileNames;
    }

    public void setItems(Vector v, boolean resetOnly, boolean aIsDirectory) {
    }

    protected void setBusy(boolean busy) {
        ((BillByNTDomainView) context).setBusy(busy);
    }

    protected void showResult() {
        ((BillByNTDomainView) context).showResult();
    }

    public void reset() {
    }

    // Reply handler for the fee profile names request
    public void handleGetFeeProfileNamesReply(ImaEvent msg) {
        // Cleared first so repeated replies do not accumulate profiles.
        feeProfileNames.clear();

        Vector names = new Vector();
        Vector codes = new Vector();

        OperationResult result = billingService.GetFeeProfileNames_R(msg, names, codes);

        // ENTRY_NOT_FOUND counts as an empty list, not an error. Names and codes are paired by
        // index, so codes must be at least as long as names.
        if (result.isSuccess() ||
                result.value ==
                OperationResult.IMA_RESULT_ENTRY_NOT_FOUND) {
            for (int i = 0; i < names.size(); i++) {
                feeProfileNames.add(new FeeProfile((String) names.elementAt(i),
                        (String) codes.elementAt(i)));
            }
        } else {
            ImaContext.getService().
                    setIntProperty(RmPlugin.
                    getString("BILLING_GETFEEPROFILE_ERR"),
                    result.value);
        }

        // Balances the increment made in load.
        decrementPending();
    }

    /**
     * Handler names are resolved by string, so renaming a reply method breaks dispatch. 11 and 28
     * are domain report replies and 16 is fee profile names.
     */
    protected void setupViews() {
        super.registerHandlers();

        registerHandler(billingService.getServiceId(), (short) 11,
                        "handleDomainReportReply");
        registerHandler(billingService.getServiceId(), (short) 28,
                        "handleDomainReportReply");
        registerHandler(billingService.getServiceId(),
                        (short) 16,
                        "handleGetFeeProfileNamesReply");
    }

    public void onActivate() {
        super.load();

        // Without the FR3 licence no request is made and the fee profile list stays empty.
        if (LicenseProcessor.hasFr3License()) {
            OperationResult result = billingService.requestFeeProfileNames(this);

            if (result.isSuccess()) {
                incrementPending();
            } else {
                ImaContext.getService().
                        setIntProperty(RmPlugin.
                        getString(
                        "BILLING_GETFEEPROFILE_ERR"),
                        result.value);
            }
        }
    }

    protected void save() {
        super.save();
    }

    public void handleFailure(ImaEvent reply) {
    }

    public String toString() {
        return "BillByNTDomainDocument: ";
    }
}
