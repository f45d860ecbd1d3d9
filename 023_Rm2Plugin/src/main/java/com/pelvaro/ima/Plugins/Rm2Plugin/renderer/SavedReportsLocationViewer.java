/*
 * Dialog listing where reports were saved, one line per report. Each line holds the report name
 * that DocumentUtils gives for the id, a dash, and the saved location taken from names. names and
 * n are parallel vectors read by index, so n must hold Integer ids and be at least as long as
 * names. The constructor wraps the panel in a ComponentItem dialog with a ReportSaveChoiceListener
 * validator and registers it as the pending action. onSelect writes the show-again checkbox back
 * into ReportRendererView.showSaveOptions.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmActionFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

public class SavedReportsLocationViewer extends BaseView implements StringEventListener {
  protected ComponentItem dialog;

  protected ResourceTreeNode frame;

  protected Vector reportNames;

  protected Vector reportIds;

  protected JCheckBox showAgainCheckBox;

  protected JTextArea locationsArea;

  private final ReportRendererView owner;

  public SavedReportsLocationViewer(ReportRendererView owner, Vector names, Vector n) {
    this.owner = owner;
    // The checkbox reads showSaveOptions before it is forced to true below. If the box is left
    // untouched, onSelect restores the earlier value.
    showAgainCheckBox = ComponentFactory.createCheckBoxSelected("REPORT_RENDERER_VIEW_SAVE_REPORT_LOCS_SHOW_AGAIN", !ReportRendererView.showSaveOptions);
    locationsArea = new JTextArea(10, 80);
    frame = RmPlugin.getInstance().getCurrentObject();
    reportNames = names;
    reportIds = n;
    String title = RmPlugin.getString("REPORT_RENDERER_VIEW_SAVE_REPORT_LOCS_TITLE");
    ReportRendererView.showSaveOptions = true;
    buildLayout();
    dialog = new ComponentItem(RmPlugin.getInstance(), title, this);
    // The flag is 1 << 4, that is 16, without the 1 << 2 bit that the save options dialog also
    // passes.
    ReportSaveChoiceListener l = new ReportSaveChoiceListener(this, 1 << 4);
    dialog.setValidator(l);
    dialog.markDirty(true);
    dialog.setStatus(dialog.getStatus() | 1);
    dialog.setModel(this);
    dialog.setStatus(dialog.getStatus() | 2 | 0x20);
    setPendingAction(dialog);
    buildLayout();
  }

  public void showView() {
    ImaContext.getService().showDialogOwned(dialog, frame,
        ImaContext.getService().getOwnerWindow());
  }

  public void closeView() {
    RmActionFactory.removeView(this);
    ImaContext.getService().closeDialog(dialog);
  }

  protected void buildLayout() {
    setLayout(new BorderLayout(5, 5));
    JPanel locationsPanel = new JPanel(new BorderLayout(5, 5));
    locationsPanel.setBorder(new TitledBorder(""));
    locationsPanel.add(ComponentFactory.createLabel("REPORT_RENDERER_VIEW_SAVE_REPORT_LOCS_TEXT", locationsArea), BorderLayout.NORTH);
    locationsPanel.add(
        new JScrollPane(locationsArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS),
        BorderLayout.CENTER);
    add(locationsPanel, BorderLayout.CENTER);
    JPanel showAgainPanel = new JPanel(new WrapFlowLayout());
    LabelTextArea showAgainInfo = new LabelTextArea(RmPlugin.getString("REPORT_RENDERER_VIEW_SAVE_OPTIONS_SHOW_AGAIN_INFO"));
    showAgainPanel.add(showAgainCheckBox);
    showAgainPanel.add(showAgainInfo);
    add(showAgainPanel, BorderLayout.SOUTH);
    // The area is cleared before appending, so calling buildLayout again rebuilds the list instead
    // of adding duplicate lines.
    locationsArea.setText("");
    locationsArea.setEditable(false);
    // For example, names ["a.html"] with ids [7] gives one line: the name for id 7, then " -
    // a.html".
    for (int i = 0; i < reportNames.size(); i++) {
      String name = (String) reportNames.elementAt(i);
      Integer id = (Integer) reportIds.elementAt(i);
      String reportName = DocumentUtils.getInstance().getNameByIdObject(id);
      locationsArea.append(reportName + " - " + name + "\n");
    }
  }

  @Override
  public void onFocus() {}

  @Override
  public boolean setExpanded(final boolean okay) {
    return true;
  }

  @Override
  public void setActive2(final boolean active) {}

  @Override
  public void onAdd(final String id) {}

  @Override
  public void onRename(final String type) {}

  @Override
  public void onDelete(final String op) {}

  @Override
  public void onSelect(final String action) {
    // A checked box stores false, so the locations dialog is not shown again.
    ReportRendererView.showSaveOptions = !showAgainCheckBox.isSelected();
  }

  @Override
  public String toString() {
    return "SavedReportsLocationViewer : ";
  }

}
