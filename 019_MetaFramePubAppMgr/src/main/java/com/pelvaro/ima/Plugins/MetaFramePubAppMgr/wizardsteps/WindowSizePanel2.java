/*
 * Edits a window width and height through two number fields, keeping both values in the width and
 * height fields between the data and the controls. loadData reads them from the Titled data,
 * syncControls moves them to or from the editors, validateInput checks them against the bounds
 * given at construction, and storeData writes them back. Document listeners copy each edit into
 * the cached values and are switched off while the editors are loaded. The panel mode lays the
 * pairs out on one row or in two columns.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.pelvaro.ima.Ext.Framework.panels.BasePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.messages.ResultCodes;

/**
 * Panel for entering a window width and height.
 */

public class WindowSizePanel2 extends com.pelvaro.ima.Ext.Framework.panels.DataPanel implements DocumentListener {
    
    /**
     * buildLayout uses layoutMode to choose the layout, and any value other than MODE_ROW gives
     * the column layout.
     */
    public static final int MODE_ROW = 0;
    public static final int MODE_COLUMN = 1;
    
  /**
   * The editors get a fixed minimum of 1 and the given maxima, while validateInput checks the
   * given minima: with minimumWidth 320, a typed 200 is accepted by the field but rejected as too
   * small.
   */
  public WindowSizePanel2(int helpId, int panelMode, int minimumWidth, int maximumWidth, int minimumHeight, int maximumHeight) {
    super(helpId);

    layoutMode = panelMode;

    widthEditor = new com.pelvaro.ima.Ext.Framework.panels.fields.NumberField(1000, 4, this);
    heightEditor = new com.pelvaro.ima.Ext.Framework.panels.fields.NumberField(1000, 4, this);
    widthEditor.initialize();
    heightEditor.initialize();

    minWidth = minimumWidth;
    minHeight = minimumHeight;
    maxWidth = maximumWidth;
    maxHeight = maximumHeight;

    widthEditor.setMinimum(1);
    widthEditor.setMaximum(maxWidth);
    heightEditor.setMinimum(1);
    heightEditor.setMaximum(maxHeight);

    //Build UI.
    try {
      // buildLayout registers the document listeners at its end, before updateControls(true) runs.
      buildLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    
    //Set all controls to proper state.
    updateControls(true);
  }

  public Document getWidthDocument() {
    return widthEditor.getDocument();
  }

  public Document getHeightDocument() {
    return heightEditor.getDocument();
  }

  /**
   * The cached width and height are read from the data before super.loadData runs.
   */
  public void loadData() {
    width =  ((Titled)getData()).getWindowWidth();
    height =  ((Titled)getData()).getWindowHeight();
    super.loadData();
  }

  /**
   * The cached values are written back only when the base storeData succeeds.
   */
  public boolean storeData(boolean showErrors) {
    boolean result = super.storeData(showErrors);
    if (result) {
      ((Titled)getData()).setWindowWidth(width);
      ((Titled)getData()).setWindowHeight(height);
    }
    return result;
  }

  /**
   * Listeners are off while loading because each setValue would fire changedUpdate: setting the
   * width would copy the still old height editor value into height, and the next line would then
   * load that stale value.
   */
  public void syncControls(boolean loadingControls) {
    if (loadingControls) {

      //Disable events from the fields while loading them.
      disableListeners();

      //Load up the field values and then turn events back on.
      widthEditor.setValue(width);
      heightEditor.setValue(height);
      enableListeners();
    } else {
      // Saving copies both editors at once, so one edit in either field refreshes both cached
      // values.
      width = widthEditor.getValue();
      height = heightEditor.getValue();
    }
  }

  /**
   * Checks run in the order width low, width high, height low, height high, and the result guards
   * stop at the first failure, so only one message is shown and focus moves to the offending
   * editor. For width 5000 against a maximum of 1600 with height 10, only the width too large
   * error appears.
   */
  public boolean validateInput(boolean showErrors) {
    boolean result = true;
    if (width < minWidth) {
      if (showErrors) {
        com.pelvaro.ima.Ext.Framework.Tools.Services.getMessages().showError(this, com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("WindowSizeTooSmall"), ResultCodes.WINDOW_SIZE_TOO_SMALL);
        widthEditor.focus();
      }
      result = false;
    }
    if (result && width > maxWidth) {
      if (showErrors) {
        com.pelvaro.ima.Ext.Framework.Tools.Services.getMessages().showError(this, com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("WindowSizeTooLarge"), ResultCodes.WINDOW_SIZE_TOO_LARGE);
        widthEditor.focus();
      }
      result = false;
    }
    if (result && height < minHeight) {
      if (showErrors) {
        com.pelvaro.ima.Ext.Framework.Tools.Services.getMessages().showError(this, com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("WindowSizeTooSmall"), ResultCodes.WINDOW_SIZE_TOO_SMALL);
        heightEditor.focus();
      }
      result = false;
    }
    if (result && height > maxHeight) {
      if (showErrors) {
        com.pelvaro.ima.Ext.Framework.Tools.Services.getMessages().showError(this, com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getString("WindowSizeTooLarge"), ResultCodes.WINDOW_SIZE_TOO_LARGE);
        heightEditor.focus();
      }
      result = false;
    }
    return result;
  }

  /**
   * The setters change only the cached values; the editors show them after the next
   * syncControls(true).
   */
  public int getHeightValue() { return height; }
  public int getWidthValue() { return width; }

  public void setHeightValue(int newHeight) { height = newHeight; }
  public void setWidthValue(int newWidth) { width = newWidth; }

  /**
   * Keep enable and disable calls paired: a Swing document keeps duplicate listeners, so a second
   * registration would deliver each edit twice.
   */
  public void enableListeners() {
    super.enableListeners();
    getWidthDocument().addDocumentListener(this);
    getHeightDocument().addDocumentListener(this);
  }

  public void disableListeners() {
    super.disableListeners();
    getWidthDocument().removeDocumentListener(this);
    getHeightDocument().removeDocumentListener(this);
  }

  /**
   * Every keystroke in either field updates the cached size, which validateInput and the getters
   * read.
   */
  public void changedUpdate(DocumentEvent event) {
    syncControls(false);
  }

  public void insertUpdate(DocumentEvent event) {
    changedUpdate(event);
  }

  public void removeUpdate(DocumentEvent event) {
    changedUpdate(event);
  }

  public void focusFirst() {
    widthEditor.focus();
  }

  public void addKeyHandler(KeyListener keyHandler) {
    widthEditor.addKeyHandler(keyHandler);
    heightEditor.addKeyHandler(keyHandler);
  }

  public void removeKeyHandler(KeyListener keyHandler) {
    widthEditor.removeKeyHandler(keyHandler);
    heightEditor.removeKeyHandler(keyHandler);
  }

  /**
   * The null checks let release run more than once; after it, the document getters and other
   * editor calls fail because the editors are null.
   */
  public void release() {
    if (widthEditor != null) {
      getWidthDocument().removeDocumentListener(this);
      widthEditor.release();
      widthEditor = null;
    }
    if (heightEditor != null) {
      getHeightDocument().removeDocumentListener(this);
      heightEditor.release();
      heightEditor = null;
    }
    if (widthLabel != null) {
      widthLabel.setLabelFor(null);
      widthLabel = null;
    }
    if (heightLabel != null) {
      heightLabel.setLabelFor(null);
      heightLabel = null;
    }
    super.release();
  }

  private void buildLayout() throws Exception {
    GridBagLayout layout = new GridBagLayout();

    BasePanel innerPanel = new BasePanel();
    String widthString = ResourceManager.getText("Width");
    String heightString = ResourceManager.getText("Height");
    // A leading space is added before each label text. Mnemonics are applied only when getMode()
    // returns 2, but the stripped text is always shown.
    String widthValue = " " + widthString;
    String heightValue = " " + heightString;
    widthLabel.setText(com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.stripMnemonic(widthValue));
    this.setLayout(layout);
    heightLabel.setText(com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.stripMnemonic(heightValue));
    if (getMode() == 2) {
      com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.applyMnemonic(widthLabel, widthValue);
      com.pelvaro.ima.Ext.Framework.Tools.Mnemonics.applyMnemonic(heightLabel, heightValue);
    }
    // Binding each label to its editor's component ties the label's mnemonic to that field.
    widthLabel.setLabelFor(widthEditor.getComponent());
    heightLabel.setLabelFor(heightEditor.getComponent());

    // In row mode everything sits on row 0, and innerPanel, with weightx 1.0, takes the spare
    // width between the width pair and the height pair. In column mode the labels sit on row 0
    // above their editors on row 1.
    if (layoutMode == MODE_ROW) {    
        this.add(widthLabel,new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.defaultInsets, 0, 0));
        this.add(widthEditor.getComponent(),new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, Spacing.fieldInsets, 0, 0));
        this.add(innerPanel,new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.noInsets, 0, 0));
        this.add(heightLabel,new GridBagConstraints(3, 0, 1, 1, 0.1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.defaultInsets, 0, 0));
        this.add(heightEditor.getComponent(),new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, Spacing.fieldInsets, 0, 0));
    } else {
        this.add(widthLabel,new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.defaultInsets, 0, 0));
        this.add(heightLabel,new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.defaultInsets, 0, 0));
        this.add(widthEditor.getComponent(),new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
        this.add(heightEditor.getComponent(),new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
    }

    enableListeners();
  }

  //Controls
  private JLabel widthLabel = new JLabel();
  private JLabel heightLabel = new JLabel();
  private com.pelvaro.ima.Ext.Framework.panels.fields.NumberField widthEditor = null;
  private com.pelvaro.ima.Ext.Framework.panels.fields.NumberField heightEditor = null;

  //Data
  private int width;
  private int height;
  private int layoutMode;
  
  private int minWidth;
  private int minHeight;
  private int maxWidth;
  private int maxHeight;

  //Spacing
  private Insets labelInsets;
  private Insets fieldInsets;
}
