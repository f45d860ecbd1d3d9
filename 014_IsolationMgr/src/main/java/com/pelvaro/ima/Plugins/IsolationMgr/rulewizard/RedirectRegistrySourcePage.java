package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.rules.RuleSettings;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.editor.IsolationItemEditor;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.RegistryPathPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Rule wizard page for the source of a registry redirection.
 */
public class RedirectRegistrySourcePage extends RulePage
{
  protected RegistryPathPanel input = new RegistryPathPanel();
  
  public static final String title = 
    IsolationMgrPlugin.getResourceString("RULE_WIZ_REDIRECT_REGISTRY_SOURCE_TITLE");

  public RedirectRegistrySourcePage()
  {
    input.setActionListener(new WizardRefreshListener(this));
    GridBagConstraints g = new GridBagConstraints();
    g.fill = GridBagConstraints.BOTH;
    g.anchor = GridBagConstraints.CENTER;
    g.weightx = 10;
    g.weighty = 10;
    g.insets = new Insets(30, 5, 5, 5);
    add(input.asComponent(), g);
  }

  public void syncSettings(boolean toRule)
  {
    RuleSettings rule = getRule();
    if(toRule)
    {
      input.setValue(rule.getSource());
    }
    else
    {
      // The emptiness test uses the panel's path, while the stored value comes from getValue(). An
      // empty path stores NOT_SET whatever getValue() holds.
      rule.setSource(input.getPath().equals("") ? RuleSettings.NOT_SET : input.getValue());
      setRule(rule);
    }
  }

  public boolean isInputValid(boolean transitioning)
  {
    IsolationItemEditor ed = (IsolationItemEditor)getEditor();
    // Validation and the uniqueness check use getValue(), the same value that syncSettings stores
    // as the source.
    String path = input.getValue();
    boolean valid = path.length() > 0;
    
    // Object type 2: registry key
    if(transitioning && !ed.isPathUnique(path, 2))
    {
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
    return RedirectRegistryDestPage.title;
  }

  public String getBackTitle()
  {
    return ObjectTypePage.TYPE_TITLE;
  }

  public String getHelpId()
  {
    return "AIE_NRWizRedirectRegEnt";
  }
}
