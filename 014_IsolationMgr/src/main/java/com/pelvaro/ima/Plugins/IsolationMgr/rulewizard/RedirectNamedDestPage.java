package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.rules.RuleSettings;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.SharedNamedPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Rule wizard page for the destination of a named object redirection.
 */
public class RedirectNamedDestPage extends RulePage
{
  protected SharedNamedPanel input = new SharedNamedPanel();
  
  public static final String title = 
    IsolationMgrPlugin.getResourceString("RULE_WIZ_REDIRECT_NAMED_DEST_TITLE");


  public RedirectNamedDestPage()
  {
    input.setActionListener(new WizardRefreshListener(this));
    GridBagConstraints g = new GridBagConstraints();
    g.fill = GridBagConstraints.BOTH;
    g.anchor = GridBagConstraints.CENTER;
    g.weightx = 10;
    g.weighty = 10;
    g.insets = new Insets(75, 5, 5, 5);
    add(input.asComponent(), g);
  }

  public void syncSettings(boolean toRule)
  {
    RuleSettings rule = getRule();
    if(toRule)
    {
      // When toRule is true the panel is loaded from the rule's destination. When it is false the
      // panel's path is written back to the rule.
      input.setPath(rule.getDestination());
    }
    else
    {
      String n = input.getPath();
      // An empty path is stored as the NOT_SET constant itself, because isPageComplete tests for
      // it by identity.
      if(n.equals("")) n = RuleSettings.NOT_SET;
      rule.setDestination(n);

      setRule(rule);
    }
  }

  public boolean isInputValid(boolean transitioning)
  {
    return input.getPath().length() > 0;
  }

  public boolean isPageComplete()
  {
    RuleSettings rule = getRule();

    // Only redirect rules (action 3) need a destination
    if(rule.getAction() != 3) return true;

    // This is an identity comparison, so only the NOT_SET instance stored by syncSettings counts
    // as unset.
    return rule.getDestination() != RuleSettings.NOT_SET;
  }

  public void focusFirst()
  {
    input.requestFocus();
  }

  public String getNextTitle()
  {
    return NameStep.TITLE;
  }

  public String getBackTitle()
  {
    return RedirectNamedSourcePage.title;
  }

  public String getHelpId()
  {
    return "AIE_NRWiz_ChooseNewName";
  }
}
