/*
 * Holds the HTML of one rendered report and drives the server calls that fetch it. A document is
 * bound either to a report item (reportRef) or to a saved-report path (path), never both: the
 * constructors, loadReport and loadFile each leave exactly one of them set, and the request and
 * error paths branch on whether reportRef is null. onActivate starts requestReport. Server replies
 * arrive through the handler methods wired in setupViews, which store html and call DataUpdated so
 * views refresh. getHtml hands views either the stored html or a fallback error page.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportTab;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Document holding the HTML of one rendered report.
 */
public class ReportRendererDoc extends BaseDocument {
    
    protected ResourceTreeNode session;
    protected RmReportSal reportProxy = new RmReportSal(RmPlugin.getInstance());
    /**
     * Passed as the first argument of every createMapping call in setupViews.
     */
    protected int eventMask = 63;
    protected int reportId;
    protected ReportItem reportRef;
    protected String path = null;
    protected String html = null;
    protected ReportParameter[] parameters;
    /**
     * Starts true and is recomputed by both size handlers from ReportSizeCheck.check against
     * sizeLimit.
     */
    public boolean sizeExceeded = true;
    /**
     * Read once when the document is built, so a later limit change applies only to documents
     * created after it.
     */
    public long sizeLimit = ReportTab.getReportLimit();
    
    /**
     * Throws when ref is null; path stays null, so requests and error handling take the
     * report-item branches.
     */
    ReportRendererDoc(ResourceTreeNode session, int reportId, ReportItem ref) throws RuntimeException {
        super(session);
        this.session = session;
        this.reportId = reportId;
        this.reportRef = ref;
        if (reportRef == null) {
            throw new RuntimeException("ReportRendererDoc given null reportId");
        }
    }
    /**
     * Throws when str is null; reportRef is null, so requests and error handling take the
     * saved-path branches.
     */
    ReportRendererDoc(ResourceTreeNode session, int reportId, String str) throws RuntimeException {
        super(session);
        this.session = session;
        this.reportId = reportId;
        this.path = str;
        this.reportRef = null;
        if (path == null) {
            throw new RuntimeException("ReportRendererDoc given null path");
        }
    }
    
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * Handlers are named here by string, so renaming any handler method must be matched in these
     * strings.
     */
    protected void setupViews() {
        createMapping(eventMask, (short) 2, "freeReportCompleted");
        createMapping(eventMask, (short) 3, "freeReportsCompleted");
        createMapping(eventMask, (short) 4, "getReportCompleted");
        createMapping(eventMask, (short) 5, "getImageCompleted");
        createMapping(eventMask, (short) 15, "getReportSizeCompleted");
        createMapping(eventMask, (short) 9, "getSavedReportCompleted");
        createMapping(eventMask, (short) 16, "getSavedReportSizeCompleted");

    }

    /**
     * Each activation issues a fresh request; nothing cached from an earlier activation is reused.
     */
    protected void onActivate() {
        requestReport();
    }

    public int getReportId() {
        return reportId;
    }
    public void onLoaded() {
    }
    public void freeReportCompleted(final ImaEvent message) {
        decrement("FreeReport");
    }
    public void release() {
    }

    /**
     * Unlike loadReport, this keeps the current reportId, path and html and only swaps the item
     * before reloading.
     */
    public void setReport(ReportItem ref) {
        reportRef = ref;
        reload();
    }
    public void freeReportsCompleted(final ImaEvent message) {
        decrement("FreeReports");
    }
    protected void requestReport() {
        // When the server supports it, the report size is requested first;
        // the report itself is fetched from the size handlers.
        HexId targetDoc = new HexId(0L);
        // The HexId starts at zero and only its low part carries reportId.
        targetDoc.setLow(reportId);
        if (ServerVersionRegistry.supportsFeatureLevel4()) {
            if (reportRef != null) {
                // The HexId carries this document's reportId (the item's groupId after
                // loadReport), while the request names the item's own reportId.
                OperationResult status = reportProxy.closeReport(this, targetDoc, reportRef.reportId);
                // Any non-success status from the call falls through to showFetchError.
                if (!status.isSuccess()) {
                    showFetchError();
                }
            } else {
                OperationResult status = reportProxy.deleteSavedReport(this, targetDoc, path);
                if (!status.isSuccess()) {
                    showFetchError();
                }
            }
        } else {
            // Servers below that feature level go straight to showFetchError without a first
            // request.
            showFetchError();
        }
    }

