package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.aiesal.Setting;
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
    add(input.getComponent(), g);
  }

  public void setActive2(boolean toRule)
  {
    Setting rule = getRule();
    if(toRule)
    {
      // When toRule is true the panel is loaded from the rule's destination. When it is false the
      // panel's path is written back to the rule.
      input.setValue(rule.getSubtitle());
    }
    else
    {
      String n = input.getValue();
      // An empty path is stored as the NULL_TITLE constant itself, because isComplete tests for
      // it by identity.
      if(n.equals("")) n = Setting.NULL_TITLE;
      rule.setSubtitle(n);

      setRule(rule);
    }
  }

  public boolean setExpanded(boolean transitioning)
  {
    return input.getValue().length() > 0;
  }

  public boolean isComplete()
  {
    Setting rule = getRule();

    // Only redirect rules (action 3) need a destination
    if(rule.getCode() != 3) return true;

    // This is an identity comparison, so only the NULL_TITLE instance stored by setActive2 counts
    // as unset.
    return rule.getSubtitle() != Setting.NULL_TITLE;
  }

  public void onFocus()
  {
    input.requestFocus();
  }

  public String getTitle()
  {
    return NameStep.TITLE;
  }

  public String getDescription()
  {
    return RedirectNamedSourcePage.title;
  }

  public String getTitle2()
  {
    return "AIE_NRWiz_ChooseNewName";
  }
}
