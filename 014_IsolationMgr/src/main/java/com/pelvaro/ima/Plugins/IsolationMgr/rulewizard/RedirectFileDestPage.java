package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.rules.RuleSettings;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.SharedFilePanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Rule wizard page for the destination of a file redirection.
 */
public class RedirectFileDestPage extends RulePage
{
  /**
   * Each edit in this panel triggers a wizard refresh through the listener set in the constructor.
   */
  protected SharedFilePanel input = new SharedFilePanel();
  
  public static final String title = 
    IsolationMgrPlugin.getResourceString("RULE_WIZ_REDIRECT_FILE_DEST_TITLE");

  public RedirectFileDestPage()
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

  /**
   * When toRule is true the panel is loaded from the rule's destination. When it is false the
   * panel's path is written back to the rule.
   */
  public void syncSettings(boolean toRule)
  {
    RuleSettings rule = getRule();
    if(toRule)
    {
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
    return RedirectFileSourcePage.title;
  }

  public String getHelpId()
  {
    return "AIE_NRWizRedirectFiles_Dest";
  }
}