    /**
     * Issues openReport for an item or saveReportAs for a path, using the same HexId as
     * requestReport. Only when that call itself fails does it report an error: the numeric result
     * code fills REPORTS_GET_REPORT_FAILED and is set with reportsGetReportFailed. For example, a
     * result value of 5 formats the message with the single argument "5".
     */
    protected void showFetchError() {
        HexId targetDoc = new HexId(0L);
        targetDoc.setLow(reportId);
        OperationResult ret;
        if (reportRef != null) {
            ret = reportProxy.openReport(this, targetDoc, reportRef.reportId);
        } else {
            ret = reportProxy.saveReportAs(this, targetDoc, path);
        }
        if (!ret.isSuccess()) {
            String[] args = new String[1];
            args[0] = Integer.toString(ret.value);
            String errorMessage1 =
                RmPlugin.getFormattedString("REPORTS_GET_REPORT_FAILED", args);
            ImaContext.getService().setIntProperty(errorMessage1, RmMessages.reportsGetReportFailed);
        }
    }

    /**
     * Reads the size through GetReport_R into reportSize. When the read succeeds and the size is
     * within sizeLimit, html becomes "-" and views refresh; an oversized report or a failed read
     * goes to showFetchError.
     */
    public void getReportSizeCompleted(final ImaEvent message) {
        LongValue reportSize = new LongValue(0L);
        OperationResult res = reportProxy.GetReportSize_R(message, reportSize);
        if (res.isSuccess()) {
            sizeExceeded = ReportSizeCheck.check(reportSize.value, sizeLimit);
            if (!sizeExceeded) {
                html = "-";
                DataUpdated();
            } else {
                showFetchError();
            }
        } else {
            showFetchError();
        }
    }

    /**
     * Saved-path counterpart of getReportSizeCompleted, reading through GetSavedReportSize_R with
     * the same branches.
     */
    public void getSavedReportSizeCompleted(final ImaEvent message) {
        LongValue reportSize = new LongValue(0L);
        OperationResult res = reportProxy.GetSavedReportSize_R(message, reportSize);
        if (res.isSuccess()) {
            sizeExceeded = ReportSizeCheck.check(reportSize.value, sizeLimit);
            if (!sizeExceeded) {
                html = "-";
                DataUpdated();
            } else {
                showFetchError();
            }
        } else {
            showFetchError();
        }
    }


    /**
     * DataUpdated runs on success and failure alike. After a failure, views refresh with html
     * unchanged.
     */
    public void getReportCompleted(final ImaEvent message) {
        ReportString reportString = new ReportString();
        OperationResult imgInfoStatus = reportProxy.GetReport_R(message, reportString);
        if (imgInfoStatus.isSuccess()) {
            // html is replaced only on success; on failure the previous html stays.
            html = reportString.getValue();
        } else {
            String[] args = new String[1];
            args[0] = Integer.toString(imgInfoStatus.value);
            String errorMessage1 =
                RmPlugin.getFormattedString("REPORTS_GET_REPORT_FAILED", args);
            ImaContext.getService().setIntProperty(errorMessage1, RmMessages.reportsGetReportFailed);
        }

        DataUpdated();
    }
	
    public OperationResult submitParameters(java.util.Vector parameters) {
        int sz = parameters.size();
        String[] names=new String[sz];
        int[] types=new int[sz];
        int i = 0;
        java.util.Enumeration e = parameters.elements();
        while (e.hasMoreElements()) {
            ReportParameter parameter = (ReportParameter)e.nextElement();
            names[i] = parameter.name;
            types[i] = parameter.type;
            i++;
        }
        return new OperationResult(OperationResult.IMA_RESULT_NOT_IMPLEMENTED);
    }

    public void getImageCompleted(final ImaEvent message) {
        if (message.getStatus() != 0) {
        }
        decrement("GetImage");
    }

    /**
     * Saved-path counterpart of getReportCompleted: html changes only on success, and views
     * refresh either way.
     */
    public void getSavedReportCompleted(final ImaEvent message) {
        ReportString reportString = new ReportString();
        OperationResult imgInfoStatus = reportProxy.GetSavedReport_R(message, reportString);
        if (imgInfoStatus.isSuccess()) {
            html = reportString.getValue();
        } else {
            String[] args = new String[1];
            args[0] = Integer.toString(imgInfoStatus.value);
            String errorMessage1 =
                RmPlugin.getFormattedString("REPORTS_GET_REPORT_FAILED", args);
            ImaContext.getService().setIntProperty(errorMessage1, RmMessages.reportsGetReportFailed);
        }

        DataUpdated();
    }


    /**
     * readLine strips line endings, so template lines are joined with no separator. If the
     * template cannot be found, openTemplate returns null, the resulting exception is swallowed
     * and html keeps its previous value.
     */
    public void showEmptyPage() {
        try {
            StringBuffer intro = new StringBuffer();
            BufferedReader in = openTemplate("Empty.html");
            try {
                while (in.ready()) {
                    intro.append(in.readLine());
                }
            } finally {
                in.close();
            }
            html = intro.toString();
        } catch (Exception e) {
        }
    }

