/*
 * Report list entry that keeps the settings of a process summary report alongside the base
 * ReportItem data. It derives a description from the domain and orders entries by their inherited
 * name using the locale's collator.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processreport.views;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable;
import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportItem;

import java.text.Collator;

public class ReportFileNameItem extends ReportItem {

  public int sortKey;
  public int processId;
  public String serverName;
  public String fileName;
  public String filePath;
  public int port;
  public int format;
  public long startTime;
  public long endTime;

  public ReportFileNameItem(HexId id, int reportId, String filePath, String fileName, int sortKey, int processId,
    String serverName, String userName, String domain, int port, int format, long startTime, long endTime) {
    // The parent receives the filePath and fileName arguments, while this class's own fileName and
    // filePath fields hold the userName and domain arguments.
    super(id, reportId, filePath, fileName);
    this.sortKey = sortKey;
    this.processId = processId;
    this.serverName = serverName;
    this.fileName = userName;
    this.filePath = domain;
    this.port = port;
    this.startTime = startTime;
    this.endTime = endTime;
    this.format = format;
  }

  public String getDescription() {
    String description = this.filePath;

    // keep only the part after the last backslash
    int idx = this.filePath.lastIndexOf('\\');

    if (idx != -1) {
      // The shortened value is stored back in the field. For example, a domain of "dept\\ops"
      // becomes "ops" and the method returns "_ops"; a value without a backslash is kept whole.
      this.filePath = this.filePath.substring(idx + 1);
    }

    return "_" + this.filePath;
  }

  public int compareTo(Orderable h) {
    // The cast throws ClassCastException when the other entry is a different item type.
    ReportFileNameItem item = (ReportFileNameItem)h;
    return Collator.getInstance().compare(name, item.name);
  }

  public boolean isLessThan(Orderable h) {
    return compareTo(h) < 0;
  }
}
