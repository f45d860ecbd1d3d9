package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.util.List;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.CallResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.FolderId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ScmVersionInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.SizeHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.ValueHolder;
import com.pelvaro.ima.Ext.Framework.callback.ResponseHandler;

/**
 * Service interface for managing server-side reports
 */
public interface ReportService {

    ////////////////////////////////
    // Report Methods
    ////////////////////////////////

    public CallResult      createReport(ResponseHandler handler, FolderId view, FolderId parentFolderId);

    /**
     * Each WithContext method takes the same arguments as the method above it, plus an Object
     * context.
     */
    public CallResult      createReportWithContext(ResponseHandler handler, FolderId view, FolderId parentFolderId, Object context);

    /**
     * Methods ending in _R parse a reply DataMessage inside a ResponseHandler. Results go into the
     * holders or lists passed in, and the CallResult code is what the handler returns.
     */
    public CallResult      FreeReport_R(DataMessage reply);

    /**
     * Request methods return a CallResult for the send only; the outcome arrives later through
     * handler.
     */
    public CallResult      createReports(ResponseHandler handler, FolderId view, List folderIds);

    public CallResult      createReportsWithContext(ResponseHandler handler, FolderId view, List folderIds, Object context);

    public CallResult      FreeReports_R(DataMessage reply);

    public CallResult      openReport(ResponseHandler handler, FolderId view, FolderId reportId);

    public CallResult      openReportWithContext(ResponseHandler handler, FolderId view, FolderId reportId, Object context);

    public CallResult      GetReport_R(DataMessage reply, ReportString content);

    public CallResult      closeReport(ResponseHandler handler, FolderId view, FolderId reportId);

    public CallResult      closeReportWithContext(ResponseHandler handler, FolderId view, FolderId reportId, Object context);

    public CallResult      GetReportSize_R(DataMessage reply, SizeHolder size);

    public CallResult      loadReportPage(ResponseHandler handler, FolderId view, ReportString content, int pageNum);

    public CallResult      loadReportPageWithContext(ResponseHandler handler, FolderId view, ReportString content, int pageNum, Object context);

    /**
     * Fills imageId and image. The image keeps its previous icon if the block length is negative.
     */
    public CallResult      GetImage_R(DataMessage reply, ValueHolder imageId, ReportImage image);

    public CallResult      exportReport(ResponseHandler handler, FolderId view, int format, FolderId reportId, int pageNum, String targetDirectory);

    public CallResult      exportReportWithContext(ResponseHandler handler, FolderId view, int format, FolderId reportId, int pageNum, String targetDirectory, Object context);

    ////////////////////////////////
    // SavedReport Methods
    ////////////////////////////////

    public CallResult      SaveReport_R(DataMessage reply);

    public CallResult      saveReportAs(ResponseHandler handler, FolderId view, String path);

    public CallResult      saveReportAsWithContext(ResponseHandler handler, FolderId view, String path, Object context);

    public CallResult      GetSavedReport_R(DataMessage reply, ReportString content);

    public CallResult      deleteSavedReport(ResponseHandler handler, FolderId view, String path);

    public CallResult      deleteSavedReportWithContext(ResponseHandler handler, FolderId view, String path, Object context);

    public CallResult      GetSavedReportSize_R(DataMessage reply, SizeHolder size);

    public CallResult      saveReportInFile(ResponseHandler handler, FolderId view, String path, int format, String target);

    public CallResult      saveReportInFileWithContext(ResponseHandler handler, FolderId view, String path, int format, String target, Object context);

    public CallResult      SaveReportInCDF_R(DataMessage reply);

    ////////////////////////////////
    // Non-Report-Specific Methods
    ////////////////////////////////

    public CallResult      initialize(ResponseHandler handler);

    public CallResult      initializeWithContext(ResponseHandler handler, Object context);

    public CallResult      GetDefaultSaveDir_R(DataMessage reply, ValueHolder sessionId, ScmVersionInfo vers);

    public CallResult      removeReports(ResponseHandler handler, FolderId parentId, List rptIds);

    public CallResult      removeReportsWithContext(ResponseHandler handler, FolderId parentId, List rptIds, Object context);


    ////////////////////////////////
    // Keep-Alive and Batch Save Methods
    ////////////////////////////////

    public CallResult      KeepAlive_R(DataMessage reply, List statuses);

    /**
     * ids and statusList run in parallel: SaveMultipleAsCsvHandler supplies one status per report
     * id and matches reply statuses back to reports by position.
     */
    public CallResult      saveReportsAsCsv(ResponseHandler handler, FolderId view, int status, List ids, List statusList, Vector varArgs);

    public CallResult      saveReportsAsCsvWithContext(ResponseHandler handler, FolderId view, int status, List ids, List statusList, Vector varArgs, Object context);

    /**
     * statuses receives one Integer per report; SaveMultipleAsCsvHandler takes 0 to mean that
     * report was saved.
     */
    public CallResult      SaveReports_R(DataMessage reply, List statuses);
}
