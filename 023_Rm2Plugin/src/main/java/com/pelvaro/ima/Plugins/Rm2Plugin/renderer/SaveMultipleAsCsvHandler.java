/*
 * Drives one batch save of several ReportItems: a constructor collects the report ids and sends
 * saveReportsAsCsv through the owner view's saver with itself as handler, and compare later parses
 * the reply with SaveReports_R. Reply statuses mark the matching ReportItems saved by position.
 * isComplete and isSaved expose the outcome, and copyIdsTo and copyStatusesTo hand out the id and
 * status vectors.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

/**
 * Sends one batch request to save several reports in format k and records the outcome. complete
 * is false while a reply is pending and true once an outcome is known, good or bad; saved tells
 * which.
 */
public class SaveMultipleAsCsvHandler implements Scorer {
    Vector reports;
    Vector reportIds;
    Vector statuses;
    /**
     * Name looked up from the format code k through DocumentUtils.
     */
    String format;
    String saveDir;
    String fileNamePrefix;
    int sessionId;
    boolean complete;
    boolean saved;
    SaveMultipleAsOperation view;
    /**
     * The view whose saver sends the request and parses the reply.
     */
    private final ReportListRendererView ownerView;

    /**
     * Parameters in order: owner view, session id i, report ids, per-report statuses, format code
     * k, the ReportItems to save, and the SaveMultipleAsOperation.
     */
    public SaveMultipleAsCsvHandler(ReportListRendererView reportlistrendererview, int i, Vector vector, Vector vector2, int k, Vector vector1,
            SaveMultipleAsOperation savemultipleasoperation) {
        ownerView = reportlistrendererview;
        reportIds = new Vector();
        statuses = new Vector();
        complete = false;
        saved = false;
        format = DocumentUtils.getInstance().getNameById(k);
        sessionId = i;
        reports = vector1;
        view = savemultipleasoperation;
        reportIds = vector;
        statuses = vector2;
        // The format code k travels in the low part of an otherwise zero HexId, which is passed as
        // the view argument.
        HexId folderid = new HexId(0L);
        folderid.setLow(k);
        Vector vector3 = new Vector();
        for (int l = 0; l < vector1.size(); l++)
            vector3.addElement(((ReportItem) vector1.elementAt(l)).reportId);

        // Sends the session id as status, one id per report, the caller's statuses, and reportIds
        // as the trailing Vector.
        OperationResult result = reportlistrendererview.saver.saveReportsAsCsv(this, folderid, i, vector3, vector2, reportIds);
        // A failed send marks the operation complete and unsaved at once; after a successful send
        // complete stays false until compare runs.
        if (result.isSuccess())
            complete = false;
        else {
            saved = false;
            complete = true;
        }
    }

    /**
     * Same as the constructor above, except a single status j is applied to every report instead
     * of a caller-supplied list.
     */
    public SaveMultipleAsCsvHandler(ReportListRendererView reportlistrendererview, int i, Vector vector, int j, int k, Vector vector1,
            SaveMultipleAsOperation savemultipleasoperation) {
        ownerView = reportlistrendererview;
        reportIds = new Vector();
        statuses = new Vector();
        complete = false;
        saved = false;
        sessionId = i;
        format = DocumentUtils.getInstance().getNameById(k);
        reports = vector1;
        view = savemultipleasoperation;
        saveDir = saveDir;
        fileNamePrefix = fileNamePrefix;
        reportIds = vector;
        HexId folderid = new HexId(0L);
        folderid.setLow(k);
        Vector vector2 = new Vector();
        Vector vector3 = new Vector();
        for (int l = 0; l < vector1.size(); l++) {
            vector2.addElement(((ReportItem) vector1.elementAt(l)).reportId);
            // Each report gets status j; with 3 reports and j = 2 the statuses become [2, 2, 2].
            vector3.addElement(new Integer(j));
        }

        statuses = vector3;
        OperationResult result = reportlistrendererview.saver.saveReportsAsCsv(this, folderid, i, vector2, vector3, reportIds);
        if (result.isSuccess())
            complete = false;
        else {
            saved = false;
            complete = true;
        }
    }

    /**
     * Appends to the target, which keeps its earlier elements.
     */
    public void copyIdsTo(Vector vector) {
        for (int i = 0; i < reportIds.size(); i++)
            vector.addElement(reportIds.elementAt(i));

    }

    public void copyStatusesTo(Vector vector) {
        for (int i = 0; i < statuses.size(); i++)
            vector.addElement(statuses.elementAt(i));

    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * Statuses pair with reports by index, so the reply must list them in the order of reports;
     * more statuses than reports makes elementAt throw ArrayIndexOutOfBoundsException.
     */
    public int compare(ImaEvent datamessage) {
        Vector vector = new Vector();
        OperationResult result = ownerView.saver.SaveReports_R(datamessage, vector);
        if (result.isSuccess()) {
            // A status of 0 means the report at that position was saved
            for (int i = 0; i < vector.size(); i++)
                if (((Integer) vector.elementAt(i)).intValue() == 0)
                    ((ReportItem) reports.elementAt(i)).markSaved();

            // saved is true for any successful reply even when some statuses were nonzero;
            // per-report results show only through markSaved.
            saved = true;
            complete = true;
        } else {
            saved = false;
            complete = true;
        }
        return result.value;
    }

    public String getLabel() {
        return "ReportListRendererView->SaveMultipleAsCsvEventHandler : ";
    }
}
