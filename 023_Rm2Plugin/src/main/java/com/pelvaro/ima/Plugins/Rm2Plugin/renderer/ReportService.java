/*
 * Declares the client calls for the report server: request methods that send a command and later
 * deliver the reply to a Scorer handler, and _R parsers that the handler calls on that reply.
 * Every request method has a WithContext twin that takes an extra Object context as its last
 * argument. Calls are grouped into report, saved-report, general and keep-alive or batch-save
 * operations.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.util.List;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Service interface for managing server-side reports
 */
public interface ReportService {

    ////////////////////////////////
    // Report Methods
    ////////////////////////////////

    public OperationResult      createReport(Scorer handler, HexId view, HexId parentFolderId);

    /**
     * Same arguments as createReport plus a trailing Object context, the pattern every WithContext
     * variant below follows.
     */
    public OperationResult      createReportWithContext(Scorer handler, HexId view, HexId parentFolderId, Object context);

    /**
     * Methods ending in _R parse a reply ImaEvent inside a Scorer. Results go into the
     * holders or lists passed in, and the OperationResult code is what the handler returns.
     */
    public OperationResult      FreeReport_R(ImaEvent reply);

    /**
     * Request methods return a OperationResult for the send only; the outcome arrives later through
     * handler.
     */
    public OperationResult      createReports(Scorer handler, HexId view, List folderIds);

    /**
     * Takes a List of folder ids, so one request covers several parent folders.
     */
    public OperationResult      createReportsWithContext(Scorer handler, HexId view, List folderIds, Object context);

    /**
     * Takes only the reply, so the outcome is carried by the returned OperationResult alone.
     */
    public OperationResult      FreeReports_R(ImaEvent reply);

    public OperationResult      openReport(Scorer handler, HexId view, HexId reportId);

    public OperationResult      openReportWithContext(Scorer handler, HexId view, HexId reportId, Object context);

    /**
     * content is the ReportString holder that receives the parsed value.
     */
    public OperationResult      GetReport_R(ImaEvent reply, ReportString content);

    public OperationResult      closeReport(Scorer handler, HexId view, HexId reportId);

    public OperationResult      closeReportWithContext(Scorer handler, HexId view, HexId reportId, Object context);

    /**
     * size is a LongValue holder filled from the reply.
     */
    public OperationResult      GetReportSize_R(ImaEvent reply, LongValue size);

    /**
     * The request takes a ReportString holder and a page number rather than a report id.
     */
    public OperationResult      loadReportPage(Scorer handler, HexId view, ReportString content, int pageNum);

    public OperationResult      loadReportPageWithContext(Scorer handler, HexId view, ReportString content, int pageNum, Object context);

    /**
     * One reply fills two holders: imageId as a StringValue and image as a ReportImage.
     */
    public OperationResult      GetImage_R(ImaEvent reply, StringValue imageId, ReportImage image);

    /**
     * format is an int code and pageNum picks the page; the destination is given as a directory
     * String.
     */
    public OperationResult      exportReport(Scorer handler, HexId view, int format, HexId reportId, int pageNum, String targetDirectory);

    public OperationResult      exportReportWithContext(Scorer handler, HexId view, int format, HexId reportId, int pageNum, String targetDirectory, Object context);

    ////////////////////////////////
    // SavedReport Methods
    ////////////////////////////////

    public OperationResult      SaveReport_R(ImaEvent reply);

    /**
     * Saved reports are addressed by a path String rather than a HexId.
     */
    public OperationResult      saveReportAs(Scorer handler, HexId view, String path);

    public OperationResult      saveReportAsWithContext(Scorer handler, HexId view, String path, Object context);

    /**
     * Same holder pattern as GetReport_R, applied to a saved report.
     */
    public OperationResult      GetSavedReport_R(ImaEvent reply, ReportString content);

    public OperationResult      deleteSavedReport(Scorer handler, HexId view, String path);

    public OperationResult      deleteSavedReportWithContext(Scorer handler, HexId view, String path, Object context);

    /**
     * size is a LongValue holder, as in GetReportSize_R.
     */
    public OperationResult      GetSavedReportSize_R(ImaEvent reply, LongValue size);

    /**
     * format is an int code and target a String destination for the saved report at path.
     */
    public OperationResult      saveReportInFile(Scorer handler, HexId view, String path, int format, String target);

    public OperationResult      saveReportInFileWithContext(Scorer handler, HexId view, String path, int format, String target, Object context);

    /**
     * Takes only the reply; the result code is the whole outcome.
     */
    public OperationResult      SaveReportInCDF_R(ImaEvent reply);

    ////////////////////////////////
    // Non-Report-Specific Methods
    ////////////////////////////////

    public OperationResult      initialize(Scorer handler);

    /**
     * initialize takes no view or id, only the handler.
     */
    public OperationResult      initializeWithContext(Scorer handler, Object context);

    /**
     * One reply fills two StringValue holders, sessionId and vers.
     */
    public OperationResult      GetDefaultSaveDir_R(ImaEvent reply, StringValue sessionId, StringValue vers);

    /**
     * Takes a parent id and a List of report ids, unlike the view-based calls around it.
     */
    public OperationResult      removeReports(Scorer handler, HexId parentId, List rptIds);

    public OperationResult      removeReportsWithContext(Scorer handler, HexId parentId, List rptIds, Object context);


    ////////////////////////////////
    // Keep-Alive and Batch Save Methods
    ////////////////////////////////

    public OperationResult      KeepAlive_R(ImaEvent reply, List statuses);

    /**
     * SaveMultipleAsCsvHandler passes a HexId whose low part holds the format code as view, its
     * session id as status, one id and one status per report, and its reportIds Vector as varArgs.
     */
    public OperationResult      saveReportsAsCsv(Scorer handler, HexId view, int status, List ids, List statusList, Vector varArgs);

    public OperationResult      saveReportsAsCsvWithContext(Scorer handler, HexId view, int status, List ids, List statusList, Vector varArgs, Object context);

    /**
     * statuses receives one Integer per report; SaveMultipleAsCsvHandler matches them to its
     * reports by position and treats 0 as saved.
     */
    public OperationResult      SaveReports_R(ImaEvent reply, List statuses);
}
