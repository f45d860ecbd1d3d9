/*
 * Dialog panel for three save settings held in static fields of ReportRendererView: whether to
 * prompt on save, whether to append the report id to file names, and whether to show saved
 * locations afterwards. The constructor presets the controls from those statics, lays them out,
 * then wraps the panel in a ComponentItem dialog with a ReportSaveOptionsListener validator and
 * registers it as the pending action. showView and closeView open and dismiss that dialog.
 * saveOptions writes the controls back to the statics, and onSelect clears the owner's saveOptions
 * reference.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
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
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

public class SaveOptionsView extends BaseView implements StringEventListener {
  protected ComponentItem dialog;

  protected ResourceTreeNode frame;

  protected boolean showAgainOption;

  protected boolean multipleReports;

  protected JCheckBox showAgainCheckBox;

  protected JCheckBox appendCheckBox;

  protected JRadioButton appendRadio;

  protected JRadioButton specifyRadio;

  protected LabelTextArea showAgainInfo;

  private final ReportRendererView owner;

  public SaveOptionsView(ReportRendererView owner, boolean showAgain, boolean multiple) {
    this.owner = owner;
    // Checked means do not prompt again, the inverse of promptOnSave; saveOptions inverts it back.
    showAgainCheckBox = ComponentFactory.createCheckBoxSelected("REPORT_RENDERER_VIEW_SAVE_OPTIONS_SHOW_AGAIN_TEXT", !ReportRendererView.promptOnSave);
    appendCheckBox = ComponentFactory.createCheckBoxSelected("REPORT_RENDERER_VIEW_SAVE_OPTIONS_SHOW_SAVED_LOCS", ReportRendererView.showSaveOptions);
    appendRadio = ComponentFactory.createRadioButtonSelected("REPORT_RENDERER_VIEW_SAVE_OPTIONS_APPEND", ReportRendererView.appendReportIdToName);
    frame = RmPlugin.getInstance().getCurrentObject();
    showAgainOption = showAgain;
    multipleReports = multiple;
    String title = RmPlugin.getString("REPORT_RENDERER_VIEW_SAVE_OPTIONS_TITLE");
    // Must run after the fields are set, since it reads multipleReports and showAgainOption and
    // places appendRadio and both checkboxes.
    buildLayout();
    dialog = new ComponentItem(RmPlugin.getInstance(), title, this, this);
    // The flag value is 1 << 4 | 1 << 2, that is 16 + 4 = 20.
    ReportSaveOptionsListener l = new ReportSaveOptionsListener(this, 1 << 4 | 1 << 2);
    dialog.setValidator(l);
    dialog.markDirty(true);
    // Status bits are ORed in, so any bits the ComponentItem already has are kept.
    dialog.setStatus(dialog.getStatus() | 1);
    dialog.setModel(this);
    dialog.setStatus(dialog.getStatus() | 2 | 0x20);
    setPendingAction(dialog);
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
    WrapFlowLayout controlsLayout = new WrapFlowLayout();
    JPanel controlPanel = new JPanel(controlsLayout);
    controlsLayout.setVgap(10);
    JPanel optionsPanel = new JPanel(new WrapFlowLayout());
    optionsPanel.setBorder(new TitledBorder(""));
    LabelTextArea optionsInfo = null;
    // specifyRadio is created here, so its label depends on multipleReports. It starts selected
    // when ids are not appended, the opposite of appendRadio.
    if (multipleReports) {
      optionsInfo = new LabelTextArea(RmPlugin.getString("REPORT_RENDERER_VIEW_SAVE_OPTIONS_TEXT_MULTIPLE"));
      specifyRadio = ComponentFactory.createRadioButtonSelected("REPORT_RENDERER_VIEW_SAVE_OPTIONS_SPECIFY_MULTIPLE", !ReportRendererView.appendReportIdToName);
    } else {
      optionsInfo = new LabelTextArea(RmPlugin.getString("REPORT_RENDERER_VIEW_SAVE_OPTIONS_TEXT_SINGLE"));
      specifyRadio = ComponentFactory.createRadioButtonSelected("REPORT_RENDERER_VIEW_SAVE_OPTIONS_SPECIFY_SINGLE", !ReportRendererView.appendReportIdToName);
    }
    specifyRadio.addActionListener(new SelectAndFocusListener(this));
    optionsPanel.add(optionsInfo);
    optionsPanel.add(appendRadio);
    optionsPanel.add(specifyRadio);
    controlPanel.add(optionsPanel);
    JPanel showSavedLocsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    showSavedLocsPanel.add(appendCheckBox);
    showSavedLocsPanel.setBorder(new TitledBorder(""));
    controlPanel.add(showSavedLocsPanel);
    WrapFlowLayout showAgainLayout = new WrapFlowLayout();
    JPanel showAgain = new JPanel(showAgainLayout);
    showAgainInfo = new LabelTextArea(RmPlugin.getString("REPORT_RENDERER_VIEW_SAVE_OPTIONS_SHOW_AGAIN_INFO"));
    JPanel showAgainCheckBoxPanel = new JPanel(new WrapFlowLayout());
    showAgainCheckBoxPanel.add(showAgainCheckBox);
    showAgainCheckBoxPanel.add(showAgainInfo);
    showAgain.add(showAgainCheckBoxPanel);
    setLayout(new BorderLayout(5, 5));
    add(controlPanel, BorderLayout.NORTH);
    // The show-again panel is always built but only added when the constructor received showAgain
    // as true.
    if (showAgainOption) {
      add(showAgain, BorderLayout.SOUTH);
    }
    // Grouping makes the two radios mutually exclusive, so saveOptions only needs appendRadio's
    // state.
    ButtonGroup bg = new ButtonGroup();
    bg.add(appendRadio);
    bg.add(specifyRadio);
  }

  /**
   * The targets are static, so the new settings apply to every ReportRendererView, not just the
   * owner.
   */
  protected void saveOptions() {
    ReportRendererView.promptOnSave = !showAgainCheckBox.isSelected();
    ReportRendererView.appendReportIdToName = appendRadio.isSelected();
    ReportRendererView.showSaveOptions = appendCheckBox.isSelected();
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
    // Drops the owner's reference to this view on any select event, whatever the action string.
    owner.saveOptions = null;
  }

  @Override
  public String toString() {
    return "SaveOptionsView : ";
  }
}
