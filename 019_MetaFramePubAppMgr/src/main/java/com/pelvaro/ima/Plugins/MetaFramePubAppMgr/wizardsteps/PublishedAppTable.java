/*
 * Builds a DataTable whose model is a CheckboxTableModel when feature 12 is enabled and the
 * default model otherwise; in the checkbox case the given FileTypesPanel becomes the model's
 * owner.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import com.pelvaro.ima.Ext.Framework.Tools.Services;
import com.pelvaro.ima.Ext.Widgets.table.DataTable;
import com.pelvaro.ima.Ext.Widgets.table.DataTableModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.FileTypesPanel;

public class PublishedAppTable extends DataTable
{
  public PublishedAppTable(Class classDef, Object[] columns, FileTypesPanel obj) {
    super(classDef, columns);

    // The checkbox model is only used when feature 12 is available.
    if(Services.getFeatures().isEnabled(12)) {
      ((CheckboxTableModel)model).setOwner(obj);
    }
  }

  protected DataTableModel createModel() {
    if(Services.getFeatures().isEnabled(12)) {
      return new CheckboxTableModel(this);
    } else {
      return super.createModel();
    }
  }

  /**
   * The cast is certain to hold only when feature 12 is enabled.
   */
  public CheckboxTableModel getTable() {
    return (CheckboxTableModel)model;
  }
}
