/*
 * Third wizard page: a single-selection list backed by the model's list model. setActive2(true)
 * restores the model's selected rows into the list, and setActive2(false) saves the list's
 * selected indices back. refresh enables button 2 only while something is selected and always
 * enables button 13. When the data changes and nothing is selected, the first entry is picked. A
 * double-click on a selection presses button 2 through ListDoubleClickListener.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LicenseListPage extends BaseTabbedView implements ListSelectionListener,
        ListDataListener {
  JList licenseList;
  KeyListener keyListener;
  /**
   * Preferred height in pixels of the scrolling area; its width follows the description text.
   */
  final int listHeight = 200;

  public LicenseListPage(final LicenseAssignModel wizard) {
    super(false, false);
    setLayout(new BorderLayout());
    final LabelTextArea desc = new LabelTextArea(LicenseStrings.getHost().getResourceString("NEW_ASSIGNMENT_LTEXT2"));
    desc.setRows(3);
    desc.setColumns(40);

    desc.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
    licenseList = new JList(wizard.getListModel());
    licenseList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    licenseList.addListSelectionListener(this);
    // Listening on the model rather than the list catches entries added after construction, so
    // contentsChanged can select one.
    licenseList.getModel().addListDataListener(this);
    licenseList.addMouseListener(new ListDoubleClickListener(this, wizard));

    final JScrollPane scrollPane = new JScrollPane(licenseList);
    scrollPane.getViewport().setOpaque(true);
    // The viewport takes the list's background, so empty space below a short list matches it.
    scrollPane.getViewport().setBackground(licenseList.getBackground());
    final Dimension size = desc.getPreferredSize();
    size.height = listHeight;
    scrollPane.setPreferredSize(size);
    add(desc, BorderLayout.NORTH);
    add(scrollPane, BorderLayout.CENTER);
    setOwner(wizard);
  }

  public String getTitle() {
    return LicenseStrings.getWizardStep4Label();
  }

  public String getDescription() {
    return LicenseStrings.getWizardStep2Label();
  }

  public boolean isSelected() {
    return false;
  }

  public boolean isEnabled() {
    return false;
  }

  public String getTitle2() {
    return "jatAssignLicense3";
  }

  public void refresh() {
    LicenseAssignModel wiz = (LicenseAssignModel) getOwner();
    if (wiz != null) {
      WizardPanel wizard = wiz.getNavigator();
      if (wizard != null) {
        wizard.setButtonEnabled(2,
                !licenseList.isSelectionEmpty());
        wizard.setButtonEnabled(13, true);
      }
    }
  }

  public void setActive2(boolean fill) {
    LicenseAssignModel model = (LicenseAssignModel) getOwner();
    if (fill) {
      int selectedRows[] = model.getSelectedRows();
      // A null selection from the model clears the list, and the refresh that follows then
      // disables button 2.
      if (selectedRows == null) {
        licenseList.clearSelection();
      } else {
        licenseList.setSelectedIndices(model.getSelectedRows());
      }
      refresh();
    } else {
      model.setSelectedRows(licenseList.getSelectedIndices());
    }
  }

  public boolean setExpanded(boolean forward) {
    LicenseAssignModel model = (LicenseAssignModel) getOwner();
    if (model.getAssignmentMode() != 0) {
      return true;
    } else {
      return true;
    }
  }

  /**
   * With err false, this saves the selection into the model and clears the dirty flag without
   * calling the superclass. With err true, the superclass handles it.
   */
  public boolean setActive(boolean err) {
    if (err) return super.setActive(err);
    setActive2(false);
    setDirty(false);
    return true;
  }

  public void onFocus() {
    licenseList.requestFocus();
  }

  public void addNavigationKeyListener(KeyListener keyListener) {
    licenseList.addKeyListener(keyListener);
  }

  public void valueChanged(ListSelectionEvent event) {
    refresh();
  }

  public void intervalAdded(final ListDataEvent event) {
    contentsChanged(event);
  }

  public void intervalRemoved(final ListDataEvent event) {
    contentsChanged(event);
  }

  /**
   * Selecting index 0 fires a selection event, which runs refresh and enables button 2. An empty
   * model leaves the selection empty.
   */
  public void contentsChanged(final ListDataEvent event) {
    if (licenseList.isSelectionEmpty()
            && licenseList.getModel().getSize() != 0) {
      licenseList.setSelectedIndex(0);
    }
  }
}
