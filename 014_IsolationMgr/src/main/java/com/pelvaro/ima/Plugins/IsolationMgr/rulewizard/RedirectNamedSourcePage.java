package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.aiesal.Setting;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.IsolationItemEditor;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.SharedNamedPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Rule wizard page for the source of a named object redirection.
 */
public class RedirectNamedSourcePage extends RulePage
{
  protected SharedNamedPanel input = new SharedNamedPanel();
  
  public static final String title =
    IsolationMgrPlugin.getResourceString("RULE_WIZ_REDIRECT_NAMED_SOURCE_TITLE");

  public RedirectNamedSourcePage()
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
      // When toRule is true the panel is loaded from the rule's source. When it is false the
      // panel's path is written back to the rule.
      input.setValue(rule.getTitle());
    }
    else
    {
      String n = input.getValue();
      // An empty path is stored as the NULL_TITLE constant itself, because isComplete tests for
      // it by identity.
      if(n.equals("")) n = Setting.NULL_TITLE;
      rule.setTitle(n);

      setRule(rule);
    }
  }

  public boolean setExpanded(boolean transitioning)
  {
    IsolationItemEditor ed = (IsolationItemEditor)getOwner();
    String path = input.getValue();
    boolean valid = path.length() > 0;
    
    // Object type 3: named object
    if(transitioning && !ed.isPathUnique(path, 3))
    {
      // This is reached only when transitioning and the editor finds the path not unique for named
      // objects. The error is then reported and the move is blocked. Other calls only require a
      // non-empty path.
      AieErrorReporter.reportError(-1071579119);
      valid = false;
    }

    return valid;
  }

  public boolean isComplete()
  {
    Setting rule = getRule();

    // Only redirect rules (action 3) need a source
    if(rule.getCode() != 3) return true;

    // This is an identity comparison, so only the NULL_TITLE instance stored by setActive2 counts
    // as unset.
    return rule.getTitle() != Setting.NULL_TITLE;
  }

  public void onFocus()
  {
    input.requestFocus();
  }

  public String getTitle()
  {
    return RedirectNamedDestPage.title;
  }

  public String getDescription()
  {
    return ObjectTypePage.TYPE_TITLE;
  }

  public String getTitle2()
  {
    return "AIE_NRWizRedirect_NameObj";
  }
}
