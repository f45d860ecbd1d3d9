package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.rules.RuleSettings;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.editor.IsolationItemEditor;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.SharedFilePanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Rule wizard page for the source of a file redirection.
 */
public class RedirectFileSourcePage extends RulePage
{
  protected SharedFilePanel input = new SharedFilePanel();
  
  public static final String title = 
    IsolationMgrPlugin.getResourceString("RULE_WIZ_REDIRECT_FILE_SOURCE_TITLE");

  public RedirectFileSourcePage()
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
      // When toRule is true the panel is loaded from the rule's source. When it is false the
      // panel's path is written back to the rule.
      input.setPath(rule.getSource());
    }
    else
    {
      String n = input.getPath();
      // An empty path is stored as the NOT_SET constant itself, because isPageComplete tests for
      // it by identity.
      if(n.equals("")) n = RuleSettings.NOT_SET;
      rule.setSource(n);

      setRule(rule);
    }
  }

  public boolean isInputValid(boolean transitioning)
  {
    IsolationItemEditor ed = (IsolationItemEditor)getEditor();
    String path = input.getPath();
    boolean valid = path.length() > 0;
    
    // Object type 1: file
    if(transitioning && !ed.isPathUnique(path, 1))
    {
      // This is reached only when transitioning and the editor finds the path not unique for
      // files. The error is then reported and the move is blocked. Calls that are not transitions
      // only check that the path is non-empty.
      AieErrorReporter.reportError(-1071579119);
      valid = false;
    }

    return valid;
  }

  public boolean isPageComplete()
  {
    RuleSettings rule = getRule();

    // Only redirect rules (action 3) need a source
    if(rule.getAction() != 3) return true;

    // This is an identity comparison, so only the NOT_SET instance stored by syncSettings counts
    // as unset.
    return rule.getSource() != RuleSettings.NOT_SET;
  }

  public void focusFirst()
  {
    input.requestFocus();
  }

  public String getNextTitle()
  {
    return RedirectFileDestPage.title;
  }

  public String getBackTitle()
  {
    return ObjectTypePage.TYPE_TITLE;
  }

  public String getHelpId()
  {
    return "AIE_NRWizRedirectFiles";
  }
}
