package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * View to show if there are no rules configured
 */

public class NoRulesView
  extends BaseView
{
  /**
   * Constructor
   */
  public NoRulesView()
  {
    try
    {
      // Layout failures are only printed; the view is still built.
      buildLayout();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Build up the layout
   */
  private void buildLayout()
    throws Exception
  {
    this.setLayout(new GridBagLayout());
    // Fixed preferred size of 320 by 150 pixels.
    this.setPreferredSize(new Dimension(320, 150));
    String message = PolicyPlugin.getInstance().getBundleString("No_Rules_Configured");
    // The message sits in row 0 with no vertical weight, anchored top-left with 20-pixel top and
    // bottom insets.
    this.add
    (
        new LabelTextArea(message),
        
        new GridBagConstraints
          (
            0, 0, 
            1, 1, 
            1.0, 0.0, 
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
            new Insets(20,10, 20, 10), 
            0, 0
          )
    );            
    // This filler takes all spare space (weights 1.0), which keeps the message at the top.
    this.add
      (
          new JPanel(), 
          new GridBagConstraints
            (
              0, 1, 
              1, 1, 
              1.0, 1.0, 
              GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
              new Insets(0,0,0,0), 
              0, 0
            )
      );                
  }
  

  /**
   * Request focus on a gui element
   */
  public void onFocus()
  {   
  }
  
  /**
   * By definition, this view has valid data so there is no need 
   * to check.
   */
  public boolean setExpanded(boolean errorPopup)
  {
    return true;    
  }
  
  /**
   * By definition, this view has no data.
   */
  public void setActive2(boolean toUi)
  {
    // EMPTY CELL
  }
    
}
