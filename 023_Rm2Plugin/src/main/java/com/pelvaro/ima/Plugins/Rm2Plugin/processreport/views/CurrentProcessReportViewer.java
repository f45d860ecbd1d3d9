/*
 * Shows a refreshable current-process report by reusing the current-user report viewer and adding
 * a second process filter and a flags value. loadData passes both, with the inherited user and
 * process filters, to a CurrentProcessReportGenerator. The loading state ends at once if the
 * generator is not runnable, and otherwise when onReportChanged fires.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processreport.views;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportPublisher;
import com.pelvaro.ima.Plugins.Rm2Plugin.currentuser.CurrentUserReportViewer;

public class CurrentProcessReportViewer extends CurrentUserReportViewer
{
  protected String processFilter2;
  protected int filterFlags;

  public CurrentProcessReportViewer(ResourceTreeNode applicationSpec, int viewId, HandleList handles, String serverName, int serverId, String userFilter, String processFilter, String processFilter2, int filterFlags, boolean refreshable)
  {
    super(applicationSpec, viewId, handles, serverName, serverId, userFilter, processFilter, refreshable);

    this.processFilter2 = processFilter2;
    this.filterFlags = filterFlags;
  }

  protected BaseAction createRefreshCommand()
  {
    return new RefreshAction(this);
  }

  protected void loadData()
  {
    // The generator receives this viewer in two argument positions, and setView is called as well.
    // The filters are taken as they stand at the moment of the call.
    CurrentProcessReportGenerator generator = new CurrentProcessReportGenerator(this, this.reportId, this.userFilter, this.processFilter, this.processFilter2, this.filterFlags, true, this, true);

    generator.setView(this);
    showResults();
    if (!generator.isRunnable())
      stopLoading();
  }

  public void onReportChanged(HexId folderId, int type, int status, ReportPublisher publisher)
  {
    // Any report change ends the loading state, whatever its folder, type, status or publisher.
    stopLoading();
  }

  public String toString()
  {
    return "CurrentProcessReportViewer : ";
  }
}
