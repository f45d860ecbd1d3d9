package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.aiesal.Setting;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.RegistryPathPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Rule wizard page for the destination of a registry redirection.
 */
public class RedirectRegistryDestPage extends RulePage
{
  protected RegistryPathPanel input = new RegistryPathPanel();
  
  public static final String title = 
    IsolationMgrPlugin.getResourceString("RULE_WIZ_REDIRECT_REGISTRY_DEST_TITLE");

  public RedirectRegistryDestPage()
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
      // The panel is loaded with setValue, but emptiness on the way back is judged by getPath.
      input.setValue(rule.getSubtitle());
    }
    else
    {
      // The emptiness test uses the panel's path, while the stored value comes from getValue(). An
      // empty path stores NULL_TITLE whatever getValue() holds.
      rule.setSubtitle(input.getPath().equals("") ? Setting.NULL_TITLE : input.getValue());
      setRule(rule);
    }
  }

  public boolean setExpanded(boolean transitioning)
  {
    return input.getPath().length() > 0;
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
    return RedirectRegistrySourcePage.title;
  }

  public String getTitle2()
  {
    return "AIE_NRWizChoose_RegDest";
  }
}
