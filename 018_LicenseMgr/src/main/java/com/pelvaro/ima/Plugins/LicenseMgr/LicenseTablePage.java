package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Widgets.table.ObjectTable;
import com.pelvaro.ima.Ext.Widgets.table.TableScrollPane;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDialog;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPage;
import com.pelvaro.ima.Plugins.LicenseMgr.model.WizardGroupRow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard page listing license groups in a table. The result of fillTable and the single selected
 * row decide whether button 2 is enabled and what is stored in the model.
 */
public class LicenseTablePage extends WizardPage implements ListSelectionListener {
  JPanel panel;
  ObjectTable licenseTable;
  KeyListener keyListener;
  final int listHeight = 200;
  boolean assignable = true;

  public LicenseTablePage(final LicenseAssignModel wizard) {
    super(false, false);
    setLayout(new BorderLayout());
    final MultiLineLabel desc = new MultiLineLabel(LicenseStrings.getHost().getResourceString("NEW_ASSIGNMENT_WIZARD_2_HEADER"));
    desc.setRows(3);
    desc.setColumns(40);

    desc.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));

    licenseTable = new ObjectTable(
            WizardGroupRow.class,
            WizardGroupRow.getColumnWidths());

    // Mode 0 is ListSelectionModel.SINGLE_SELECTION, so at most one row is ever selected.
    licenseTable.getSelectionModel().setSelectionMode(0);
    licenseTable.getSelectionModel().addListSelectionListener(this);
    licenseTable.addMouseListener(new TableDoubleClickListener(this, wizard));
    final JScrollPane scrollPane = new TableScrollPane(licenseTable);
    scrollPane.getViewport().setOpaque(true);
    // The viewport takes the table's background, so the space below the last row matches the rows.
    scrollPane.getViewport().setBackground(licenseTable.getBackground());
    panel = new JPanel(new BorderLayout());
    panel.add(scrollPane, BorderLayout.CENTER);
    panel.setBackground(licenseTable.getBackground());
    Dimension size = desc.getPreferredSize();
    // The width follows the description label; only the height is fixed, at listHeight (200).
    size.height = listHeight;
    panel.setPreferredSize(size);
    add(desc, BorderLayout.NORTH);
    add(panel, BorderLayout.CENTER);
    setAC(wizard);
  }

  public String getTitle() {
    return LicenseStrings.getWizardStep3Label();
  }

  public String getHelpId() {
    return LicenseStrings.getWizardStep1Label();
  }

  public boolean isFinishEnabled() {
    return false;
  }

  public boolean isCancelEnabled() {
    return false;
  }

  public String getPageId() {
    return "jatAssignLicense2";
  }

  /**
   * Button 13 is always enabled. Button 2 is enabled only when fillTable returned false and
   * exactly one row is selected.
   */
  public void updateButtons() {
    LicenseAssignModel wiz = (LicenseAssignModel) getAC();
    if (wiz != null) {
      WizardDialog wizard = wiz.getWizard();
      if (wizard != null) {
        wizard.setButtonEnabled(13, true);
        wizard.setButtonEnabled(2,
                !assignable && licenseTable.getSelectedRowCount() == 1);
      }
    }
  }

  public void syncData(boolean fill) {
    LicenseAssignModel model = (LicenseAssignModel) getAC();
    if (fill) {
      // This result is kept in assignable and read by updateButtons and by the double-click
      // listener.
      assignable = model.fillTable(licenseTable, false);
      int rowIndex = model.getSelectedIndex();
      if (rowIndex != -1) {
        // The model stores a model index, and sorting can move that row in the view, so it is
        // converted before it is selected.
        int viewRow = licenseTable.modelToView(rowIndex);
        licenseTable.setRowSelectionInterval(viewRow, viewRow);
      }
    } else {
      if (!assignable) {
        int viewRow = licenseTable.getSelectedRow();
        // The index is stored in model order so that a later fill selects the same row again.
        int viewRowIndex = licenseTable.viewToModel(viewRow);

        model.setSelectedLicense((WizardGroupRow) licenseTable.getSelectedObject(),
                viewRowIndex);
      } else {
        // When assignable is true, any license stored earlier is cleared from the model.
        model.setSelectedLicense(null, -1);
      }

    }
  }

  public boolean canAdvance(boolean forward) {
    return true;

  }

  public void focusPage() {
    licenseTable.requestFocus();
  }

  public void valueChanged(ListSelectionEvent event) {
    updateButtons();
  }

  public void attachKeyListener(KeyListener keyListener) {
    licenseTable.addKeyListener(keyListener);
  }
}
