/*
 * ReportPublisher calls onReportChanged from fireReportChanged and onFinished from fireFinished.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

public interface ReportListener
{
    void onReportChanged(HexId folderId, int cat, int id, ReportPublisher reportPublisher);
    void onFinished();
}
