package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.aiesal.Setting;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.IsolationItemEditor;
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
    add(input.getComponent(), g);
  }

  public void setActive2(boolean toRule)
  {
    Setting rule = getRule();
    if(toRule)
    {
      input.setValue(rule.getTitle());
    }
    else
    {
      // The emptiness test uses the panel's path, while the stored value comes from getValue(). An
      // empty path stores NULL_TITLE whatever getValue() holds.
      rule.setTitle(input.getPath().equals("") ? Setting.NULL_TITLE : input.getValue());
      setRule(rule);
    }
  }

  public boolean setExpanded(boolean transitioning)
  {
    IsolationItemEditor ed = (IsolationItemEditor)getOwner();
    // Validation and the uniqueness check use getValue(), the same value that setActive2 stores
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
    return RedirectRegistryDestPage.title;
  }

  public String getDescription()
  {
    return ObjectTypePage.TYPE_TITLE;
  }

  public String getTitle2()
  {
    return "AIE_NRWizRedirectRegEnt";
  }
}