    /**
     * The item's groupId becomes this document's reportId. path and html are cleared, so getHtml
     * returns the fallback page until new data arrives, and then reload runs.
     */
    void loadReport(ReportItem ref) {
        this.reportId = ref.groupId;
        this.reportRef = ref;
        this.path = null;
        this.html = null;
        if (reportRef == null) {
            throw new RuntimeException("ReportRendererDoc given null reportId");
        }
        reload();
    }
    /**
     * Clears reportRef and html so the saved-path branches apply and the fallback page shows until
     * new data arrives.
     */
    void loadFile(int reportId, String str) {
        this.reportId = reportId;
        this.reportRef = null;
        this.path = str;
        this.html = null;
        if (path == null) {
            throw new RuntimeException("ReportRendererDoc given null path");
        }
        reload();
    }
    
    /**
     * The fallback page embeds reportRef through string concatenation, so for a path-bound
     * document it shows "null".
     */
    String getHtml() {
        if (html == null) {
            return
                "<html><head></head><body><h1>Error - No Data</h1>\n" +
                "<p>Report: " + reportRef + "\n" +
                "<p>Nothing has yet been retrieved\n" +
                "<p><img src=\"foo.gif\">\n" +
                "</body></html>";
        } else {
            return html;
        }
    }
    
    /**
     * Counts characters of the string, not bytes, and returns -1 while nothing has been stored.
     */
    public long getContentLength() {
        if (html != null) {
            return html.length();
        } else {
            return -1;
        }
    }
    
    /**
     * Call this when data has just been loaded
     */
    public void setHtml(String html) {
        this.html = html;
    }
    
    
    /**
     * Fixed image bytes handed out by getPlaceholderBytes.
     */
    protected static final byte[] placeholderImage = {
        /* 0000  */  0x47, 0x49, 0x46, 0x38, 0x37, 0x61, 0x0a, 0x00  // GIF87a..
       ,/* 0008  */  0x0a, 0x00, (byte)0x80, 0x00, 0x00, 0x00, 0x00, 0x00  // ........
       ,/* 0010  */  (byte)0xFF, (byte)0xFF, (byte)0xFF, 0x2c, 0x00, 0x00, 0x00, 0x00  // ...,....
       ,/* 0018  */  0x0a, 0x00, 0x0a, 0x00, 0x00, 0x02, 0x13, 0x44  // .......D
       ,/* 0020  */  0x0e, (byte)0x86, (byte)0xa1, (byte)0xb7, 0x0f, 0x5d, 0x72, (byte)0xec  // .....]r.
       ,/* 0028  */  (byte)0xa9, 0x59, 0x73, 0x63, 0x3b, (byte)0xb6, 0x5e, 0x7d  // .Ysc;.^}
       ,/* 0030  */  0x5f, 0x01, 0x00, 0x3b                                          // _..;
    };
    /**
     * Returns this same array instance whatever url is passed.
     */
    static byte[] getPlaceholderBytes(String url) {
        return placeholderImage;
    }

    public String getLabel() {
        return "";
    }
    
    public String toString() {
        return "ReportRendererDoc[reportId=" + reportRef + "]";
    }


    /**
     * For example, locale language "de" and base "Empty.html" give
     * "Resources/de/HtmlTemplates/Empty.html", looked up under the plugin class's package
     * directory.
     */
    protected BufferedReader openTemplate(String base) {
        String lang = ImaContext.getLocale().getLanguage();
        String baseRes = "Resources/" + lang + "/HtmlTemplates/" + base;
        return openResource(RmPlugin.getInstance().getClass(), baseRes);
    }
    /**
     * For a class named "a.b.Foo" the package path becomes "a/b"; a name without a dot, or a null
     * class, leaves it empty.
     */
    protected BufferedReader openResource(Class cls, String resourceName) {
        String basePackage = "";
        if (cls != null) {
            basePackage = cls.getName();
            int lastDot = basePackage.lastIndexOf('.');
            if (lastDot != -1) {
                basePackage = basePackage.substring(0, lastDot);
            }
        }
        return openResourceFrom(cls, basePackage.replace('.', '/'), resourceName);
    }
    /**
     * Uses the system class loader when getClassLoader returns null. An empty path looks the
     * resource up at the loader root. Returns null when the resource is absent or its stream
     * cannot be opened, and the reader decodes with the platform default charset.
     */
    protected BufferedReader openResourceFrom(Class cls, String path,
                                              String resourceName) {
        ClassLoader loader = cls.getClassLoader();
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        }
        URL url;
        if (path.equals("")) {
            url = loader.getResource(resourceName);
        } else {
            url = loader.getResource(path + "/" + resourceName);
        }
        if (url != null) {
            try {
                java.io.InputStream in = url.openStream();
                return (new BufferedReader(new InputStreamReader(in)));
            } catch  (IOException e) {
            }
        }
        return null;
    }


   
}
