/*
 * Builds the first rule wizard page, where the user picks an action (isolate, redirect, ignore)
 * and an object type (files, registry, named object) from two groups of radio buttons. setActive2
 * copies these choices between the buttons and the rule's code and index fields. getTitle turns
 * the selected pair into the title of the next page, one of nine. setExpanded accepts the page
 * once getTitle finds a title, while isComplete looks only at the values stored in the rule.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.aiesal.Setting;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Rule wizard page that asks for the rule action and the type of object.
 */
public class ObjectTypePage extends RulePage
{
  /**
   * The redirect source pages return this constant from getDescription, which names the page whose
   * getTitle leads to them.
   */
  public static final String TYPE_TITLE = 
    IsolationMgrPlugin.getResourceString("RULE_WIZ_TYPE_TITLE");

  protected JRadioButton isolateButton;
  protected JRadioButton redirectButton;
  protected JRadioButton ignoreButton;
  protected JRadioButton filesButton;
  protected JRadioButton registryButton;
  protected JRadioButton namedButton;

  public ObjectTypePage()
  {
    // One listener instance, given this page, is attached to all six buttons, so any click in
    // either group reaches the same object.
    ResetRuleListener actionListener = new ResetRuleListener(this);

    // Set up the action panel
    JPanel action = new JPanel(new GridBagLayout());
    action.setBorder(BorderFactory.createTitledBorder(IsolationMgrPlugin.getResourceString("RULE_WIZ_TYPE_ACTION")));

    // Add the action radio buttons
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(2, 5, 2, 2);
    String isolateStr = IsolationMgrPlugin.getResourceText("RULE_WIZ_TYPE_ISOLATE");
    // The label shows the text with its mnemonic marks removed, while setHotKey receives the
    // unstripped string.
    isolateButton = new JRadioButton(MnemonicUtil.stripMnemonics(isolateStr));
    MnemonicUtil.setHotKey(isolateButton, isolateStr);
    isolateButton.addActionListener(actionListener);
    action.add(isolateButton, gridBagConstraints);
    String redirectStr = IsolationMgrPlugin.getResourceText("RULE_WIZ_TYPE_REDIRECT");
    redirectButton = new JRadioButton(MnemonicUtil.stripMnemonics(redirectStr));
    MnemonicUtil.setHotKey(redirectButton, redirectStr);
    redirectButton.addActionListener(actionListener);
    gridBagConstraints.gridy = 1;
    action.add(redirectButton, gridBagConstraints);
    String ignoreStr = IsolationMgrPlugin.getResourceText("RULE_WIZ_TYPE_IGNORE");
    ignoreButton = new JRadioButton(MnemonicUtil.stripMnemonics(ignoreStr));
    MnemonicUtil.setHotKey(ignoreButton, ignoreStr);
    ignoreButton.addActionListener(actionListener);
    gridBagConstraints.gridy = 2;
    action.add(ignoreButton, gridBagConstraints);
    // An empty panel in column 1 spans the three button rows and, with weightx 10 and fill BOTH,
    // takes the spare width so the buttons stay at the left.
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridheight = 3;
    gridBagConstraints.weightx = 10.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    action.add(new JPanel(), gridBagConstraints);

    // Setup the object panel
    JPanel object = new JPanel(new GridBagLayout());
    object.setBorder(BorderFactory.createTitledBorder(IsolationMgrPlugin.getResourceString("RULE_WIZ_TYPE_OBJECT")));

    // Add the object radio buttons
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(2, 5, 2, 2);
    String filesStr = IsolationMgrPlugin.getResourceText("RULE_WIZ_TYPE_FILES");
    filesButton = new JRadioButton(MnemonicUtil.stripMnemonics(filesStr));
    MnemonicUtil.setHotKey(filesButton, filesStr);
    filesButton.addActionListener(actionListener);
    object.add(filesButton, gridBagConstraints);
    String registryStr = IsolationMgrPlugin.getResourceText("RULE_WIZ_TYPE_REGISTRY");
    registryButton = new JRadioButton(MnemonicUtil.stripMnemonics(registryStr));
    MnemonicUtil.setHotKey(registryButton, registryStr);
    registryButton.addActionListener(actionListener);
    gridBagConstraints.gridy = 1;
    object.add(registryButton, gridBagConstraints);
    String namedStr = IsolationMgrPlugin.getResourceText("RULE_WIZ_TYPE_NAMED");
    namedButton = new JRadioButton(MnemonicUtil.stripMnemonics(namedStr));
    MnemonicUtil.setHotKey(namedButton, namedStr);
    namedButton.addActionListener(actionListener);
    gridBagConstraints.gridy = 2;
    object.add(namedButton, gridBagConstraints);
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridheight = 3;
    gridBagConstraints.weightx = 10.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    object.add(new JPanel(), gridBagConstraints);

    // The action panel goes in row 0 and the object panel in row 1, both stretched across the page
    // width.
    GridBagConstraints g = new GridBagConstraints();
    g.fill = GridBagConstraints.BOTH;
    g.insets = new Insets(2, 4, 2, 4);
    g.weightx = 10.;
    add(action, g);
    g.gridy = 1;
    add(object, g);

    // Group action buttons
    ButtonGroup actionGroup = new ButtonGroup();
    // Each ButtonGroup allows only one selected button at a time, so the if/else chains in
    // setActive2 and getNextTitle see at most one choice per group.
    actionGroup.add(isolateButton);
    actionGroup.add(redirectButton);
    actionGroup.add(ignoreButton);

    // Group object buttons
    ButtonGroup objectGroup = new ButtonGroup();
    objectGroup.add(filesButton);
    objectGroup.add(registryButton);
    objectGroup.add(namedButton);

    // Select the default option
    isolateButton.setSelected(true);
    filesButton.setSelected(true);

    setExpanded(false);
  }

