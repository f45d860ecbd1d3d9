package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing3.RmBillingSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;

/**
 * The document which handles billing reports.
 */
public class BillingReportRenderDocument extends BaseDocument
{
    /** Our billing SAL. */
    private RmBillingSal fileFormat;

    /** The desired range of reports to be marked as retrieved. */
    private int startId, endId;

    /** Flag to guard against trying to mark twice. */
    private boolean marked;

    /** The view for this document. */
    private BillingReportRenderView view;

    /** The report size. */
    private long reportSize;

    /**
     * Constructor.
     */
    public BillingReportRenderDocument(ResourceTreeNode dataType, BillingReportRenderView ourView, int startIndex, int endIndex)
    {
        super(dataType);
        this.view = ourView;
        this.startId = startIndex;
        this.endId = endIndex;
        this.marked = false;
        fileFormat = new RmBillingSal(RmPlugin.getInstance());
        // fileFormat must exist before this call, because registering the replies takes its
        // channel.
        setupViews();
    }

    /**
     * Will ask DCS to release all the billing_host_data records within the
     * reportId range specified. If DCS is not enabled the view is registered
     * as a listener instead.
     */
    public void onActivate()
    {
        // marked is set only after a request is sent successfully. A failed send can therefore be
        // retried by calling again, while a call after success does nothing.
        if (!marked)
        {
            if (!DcsHost.isEnabled())
            {
                // With DCS off, nothing is sent: the view is registered as a DCS listener and
                // marked stays false.
                DcsHost.addListener(view);
            }
            else
            {
                OperationResult status = fileFormat.markBilled(this, DcsHost.getDcsHandle(), this.startId, this.endId);

                if (status.isSuccess())
                {
                    marked = true;
                    // The renderer will wait till we get a reply back from
                    // the server otherwise
                    setServiceBusy(true);
                }
                else
                {
                    ImaContext.getService().setIntPropertyOn(view,
                                               RmPlugin.getString("BILLING_SDB_GENERAL_MARK_ERR"),
                                               status.value);
                }
            }
        }
    } // end of requestMark

    /**
     * Retries releasing the records of the range if they have not been
     * marked yet and DCS is enabled.
     */
    public void retryMark()
    {
        // Unlike requestMark, this uses releaseReportRows and shows no error on failure. With DCS
        // off it does nothing and registers no listener.
        if (!marked && DcsHost.isEnabled())
        {
            OperationResult status = fileFormat.releaseReportRows(this,
                    DcsHost.getDcsHandle(),
                    this.startId,
                    this.endId);

            if (status.isSuccess())
            {
                marked = true;
                // The renderer will wait till we get a reply back from
                // the server otherwise
                setServiceBusy(true);
            }
        }
    } // end of retryMark

    /**
     * Receives the result (success or failure) of marking the billing host
     * data items as retrieved.
     *
     * @param msg ImaEvent containing the results.
     */
    public void handleMarkAsBilledReply(ImaEvent msg)
    {
        OperationResult status = fileFormat.MarkAsBilled_R(msg);
        // Waiting stops and the progress bar completes on both success and failure. Only a failure
        // re-enables the mark button.
        setServiceBusy(false);
        view.updateProgress();
        // if any error, alert user, reset buttons, and return
        if (status.isFailure())
        {
            ImaContext.getService().setIntPropertyOn(view,
                                       RmPlugin.getString("BILLING_SDB_GENERAL_MARK_ERR"),
                                       status.value);
            view.setMarkButtonEnabled(true);
        }
    }

    /**
     * Receives the reply regarding rendering of report view being closed.
     *
     * @param msg ImaEvent containing the results.
     */
    public void handleReportViewClosedReply(ImaEvent msg)
    {
        fileFormat.ReportViewClosed_R(msg);
        setServiceBusy(false);
    }

    /**
     * registerReplies() is responsible for registering the callback methods for
     * the asynchronous replies.
     */
    protected void setupViews()
    {
        // The handlers are named by string, so renaming either reply method must be matched here.
        createMapping(fileFormat.getChannel(),
                                 (short)13,
                                 "handleMarkAsBilledReply");
        createMapping(fileFormat.getChannel(),
                                 (short)15,
                                 "handleReportViewClosedReply");
    } // end of registerReplies

    public void dispose()
    {
    } // end of dispose

    /**
     * String representation of the document
     */
    public String toString()
    {
        return "BillingReportRenderDocument: ";
    }

} // End of class BillingReportRenderDocument
