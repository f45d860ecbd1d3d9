/*
 * Handles the reply to a single-report save: parses it with the owner view's saver, reacts to
 * success as described below, and on failure shows the result code on the view's component through
 * the ImaContext service.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

public class SaveReportHandler implements Scorer {
    Vector reports;
    Vector reportIds;
    private final ReportRendererView ownerView;

    public SaveReportHandler(ReportRendererView reportrendererview) {
        ownerView = reportrendererview;
        reports = new Vector();
        reportIds = new Vector();
    }

    /**
     * The vectors are stored as given, so later changes by the caller are seen by the viewer this
     * handler opens.
     */
    public SaveReportHandler(ReportRendererView reportrendererview, Vector vector, Vector vector1) {
        ownerView = reportrendererview;
        reports = vector;
        reportIds = vector1;
    }

    /**
     * On success the current report, if any, is marked saved. The location viewer appears only
     * when saving is enabled and showSaveOptions is set. The one-argument constructor gives
     * that viewer empty reports and reportIds.
     */
    public int compare(ImaEvent datamessage) {
        OperationResult result = ownerView.saver.SaveReport_R(datamessage);
        if (result.isSuccess()) {
            if (ownerView.currentReport != null)
                ownerView.currentReport.markSaved();
            if (ownerView.savingEnabled && ReportRendererView.showSaveOptions) {
                SavedReportsLocationViewer savedreportslocationviewer = new SavedReportsLocationViewer(ownerView, reports, reportIds);
                savedreportslocationviewer.showView();
            }
        } else {
            // The failure text comes from the REPORTS_SAVE_REPORT_FAILED resource string, paired
            // with the numeric result code.
            ImaContext.getService().setIntPropertyOn(ownerView.getComponent(), RmPlugin.getString("REPORTS_SAVE_REPORT_FAILED"), result.value);
        }
        // The parse result code is returned on both success and failure.
        return result.value;
    }
}
