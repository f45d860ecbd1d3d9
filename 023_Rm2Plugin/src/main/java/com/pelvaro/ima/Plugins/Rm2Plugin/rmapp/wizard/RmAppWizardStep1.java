/*
 * Wizard page that collects an application name and description in two text fields, validates the
 * name, and exchanges both with its RmAppWizardDocument owner. setActive2 moves data between the
 * fields and the document. setExpanded validates, and setActive runs it before a forward move. A
 * caret listener on the name field and a StepKeyListener on both fields link typing and keys to
 * the document's navigator. setChecked toggles navigator button 2.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;

import javax.swing.JLabel;

public class RmAppWizardStep1 extends BaseTabbedView
{
  private final CreateRmAppAction wizard;
  private ThemedTextField appNameField;
  private ThemedTextField appDescField;

  public RmAppWizardStep1(CreateRmAppAction wizAction, RmAppWizardDocument wizDoc)
  {
    super(false, false);

    this.wizard = wizAction;
    this.appNameField = new ThemedTextField();
    this.appDescField = new ThemedTextField();

    this.icon = wizDoc.getWizardIcon();

    this.appNameField.addCaretListener(new NameFieldCaretListener(this));
    attachKeyListener(new StepKeyListener(this));

    setLayout(new GridBagLayout());

    LabelTextArea welcome = new LabelTextArea(RmPlugin.getString("RMAPP_WIZ_1_WELCOME"));
    LabelTextArea trailer = new LabelTextArea(RmPlugin.getString("RMAPP_WIZ_1_TRAILER"));

    JLabel appNameLabel = ComponentFactory.createLabel("RMAPP_WIZ_1_APPNAME", this.appNameField);
    JLabel appDescLabel = ComponentFactory.createLabel("RMAPP_WIZ_1_APPDESC", this.appDescField);
    GridBagConstraints constraints = new GridBagConstraints();
    // anchor 18 is NORTHWEST, fill 2 is HORIZONTAL and gridwidth 0 is REMAINDER, so each component
    // fills its own row, stacked top to bottom.
    constraints.anchor = 18;
    constraints.fill = 2;
    constraints.insets = new Insets(5, 5, 5, 5);
    constraints.gridwidth = 0;
    constraints.weightx = 1.0D;

    add(welcome, constraints);
    add(appNameLabel, constraints);
    add(this.appNameField, constraints);
    add(appDescLabel, constraints);
    add(this.appDescField, constraints);
    add(trailer, constraints);

    // The owner is set last; updateNextEnabled and setActive2 read it through getOwner.
    setOwner(wizDoc);
  }

  public String toString()
  {
    return "RmAppWizardStep1";
  }

  public String getTitle() {
    return CreateRmAppAction.getStep2Title(this.wizard);
  }

  public String getDescription() {
    return null;
  }

  public boolean canGoNext() {
    return true;
  }

  public boolean isSelected()
  {
    return false;
  }

  public void refresh() {
  }

  public void setChecked(boolean toNext) {
    if (toNext) {
      // Only on forward moves: a name of only spaces counts as empty, so button 2 is disabled.
      updateNextEnabled(this.appNameField.getText().trim().length() > 0);
    }
    super.setChecked(toNext);
  }

  public boolean setActive(boolean toNext) {
    // Forward moves run the noisy validation first; a failure returns false without calling the
    // superclass. Backward moves are not checked.
    if ((toNext) && (!setExpanded(true))) {
      return false;
    }
    return super.setActive(toNext);
  }

  private void updateNextEnabled(boolean enabled) {
    RmAppWizardDocument doc = (RmAppWizardDocument)getOwner();
    if (doc != null) {
      WizardPanel buttons = doc.getNavigator();
      if (buttons != null)
        buttons.setButtonEnabled(2, enabled);
    }
  }

  private void attachKeyListener(KeyListener listener)
  {
    this.appNameField.addKeyListener(listener);
    this.appDescField.addKeyListener(listener);
  }

  public void showHelp() {
    IMAHelpMgr.showHelp(getTitle2());
  }

  public void setActive2(boolean isRefreshing) {
    RmAppWizardDocument doc = (RmAppWizardDocument)getOwner();
    // true loads the document's name and path into the name and description fields. false stores
    // the trimmed field text back, with the description going to the document's path.
    if (isRefreshing) {
      this.appNameField.setText(doc.getName());
      this.appDescField.setText(doc.getPath());
    } else {
      doc.setName(this.appNameField.getText().trim());
      doc.setPath(this.appDescField.getText().trim());
    }
  }

  public boolean setExpanded(boolean noisy) {
    // Three checks run in order, and each failure refocuses the name field and returns false:
    // blank after trimming, over 256 trimmed characters (257 fails, 256 passes), and any invalid
    // name character. When noisy is set, each failure hands its message and message constant to
    // ImaContext.getService().setIntProperty.
    if (this.appNameField.getText().trim().length() == 0) {
      if (noisy) {
        ImaContext.getService().setIntProperty(RmPlugin.getString("RMAPP_ERR_MUST_ENTER_APPNAME"), RmMessages.rmAppErrMustEnterAppName);
      }

      this.appNameField.requestFocus();

      return false;
    }

    if (this.appNameField.getText().trim().length() > 256) {
      if (noisy) {
        String[] args = { "256" };
        ImaContext.getService().setIntProperty(RmPlugin.getFormattedString("RMAPP_ERR_APPNAME_TOO_LONG", args), RmMessages.rmAppErrAppNameTooLong);
      }

      this.appNameField.requestFocus();

      return false;
    }

    String invalidNameChars = RmAppHelper.getInvalidNameChars();
    // This check uses the untrimmed text, so an invalid character anywhere in the raw field, even
    // outside the trimmed part, fails.
    if (RmAppHelper.containsAny(this.appNameField.getText(), invalidNameChars)) {
      if (noisy) {
        String[] args = { invalidNameChars };
        ImaContext.getService().setIntProperty(RmPlugin.getFormattedString("RMAPP_INVALID_NAME_CHARS", args), RmMessages.rmAppInvalidNameChars);
      }

      this.appNameField.requestFocus();

      return false;
    }
    return true;
  }

  public void onFocus() {
    this.appNameField.requestFocus();
  }

  public String getTitle2() {
    return "rmsWizard_Welcome";
  }

  /**
   * Package-level static access to the private name field and to updateNextEnabled.
   */
  static ThemedTextField getAppNameField(RmAppWizardStep1 page) {
    return page.appNameField;
  }

  static void setNextEnabled(RmAppWizardStep1 page, boolean enabled) {
    page.updateNextEnabled(enabled);
  }
}