  public void setActive2(boolean toRule)
  {
    Setting rule = getRule();
    if(toRule)
    {
      // Actions: 1 isolate, 2 ignore, 3 redirect
      switch(rule.getCode())
      {
        // The codes do not follow the button order: code 2 selects ignore and code 3 selects
        // redirect. Any other value, such as 0 on a new rule, leaves the current selection, so the
        // isolate default stays.
        case 1:
          isolateButton.setSelected(true);
          break;
        case 2:
          ignoreButton.setSelected(true);
          break;
        case 3:
          redirectButton.setSelected(true);
          break;
      }

      // Object types: 1 file, 2 registry key, 3 named object
      switch(rule.getIndex())
      {
        // As with the code, an index outside 1 to 3 leaves the previously selected object button
        // as it is.
        case 1:
          filesButton.setSelected(true);
          break;
        case 2:
          registryButton.setSelected(true);
          break;
        case 3:
          namedButton.setSelected(true);
          break;
      }
    }
    else
    {
      // These mappings mirror the switches above, so writing out and reading back selects the same
      // buttons. For example, redirect stores 3 and code 3 selects redirect again.
      if(isolateButton.isSelected())
        rule.setCode(1);
      else if(redirectButton.isSelected())
        rule.setCode(3);
      else if(ignoreButton.isSelected())
        rule.setCode(2);

      if(filesButton.isSelected())
        rule.setIndex(1);
      else if(registryButton.isSelected())
        rule.setIndex(2);
      else if(namedButton.isSelected())
        rule.setIndex(3);

      setRule(rule);
    }
  }

  public void onFocus()
  {
    // Focus always goes to the isolate button, whichever action is currently selected.
    isolateButton.requestFocus();
  }

  /**
   * Returns the title of the page that follows for the selected action and object type.
   */
  public String getTitle()
  {
    // Redirect choices lead to a source page, which leads to a destination page and then to
    // NameStep. For example, redirect with registry returns RedirectRegistrySourcePage.title,
    // whose getTitle gives RedirectRegistryDestPage.title, whose getTitle gives NameStep.TITLE.
    if(isolateButton.isSelected())
    {
      if(filesButton.isSelected())
        return IsolateFileStep.TITLE;
      else if(registryButton.isSelected())
        return IsolateRegistryStep.TITLE;
      else if(namedButton.isSelected())
        return IsolateNamedStep.TITLE;
    }

    if(redirectButton.isSelected())
    {
      if(filesButton.isSelected())
        return RedirectFileSourcePage.title;
      else if(registryButton.isSelected())
        return RedirectRegistrySourcePage.title;
      else if(namedButton.isSelected())
        return RedirectNamedSourcePage.title;
    }

    if(ignoreButton.isSelected())
    {
      if(filesButton.isSelected())
        return IgnoreFileStep.TITLE;
      else if(registryButton.isSelected())
        return IgnoreRegistryStep.TITLE;
      else if(namedButton.isSelected())
        return IgnoreNamedStep.TITLE;
    }

    // This is reached only when one of the two groups has no selected button.
    return null;
  }

  public boolean setExpanded(boolean transitioning)
  {
    // This check reads the buttons, while isComplete reads the rule. The page can therefore be
    // valid before setActive2 has written anything.
    return getTitle() != null;
  }

  public boolean isComplete()
  {
    // This check only passes after setActive2 has stored both choices in the rule. For example,
    // a rule with action 3 and object type 0 is still incomplete.
    Setting rule = getRule();
    // 0 means the action or object type is not chosen yet
    return rule.getCode() != 0 &&
      rule.getIndex() != 0;
  }

  public String getDescription()
  {
    // The empty string differs from the redirect pages, which return the title of the page that
    // leads to them.
    return "";
  }

  public boolean isNameOnly()
  {
    return true;
  }

  /**
   * The returned key is fixed and does not depend on the selected buttons, unlike getTitle.
   */
  public String getTitle2()
  {
    return "AIE_NRWiz_Choose_Named_Object";
  }
}
