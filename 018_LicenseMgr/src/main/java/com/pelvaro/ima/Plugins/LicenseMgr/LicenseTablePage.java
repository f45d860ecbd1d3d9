/*
 * Second wizard page: a sortable single-selection table of WizardGroupRow entries filled by the
 * shared LicenseAssignModel. setActive2(true) lets the model fill the table, keeps the boolean it
 * returns in assignable, and reselects the model's saved row. setActive2(false) stores the
 * selected row and its model index, or null and -1 when assignable is true. Button 2 and the
 * double-click in TableDoubleClickListener both need assignable false and exactly one selected
 * row.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Plugins.LicenseMgr.model.WizardGroupRow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LicenseTablePage extends BaseTabbedView implements ListSelectionListener {
  JPanel panel;
  SortableTable licenseTable;
  KeyListener keyListener;
  final int listHeight = 200;
  /**
   * Starts true, so button 2 stays disabled until fillTable returns false.
   */
  boolean assignable = true;

  public LicenseTablePage(final LicenseAssignModel wizard) {
    super(false, false);
    setLayout(new BorderLayout());
    final LabelTextArea desc = new LabelTextArea(LicenseStrings.getHost().getResourceString("NEW_ASSIGNMENT_WIZARD_2_HEADER"));
    desc.setRows(3);
    desc.setColumns(40);

    desc.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));

    licenseTable = new SortableTable(
            WizardGroupRow.class,
            WizardGroupRow.getColumnWidths());

    // 0 is ListSelectionModel.SINGLE_SELECTION.
    licenseTable.getSelectionModel().setSelectionMode(0);
    licenseTable.getSelectionModel().addListSelectionListener(this);
    licenseTable.addMouseListener(new TableDoubleClickListener(this, wizard));
    final JScrollPane scrollPane = new FocusFreeScrollPane(licenseTable);
    scrollPane.getViewport().setOpaque(true);
    scrollPane.getViewport().setBackground(licenseTable.getBackground());
    panel = new JPanel(new BorderLayout());
    panel.add(scrollPane, BorderLayout.CENTER);
    // The panel also takes the table background, so any gap around the scroll pane matches.
    panel.setBackground(licenseTable.getBackground());
    Dimension size = desc.getPreferredSize();
    size.height = listHeight;
    panel.setPreferredSize(size);
    add(desc, BorderLayout.NORTH);
    add(panel, BorderLayout.CENTER);
    setOwner(wizard);
  }

  public String getTitle() {
    return LicenseStrings.getWizardStep3Label();
  }

  public String getDescription() {
    return LicenseStrings.getWizardStep1Label();
  }

  public boolean isSelected() {
    return false;
  }

  public boolean isEnabled() {
    return false;
  }

  public String getTitle2() {
    return "jatAssignLicense2";
  }

  public void refresh() {
    LicenseAssignModel wiz = (LicenseAssignModel) getOwner();
    if (wiz != null) {
      WizardPanel wizard = wiz.getNavigator();
      if (wizard != null) {
        wizard.setButtonEnabled(13, true);
        wizard.setButtonEnabled(2,
                !assignable && licenseTable.getSelectedRowCount() == 1);
      }
    }
  }

  public void setActive2(boolean fill) {
    LicenseAssignModel model = (LicenseAssignModel) getOwner();
    if (fill) {
      assignable = model.fillTable(licenseTable, false);
      // The model keeps a model-row index. getViewRow maps it to its current sorted position
      // before selecting, because sorting can reorder the view.
      int rowIndex = model.getSelectedIndex();
      if (rowIndex != -1) {
        int viewRow = licenseTable.getViewRow(rowIndex);
        licenseTable.setRowSelectionInterval(viewRow, viewRow);
      }
    } else {
      if (!assignable) {
        // The selected view row is mapped back to a model index, so the saved index still points
        // at the same row after a resort.
        int viewRow = licenseTable.getSelectedRow();
        int viewRowIndex = licenseTable.getModelRow(viewRow);

        model.setSelectedLicense((WizardGroupRow) licenseTable.getSelectedRowObject(),
                viewRowIndex);
      } else {
        // When assignable is true, no license is recorded: the model gets null and -1.
        model.setSelectedLicense(null, -1);
      }

    }
  }

  public boolean setExpanded(boolean forward) {
    return true;

  }

  public void onFocus() {
    licenseTable.requestFocus();
  }

  public void valueChanged(ListSelectionEvent event) {
    refresh();
  }

  public void addNavigationKeyListener(KeyListener keyListener) {
    licenseTable.addKeyListener(keyListener);
  }
}
