package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import com.pelvaro.ima.Ext.Framework.wizard.WizardPanel;
import com.pelvaro.ima.Ext.Framework.wizard.fields.RadioButtonField;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 *  This asks whether the application is embedded or launched.
 */
 public class AppSourcePanel extends  WizardPanel
{
  /**
   * Exceptions from building the components are printed and dropped, and the panel is still marked
   * initialized, so a failed build leaves a partly built panel in the wizard.
   */
  public AppSourcePanel()
  {
    try
    {
      initComponents();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    setInitialized(true);
  }


  public void onEnter()
  {
    // The document value is loaded before the base class runs its entry steps, so the buttons are
    // later set from the stored choice rather than a stale one.
    embedded = ((HtmlFileDocument)getDocument()).isAutoOpen();
    super.onEnter();
  } //end onEnter


  public boolean commit()
  {
    // The choice is written back to the document only when the base commit succeeds; on failure
    // the document keeps its old value.
    boolean committed = super.commit();
    if(committed)
    {
      ((HtmlFileDocument)getDocument()).setAutoOpen(embedded);
    }
    return committed;
  }


  /**
   * With true, the buttons are set from the data; with false, the data is read from the buttons.
   * The two directions must stay separate, or setting the buttons would feed back into the data.
   */
  public void updateSelection(boolean initializing)
  {
    if(initializing)
    {
      //we are being initialized so update the data
      suspendChangeEvents();

      //turn off our listener so we don't get bitten by ourself
      embeddedButton.removeItemListener(radioListener);
      // Both buttons lose the listener before either is changed, so neither setSelected call below
      // triggers a read-back halfway through.
      launchedButton.removeItemListener(radioListener);

      //update the data into the radio button
      embeddedButton.setSelected(embedded);
      launchedButton.setSelected(!embedded);

      // Change events resume before the listeners return. The buttons already show the data, so
      // nothing is reported as a user change.
      resumeChangeEvents();

      //turn our listener back on
      embeddedButton.addItemListener(radioListener);
      launchedButton.addItemListener(radioListener);
    }
    else
    {
      //we are being asked to set the data based on
      //what the user has chosen
      embedded = embeddedButton.isSelected();
    }
  }


  //this panel always says 'oh yes of course'
  public boolean canAdvance(boolean wantFocus)
  {
    // Either radio choice is valid, so nothing here can block moving forward.
    return true;
  }


  //user selected a radio button
  void radioButton_itemStateChanged(ItemEvent e)
  {
    //read the choice back from the buttons
    updateSelection(false);
  }


  //data for the launch path
  public boolean isEmbedded(){ return embedded; }



  //get the embedded vs launched button
  public RadioButtonField getEmbeddedButton()
  {
    return embeddedButton;
  }


  public RadioButtonField getLaunchedButton()
  {
    return launchedButton;
  }


  //activate the button that matches the current
  //value of the source setting.
  public void refresh()
  {
    if(embedded)
    {
      // Only the button matching embedded is activated. The button group deselects the other one.
      embeddedButton.activate();
    }
    else
    {
      launchedButton.activate();
    }
  }


  //navigation and selection
  //these are needed so that both buttons
  //get the key events too
  public void addSelectionKeyListener(KeyListener L)
  {
    // Both buttons get the listener so the keys work whichever button has focus. Removal must
    // cover the same two buttons.
    launchedButton.addKeyListener(L);
    embeddedButton.addKeyListener(L);
  }


  public void removeSelectionKeyListener(KeyListener L)
  {
    launchedButton.removeKeyListener(L);
    embeddedButton.removeKeyListener(L);
  }


  private void initComponents() throws Exception
  {
    // The listener is created before either button registers it. The same instance is later
    // removed and re-added in updateSelection.
    radioListener = new AppSourceItemListener(this);

    String text = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getText("Embedded");

    embeddedButton.setLabel(
      com.pelvaro.ima.Ext.Framework.Tools.MnemonicHelper.getLabel(text));
    com.pelvaro.ima.Ext.Framework.Tools.MnemonicHelper.setMnemonic(embeddedButton.getComponent(), text);
    embeddedButton.addItemListener(radioListener);

    setLayout(layout);

    text = com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager.getText("Launched");

    launchedButton.setLabel(
      com.pelvaro.ima.Ext.Framework.Tools.MnemonicHelper.getLabel( text));
    com.pelvaro.ima.Ext.Framework.Tools.MnemonicHelper.setMnemonic(launchedButton.getComponent(), text);

    launchedButton.addItemListener(radioListener);

    //now add them
    add(embeddedButton.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
     Spacing.indentFieldInsets, 0, 0));

     add(launchedButton.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
     Spacing.indentFieldInsets, 0, 0));

    // Both components are cast to JRadioButton, so RadioButtonField must wrap one. Sharing one
    // group keeps exactly one of the two selected.
    radioGroup.add((JRadioButton)embeddedButton.getComponent());
    radioGroup.add((JRadioButton)launchedButton.getComponent());

    resumeChangeEvents();
  }


  private GridBagLayout layout = new GridBagLayout();
  private RadioButtonField embeddedButton
    = new RadioButtonField(this);
  private RadioButtonField launchedButton
    = new RadioButtonField(this);
  private ButtonGroup radioGroup = new ButtonGroup();
  private boolean embedded;
  private ItemListener radioListener;
}
