/*
 * Report list entry that adds a file suffix, server and process details to the base ReportItem. It
 * builds a timestamped description from the process name and orders entries by their inherited
 * name using the locale's collator.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processreport.views;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FileTimeCalendar;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable;
import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportItem;

import java.text.Collator;

public class ReportFileSuffixItem extends ReportItem {

  protected int sortKey;
  protected String fileSuffix;
  protected String serverName;
  protected String processName;
  protected int processId;

  public ReportFileSuffixItem(HexId id, int reportId, String filePath, String fileName, int sortKey, String fileSuffix, String serverName, String processName, int processId) {
    super(id, reportId, filePath, fileName);
    this.serverName = serverName;
    this.sortKey = sortKey;
    this.fileSuffix = fileSuffix;
    this.processName = processName;
    this.processId = processId;
  }

  public String getDescription() {
    // The token "--All--" is replaced by a localized word; any other process name is used as is.
    // Either way the result is "_" + name + "_" + the time from FileTimeCalendar.formatNow at the
    // moment of the call.
    if (processName.equals("--All--")) {
      String allTxt = RmPlugin.getString("REPORT_RENDERER_VIEW_SAVE_REPORT_LOCS_ALL");
      return "_" + allTxt + "_" + FileTimeCalendar.formatNow();
    } else {
      return "_" + processName + "_" + FileTimeCalendar.formatNow();
    }
  }

  public String getFileSuffix() {
    return fileSuffix;
  }

  public int getSortKey() {
    return sortKey;
  }

  public String getUserName() {
    return serverName;
  }

  public String getProcessName() {
    return processName;
  }

  public int getProcessId() {
    return processId;
  }

  public int compareTo(Orderable h) {
    // The cast throws ClassCastException when the other entry is a different item type.
    ReportFileSuffixItem item = (ReportFileSuffixItem)h;
    return Collator.getInstance().compare(name, item.name);
  }

  public boolean isLessThan(Orderable h) {
    return compareTo(h) < 0;
  }
}
