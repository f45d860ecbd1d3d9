/*
 * Offers two radio buttons and routes the wizard by them: getNextStepName returns firstValue when
 * the first is chosen and secondValue otherwise. The choice is kept in firstSelected, loaded from
 * IcaFileSettings.isAssistanceWanted and committed back through setAssistanceWanted. An embedded
 * AppNamePanel receives this step's panel data, loading and syncing, and its validateInput alone
 * decides whether the step validates.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.pelvaro.ima.Ext.Framework.Tools.Mnemonics;
import com.pelvaro.ima.Ext.Framework.panels.BasePanel;
import com.pelvaro.ima.Ext.Framework.panels.PanelData;
import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

public abstract class RadioChoicePanel extends WizardStep {
  public RadioChoicePanel(String firstValue, String secondValue) {
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    try {
      buildUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    
    updateControls(true);
  }
  
  public void setPanelData(PanelData data) {
    super.setPanelData(data);
    assistancePanel.setPanelData(data);
  }

  /**
   * firstSelected is read from the settings before super.loadData runs, and the embedded panel is
   * refreshed last, after its own data has been loaded.
   */
  public void loadData() {
    firstSelected = ((IcaFileSettings)getData()).isAssistanceWanted();
    assistancePanel.loadData();
    super.loadData();
    assistancePanel.refresh();
  }

  /**
   * The choice is written back only if the base commit succeeds.
   */
  public boolean commit() {
    boolean result = super.commit();
    if (result) {
      ((IcaFileSettings)getData()).setAssistanceWanted(firstSelected);
    }
    return result;
  }

  /**
   * Loading selects one radio and the button group deselects the other. Saving reads only the
   * first radio, because with two grouped buttons, not the first means the second.
   */
  public void syncControls(boolean loadingControls) {
    if (loadingControls) {
      if (firstSelected) {
        firstRadio.setSelected(true);
      } else {
        secondRadio.setSelected(true);
      }
    } else {
      firstSelected = firstRadio.isSelected();
    }
    assistancePanel.syncControls(loadingControls);
  }
  
  public boolean validateInput(boolean showErrors) {
    return assistancePanel.validateInput(showErrors);
  }
  
  /**
   * Pulls the new selection into firstSelected before refreshing navigation, so getNextStepName
   * already reflects the click.
   */
  void radioButton_itemStateChanged(ItemEvent e) {
    syncControls(false);
    updateNavigation();
  }
  
  /**
   * Returns the value belonging to the selected radio button.
   */
  public String getNextStepName() {
    if (firstSelected) {
      return firstValue;
    } else {
      return secondValue;
    }
  }
  
  public String getPreviousStepName() {
    return null;
  }
  
  /**
   * Only navigation slot 3 is enabled here, and only while this step is current.
   */
  public void updateNavigation() {
    if (isCurrent()) {
      ((Wizard)getData()).getNavigation().setEnabled(3, true);
    }
  }

  public boolean canFinish() {
    return false;
  }

  public boolean hasChoice() { return true; }

  /**
   * Focus goes to whichever radio matches the current choice.
   */
  public void focusFirst() {
    if (firstSelected) {
      firstRadio.requestFocus();
    } else {
      secondRadio.requestFocus();
    }
  }

  public void addKeyHandler(KeyListener keyHandler) {
    firstRadio.addKeyListener(keyHandler);
    secondRadio.addKeyListener(keyHandler);
  }

  public void removeKeyHandler(KeyListener keyHandler) {
    firstRadio.removeKeyListener(keyHandler);
    secondRadio.removeKeyListener(keyHandler);
  }
  
  private void buildUi() throws Exception {
    this.setLayout(layout);
    assistanceLabel.setText(ResourceManager.getString("Assistance"));
    // The stripped resource text is shown on the button, and the mnemonic is applied from the
    // unstripped text.
    String text = ResourceManager.getText("ALot");
    firstRadio.setText(Mnemonics.stripMnemonic(text));
    Mnemonics.applyMnemonic(firstRadio, text);
    firstRadio.addItemListener(new FirstChoiceListener(this));
    String notMuchText = ResourceManager.getText("Not_much");
    secondRadio.setText(Mnemonics.stripMnemonic(notMuchText));
    Mnemonics.applyMnemonic(secondRadio, notMuchText);
    secondRadio.addItemListener(new SecondChoiceListener(this));

    // The embedded panel sits at the top, and a light filler with weight 0.1 separates it from the
    // label and the indented radios. The row 5 filler with weight 1.0 takes most of the spare
    // height, so the controls stay near the top.
    this.add(assistancePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.noInsets, 0, 0));
    this.add(new BasePanel(), new GridBagConstraints(0, 1, 2, 1, 1.0, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
    this.add(assistanceLabel, new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.sectionInsets, 0, 0));
    this.add(firstRadio, new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,  Spacing.indentFieldInsets, 0, 0));
    this.add(secondRadio, new GridBagConstraints(0,4,1,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.indentFieldInsets, 0, 0));
    this.add(new BasePanel(), new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
    // Grouping makes the two radios mutually exclusive.
    radioGroup.add(firstRadio);
    radioGroup.add(secondRadio);
  }
  
  // Controls
  private GridBagLayout layout = new GridBagLayout();
  private JLabel assistanceLabel = new JLabel();
  private JRadioButton firstRadio = new JRadioButton();
  private JRadioButton secondRadio = new JRadioButton();
  private ButtonGroup radioGroup = new ButtonGroup();
  
  private AppNamePanel assistancePanel = new AppNamePanel();
  
  /**
   * Defaults to true, so the first radio is selected until loadData reads the settings.
   */
  private boolean firstSelected = true;
  
  // Text representations for radio button values
  protected String firstValue;
  protected String secondValue;
}
