/*
 * Removes every report selected in the owning view's list from its backing report list, then
 * chooses what to show next. It shows the report at the old highest selected index, clamped to the
 * new last index, or a blank page when no reports remain.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

public class CloseSelectedReportsAction extends BaseAction {
  private final ReportListRendererView reportView;

  public CloseSelectedReportsAction(ReportListRendererView reportView) {
    super(RmPlugin.getString("REPORT_RENDERER_CLOSE"));
    this.reportView = reportView;
  }

  public void actionPerformed(ActionEvent e) {
    if (reportView.hasSelection(false)) {
      Object[] items = reportView.reportList2.getSelectedValues();
      for (int i = 0; i < items.length; i++) {
        reportView.reportList.remove((ReportItem) items[i]);
      }
      // Read after the removals but before clearing, so this is still the old index. For example,
      // selecting 3 and 4 of five reports leaves three, so idx 4 is clamped to 2.
      int idx = reportView.reportList2.getMaxSelectionIndex();
      reportView.reportList2.clearSelection();
      reportView.refreshList();
      if (idx >= reportView.reportList.size()) {
        idx = reportView.reportList.size() - 1;
      }
      if (idx >= 0) {
        reportView.setCurrentReport((ReportItem) reportView.reportList
            .getAt(idx));
      } else {
        reportView.showBlankPage();
      }
    }
  }
}
