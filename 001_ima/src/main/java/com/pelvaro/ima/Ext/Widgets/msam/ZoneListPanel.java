/*
 * Panel listing farm and condition pairs in a sortable table, with Add, Edit and Remove buttons
 * unless it is read-only. The buttons open ZoneEditPanel's dialog and change table rows. Each
 * change marks the attached view dirty, but only between start and stop and while a change
 * listener is set. Entries move in and out as "farm:condition" strings. The static validators and
 * the error-message lookup are shared with the edit dialog.
 */
package com.pelvaro.ima.Ext.Widgets.msam;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.codes.HandleCodes;
import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ZoneListPanel extends BasePanel
  implements ListSelectionListener, ActionListener, LifecycleHandler
{
  /**
   * Shared by all instances and loaded lazily by whichever runs first, the constructor or
   * getErrorMessage.
   */
  static ResourceBundle bundle;
  private static final String INVALID_CHARS_REGEX = ".*(\\\\|\\/|\\;|\\:|\\.|\\*|\\?|\\=|\\<|\\>|\\||\\[|\\]|\\(|\\)|\\'|\\\"|\\#).*";
  /**
   * Matches any string containing one of \ / ; : . * ? = < > | [ ] ( ) ' " #. Forbidding the colon
   * keeps the joined "farm:condition" form splittable.
   */
  private static final Pattern INVALID_CHARS_PATTERN = Pattern.compile(".*(\\\\|\\/|\\;|\\:|\\.|\\*|\\?|\\=|\\<|\\>|\\||\\[|\\]|\\(|\\)|\\'|\\\"|\\#).*");

  JButton addButton;
  JButton editButton;
  JButton removeButton;
  SortableTable table;
  boolean readOnly;
  /**
   * Set by enableAll and cleared by disableAll; updateButtonStates does nothing while it is false.
   */
  boolean isShowing = false;

  /**
   * True between start and stop; edits mark the change listener dirty only then.
   */
  boolean notifyChanges = false;
  BaseView changeListener = null;

  /**
   * Returns 0 when valid, otherwise the code of the first failing rule: blank, then longer than 32
   * characters, then a forbidden character. Example: "a.b" gives HANDLE_16411_2, but a
   * 40-character name with dots gives HANDLE_16411_3 because length is checked first.
   */
  public static int validateFarm(String farm)
  {
    if ((farm == null) || (farm.equals(""))) {
      return HandleCodes.HANDLE_16411_1;
    }
    if (farm.length() > 32) {
      return HandleCodes.HANDLE_16411_3;
    }
    if (INVALID_CHARS_PATTERN.matcher(farm).matches())
      return HandleCodes.HANDLE_16411_2;
    return 0;
  }

  /**
   * Same rules and order as validateFarm, returning HANDLE_16411_4, HANDLE_16411_6 and
   * HANDLE_16411_5 for blank, too long and forbidden character.
   */
  public static int validateCondition(String condition)
  {
    if ((condition == null) || (condition.equals(""))) {
      return HandleCodes.HANDLE_16411_4;
    }
    if (condition.length() > 32) {
      return HandleCodes.HANDLE_16411_6;
    }
    if (INVALID_CHARS_PATTERN.matcher(condition).matches())
      return HandleCodes.HANDLE_16411_5;
    return 0;
  }

  /**
   * Maps a validation code to a bundle key, using MSAMErrorOther for any unmapped code. When the
   * bundle lacks the key, the key itself is returned as the message.
   */
  public static String getErrorMessage(int code)
  {
    if (bundle == null) {
      bundle = ResourceUtils.loadBundle(ZoneListPanel.class, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
    }

    String key = "MSAMErrorOther";

    if (code == HandleCodes.HANDLE_16411_1)
      key = "MSAMErrorFarmBlank";
    else if (code == HandleCodes.HANDLE_16411_2)
      key = "MSAMErrorFarmInvalid";
    else if (code == HandleCodes.HANDLE_16411_3)
      key = "MSAMErrorFarmTooLong";
    else if (code == HandleCodes.HANDLE_16411_4)
      key = "MSAMErrorConditionBlank";
    else if (code == HandleCodes.HANDLE_16411_5)
      key = "MSAMErrorConditionInvalid";
    else if (code == HandleCodes.HANDLE_16411_6)
      key = "MSAMErrorConditionTooLong";
    else if (code == HandleCodes.HANDLE_16411_7)
      key = "MSAMErrorNoConditions";
    else {
      key = "MSAMErrorOther";
    }

    return ResourceUtils.getStringOrDefault(bundle, key, key);
  }

  /**
   * Example: "north" and "ready" give "north:ready"; getFarmPart and getConditionPart split it
   * again at the first colon.
   */
  public static String joinEntry(String farm, String condition)
  {
    return farm + ':' + condition;
  }

  public static String getFarmPart(String entry)
  {
    if (entry == null) {
      return null;
    }
    int in = entry.indexOf(':');
    if (in < 0)
      return null;
    return entry.substring(0, in);
  }

  /**
   * Returns everything after the first colon, so "a:b:c" gives "b:c". Returns null for a null
   * entry or one without a colon.
   */
  public static String getConditionPart(String entry)
  {
    if (entry == null) {
      return null;
    }
    int in = entry.indexOf(':');
    if (in < 0)
      return null;
    return entry.substring(in + 1);
  }

  public static Vector loadSavedValues(boolean isCondition)
  {
    return ZoneEditPanel.loadSavedEntries(isCondition);
  }

  /**
   * Read-only panels create no buttons, so the button fields stay null and every button access
   * checks readOnly.
   */
  public ZoneListPanel(boolean readOnly)
  {
    this.readOnly = readOnly;

    if (bundle == null) {
      bundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
    }

    setLayout(new GridBagLayout());
    GridBagConstraints cons = new GridBagConstraints();

    this.table = new SortableTable(FarmCondition.class, FarmCondition.getColumnWidths());

    this.table.getSelectionModel().addListSelectionListener(this);
    this.table.sortByColumn(0, true);

    FocusFreeScrollPane sp = new FocusFreeScrollPane(this.table);
    sp.getViewport().setOpaque(true);
    sp.getViewport().setBackground(this.table.getBackground());
    // The table spans the whole row (gridwidth REMAINDER) and fills both ways (fill 1) with weight
    // 1, so it takes all extra space.
    cons.gridy = -1;
    cons.gridx = -1;
    cons.gridwidth = 0;
    cons.gridheight = 1;
    cons.weighty = 1.0D;
    cons.weightx = 1.0D;
    cons.anchor = 10;
    cons.fill = 1;
    cons.insets = new Insets(0, 0, 0, 0);
    cons.ipady = 0;
    cons.ipadx = 0;

    add(sp, cons);

    if (!(this.readOnly)) {
      String keyStr = ResourceUtils.getStringOrDefault(bundle, "MSAMButtonAdd", "&Add*");

      String label = MnemonicUtil.stripAcceleratorSuffix(keyStr);

      this.addButton = new JButton(label);

      // Buttons that are not default-capable never become the root pane's default button, so Enter
      // elsewhere in the window does not trigger them.
      this.addButton.setDefaultCapable(false);
      this.addButton.addActionListener(this);

      MnemonicUtil.setHotKey(this.addButton, keyStr);

      // The buttons share one last row (gridheight REMAINDER, width 1) at preferred size, anchored
      // WEST (17).
      cons.gridwidth = 1;
      cons.gridheight = 0;
      cons.weighty = 0.0D;
      cons.weightx = 0.0D;
      cons.anchor = 17;
      cons.fill = 0;
      cons.insets = new Insets(5, 0, 0, 5);

      add(this.addButton, cons);

      keyStr = ResourceUtils.getStringOrDefault(bundle, "MSAMButtonEdit", "&Edit*");

      label = MnemonicUtil.stripAcceleratorSuffix(keyStr);

      this.editButton = new JButton(label);

      this.editButton.setDefaultCapable(false);
      this.editButton.addActionListener(this);

      MnemonicUtil.setHotKey(this.editButton, keyStr);

      add(this.editButton, cons);

      keyStr = ResourceUtils.getStringOrDefault(bundle, "MSAMButtonRemove", "&Remove*");

      label = MnemonicUtil.stripAcceleratorSuffix(keyStr);

      this.removeButton = new JButton(label);

      this.removeButton.setDefaultCapable(false);
      this.removeButton.addActionListener(this);

      MnemonicUtil.setHotKey(this.removeButton, keyStr);

      // The last button takes all extra horizontal weight, which keeps the three buttons together
      // on the left.
      cons.weightx = 1.0D;
      cons.insets = new Insets(5, 0, 0, 0);

      add(this.removeButton, cons);
    }
  }

  public void setChangeListener(BaseView view)
  {
    this.changeListener = view;
  }

  public void start()
  {
    this.notifyChanges = true;
  }

  public void stop()
  {
    this.notifyChanges = false;
  }

  /**
   * Drops the change listener; setChangeListener must be called again before edits can mark a view
   * dirty.
   */
  public void pause()
  {
    this.changeListener = null;
  }

  public boolean isReadOnly()
  {
    return this.readOnly;
  }

  /**
   * Replaces all rows with one FarmCondition per "farm:condition" string, then refreshes the
   * button states.
   */
  public void setEntries(String[] entries)
  {
    int size = entries.length;
    Vector rows = new Vector(size);
    for (int i = 0; i < size; ++i) {
      rows.add(new FarmCondition(entries[i]));
    }

    this.table.clearRows();
    this.table.addRows(rows);

    updateButtonStates();
  }

  public void setEntriesFromList(List entries)
  {
    int size = entries.size();
    Vector rows = new Vector(size);
    for (int i = 0; i < size; ++i) {
      rows.add(new FarmCondition((String)entries.get(i)));
    }

    this.table.clearRows();
    this.table.addRows(rows);

    updateButtonStates();
  }

  /**
   * Clears the caller's vector and refills it with each row's joined string, in the table's
   * current row order.
   */
  public void fillEntries(Vector entries)
  {
    Vector rows = this.table.getRows();
    int p = rows.size();

    entries.clear();
    entries.ensureCapacity(p);

    for (int i = 0; i < p; ++i)
      entries.add(((FarmCondition)rows.get(i)).toEntryString());
  }

  public int getEntryCount()
  {
    return this.table.getRowCount();
  }

  public void enableAll()
  {
    // isShowing must be set before updateButtonStates runs, or that method returns without
    // touching the buttons.
    this.isShowing = true;

    super.enableAll();

    updateButtonStates();
  }

  public void disableAll()
  {
    this.isShowing = false;

    super.disableAll();
  }

  public void addEntryKeyListener(KeyListener kl, boolean tableOnly)
  {
    this.table.addKeyListener(kl);

    if ((!(tableOnly)) && (!(this.readOnly))) {
      this.addButton.addKeyListener(kl);
      this.editButton.addKeyListener(kl);
      this.removeButton.addKeyListener(kl);
    }
  }

  public void removeEntryKeyListener(KeyListener kl, boolean tableOnly)
  {
    this.table.removeKeyListener(kl);

    if ((!(tableOnly)) && (!(this.readOnly))) {
      this.addButton.removeKeyListener(kl);
      this.editButton.removeKeyListener(kl);
      this.removeButton.removeKeyListener(kl);
    }
  }

  public void valueChanged(ListSelectionEvent event) {
    updateButtonStates();
  }

  /**
   * Add is always enabled, Edit only with exactly one selected row, and Remove with at least one.
   */
  private void updateButtonStates() {
    if ((this.readOnly) || (!(this.isShowing))) {
      return;
    }
    int selectionCount = this.table.getSelectedRowCount();

    this.addButton.setEnabled(true);
    this.editButton.setEnabled(selectionCount == 1);
    this.removeButton.setEnabled(selectionCount > 0);
  }

  public void actionPerformed(ActionEvent evt)
  {
    Object src = evt.getSource();

    if (src == this.addButton) {
      // Empty farm and condition open the dialog in Add mode, and the duplicate check then covers
      // every existing row.
      String[] result = ZoneEditPanel.showEditDialog("", "", this.bundle, this);

      if (result != null) {
        FarmCondition fc = new FarmCondition(result[0], result[1]);
        this.table.addRow(fc);

        if ((this.notifyChanges) && (this.changeListener != null))
          this.changeListener.setDirty(true);
      }
    }
    else if (src == this.editButton) {
      int row = this.table.getSelectedRow();
      if (row != -1) {
        // The row object is changed in place and then passed to updateRow so the table shows the
        // new values.
        FarmCondition fc = (FarmCondition)this.table.getRow(row);

        String[] result = ZoneEditPanel.showEditDialog(fc.farm, fc.condition, this.bundle, this);

        if (result != null) {
          fc.farm = result[0];
          fc.condition = result[1];
          this.table.updateRow(fc);

          if ((this.notifyChanges) && (this.changeListener != null))
            this.changeListener.setDirty(true);
        }
      }
    } else if (src == this.removeButton) {
      int[] selection = this.table.getSelectedRows();

      // Walks the selection from its end, so for ascending indices each removal leaves the indices
      // still to visit unchanged. Example: selection [1, 3] removes row 3 and then row 1.
      for (int i = selection.length - 1; i >= 0; --i) {
        this.table.removeRow(this.table.getRow(selection[i]));
      }

      // Selecting the first remaining row fires valueChanged, which refreshes the button states.
      if (this.table.getRowCount() > 0) {
        this.table.getSelectionModel().setSelectionInterval(0, 0);
      }

      if ((this.notifyChanges) && (this.changeListener != null)) {
        this.changeListener.setDirty(true);
      }
    }
  }

  /**
   * Matches both parts without regard to case; null arguments never match.
   */
  boolean containsEntry(String farm, String condition) {
    if ((farm == null) || (condition == null)) {
      return false;
    }
    Vector rows = this.table.getRows();
    int p = rows.size();
    for (int i = 0; i < p; ++i) {
      FarmCondition fc = (FarmCondition)rows.get(i);

      if ((!(condition.equalsIgnoreCase(fc.condition))) || (!(farm.equalsIgnoreCase(fc.farm))))
        continue;
      return true;
    }

    return false;
  }
}
