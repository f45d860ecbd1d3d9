/*
 * Menu action that hides the report list by moving the owning view's split-pane divider to
 * position zero, which leaves the left-hand list no visible width.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

public class HideReportSelectorAction extends BaseAction {
  private final ReportListRendererView reportView;

  public HideReportSelectorAction(ReportListRendererView reportView1) {
    super(RmPlugin.getString("REPORT_RENDERER_HIDE_REPORT_SELECTOR"));
    reportView = reportView1;
  }

  public void actionPerformed(ActionEvent e) {
    reportView.splitPane.setDividerLocation(0);
  }
}
