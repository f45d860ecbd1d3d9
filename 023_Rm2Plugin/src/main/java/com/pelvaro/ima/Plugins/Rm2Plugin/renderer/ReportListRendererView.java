/*
 * Report viewer that adds a sorted, multi-selectable list of reports beside the text editor in a
 * split pane, with File and View menus whose actions work on the list selection. refreshList
 * rebuilds the Swing list from the backing reportList and keeps the same items selected.
 * setCurrentReport selects an item, snapshots the editor's viewport, scroll and caret state, and
 * passes display to the superclass. The list's key and mouse adapters set keyNavigating only while
 * the enabled flag is on. executePending then uses keyNavigating to send focus back to the list or
 * to the editor.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;

public class ReportListRendererView extends ReportRendererView {
  /**
   * Holds the list panel on the left and the viewer on the right; the hide action collapses it by
   * setting the divider to 0.
   */
  protected JSplitPane splitPane;

  protected JLabel titleLabel;

  /**
   * Swing view of reportList. refreshList loads it from reportList's backing vector, so after each
   * refresh an index means the same report in both.
   */
  protected JList<Object> reportList2;

  /**
   * Gates whether the list adapters update keyNavigating. executePending turns it back on, and so
   * does reselectSingleReport when setCurrentReport returns false.
   */
  private boolean enabled = true;

  /**
   * Set true by a key press in the list and false by a mouse press; executePending reads it to
   * pick which component gets focus.
   */
  protected boolean keyNavigating = false;

  protected JScrollPane viewScrollPane;

  /**
   * horizontalScroll, verticalScroll and caretPosition are captured in setCurrentReport;
   * scrollToTop later restores the caret and the vertical offset.
   */
  protected int horizontalScroll = 0;

  protected int verticalScroll = 0;

  protected int caretPosition = 0;

  /**
   * Saved in setCurrentReport; keeps its previous value, possibly null, if the editor ancestor
   * lookup there throws.
   */
  protected Point viewPosition;

  protected Window ownerWindow = null;

  // Read by the save actions and the File menu; nothing sets them, so a save covers the selected reports.
  boolean singleSelection;

  boolean multiSelect;

  /**
   * The three menu item fields are assigned in createFileMenu and stay null until the menu bar is
   * first built.
   */
  JMenuItem saveHtmlItem;

  JMenuItem saveCdfItem;

  JMenuItem closeSelectedItem;

  /**
   * titleLabel and reportList2 are only assigned in createListPanel, so that must already have run
   * during super(...) before the setText below.
   */
  public ReportListRendererView(ResourceTreeNode parent, int dataSlot, HandleList reports,
      String help, String title, boolean isMdb) {
    super(parent, dataSlot, reports, help, isMdb);
    titleLabel.setText(title);
    if (reports.size() > 0) {
      ReportItem item = (ReportItem) reports.getAt(0);
      refreshList();
      // The first report is looked up again after refreshList, and it is selected only when
      // indexOf finds it, meaning the result is not -1.
      int idx = reports.indexOf(item);
      if (idx != -1) {
        reportList2.setSelectedIndex(idx);
      }
    }
    editor.requestFocus();
  }

  /**
   * Sorts the incoming reports and adds each one. After the last one it refreshes the list once
   * and shows that last report; an empty list changes nothing.
   */
  public void updateReports(HandleList reports) {
    if (reports.size() > 0) {
      reports.sort();
      for (int i = 0; i < reports.size(); i++) {
        ReportItem item = (ReportItem) reports.getAt(i);
        addReport(item);
        if (i == reports.size() - 1) {
          refreshList();
          setCurrentReport(item);
        }
      }
    }
  }

  public void refreshList() {
    // setListData replaces the model and clears the selection, so the selected objects are saved
    // first. Each is then mapped to its index after sorting: a selected report that moves from
    // index 0 to 3 stays selected at 3. An item no longer in reportList maps to -1.
    Object[] currentSelection = reportList2.getSelectedValues();
    reportList.sort();
    reportList2.setListData(reportList.getBackingVector());
    int[] sel = new int[currentSelection.length];
    for (int i = 0; i < currentSelection.length; i++) {
      sel[i] = reportList.indexOf((ReportItem) currentSelection[i]);
    }
    reportList2.setSelectedIndices(sel);
  }

  /**
   * Selects the item and scrolls it into view, then snapshots the editor's position before the
   * superclass switches content, and returns the superclass's result.
   */
  public boolean setCurrentReport(ReportItem item) {
    reportList2.setSelectedIndex(reportList.indexOf(item));
    reportList2.ensureIndexIsVisible(reportList.indexOf(item));
    // Expects the editor to sit in a viewport inside a scroll pane. If the lookup or cast fails,
    // viewScrollPane keeps the pane set in layoutComponents.
    try {
      viewScrollPane = (JScrollPane) editor.getParent().getParent();
      viewPosition = viewScrollPane.getViewport().getViewPosition();
    } catch (Exception e) {
    }
    horizontalScroll = viewScrollPane.getHorizontalScrollBar().getValue();
    verticalScroll = viewScrollPane.getVerticalScrollBar().getValue();
    caretPosition = editor.getCaretPosition();
    if (lastTimestamp > 0) {
      ReportMemoryBudget.release(lastTimestamp);
    }
    return super.setCurrentReport(item);
  }

  /**
   * Only sets the flag read by the list adapters; no superclass setEnabled is called.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * viewScrollPane must exist before createViewerPanel, which adds it. createListPanel assigns
   * reportList2 and titleLabel.
   */
  protected void layoutComponents() {
    viewScrollPane = createScrollPane();
    setLayout(new BorderLayout(5, 5));
    splitPane = new JSplitPane();
    splitPane.setLeftComponent(createListPanel());
    splitPane.setRightComponent(createViewerPanel());
    splitPane.setOneTouchExpandable(true);
    splitPane.setDividerSize(10);
    add(splitPane, BorderLayout.CENTER);
    add(this.getMenuBar(), BorderLayout.NORTH);
    add(createButtonPanel(), BorderLayout.SOUTH);
  }

  protected JPanel createViewerPanel() {
    JPanel viewerPanel = new JPanel();
    viewerPanel.setLayout(new BorderLayout());
    viewerPanel.setBorder(new TitledBorder(""));
    // The 640x500 preferred size sets the initial size of the split pane's right side.
    viewerPanel.setPreferredSize(new Dimension(640, 500));
    viewerPanel.add(ComponentFactory.createLabel("REPORT_RENDERER_TEXT", editor),
        BorderLayout.NORTH);
    viewerPanel.add(viewScrollPane, BorderLayout.CENTER);
    JPanel wrapperPanel = new JPanel(new BorderLayout());
    wrapperPanel.add(viewerPanel, BorderLayout.CENTER);
    return wrapperPanel;
  }

  protected JPanel createButtonPanel() {
    BasePanel p = new BasePanel();
    p.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    p.add(createCloseButton());
    p.add(createHelpButton());
    return p;
  }

  protected JPanel createListPanel() {
    reportList2 = new JList<Object>();
    titleLabel = new JLabel();
    JPanel listPanel = new JPanel(new BorderLayout(5, 5));
    listPanel.setMinimumSize(new Dimension(170, 200));
    listPanel.setBorder(new TitledBorder(""));
    listPanel.add(ComponentFactory.createLabel("REPORT_RENDERER_REPORT_LIST", reportList2),
        BorderLayout.NORTH);
    listPanel.add(new JScrollPane(reportList2), BorderLayout.CENTER);
    // Multiple-interval selection is what lets the close and save actions work on several reports
    // at once.
    reportList2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    reportList2.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
    reportList2.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
    reportList2.addMouseListener(new ReportListMouseAdapter(this));
    reportList2.addKeyListener(new ReportListKeyAdapter(this));
    reportList2.addListSelectionListener(new SelectionChangeListener(this));
    reportList2.addFocusListener(new FocusSelectionListener(this));
    return listPanel;
  }

  protected JMenu createFileMenu() {
    JMenu menu = ComponentFactory.createLabelledPanel("REPORT_RENDERER_FILE", false);
    JMenuItem selectAll = ComponentFactory.createMenuItem(createSelectAllAction(),
        "REPORT_RENDERER_SELECT_ALL_REPORTS");
    saveHtmlItem = ComponentFactory.createMenuItem(createSaveHtmlAction(),
        "REPORT_RENDERER_SAVE_SEL_HTML");
    saveHtmlItem.setText(RmPlugin.getString("REPORT_RENDERER_SAVE_SEL_HTML"));
    saveCdfItem = ComponentFactory.createMenuItem(createSaveCdfAction(),
        "REPORT_RENDERER_SAVE_SEL_CDF");
    saveCdfItem.setText(RmPlugin.getString("REPORT_RENDERER_SAVE_SEL_CDF"));
    JMenuItem pageSetup = ComponentFactory.createMenuItem(createPageSetupAction(),
        "REPORT_RENDERER_PAGE_SETUP");
    JMenuItem scaling = ComponentFactory.createMenuItem(createScalingAction(),
        "REPORT_RENDERER_SCALING_OPTIONS");
    JMenuItem printItem = ComponentFactory.createMenuItem(createPrintAction2(),
        "REPORT_RENDERER_PRINT_CURRENT");
    closeSelectedItem = ComponentFactory.createMenuItem(createCloseAction2(),
        "REPORT_RENDERER_CLOSE_SELECTED_REPORTS");
    menu.add(selectAll);
    menu.addSeparator();
    menu.add(saveHtmlItem);
    menu.add(saveCdfItem);
    // Page setup, scaling and print items are always created but are only added when
    // isFeatureEnabled returns true.
    if (isFeatureEnabled()) {
      menu.addSeparator();
      menu.add(pageSetup);
      menu.add(scaling);
      menu.add(printItem);
    }
    menu.addSeparator();
    menu.add(closeSelectedItem);
    menu.addMenuListener(new MenuSelectionListener(this));
    return menu;
  }

  protected JMenu createViewMenu() {
    JMenu menu = ComponentFactory.createLabelledPanel("REPORT_RENDERER_VIEW", false);
    JMenuItem viewPrefs = ComponentFactory.createMenuItem(createViewOptionsAction(true),
        "REPORT_RENDERER_VIEW_SAVE_OPTIONS");
    JMenuItem showSelectorAction = ComponentFactory.createMenuItem(createShowSelectorAction(),
        "REPORT_RENDERER_SHOW_REPORT_SELECTOR");
    JMenuItem hideSelectorAction = ComponentFactory.createMenuItem(createHideSelectorAction(),
        "REPORT_RENDERER_HIDE_REPORT_SELECTOR");
    menu.add(showSelectorAction);
    menu.add(hideSelectorAction);
    menu.addSeparator();
    menu.add(viewPrefs);
    return menu;
  }

  protected JMenuBar getMenuBar() {
    // Builds the bar once and caches it, so later calls return the same instance and the menu item
    // fields are assigned only once.
    if (menuBar == null) {
      menuBar = new JMenuBar();
      menuBar.add(createFileMenu());
      menuBar.add(createViewMenu());
    }
    return menuBar;
  }

  protected void reselectSingleReport() {
    Object[] items = reportList2.getSelectedValues();
    // Acts only when exactly one report is selected; a false result from setCurrentReport turns
    // the enabled flag back on.
    if ((items.length == 1) && !setCurrentReport((ReportItem) items[0])) {
      enabled = true;
    }
  }

  public void executePending(boolean a) {
    // After the superclass step, a true argument sends focus to the list if the last input there
    // was a key press, otherwise to the editor, and re-enables the adapters.
    super.executePending(a);
    if (a) {
      if (keyNavigating) {
        reportList2.requestFocus();
      } else {
        if (editor != null) {
          editor.requestFocus();
        }
      }
      enabled = true;
    }
  }

  /**
   * Restores the saved state rather than moving to the top. The caret is clamped to 0..length,
   * where length is the end offset minus one, which equals the document length. For example, a
   * saved caret of 500 in a 120-character document becomes 120.
   */
  protected void scrollToTop() {
    int pos = caretPosition;
    int length = editor.getDocument().getEndPosition()
            .getOffset() - 1;
    if (pos >= length) {
        pos = length;
    }
    if (pos < 0) {
        pos = 0;
    }
    caretPosition = pos;
    editor.setCaretPosition(caretPosition);
    // A null viewPosition or a parent that is not a viewport throws here; the exception is
    // swallowed so the scrollbar restore below still runs.
    try {
      // Restore the saved view position.
      ((JViewport) editor.getParent()).setViewPosition(viewPosition);
    } catch (Exception e) {
    }
    // Restore the saved vertical scroll offset.
    ((JScrollPane) editor.getParent().getParent()).getVerticalScrollBar()
        .setValue(verticalScroll);
  }

  /**
   * The save overrides act on the selected reports; createDefaultSaveHtmlAction and
   * createDefaultSaveCdfAction still expose the superclass versions.
   */
  protected BaseAction createSaveHtmlAction() {
    return new SaveHtmlSelectedAction(this);
  }

  protected BaseAction createDefaultSaveHtmlAction() {
    return super.createSaveHtmlAction();
  }

  protected BaseAction createSaveCdfAction() {
    return new SaveCdfSelectedAction(this);
  }

  protected BaseAction createDefaultSaveCdfAction() {
    return super.createSaveCdfAction();
  }

  protected BaseAction createPrintAction2() {
    return new PrintCurrentAction(this);
  }

  protected BaseAction createCloseAction2() {
    return new CloseSelectedReportsAction(this);
  }

  protected BaseAction createShowSelectorAction() {
    return new ShowReportSelectorAction(this);
  }

  protected BaseAction createHideSelectorAction() {
    return new HideReportSelectorAction(this);
  }

  protected BaseAction createSelectAllAction() {
    return new SelectAllReportsAction(this);
  }

  /**
   * Returns true when at least one report is selected. When warn is set, an empty selection also
   * shows the no-reports notice.
   */
  protected boolean hasSelection(boolean warn) {
    Object[] items = reportList2.getSelectedValues();
    if (items.length > 0) {
      return true;
    } else {
      if (warn) {
        showNoReportsWarning();
      }
      return false;
    }
  }

  protected void showNoReportsWarning() {
    ImaContext.getService().showInfoIn(this, RmPlugin.getString(""),
        RmPlugin.getString("REPORT_RENDERER_NO_REPORTS_SELECTED"), 2);
  }

  public String describe() {
    return "ReportListRendererView : ";
  }

  public String toString() {
    return "ReportListRendererView : ";
  }

  // Accessors for the enabled flag, used by the list listeners.
  static boolean readEnabled(ReportListRendererView obj) {
    return obj.enabled;
  }

  /**
   * Assigns the flag and returns the new value, so a caller can set and test it in one expression.
   */
  static boolean writeEnabled(ReportListRendererView obj, boolean _enabled) {
    return (obj.enabled = _enabled);
  }

}
