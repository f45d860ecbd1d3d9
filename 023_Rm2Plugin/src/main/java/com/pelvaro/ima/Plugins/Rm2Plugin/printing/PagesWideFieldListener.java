/*
 * Re-applies the scale dialog's scaling whenever the text of the pages-wide spinner changes. All
 * three DocumentListener callbacks do the same thing: while the dialog reports a valid scale, they
 * call applyScale, which recomputes the page counts and shows them.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Executed when the pages wide field changes.
 */
class PagesWideFieldListener implements DocumentListener {
  /** The scale dialog. */
  private final ScaleDialog scaleDialog;

  /**
   * The dialog is kept so its scale state can be checked and its page fields updated.
   */
  PagesWideFieldListener(ScaleDialog scaleDialog) {
    this.scaleDialog = scaleDialog;
  }

  @Override
  public void changedUpdate(DocumentEvent aE) {
    if (scaleDialog.isScaleValid()) {
      scaleDialog.applyScale();
    }
  }

  @Override
  public void insertUpdate(DocumentEvent aE) {
    if (scaleDialog.isScaleValid()) {
      scaleDialog.applyScale();
    }
  }

  @Override
  public void removeUpdate(DocumentEvent aE) {
    if (scaleDialog.isScaleValid()) {
      scaleDialog.applyScale();
    }
  }
}
