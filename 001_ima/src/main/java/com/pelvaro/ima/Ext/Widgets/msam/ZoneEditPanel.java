/*
 * Editor for one farm and condition pair, made of two editable combo boxes whose choices come from
 * colon-separated history lists in the profile. showEditDialog builds the panel, wraps it with its
 * DialogKeyHandler in a ComponentItem and passes it to the dialog service. Enter in either field
 * reaches the handler through EnterKeyListener, which validates and closes the dialog. After the
 * service returns, the trimmed values are saved to history and returned only if the last handle
 * was Enter; otherwise the result is null.
 */
package com.pelvaro.ima.Ext.Widgets.msam;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.codes.HandleCodes;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.Collator;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ZoneEditPanel extends JPanel
{
  private PopupAwareComboBox cb1;
  private PopupAwareComboBox cb2;
  private ZoneListPanel owner;
  private String originalFarm;
  private String originalCondition;
  private DialogKeyHandler keyhandler;
  private ResourceBundle bundle;

  static String[] showEditDialog(String farm, String condition, ResourceBundle bundle, ZoneListPanel owner)
  {
    String title;

    // A null or empty farm means a new zone, so the Add title is used; anything else gets the Edit
    // title.
    if ((farm == null) || (farm.equals("")))
      title = ResourceUtils.getLocalizedString(bundle, "MSAMDialogTitleBarAdd", "Add an MSAM Network Zone*");
    else {
      title = ResourceUtils.getLocalizedString(bundle, "MSAMDialogTitleBarEdit", "Edit an MSAM Network Zone*");
    }

    ZoneEditPanel panel = new ZoneEditPanel(farm, condition, bundle, owner);
    ComponentItem cItem = new ComponentItem(null, title, panel, null, panel.keyhandler);

    cItem.markDirty(true);
    cItem.setStatus(cItem.getStatus() | 0x20);
    // The handler must hold this item before the dialog is shown, because it closes the dialog by
    // passing the item back to the service.
    panel.keyhandler.setDialog(cItem);

    ImaContext.getService().showDialog(cItem, null);

    if (!(panel.keyhandler.wasEnterPressed()))
    {
      return null;
    }

    String[] result = new String[2];
    result[0] = ((String)panel.cb1.getEditor().getItem());
    result[1] = ((String)panel.cb2.getEditor().getItem());

    // The values are trimmed before they are saved and returned, matching how validateInput
    // checked them.
    result[0] = result[0].trim();
    result[1] = result[1].trim();

    saveEntry(result[0], false);
    saveEntry(result[1], true);

    return result;
  }

  private ZoneEditPanel(String farm, String condition, ResourceBundle bundle, ZoneListPanel owner)
  {
    this.keyhandler = new DialogKeyHandler(this);

    this.owner = owner;
    this.originalFarm = farm;
    this.originalCondition = condition;
    this.bundle = bundle;

    setLayout(new GridBagLayout());

    GridBagConstraints cons = new GridBagConstraints();

    // GridBag values: RELATIVE placement (-1), REMAINDER width (0) so each component gets its own
    // row, CENTER anchor (10) and HORIZONTAL fill (2) so the fields stretch across the panel.
    cons.gridy = -1;
    cons.gridx = -1;
    cons.gridwidth = 0;
    cons.gridheight = 1;
    cons.weightx = 1.0D;
    cons.weighty = 0.0D;
    cons.anchor = 10;
    cons.fill = 2;
    cons.insets = new Insets(5, 5, 5, 5);
    cons.ipady = 0;
    cons.ipadx = 0;

    String label = "MSAM &Farm:*";
    String usableLabel = ResourceUtils.getStringOrDefault(bundle, "MSAMDialogFarmLabel", label);

    JLabel l = new JLabel(MnemonicUtil.stripAcceleratorSuffix(usableLabel));

    MnemonicUtil.setHotKey(l, usableLabel);

    add(l, cons);

    EnterKeyListener handler = new EnterKeyListener(this);

    this.cb1 = new PopupAwareComboBox(loadSavedEntries(false));
    this.cb1.setEditable(true);
    this.cb1.setSelectedItem(farm);

    // The key listener and the label target go on the editor component, which receives typing and
    // focus, so Enter and the label mnemonic both work in the text field.
    Component c = this.cb1.getEditor().getEditorComponent();
    c.addKeyListener(handler);
    l.setLabelFor(c);

    // Later rows get no top inset, so each combo sits directly under its label.
    cons.insets = new Insets(0, 5, 5, 5);

    add(this.cb1, cons);

    label = "MSAM &Condition:*";
    usableLabel = ResourceUtils.getStringOrDefault(bundle, "MSAMDialogConditionLabel", label);

    l = new JLabel(MnemonicUtil.stripAcceleratorSuffix(usableLabel));

    MnemonicUtil.setHotKey(l, usableLabel);

    add(l, cons);

    this.cb2 = new PopupAwareComboBox(loadSavedEntries(true));
    this.cb2.setEditable(true);
    this.cb2.setSelectedItem(condition);

    c = this.cb2.getEditor().getEditorComponent();
    c.addKeyListener(handler);
    l.setLabelFor(c);

    add(this.cb2, cons);

    cons.insets = new Insets(0, 0, 0, 0);

    // A 400-pixel strut in the last row keeps the panel at least that wide.
    add(Box.createHorizontalStrut(400), cons);
  }

  /**
   * Reads the farm or condition history, stored as one colon-separated profile value; a missing or
   * empty value yields an empty vector. StringTokenizer drops empty tokens, so "a::b" gives [a,
   * b].
   */
  static Vector loadSavedEntries(boolean isCondition)
  {
    String section = "Application Settings";
    String setting = isCondition ? "msamConditions" : "msamFarms";

    String str = ImaContext.getProfile().getValue("ima", section, setting, "");

    Vector v = new Vector();

    if ((str == null) || (str.length() == 0)) {
      return v;
    }
    StringTokenizer st = new StringTokenizer(str, ":");

    while (st.hasMoreTokens()) {
      v.add(st.nextToken());
    }

    return v;
  }

  /**
   * Inserts an entry into its history unless an equal one is stored, then writes and saves the
   * profile. Collator strength 1 (SECONDARY) treats case variants as equal, so "North" is skipped
   * if "north" exists. binarySearch needs the stored list in collator order, and inserting at
   * -in-1 keeps it that way. Example: [alpha, gamma] plus "beta" returns -2, giving insertion
   * point 1 and the stored value "alpha:beta:gamma".
   */
  private static void saveEntry(String entry, boolean isCondition)
  {
    Vector v = loadSavedEntries(isCondition);

    Collator coll = ImaContext.getCollator();
    coll.setStrength(1);

    int in = Collections.binarySearch(v, entry, coll);

    if (in >= 0) {
      return;
    }
    in = -in - 1;
    v.add(in, entry);

    // The vector holds at least the inserted entry, so firstElement has a value; the remaining
    // entries are appended after colons.
    StringBuffer sb = new StringBuffer((String)v.firstElement());
    int p = v.size();
    for (int i = 1; i < p; ++i) {
      sb.append(':');
      sb.append(v.get(i));
    }

    String newValue = new String(sb);

    String section = "Application Settings";
    String setting = isCondition ? "msamConditions" : "msamFarms";

    ImaContext.getProfile().putEntry("ima", section, setting, newValue, true);

    ImaContext.getProfile().save();
  }

  /**
   * Comparison ignores case. Without an owner table, nothing counts as a duplicate.
   */
  private boolean isDuplicateEntry(String farm, String condition)
  {
    if (this.owner == null) {
      return false;
    }

    // an unchanged entry being edited is not a duplicate of itself
    if ((this.originalFarm != null) && (this.originalFarm.length() > 0) && (farm.equalsIgnoreCase(this.originalFarm)) && (condition.equalsIgnoreCase(this.originalCondition)))
    {
      return false;
    }

    return this.owner.containsEntry(farm, condition);
  }

  /**
   * Checks farm rules, then condition rules, then duplicates, and stops at the first failure. When
   * showErrors is set, a duplicate passes the MSAMDuplicateRow message with HANDLE_16411_8 to the
   * service. Any other failure passes the message for its own code. Every failure returns false.
   */
  private boolean validateInput(boolean showErrors)
  {
    String farm = (String)this.cb1.getEditor().getItem();
    String condition = (String)this.cb2.getEditor().getItem();

    farm = farm.trim();
    condition = condition.trim();

    int errcode = ZoneListPanel.validateFarm(farm);

    if (errcode == 0) {
      errcode = ZoneListPanel.validateCondition(condition);

      if (errcode == 0) {
        if (isDuplicateEntry(farm, condition)) {
          if (showErrors) {
            String key = "MSAMDuplicateRow";
            String msg = ResourceUtils.getStringOrDefault(this.bundle, key, key);

            ImaContext.getService().setIntPropertyOn(this, msg, HandleCodes.HANDLE_16411_8);
          }

          return false;
        }

        return true;
      }
    }

    if (showErrors) {
      String msg = ZoneListPanel.getErrorMessage(errcode);

      ImaContext.getService().setIntPropertyOn(this, msg, errcode);
    }

    return false;
  }

  /**
   * These static accessors let DialogKeyHandler and EnterKeyListener reach the panel's private
   * validation and key handler.
   */
  static boolean runValidation(ZoneEditPanel panel, boolean isButtonPress)
  {
    return panel.validateInput(isButtonPress);
  }

  static DialogKeyHandler getKeyHandler(ZoneEditPanel panel)
  {
    return panel.keyhandler;
  }
}
