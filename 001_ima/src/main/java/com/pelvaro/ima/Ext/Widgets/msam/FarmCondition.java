/*
 * One table row holding a farm name and a condition name, exposed as two String columns. The
 * static initializer loads the column headings once from the resource bundle, with built-in
 * fallbacks. Rows convert to and from the single "farm:condition" string form defined by
 * ZoneListPanel.
 */
package com.pelvaro.ima.Ext.Widgets.msam;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

import java.util.ResourceBundle;

public final class FarmCondition extends ReflectiveTableModel
{
  static String farmHeading;
  static String conditionHeading;
  String farm;
  String condition;

  public static String[] getColumnNames()
  {
    return new String[] { FarmCondition.farmHeading, FarmCondition.conditionHeading };
  }

  public static int[] getColumnWidths()
  {
    return new int[] { 150, 150 };
  }

  public FarmCondition(String farm, String condition)
  {
    this.farm = farm;
    this.condition = condition;
  }

  /**
   * Splits at the first colon: "north:ready" gives farm "north" and condition "ready". A string
   * without a colon leaves both fields null.
   */
  public FarmCondition(String farmCondition)
  {
    this.farm = ZoneListPanel.getFarmPart(farmCondition);

    this.condition = ZoneListPanel.getConditionPart(farmCondition);
  }

  public String toEntryString()
  {
    return ZoneListPanel.joinEntry(this.farm, this.condition);
  }

  /**
   * Columns other than 0 and 1 yield null.
   */
  public Object getValue(int col)
  {
    switch (col) {
    case 0:
      return this.farm;
    case 1:
      return this.condition;
    }
    return null;
  }

  public Class getColumnClass(int c)
  {
    return String.class;
  }

  static {
    ResourceBundle bundle = ResourceUtils.loadBundle(FarmCondition.class, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");

    FarmCondition.farmHeading = ResourceUtils.getLocalizedString(bundle, "MSAMTableHeadingFarm", "Farm Name*");
    FarmCondition.conditionHeading = ResourceUtils.getLocalizedString(bundle, "MSAMTableHeadingCondition", "Condition Name*");
  }
}
